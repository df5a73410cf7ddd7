/*
 * Builds a horizontal bottom bar of four tabs, each an icon above a title, from parallel static
 * arrays indexed by tab position 0 to 3. The constructor calls initTabs, which creates the tabs,
 * stores each tab's index as its view tag and makes this view its click listener. onClick reads
 * that index, notifies the registered OnIndicateListener, then calls setIndicator. setIndicator
 * finds each tab's icon and title by their string tags, swaps their icons and text colors, and
 * records the selection in curIndicator.
 */
package com.ralsaria.nan_an_driver.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsaria.nan_an_driver.R;

/**
 * 主界面底部指示器.
 */
@SuppressLint("NewApi")
public class IndicatorView extends LinearLayout implements OnClickListener {

    /**
     * normalIcons, pressIcons, tabTitleIds, iconTags and textTags are parallel: entry i of each
     * belongs to tab i, so all must keep tabCount entries in the same order.
     */
    private static int[] normalIcons = { R.drawable.indicator_home_normal,
            R.drawable.indicator_time_normal, R.drawable.indicator_me_normal,
            R.drawable.indicator_more_normal };
    private static int[] pressIcons = { R.drawable.indicator_home_press,
            R.drawable.indicator_time_press, R.drawable.indicator_me_press,
            R.drawable.indicator_more_press };

    private static final int[] tabTitleIds = { R.string.str_tab_home,
            R.string.str_tab_order, R.string.str_tab_mine,
            R.string.str_tab_more };

    /**
     * setIndicator uses these tags to find a tab's icon and title again, so within one tab the
     * icon tag and the text tag must differ.
     */
    private static final String[] iconTags = { "icon_tag_home",
            "icon_tab_list", "icon_tag_mine", "icon_tag_more" };

    private static final String[] textTags = { "text_tag_home",
            "text_tab_list", "text_tag_mine", "text_tag_more" };

    private OnIndicateListener listener;
    /**
     * Each constructor sets curIndicator to 0 and builds its own tabs.
     */
    private int curIndicator;
    private View[] tabViews;

    /**
     * Sizes tabViews and bounds the loops in setIndicator and onClick; a value larger than the
     * static arrays would throw ArrayIndexOutOfBoundsException.
     */
    private final int tabCount = 4;
    private int defaultIndex = 0;
    /**
     * Field initializers run after the LinearLayout super constructor, so getResources works here
     * and these values are ready before the constructor body calls initTabs.
     */
    private final int normalColor = getResources().getColor(
            R.color.color_54black);
    private final int selectedColor = getResources().getColor(
            R.color.color_title_bg);
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    /**
     * createTab multiplies dp sizes by this to get pixels.
     */
    float density = metrics.density;

    private IndicatorView(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this two-argument constructor, so it is the one that builds the tabs.
     */
    public IndicatorView(Context context, AttributeSet attr) {
        super(context, attr);
        curIndicator = defaultIndex;
        this.setOrientation(HORIZONTAL);
        this.setBackgroundResource(R.color.color_f9f9f9);
        this.setGravity(Gravity.CENTER);
        initTabs();
    }

    public int getCurIndicator() {
        return curIndicator;
    }

    public void setCurIndicator(int curIndicator) {
        this.curIndicator = curIndicator;
    }

    /**
     * The icon is a 26 dp square with an 8 dp top margin, and the title is 13 sp text with an 8 dp
     * bottom margin; at density 2.0 the icon is 52 by 52 px with a 16 px margin.
     */
    private android.view.View createTab(int icon, int titleId,
            int selectedColor, String iconTag, String textTag) {
        LinearLayout tabView = new LinearLayout(getContext());
        tabView.setOrientation(LinearLayout.VERTICAL);
        // Weight 1 on every tab shares the bar's leftover width equally among the four tabs.
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        tabView.setLayoutParams(params);
        tabView.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView tabIcon = new ImageView(getContext());
        tabIcon.setTag(iconTag);
        tabIcon.setTop(8);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                (int) (26 * density), (int) (26 * density));
        lp.setMargins(0, (int) (8 * density), 0, 0);
        tabIcon.setLayoutParams(lp);
        tabIcon.setImageResource(icon);

        TextView tabTitle = new TextView(getContext());
        tabTitle.setTag(textTag);
        // The params set at 109 replace these.
        tabTitle.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tabTitle.setTextColor(selectedColor);
        tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tabTitle.setText(titleId);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.setMargins(0, 0, 0, (int) (8 * density));
        tabTitle.setLayoutParams(linearParams);
        tabView.addView(tabIcon);
        tabView.addView(tabTitle);
        return tabView;
    }

    /**
     * Every tab starts with its pressed icon and selectedColor; only setIndicator gives the other
     * tabs normalIcons and normalColor.
     */
    private void initTabs() {
        tabViews = new View[tabCount];
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i] = createTab(pressIcons[i], tabTitleIds[i],
                    selectedColor, iconTags[i], textTags[i]);
            tabViews[i].setTag(i);
            tabViews[i].setOnClickListener(this);
            this.addView(tabViews[i]);
        }
    }

    /**
     * 设置底部指示项被选中的状态.
     * 
     * @param index
     *            该参数有效范围在0-3
     */
    public void setIndicator(int index) {
        // An index outside 0 to 3 matches no tab, so all four tabs show their normal state and
        // curIndicator still takes the given value.
        for (int i = 0; i < tabCount; i++) {
            if (index == i) {
                ((ImageView) tabViews[i].findViewWithTag(iconTags[i]))
                        .setImageResource(pressIcons[i]);
                ((TextView) tabViews[i].findViewWithTag(textTags[i]))
                        .setTextColor(selectedColor);
            } else {
                ((ImageView) tabViews[i].findViewWithTag(iconTags[i]))
                        .setImageResource(normalIcons[i]);
                ((TextView) tabViews[i].findViewWithTag(textTags[i]))
                        .setTextColor(normalColor);
            }
        }
        curIndicator = index;
    }

    /**
     * While the listener is null, onClick ignores clicks and the selection never changes through
     * touch.
     */
    public void setOnIndicateListener(OnIndicateListener listener) {
        this.listener = listener;

    }

    public interface OnIndicateListener {
        void onIndicate(View v, int which);
    }

    @Override
    public void onClick(View v) {
        if (this.listener != null) {
            // The cast holds because initTabs gave every tab an Integer tag equal to its position.
            int tag = (Integer) v.getTag();
            for (int i = 0; i < tabCount; i++) {
                if (tag == i) {
                    // Clicking the tab that is already selected does nothing. The listener runs
                    // before setIndicator, so getCurIndicator still returns the old tab inside
                    // onIndicate.
                    if (curIndicator != i) {
                        listener.onIndicate(v, i);
                        setIndicator(i);
                    }
                }
            }
        }
    }
}

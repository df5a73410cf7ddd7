/*
 * LinearLayout that wraps a ListView inflated from its layout and runs two paging flows through
 * one OnRefreshListener. A downward drag that starts at the top of the list shows the refresh bar;
 * if it is released past 60 dp, it sets refreshing and calls onRefresh. The footer text calls
 * onLoadMore through loadMore while hasMore is set. Each flow stays locked until the owner calls
 * onRefreshComplete or onLoadMoreComplete, and both of those also show the empty header when the
 * adapter is missing or empty.
 */
package com.ralsaria.nan_an_driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsaria.nan_an_driver.R;

/**
 * A list with a pull-down refresh bar on top, a "more" footer, and a header view shown above it
 * while it is empty.
 */
public class PullDownListView extends LinearLayout {

	public ListView listView;
	boolean reachedBottom;
	boolean hasMore;
	boolean autoLoadMore = true;
	private OnRefreshListener listener;
	private TextView refreshBar;
	private TextView moreText;
	private View emptyHeader;
	/**
	 * Y of the touch-down that may start a pull, or -1 when the current gesture cannot pull.
	 */
	private float downY = -1;
	/**
	 * Set by a released pull and cleared by onRefreshComplete; while it is set, no new pull can
	 * start and the bar stays visible.
	 */
	private boolean refreshing;
	/**
	 * Blocks repeat calls to onLoadMore until onLoadMoreComplete.
	 */
	private boolean loading;

	public PullDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.sys_pull_down_list, this, true);
		refreshBar = (TextView) findViewById(R.id.refbar);
		listView = (ListView) findViewById(R.id.list);
		listView.setOnScrollListener(new LoadMoreScrollListener(this));
		moreText = (TextView) inflater.inflate(R.layout.sys_pull_down_ref2, null);
		moreText.setOnClickListener(new FooterClickListener(this));
		// A list row keeps its height even when gone, so the footer sits in a frame.
		FrameLayout footer = new FrameLayout(context);
		footer.addView(moreText);
		listView.addFooterView(footer, null, false);
		// The footer starts hidden until the owner reports more pages with setMore(true).
		setMore(false);
	}

	public void setRefreshListioner(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setEmptyHeaderView(View view) {
		emptyHeader = view;
		view.setVisibility(GONE);
		// Index 1 places the header right after the first child of the inflated layout.
		addView(view, 1);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Meaningless while downY is -1; every branch that uses it first checks downY >= 0.
		int pull = (int) (event.getY() - downY);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull starts only from the top of the list.
			boolean top = listView.getChildCount() == 0 || listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0;
			downY = top && !refreshing ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY >= 0 && pull > 0) {
				refreshBar.setVisibility(VISIBLE);
				// The threshold is in dp: at density 2 the hint changes after 120 px of pull.
				refreshBar.setText(pull > 60 * getResources().getDisplayMetrics().density
						? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing past the threshold with no listener set just hides the bar again.
			if (downY >= 0 && pull > 60 * getResources().getDisplayMetrics().density && listener != null) {
				refreshing = true;
				refreshBar.setText(R.string.xlistview_header_hint_loading);
				listener.onRefresh();
			} else if (!refreshing) {
				refreshBar.setVisibility(GONE);
			}
			downY = -1;
			break;
		}
		// The event is always passed on, so the list still scrolls and takes clicks during a pull.
		return super.dispatchTouchEvent(event);
	}

	void loadMore() {
		if (hasMore && !loading && listener != null) {
			loading = true;
			moreText.setText(R.string.xlistview_header_hint_loading);
			listener.onLoadMore();
		}
	}

	public void onRefreshComplete() {
		refreshing = false;
		refreshBar.setVisibility(GONE);
		showEmpty();
	}

	public void onLoadMoreComplete() {
		loading = false;
		moreText.setText(R.string.xlistview_footer_hint_normal);
		showEmpty();
	}

	public void setMore(boolean more) {
		hasMore = more;
		moreText.setVisibility(more ? VISIBLE : GONE);
	}

	private void showEmpty() {
		if (emptyHeader != null) {
			// A missing adapter counts as empty.
			emptyHeader.setVisibility(listView.getAdapter() == null || listView.getAdapter().isEmpty() ? VISIBLE : GONE);
		}
	}

	public static interface OnRefreshListener {
		void onRefresh();

		void onLoadMore();
	}
}

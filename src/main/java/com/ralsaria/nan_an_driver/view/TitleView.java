/*
 * Custom title bar that inflates a fixed layout with back and right buttons, a title, a save label
 * and an icon. Initial title text and each child's visibility come from XML attributes in the
 * attribute constructor; afterwards the setters let code change text, images, visibility and click
 * handlers of those children.
 */
package com.ralsaria.nan_an_driver.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsaria.nan_an_driver.R;

/**
 * Title View
 */
public class TitleView extends FrameLayout {
    private ImageView btnBack;
    private ImageView btnOk;
    private TextView titleText;
    private TextView saveText;
    private ImageView iconView;

    /**
     * Inflates no layout, so every child field stays null; only the attribute constructor builds
     * the bar.
     */
    public TitleView(Context context) {
        super(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root and attaching it puts the layout's children directly
        // inside this frame, which the lookups below rely on.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ucar_title_view, this, true);
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnOk = (ImageView) findViewById(R.id.btn_ok);
        titleText = (TextView) findViewById(R.id.mTV);
        saveText = (TextView) findViewById(R.id.tv_save);
        iconView = (ImageView)findViewById(R.id.icon);

        // Reads the custom attributes declared for this view in the layout XML.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.ucar);
		String title = t.getString(R.styleable.ucar_title);
		// Visibility attributes are read as raw integers and passed straight to setVisibility, so
		// they must hold View constants such as 0 for visible or 8 for gone; back and right
		// buttons default to visible, save label and icon to gone.
		int backVisibility = t.getInt(R.styleable.ucar_back_visibility, View.VISIBLE);
		int okVisibility = t.getInt(R.styleable.ucar_ok_visibility, View.VISIBLE);
		int saveVisibility = t.getInt(R.styleable.ucar_save_visibility, View.GONE);
        int iconVisibility = t.getInt(R.styleable.ucar_icon_visibility, View.GONE);

		btnOk.setVisibility(okVisibility);
		btnBack.setVisibility(backVisibility);
		saveText.setVisibility(saveVisibility);
        iconView.setVisibility(iconVisibility);
		titleText.setText(title);
		// Recycled only after every attribute has been read.
		t.recycle();
    }

    public void setBackOnClickListener(OnClickListener listener) {
        btnBack.setOnClickListener(listener);
    }

    public void setRightOnClickListener(OnClickListener listener) {
        btnOk.setOnClickListener(listener);
    }

    /**
     * Takes a drawable resource id for the right button image, not a view id.
     */
    public void setRightID(int id) {
        btnOk.setImageResource(id);
    }

    public void setTVTitle(String text) {
        titleText.setText(text);
    }

    public void setTVTitle(int resourceId) {
        titleText.setText(resourceId);
    }

    public void setSaveTitle(String text) {
        saveText.setText(text);
    }

    public void setSaveTitle(int resourceId) {
        saveText.setText(resourceId);
    }

    public void setSaveOnClickListener(OnClickListener listener) {
        saveText.setOnClickListener(listener);
    }

    /**
     * Expects a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setSaveShow(int visibility) {
        saveText.setVisibility(visibility);
    }

    public void setIconVisibility(int visibility){
        iconView.setVisibility(visibility);
    }
}

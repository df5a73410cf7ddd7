/*
 * Popup window that takes a content view, sizes itself to half the screen width, and shows itself
 * at once beneath an anchor view when one is given. Configuration and display both happen inside
 * the constructor, so the caller gets an already visible popup.
 */
package com.ralsaria.nan_an_driver.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.util.DensityUtils;

public class DropDownPopup extends PopupWindow {

    public DropDownPopup(Context context, View contentView, View dropDownView) {

        configure(context, contentView, dropDownView);
    }

    private void configure(Context context, View contentView, View dropDownView) {

        setContentView(contentView);

        // Example: a 1080 pixel wide screen gives a 540 pixel popup.
        setWidth((int) (DensityUtils.getWidth(context) * 0.5));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);

        setOutsideTouchable(true);

        update();

        // Transparent background so only the content view's own drawing is visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setAnimationStyle(R.style.AnimationPreview);

        // With a null anchor the popup is configured but not shown.
        if (dropDownView != null) {
            // The x offset is half the width minus a quarter, that is a quarter of the width, so
            // on a 1080 pixel screen it shifts 270 pixels right; the y offset is a quarter of the
            // screen height.
            this.showAsDropDown(dropDownView, DensityUtils.getWidth(context) / 2 - DensityUtils.getWidth(context) / 4, DensityUtils.getHeight(context) / 4);
        }
    }

}

package com.ralsaria.nan_an_driver.util;

import android.content.Context;

/**
 * Screen size in pixels.
 */
public class DensityUtils {
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

/*
 * Shows short text messages as a popup near the top of an activity and removes them after a delay.
 * showText builds a styled TextView, wraps it in a DropDownPopup that appears at once, and posts a
 * dismiss task on a shared handler. All state is static, so only one toast exists at a time and a
 * new one replaces the old.
 */
package com.ralsaria.nan_an_driver.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.util.DensityUtils;

public class ToastHelper {

    /**
     * Screen density cached on first dpToPx call and reused afterwards.
     */
    static float density;
    /**
     * Delay in milliseconds before the current toast is dismissed.
     */
    private static int duration;
    private static View toastView;
    private static DropDownPopup popup;
    /**
     * Created on the first show, bound to the looper of the thread that first calls showText.
     */
    static Handler handler;

    private static void buildToast(Activity context, CharSequence text, int duration) {
        try{
            // Removes any toast still on screen before building its replacement.
            dismissToast();

            TextView toastView = new TextView(context);

            // The label is half the screen width, matching the popup width.
            toastView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.getWidth(context) / 2, LinearLayout.LayoutParams.WRAP_CONTENT));
            toastView.setText(text);
            toastView.setTextColor(Color.WHITE);
            toastView.setGravity(Gravity.CENTER);
            toastView.setBackgroundResource(R.drawable.bg_toast);
            toastView.setPadding(ToastHelper.dpToPx(context, 10f), ToastHelper.dpToPx(context, 15f), ToastHelper.dpToPx(context, 10f), ToastHelper.dpToPx(context, 15f));

            ToastHelper.toastView = toastView;
            ToastHelper.duration = duration;
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static void showResource(Activity context, int resourceId, int duration) {
        try{
            String text = context.getResources().getString(resourceId);
            showText(context, text, duration);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static void showText(Activity context, CharSequence text, int duration) {
        if(context == null)
            return;
        try{
            buildToast(context, text, duration);

            if (toastView != null) {
                // Passing the toast view as its own anchor makes the popup show immediately.
                popup = new DropDownPopup(context, toastView, toastView);

                if (handler == null) {
                    handler = new Handler();
                }

                // Cancels any pending dismiss so an older timer cannot close the new toast early.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new ToastDismissTask(), ToastHelper.duration);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    static void dismissToast() {

        // Does nothing when no toast is showing; dismissal errors are swallowed and leave the
        // fields as they were.
        if (popup != null) {
            try{
                popup.dismiss();
                toastView = null;
                popup = null;
            }catch(Exception e){}
        }
    }

    public static int dpToPx(Context context, float dp) {
        int res = 0;
        try{
            // The density is fetched only while the cached value is unset, that is zero or below.
            if (ToastHelper.density <= 0)
                ToastHelper.density = context.getResources().getDisplayMetrics().density;

            // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5, plus 0.5
            // is 28.
            res = (int) (dp * ToastHelper.density + 0.5f);
        }catch(Exception e){
            // On failure the dp value is used unscaled.
            res = (int) dp;
            e.printStackTrace();
        }
        return res;
    }


}

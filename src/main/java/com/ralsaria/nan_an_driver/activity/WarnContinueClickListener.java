/*
 * Handles the continue button of the warning screen. It clears the static visible flag and stops
 * the countdown, then opens MainFragmentActivity in a new task and finishes the warning screen.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.Intent;
import android.view.View;

class WarnContinueClickListener implements View.OnClickListener {
    final WarnActivity activity;

    WarnContinueClickListener(WarnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WarnActivity.visible = false;
        activity.stopCountdown();
        Intent intent = new Intent(activity, MainFragmentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}

/*
 * Closes the new notice screen on click, stopping its countdown before finishing the activity.
 */
package com.ralsaria.nan_an_driver.activity;

import android.view.View;

class CloseNoticeListener implements View.OnClickListener {

    final NewNoticeActivity activity;

    CloseNoticeListener(NewNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	activity.stopCountdown();
    	activity.finish();
    }
}

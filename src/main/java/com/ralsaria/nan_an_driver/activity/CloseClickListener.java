/*
 * Closes the new allot screen on click, stopping its countdown before finishing the activity.
 */
package com.ralsaria.nan_an_driver.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final NewAllotActivity activity;

    CloseClickListener(NewAllotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	activity.stopCountdown();
    	activity.finish();
    }
}

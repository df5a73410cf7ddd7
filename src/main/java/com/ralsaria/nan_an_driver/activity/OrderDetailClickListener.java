/*
 * Opens the order detail for the shown allot: it stops the countdown, starts OrderDetailActivity
 * with the allot id and closes this screen.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.Intent;
import android.view.View;

class OrderDetailClickListener implements View.OnClickListener {

    final NewAllotActivity activity;

    OrderDetailClickListener(NewAllotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	activity.stopCountdown();
    	Intent intent = new Intent(activity,OrderDetailActivity.class);
    	// The detail must already be loaded, because its allot id is read here.
    	intent.putExtra("allot_id", activity.allotDetail.getAllot_id());
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	activity.startActivity(intent);
    	activity.finish();
    }
}

/*
 * Runs one tick of the new allot countdown. It decrements the counter; while the counter stays
 * above zero, it shows the count on the OK button and schedules the next tick, and at zero it
 * closes the screen.
 */
package com.ralsaria.nan_an_driver.activity;

import com.ralsaria.nan_an_driver.R;

class CountdownRunnable implements Runnable {

    final NewAllotActivity activity;

    CountdownRunnable(NewAllotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

		activity.countdown--;
		if (activity.countdown > 0) {
			activity.okTextView.setText(String.format(
					activity.getString(R.string.get_order_yes),
					activity.countdown));
			activity.scheduleTimer();
		} else {
			activity.finish();
		}
    }
}

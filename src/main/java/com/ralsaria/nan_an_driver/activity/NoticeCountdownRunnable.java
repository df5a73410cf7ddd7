/*
 * Runs one tick of the new notice countdown. While the activity is still open, it decrements the
 * counter; above zero it shows the count on the OK button and schedules the next tick, and at zero
 * it closes the screen. A tick that arrives after closing does nothing.
 */
package com.ralsaria.nan_an_driver.activity;

import com.ralsaria.nan_an_driver.R;

class NoticeCountdownRunnable implements Runnable {

    final NewNoticeActivity activity;

    NoticeCountdownRunnable(NewNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.countdown--;
            if (activity.countdown > 0) {
                activity.okTextView.setText(String
                        .format(activity
                                        .getString(R.string.get_order_yes),
                                activity.countdown));
                activity.scheduleTimer();
            } else {
                activity.finish();
            }
        }
    }
}

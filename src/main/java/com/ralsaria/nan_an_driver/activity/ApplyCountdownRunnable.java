/*
 * Runs one tick of the new-apply countdown. While the activity is still open, it decrements the
 * counter, shows the remaining count on the OK button and schedules the next tick; when the
 * counter reaches zero, it logs a timeout and closes the screen.
 */
package com.ralsaria.nan_an_driver.activity;

import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.push.PushLog;

class ApplyCountdownRunnable implements Runnable {

    final NewApplyActivity activity;

    ApplyCountdownRunnable(NewApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.countdown--;
            if (activity.countdown > 0) {
                activity.okTextView.setText(String.format(activity.getString(R.string.get_order_yes), activity.countdown));

                activity.scheduleTimer();
            } else {
                PushLog.getInstance()
                        .logEvent("time out finish");
                activity.finish();

            }
        }
    }
}

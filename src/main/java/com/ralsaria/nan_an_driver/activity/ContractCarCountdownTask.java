/*
 * Runs one tick of the accept countdown. Each run lowers the screen's countdown by one. It then
 * either shows the new count on the accept button and schedules the next tick through
 * startCountdown, or finishes the screen once the count reaches zero.
 */
package com.ralsaria.nan_an_driver.activity;

import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.push.PushLog;

class ContractCarCountdownTask implements Runnable {
    private final ContractCarApplyActivity activity;

    ContractCarCountdownTask(ContractCarApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }

        // For example, 3 becomes 2 and is shown, while 1 becomes 0 and closes the screen.
        activity.countdown--;
        if (activity.countdown > 0) {
            activity.okTextView.setText(String.format(activity.getString(R.string.get_order_yes), activity.countdown));
            activity.startCountdown();
        } else {
            PushLog.getInstance().record("time out finish");
            activity.finish();
        }
    }
}

/*
 * Runs one tick of the warn screen's countdown. It lowers countdown, shows the new value on okView
 * and reschedules through scheduleTimer. At zero it clicks okLayout, so a timeout acts as pressing
 * OK.
 */
package com.ralsaria.nan_an_driver.activity;

import com.ralsaria.nan_an_driver.R;

class WarnCountdownTask implements Runnable {
    private final WarnActivity activity;

    WarnCountdownTask(WarnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.countdown--;
        if (activity.countdown > 0) {
            activity.okView.setText(String.format(activity.getString(R.string.get_order_yes), activity.countdown));
            activity.scheduleTimer();
        } else {
            activity.okLayout.performClick();
        }
    }
}

/*
 * Drives the resend timer of the forgot-password screen. Each message shows the remaining seconds,
 * disables the code button and reposts countdownRunnable one second later. Once countdown drops
 * below zero, the text is hidden, the button is re-enabled and countdown is reset to 60.
 */
package com.ralsaria.nan_an_driver.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ForgetPassCountdownHandler extends Handler {
    final ForgetPassActivity activity;

    ForgetPassCountdownHandler(ForgetPassActivity activity) {
        this.activity = activity;
    }
     
    @Override
    public void handleMessage(Message msg) {         
        // Starting from 60, the text shows 60s down to 0s, which is 61 ticks. The next message
        // then finds -1 and resets.
        if (activity.countdown<0) {
            activity.countdownTextView.setVisibility(View.INVISIBLE);
            activity.getCodeButton.setEnabled(true);
            activity.countdown = 60;
        } else {
            activity.getCodeButton.setEnabled(false);
            activity.countdownTextView.setVisibility(View.VISIBLE);
            activity.countdownTextView.setText(activity.countdown+"s");
            activity.countdown--;
            activity.handler.postDelayed(activity.countdownRunnable, 1000);
        }
    }
}

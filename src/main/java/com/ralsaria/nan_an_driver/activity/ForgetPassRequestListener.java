/*
 * Handles the reply to the forgot-password code request. Success starts the countdown by posting
 * countdownRunnable. An error hides the timer text, re-enables the code button and resets
 * countdown to 60.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.Context;
import android.view.View;

import com.ralsaria.nan_an_driver.util.RequestListener;

class ForgetPassRequestListener extends RequestListener {
    final ForgetPassActivity activity;

    ForgetPassRequestListener(ForgetPassActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        activity.handler.post(activity.countdownRunnable);
    }

    @Override
    public void onError(String errorMessage) {
        super.onError(errorMessage);
        activity.countdownTextView.setVisibility(View.INVISIBLE);
        activity.getCodeButton.setEnabled(true);
        activity.countdown = 60;
        // Removing pending callbacks stops a countdown that is already running.
        activity.handler.removeCallbacks(activity.countdownRunnable);
    }
}

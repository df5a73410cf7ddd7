/*
 * Handles the cancel button of a new apply: it stops the countdown, speaks the cancel prompt, logs
 * the click and closes the screen. Unlike the accept button, it sends nothing to the server.
 */
package com.ralsaria.nan_an_driver.activity;

import android.view.View;

import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.TTSWrapper;
import com.ralsaria.nan_an_driver.push.PushLog;

class CancelClickListener implements View.OnClickListener {

    final NewApplyActivity activity;

    CancelClickListener(NewApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.stopCountdown();
        TTSWrapper.getInstance().speak(activity.getString(R.string.str_new_allpy_cancel_tts));
        PushLog.getInstance().logEvent("cancel button click finish");

        activity.finish();

    }
}

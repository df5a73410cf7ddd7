/*
 * Handles the cancel button on the contract-car apply screen. It stops the countdown, speaks the
 * cancel prompt, logs, and closes the screen without sending any request.
 */
package com.ralsaria.nan_an_driver.activity;

import android.view.View;

import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.TTSWrapper;
import com.ralsaria.nan_an_driver.push.PushLog;

class CancelOrderClickListener implements View.OnClickListener {
    final ContractCarApplyActivity activity;

    CancelOrderClickListener(ContractCarApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Stopped before finish so no further countdown tick is scheduled.
        activity.stopCountdown();
        TTSWrapper.getInstance().speak(activity.getString(R.string.str_new_allpy_cancel_tts));
        PushLog.getInstance().record("cancel button click finish");
        activity.finish();
    }
}

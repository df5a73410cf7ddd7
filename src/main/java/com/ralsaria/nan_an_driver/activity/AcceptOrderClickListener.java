/*
 * Handles the accept button on the contract-car apply screen. It stops the countdown, posts the
 * accept request for the screen's applyId, speaks a confirmation, logs, and closes the screen
 * straight away. The reply is handled later by AcceptOrderRequestListener.
 */
package com.ralsaria.nan_an_driver.activity;

import android.view.View;

import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.ParamsBuilder;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.TTSWrapper;
import com.ralsaria.nan_an_driver.push.PushLog;
import com.ralsaria.nan_an_driver.util.HttpUtils;

class AcceptOrderClickListener implements View.OnClickListener {
    final ContractCarApplyActivity activity;

    AcceptOrderClickListener(ContractCarApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Stopped before anything else so no countdown tick is scheduled while accepting.
        activity.stopCountdown();
        HttpUtils.getContentAsync(MyApplication.getInstance(), MyApplication.getInstance().getUrl("OrderApply/dAccept"), ParamsBuilder.create().addParam("apply_id", activity.applyId), new AcceptOrderRequestListener(this, activity, false));
        TTSWrapper.getInstance().speak(MyApplication.getInstance().getString(R.string.str_new_allpy_accept_tts));
        PushLog.getInstance().record("ok button click finish");
        // The screen finishes without waiting for the asynchronous reply.
        activity.finish();
    }
}

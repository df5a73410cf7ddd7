/*
 * Handles the accept button of a new apply: it stops the countdown, sends the acceptance for the
 * activity's apply id to the OrderApply/dAccept endpoint, speaks a confirmation, logs the click
 * and closes the screen. AcceptRequestListener handles the reply.
 */
package com.ralsaria.nan_an_driver.activity;

import android.view.View;

import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.ParamsBuilder;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.TTSWrapper;
import com.ralsaria.nan_an_driver.push.PushLog;
import com.ralsaria.nan_an_driver.util.HttpUtils;

class AcceptClickListener implements View.OnClickListener {

    final NewApplyActivity activity;

    AcceptClickListener(NewApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.stopCountdown();

        HttpUtils.getContentAsync(
            MyApplication.getInstance(),
            MyApplication.getInstance().getUrl("OrderApply/dAccept"),
            ParamsBuilder.create()
                .addParam("apply_id", activity.applyId),
            new AcceptRequestListener(this, activity, false)
        );

        TTSWrapper.getInstance().speak(MyApplication.getInstance().getString(R.string.str_new_allpy_accept_tts));
        PushLog.getInstance().logEvent("ok button click finish");
        // The screen closes without waiting for the reply, and the listener keeps its own
        // reference to the activity for when the reply arrives.
        activity.finish();

    }

}

/*
 * Handles the reply to a withdraw submit. Success shows a confirmation toast and schedules the
 * screen to close. An error logs the reply, re-enables the submit button passed in, and shows the
 * reply's parsed "error" value as a toast.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.Context;
import android.widget.Button;

import com.ralsaria.nan_an_driver.Logger;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.json.JsonParser;
import com.ralsaria.nan_an_driver.util.RequestListener;

import java.util.Map;

class WithdrawRequestListener extends RequestListener {
    private final WithdrawActivity activity;
    private final Button button;

    WithdrawRequestListener(WithdrawActivity activity, Context context, Button button) {
        super(context);
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onSuccess(String result) {
        // The finish task closes the screen one second later, on the activity's handler.
        activity.showToastRes(R.string.str_withdraw_submit_succeed);
        activity.handler.postDelayed(activity.finishTask, 1000L);
    }

    @Override
    public void onError(String errorMessage) {
        Logger.error("WithdrawActivity", errorMessage);
        // Only the error path re-enables the button. On success the screen closes instead.
        button.setEnabled(true);
        Map data = new JsonParser<>().parseMap(errorMessage);
        activity.showToast((String) data.get("error"));
    }
}

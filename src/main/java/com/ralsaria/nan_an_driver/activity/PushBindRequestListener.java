/*
 * Handles the reply to the push bind request. Success stores the bind flag as true, and an
 * exception is only logged. A server error is logged and message 10001 is sent to the main
 * screen's handler 25 seconds later; MainMessageHandler maps that message to registerPush.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.Context;

import com.ralsaria.nan_an_driver.Logger;
import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.push.PushBindFlag;
import com.ralsaria.nan_an_driver.util.RequestListener;

class PushBindRequestListener extends RequestListener {
    final MainFragmentActivity activity;

    PushBindRequestListener(MainFragmentActivity activity, Context context, boolean showLoader) {
        super(context, showLoader);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        PushBindFlag.setBindFlag(MyApplication.getInstance(), true);
        Logger.error("MainFragmentActivity", "[推送][极光]on bind success" + "---------------绑定*极光*成功" + "-----" + "**********" + "----------");
    }

    @Override
    public void onException(Exception ex) {
        // Unlike a server error, an exception schedules no retry.
        Logger.error("MainFragmentActivity", "on bind exception");
    }

    @Override
    public void onError(String errorMessage) {
        Logger.error("MainFragmentActivity", "on bind error");
        try {
            // 1000 * 25 ms gives the 25 s delay. Any failure to send is ignored.
            activity.handler.sendMessageDelayed(activity.handler.obtainMessage(10001, ""), 1000 * 25);
        } catch (Exception ex) {
        }
    }
}

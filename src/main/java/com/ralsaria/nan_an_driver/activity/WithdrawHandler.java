/*
 * Handler for the withdraw screen whose handleMessage ignores every message. Runnables posted to
 * it still run, because Handler runs them without calling handleMessage.
 */
package com.ralsaria.nan_an_driver.activity;

import android.os.Handler;
import android.os.Message;

class WithdrawHandler extends Handler {
    private final WithdrawActivity activity;

    WithdrawHandler(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}

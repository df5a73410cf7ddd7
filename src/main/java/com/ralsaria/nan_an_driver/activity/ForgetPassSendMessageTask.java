/*
 * Runnable that sends an empty message with code 1 to the forgot-password screen's handler.
 */
package com.ralsaria.nan_an_driver.activity;

class ForgetPassSendMessageTask implements Runnable {
   final ForgetPassActivity activity;

    ForgetPassSendMessageTask(ForgetPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(1);
    }
}

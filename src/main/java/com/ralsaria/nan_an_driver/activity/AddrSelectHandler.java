/*
 * Receives a city name posted as the message object and stores it in the address selection
 * activity's city field.
 */
package com.ralsaria.nan_an_driver.activity;

import android.os.Handler;
import android.os.Message;

class AddrSelectHandler extends Handler {
    final AddrSelectAMapActivity activity;

    AddrSelectHandler(AddrSelectAMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.city = (String) msg.obj;
    }
}

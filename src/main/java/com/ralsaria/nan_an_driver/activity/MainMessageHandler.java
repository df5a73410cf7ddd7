/*
 * Message handler of the main screen for push setup. Message 1001 sets the JPush alias from
 * msg.obj with no tags and reports to the screen's aliasCallback. Message 10001 calls
 * registerPush, and 123 is accepted and ignored. Any other code is logged.
 */
package com.ralsaria.nan_an_driver.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

class MainMessageHandler extends Handler {
    final MainFragmentActivity activity;

    MainMessageHandler(MainFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 123:
                break;
            case 1001:
                Log.d("MainFragmentActivity", "Set alias in handler.");
                // msg.obj must be a String. The senders shown pass the login name or the alias
                // given to the alias callback.
                JPushInterface.setAliasAndTags(activity.getApplicationContext(),
                        (String) msg.obj,
                        null,
                        activity.aliasCallback);
                break;
            case 10001:
                activity.registerPush();
                return;
            default:
                Log.i("MainFragmentActivity", "Unhandled msg - " + msg.what);
        }
    }
}

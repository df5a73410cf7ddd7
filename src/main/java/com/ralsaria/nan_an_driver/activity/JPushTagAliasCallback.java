/*
 * Receives the result of setting the JPush alias. Code 0 is logged as success. Code 6002, a
 * timeout, schedules message 1001 with the same alias on the main screen's handler one minute
 * later, but only when the network is active. Any other code is logged as an error.
 */
package com.ralsaria.nan_an_driver.activity;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import com.ralsaria.nan_an_driver.util.Common;

import java.util.Set;

class JPushTagAliasCallback implements TagAliasCallback {
    final MainFragmentActivity activity;

    JPushTagAliasCallback(MainFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        switch (code) {
            case 0:
                Log.i("MainFragmentActivity", "Set tag and alias success-别名绑定成功");
                return;
            case 6002:
                Log.i("MainFragmentActivity", "Failed to set alias and tags due to timeout. Try again after 60s.");
                // 延迟 60 秒来调用 Handler 设置别名
                if (Common.isNetworkActived(activity.getApplicationContext())) {
                    // 1000 * 60 ms gives the 60 s delay. Message 1001 asks the handler to set the
                    // alias again.
                    activity.handler.sendMessageDelayed(activity.handler.obtainMessage(1001, alias), 1000 * 60);
                } else {
                    Log.i("MainFragmentActivity", "No network");
                }
                return;
            default:
                Log.e("MainFragmentActivity", "Failed with errorCode = " + code);
        }
    }
}

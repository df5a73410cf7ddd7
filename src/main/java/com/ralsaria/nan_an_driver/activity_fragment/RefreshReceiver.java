/*
 * Broadcast receiver that reloads a fragment by calling onVisible when the refresh broadcast
 * arrives.
 */
package com.ralsaria.nan_an_driver.activity_fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {
    final MyFragment fragment;

    RefreshReceiver(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {// 接收到广播,刷新数据
        // Other actions are ignored; comparing from the constant side also copes with a null
        // action.
        if ("com.ralsaria.nan_an_driver.refresh_view_from_broadcast".equals(intent.getAction())) {
            fragment.onVisible();
        }
    }
}

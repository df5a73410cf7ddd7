/*
 * Refreshes MyActivity's data on broadcast: only intents with the refresh_view_from_broadcast
 * action call onDataRefresh, and any other action is ignored.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {

    final MyActivity activity;

    RefreshReceiver(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.ralsaria.nan_an_driver.refresh_view_from_broadcast".equals(intent.getAction())) {
            activity.onDataRefresh();
        }
    }
}

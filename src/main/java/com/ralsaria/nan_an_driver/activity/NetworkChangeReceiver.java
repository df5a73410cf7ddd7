/*
 * Reacts to connectivity broadcasts on the main screen. When a network is active and available, it
 * dismisses any open no-network dialog, queues message 1001 with the login name to set the push
 * alias, and calls registerPush. When no network is available, it replaces any open dialog with a
 * ConfirmDialog asking the user to check network settings. Any exception during handling is
 * dropped.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.dialog.ConfirmDialog;

class NetworkChangeReceiver extends BroadcastReceiver {
    final MainFragmentActivity activity;

    NetworkChangeReceiver(MainFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action;
        try {
            action = intent.getAction();
            // Other actions are ignored. A null action throws and is swallowed by the outer catch.
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mNetworkInfo = cm.getActiveNetworkInfo();
                if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
                    // The network-type branches are empty, so wifi, ethernet and mobile are all
                    // handled the same way.
                    if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI || mNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {

                    } else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

                    }
                    if (activity.dialog != null) {
                        activity.dialog.dismiss();
                        activity.dialog = null;
                    }

                    String alias = MyApplication.getInstance().getLoginName();
                    activity.handler.sendMessage(activity.handler.obtainMessage(1001, alias));
                    activity.registerPush();
                } else {
                    try {
                        if (activity.dialog != null) {
                            activity.dialog.dismiss();
                            activity.dialog = null;
                        }

                        // The old dialog is dismissed first so only one stays open. The dialog's
                        // button handler is given this receiver.
                        activity.dialog = new ConfirmDialog(activity, "  无法连接网络，请检查网络设置   ", new NetworkDialogListener(this));
                        activity.dialog.show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}

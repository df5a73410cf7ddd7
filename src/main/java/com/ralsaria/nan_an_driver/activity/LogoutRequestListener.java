/*
 * Handles the reply to the logout request. Success, server error and exception all end the same
 * way: the application's exitApp runs and the main screen finishes. Any exception from those two
 * steps is printed and ignored.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.Context;

import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.util.RequestListener;

class LogoutRequestListener extends RequestListener {
    final MainFragmentActivity activity;
    LogoutRequestListener(MainFragmentActivity mainFragmentActivity, Context context) {
        super(context);
        this.activity = mainFragmentActivity;
    }

    @Override
    public void onSuccess(String result) {
        try {
            MyApplication.getInstance().exitApp();
            activity.finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onException(Exception ex) {
        // The base handler runs first. The exit then goes ahead as on success, so a failed logout
        // still leaves the app.
        super.onException(ex);
        try {
            MyApplication.getInstance().exitApp();
            activity.finish();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    @Override
    public void onError(String errorMessage) {
        super.onError(errorMessage);
        try {
            MyApplication.getInstance().exitApp();
            activity.finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

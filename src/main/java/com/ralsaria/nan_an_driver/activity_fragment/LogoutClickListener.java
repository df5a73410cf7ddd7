/*
 * Logs the driver out when the dialog's positive button is pressed; any other button does nothing.
 */
package com.ralsaria.nan_an_driver.activity_fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.PreferenceHelper;
import com.ralsaria.nan_an_driver.activity.LoginActivity;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final MainTabMoreFragment fragment;

    LogoutClickListener(MainTabMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Negative or neutral buttons and list-item clicks fall through, so the session stays in
        // place.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Order: services stop, then the login screen starts, then PreferenceHelper is released
            // last.
            MyApplication.getInstance().stopServices();
            Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
            // The login screen is started from the fragment's activity; this listener does not
            // finish that activity itself.
            fragment.startActivity(intent);
            Log.i("logout", "退出登陆");
            PreferenceHelper.getInstance().release();
        }
    }
}

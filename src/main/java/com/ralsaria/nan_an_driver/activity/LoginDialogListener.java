/*
 * Dialog button handler for the login screen. Only the positive button does anything: it opens the
 * app settings through openAppSettings.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.DialogInterface;

class LoginDialogListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    LoginDialogListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.openAppSettings();
        }
    }
}

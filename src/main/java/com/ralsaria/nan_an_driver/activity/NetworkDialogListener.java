package com.ralsaria.nan_an_driver.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * The offline dialog: yes opens the system's network settings.
 */
class NetworkDialogListener implements DialogInterface.OnClickListener {
    final NetworkChangeReceiver receiver;

    NetworkDialogListener(NetworkChangeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            receiver.activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
    }
}

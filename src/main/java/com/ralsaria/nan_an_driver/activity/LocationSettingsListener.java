/*
 * Handles a dialog button for OrderDetailActivity. Only the positive button acts: it opens the
 * system location-source settings with request code 0. Any other button does nothing.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class LocationSettingsListener implements DialogInterface.OnClickListener {

    final OrderDetailActivity activity;

    LocationSettingsListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Intent intent = new Intent(
                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            activity.startActivityForResult(intent, 0); // 设置完成后返回到原来的界面
        }
    }
}

/*
 * Answers the GPS prompt that OrderDetailListener shows for a running order when GPS is off. The
 * positive button opens the system location source settings from the order detail activity, with
 * request code 0.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.DialogInterface;
import android.content.Intent;

class GpsSettingsListener implements DialogInterface.OnClickListener {
    final OrderDetailListener outer;

    GpsSettingsListener(OrderDetailListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Intent gpsIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
            outer.activity.startActivityForResult(gpsIntent, 0);
        }
    }
}

/*
 * Handles a button press on the location-failure dialog that MainFragmentActivity shows. It uses
 * the last location error code to decide whether to send the driver to this app's page in the
 * system settings.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.DialogInterface;

import com.ralsaria.nan_an_driver.AMapLocationWrapper;

class LocationErrorDialogListener implements DialogInterface.OnClickListener {
    final MainFragmentActivity activity;

    LocationErrorDialogListener(MainFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Settings open only for location error codes 12 and 13; otherwise the positive button
        // does nothing.
        if (which == DialogInterface.BUTTON_POSITIVE && (AMapLocationWrapper.lastErrorCode == 12 || AMapLocationWrapper.lastErrorCode == 13)) {
            activity.openAppSettings();
        }
    }
}

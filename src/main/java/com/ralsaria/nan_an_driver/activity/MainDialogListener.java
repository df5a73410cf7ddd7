/*
 * Dialog button handler on the main screen. The positive button reports work status 0 through
 * reportWorkStatus and swallows any exception; other buttons are ignored.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.DialogInterface;

class MainDialogListener implements DialogInterface.OnClickListener {
    final MainFragmentActivity activity;

    MainDialogListener(MainFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which != DialogInterface.BUTTON_POSITIVE)
            return;

        try {
            MainFragmentActivity.reportWorkStatus(activity, 0);
        } catch (Exception ex) {
        }
    }
}

/*
 * Dialog button handler on the order detail screen. Only the positive button calls
 * requestStartWait; any other button leaves the order untouched.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final OrderDetailActivity activity;

    ConfirmClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.requestStartWait();
        }
    }
}

/*
 * On the positive button of the pause confirmation, reaches the order detail activity through the
 * owning PauseClickListener and toggles pause mode. Other buttons leave it unchanged.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.DialogInterface;

class PauseConfirmListener implements DialogInterface.OnClickListener {
    final PauseClickListener outer;

    PauseConfirmListener(PauseClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            outer.activity.togglePauseMode();
        }
    }
}

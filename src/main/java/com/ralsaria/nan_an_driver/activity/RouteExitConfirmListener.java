/*
 * A positive answer to the exit dialog finishes RouteNaviActivity, reached through the
 * RouteExitClickListener that opened the dialog. Any other button keeps navigation running.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.DialogInterface;

class RouteExitConfirmListener implements DialogInterface.OnClickListener {
    final RouteExitClickListener outer;

    RouteExitConfirmListener(RouteExitClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            outer.activity.finish();
        }
    }
}

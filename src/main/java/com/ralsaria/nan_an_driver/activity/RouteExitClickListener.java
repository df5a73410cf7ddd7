/*
 * The exit button of route navigation asks for confirmation first. The dialog's
 * RouteExitConfirmListener closes RouteNaviActivity only on the positive button.
 */
package com.ralsaria.nan_an_driver.activity;

import android.view.View;

import com.ralsaria.nan_an_driver.dialog.ConfirmDialog;

class RouteExitClickListener implements View.OnClickListener {
    final RouteNaviActivity activity;

    RouteExitClickListener(RouteNaviActivity me) {
        this.activity = me;
    }

    @Override
    public void onClick(View v) {
        new ConfirmDialog(activity, "确定退出导航？", new RouteExitConfirmListener(this))
                .show();
    }
}

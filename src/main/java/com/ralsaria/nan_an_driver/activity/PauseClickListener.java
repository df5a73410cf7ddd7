/*
 * Handles the pause button. When the application's initialized flag is set, pause mode toggles at
 * once. Otherwise the driver must first accept a confirmation dialog saying only time is counted
 * while paused. PauseConfirmListener then does the toggle.
 */
package com.ralsaria.nan_an_driver.activity;

import android.view.View;

import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.dialog.ConfirmDialog;

class PauseClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    PauseClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (MyApplication.getInstance().initialized) {
            activity.togglePauseMode();
        } else {
            new ConfirmDialog(activity, "确定暂停？", "暂停后订单只计时，不统计里程",
                    new PauseConfirmListener(this)).show();
        }
    }
}

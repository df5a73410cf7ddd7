/*
 * Handles a dialog button for starting an order. The positive button sends the loaded detail's
 * allot id to the OrderApply/dStart endpoint, and OrderStartCallback handles the reply. Any other
 * button sends nothing.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.DialogInterface;

import com.ralsaria.nan_an_driver.ParamsBuilder;
import com.ralsaria.nan_an_driver.util.HttpUtils;

class StartOrderDialogListener implements DialogInterface.OnClickListener {

    final OrderDetailActivity activity;

    StartOrderDialogListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            HttpUtils.getContentAsync(activity,
                    activity.buildUrl("OrderApply/dStart"),
                    ParamsBuilder.create().addParam("allot_id", activity.allotDetail.getAllot_id()),
                    new OrderStartCallback(this, activity));
        }
    }
}

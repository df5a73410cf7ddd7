/*
 * On the positive button of the fee confirmation dialog, calls OrderFeeConfirmActivity.submitFee
 * with false. Any other button does nothing.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.DialogInterface;

/*
* 费用确认确认弹框
* */
class FeeConfirmDialogListener implements DialogInterface.OnClickListener {
    final OrderFeeConfirmActivity activity;

    FeeConfirmDialogListener(OrderFeeConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.submitFee(false);
        }
    }
}

/*
 * Click handler for the contract-car fee confirmation dialog: a positive answer submits the order
 * through the activity, passing false.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.DialogInterface;

class ContractCarFeeConfirmDialogListener implements DialogInterface.OnClickListener {
    /**
     * Screen whose submitOrder the dialog triggers, held for as long as the listener lives.
     */
    final ContractCarOrderFeeConfirmActivity activity;

    ContractCarFeeConfirmDialogListener(ContractCarOrderFeeConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button submits the order; any other button is ignored here.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.submitOrder(false);
        }
    }
}

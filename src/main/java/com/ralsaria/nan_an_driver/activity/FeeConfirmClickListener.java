/*
 * Handles the positive button of the fee confirmation dialog on the order detail screen. It builds
 * a FeeVO and totals it against the current car model. It then opens either the contract car
 * confirm screen (type 10) or the normal one, passing the order, fee and money extras. The result
 * comes back to the order detail activity.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.RunningAllotWrapper;
import com.ralsaria.nan_an_driver.vo.FeeVO;

class FeeConfirmClickListener implements DialogInterface.OnClickListener {
    final OrderDetailActivity activity;

    FeeConfirmClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // A fee can only be confirmed for an order that RunningAllotWrapper still tracks as
            // running. If the order is not found, a toast is shown and no screen is opened.
            if (RunningAllotWrapper.getInstance().findAllotById(activity.allotDetail.getAllot_id()) == null) {
                activity.showToast(R.string.str_order_detail_not_founded_runningallotvo);
            } else {
                FeeVO feeVO = activity.buildFee();
                feeVO.calAllFee(activity.carModel);

                // 合同车 单独设置
                Intent intent = null;
                if (activity.allotDetail.getType()==10) {
                    intent = new Intent(activity, ContractCarOrderFeeConfirmActivity.class);
                    // The contract data is attached only when the activity has it, so the contract
                    // screen must cope with a missing mContractOutBean extra.
                    if (activity.contractOutBean != null) {
                        intent.putExtra("mContractOutBean", activity.contractOutBean);
                    }
                } else {
                    intent = new Intent(activity, OrderFeeConfirmActivity.class);
                }
                // The wait fee comes from the actual wait time measured when the trip started. It
                // is set on the FeeVO after calAllFee and also sent on its own as ActualWaitFee,
                // so the next screen gets it both ways.
                feeVO.setWait_fee(activity.calcWaitFee(activity.allotDetail.getActualWaitTime()));

                intent.putExtra("allotId", activity.allotDetail.getAllot_id().intValue());
                intent.putExtra("applyId", activity.allotDetail.getApply_id().intValue());
                intent.putExtra("carModel", activity.carModel);
                intent.putExtra("feeVO", feeVO);
                intent.putExtra("orderDetail", activity.allotDetail);
                intent.putExtra("orderType", activity.orderType);
                intent.putExtra("toatalMoney", activity.extraFee);
                intent.putExtra("ActualWaitFee", activity.calcWaitFee(activity.allotDetail.getActualWaitTime()));

                // Request code 1 sends the confirm screen's result back to the order detail
                // activity's onActivityResult.
                activity.startActivityForResult(intent, 1);
            }
        }
    }
}

/*
 * Opens the fee preview screen with the same fee figures the confirm path builds: a FeeVO from
 * buildFee, totalled by calAllFee against the current car model. Unlike the confirm path, it does
 * no running-order check and sets no wait fee. It also passes meter_limit, and it starts the
 * preview without asking for a result.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.Intent;
import android.view.View;

import com.ralsaria.nan_an_driver.vo.FeeVO;

class FeePreviewClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    FeePreviewClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FeeVO feeVO = activity.buildFee();
        feeVO.calAllFee(activity.carModel);
        Intent intent = new Intent(activity, OrderFeePreviewActivity.class);
        intent.putExtra("allotId", activity.allotDetail.getAllot_id().intValue());
        intent.putExtra("applyId", activity.allotDetail.getApply_id().intValue());
        intent.putExtra("carModel", activity.carModel);
        intent.putExtra("feeVO", feeVO);
        intent.putExtra("orderDetail", activity.allotDetail);
        intent.putExtra("orderType", activity.orderType);
        intent.putExtra("meter_limit", activity.meterLimit);
        intent.putExtra("toatalMoney", activity.extraFee);
        activity.startActivity(intent);
    }
}

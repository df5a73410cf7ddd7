/*
 * Handles the reply to the apply-detail request of ContractCarApplyActivity. A successful reply is
 * parsed into an ApplyDetail, stored on the screen and shown. Server errors and exceptions are
 * logged, pass through the base handler, and are handed to the screen's requestDetailOnce with the
 * same applyId.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.Context;

import com.ralsaria.nan_an_driver.entity.ApplyDetail;
import com.ralsaria.nan_an_driver.json.JsonParser;
import com.ralsaria.nan_an_driver.push.PushLog;
import com.ralsaria.nan_an_driver.util.RequestListener;

class ApplyDetailRequestListener extends RequestListener {
    private final String applyId;
    final ContractCarApplyActivity activity;

    ApplyDetailRequestListener(ContractCarApplyActivity activity, Context context, boolean showLoading, String applyId) {
        super(context, showLoading);
        this.activity = activity;
        this.applyId = applyId;
    }

    @Override
    public void onSuccess(String result) {
        PushLog.getInstance().record("request successful");
        ApplyDetail detail = new JsonParser<ApplyDetail>().parseData(result, ApplyDetail.class);
        // The detail is stored before the show call, which reads it. The accept listener also
        // reads it for initiate_hour.
        activity.applyDetail = detail;
        activity.showApplyDetail();
    }

    @Override
    public void onError(String errorMessage) {
        PushLog.getInstance().record("request error:" + errorMessage);
        super.onError(errorMessage);
        // Retries the detail request once with the same applyId after a server error.
        activity.requestDetailOnce(applyId);
    }

    @Override
    public void onException(Exception ex) {
        PushLog.getInstance().record("request exception" + ex.getMessage());
        super.onException(ex);
        // An exception takes the same retry path as a server error.
        activity.requestDetailOnce(applyId);
    }
}

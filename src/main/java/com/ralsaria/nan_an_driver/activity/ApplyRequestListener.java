/*
 * Each outcome is first written to PushLog, so the log records every attempt. A success stores the
 * parsed ApplyDetail on the activity and then calls showApplyDetail. A failure runs the base class
 * handling before the next request is made.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.Context;

import com.ralsaria.nan_an_driver.entity.ApplyDetail;
import com.ralsaria.nan_an_driver.json.JsonParser;
import com.ralsaria.nan_an_driver.push.PushLog;
import com.ralsaria.nan_an_driver.util.RequestListener;

/**
 * Loads the apply detail and asks again, with the same apply id, on any error or exception.
 */
class ApplyRequestListener extends RequestListener {

    final NewApplyActivity activity;
    /**
     * The id is kept here instead of being read from the activity, so each retry asks for the same
     * apply that this request was made for.
     */
    private final String applyId;

    ApplyRequestListener(NewApplyActivity activity, Context ctx, boolean showLoading, String applyId) {
        super(ctx, showLoading);
        this.activity = activity;
        this.applyId = applyId;
    }

    @Override
    public void onSuccess(String content) {

        try {
            PushLog.getInstance()
                    .logEvent("request successful");
            JsonParser<ApplyDetail> parser = new JsonParser<ApplyDetail>();
            ApplyDetail applyDetail = parser.parseData(content,
                    ApplyDetail.class);
            activity.applyDetail = applyDetail;

            activity.showApplyDetail();

        } catch (Exception e) {

        }
    }

    @Override
    public void onError(String content) {
        PushLog.getInstance()
                .logEvent("request error:" + content);
        super.onError(content);
        activity.requestDetailWithRetry(applyId);
    }

    @Override
    public void onException(Exception e) {
        PushLog.getInstance()
                .logEvent("request exception" + e.getMessage());
        super.onException(e);
        activity.requestDetailWithRetry(applyId);
    }
}

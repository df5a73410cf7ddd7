/*
 * Request callback for a driver location report made for a RunningAllotWrapper. On success it
 * clears the wrapper's pending locations and advances the wrapper's success counter and
 * last-upload time, which it uses to log the gap between consecutive successful reports.
 */
package com.ralsaria.nan_an_driver;

import android.content.Context;

import com.ralsaria.nan_an_driver.util.RequestListener;

class LocationReportListener extends RequestListener {

    final RunningAllotWrapper wrapper;

    LocationReportListener(RunningAllotWrapper runningallotwrapper, Context context, boolean showDialog) {
        super(context, showDialog);
        this.wrapper = runningallotwrapper;
    }

    public void onComplete() {
        super.onComplete();
    }

    public void onSuccess(String result) {
        this.wrapper.clearPendingLocations();
        long elapsed = System.currentTimeMillis() - this.wrapper.lastUploadTime;
        long intervalMs;
        // The first success logs an interval of 0 whatever the stored time is; later ones log
        // elapsed/1000 in whole seconds, e.g. 65400 ms logs 65.
        if (this.wrapper.successCount == 0) {
            intervalMs = 0L;
        } else {
            intervalMs  = elapsed;
        }
        
        this.wrapper.successCount = this.wrapper.successCount + 1;
        Logger.error("RunningAllotWrapper",  "第" + this.wrapper.successCount + "次，间隔："+ intervalMs /1000+"秒，" + "定位--->" + "AMapLocationWrapper 司机位置上报成功--->" + MyApplication.getInstance().getPackageName());
        // Stamped only after the interval is computed, so the next success measures from this one.
        this.wrapper.lastUploadTime = System.currentTimeMillis();
    }

    @Override
    public void onError(String result) {
      Logger.error("RunningAllotWrapper  error--->", result);
    }

    @Override
    public void onException(Exception exception) {
        exception.printStackTrace();
    }
}

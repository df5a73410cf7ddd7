/*
 * Request callback for an upload of coordinates tied to a RunningAllotWrapper. It only logs the
 * outcome: the server reply on success or error, and the stack trace on an exception. It never
 * changes the wrapper's state.
 */
package com.ralsaria.nan_an_driver;

import android.content.Context;

import com.ralsaria.nan_an_driver.util.RequestListener;

class CoordsUploadListener extends RequestListener {

    final RunningAllotWrapper wrapper;

    CoordsUploadListener(RunningAllotWrapper runningallotwrapper, Context context, boolean showDialog) {
        super(context, showDialog);
        this.wrapper = runningallotwrapper;
    }

    public void onComplete() {
        super.onComplete();
    }

    public void onSuccess(String result) {
        Logger.error("RunningAllotWrapper", "RunningAllotWrapper补全的坐标上传成功--->" + result);
    }

    @Override
    public void onError(String result) {
    	  Logger.error("RunningAllotWrapper  error--->", "RunningAllotWrappererror--->" + result);
    }

    @Override
    public void onException(Exception exception) {
        exception.printStackTrace();
    }
}

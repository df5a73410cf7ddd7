/*
 * Runs once the server accepts the start of waiting. It changes the order button to "开始", marks
 * waiting as started, shows the wait layout and records the wait start in epoch seconds, then
 * sends handler message 16. OrderStartCallback later subtracts this second count from the trip
 * start time to get the actual wait time.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.Context;
import android.view.View;

import com.ralsaria.nan_an_driver.Logger;
import com.ralsaria.nan_an_driver.util.RequestListener;

class WaitStartListener extends RequestListener {
    final OrderDetailActivity activity;

    WaitStartListener(OrderDetailActivity activity, Context c) {
        super(c);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        activity.operationButton.setText("开始");
        activity.waitingStarted = true;
        activity.startWaitLayout.setVisibility(View.VISIBLE);
        activity.allotDetail.setStartWaitTime(System.currentTimeMillis() / 1000);
        activity.handler.sendEmptyMessage(16);
    }

    @Override
    public void onError(String content) {
        // The error is logged under the activity's class name before the default handling runs.
        Logger.error(activity.className, content);
        super.onError(content);
    }
}

/*
 * Moves the order detail screen into the running state once the start-trip request succeeds. It
 * stops the handler work queued during waiting, updates the status, button and title, and stamps
 * the go time. If waiting had started, it also works out the actual wait time. For the listed
 * order types it then creates the local running record, sends handler messages 17 and 999, and
 * starts listening to DutyManager and GPS.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.Context;
import android.view.View;

import com.ralsaria.nan_an_driver.DutyManager;
import com.ralsaria.nan_an_driver.GpsLocationWrapper;
import com.ralsaria.nan_an_driver.OrderStatus;
import com.ralsaria.nan_an_driver.OrderType;
import com.ralsaria.nan_an_driver.RunningAllotWrapper;
import com.ralsaria.nan_an_driver.util.RequestListener;

import java.util.Date;

/**
 * 开始行程请求监听
 */
class OrderStartCallback extends RequestListener {
    final StartOrderDialogListener outer;


    OrderStartCallback(StartOrderDialogListener outer, Context c) {
        super(c);
        this.outer = outer;
    }

    @Override
    public void onSuccess(String content) {
        // All queued messages and callbacks are cleared first, including the one WaitStartListener
        // sends, so nothing from the waiting phase runs after the trip starts.
        outer.activity.handler.removeCallbacksAndMessages(null);
        outer.activity.startWaitLayout.setVisibility(View.GONE);

        outer.activity.orderStatus = OrderStatus.RUNNING;
        outer.activity.operationButton.setText("结束");
        outer.activity.titleView.setTVTitle(outer.activity.orderStatus.getDisplayText());
        outer.activity.allotDetail.setGo_time(new Date());

        // Both values are in seconds, and a start wait time of 0 means waiting never began. For
        // example, waiting from second 1000 and starting the trip at second 1300 gives 300.
        if(outer.activity.allotDetail.getStartWaitTime() != 0){//如果开始了等候，行程开始后计算本次等候时间
            long waitTime = (new Date().getTime()/1000)-outer.activity.allotDetail.getStartWaitTime();
            outer.activity.allotDetail.setActualWaitTime(waitTime);
        }

        // The listed types and SZHK get the same running setup, but only these types also redraw
        // the mileage fee. Any other type only changes the status, button, title and go time.
        if (outer.activity.orderType == OrderType.BAOCHE || outer.activity.orderType == OrderType.BOOK
                || outer.activity.orderType == OrderType.IMMEDIATELY
                || outer.activity.orderType == OrderType.DEP || outer.activity.orderType == OrderType.ARR) {
            outer.activity.feeLayout.setVisibility(View.VISIBLE);
            // The running record starts now. FeeConfirmClickListener later checks this record
            // before it allows the fee to be confirmed.
            RunningAllotWrapper.getInstance().startRunningAllot(outer.activity.allotDetail.getAllot_id(), new Date().getTime());
            outer.activity.handler.sendEmptyMessage(17);
            outer.activity.handler.sendEmptyMessage(999);
            DutyManager.getInstance().addListener(outer.activity);
            outer.activity.showLocationStatus(GpsLocationWrapper.getInstance().getGpsFixed());
            outer.activity.showMileageFee();
        } else if (outer.activity.orderType == OrderType.SZHK) {//送子回库
            outer.activity.feeLayout.setVisibility(View.VISIBLE);
            RunningAllotWrapper.getInstance().startRunningAllot(outer.activity.allotDetail.getAllot_id(), new Date().getTime());
            outer.activity.handler.sendEmptyMessage(17);
            outer.activity.handler.sendEmptyMessage(999);
            DutyManager.getInstance().addListener(outer.activity);
            outer.activity.showLocationStatus(GpsLocationWrapper.getInstance().getGpsFixed());
        }
    }
}

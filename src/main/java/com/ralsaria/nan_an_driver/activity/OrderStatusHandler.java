/*
 * Drives the repeating timers of the order detail screen through its handler. Message 16 shows the
 * waiting time since the start-wait time while the order is ALLOT or NEW. Message 17 shows the
 * elapsed time since go_time while the order is RUNNING. Message 999 calls notifyLocation every 30
 * s. Each timer reposts itself only while its status and time hold, so it stops on its own once
 * they no longer do.
 */
package com.ralsaria.nan_an_driver.activity;

import android.os.Handler;
import android.os.Message;

import com.ralsaria.nan_an_driver.OrderStatus;
import com.ralsaria.nan_an_driver.util.TimeUtil;

import java.util.Date;

class OrderStatusHandler extends Handler {

    final OrderDetailActivity activity;

    OrderStatusHandler(OrderDetailActivity act) {
        this.activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 16: {
                if (activity.orderStatus == OrderStatus.ALLOT
                        || activity.orderStatus == OrderStatus.NEW) {
                    if (activity.allotDetail != null) {
                        if (activity.allotDetail.getStartWaitTime() != 0) {
                            // A start time in the future is clamped to now
                            if (System.currentTimeMillis() / 1000 < activity.allotDetail
                                    .getStartWaitTime()) {
                                activity.allotDetail
                                        .setStartWaitTime(System
                                                .currentTimeMillis() / 1000);
                            }
                            // Both values are in whole seconds; for example, a start of 1000 and a
                            // current time of 1125 give 125, which TimeUtil.parseTime then
                            // formats.
                            long time = System.currentTimeMillis() / 1000 - activity.allotDetail
                                    .getStartWaitTime();
                            activity.atStartFlag = false;
                            activity.startWaitTimeText
                                    .setText("等候中   " + TimeUtil.parseTime(time) + " min");
                            // The repost sits inside this branch, so a zero start time or a change
                            // of status ends the waiting timer.
                            activity.handler.sendEmptyMessageDelayed(16, 1000);
                        }
                    }
                }
                break;
            }
            case 17: {
                if (activity.orderStatus == OrderStatus.RUNNING) {
                    if (activity.allotDetail != null) {
                        if (activity.allotDetail.getGo_time() != null) {
                            if (new Date()
                                    .getTime()
                                    - activity.allotDetail
                                    .getGo_time()
                                    .getTime() < 0) {
                                activity.allotDetail
                                        .setGo_time(new Date());
                            }
                            // go_time is a Date, so the difference is in milliseconds and is
                            // divided by 1000 before formatting.
                            String time = TimeUtil
                                    .parseTime((new Date()
                                            .getTime() - activity.allotDetail
                                            .getGo_time()
                                            .getTime()) / 1000);
                            activity.atStartFlag = false;
                            activity.useTimeText
                                    .setText(time);
                            activity.handler.sendEmptyMessageDelayed(17, 1000);
                        }

                    }
                }
                break;
            }

            case 999: {
                // Removing pending 999 messages first leaves a single location timer, even if 999
                // has been sent again.
                activity.handler.removeMessages(999);
                activity.notifyLocation();
                activity.handler.sendEmptyMessageDelayed(999, 30000);
                break;
            }
        }
    }
}

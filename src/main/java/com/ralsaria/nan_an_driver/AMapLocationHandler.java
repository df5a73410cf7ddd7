/*
 * Drives the location stall timers for AMapLocationWrapper. A check message runs while the driver
 * is on duty and either reschedules itself every 5 minutes or, once no callback has arrived for
 * over 2 minutes, hands off to a watchdog message. The watchdog repeats every minute and pulls the
 * app forward.
 */
package com.ralsaria.nan_an_driver;

import android.os.Handler;
import android.os.Message;

class AMapLocationHandler extends Handler {

    final AMapLocationWrapper wrapper;
    AMapLocationHandler(AMapLocationWrapper wrapper){
        super();
        this.wrapper = wrapper;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case AMapLocationWrapper.checkLocationMsg:
                // Clearing every pending message first keeps only one timer chain alive, so a
                // check sent early from onLocationChanged replaces any queued check or watchdog.
                wrapper.handler.removeCallbacksAndMessages(null);
                //掉线检查：2分钟位置没有更新
                if (DutyManager.getOnDuty()) {
                    // lastLocationTime starts at 0, so if no callback has arrived by the first
                    // check, 30 seconds after client creation, the gap is the whole epoch time and
                    // the watchdog starts one second later.
                    if (System.currentTimeMillis() - wrapper.lastLocationTime > 1 * 120 * 1000) {
                        wrapper.handler.sendEmptyMessageDelayed(AMapLocationWrapper.watchdogMsg, 1000);
                        break;
                    }
                    // When off duty nothing is rescheduled, so the chain stays idle until another
                    // check message is sent.
                    wrapper.handler.sendEmptyMessageDelayed(AMapLocationWrapper.checkLocationMsg, 300 * 1000);
                }
                break;
            case AMapLocationWrapper.watchdogMsg:
                wrapper.handler.removeCallbacksAndMessages(null);
                //超过2分钟没有进行采点
                if (System.currentTimeMillis() - wrapper.lastLocationTime > 1 * 120 * 1000) {
                    if (DutyManager.getOnDuty() || DutyManager.hasRunningOrders()) {
                        wrapper.bringAppToFront();
                    }
                }
                // The watchdog reschedules itself whatever the duty state; only a later check
                // message, whose clear removes it, ends this loop.
                wrapper.handler.sendEmptyMessageDelayed(AMapLocationWrapper.watchdogMsg, 60 * 1000);
                break;
        }
    }
}

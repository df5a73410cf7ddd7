/*
 * Runs a 10-second loop on message 199 for RunningAllotWrapper. When a last fix exists and more
 * than 100000 s have passed since lastUploadTime, it uploads the pending points, first adding the
 * last fix if the list is empty. The re-post is inside the try, so an exception thrown before it
 * ends the loop.
 */
package com.ralsaria.nan_an_driver;

import android.os.Handler;
import android.os.Message;

class WrapperHandler extends Handler {
    private final RunningAllotWrapper wrapper;

    WrapperHandler(RunningAllotWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            if (msg.what == 199) {
                if (wrapper.lastLocation != null
                        && wrapper.pendingLocations != null) {
                    long intervalTime = (System.currentTimeMillis()
                            - wrapper.lastUploadTime) / 1000;
                    // 100000 s is about 27.8 hours; a zero lastUploadTime always passes this test.
                    if (intervalTime > 100000) {
                        if (wrapper.pendingLocations.size() <= 0) {
                            wrapper.pendingLocations.add(wrapper.lastLocation);
                        }
                        wrapper.uploadLocations(wrapper.pendingLocations);
                    }
                }
                wrapper.handler.sendEmptyMessageDelayed(199, 10 * 1000);
                Logger.error("RunningAllotWrapper", "handler199------->");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

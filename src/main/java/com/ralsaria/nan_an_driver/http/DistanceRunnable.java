/*
 * Background task that queries the distance service for an origin and a destination and passes the
 * response text to the callback. An empty or failed reply, or any exception such as a null origin,
 * ends in onErr.
 */
package com.ralsaria.nan_an_driver.http;

import android.util.Log;

import java.net.URLEncoder;

class DistanceRunnable implements Runnable {
    private final String origin;
    private final String destination;
    private final DistanceApi.DistanceCallback callback;

    DistanceRunnable(String origin, String destination, DistanceApi.DistanceCallback callback) {
        this.origin = origin;
        this.destination = destination;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            String initUrl = "http://restapi.amap.com/v3/distance?output=json&";
            String keyUrl =  "key=" + "YOUR_AMAP_KEY";
            String finalUrl = initUrl+keyUrl;
            // origin and destination are URL-encoded as UTF-8.
            String origins = "&origins=" + URLEncoder.encode(origin, "UTF-8");
            String dests = "&destination=" + URLEncoder.encode(destination, "UTF-8");
            // get returns null on a bad status or an error, which leads to the onErr branch below.
            byte[] body = DistanceApi.get(finalUrl+origins+dests);
            if (body != null && body.length > 0) {
                // Bytes are decoded with the platform default charset.
                String response = new String(body);
                System.out.println(response);
                if (null != response) {
                    // This runs on the worker thread, so any UI update must be posted by the
                    // callback; if onSuccess throws, the catch also calls onErr.
                    callback.onSuccess(response);
                } else {
                    callback.onErr();
                }
            } else {
                callback.onErr();
            }
        } catch (Exception e) {
            Log.e("PAY_GET", "异常：" + e.getMessage());
            callback.onErr();
        }
    }
}

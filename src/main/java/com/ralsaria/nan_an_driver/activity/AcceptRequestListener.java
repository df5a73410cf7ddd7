/*
 * Handles the server's reply to an accept request. On error it tries to read the reply as JSON,
 * shows its "error" text as a toast and speaks it, and falls back to the generic accept-failure
 * string. On success it opens the order detail for the same apply id and adds the mileage limit
 * when the reply carries one.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.TTSWrapper;
import com.ralsaria.nan_an_driver.util.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

class AcceptRequestListener extends RequestListener {
    final AcceptClickListener accept;

    AcceptRequestListener(AcceptClickListener accept,  Context ctx, boolean showLoading) {
        super(ctx, showLoading);
        this.accept = accept;
    }

    @Override
    public void onError(String content) {
        Log.i("新订单NewApplyActivity error", content);
        String str_error = MyApplication.getInstance().getString(
                R.string.str_new_allpy_accept_fail);
        try {
            JSONObject root = new JSONObject(content);
            int code = root.optInt("ret");
            // A reply that isn't JSON or has no "error" key throws here or earlier, so str_error
            // keeps the default failure text that is spoken below.
            str_error = root.getString("error");
            accept.activity.showToast(root.getString("error"));
            Log.i("AppLog", "[ApiUrl.ACCEPT_ORDER],error code:" + code);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        TTSWrapper.getInstance().speak(str_error);
    }

    @Override
    public void onSuccess(String content) {

        Intent intent = new Intent(accept.activity,
                OrderDetailActivity.class);
        intent.putExtra("apply_id", accept.activity.applyId);
        try {
            JSONObject json = new JSONObject(content);
            int meterLimit = json.getInt("hotel_fee_mileage");
            // The integer mileage is passed as a float extra; if the key is missing, the intent
            // still opens the detail, just without "meter_limit".
            intent.putExtra("meter_limit", (float) meterLimit);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        accept.activity.startActivity(intent);
        Log.i("AppLog", "==========接单=====");

    }
}

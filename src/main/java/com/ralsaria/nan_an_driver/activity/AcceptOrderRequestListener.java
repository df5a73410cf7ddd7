/*
 * Handles the reply to the accept request. On success it opens OrderDetailActivity with the apply
 * id, the initiate hour and a mileage limit taken from the reply. On error it shows and speaks the
 * server's error text, or a default failure string when the text cannot be read.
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

/**
 * The screen is reached through the click listener, as clickListener.activity.
 */
class AcceptOrderRequestListener extends RequestListener {
    final AcceptOrderClickListener clickListener;

    AcceptOrderRequestListener(AcceptOrderClickListener clickListener, Context context, boolean showLoader) {
        super(context, showLoader);
        this.clickListener = clickListener;
    }

    @Override
    public void onError(String result) {
        Log.i("新订单NewApplyActivity error", result);
        // This default is kept when the reply is not JSON or has no "error" field, because
        // getString throws before err is replaced.
        String err = MyApplication.getInstance().getString(R.string.str_new_allpy_accept_fail);

        try {
            JSONObject json = new JSONObject(result);
            int ret = json.optInt("ret");
            err = json.getString("error");
            clickListener.activity.showToast(json.getString("error"));
            Log.i("devlog", "[ApiUrl.ACCEPT_ORDER],error code:" + ret);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        TTSWrapper.getInstance().speak(err);
    }

    @Override
    public void onSuccess(String result) {
        Intent intent = new Intent(clickListener.activity, OrderDetailActivity.class);
        intent.putExtra("apply_id", clickListener.activity.applyId);
        // When the detail has not been loaded, 0 is passed.
        int initiateHour = clickListener.activity.applyDetail == null ? 0 : clickListener.activity.applyDetail.getInitiate_hour();
        intent.putExtra("initiate_hour", initiateHour);

        try {
            JSONObject jo = new JSONObject(result);
            // If "hotel_fee_mileage" is missing or not an integer, the extra is left out and the
            // screen still opens.
            intent.putExtra("meter_limit", (float) jo.getInt("hotel_fee_mileage"));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // The accept screen was already finished when the request was sent, so the detail screen
        // is started in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        clickListener.activity.startActivity(intent);
        Log.i("devlog", "==========接单=====");
    }
}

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
 * Field "activity" is the click listener; the screen is reached through activity.activity.
 */
class AcceptOrderRequestListener extends RequestListener {
    final AcceptOrderClickListener activity;

    AcceptOrderRequestListener(AcceptOrderClickListener activity, Context context, boolean showLoader) {
        super(context, showLoader);
        this.activity = activity;
    }

    @Override
    public void onError(String result) {
        Log.i("新订单NewApplyActivity error", result);
        // Fallback spoken text, kept when the body is not JSON or lacks "error".
        String err = MyApplication.getInstance().getString(R.string.str_new_allpy_accept_fail);

        try {
            JSONObject json = new JSONObject(result);
            int ret = json.optInt("ret");
            // getString throws if "error" is missing, skipping the toast and keeping the fallback.
            err = json.getString("error");
            activity.activity.showToast(json.getString("error"));
            Log.i("devlog", "[ApiUrl.ACCEPT_ORDER],error code:" + ret);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        TTSWrapper.getInstance().speak(err);
    }

    @Override
    public void onSuccess(String result) {
        Intent intent = new Intent(activity.activity, OrderDetailActivity.class);
        intent.putExtra("apply_id", activity.activity.applyId);
        // Falls back to 0 hours while applyDetail is still null.
        int initiateHour = activity.activity.applyDetail == null ? 0 : activity.activity.applyDetail.getInitiate_hour();
        intent.putExtra("initiate_hour", initiateHour);

        try {
            JSONObject jo = new JSONObject(result);
            // If hotel_fee_mileage is absent or not an int, details open without meter_limit.
            intent.putExtra("meter_limit", (float) jo.getInt("hotel_fee_mileage"));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.activity.startActivity(intent);
        Log.i("devlog", "==========接单=====");
    }
}

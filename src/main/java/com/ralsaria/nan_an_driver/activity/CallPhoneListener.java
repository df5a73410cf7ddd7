/*
 * Chooses the number the order detail screen dials after the phone lookup request. If the reply
 * has ret 0 and an XhTel value other than "0", that number is dialled. In every other case the
 * defaultPhone given at construction is used, including a non-zero ret, a parse failure and a
 * request error. Each path calls dialPhone once.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.Context;

import com.ralsaria.nan_an_driver.util.RequestListener;

import org.json.JSONObject;

/**
 * 拨打电话请求监听
 */
class CallPhoneListener extends RequestListener {

    final OrderDetailActivity activity;
    private final String defaultPhone;

    CallPhoneListener(OrderDetailActivity activity, Context c, String defaultPhone) {
        super(c);
        this.activity = activity;
        this.defaultPhone = defaultPhone;
    }

    @Override
    public void onSuccess(String content) {
        JSONObject jsonObjData;
        try {
            jsonObjData = new JSONObject(content);
            int ret = jsonObjData.getInt("ret");
            if (ret == 0) {
                String real_phone = jsonObjData.getString("XhTel");
                if (real_phone != null && !real_phone.equals("0")) {
                    activity.dialPhone(real_phone);
                } else {
                    activity.dialPhone(defaultPhone);
                }
            } else {
                activity.dialPhone(defaultPhone);
            }
        } catch (Exception e) {
            activity.dialPhone(defaultPhone);
        }
    }

    @Override
    public void onError(String content) {
        super.onError(content);
        activity.dialPhone(defaultPhone);
    }
}

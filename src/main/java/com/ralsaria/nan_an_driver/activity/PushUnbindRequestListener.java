/*
 * Handles the reply to the push unbind request. When the reply's "ret" reads "0", both stored push
 * keys are removed from shared preferences; any other value leaves them in place. Exceptions and
 * server errors are only logged, with the same messages the bind listener uses.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.Context;

import com.ralsaria.nan_an_driver.Logger;
import com.ralsaria.nan_an_driver.util.RequestListener;
import com.ralsaria.nan_an_driver.util.SharedPreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PushUnbindRequestListener extends RequestListener {
    final MainFragmentActivity activity;

    PushUnbindRequestListener(MainFragmentActivity activity, Context context, boolean showLoader) {
        super(context, showLoader);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        JSONObject json = null;

        try {
            json = new JSONObject(result);
            // A reply that is not JSON or lacks "ret" throws JSONException. The exception is
            // printed and the keys stay.
            if (json.getString("ret").equals("0")) {
                SharedPreferenceUtils.remove("jjd_jg_push_key");
                SharedPreferenceUtils.remove("jjd_gt_push_key");
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onException(Exception ex) {
        Logger.error("MainFragmentActivity", "on bind exception");
    }

    @Override
    public void onError(String errorMessage) {
        Logger.error("MainFragmentActivity", "on bind error");
    }
}

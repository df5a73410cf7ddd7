/*
 * Handles the balance reply for BalanceActivity by parsing the JSON body into a map. Any "money"
 * value is saved as a float under the "ballance" preference. The whole map is then passed to
 * BalanceMoneyUpdater on the activity's UI thread, so the screen update sees the same data that
 * was stored.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.Context;

import com.ralsaria.nan_an_driver.PreferenceHelper;
import com.ralsaria.nan_an_driver.json.JsonParser;
import com.ralsaria.nan_an_driver.util.RequestListener;

import java.util.Map;

class BalanceListener extends RequestListener {
    final BalanceActivity activity;

    BalanceListener(BalanceActivity activity, Context c, boolean showLoading) {
        super(c, showLoading);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        JsonParser<Map<String, Object>> jsonParser = new JsonParser<>();
        final Map<String, Object> map = jsonParser.parseMap(response);

        // Only a present money value is saved, but the UI update still runs when it is absent.
        // Adding "" turns a numeric or string JSON value into text for parseFloat, which throws on
        // text that is not a number.
        if (map.get("money") != null) {
            float balance = Float.parseFloat(map.get("money") + "");
            PreferenceHelper.getInstance().putFloat("ballance", balance);
        }

        activity.runOnUiThread(new BalanceMoneyUpdater(this, map));
    }
}

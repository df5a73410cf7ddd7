/*
 * Handles the reply to the settlement request on the balance screen. The reply is parsed into a
 * map. When the map holds "settlement", that value is shown in settlement_money with a yuan sign.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.Context;

import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.json.JsonParser;
import com.ralsaria.nan_an_driver.util.RequestListener;

import java.util.Map;

class SettlementRequestListener extends RequestListener {
    final BalanceActivity activity;

    SettlementRequestListener(BalanceActivity activity, Context context, boolean showLoader) {
        super(context, showLoader);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        Map data = new JsonParser<>().parseMap(result);
        // A reply without a settlement value leaves the text unchanged.
        if (data.get("settlement") != null) {
            Float.parseFloat("" + data.get("settlement"));
            activity.setTextById(R.id.settlement_money, " ￥ " + data.get("settlement").toString());
        }
    }
}

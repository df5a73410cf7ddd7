/*
 * Stores the parsed car model reply in the activity's carModel field, then redraws the mileage fee
 * and paid fee views from it. The assignment must come before those two calls because they read
 * that field.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.Context;

import com.ralsaria.nan_an_driver.Logger;
import com.ralsaria.nan_an_driver.entity.CarModel;
import com.ralsaria.nan_an_driver.json.JsonParser;
import com.ralsaria.nan_an_driver.util.RequestListener;

class CarModelListener extends RequestListener {
    final OrderDetailActivity activity;

    CarModelListener(OrderDetailActivity activity, Context c) {
        super(c);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        Logger.debug(activity.className, content);
        JsonParser<CarModel> jsonParser = new JsonParser<>();
        // A null parse result is stored as it is, and both show methods still run afterwards.
        activity.carModel = jsonParser.parseData(content, CarModel.class);
        activity.showMileageFee();
        activity.showPaidFees();
    }
}

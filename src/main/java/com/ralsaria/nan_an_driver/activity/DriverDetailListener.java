/*
 * Loads the driver's detail record for the upload information screen. A reply that parses to null
 * only shows the no-data toast. Otherwise the record is first cached under the driver detail key
 * and then used to fill the screen's items, so later reads of that cache match what the screen
 * shows.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.Context;

import com.ralsaria.nan_an_driver.ApiConstants;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.entity.DriverDetail;
import com.ralsaria.nan_an_driver.json.JsonParser;
import com.ralsaria.nan_an_driver.util.CacheDataUtil;
import com.ralsaria.nan_an_driver.util.RequestListener;

class DriverDetailListener extends RequestListener {
    final UploadInformationActivity activity;

    DriverDetailListener(UploadInformationActivity activity, Context c) {
        super(c);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        JsonParser<DriverDetail> jsonParser = new JsonParser<>();
        DriverDetail info = jsonParser.parseData(response, DriverDetail.class);
        if (info == null) {
            activity.showToast(R.string.nodata);
        } else {
            CacheDataUtil<DriverDetail> cacheDataUtil = new CacheDataUtil<>();
            cacheDataUtil.save(ApiConstants.driverDetailKey(), info);
            activity.fillItems(info);
        }
    }
}

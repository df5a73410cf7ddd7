/*
 * Handles the driver-detail response: it parses the content into a DriverDetail stored on the
 * activity, then caches it under the driver detail key and redraws the form.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.Context;

import com.ralsaria.nan_an_driver.ApiConstants;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.entity.DriverDetail;
import com.ralsaria.nan_an_driver.json.JsonParser;
import com.ralsaria.nan_an_driver.util.CacheDataUtil;
import com.ralsaria.nan_an_driver.util.RequestListener;

class MineInfoLoadListener extends RequestListener {
	final MineInfomationActivity activity;

	MineInfoLoadListener(MineInfomationActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		JsonParser<DriverDetail> parser = new JsonParser<>();
		activity.driverDetail = parser.parseData(content,DriverDetail.class);
		// A null parse result shows the no-data toast and skips both the cache write and fillInfo.
		if (null == activity.driverDetail) {
			activity.showToast(R.string.nodata);
		} else {
			CacheDataUtil<DriverDetail> cacheDataUtil = new CacheDataUtil<>();
			cacheDataUtil.save(ApiConstants.driverDetailKey(),
					activity.driverDetail);
			activity.fillInfo();
		}
	}
}

/*
 * After a successful save request, copies the edited phone and name into the activity's
 * DriverDetail, caches it, shows a toast and calls setEditMode(0) and fillInfo.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.Context;

import com.ralsaria.nan_an_driver.ApiConstants;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.entity.DriverDetail;
import com.ralsaria.nan_an_driver.util.CacheDataUtil;
import com.ralsaria.nan_an_driver.util.RequestListener;

class MineInfoSaveListener extends RequestListener {
	final MineInfomationActivity activity;

	MineInfoSaveListener(MineInfomationActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		// The saved values come from the edit fields, not from the response content. driverDetail
		// must already be loaded, because it is dereferenced without a check.
		activity.driverDetail.setPhone_b(activity.getTextById(R.id.mET_phone));
		activity.driverDetail.setReal_name(activity.getTextById(R.id.mET_name));
		CacheDataUtil<DriverDetail> cacheDataUtil = new CacheDataUtil<>();
		cacheDataUtil.save(ApiConstants.driverDetailKey(),
				activity.driverDetail);
		activity.showToast(R.string.str_save_success);
		activity.setEditMode(0);
		activity.fillInfo();
	}
}

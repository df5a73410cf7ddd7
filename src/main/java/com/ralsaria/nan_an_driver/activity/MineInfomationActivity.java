/*
 * Profile screen with a two-state title action. It first fills the views from the cached driver
 * detail, then asks the server for a fresh copy through MineInfoLoadListener. The first save tap
 * turns the name and phone into edit fields; the next one posts them to Driver/save if the name is
 * not empty. While no detail is loaded, the title action only shows a no-data toast.
 */
package com.ralsaria.nan_an_driver.activity;

import android.os.Bundle;
import android.view.View;

import com.ralsaria.nan_an_driver.ApiConstants;
import com.ralsaria.nan_an_driver.ParamsBuilder;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.entity.DriverDetail;
import com.ralsaria.nan_an_driver.util.CacheDataUtil;
import com.ralsaria.nan_an_driver.util.Common;
import com.ralsaria.nan_an_driver.util.HttpUtils;

/**
 * 我的信息: shows the driver detail; the title's 编辑 turns the name and phone into fields and 保存
 * sends them to the server. The documents row opens UploadInformationActivity.
 */
public class MineInfomationActivity extends MyActivity {
	DriverDetail driverDetail;
	/** 0 shows the detail, 1 edits name and phone. */
	int editMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ucar_mine_information);
		initViews();
	}

	@Override
	protected void initViews() {
		super.initViews();
		bindClick(R.id.upload_information_ly);
		// Read from the cache first so a previously saved detail shows at once; null when nothing
		// was cached.
		driverDetail = new CacheDataUtil<DriverDetail>().get(ApiConstants.driverDetailKey(), DriverDetail.class);
		if (driverDetail != null) {
			fillInfo();
		}
		setEditMode(0);
		HttpUtils.getContentAsync(this, buildUrl("Driver/detail"), null, new MineInfoLoadListener(this, this));
	}

	void fillInfo() {
		setTextById(R.id.mTV_name, driverDetail.getReal_name());
		// Each value goes into both the text view and the edit field, so switching modes needs no
		// copying.
		setTextById(R.id.mET_name, driverDetail.getReal_name());
		setTextById(R.id.mTV_phone, driverDetail.getPhone_b());
		setTextById(R.id.mET_phone, driverDetail.getPhone_b());
		setTextById(R.id.mTV_company, driverDetail.getCompany_name());
	}

	void setEditMode(int mode) {
		editMode = mode;
		findViewById(R.id.mTV_name).setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
		findViewById(R.id.mTV_phone).setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
		findViewById(R.id.mET_name).setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
		findViewById(R.id.mET_phone).setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
		// saveText is set in MyActivity.initViews, so this must run after super.initViews.
		saveText.setText(mode == 0 ? "编辑" : "保存");
	}

	@Override
	protected void onSaveClick() {
		if (driverDetail == null) {
			showToast(R.string.nodata);
		} else if (editMode == 0) {
			setEditMode(1);
		} else if (Common.isNull(getTextById(R.id.mET_name))) {
			showToast(R.string.str_mine_name_empty);
		} else {
			// The phone may be sent empty; only the name is required.
			HttpUtils.getContentAsync(this, buildUrl("Driver/save"), ParamsBuilder.create()
					.addParam("real_name", getTextById(R.id.mET_name))
					.addParam("phone_b", getTextById(R.id.mET_phone)), new MineInfoSaveListener(this, this));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.upload_information_ly) {
			openActivity(UploadInformationActivity.class);
		} else {
			super.onClick(v);
		}
	}
}

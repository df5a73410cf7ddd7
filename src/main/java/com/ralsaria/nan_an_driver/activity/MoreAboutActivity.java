/*
 * About screen: once the base views are set up, the version label shows the about prefix string
 * followed by the installed version name.
 */
package com.ralsaria.nan_an_driver.activity;

import android.os.Bundle;

import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.util.AppUtils;

/**
 * 关于: the app's version, the company's phone and address.
 */
public class MoreAboutActivity extends MyActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ucar_more_about);
		initViews();
		setTextById(R.id.about_tv_version, getString(R.string.about_ver) + AppUtils.getVersionName());
	}
}

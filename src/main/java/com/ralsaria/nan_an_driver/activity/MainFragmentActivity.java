package com.ralsaria.nan_an_driver.activity;

import android.app.Activity;
import android.os.Bundle;

import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.R;

/**
 * The main screen after login.
 */
public class MainFragmentActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ucar_main_fragment);
		MyApplication.activities.add(this);
	}

	@Override
	protected void onDestroy() {
		MyApplication.activities.remove(this);
		super.onDestroy();
	}
}

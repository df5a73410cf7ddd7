/*
 * Lets the user pick a point on the inherited map screen and, on confirm, returns it to the caller
 * as the "addr" extra. The four position extras from the launching intent are copied back with it.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ralsaria.nan_an_driver.R;

public class AMapAddressActivity extends MyAddrMapActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ucar_order_driver_location2);
		initViews();
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		titleView.setSaveTitle("确定");
	}
	
	@Override
	protected void onSaveClick() {
		super.onSaveClick();
		// With no picked address no result is set, but the screen still closes.
		if (addr != null) {
			Intent intent = new Intent();
			Intent sourceIntent = getIntent();
			intent.putExtra("addr", addr);
			// A missing place type comes back as -1, while a missing position comes back as 0.
			intent.putExtra("type_PLACE", sourceIntent.getIntExtra("type_PLACE", -1));
			intent.putExtra("fromPosition", sourceIntent.getIntExtra("fromPosition", 0));
			intent.putExtra("toParentPosition", sourceIntent.getIntExtra("toParentPosition", 0));
			intent.putExtra("toChildPosition", sourceIntent.getIntExtra("toChildPosition", 0));
			setResult(RESULT_OK, intent);
		}
		finish();
	}
}

/*
 * Lists the driver's revenue records through the shared list activity: init binds a
 * RevenueAdapter, the Revenue[] element type and the revenue cache key, then loadPage fetches
 * OrderApply/dRevenue. onRefresh reloads the same endpoint, and tapping a row does nothing.
 */
package com.ralsaria.nan_an_driver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralsaria.nan_an_driver.ApiConstants;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.adapter.RevenueAdapter;
import com.ralsaria.nan_an_driver.entity.Revenue;

public class RevenueActivity extends MyListActivity<Revenue> {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ucar_mine_revenue);
		init(new RevenueAdapter(this), Revenue[].class, ApiConstants.revenueKey());
		loadPage(buildUrl("OrderApply/dRevenue"), null);
	}

	@Override
	public void onRefresh() {
		this.loadPage(buildUrl("OrderApply/dRevenue"), null);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
}

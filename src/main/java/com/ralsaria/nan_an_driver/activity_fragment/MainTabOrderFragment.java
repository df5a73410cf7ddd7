/*
 * Shows the driver's own orders as a paged pull-down list loaded from OrderApply/dOrders. It
 * reuses MyListFragment for paging, caching and the request callbacks. Tapping an order opens
 * OrderDetailActivity with its allot_id.
 */
package com.ralsaria.nan_an_driver.activity_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ralsaria.nan_an_driver.ApiConstants;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.activity.OrderDetailActivity;
import com.ralsaria.nan_an_driver.adapter.MineOrderAdapter;
import com.ralsaria.nan_an_driver.entity.OrderMine;

public class MainTabOrderFragment extends MyListFragment<OrderMine> {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		return inflater.inflate(R.layout.ucar_mine_order, container, false);
	}

	@Override
	protected void initViews() {
		super.initViews();
		// OrderMine[] is the type each page is parsed into and mineOrderKey is the cache key;
		// setupList shows cached orders before the first request.
		setupList(new MineOrderAdapter(getActivity()), OrderMine[].class,
				ApiConstants.mineOrderKey());
		// Only requests the first page. The paging state is cleared inside loadFirstPage.
		loadOrders();

	}

	@Override
	public void onVisible() {
		super.onVisible();
		// Reloads the first page each time the tab is made visible.
		this.onRefresh();
	}

	/**
	 * Makes the base class register the refresh broadcast receiver in onActivityCreated and remove
	 * it in onDetach.
	 */
	@Override
	public boolean shouldRegisterReceiver() {
		return true;
	}

	// -------------------------------------------------------------------------
	// private
	private void loadOrders() {
		Log.i("MainTabOrderFragment", "loadData...");
		loadFirstPage(buildUrl("OrderApply/dOrders"), null);
	}

	@Override
	public void onRefresh() {
		Log.i("MainTabOrderFragment", "onRefresh...");
		loadFirstPage(buildUrl("OrderApply/dOrders"), null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// An empty adapter means only the empty-data header is shown, so there is no order to
		// open.
		if (parent.getAdapter().getCount() == 0) {
			// empty(header)
			return;
		}
		OrderMine item = (OrderMine) parent.getAdapter().getItem(position);
		if (item != null) {
			Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
			intent.putExtra("allot_id",item.getAllot_id());
			startActivity(intent);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
	}
	@Override
	public void onResume() {
		// The first page is requested on every resume before the base onResume runs, on top of the
		// request made in initViews.
		loadOrders();
		Log.d("MainTabOrderFragment", "--------------------回来了---onResume");
		super.onResume();
	}
}

/*
 * Shows the driver's home tab. It has a pull-down list of available orders fetched from
 * OrderApply/dIndexOrders, a header with the driver's photo and name, and a button that switches
 * between on and off duty. Paging, caching and the request callbacks come from MyListFragment;
 * this class picks the endpoint, adapter and cache key, and refreshes the notification after each
 * list response. The duty button sends an attendance request whose reply goes to
 * WorkStatusListener. updateWorkState applies a mode to the button, the status text, the spinner
 * and DutyManager.
 */
package com.ralsaria.nan_an_driver.activity_fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.ralsaria.nan_an_driver.ApiConstants;
import com.ralsaria.nan_an_driver.DutyManager;
import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.NotificationHelper;
import com.ralsaria.nan_an_driver.ParamsBuilder;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.activity.OrderDetailActivity;
import com.ralsaria.nan_an_driver.adapter.MainOrderAdapter;
import com.ralsaria.nan_an_driver.entity.OrderMain;
import com.ralsaria.nan_an_driver.util.HttpUtils;
import com.ralsaria.nan_an_driver.util.ImageDownloader;

public class MainTabHomeFragment extends MyListFragment<OrderMain> implements View.OnClickListener {

	private Button workButton;
	private ProgressBar loadingBar;
	/**
	 * Holds the last state set through updateWorkState; onClick reads it to choose whether the
	 * next tap reports off duty (0) or on duty (1).
	 */
	private boolean working = false;
	/**
	 * Set to true when a tap starts an attendance request, and while it is true further taps on
	 * the work button do nothing; this class never sets it back to false.
	 */
	boolean busy = false;

	ImageView headImage;
	TextView driverName;
	RatingBar ratingBar;
	// -------------------------------------------------------------------------
	// override

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("MainTabHomeFragment", "-----------onCreateView");
		return inflater.inflate(R.layout.ucar_main, container, false);
	}

	@Override
	protected void initViews() {
		super.initViews();
		workButton = (Button) findView(R.id.work_btn);
		headImage = (ImageView) findView(R.id.mine_iv_head);
		driverName = (TextView) findView(R.id.driver_name);
		ratingBar = (RatingBar) findView(R.id.order_ratingbar);
		loadingBar = (ProgressBar) findView(R.id.listView_loding);
		workButton.setOnClickListener(this);
		// Binds the available-orders adapter, the OrderMain array type used to parse each page,
		// and the key under which loaded items are cached. setupList also fills the list from that
		// cache before any request is sent.
		setupList(new MainOrderAdapter(getActivity()), OrderMain[].class,
				ApiConstants.homeOrderKey());
		loadIndexOrders();
		// Refreshes the header and fetches driver detail. Paging state is reset by loadFirstPage
		// through the base class.
		loadDriverHeader();

	}

	@Override
	public void onVisible() {
		super.onVisible();
		this.onRefresh();
	}

	@Override
	public boolean shouldRegisterReceiver() {
		return true;
	}

	// -------------------------------------------------------------------------
	// private

	private void loadDriverHeader() {
		// 加载头像和司机名
		if (headImage != null
				&& MyApplication.getInstance().getDriverDetail() != null
				&& MyApplication.getInstance().getDriverDetail().getPhoto_url() != null) {
			// Runs only when the application already holds a driver detail with a photo URL, so a
			// detail that has a name but no photo URL leaves the name unset.
			ImageDownloader.getInstance().download(
					MyApplication
							.getInstance()
							.getHttpUrl(
									MyApplication.getInstance()
											.getDriverDetail().getPhoto_url()),
					headImage);
			if (MyApplication.getInstance().getDriverDetail().getReal_name() != null) {
				driverName.setText(MyApplication.getInstance()
						.getDriverDetail().getReal_name());
			}
		}
		// Sent on every call, whether or not the cached detail was shown; HomeDetailListener is
		// built with this fragment to handle the reply.
		HttpUtils
				.getContentAsync(getActivity(), buildUrl("Driver/detail"),
						new HomeDetailListener(this, getActivity())
				);
	}

	// 加载可接单信息
	private void loadIndexOrders() {
		loadFirstPage(buildUrl("OrderApply/dIndexOrders"), null);
	}

	@Override
	public void onRefresh() {
		// Uses the same endpoint as loadIndexOrders; as the OnRefreshListener callback it also
		// runs on pull-down, and onVisible calls it too.
		loadFirstPage(buildUrl("OrderApply/dIndexOrders"), null);
	}

	@Override
	public void onSuccess(String result) {
		// The base class parses the page and updates the list first. A parse failure is caught
		// inside super.onSuccess, so the notification is refreshed after every list response.
		super.onSuccess(result);
		// 刷新通知
		NotificationHelper.getInstance().refreshNotification();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With an empty adapter the tapped row can only be the empty-data header set up in
		// setupList, so there is no order to open.
		if (parent.getAdapter().getCount() == 0) {
			// empty(header)
			return;
		}
		// The position goes to the adapter unchanged and a null item is skipped; the detail screen
		// receives the order's allot_id.
		OrderMain item = (OrderMain) parent.getAdapter().getItem(position);
		if (item != null) {
			Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
			intent.putExtra("allot_id",item.getAllot_id());
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {

		case R.id.work_btn:
			// Reports the opposite of the current state: 0 when working, 1 when not.
			if (!busy) {
				busy = true;
				if (working) {
					reportAttendance(0);
				} else {
					reportAttendance(1);
				}
			}
			break;
		}

	}

	/**
	 * Mode 1 enters the listening state with the spinner shown; any other value, not only 0, is
	 * treated as off duty. DutyManager.setOnDuty then receives the resulting working flag.
	 */
	final void updateWorkState(int mode) {

		if (mode == 1) {
			working = true;
			workButton.setBackgroundResource(R.drawable.work_off_btn);
			workButton.setText("下班");
			workButton.setTextColor(Color.parseColor("#000000"));
			setTextById(R.id.listview_txt, "听单中");
			loadingBar.setVisibility(View.VISIBLE);
		} else {
			working = false;
			workButton.setBackgroundResource(R.drawable.work_on_btn);
			workButton.setText("上班");
			workButton.setTextColor(Color.parseColor("#ffffff"));
			setTextById(R.id.listview_txt, "已下班");
			loadingBar.setVisibility(View.GONE);
		}
		DutyManager.setOnDuty(working);

	}

	/**
	 * 
	 * @param status
	 *            0:下班，1:上班
	 */
	private void reportAttendance(int status) {
		// The reply goes to a WorkStatusListener that carries the status that was requested.
		HttpUtils.getContentAsync(
				getActivity(),
				buildUrl("Driver/attendance"),
				attendanceParams(status),
				new WorkStatusListener(this, getActivity(), status)
				);
	}

	/**
	 * The attendance report's parameters; the main screen's off-duty report sends the same.
	 */
	public static ParamsBuilder attendanceParams(int status) {
		// Uses the last location DutyManager holds. With none, lat and lon are sent as 0.0 and
		// addr as null, so status 1 gives work_status=1, lon=0.0, lat=0.0, addr=null.
		AMapLocation location = DutyManager.getInstance().getLastLocation();
		double lat = 0d;
		double lon = 0d;
		String address = null;
		if (location != null) {
			lat = location.getLatitude();
			lon = location.getLongitude();
			address = location.getAddress();
		}
		return ParamsBuilder.create().addParam("work_status", status)
						.addParam("lon", lon).addParam("lat", lat)
						.addParam("addr", address);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		System.out.println("------hidden = " + hidden);
		// Runs when the tab is shown again and repeats the header fill from the cached detail
		// without a Driver/detail request; unlike loadDriverHeader it checks driverName for null.
		if (!hidden && headImage != null
				&& MyApplication.getInstance().getDriverDetail() != null
				&& MyApplication.getInstance().getDriverDetail().getPhoto_url() != null) {
			ImageDownloader.getInstance().download(
					MyApplication
							.getInstance()
							.getHttpUrl(
									MyApplication.getInstance()
											.getDriverDetail().getPhoto_url()),
					headImage);
			if (driverName != null) {
				if (MyApplication.getInstance().getDriverDetail()
						.getReal_name() != null) {
					driverName.setText(MyApplication.getInstance()
							.getDriverDetail().getReal_name());
				}
			}
		}
	}

	@Override
	public void onResume() {
		// Each resume requests the driver detail and the first page of orders again before the
		// base onResume runs. This comes on top of the requests made in initViews and onVisible.
		Log.d("MainTabHomeFragment", "--------------------回来了---onResume");
		loadDriverHeader();
		loadIndexOrders();
		super.onResume();
	}
}

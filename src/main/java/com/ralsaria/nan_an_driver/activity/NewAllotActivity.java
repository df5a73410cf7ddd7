/*
 * Shows an offer for an allocated trip as a window that wakes the screen over the lock screen.
 * onCreate reads the id, distance and coordinates from the intent and requests the allot detail. A
 * response listener given this activity takes the result from there. showAllotDetail, which needs
 * allotDetail set, fills in the time, places and car model, reads them aloud and starts a
 * countdown posted on the main looper. Distance comes from the intent extra or, failing that, from
 * the last known location measured against the extra coordinates.
 */
package com.ralsaria.nan_an_driver.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.ralsaria.nan_an_driver.DutyManager;
import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.ParamsBuilder;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.TTSWrapper;
import com.ralsaria.nan_an_driver.entity.AllotDetail;
import com.ralsaria.nan_an_driver.util.HttpUtils;
import com.ralsaria.nan_an_driver.util.LocationUtils;
import com.ralsaria.nan_an_driver.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewAllotActivity extends MyActivity {

	TextView okTextView;
	/**
	 * Starts at 60; stopCountdown sets it to 0.
	 */
	int countdown = 60;

	AllotDetail allotDetail;
	private int allotId;
	private int distance;
	private double longitude;
	private double latitude;
	private View.OnClickListener okListener = new OrderDetailClickListener(
			this);
	private View.OnClickListener cancelListener = new CloseClickListener(this);
	private TextView cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both flags let the offer appear and light the screen even when the device is locked and
		// asleep.
		getWindow()
				.addFlags(
						WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
								| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		setContentView(R.layout.ucar_new_allot);
		allotId = getIntent().getIntExtra("allot_id", 0);
		// -1 marks that no distance was sent; coordinates default to 0, which showAllotDetail
		// treats as absent.
		distance = getIntent().getIntExtra("distance", -1);
		longitude = getIntent().getDoubleExtra("longitude", 0);
		latitude = getIntent().getDoubleExtra("latitude", 0);
		// The detail loads asynchronously. showAllotDetail reads allotDetail, so it must
		// not run until allotDetail is set.
		loadDetail(allotId);
	}

	@Override
	protected void initViews() {
		super.initViews();
		okTextView = (TextView) findViewById(R.id.new_allot_tv_ok);
		LinearLayout layout = (LinearLayout) findViewById(R.id.grab_order_ok);
		layout.setOnClickListener(okListener);

		cancelButton = (TextView) findViewById(R.id.new_allot_tv_cancel);
		cancelButton.setOnClickListener(cancelListener);
	}

	final void showAllotDetail() {
		// Day label plus clock time: a start tomorrow at 09:30 shows the tomorrow label followed
		// by "09:30", while a start five days away shows just "09:30" because the label is empty.
		setTextById(R.id.new_allot_tv_time, getDateLabel(allotDetail
				.getStart_time())
				+ new SimpleDateFormat("HH:mm").format(allotDetail
						.getStart_time()));
		setTextById(R.id.new_allot_tv_from_place, allotDetail.getFrom_place());

		setTextById(R.id.new_allot_tv_to_place, allotDetail.getTo_place());

		// The null check comes first so a missing flag hides the return-trip marker instead of
		// throwing; only the exact string "1" shows it.
		if (allotDetail.getIs_go_back() != null && allotDetail.getIs_go_back().equals("1")) {
			findViewById(R.id.is_goback_tv).setVisibility(View.VISIBLE);
		}

		speakAllotInfo();
		MyApplication.getInstance().onCleanup();
		scheduleTimer();

		// A sent distance wins; otherwise one is computed only when both stored coordinates are
		// nonzero, so a point with either coordinate exactly 0 shows no distance.
		if (distance != -1) {
			showDistance(distance);
		} else {
			if (longitude != 0 && latitude != 0) {
				updateDistanceFromLocation();
			}
		}
	}

	private void speakAllotInfo() {
		String time = getDateLabel(allotDetail.getStart_time())
				+ new SimpleDateFormat(getString(R.string.str_date_hm))
						.format(allotDetail.getStart_time());
		String fromPlace = allotDetail.getFrom_place();
		String toPlace = allotDetail.getTo_place();
		String tempText = getString(R.string.str_new_allot_tts);
		// The resource template must take three values in the order time, start place,
		// destination.
		String allotText = String.format(tempText, time, fromPlace, toPlace);
		setTextById(R.id.use_car_type_tv, "类型：" + allotDetail.getCar_model_name());
		// The car model is spoken before the trip text, joined by a comma.
		TTSWrapper.getInstance().speak(allotDetail.getCar_model_name() + "," + allotText);
	}

	final void scheduleTimer() {
		// The handler is local, so the posted runnable cannot be removed later; it receives this
		// activity to work on.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new CountdownRunnable(this), 1000);
	}

	/**
	 * Zeroes the counter instead of cancelling the posted runnable.
	 */
	final void stopCountdown() {
		countdown = 0;
	}

	/**
	 * Compares calendar days. A difference of 0, 1 or 2 gets a label; any other difference gives
	 * "".
	 */
	private String getDateLabel(Date start) {
		String label = "";
		Date today = new Date();
		switch (TimeUtil.daysBetween(today, start)) {
		case 0:
			label = getString(R.string.str_day_today);
			break;
		case 1:
			label = getString(R.string.str_day_tomarrow);
			break;
		case 2:
			label = getString(R.string.str_day_after_tomarrow);
			break;
		}
		return label;
	}

	private void loadDetail(int orderId) {
		HttpUtils.getContentAsync(
				this,
				buildUrl("OrderApply/allotDetail"),
				ParamsBuilder.create().addParam("allot_id", Integer.valueOf(orderId)),
				new AllotRequestListener(this, this, false));
	}

	private void showDistance(double distance) {
		// 850 becomes "850" in the metre template; 2345 becomes "2.3" in the kilometre template
		// via %.1f.
		if (distance < 1000) {
			setTextById(R.id.new_allot_tv_distance, String.format(
					getString(R.string.str_distance_m),
					String.valueOf((int) distance)));
		} else {
			setTextById(
					R.id.new_allot_tv_distance,
					String.format(
							getString(R.string.str_distance_km),
							String.format("%.1f", Double.valueOf(distance
									/ 1000.0))));
		}
	}

	private void updateDistanceFromLocation() {
		// With no last location nothing is shown and the distance text keeps its layout value.
		AMapLocation location = DutyManager.getInstance().getLastLocation();
		if (location != null) {
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			// The device position is the first point and the trip point from the intent is the
			// second.
			double distance = LocationUtils.getDistance(new LatLng(latitude,
					longitude), new LatLng(this.latitude, this.longitude));
			showDistance(distance);
		}

	}

}

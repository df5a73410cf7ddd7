/*
 * Shows a new ride request as a window that wakes the screen over the lock screen. Unlike the
 * allot screen, onCreate calls initViews itself, then fills the header, starts the countdown and
 * shows the distance before the detail request is even sent. The detail is then fetched by apply
 * id. showApplyDetail fills in places and the return-trip marker and speaks the request. A failed
 * fetch can be repeated once through requestDetailWithRetry. Each opening is written to the push
 * log with its id and time.
 */
package com.ralsaria.nan_an_driver.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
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
import com.ralsaria.nan_an_driver.entity.ApplyDetail;
import com.ralsaria.nan_an_driver.push.PushLog;
import com.ralsaria.nan_an_driver.util.HttpUtils;
import com.ralsaria.nan_an_driver.util.LocationUtils;
import com.ralsaria.nan_an_driver.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewApplyActivity extends MyActivity {

	TextView okTextView;
	/**
	 * Starts at 60; stopCountdown sets it to 0.
	 */
	int countdown = 60;
	int applyId;

	ApplyDetail applyDetail;
	private int reservation;
	private int distance;
	private double longitude;
	private double latitude;
	/**
	 * Permits exactly one extra detail request per activity instance.
	 */
	private int retriesLeft = 1;
	private View.OnClickListener okListener = new AcceptClickListener(this);
	private View.OnClickListener cancelListener = new CancelClickListener(this);
	private TextView cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow()
				.addFlags(
						WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
								| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		setContentView(R.layout.ucar_new_apply);
		// 1 marks a reservation; any other value, including the default 0, is treated as an
		// immediate request.
		reservation = getIntent().getIntExtra("reservation", 0);

		applyId = getIntent().getIntExtra("apply_id", 0);
		distance = getIntent().getIntExtra("distance", -1);
		longitude = getIntent().getDoubleExtra("longitude", 0);
		latitude = getIntent().getDoubleExtra("latitude", 0);
		// Views must be found and listeners set before showApplyHeader writes into them.
		initViews();
		showApplyHeader();
		loadApplyDetail(String.valueOf(applyId));
		SimpleDateFormat publishDate = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String info = "show window from order id: " + applyId + "  time:"
				+ publishDate.format(new Date());
		PushLog.getInstance().log(info);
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

	private void showApplyHeader() {
		// Reservations get a coloured title and a visible badge; immediate requests only set the
		// badge text without changing its visibility.
		if (reservation == 1) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.title_layout);
			layout.setBackgroundResource(R.color.color_apply_title_order);
			setTextById(R.id.new_is_order, "预约");
			TextView view = (TextView) findViewById(R.id.new_is_order);
			view.setVisibility(View.VISIBLE);
		} else {
			setTextById(R.id.new_is_order, "即时");
		}

		MyApplication.getInstance().onCleanup();
		// The countdown starts here, so it runs while the detail is still loading.
		scheduleTimer();

		// 显示距离
		if (distance != -1) {
			showDistance(distance);
		} else {
			if (longitude != 0 && latitude != 0) {
				updateDistanceFromLocation();
			}
		}
	}

	final void showApplyDetail() {
		// Nothing is drawn or spoken until a detail has been stored.
		if (applyDetail != null) {
			if (reservation == 1 && applyDetail != null
					&& applyDetail.getStart_time() != null) {
				// Replaces the header badge with "预约", four spaces, the day label and HH:mm, e.g.
				// "预约    " + today label + "14:05".
				setTextById(R.id.new_is_order, "预约"
						+ "    "
						+ getDateLabel(applyDetail.getStart_time())
						+ new SimpleDateFormat("HH:mm").format(applyDetail
								.getStart_time()));
			}
			setTextById(R.id.new_allot_tv_from_place,
					applyDetail.getFrom_place());

			setTextById(R.id.new_allot_tv_to_place, applyDetail.getTo_place());

			if (applyDetail.getIs_go_back() != null && applyDetail.getIs_go_back().equals("1")) {
				findViewById(R.id.is_goback_tv).setVisibility(View.VISIBLE);
			}

			speakApplyInfo();
		}
	}

	private void showDistance(double distance) {
		// 850 becomes "850" in the metre template; 2345 becomes "2.3" in the kilometre template.
		if (distance < 1000) {
			setTextById(R.id.new_allot_tv_time, String.format(
					getString(R.string.str_distance_m),
					String.valueOf((int) distance)));
		} else {
			setTextById(
					R.id.new_allot_tv_time,
					String.format(
							getString(R.string.str_distance_km),
							String.format("%.1f", Double.valueOf(distance
									/ 1000.0))));
		}
	}

	private void updateDistanceFromLocation() {
		// With no last location the distance text is left unchanged.
		AMapLocation location = DutyManager.getInstance().getLastLocation();
		if (location != null) {
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			double distance = LocationUtils.getDistance(new LatLng(latitude,
					longitude), new LatLng(this.latitude, this.longitude));
			showDistance(distance);
		}

	}

	private void speakApplyInfo() {
		String fromPlace = applyDetail.getFrom_place();
		String toPlace = applyDetail.getTo_place();

		String tempText = "";
		// A reservation with a start time uses a three-value template with the time; anything else
		// uses a two-value template with only the places.
		if (reservation == 1 && applyDetail != null
				&& applyDetail.getStart_time() != null) {
			String time = getDateLabel(applyDetail.getStart_time())
					+ new SimpleDateFormat(getString(R.string.str_date_hm))
							.format(applyDetail.getStart_time());
			tempText = String.format(
					getString(R.string.str_new_allpy_tts_order), time,
					fromPlace, toPlace);
		} else {
			tempText = String.format(
					getString(R.string.str_new_allpy_tts_immediately),
					fromPlace, toPlace);
		}
		setTextById(R.id.use_car_type_tv, "类型：" + applyDetail.getCar_model_name());
		// The car model is spoken first, joined to the template text by a comma.
		TTSWrapper.getInstance().speak(
				applyDetail.getCar_model_name() + "," + tempText);
	}

	final void scheduleTimer() {
		// The handler is local, so the posted runnable cannot be cancelled from here.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new ApplyCountdownRunnable(this), 1000);
	}

	final void stopCountdown() {
		// Zeroes the counter instead of removing the posted runnable.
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

	private void loadApplyDetail(String applyId) {
		HttpUtils.getContentAsync(
				this,
				buildUrl("OrderApply/applyDetail"),
				ParamsBuilder.create().addParam("apply_id", applyId),
				new ApplyRequestListener(this, this, false, applyId));
	}

	/**
	 * 重试一次
	 */
	void requestDetailWithRetry(String applyId) {
		// A null or empty id neither loads nor uses up the retry.
		if (applyId == null || TextUtils.isEmpty(applyId)) {
			return;
		}
		// Locks on the class object, so concurrent calls from any instance are serialised. With
		// retriesLeft at 1 the first call loads and leaves 0; a second call skips loading and
		// leaves -1.
		synchronized (NewApplyActivity.class) {
			if (retriesLeft > 0) {
				loadApplyDetail(applyId);
			}
			retriesLeft--;
		}
	}

}

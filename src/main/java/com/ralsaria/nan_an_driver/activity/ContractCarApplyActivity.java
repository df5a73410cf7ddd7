/*
 * Shows an incoming chartered-car order to the driver, even over the lock screen, and lets them
 * accept or reject it. onCreate reads the apply id, distance and pickup coordinates from intent
 * extras, wires the accept and reject listeners and draws a header from those extras at once. It
 * then starts a countdown and sends an async detail request whose listener is built with this
 * activity. Once applyDetail has been set, showApplyDetail and showOrderTimeInfo fill in the time
 * range and car model and speak a summary. The fields countdown, remainingRequests, applyDetail
 * and okTextView are package-visible, so the helper listener and task classes built with this
 * activity can reach them.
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 包车接单
 *
 */
public class ContractCarApplyActivity extends MyActivity{

    /**
     * stopCountdown zeroes this counter; the countdown task posted in startCountdown is given this
     * activity.
     */
    int countdown = 60;

    /**
     * Budget for requestDetailOnce: starting at 1 means only the first call sends a request, and
     * each call decrements it, so it goes negative after that.
     */
    private int remainingRequests = 1;

    /**
     * Nothing in this class assigns it, and showApplyDetail and showOrderTimeInfo dereference it,
     * so they must only be called after it has been set.
     */
    ApplyDetail applyDetail;

    int applyId ;

    private int distance;

    private double longitude;

    private double latitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with FLAG_TURN_SCREEN_ON, this lets the order window appear over the keyguard
        // and wake the display when a push arrives on a locked device.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.ucar_contract_car_apply);
        // Missing extras fall back to marker values: apply id 0, distance -1 and coordinates 0.0.
        // showApplyHeader tests the last two.
        this.applyId = getIntent().getIntExtra("apply_id", 0);
        this.distance = getIntent().getIntExtra("distance", -1);
        this.longitude = getIntent().getDoubleExtra("longitude", 0.0D);
		this.latitude = getIntent().getDoubleExtra("latitude", 0.0D);
        initViews();
        // The header is drawn from the extras straight away; the fuller details only come back
        // later through the async request.
        showApplyHeader();
        requestApplyDetail(String.valueOf(applyId));
        String logMsg = "show window from order id: " + applyId + "  time:"
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        PushLog.getInstance().log(logMsg);
    }

    @Override
    protected void initViews() {
        super.initViews();
        okTextView = (TextView) findViewById(R.id.new_allot_tv_ok);
        ((LinearLayout) findViewById(R.id.grab_order_ok)).setOnClickListener(okClickListener);
        cancelTextView = (TextView) findViewById(R.id.new_allot_tv_cancel);
        cancelTextView.setOnClickListener(cancelClickListener);
    }

    private void showApplyHeader() {
        setTextById(R.id.new_is_order, "包车");
        MyApplication.getInstance().onCleanup();
        startCountdown();
        // The distance extra takes priority, and coordinates are used only when both are nonzero.
        // With neither, the distance label keeps its layout text.
        if (distance != -1){
            showDistance(distance);
        } else if (longitude != 0.0 && latitude != 0.0){
            updateDistanceFromLocation();
        }
    }

    final void showApplyDetail() {
        String days = getDayLabel(applyDetail.getStart_time())+new SimpleDateFormat("HH:mm").format(applyDetail.getStart_time());
        setTextById(R.id.new_is_order, "包车");
        setTextById(R.id.new_allot_tv_time, days);
        setTextById(R.id.new_allot_tv_from_place, applyDetail.getFrom_place());
        setTextById(R.id.new_allot_tv_to_place, applyDetail.getInitiate_hour()+"小时包车");
        showOrderTimeInfo();
    }

    /**
     * Below 1000 the value is truncated to whole metres (999.7 shows 999); otherwise it is shown
     * as kilometres to one decimal (2345 shows 2.3).
     */
    private void showDistance(double meter){
        if (meter < 1000) {
            setTextById(R.id.new_allot_tv_distance,
                    String.format(getString(R.string.str_distance_m), String.valueOf((int) meter)));
        } else {
            setTextById(R.id.new_allot_tv_distance,
                    String.format(getString(R.string.str_distance_km), String.format("%.1f", meter / 1000)));
        }
    }

    private void updateDistanceFromLocation(){
        AMapLocation location = DutyManager.getInstance().getLastLocation();
        // With no last known location nothing is shown. LatLng takes latitude first, which is why
        // the fields are swapped from their declaration order.
        if (location != null){
            double curLat = location.getLatitude();
            double curLng = location.getLongitude();
            LatLng current = new LatLng(curLat, curLng);
            LatLng from = new LatLng(latitude,longitude);

            showDistance(LocationUtils.getDistance(current,from));
        }

    }

    /**
     * The end time is the start plus initiate_hour hours, with its own day label. For example, a
     * start at 22:00 today plus 4 hours gives an end label of tomorrow 02:00. The time view set by
     * showApplyDetail is overwritten here with the start-end range.
     */
    private void showOrderTimeInfo() {
        String from = getDayLabel(applyDetail.getStart_time())+new SimpleDateFormat("H点m分").format(applyDetail.getStart_time());

        Calendar calendar = Calendar.getInstance();
		calendar.setTime(applyDetail.getStart_time());
		calendar.add(Calendar.HOUR_OF_DAY, applyDetail.getInitiate_hour());
        String endTime = getDayLabel(calendar.getTime())+new SimpleDateFormat("H点m分").format(calendar.getTime());
        String appDesc = applyDetail.getInitiate_hour()+"小时包车"+"，"+from+"到"+endTime+"，您是否接受订单？";
        String shortTime = getDayLabel(applyDetail.getStart_time())+new SimpleDateFormat("HH:mm").format(applyDetail.getStart_time());
        String shortEndTime = getDayLabel(calendar.getTime())+new SimpleDateFormat("HH:mm").format(calendar.getTime());
        setTextById(R.id.new_allot_tv_time, shortTime+" - "+shortEndTime);
        setTextById(R.id.use_car_type_tv, "类型："+applyDetail.getCar_model_name());
        TTSWrapper.getInstance().speak(applyDetail.getCar_model_name()+","+appDesc);
    }

    // 倒计时
    final void startCountdown() {
        Handler handler = new Handler(Looper.getMainLooper());
        // Only one callback is posted, one second from now, on the main looper; any later ticks
        // depend on the task.
        handler.postDelayed(new ContractCarCountdownTask(this), 1 * 1000);
    }

    // 停止倒计时
    final void stopCountdown() {
        // Stopping only zeroes the counter; no posted callback is removed here.
        countdown = 0;
    }

    /**
     * A Calendar is stepped from now through today, tomorrow and the day after, comparing year and
     * day-of-year. A date two days ahead matches at i = 2, while past dates or dates three or more
     * days ahead leave days at -1 and return an empty label.
     */
    private String getDayLabel(Date date) {
		String dayLabel = "";
		Calendar target = Calendar.getInstance();
		target.setTime(date);
		Calendar day = Calendar.getInstance();
		// 与今天相差的自然日数，只区分今天、明天、后天
		int days = -1;
		for (int i = 0; i <= 2; i++) {
			if (day.get(Calendar.YEAR) == target.get(Calendar.YEAR)
					&& day.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR)) {
				days = i;
				break;
			}
			day.add(Calendar.DAY_OF_YEAR, 1);
		}
		switch (days) {
		case 0:
			dayLabel = getString(R.string.str_day_today);
			break;
		case 1:
			dayLabel = getString(R.string.str_day_tomarrow);
			break;
		case 2:
			dayLabel = getString(R.string.str_day_after_tomarrow);
			break;
		}
		return dayLabel;
	}

    // 请求包车申请详情
    private void requestApplyDetail(String applyId) {
		String url = buildUrl("OrderApply/applyDetail");
        ParamsBuilder params = ParamsBuilder.create().addParam("apply_id", applyId);
		HttpUtils.getContentAsync(this, url, params,
				new ApplyDetailRequestListener(this, this,false, applyId));
	}

    void requestDetailOnce(String applyId) {
		// Null or empty ids return before touching the budget, so they do not use up the single
		// allowed request.
		if (applyId == null || TextUtils.isEmpty(applyId)) {
			return;
		}

		// The lock is the class object, shared by all instances, although remainingRequests
		// belongs to each instance.
		synchronized (ContractCarApplyActivity.class) {
			if (remainingRequests > 0) {
				requestApplyDetail(applyId);
			}
			remainingRequests--;
		}
	}

    // 接单
    private View.OnClickListener okClickListener = new AcceptOrderClickListener(this);

    // 拒绝接单
    private View.OnClickListener cancelClickListener = new CancelOrderClickListener(this);

    TextView okTextView;

    private TextView cancelTextView;
}

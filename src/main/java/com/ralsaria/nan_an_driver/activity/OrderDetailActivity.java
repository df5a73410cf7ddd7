/*
 * Displays one dispatched order on a map and drives the driver through arrival, waiting, start and
 * end, with the live or final fare shown for the order's status. onCreate reads the allot id,
 * apply id and low-speed meter limit from the intent, binds views and requests the order detail
 * asynchronously; the listeners for that and later requests (car model, start wait, call) receive
 * this activity. The fields allotDetail, orderStatus, orderType and carModel hold the state that
 * the display and fee methods read, and most of those methods assume allotDetail is already set.
 * Each location callback redraws the route markers and, for a running order, fetches the car model
 * or recomputes mileage and fare and saves track points. Pause mode is a flag on the application
 * singleton, so it outlasts this screen.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.ralsaria.nan_an_driver.DutyManager;
import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.OrderStatus;
import com.ralsaria.nan_an_driver.OrderType;
import com.ralsaria.nan_an_driver.ParamsBuilder;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.RunningAllotWrapper;
import com.ralsaria.nan_an_driver.TTSWrapper;
import com.ralsaria.nan_an_driver.dialog.ConfirmDialog;
import com.ralsaria.nan_an_driver.entity.Addr;
import com.ralsaria.nan_an_driver.entity.AllotDetail;
import com.ralsaria.nan_an_driver.entity.CarModel;
import com.ralsaria.nan_an_driver.entity.ContactCarModel;
import com.ralsaria.nan_an_driver.entity.ContractOutBean;
import com.ralsaria.nan_an_driver.util.Common;
import com.ralsaria.nan_an_driver.util.HttpUtils;
import com.ralsaria.nan_an_driver.util.SharedPreferenceUtils;
import com.ralsaria.nan_an_driver.util.Util;
import com.ralsaria.nan_an_driver.vo.FeeVO;
import com.ralsaria.nan_an_driver.vo.RunningAllotVO;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 订单详情
 * NEW/ALLOT：显示“到达”，开始等待后显示“开始”
 * RUNNING：显示计费信息和“结束”
 * 其他状态：显示“结束”
 */
public class OrderDetailActivity extends MyMapActivity implements DutyManager.LocationCallback{
	/**
	 * Fee block: hidden for NEW/ALLOT and shown for RUNNING by updateStatusView.
	 */
	View feeLayout;
	TextView useTimeText,moneyText;
	/**
	 * Shows the running odometer in km with two decimals; its color follows the pause flag (red
	 * when pause mode is on).
	 */
	private TextView meterText;
	private View locationIcon;
    View startWaitLayout;
    TextView startWaitTimeText;
    Button operationButton;
    RelativeLayout mapLayout;
    RelativeLayout bottomLayout;
    private LinearLayout mileageFeeLayout; // 里程费view
    private LinearLayout lowerSpeedFeeLayout; // 慢速费view
    private LinearLayout longDistanceFeeLayout; // 远途费view
    private LinearLayout waitingFeeLayout; // 候时费、等待费view
    private LinearLayout tollsFeeLayout; // 路桥费view
    private LinearLayout packingFeeLayout; // 停车费view
    private LinearLayout otherFeeLayout; // 其他费用view
    private LinearLayout otherFeeDetailLayout; // 其他费用说明view
    private LinearLayout cancelFeeLayout; // 取消订单费用view
    private LinearLayout startFeeLayout; // 起步费view

    private TextView payStatusText;
    TextView payFeeText;
    TextView startMoneyText;
    private TextView mileageMoneyText;
    private TextView lowerSpeedMoneyText;
    private TextView longDistanceMoneyText;
    private TextView longDistanceText; // 远途距离
    private TextView waitingMoneyText;
    private TextView tollsMoneyText;
    private TextView packingFeeText;
    private TextView otherFeeText;
    private TextView otherFeeDetailText;
    private TextView mileageDistanceText; // 里程数
    private TextView lowerSpeedMinText; // 慢速时长
    private TextView waitingMinText; // 等待时长
    private TextView cancelFeeText; // 取消订单的取消费
    private TextView companyPhoneText;   // 公司及电话
    private TextView pauseText; // 暂停计费模式
    ImageView pauseImage; // 暂停计费模式
    LinearLayout pauseLayout; // 暂停模式 布局
    /**
     * Time of the last call request, used for a 3-second tap guard in callPassenger.
     */
    long lastCallTime;
    /**
     * Time of the last direct dial, used for a separate 3-second guard in dialPhone.
     */
    long lastDialTime;
    /** 当前订单详情数据*/
    AllotDetail allotDetail;
    /**包车套餐超出部分实体*/
    ContractOutBean contractOutBean; 
    
    /**
     * onClick and updateStatusView branch on this field.
     */
    OrderStatus orderStatus;
    OrderType orderType;
    CarModel carModel;
    SimpleDateFormat dayFormat = new SimpleDateFormat("MM月dd日"),
            timeFormat = new SimpleDateFormat("HH:mm");
    

    /**
     * Each timestamp limits its voice prompt (locating / located) to once per 60 seconds.
     */
    private long lastLocatingToastTime, lastLocatedToastTime; // 定位中提示间隔
    final String className=getClass().toString();

    /**
     * Sent to handler when the order is RUNNING.
     */
    private final int refreshMessage = 999; // 刷新里程和时间的消息
	private PowerManager powerManager = null;
	/**
	 * Full wake lock, acquired on every resume and released on every pause, so the screen stays on
	 * only while this activity is in front.
	 */
	private WakeLock wakeLock = null;
	/**
	 * atStartFlag: openRoute targets the pickup point only while this is true and the order is
	 * NEW/ALLOT. waitingStarted: true only when the detail carries a non-zero start wait time,
	 * which makes the operation button mean "start" instead of "arrive".
	 */
	boolean atStartFlag = true, waitingStarted; // 是否起点
	/**
	 * Written by showMileageFee: for package orders (type 10) the discounted total without wait
	 * fee; for other orders that total minus the initiate price.
	 */
	float extraFee; // 折扣后的费用
    /**
     * In km. While the displayed odometer is at or below this, low-speed seconds are saved under
     * "meter_limit_key" plus the allot id; the intent extra meter_limit overrides the 5.0 default.
     */
    float meterLimit = 5.0f; // 记录低速时长的里程上限
    
    /**
     * -1 means absent; fetchOrderDetail uses allotId when positive and falls back to applyId.
     */
    int allotId = -1,applyId = -1;
    /**
     * Orders with this model id show company and phone plus a passenger pay entry, a zero
     * long-distance row and undiscounted mileage.
     */
    final int specialModelId = 71; // 特殊车型的id
    /**
     * Receives this activity; updateStatusView posts messages 16, 17 and refreshMessage to it.
     */
    Handler handler = new OrderStatusHandler(this);
    String message = null;
    boolean loaded = false;
	@Override
	public boolean isReceiverEnabled() {
		return true;
	}
	@Override
	void onDataRefresh() {
		refreshOrderDetail();
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	setContentView(R.layout.ucar_order_detail2);
    	// Any failure reading extras leaves the defaults -1, -1 and 5.0.
    	try{
    		allotId=getIntent().getIntExtra("allot_id", -1);
    		applyId=getIntent().getIntExtra("apply_id", -1);
    		meterLimit=getIntent().getFloatExtra("meter_limit", 5.0f);
    	}catch(Exception e){}
        initViews();
        mapView.onCreate(savedInstanceState);
        setUpMap();
        // With neither id positive this toasts and finishes; otherwise the request is
        // asynchronous, so the rest of onCreate runs before any detail arrives.
        refreshOrderDetail();
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Created here so it exists before onResume, which runs after onCreate and acquires it.
		wakeLock = this.powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "nan_an_driver");
		initPauseViews();
		// Restores pause visuals from the application-wide flag with the same mapping
		// togglePauseMode uses: flag true gives the chosen icon, blue label and red meter text;
		// false gives the normal icon, gray label and blue meter text.
		pauseImage.setImageResource(MyApplication.getInstance().initialized ? R.drawable.icon_chose_bg : R.drawable.icon_normal_bg);
		pauseText.setTextColor(MyApplication.getInstance().initialized ? getResources().getColor(R.color.color_2196f3) : getResources().getColor(R.color.gray));
		meterText.setTextColor(MyApplication.getInstance().initialized ? Color.RED : getResources().getColor(R.color.color_2196f3));
	}

    @Override
    protected void onResume() {
        super.onResume();
        if (wakeLock != null) {
            // Paired with the release in onPause; each resume acquires once and each pause
            // releases once.
            wakeLock.acquire();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves a last track point for a running order before the location listener is removed.
        notifyLocation(); // 销毁前保存轨迹点
        DutyManager.getInstance().removeListener(this);
    }

    /**
     * 运行中的订单保存轨迹点
     */
    final void notifyLocation() {
        // Only a running order with loaded detail has a meter record; the record is addressed by
        // the allot id as a string.
        if (allotDetail != null && orderStatus == OrderStatus.RUNNING) {
            RunningAllotWrapper.getInstance().saveLocation(allotDetail.getAllot_id() + "");
        }
    }
    private void initPauseViews() {
    	// The null check binds these views and the click listener only once.
    	if(pauseText==null){
        	pauseText = (TextView) findViewById(R.id.pause_tv);
        	pauseImage = (ImageView) findViewById(R.id.pause_iv);
        	pauseLayout = (LinearLayout) findViewById(R.id.pause_ly);
        	pauseLayout.setOnClickListener(new PauseClickListener(this));
    	}
    }
    final void togglePauseMode() {
    	if(pauseImage!=null){
    		// Flips the flag on the MyApplication singleton, so the choice is still set when
    		// another order detail screen is created.
    		MyApplication.getInstance().initialized=!MyApplication.getInstance().initialized;
    		pauseImage.setImageResource(MyApplication.getInstance().initialized ? R.drawable.icon_chose_bg : R.drawable.icon_normal_bg);
    		pauseText.setTextColor(MyApplication.getInstance().initialized ? getResources().getColor(R.color.color_2196f3) : getResources().getColor(R.color.gray));
    		meterText.setTextColor(MyApplication.getInstance().initialized ? Color.RED : getResources().getColor(R.color.color_2196f3));
    	}
    }
    @Override
    protected void initViews() {
    	super.initViews();
    	// Stays hidden unless showPassengerPay finds the special model.
    	companyPhoneText = (TextView) findViewById(R.id.Hotel_tv_date);

    	callView=findViewById(R.id.order_detail_call);
    	feeLayout = findViewById(R.id.order_detail_ll_fee);
    	meterText = (TextView) findViewById(R.id.order_detail_tv_meter);
    	moneyText = (TextView) findViewById(R.id.order_detail_tv_money);
    	useTimeText = (TextView) findViewById(R.id.order_detail_tv_utime);

        startWaitLayout = findViewById(R.id.start_wait_time_layout);
        startWaitTimeText = (TextView) findViewById(R.id.start_wait_time_tv);

        // Default title button text; showPassengerPay replaces it with the passenger pay label.
        titleView.setSaveTitle(R.string.str_navi_title);
        
        operationButton = (Button) findViewById(R.id.operation_btn);
        locationIcon = findViewById(R.id.location_icon);
        
        // The three clickable views all route to onClick, which dispatches by view id.
        callView.setOnClickListener(this);
        operationButton.setOnClickListener(this);
        locationIcon.setOnClickListener(this);
        
    	// 布局
    	mapLayout=(RelativeLayout) findViewById(R.id.map_view);
    	bottomLayout=(RelativeLayout) findViewById(R.id.llayout_bottom); 
    	mileageFeeLayout = (LinearLayout) findViewById(R.id.order_fee_tv_mileage); // 里程费view
    	lowerSpeedFeeLayout = (LinearLayout) findViewById(R.id.order_fee_lower_speed); // 慢速费view
    	longDistanceFeeLayout = (LinearLayout) findViewById(R.id.order_fee_long_distance); // 远途费view
    	waitingFeeLayout = (LinearLayout) findViewById(R.id.order_fee_waitting); // 候时费、等待费view
    	tollsFeeLayout = (LinearLayout) findViewById(R.id.order_fee_tv_tolls); // 路桥费view
    	packingFeeLayout = (LinearLayout) findViewById(R.id.order_fee_tv_packing); // 停车费view
    	otherFeeLayout = (LinearLayout) findViewById(R.id.order_fee_tv_other); // 其他费用view
    	otherFeeDetailLayout = (LinearLayout) findViewById(R.id.order_fee_tv_other_detail); // 其他费用说明view
        payStatusText = (TextView) findViewById(R.id.is_pay_status);
        payFeeText = (TextView) findViewById(R.id.order_fee_tv_pay_fee);
    	startMoneyText = (TextView) findViewById(R.id.order_fee_tv_start_money);
    	mileageMoneyText = (TextView) findViewById(R.id.order_fee_tv_mileage_money);
    	lowerSpeedMoneyText = (TextView) findViewById(R.id.order_fee_lower_speed_money);
    	longDistanceMoneyText = (TextView) findViewById(R.id.order_fee_long_distance_money);
    	longDistanceText = (TextView) findViewById(R.id.order_fee_long_distance_dis);
    	waitingMoneyText = (TextView) findViewById(R.id.order_fee_waitting_money);
    	tollsMoneyText = (TextView) findViewById(R.id.order_fee_tv_tolls_money);
    	packingFeeText = (TextView) findViewById(R.id.order_fee_tv_packing_fee);
    	otherFeeText = (TextView) findViewById(R.id.order_fee_tv_other_fee);
    	otherFeeDetailText = (TextView) findViewById(R.id.order_fee_tv_other_detail_money);
    	mileageDistanceText = (TextView) findViewById(R.id.order_fee_tv_mileage_dis);
    	lowerSpeedMinText = (TextView) findViewById(R.id.order_fee_lower_speed_min);
    	waitingMinText = (TextView) findViewById(R.id.order_fee_waitting_min);
    	startFeeLayout=(LinearLayout)findViewById(R.id.order_fee_tv_start);
    	cancelFeeLayout = (LinearLayout) findViewById(R.id.order_fee_tv_cancel); // 取消订单
    	cancelFeeText = (TextView) findViewById(R.id.order_fee_tv_cancel_fee); // 取消订单的费用
    }

    /**
     * 特殊车型时，显示公司、电话及乘客支付入口
     */
    private void showPassengerPay() {
		// For the special model only: shows "company    phone" and turns the title's save button
		// into a passenger pay entry handled by FeePreviewClickListener.
		if(allotDetail!=null && allotDetail.getModel_id().intValue()==specialModelId) {
    		String text = allotDetail.getP_company() + "    " + allotDetail.getPhone();
    		companyPhoneText.setText(text);
    		companyPhoneText.setVisibility(View.VISIBLE);
            titleView.setSaveTitle(R.string.passenger_pay);
            titleView.setSaveShow(View.VISIBLE);
            titleView.setSaveOnClickListener(new FeePreviewClickListener(this));
    	}
    }

    /**
     * 刷新订单详情
     */
    private void refreshOrderDetail() {
        fetchOrderDetail(null);
    }

    /**
     * 获取并展示订单详情
     * 
     * @param data 可空，带有allot_id时更新订单编号
     */
    private void fetchOrderDetail(Intent data) {
        // An allot id takes priority over an apply id: with allotId -1 and applyId 12 the request
        // goes to OrderApply/applyDetail with apply_id 12; with both at or below zero the screen
        // toasts and closes.
        ParamsBuilder builder = null;
        String url = null;
        if (data != null) {
            // A result intent without allot_id sets allotId to -1, so the apply id is used
            // instead.
            allotId = data.getIntExtra("allot_id", -1);
        }
        if (allotId > 0) {
            url = buildUrl("OrderApply/allotDetail");
            builder = ParamsBuilder.create().addParam("allot_id", allotId);
        } else if (applyId > 0) {
        	url = buildUrl("OrderApply/applyDetail");
        	builder = ParamsBuilder.create().addParam("apply_id", applyId);
        }
        if (url == null) {
            showToast(R.string.str_order_detail_allot_id_empty);
            finish();
        } else {
            // The listener gets this activity both as context and as owner.
            HttpUtils.getContentAsync(this, url, builder, new OrderDetailListener(this, this));
        }
    }
    

    final void fetchCarModel() {
    	// SZHK orders look up the car model by through_id; every other type uses model_id.
    	int modelId = (orderType == OrderType.SZHK) ? allotDetail.getThrough_id() : allotDetail.getModel_id();
		HttpUtils.getContentAsync(this, buildUrl("CarModel/detail"), ParamsBuilder.create().addParam("id", Integer.valueOf(modelId)), new CarModelListener(this, this));
    }

	final void showPaidFees() {
		// Runs only with a car model and a PAY, EVAL or FINISH order. Start fee is the discounted
		// initiate price and mileage is odometer_fee minus out_odometer_fee, discounted;
		// showFeeDetails then rewrites the mileage text through showPaidFeeStatus, and for type 10
		// rewrites both texts again.
		if(carModel!=null && (orderStatus == OrderStatus.PAY || orderStatus== OrderStatus.EVAL || orderStatus== OrderStatus.FINISH)) {
	    	startMoneyText.setText(String.format(getString(R.string.str_order_fee_many), String.format("%.2f",applyDiscount(carModel.getInitiate_price()))));  
	    	mileageMoneyText.setText(String.format(getString(R.string.str_order_fee_many), String.format("%.2f",applyDiscount(allotDetail.getOdometer_fee()-allotDetail.getOut_odometer_fee()))));
	    	
	    	showFeeDetails();
		}
	}
	
	/**
	 * 通知服务器开始等待
	 */
	final void requestStartWait() {
		// Reports arrival for the current allot; WaitStartListener handles the reply.
		HttpUtils.getContentAsync(this, buildUrl("OrderApply/startWait"), ParamsBuilder.create().addParam("allot_id", allotDetail.getAllot_id()), new WaitStartListener(this, this));
	}
    /**
     * 根据订单状态更新操作按钮和布局
     */
    public void updateStatusView(OrderStatus status) {
		// Reset on every call so a stale "waiting" state never survives fresh data.
		waitingStarted = false;
        switch (orderStatus) {
            case NEW:
            case ALLOT:
            	startWaitLayout.setVisibility(View.GONE);
                operationButton.setText("到达");
                feeLayout.setVisibility(View.GONE);
                // A non-zero start wait time means arrival was already reported, so the button
                // switches to "开始" and the wait timer row is shown.
                if (allotDetail.getStartWaitTime() != 0) {
                	waitingStarted = true;
                    operationButton.setText("开始");
                	startWaitLayout.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessage(16);
                }
                break;
            case RUNNING:
                operationButton.setText("结束");
            	startWaitLayout.setVisibility(View.GONE);
                feeLayout.setVisibility(View.VISIBLE);
                if(allotDetail.getStartWaitTime() != 0 && allotDetail.getGo_time()!=null) {
                	// Both sides are seconds: go_time 1,300,000 ms and start wait 1000 s give 1300
                	// − 1000 = 300 s of actual wait, which buildFee and calcWaitFee read later.
                	long actualWait = allotDetail.getGo_time().getTime()/1000 - allotDetail.getStartWaitTime();
                	allotDetail.setActualWaitTime(actualWait);
                }
                handler.sendEmptyMessage(17);
                handler.sendEmptyMessage(refreshMessage);
                break;
            case CANCEL:
            case TERMINATE:
            	operationButton.setText("结束");
            	startWaitLayout.setVisibility(View.GONE);
                break;
            case PAY:
            case EVAL:
            case FINISH:
            	operationButton.setText("结束");
            	startWaitLayout.setVisibility(View.GONE);
            	// Finished orders expose the passenger pay entry only for the special model.
            	showPassengerPay();
                break;
            default:
            	break;
        }
    }
    private View callView;
    @Override
    public void onClick(View v) {
        // The base class handles its own views first.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.order_detail_call:
        	callPassenger();
			break;
		case R.id.location_icon:
			if(allotDetail!=null){
				openRoute();
			}
			break;
			
        case R.id.operation_btn:
	        	switch(orderStatus){
	        	case NEW:case ALLOT:
	        		// In NEW/ALLOT the first tap confirms arrival and starts waiting; once waiting
	        		// has started the tap confirms the trip start. RUNNING taps confirm the end;
	        		// other statuses do nothing here.
	        		if(waitingStarted){
	        			confirmStart(); // 到达后的开始操作，确认开始
	        		}else{
	        			new ConfirmDialog(this, R.string.besure_start_wating, new ConfirmClickListener(this)).show(); // 确认到达并开始等待
	        		}
	        		break;
	    		case RUNNING:
	    			confirmEnd();
	    			break;
	    		default:
	        	}
			break;
        }
    }
    /**
     * 打开路线规划
     */
    private void openRoute() {
    	// Without a last known address from DutyManager no route is opened.
    	Addr lastAddr = DutyManager.getInstance().getLastAddr();
    	if(lastAddr!=null){
	    	// Uses the status parsed from allotDetail rather than the orderStatus field.
	    	OrderStatus status = OrderStatus.getOrderStatusByValue(allotDetail.getStatus());
	    	double startLat,startLon,endLat,endLon;
	    	// Before pickup the route goes from the current position to the pickup point;
	    	// otherwise it goes to the destination.
	    	if(atStartFlag && (status == OrderStatus.NEW || status == OrderStatus.ALLOT)) {
	    		startLon=lastAddr.getPosLon();
	    		startLat=lastAddr.getPosLat();
	    		endLon=allotDetail.getFrom_lon().floatValue();
	    		endLat=allotDetail.getFrom_lat().floatValue();
	    	}else{
	    		startLon=lastAddr.getPosLon();
	    		startLat=lastAddr.getPosLat();
	    		endLon=allotDetail.getTo_lon().floatValue();
	    		endLat=allotDetail.getTo_lat().floatValue();
	    	}
	    	
	    	// If any coordinate is exactly zero no route screen is started.
	    	if(endLat==0 || endLon==0 || startLat==0 || startLon==0){
	    	}else{

		    	Intent intent=new Intent(OrderDetailActivity.this,CalculateRouteActivity.class);
		    	intent.putExtra("start_lat", startLat);
		    	intent.putExtra("start_lon", startLon);
		    	intent.putExtra("end_lat", endLat);
		    	intent.putExtra("end_lon", endLon);
		    	intent.putExtra("order", allotDetail);
		    	startActivity(intent);
	    	}
    	}
	}
    /**
     * 联系乘客
     * 
     */
    private void callPassenger() {
    	// Taps within 3 seconds of the last one, or with no detail loaded, are ignored.
    	if(allotDetail==null || System.currentTimeMillis() - lastCallTime < 3000){
    	} else {
    		lastCallTime=System.currentTimeMillis();
        	String pretel = allotDetail.getP_phone();
        	String callPhone=getPhoneNumber();
	    	if(allotDetail!=null){
	    		showToast("正在发起通话...");
	    	    // Sends the apply id, the driver's number and the passenger's number;
	    	    // CallPhoneListener also gets the passenger number.
	    	    HttpUtils.getContentAsync(this, buildUrl("OrderApply/GetXhTel"), ParamsBuilder.create().addParam("applyId", allotDetail.getApply_id()).addParam("Telno1", callPhone).addParam("Telno2", pretel),new CallPhoneListener(this,this,pretel));
	    	}
    	}
    }
    /**
     * 获取我的号码，若获取失败，则使用司机电话
     * 
     * @return 手机号码
     */
    private String getPhoneNumber() {
    	// Driver phone is the fallback for every failure path below.
    	String result=allotDetail.getDriver_phone();
    	try{
    		TelephonyManager phoneMgr=(TelephonyManager) getSystemService(TELEPHONY_SERVICE);
    		// getLine1Number throws SecurityException without phone permission; the catch below
    		// then falls back to the driver phone.
    		result=phoneMgr.getLine1Number();
    		if(result==null || Common.isNull(result)){
    			result=allotDetail.getDriver_phone();
    		} else {
    			// Strips the country code: "+8613800000000" and "8613800000000" both become
    			// "13800000000".
    			if(result.startsWith("+86")){
    				result=result.replace("+86", "");
    			}else if(result.startsWith("86")){
    				result=result.substring(2);
    			}
    			// Anything that is not 11 characters after stripping falls back to the driver
    			// phone.
    			if(result==null || result.trim().length()!=11){
    				result=allotDetail.getDriver_phone();
    			}
    		}
    	}catch(Exception e){
    		result=allotDetail.getDriver_phone();
    	}
    	return result;
    }
    /**
     * 直接拨打电话
     * 
     * @param phonNum 电话号码
	 */
    void dialPhone(String phonNum) {
    	// Separate 3-second guard against repeated dials.
    	if(System.currentTimeMillis() - lastDialTime < 3000){
    	} else {
        	lastDialTime=System.currentTimeMillis();
        	try {
        		// ACTION_CALL dials without the dialer confirmation; a failure naming the
        		// CALL_PHONE permission shows a toast and other failures are silent.
        		startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phonNum)));
        	}catch(Exception e) {
        		String msg = e.toString();
        		if(msg.contains("android.permission.CALL_PHONE")) {
        			showToast("缺少拨打电话权限，请检查授权设置");
        		}
        	}    		
    	}
    }



    /**
     * 确认开始
     */
    private void confirmStart() {
        if (allotDetail != null) {
        	// Tries to enable GPS, then checks again: still off shows a dialog leading to location
        	// settings, on shows the start confirmation.
        	if(!Common.isGpsEnabled(this)){
        		Common.openGPS(this);
        	}
        	if(!Common.isGpsEnabled(this)){
        		new ConfirmDialog(this, R.string.str_order_detail_gps_open, new LocationSettingsListener(this)).show();
        	}else{
        		new ConfirmDialog(this, R.string.str_order_detail_confirm_start, new StartOrderDialogListener(this)).show();
        	}
        }
    }

    /**
     * 确认结束
     */
    private void confirmEnd() {
        if (allotDetail != null) {
        	// Without a car model (and not a type 7 order) this tap requests the model instead of
        	// showing the end dialog.
        	if(carModel==null && allotDetail.getType().intValue()!=7){ // 类型为7的订单无需车型信息
        		fetchCarModel();
        	}else{
        		// The "locationSp" preferences are cleared before the dialog shows, whichever
        		// button the driver presses.
        		MyApplication.getInstance().getSharedPreferences("locationSp", 0).edit().clear().apply();
        		new ConfirmDialog(this,R.string.str_order_detail_confirm_end,   new FeeConfirmClickListener(this)).show();
        	}
        }
    }
    
    /**
     * 计算等待费用
     * 
     * @param wait 等待时间
     * @return 等待费用
     */
    public float calcWaitFee(long wait){
        // freeStoptime is the time waited before the scheduled start; it is not charged. Example:
        // start_time 600 s after the wait began, wait 1500 s → (1500 − 600)/60 = 15 min; wait_min
        // 10 leaves 5, rounded up, × per-minute fee 2.0 = 10.00. Any part of a minute beyond
        // wait_min counts as a whole minute.
        float result = 0.0F;
    	long startWaitTime = allotDetail.getStartWaitTime();
		long freeStoptime = allotDetail.getStart_time().getTime()/1000 - startWaitTime ;
		float waitMin;
		if(freeStoptime<=0){ // 无提前等待
			waitMin = wait/ 60.0F;
		}else{ // 需要减去提前等待的时间
			waitMin= (wait- freeStoptime)/ 60.0F;
		}
        if (!(waitMin <= allotDetail.getWait_min())) {
            float m = (float) (waitMin - allotDetail.getWait_min());
            m = m < 0 ? 0 : m;
            result = Common.twoScale((float) (Math.ceil(m) * allotDetail.getWait_per_min_fee()));
        }
        return result;
    }
    /**
     * 构建费用对象，并计算相关费用
     * 
     * @return 费用对象
     */
    final FeeVO buildFee(){
    	// Finished orders have no meter record, so an empty record supplies zero meter values.
    	RunningAllotVO runningVo = RunningAllotWrapper.getInstance().findAllotById(allotDetail.getAllot_id());
    	if (runningVo == null) { // 已结束的订单（乘客支付预览）不再有计价器记录
    		runningVo = new RunningAllotVO();
    	}
        FeeVO f = new FeeVO();
        f.setAllot_id(allotDetail.getAllot_id());
        f.setSubsist(allotDetail.getSubsist());
        // These types compute low-speed, night and mileage fees from the car model; any other type
        // takes the order's money as its mileage fee.
        if(orderType == OrderType.BAOCHE 
        		|| orderType == OrderType.BOOK
        		|| orderType == OrderType.IMMEDIATELY
        		|| orderType == OrderType.DEP
        		|| orderType == OrderType.ARR){
        	f.setLow_speed_time(runningVo.getLowSecond());
        	f.calLowFee(carModel);
        	f.setNight_odometer(runningVo.getNightOdometer());
        	f.calNightFee(carModel);
        	f.setOdometer(runningVo.getOdometer());
        	f.milesFee(carModel);
        	System.out.println(allotDetail.getMoney());
        	System.out.println(f.getMoney());
        } else{
        	f.setMileage(Common.twoScale(allotDetail.getMoney()));
        }
        if(orderType == OrderType.SZHK){
        	// SZHK replaces the mileage with f_money, which must parse as a float or this throws
        	// NumberFormatException.
        	f.setMileage(Float.parseFloat(allotDetail.getF_money()));
        }
        
        // Meter values are set for every type, including those the branch above already set.
        float odo=runningVo.getOdometer();
        f.setOdometer(odo);
        f.setOdometer_raw(odo);
        f.setUse_time(runningVo.getMinute());
        f.setUseSecond(runningVo.getSecond());
        f.setLow_speed_time(runningVo.getLowSecond());
        f.setNight_odometer(runningVo.getNightOdometer());
        // Uses the wait seconds that updateStatusView derived for running orders.
        f.setWaitSec(allotDetail.getActualWaitTime());
        return f;
    }
    /**
     * 提示定位状态
     * 
     * @param located 是否已定位
     */
    void showLocationStatus(boolean located) {
        // The locating toast shows on every call, but each voice prompt plays at most once per
        // minute.
        if (!located) { // 定位中提示语音播报
            Common.showToast(this, R.string.str_order_detail_locationing);
            if (new Date().getTime() - lastLocatingToastTime > 1000L * 60) {
                TTSWrapper.getInstance().speak(getString(R.string.str_order_detail_gps_connecting));
                lastLocatingToastTime = new Date().getTime();
            }
        } else if (new Date().getTime() - lastLocatedToastTime > 1000L * 60) {
        	TTSWrapper.getInstance().speak(getString(R.string.str_order_detail_gps_connected));
            lastLocatedToastTime = new Date().getTime();
        }
    }

	/**
	 * 刷新运行中订单的里程和费用
	 */
	final void showMileageFee() {
		// Needs the car model and detail; nothing updates while either is missing.
		if (carModel != null && allotDetail != null && meterText != null && moneyText != null) {
			float money = 0.0f;
			if (orderStatus == OrderStatus.RUNNING) {
				System.out.println("------------------更新里程和时间---------------------");
				// Live values exist only while the meter record for this allot exists.
				RunningAllotVO allotStatus = RunningAllotWrapper.getInstance().findAllotById(allotDetail.getAllot_id());
				if (allotStatus != null) {
					// Odometer is in meters: 12345 m shows "12.35"; the same string is compared
					// with meterLimit below.
					String metersText = String.format("%.2f", allotStatus.getOdometer() / 1000f);
					meterText.setText(metersText);
					FeeVO f = buildFee();
					f.calAllFee(carModel);
					// Low-speed seconds are stored on every refresh, independent of the meter
					// limit.
					SharedPreferenceUtils.putInt("totalmeter_limit_key" +allotDetail.getAllot_id(), f.getLow_speed_time());

					// 夜间费
					if (allotDetail != null) {
						setTextById(R.id.order_fee_night_money_tv, String.format("%.2f", f.getNight_fee()));
					}
					// Package orders: initiate price plus hourly and per-km overage. Example: 2
					// included hours and 150 minutes used give 30 minutes over, 30/60 × hour_price
					// 60 = 30; 50 included km and 62.5 km driven give 12.5 × km_price 3 = 37.5. An
					// overage of 1 minute or 1 km or less adds nothing.
					if(allotDetail.getType().intValue() == 10){ // 包车套餐的计算方式
						if(contractOutBean==null){
							contractOutBean=new ContractOutBean();
						}
						money = allotDetail.getInitiate_price(); // 起步价
						
				    	// Elapsed minutes since go time, truncated to whole minutes.
				    	int usedTime =(int) ((new Date().getTime() - allotDetail.getGo_time().getTime())/(60*1000f)); // 使用时间
				    	float outTime = usedTime -( allotDetail.getInitiate_hour()*60f); // 超出时间
				    	if(outTime>1){
				    		
				    		float fee = 0, hour_price = 0; // 超出套餐的小时费用
				    		// A blank or unparsable hour_price leaves the hourly rate at 0.
				    		if(allotDetail.getHour_price() == null || Common.isNull(allotDetail.getHour_price())){
				    		}else{
				    			try{
				    				hour_price = Float.parseFloat(allotDetail.getHour_price());
				    			}catch(Exception e){}
				    		}
				    		fee= (outTime / 60) * hour_price;
				    		money+=fee;
				    		contractOutBean.setContract_out_time(outTime);
				    		contractOutBean.setContract_out_time_money(fee);
				    	}
				    	int usedDistance = allotDetail.getInitiate_km(); // 套餐包含的公里数
				    	float outDistance = allotStatus.getOdometer()/1000f - usedDistance; // 超出的公里数
				    	if(outDistance>1){
				    		float fee = 0 , km_price = 0;
				    		if(!Common.isNull(allotDetail.getKm_price())){
				    			try{
				    				km_price = Float.parseFloat(allotDetail.getKm_price());
				    			}catch(Exception e){}
				    		}
				    		fee= outDistance * km_price;
				    		money+=fee;
				    		contractOutBean.setContract_out_distance_money(fee);
				    		contractOutBean.setContract_out_distance(allotStatus.getOdometer()/1000f - usedDistance);
				    	}
				    	
				    	// 等待费用（不参与折扣）
				    	float waitFee = calcWaitFee(allotDetail.getActualWaitTime());
						money = applyDiscount(money);
						String moneyStr = String.format(getString(R.string.total_money), String.format("%.1f", waitFee + money));
						moneyText.setText(moneyStr);
						extraFee = money;
						
					}else{ // 自己车队的计费方式
					    // Own-fleet orders: elapsed minutes rounded up times the model's hourly
					    // price / 60, e.g. 45 min at 120 → 90, plus the FeeVO total, then
					    // discounted. The local carModel shadows the field here.
					    int useMinute = (int) Math.ceil((new Date().getTime() - allotDetail.getGo_time().getTime()) / (60 * 1000.0));

					    ContactCarModel carModel = Util.getModelBean(allotDetail.getModel_id()+"");
					    if(carModel!=null){
					    	try {
					    		money = useMinute * Float.parseFloat(carModel.getHour_price()) / 60;
							} catch (Exception e) {
								e.printStackTrace();
							}
					    } 
				    	// 等待费用（不参与折扣）
				    	float waitFee = calcWaitFee(allotDetail.getActualWaitTime());
						money = applyDiscount(money + f.getMoney());
						String moneyStr = String.format(getString(R.string.total_money), String.format("%.1f", waitFee + money));
						moneyText.setText(moneyStr);
						extraFee = money - allotDetail.getInitiate_price();
					}
					
                    // Parses back the two-decimal km string, so the limit is checked against the
                    // rounded value.
                    if(Float.parseFloat(metersText) <= meterLimit) {// 如果小于或等于限制里程，记录低速时长
                        int seconds = f.getLow_speed_time();
                        SharedPreferenceUtils.putInt("meter_limit_key" +allotDetail.getAllot_id(), seconds);
                    }
                    // SZHK orders always show the raw f_money instead of the computed total.
                    if(orderType == OrderType.SZHK){
                    	moneyText.setText(allotDetail.getF_money());
                    }
				}
			}
		}
	}
	/**
	 * 应用折扣
	 * 
	 * @param money 当前金额（未扣除返点）
	 * @return 应用折扣后的金额
	 */
	private float applyDiscount(float money) {
		// Commission is removed first, then the order discount is applied as a percentage of what
		// remains: commission 20 and discount 90 turn 100 into 80 and then 72. A discount of 0 or
		// of 100 and above leaves the amount unchanged.
		if(carModel!=null && carModel.getCommission()!=0 && carModel.getCommission()>0){
			money=(100-carModel.getCommission()) * money/100.0f;
		}
		return (allotDetail != null
				&& allotDetail.getDiscount() > 0
				&& allotDetail.getDiscount() < 100)?  allotDetail.getDiscount() * money /100.0f :money;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request code 1 reloads, using the allot id it carries.
		if(resultCode == RESULT_OK && requestCode == 0x1) {
			fetchOrderDetail(data);
		}
	}
    /**
     * 运行中的订单：没有车型时获取车型，否则刷新费用并保存轨迹点
     */
	private void refreshRunning() {
		// Running orders only: the first ticks fetch the car model, later ticks refresh the fare
		// and save track points.
		if (allotDetail != null && OrderStatus.RUNNING == orderStatus){
			if(carModel==null){
				fetchCarModel();
			}else{
				showMileageFee();
				notifyLocation();
			}
		}
	}

	/**
	 * 显示费用明细
	 */
	final void showFeeDetails() {
		this.showPaidFeeStatus(); // 里程费

        // PAY shows "unpaid" in pink; every other status shows "paid" in green.
        if(orderStatus == OrderStatus.PAY){
        		payStatusText.setText(R.string.task_pay); // 未支付
        		payStatusText.setTextColor(Color.parseColor("#e91e63"));
        	}else{
        		payStatusText.setText(R.string.task_payed); // 已支付
        		payStatusText.setTextColor(Color.parseColor("#4caf50"));
        	}
        // 慢速
        if (allotDetail.getLow_fee() < 0.01) {
        	lowerSpeedFeeLayout.setVisibility(View.GONE);
		} else {
			lowerSpeedFeeLayout.setVisibility(View.VISIBLE);
			// Low-speed fee is shown discounted after removing out_low_fee; seconds round up to
			// minutes, e.g. 125 s → 3 min.
			lowerSpeedMoneyText.setText(String.format(getString(R.string.str_order_fee_many), String.format("%.2f",applyDiscount(allotDetail .getLow_fee()-allotDetail.getOut_low_fee()))));
			float r = (float) allotDetail.getLow_speed_time()/ 60.0F;
			lowerSpeedMinText.setText(String.format(getString(R.string.str_order_fee_lower_speed), String.format("%d", (int)Math.ceil(r))));
		}
        // 等待
        if (allotDetail.getWait_fee() < 0.01) {
        	waitingFeeLayout.setVisibility(View.GONE);
		} else {
			waitingFeeLayout.setVisibility(View.VISIBLE);
			waitingMoneyText.setText(String.format(getString(R.string.str_order_fee_many), String.format("%.2f",allotDetail.getWait_fee())));
			// wait_time is used as minutes directly and rounded up.
			float r = allotDetail.getWait_time();
			waitingMinText.setText(String.format(getString(R.string.str_order_fee_waitting),String.format("%d", (int)Math.ceil(r))));
		}
        // 路桥
        if (allotDetail.getTolls() < 0.01) {
        	tollsFeeLayout.setVisibility(View.GONE);
		} else {
			tollsFeeLayout.setVisibility(View.VISIBLE);
			tollsMoneyText.setText(String.format(getString(R.string.str_order_fee_many), String.format("%.2f",allotDetail.getTolls())));
		}
        // 停车
        if (allotDetail.getParking_fee() < 0.01) {
            packingFeeLayout.setVisibility(View.GONE);
		} else {
            packingFeeLayout.setVisibility(View.VISIBLE);
            packingFeeText.setText(String.format(getString(R.string.str_order_fee_many), String.format("%.2f", allotDetail.getParking_fee())));
		}
        // 其他
        if (allotDetail.getOther_fee() < 0.01) {
        	otherFeeLayout.setVisibility(View.GONE);
        	otherFeeDetailLayout.setVisibility(View.GONE);
		} else {
			 otherFeeLayout.setVisibility(View.VISIBLE);
	         otherFeeText.setText(String.format(getString(R.string.str_order_fee_many),String.format("%.2f", allotDetail.getOther_fee())));
	         // An empty description hides the description row; otherwise only its text is set.
	         if(Common.isNull(allotDetail.getOther_fee_desc()) || allotDetail.getOther_fee_desc() == ""){
	        	 otherFeeDetailLayout.setVisibility(View.GONE);
	         }else{
	        	 otherFeeDetailText.setText(allotDetail.getOther_fee_desc());
	         }
	         Log.i("OrderFee", "其他费用说明："+allotDetail.getOther_fee_desc());
		}
        // 远途       
        if(allotDetail.getLong_distance() < 0.01){
        	longDistanceFeeLayout.setVisibility(View.GONE);
        }else{
        	longDistanceFeeLayout.setVisibility(View.VISIBLE);
        	// The special model shows zero for both long-distance amount and distance.
        	if (allotDetail != null && allotDetail.getModel_id().intValue() == specialModelId) { 
            	longDistanceMoneyText.setText(String.format(getString(R.string.str_order_fee_many), 0));
            	longDistanceText.setText(String.format(getString(R.string.str_order_fee_long_distance), 0));
            }else{
            	longDistanceMoneyText.setText(String.format(getString(R.string.str_order_fee_many), String.format("%.2f",applyDiscount(allotDetail.getLong_distance_fee()))));
            	longDistanceText.setText(String.format(getString(R.string.str_order_fee_long_distance), String.format("%.1f", allotDetail.getLong_distance())));
            }
        }
        // A cancel fee hides the start fee row and shows the cancel amount; otherwise the cancel
        // row is hidden.
        if(allotDetail.getCancel_fee()>0){
        	startFeeLayout.setVisibility(View.GONE);
        	cancelFeeText.setText(allotDetail.getCancel_fee()+ "元");
        }else{
        	cancelFeeLayout.setVisibility(View.GONE);
        }  
        // 包车套餐
        if(allotDetail.getType().intValue() == 10){
        	setTextById(R.id.qi_bu_jia_tv, "包车套餐("+allotDetail.getInitiate_hour()+"小时"+allotDetail.getInitiate_km()+"公里)");
		    startMoneyText.setText(String.format("%.2f",applyDiscount(allotDetail.getInitiate_price()))+"元"); // 起步价
		    if((allotDetail.getOdometer()-allotDetail.getInitiate_km())>0){ // 里程费用
		    mileageFeeLayout.setVisibility(View.VISIBLE);
		    mileageDistanceText.setText("超出套餐里程("+String.format("%.1f",(allotDetail.getOdometer()-allotDetail.getInitiate_km()))+"公里)");//超出的里程
		    mileageMoneyText.setText(String.format("%.2f",applyDiscount(allotDetail.getOdometer_fee()))+"元"); // 超出的里程费用
		    }else{
		    	mileageFeeLayout.setVisibility(View.GONE);	
		    }
		    if((allotDetail.getOut_time())>0){ // 时间费用
			    lowerSpeedFeeLayout.setVisibility(View.VISIBLE);
			    lowerSpeedMinText.setText("超出套餐时间("+String.format("%.1f",(float) allotDetail.getOut_time())+"分)");//超出的时间
			    lowerSpeedMoneyText.setText(String.format("%.2f",applyDiscount(allotDetail.getOut_time_fee()))+"元"); // 超出的时间费用
		    }    
		    findViewById(R.id.order_duration_fee_ly).setVisibility(View.GONE);
		}else{
			// use_time seconds round up to minutes (61 s → 2); time_fee must parse as a float or
			// this throws NumberFormatException.
			setTextById(R.id.order_duration_fee_tv, "时长费("+(int)Math.ceil(allotDetail.getUse_time()/60f)+"分)");
			float durationFee = Float.parseFloat(allotDetail.getTime_fee());
			setTextById(R.id.order_duration_fee_tv_money, String.format(getString(R.string.str_order_fee_many), String.format("%.2f",applyDiscount(durationFee))));
		}
	}
    
	/**
	 * 显示里程费用
	 */
	private void showPaidFeeStatus() {
        // 里程
    	if(allotDetail.getMileage()<0.01){
    		// Hidden when mileage is below one cent. The special model shows undiscounted fee and
    		// distance net of out_ values; other models show the discounted full odometer fee and
    		// distance.
    		mileageFeeLayout.setVisibility(View.GONE);
    	}else{
            mileageFeeLayout.setVisibility(View.VISIBLE);
            if(allotDetail != null && allotDetail.getModel_id().intValue() == specialModelId) { // 特殊车型不应用折扣
            	mileageMoneyText.setText(String.format(getString(R.string.str_order_fee_many), String.format("%.2f", allotDetail.getOdometer_fee() - allotDetail.getOut_odometer_fee())));
            	mileageDistanceText.setText(String.format(getString(R.string.str_order_fee_mileage), String.format("%.1f",allotDetail.getOdometer() - allotDetail.getOut_odometer())));
            }else{          
            	mileageMoneyText.setText(String.format(getString(R.string.str_order_fee_many), String.format("%.2f", applyDiscount(allotDetail.getOdometer_fee()))));
            	mileageDistanceText.setText(String.format(getString(R.string.str_order_fee_mileage), String.format("%.1f", allotDetail.getOdometer())));
            }
    	}
    }
	
	/**
	 * 定位回调
	 */
	@Override
	public void onLocation(AMapLocation location) {
		// Markers are drawn only for a fix with a non-null, non-zero destination; refreshRunning
		// runs on every callback.
		if(location!=null && allotDetail.getTo_lat()!=null && allotDetail.getTo_lat().floatValue()!=0f && allotDetail.getTo_lon()!=null && allotDetail.getTo_lon().floatValue()!=0f){
	        LatLng to = new LatLng(allotDetail.getTo_lat().floatValue(), allotDetail.getTo_lon().floatValue());
	        LatLng from = new LatLng(location.getLatitude(), location.getLongitude());
	        drawMarkers(from, to);
		}
		refreshRunning();
	}
    /**
     * Colors the first occurrence of keyText, e.g. source "剩余30分钟" with key "30" colors characters
     * 2 to 4; a missing key or a key longer than the source returns the text unstyled.
     */
    SpannableStringBuilder highlightText(String sourceText, String keyText) {
        SpannableStringBuilder builder = new SpannableStringBuilder(sourceText);
        if (sourceText.length() >= keyText.length()) {
            int start = sourceText.indexOf(keyText);
            if (start != -1) {
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.oder_contract_car_time_color1)), start,
                        start + keyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
	

}

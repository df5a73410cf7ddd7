/*
 * Shows the driver the fee breakdown for a trip being finished, lets them enter tolls, parking and
 * other charges, and submits the completed FeeVO to the server. onCreate reads the FeeVO, CarModel
 * and AllotDetail from the launching intent, initViews binds the views and attaches this watcher
 * to the three amount fields, and showFees fills every row and then calls updateTotal. Each edit
 * to an amount field runs afterTextChanged, which recomputes the total. The OK button or the
 * confirm button opens a ConfirmDialog; submitFee fills the FeeVO and posts it, and onSuccess
 * clears the stored low-speed values, stops the running allot and returns RESULT_OK.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsaria.nan_an_driver.ApiConstants;
import com.ralsaria.nan_an_driver.Logger;
import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.ParamsBuilder;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.RunningAllotWrapper;
import com.ralsaria.nan_an_driver.dialog.ConfirmDialog;
import com.ralsaria.nan_an_driver.entity.AllotDetail;
import com.ralsaria.nan_an_driver.entity.CarModel;
import com.ralsaria.nan_an_driver.entity.ContactCarModel;
import com.ralsaria.nan_an_driver.entity.OrderMine;
import com.ralsaria.nan_an_driver.util.CacheDataUtil;
import com.ralsaria.nan_an_driver.util.Common;
import com.ralsaria.nan_an_driver.util.HttpUtils;
import com.ralsaria.nan_an_driver.util.SharedPreferenceUtils;
import com.ralsaria.nan_an_driver.util.Util;
import com.ralsaria.nan_an_driver.vo.FeeVO;
import com.ralsaria.nan_an_driver.vo.RunningAllotVO;

import java.util.Date;
import java.util.Locale;

public class OrderFeeConfirmActivity extends MyActivity implements TextWatcher {
	private TextView startMoneyText, mileageMoneyText, lowSpeedMoneyText,
			longDistanceMoneyText, waitingMoneyText;
	private TextView mileageText, lowSpeedText, longDistanceText, waitingText;
	private EditText tolls, packingFee, otherFee, otherFeeRemark;
	private TextView payFee;
	private Button confirmButton;
	/**
	 * Wait fee shown in its row and added to the total at full value, never passed through
	 * applyDiscount.
	 */
	float waitFee;
	private FeeVO fee;
	private CarModel carModel;
	private AllotDetail allotDetail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ucar_order_fee_confirm);
		// 获取传递过来的费用、车型及运单详情对象
		fee = (FeeVO) getIntent().getSerializableExtra("feeVO");
		carModel = (CarModel) getIntent().getSerializableExtra("carModel");
		allotDetail = (AllotDetail) getIntent().getSerializableExtra(
				"orderDetail");

		// fee must already be non-null because getWait_fee supplies the default; an ActualWaitFee
		// extra overrides the FeeVO's own wait fee.
		waitFee = getIntent().getFloatExtra("ActualWaitFee", fee.getWait_fee());
		initViews();
		showFees();
		// The inherited OK button takes over the confirm role; the layout's confirm button is
		// hidden but keeps its click handler.
		okButton.setVisibility(View.VISIBLE);
		okButton.setImageResource(R.drawable.ok_icon);
		confirmButton.setVisibility(View.GONE);
	}

	@Override
	protected void initViews() {
		super.initViews();
		startMoneyText = (TextView)findViewById(R.id.order_fee_tv_start_money);
		mileageMoneyText = (TextView)findViewById(R.id.order_fee_tv_mileage_money);
		lowSpeedMoneyText = (TextView)findViewById(R.id.order_fee_lower_speed_money);
		longDistanceMoneyText = (TextView)findViewById(R.id.order_fee_long_distance_money);
		waitingMoneyText = (TextView)findViewById(R.id.order_fee_waitting_money);
		
		mileageText = (TextView)findViewById(R.id.order_fee_tv_mileage);
		lowSpeedText = (TextView)findViewById(R.id.order_fee_lower_speed);
		longDistanceText = (TextView)findViewById(R.id.order_fee_long_distance);
		waitingText = (TextView)findViewById(R.id.order_fee_waitting);
		
		tolls = (EditText)findViewById(R.id.order_fee_tv_tolls);
		packingFee = (EditText)findViewById(R.id.order_fee_tv_packing_fee);
		otherFee = (EditText)findViewById(R.id.order_fee_tv_other_fee);
		otherFeeRemark = (EditText)findViewById(R.id.order_fee_tv_other_fee_remark);
		payFee = (TextView)findViewById(R.id.order_fee_tv_pay_fee);
		confirmButton = (Button)findViewById(R.id.order_fee_btn_confirm);
		
		tolls.addTextChangedListener(this);
		packingFee.addTextChangedListener(this);
		otherFee.addTextChangedListener(this);
		confirmButton.setOnClickListener(this);

		// 加上夜间服务费
		setTextById(R.id.order_fee_night_money_tv, String
				.format("%.2f", applyDiscount(fee.getNight_fee()))
				+ "元");
	}

	private void showFees() {
		// 计算时长费
		if (allotDetail != null) {
			if (allotDetail.getType().intValue() == 10) { // 类型10 不显示时长费
				findViewById(R.id.order_duration_fee_ly).setVisibility(View.GONE);
			} else {
				// Elapsed minutes since go_time, rounded up: 61 seconds gives ceil(1.0167) = 2.
				int valueTime = (int) Math
						.ceil((new Date().getTime() - allotDetail.getGo_time()
								.getTime()) / (60 * 1000.0)); // 分钟
				setTextById(R.id.order_duration_fee_tv, "时长费(" + valueTime + "分钟)");
				ContactCarModel model = Util.getModelBean(allotDetail
						.getModel_id() + "");
				if (model != null) {
					// Hour price is per hour, so minutes times price over 60: 30 minutes at 40 per
					// hour gives 20.0 before discount.
					float durationMoney = (valueTime
							* Float.parseFloat(model.getHour_price()) / 60);

					setTextById(R.id.order_duration_fee_tv_money, String
							.format("%.2f", applyDiscount(durationMoney))
							+ "元");
				}
			}
		}
		startMoneyText.setText(String.format(getString(R.string.str_order_fee_many), 
				String.format("%.2f", applyDiscount(fee.getInitiate_price()))));
		// This row shows the mileage fee minus the starting price, so the start row and this row
		// together make up getMileage(): mileage 25 with start 10 shows 10.00 and 15.00 before
		// discount.
		mileageMoneyText.setText(String.format(getString(R.string.str_order_fee_many), 
				String.format("%.2f", applyDiscount((fee.getMileage() - fee.getInitiate_price())))));
		lowSpeedMoneyText.setText(String.format(getString(R.string.str_order_fee_many), 
				String.format("%.2f", applyDiscount(fee.getLow_fee()))));
		longDistanceMoneyText.setText(String.format(getString(R.string.str_order_fee_many), 
				String.format("%.2f", applyDiscount(fee.getLongDisFee()))));
		waitingMoneyText.setText(String.format(getString(R.string.str_order_fee_many), 
				String.format("%.2f", waitFee)));
		
		mileageText.setText(String.format(getString(R.string.str_order_fee_mileage), 
				String.format("%.1f",  fee.getOdometer() / 1000)));
		// 低速时长不超过出发至今的分钟数
		double lower = fee.getLow_speed_time() / 60.0;
		// allotDetail is dereferenced here without the null check used above, so this method
		// requires it to be set.
		int elapsedMinutes = (int) Math
				.ceil((new Date().getTime() - allotDetail.getGo_time().getTime()) / (60 * 1000.0)); // 分钟
		// Low-speed seconds become minutes and are capped at the trip's elapsed minutes: 900
		// seconds is 15 minutes, cut to 12 if the trip began 12 minutes ago.
		if (lower > elapsedMinutes) {
			lower = elapsedMinutes;
		} 
		lowSpeedText.setText(String.format(getString(R.string.str_order_fee_lower_speed), String.format("%d",(int)Math.ceil(lower))));
		longDistanceText.setText(String.format(getString(R.string.str_order_fee_long_distance), 
				String.format("%.1f", fee.getLongDistanceKm())));
		double waitMinute = fee.getWait_seconds() / 60.0f;
		// Negative wait seconds are clamped to 0; otherwise minutes are rounded up, so 61 seconds
		// shows 2.
		if(waitMinute < 0 ){
			waitMinute = 0;
		}
		waitingText.setText(String.format(getString(R.string.str_order_fee_waitting), String.format("%d",(int)Math.ceil(waitMinute))));
		
		updateTotal();
	}

	/**
	 * Applies two reductions in turn: a positive carModel commission removes that percentage, then
	 * an order discount strictly between 0 and 100 keeps that percentage of what is left. With
	 * commission 20 and discount 90, 100 becomes 80 and then 72. A null carModel or allotDetail,
	 * or a value outside those ranges, skips that step.
	 */
	private float applyDiscount(float amount) {
		float discount = amount;
		if (carModel != null && carModel.getCommission() > 0) {
			discount = (100 - carModel.getCommission()) * amount / 100;
		}
		if (allotDetail != null && allotDetail.getDiscount() > 0
				&& allotDetail.getDiscount() < 100) {
			discount = allotDetail.getDiscount() * discount / 100;
		}
		return discount;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Both this hidden button and onOkClick lead to the same confirmation dialog.
		if (v == confirmButton) {
			showConfirmDialog();
		}
	}

	@Override
	protected void onOkClick() {
		super.onOkClick();
		showConfirmDialog();
	}

	private void showConfirmDialog() {
		new ConfirmDialog(OrderFeeConfirmActivity.this,
				R.string.str_order_fee_confirm_hint,
				new FeeConfirmDialogListener(OrderFeeConfirmActivity.this))
				.show();// 提交
	}

	/**
	 * Copies the entered extras into the FeeVO: an empty field counts as 0 and any other text goes
	 * through Float.parseFloat, which throws on text it cannot read. Money is reset to 0 and
	 * is_cash is "1" for cash, "0" otherwise.
	 */
	void submitFee(boolean isCash) {

		fee.setTolls(Common.isNull(tolls.getText().toString()) ? 0 : Float
				.parseFloat(tolls.getText().toString()));
		fee.setParking_fee(Common.isNull(packingFee.getText().toString()) ? 0
				: Float.parseFloat(packingFee.getText().toString()));
		fee.setOther_fee(Common.isNull(otherFee.getText().toString()) ? 0
				: Float.parseFloat(otherFee.getText().toString()));
		fee.setOther_fee_desc(otherFeeRemark.getText().toString());
		fee.setMoney(0);
		fee.setIs_cash(isCash ? "1" : "0");

		// 暂存的低速时间大于上报的低速时间时，提交暂存的低速时间
		int totalLowTime = SharedPreferenceUtils.getInt("totalmeter_limit_key"
				+ allotDetail.getAllot_id(), fee.getLow_speed_time());
		// The low-speed seconds stored under totalmeter_limit_key plus the allot id replace the
		// reported value only when larger; the default is the reported value, so a missing entry
		// leaves it unchanged.
		if (totalLowTime > fee.getLow_speed_time()) {
			fee.setLow_speed_time(totalLowTime);
		}
		// 计算用户手输里程对应的时间
		int inTime = SharedPreferenceUtils.getInt("meter_limit_key"
				+ allotDetail.getAllot_id(), 0);
		// Low-speed time is split into the part stored under meter_limit_key (in) and the rest
		// (out): a total of 600 with 200 stored gives in 200 and out 400.
		int outTime = fee.getLow_speed_time() - inTime;
		fee.setIn_low_speed_time(inTime);
		fee.setOut_low_speed_time(outTime);
		// 提交运单
		String url;
		// Model id 71 is sent to the Hotel endpoint; every other model goes to OrderApply.
		if (allotDetail.getModel_id().intValue() == 71) {
			url = buildUrl("Hotel/dFinish");
		} else {
			url = buildUrl("OrderApply/dFinish");
		}
		// 里程为空时使用实时采到的里程
		if(!(fee.getOdometer() > 0)){
			// With no positive odometer, the live reading of the running allot is used and also
			// recorded as the raw odometer; if no running allot is found the odometer is left as
			// it is.
			RunningAllotVO rAllotVO=RunningAllotWrapper.getInstance().findAllotById(allotDetail.getAllot_id());
			if(rAllotVO!=null){
				float odometerKm=rAllotVO.getOdometer();
				fee.setOdometer(odometerKm);
				fee.setOdometer_raw(odometerKm);//设置原始里程
			}
		}
		// The request is asynchronous with this activity as listener, so onSuccess runs later,
		// while the cached order status is set to 4 at once, before any reply.
		HttpUtils.getContentAsync(this, url,
				ParamsBuilder.create(fee), OrderFeeConfirmActivity.this);
		new CacheDataUtil<OrderMine>().updateStatus(ApiConstants.mineOrderKey(), 
				OrderMine[].class, String.valueOf(allotDetail.getAllot_id()), 4);
	}

	@Override
	public void onSuccess(String result) {
		// The toast wording depends on the is_cash flag set in submitFee.
		if ("0".equals(fee.getIs_cash())) {
			showToast(R.string.str_order_fee_submit_success);
		} else {
			showToast(R.string.str_order_fee_submit_success_cash);
		}
		MyApplication.getInstance().initialized = false;
		// 提交成功后移除暂存的里程
		SharedPreferenceUtils.remove("meter_limit_key"
				+ allotDetail.getAllot_id());
		SharedPreferenceUtils.remove("totalmeter_limit_key"
				+ allotDetail.getAllot_id());

		// Once the stored low-speed values are removed, a later run with the same allot id starts
		// without them; the caller then receives RESULT_OK with allot_id.
		RunningAllotWrapper.getInstance().stopRunningAllot(fee.getAllot_id());
		Intent intent = new Intent(OrderFeeConfirmActivity.this,
				OrderDetailActivity.class);
		intent.putExtra("allot_id", fee.getAllot_id());
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * Recomputes the payable amount in payFee from the fee parts and the three entered amounts.
	 */
	private void updateTotal() {
		// Each fee is formatted with two decimals in Locale.US and parsed back, rounding it to
		// cents; Locale.US keeps a dot as the decimal mark so parseFloat can read it.
		float mileage = parseAmount(String.format(Locale.US, "%.2f",  fee.getMileage())); // 总里程费
		float lowSpeed = parseAmount(String.format(Locale.US, "%.2f", fee.getLow_fee()));
		float longDistance = parseAmount(String.format(Locale.US, "%.2f", fee.getLongDisFee()));
		float wFee = waitFee;
		float toll = parseAmount(tolls.getText().toString());
		float parking = parseAmount(packingFee.getText().toString());
		float other = parseAmount(otherFee.getText().toString());
		Logger.debug("OrderFee", "mileage:" + mileage + ",lowSpeedFee:" + lowSpeed + 
				",longDisFee:" + longDistance + ",waitFee:" + wFee);
		
		// The discount covers mileage, low speed and long distance, and the night fee as its row
		// shows it. Wait fee, tolls, parking and other are added at full value.
		float total = applyDiscount(mileage + lowSpeed + longDistance) + applyDiscount(fee.getNight_fee()) + wFee + toll + parking + other;
		//用起步价与总金额比较
		if(total > carModel.getInitiate_price()){ //如果总金额大于起步价
		}else{
			// A sum not above the car model's starting price is raised to it: a sum of 8 with a
			// start price of 10 gives 10.
			total = carModel.getInitiate_price();
		}
		// 加上时长费
		ContactCarModel model = Util.getModelBean(allotDetail.getModel_id() + "");
		// The duration fee is added after the starting-price minimum, so it takes no part in that
		// comparison.
		if (model != null) {
			int valueTime = (int) Math
					.ceil((new Date().getTime() -  allotDetail.getGo_time()
							.getTime()) / (60 * 1000.0)); // 分钟
			float duration = applyDiscount(valueTime * Float.parseFloat(model.getHour_price()) / 60.0f);
			total += duration;
		}
		payFee.setText(String.format("%.2f", total));
		// For type 10 the computed total is replaced by the toatalMoney extra plus the wait fee:
		// 50 and 5 show 55.00.
		if (allotDetail != null
				&& allotDetail.getType().intValue() == 10) {
			float driverfee = getIntent().getFloatExtra("toatalMoney", 0);
			payFee.setText(String.format("%.2f", driverfee + wFee));
		}
	}
	
	private float parseAmount(String text) {
		// Empty text counts as 0; other text must parse as a float or this throws.
		return Float.parseFloat(Common.isNull(text) ? "0" : text);
	}
	@Override
	public void afterTextChanged(Editable s) {
		// str is taken once before any edit; a leading dot becomes "0.", so ".5" turns into "0.5".
		// Editing s here fires this watcher again, so the checks rerun on the new text.
		String str = s.toString();
		if(str != null && str.startsWith(".")) {
			s.replace(0, 1, "0.");
		}
		//只允许输入六位
		if(str.length()>6){
			// Only the seventh character is deleted, but each delete re-enters this method, so
			// longer text is trimmed one character at a time until six remain.
			s.delete(6, 7);
		}
		updateTotal();
		// The remark field shows only when other fees exceed 0.01 and is hidden when the field is
		// empty.
		if (!Common.isNull(otherFee.getText().toString())) {
			// The remark field appears only for other fees above 0.01 and hides otherwise.
			if (Float.parseFloat(otherFee.getText().toString()) > 0.01) {
				otherFeeRemark.setVisibility(View.VISIBLE);
			} else {
				otherFeeRemark.setVisibility(View.GONE);
			}
		} else {
			otherFeeRemark.setVisibility(View.GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				// Request code 0 returns an edited FeeVO; calAllFee recomputes it against carModel
				// and showFees redraws every row and the total.
				fee = (FeeVO) intent.getSerializableExtra("feeVO");
				fee.calAllFee(carModel);
				showFees();

				break;
			default:
				break;
			}
		}
	}
}

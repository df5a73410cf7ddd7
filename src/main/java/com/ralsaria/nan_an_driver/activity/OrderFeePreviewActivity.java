/*
 * Displays a completed order's fees read-only, taking nearly every amount from the AllotDetail in
 * the intent instead of recalculating. onCreate reads meter_limit and the FeeVO, binds the views,
 * then reads carModel and allotDetail before showFees fills each row and showPayFee shows the
 * customer amount. The start and waiting money rows and both action buttons are hidden, so the
 * screen offers no submission path.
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

import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.entity.AllotDetail;
import com.ralsaria.nan_an_driver.entity.CarModel;
import com.ralsaria.nan_an_driver.util.Common;
import com.ralsaria.nan_an_driver.vo.FeeVO;

/**
 * 费用预览
 */
public class OrderFeePreviewActivity extends MyActivity implements TextWatcher {
	private TextView startMoneyText, mileageMoneyText, lowSpeedMoneyText,
	longDistanceMoneyText, waitingMoneyText;
	private TextView mileageText, lowSpeedText, longDistanceText, waitingText;
	private TextView tollsText, packingFeeText, otherFeeText;
	private TextView payFeeText;
	private EditText otherFeeRemark;
	private Button confirmButton;
	private CarModel carModel;
	private AllotDetail allotDetail;
	FeeVO fee;
	/**
	 * Taken from the meter_limit extra, 5.0 when it is absent.
	 */
	float meterLimit = 5.0f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ucar_order_fee_preview);
		meterLimit = getIntent().getFloatExtra("meter_limit", 5.0f);
		// 获取传递过来的费用对象
		fee = (FeeVO) getIntent().getSerializableExtra("feeVO");
		initViews();
		// These are read after initViews but must be set before showFees, which
		// dereferences allotDetail.
		carModel = (CarModel) getIntent().getSerializableExtra("carModel");
		allotDetail = (AllotDetail) getIntent().getSerializableExtra(
				"orderDetail");
		showFees();
		okButton.setVisibility(View.GONE);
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
		
		tollsText = (TextView)findViewById(R.id.order_fee_tv_tolls);
		packingFeeText = (TextView)findViewById(R.id.order_fee_tv_packing_fee);
		otherFeeText = (TextView)findViewById(R.id.order_fee_tv_other_fee);
		otherFeeRemark = (EditText)findViewById(R.id.order_fee_tv_other_fee_remark);
		payFeeText = (TextView)findViewById(R.id.order_fee_tv_pay_fee);
		confirmButton = (Button)findViewById(R.id.order_fee_btn_confirm);
		
		confirmButton.setOnClickListener(this);
	}

	private void showFees() {
		// Only the part beyond the base is listed here, so the start money row is hidden along
		// with the waiting money row.
		startMoneyText.setVisibility(View.GONE);
		mileageMoneyText.setText(String.format(getString(R.string.str_order_fee_many), 
				String.format("%.2f",  allotDetail.getOut_odometer_fee())));
		lowSpeedMoneyText.setText(String.format(getString(R.string.str_order_fee_many), 
				String.format("%.2f", allotDetail.getOut_low_fee())));
		longDistanceMoneyText.setText(String.format(getString(R.string.str_order_fee_many), 
				String.format("%.2f", allotDetail.getLong_distance_fee())));
		waitingMoneyText.setVisibility(View.GONE);
		
		mileageText.setText(String.format(getString(R.string.str_order_fee_mileage), 
				String.format("%.1f",  allotDetail.getOut_odometer())));
		// Low-speed seconds become minutes rounded up: 90 seconds gives 1.5 and shows 2.
		double lower = allotDetail.getOut_low_speed_time() / (float) 60;
		lowSpeedText.setText(String.format(getString(R.string.str_order_fee_lower_speed), 
				String.format("%d", (int)Math.ceil(lower))));
		longDistanceText.setText(String.format(getString(R.string.str_order_fee_long_distance), 
				String.format("%.1f", allotDetail.getLong_distance())));
		// Wait time follows the same rule: 61 seconds shows 2 minutes.
		waitingText.setText(String.format(getString(R.string.str_order_fee_waitting), 
				String.format("%d", (int)Math.ceil( allotDetail
						.getWait_time() / (float) 60))));	
		tollsText.setText(String.format(getString(R.string.str_order_fee_many), 
				String.format("%.2f", allotDetail.getTolls())));
		packingFeeText.setText(String.format(getString(R.string.str_order_fee_many), 
				String.format("%.2f", 
				allotDetail.getParking_fee())));
		otherFeeText.setText(String.format(getString(R.string.str_order_fee_many), 
				String.format("%.2f",allotDetail.getOther_fee())));
		// 加上夜间服务费
		setTextById(R.id.order_fee_night_money_tv, String
				.format("%.2f", fee.getNight_fee())
				+ "元");
		// The night fee above comes from the FeeVO and is shown without any discount, unlike the
		// other amounts, which all come from allotDetail.
		showPayFee();
	}

	@Override
	public void onClick(View v) {

		super.onClick(v);
	}

	@Override
	protected void onOkClick() {
		super.onOkClick();
	}

	@Override
	public void onSuccess(String result) {

	}

	/**
	 * The total is the stored customer_money from allotDetail, not a sum of the rows shown.
	 */
	private void showPayFee() {
		payFeeText.setText(String.format("%.2f", allotDetail.getCustomer_money()));
	}

	@Override
	public void afterTextChanged(Editable s) {

		String str = s.toString();
		// 限制输入长度在4位
		if (str.length() > 4) {
			s.delete(4, 5);
		}
		int dotIndex = str.indexOf(".");
		if (dotIndex == 0) {
			s.replace(0, 1, "0.");
		}
		if (dotIndex > 0) {
			if (str.length() < 4) {
				if(str.length()-dotIndex-1>2){
					s.delete(dotIndex+3, dotIndex+4);
				}	
			}
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Refreshes the pay amount; an empty other-fee text hides the remark field.
		showPayFee();
		if (!Common.isNull(otherFeeText.getText().toString())) {
			Float.parseFloat(otherFeeText.getText().toString());
		} else {
			otherFeeRemark.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}
}

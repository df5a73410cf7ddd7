/*
 * Shows the fare breakdown of a finished chartered order, lets the driver add tolls, parking and
 * other fees, and submits the result. onCreate reads FeeVO, CarModel and AllotDetail from intent
 * extras, and showFees fills the labels and ends in refreshTotal. Each edit to the three fee
 * fields passes through afterTextChanged and onTextChanged, which trim the input, recompute the
 * total and toggle the remark field. The toolbar ok button validates the fees before opening
 * ConfirmDialog, whose listener can call the package-private submitOrder. That method sends the
 * request with this activity as listener, so onSuccess clears the order's stored low-speed times
 * and returns RESULT_OK.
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
import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.ParamsBuilder;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.RunningAllotWrapper;
import com.ralsaria.nan_an_driver.dialog.ConfirmDialog;
import com.ralsaria.nan_an_driver.entity.AllotDetail;
import com.ralsaria.nan_an_driver.entity.CarModel;
import com.ralsaria.nan_an_driver.entity.ContractOutBean;
import com.ralsaria.nan_an_driver.entity.OrderMine;
import com.ralsaria.nan_an_driver.util.CacheDataUtil;
import com.ralsaria.nan_an_driver.util.Common;
import com.ralsaria.nan_an_driver.util.HttpUtils;
import com.ralsaria.nan_an_driver.util.SharedPreferenceUtils;
import com.ralsaria.nan_an_driver.vo.FeeVO;
import com.ralsaria.nan_an_driver.Logger;

import java.util.Locale;

/**
 * 包车订单费用确认
 */

public class ContractCarOrderFeeConfirmActivity extends MyActivity implements TextWatcher{

    private TextView startMoneyTextView;
    private TextView mileageTextView;
    private TextView lowerSpeedTextView;
    private TextView longDistanceTextView;
    private TextView waitingTextView;

    private TextView mileageMoneyTextView;
    private TextView lowerSpeedMoneyTextView;
    private TextView longDistanceMoneyTextView;
    private TextView waitingMoneyTextView;

    private EditText tollsEditText;
    private EditText parkingFeeEditText;
    private EditText otherFeeEditText;
    private TextView payFeeTextView;
    private Button confirmButton;
    private EditText otherFeeRemarkEditText;

    /**
     * All three are dereferenced without null checks, so the starting intent must carry feeVO,
     * carModel and orderDetail. feeInfo is replaced in onActivityResult.
     */
    private FeeVO feeInfo;
    private AllotDetail orderDetail;
    private CarModel carModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.contract_ucar_order_fee_confirm);
        // initViews must run before showFees because showFees writes into the views it looks up.
        initViews();
        feeInfo = (FeeVO) getIntent().getSerializableExtra("feeVO");
        carModel = (CarModel) getIntent().getSerializableExtra("carModel");
        orderDetail = (AllotDetail) getIntent().getSerializableExtra("orderDetail");
        showFees();
        // With the toolbar ok button shown and confirmButton hidden, submission goes through
        // onOkClick, which validates first.
        okButton.setVisibility(View.VISIBLE);
        okButton.setImageResource(R.drawable.ok_icon);
        confirmButton.setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        super.initViews();

        startMoneyTextView = (TextView) findViewById(R.id.order_fee_tv_start_money);
        mileageMoneyTextView = (TextView) findViewById(R.id.order_fee_tv_mileage_money);
        lowerSpeedMoneyTextView = (TextView) findViewById(R.id.order_fee_lower_speed_money);
        longDistanceMoneyTextView = (TextView) findViewById(R.id.order_fee_long_distance_money);
        waitingMoneyTextView = (TextView) findViewById(R.id.order_fee_waitting_money);

        mileageTextView = (TextView) findViewById(R.id.order_fee_tv_mileage);
        lowerSpeedTextView = (TextView) findViewById(R.id.order_fee_lower_speed);
        longDistanceTextView = (TextView) findViewById(R.id.order_fee_long_distance);
        waitingTextView = (TextView) findViewById(R.id.order_fee_waitting);

        tollsEditText = (EditText) findViewById(R.id.order_fee_tv_tolls);
        parkingFeeEditText = (EditText) findViewById(R.id.order_fee_tv_packing_fee);
        otherFeeEditText = (EditText) findViewById(R.id.order_fee_tv_other_fee);
        otherFeeRemarkEditText = (EditText) findViewById(R.id.order_fee_tv_other_fee_remark);
        payFeeTextView = (TextView) findViewById(R.id.order_fee_tv_pay_fee);
        confirmButton = (Button) findViewById(R.id.order_fee_btn_confirm);
        tollsEditText.addTextChangedListener(this);
        parkingFeeEditText.addTextChangedListener(this);
        otherFeeEditText.addTextChangedListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void showFees() {
        startMoneyTextView.setText(String.format(getString(R.string.str_order_fee_many),
                String.format("%.2f", feeInfo.getInitiate_price())));

        // The mileage line is getMileage minus the initiate price; for example, 58.00 and 30.00
        // show 28.00.
        mileageMoneyTextView.setText(String.format(getString(R.string.str_order_fee_many),
                String.format("%.2f", feeInfo.getMileage() - feeInfo.getInitiate_price())));
        lowerSpeedMoneyTextView.setText(String.format(getString(R.string.str_order_fee_many),
                String.format("%.2f", feeInfo.getLow_fee())));
        longDistanceMoneyTextView.setText(String.format(getString(R.string.str_order_fee_many),
                String.format("%.2f", feeInfo.getLongDisFee())));
        waitingMoneyTextView.setText(String.format(getString(R.string.str_order_fee_many),
                String.format("%.2f", feeInfo.getWait_fee())));

        // getOdometer is divided by 1000 and shown to one decimal, so 12345 shows 12.3.
        mileageTextView.setText(String.format(getString(R.string.str_order_fee_mileage),
                String.format("%.1f", feeInfo.getOdometer() / 1000)));
        // The value is divided by 60 and rounded up to a whole number, so 61 shows 2 and 120 shows
        // 2.
        float lowerSpeed = (float) feeInfo.getLow_speed_time() / 60;
        lowerSpeedTextView.setText(String.format(getString(R.string.str_order_fee_lower_speed),
                String.format("%d", (int) Math.ceil(lowerSpeed))));
        longDistanceTextView.setText(String.format(getString(R.string.str_order_fee_long_distance),
                String.format("%.1f", feeInfo.getLongDistanceKm())));

        float waitting = (float) feeInfo.getWait_seconds() / 60;
        waitingTextView.setText(String.format(getString(R.string.str_order_fee_waitting),
                String.format("%d", (int) Math.ceil(waitting))));
        // The total is refreshed last so that it also counts whatever is already typed in the fee
        // fields.
        refreshTotal();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == this.confirmButton) {
            showConfirmDialog();
        }
    }

    @Override
    protected void onOkClick() {
        super.onOkClick();
        boolean result = validateFees();
        if (result) {
            showConfirmDialog();
        }
    }

    private void showConfirmDialog() {
        // The listener is built with this activity and can reach submitOrder, which is
        // package-private.
        new ConfirmDialog(this, R.string.str_order_fee_confirm_hint, new ContractCarFeeConfirmDialogListener(this)).show();
    }

    //确认费用
    void submitOrder(boolean isCash) {
        // Empty fields count as 0; any other text goes through Float.parseFloat.
        feeInfo.setTolls(Common.isNull(tollsEditText.getText().toString()) ? 0.0f : Float.parseFloat(tollsEditText.getText().toString()));
        feeInfo.setParking_fee(Common.isNull(parkingFeeEditText.getText().toString()) ? 0.0f : Float.parseFloat(parkingFeeEditText.getText().toString()));
        feeInfo.setOther_fee(Common.isNull(otherFeeEditText.getText().toString()) ? 0.0f : Float.parseFloat(otherFeeEditText.getText().toString()));
        feeInfo.setOther_fee_desc(otherFeeRemarkEditText.getText().toString());
        // money is sent as 0 and is_cash as "0"; onSuccess checks this same is_cash value to
        // choose its toast.
        feeInfo.setMoney(0.0f);
        feeInfo.setIs_cash("0");
        //低速时间
        int totalLowTime =
                SharedPreferenceUtils.getInt("totalmeter_limit_key" + orderDetail.getAllot_id(), feeInfo.getLow_speed_time());
        feeInfo.setLow_speed_time(totalLowTime);

        int inTime = SharedPreferenceUtils.getInt("meter_limit_key" + orderDetail.getAllot_id(), 0);
        int outTime = feeInfo.getLow_speed_time() - inTime;
        feeInfo.setIn_low_speed_time(inTime);
        feeInfo.setOut_low_speed_time(outTime);
		String url;
		// Model id 71 goes to the Hotel/dFinish endpoint and every other model to
		// OrderApply/dFinish.
		if(orderDetail.getModel_id().intValue()==71){
    		url = buildUrl("Hotel/dFinish");
    	}else{
    		url = buildUrl("OrderApply/dFinish");
    	}
        // The negated test also catches NaN as well as zero and negatives. Both odometer fields
        // are then taken from the running allot with this id.
        if (!(feeInfo.getOdometer() > 0.0f)) {
            float distance = RunningAllotWrapper.getInstance().findAllotById(orderDetail.getAllot_id()).getOdometer();
            feeInfo.setOdometer(distance);
            feeInfo.setOdometer_raw(distance);
        }
        // Passing this as the listener routes a successful reply to onSuccess.
        HttpUtils.getContentAsync(this, url, ParamsBuilder.create(feeInfo), this);
        // The cached mine-order entry is set to status 4 straight after the request is sent,
        // without waiting for the reply.
        new CacheDataUtil<OrderMine>().updateStatus(ApiConstants.mineOrderKey(), OrderMine[].class, String.valueOf(orderDetail.getAllot_id()), 4);
    }

    /**
     * Checks run in the order parking (limit 200), tolls (500) and other fees (500), and the first
     * failure shows its toast and returns false. The limits are inclusive, so 200.0 passes and
     * 200.01 fails.
     */
    private boolean validateFees() {
        boolean result = true;
        if (!Common.isNull(parkingFeeEditText.getText().toString())) {
            float parkingFee = Float.parseFloat(parkingFeeEditText.getText().toString());
            if (parkingFee > 200.0f) {
                result = false;
                showToast("停车费限200.0元以内！");
                return result;
            }
        }
        if (!Common.isNull(tollsEditText.getText().toString())) {
            float tollsFee = Float.parseFloat(tollsEditText.getText().toString());
            if (tollsFee > 500.0f) {
                result = false;
                showToast("路桥费限500.0元以内！");
                return result;
            }
        }
        if (!Common.isNull(otherFeeEditText.getText().toString())) {
            float otherFee = Float.parseFloat(otherFeeEditText.getText().toString());
            if (otherFee > 500.0f) {
                result = false;
                showToast("其他费用限500.0元以内！");
                return result;
            }
        }
        return result;
    }

    @Override
    public void onSuccess(String content) {
        if("0".equals(feeInfo.getIs_cash())){
            showToast(R.string.str_order_fee_submit_success);
        }else{
            showToast(R.string.str_order_fee_submit_success_cash);
        }

        // Both per-order preference keys are removed so the low-speed times cannot carry into a
        // later order with a reused key.
        MyApplication.getInstance().initialized = false;
        SharedPreferenceUtils.remove("meter_limit_key" + orderDetail.getAllot_id());
        SharedPreferenceUtils.remove("totalmeter_limit_key" + orderDetail.getAllot_id());
        RunningAllotWrapper.getInstance().stopRunningAllot(feeInfo.getAllot_id());
        // The intent is not started; it only carries allot_id back to the caller as result data.
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("allot_id", feeInfo.getAllot_id());
        setResult(RESULT_OK, intent);
        finish();
    }

    //计算费用实时运算
    private void refreshTotal() {
        // Each fee is formatted with Locale.US to two decimals before parsing, which rounds it to
        // cents (12.346 becomes 12.35) and keeps a dot separator that parseFloat accepts.
        float beginPrice = parseAmount(String.format(Locale.US, "%.2f", feeInfo.getMileage()));
        float lowerSpeedPrice = parseAmount(String.format(Locale.US, "%.2f", feeInfo.getLow_fee()));
        float longDistance = parseAmount(String.format(Locale.US, "%.2f", feeInfo.getLongDisFee()));
        float waitting = parseAmount(String.format(Locale.US, "%.2f", feeInfo.getWait_fee()));
        float tollFee = parseAmount(tollsEditText.getText().toString());
        float parkingFee = parseAmount(parkingFeeEditText.getText().toString());
        float otherFee = parseAmount(otherFeeEditText.getText().toString());
        Logger.debug("dev","mileage:" + beginPrice + ",lowSpeedFee:" + lowerSpeedPrice + ",longDisFee:" + longDistance + ",waitFee:" + waitting );
        float calculateFee = beginPrice + lowerSpeedPrice + longDistance + waitting + tollFee
                + parkingFee + otherFee;
        // The car model's initiate price acts as a minimum: a sum of 18.0 against an initiate
        // price of 25.0 shows 25.0.
        float total = (calculateFee > carModel.getInitiate_price()) ? calculateFee : carModel.getInitiate_price();
        payFeeTextView.setText(String.format("%.1f",total));
        /** 包车订单的费用计算 **/
        if (this.orderDetail != null && this.orderDetail.getType() == 10) {
            // For type 10 orders the displayed total is replaced by the toatalMoney extra plus the
            // waiting fee and the typed tolls, parking and other fees. The extra counts as 0 if it
            // is absent.
            float totalMoney = getIntent().getFloatExtra("toatalMoney", 0f);
            payFeeTextView.setText(String.format("%.1f", totalMoney + waitting + tollFee + parkingFee + otherFee));
            setTextById(R.id.qi_bu_jia_tv, ("包车套餐(" + this.orderDetail.getInitiate_hour()
                    + "小时" + this.orderDetail.getInitiate_km() + "公里)"));
            startMoneyTextView.setText(orderDetail.getInitiate_price() + "元");

            // The excess km is the odometer minus initiate_km, and the row is hidden unless it is
            // positive.
            if ((orderDetail.getOdometer() - orderDetail.getInitiate_km()) > 0)
            {
                mileageTextView.setText("超出套餐里程(" + String.format("%.1f", (orderDetail.getOdometer() - orderDetail.getInitiate_km())) + "公里)");
                mileageMoneyTextView.setText(orderDetail.getOdometer_fee() + "元");
            } else {
                findViewById(R.id.mlymileage).setVisibility(View.GONE);
            }

            if (orderDetail.getOut_time() > 0) {
                /**低速**/
                findViewById(R.id.order_fee_lower_speed_ly).setVisibility(View.VISIBLE);
                lowerSpeedTextView.setText("超出套餐时间(" + String.format("%.1f", (float) orderDetail.getOut_time()) + "分)");
                lowerSpeedMoneyTextView.setText(orderDetail.getOut_time_fee() + "元");
            }

            // An mContractOutBean extra, when present, overrides the mileage and time overage rows
            // set just above. A failed cast is caught and only printed.
            try {
                ContractOutBean bean = (ContractOutBean) getIntent().getSerializableExtra("mContractOutBean");
                if (bean != null) {
                    if (bean.getContract_out_distance() > 0) {
                        findViewById(R.id.mlymileage).setVisibility(View.VISIBLE);
                        mileageTextView.setText("超出套餐里程(" + String.format("%.1f", bean.getContract_out_distance()) + "公里)");
                        mileageMoneyTextView.setText(String.format("%.1f", bean.getContract_out_distance_money()) + "元");
                    } else {
                        findViewById(R.id.mlymileage).setVisibility(View.GONE);
                    }
                    if (bean.getContract_out_time() > 0) {
                        /**低速**/
                        findViewById(R.id.order_fee_lower_speed_ly).setVisibility(View.VISIBLE);
                        lowerSpeedTextView.setText("超出套餐时间(" + String.format("%.1f", bean.getContract_out_time()) + "分)");
                        lowerSpeedMoneyTextView.setText(bean.getContract_out_time_money() + "元");
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Empty text becomes 0; any other text must parse as a float, which is why onTextChanged skips
     * text with a leading dot.
     */
    private float parseAmount(String txt) {
        return Float.parseFloat(Common.isNull(txt) ? "0" : txt);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String temp = editable.toString();
        // Text longer than four characters loses its fifth character, so typing 12345 leaves 1234.
        if (temp.length() > 4) {
            editable.delete(4, 5);
        }
        int posDot = temp.indexOf(".");
        // A leading dot is rewritten to "0.", so ".5" becomes "0.5". Each edit here fires the text
        // watcher again.
        if (posDot == 0) {
            editable.replace(0, 1, "0.");
        }
        if (posDot > 0) {
            if (temp.length() < 4 && temp.length() - posDot - 1 > 2) {
                editable.delete(posDot + 3, posDot + 4);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // A leading dot is not yet a number: the rewrite to "0." fires this again.
        if (s.toString().startsWith(".")) {
            return;
        }
        // The total is recomputed on every keystroke in any of the three fee fields.
        refreshTotal();
        if (!Common.isNull(otherFeeEditText.getText().toString())) {
            // The remark field appears only above 0.01 and hides otherwise.
            if (Float.parseFloat(otherFeeEditText.getText().toString()) > 0.01) {
                otherFeeRemarkEditText.setVisibility(View.VISIBLE);
            } else {
                otherFeeRemarkEditText.setVisibility(View.GONE);
            }
        } else {
            otherFeeRemarkEditText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request code 0 returns an updated FeeVO, which is recalculated against carModel and
            // redrawn. data is read without a null check.
            if (requestCode == 0) {
                feeInfo = (FeeVO) data.getSerializableExtra("feeVO");
                feeInfo.calAllFee(carModel);
                showFees();
            }
        }
    }

}

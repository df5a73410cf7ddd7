/*
 * Withdrawal screen. It shows the stored balance and the withdrawable amount, which is the balance
 * minus the system minimum, floored at zero. On submit it checks the typed amount and sends it to
 * the server with the submit button disabled. The title bar's save action is relabelled and opens
 * the withdrawal history.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.ParamsBuilder;
import com.ralsaria.nan_an_driver.PreferenceHelper;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.SysParamsManager;
import com.ralsaria.nan_an_driver.util.HttpUtils;
import com.ralsaria.nan_an_driver.view.LineEditText;

public class WithdrawActivity extends MyTitleLoadingActivity {
    private TextView balanceView, amountView;
    float balance;
    /**
     * Amount held back from the balance: withdrawable = balance - minWithdraw.
     */
    float minWithdraw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ucar_mine_withdraw);
        initViews();
        minWithdraw = SysParamsManager.getInstance().getSysParams().getMin_withdraw();
        balance = PreferenceHelper.getInstance().getFloat("ballance");
        balanceView = (TextView) findViewById(R.id.tv_withdraw_ballance);
        balanceView.setText(String.format("%.2f", balance));
        amountView = (TextView) findViewById(R.id.tv_withdraw_amount);
        // Example: balance 150 with minWithdraw 20 shows 130.00, and balance 10 shows 0.00 instead
        // of a negative value.
        amountView.setText(String.format("%.2f", (balance - minWithdraw) > 0 ? balance - minWithdraw : 0));
    }

    @Override
    protected void initViews() {
        super.initViews();
        bindClick(R.id.btn_withdraw_submit);
        titleView.setSaveTitle(R.string.str_history);
    }

    @Override
    public void onClick(View v) {
        // The base class handles every click first, then the switch handles submit.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_withdraw_submit:
                LineEditText amountET = (LineEditText) findViewById(R.id.meter_modify_et_meter);
                String amount = amountET.getText().toString();
                // An empty field does nothing, with no toast.
                if (!TextUtils.isEmpty(amount)){
                    Float withdraw;
                    try {
                        withdraw = Float.parseFloat(amount);
                    } catch (NumberFormatException e) {
                        // Text that is no number, such as a lone ".", counts as 0.
                        withdraw = 0f;
                    }
                    // Example: with balance 300 and minWithdraw 50, 250 is submitted, 260 shows
                    // the not-enough toast with 250 as the limit, and 80 is rejected as under 100.
                    if (withdraw >= 100f){
                        if ((balance - minWithdraw) < withdraw){
                            showToast(String.format(MyApplication.getInstance().getString
                                    (R.string.str_withdraw_ballance_not_enough), balance-minWithdraw));
                        }else{
                            submitWithdraw(withdraw);
                        }
                    }else{
                        showToast(R.string.str_withdraw_amount_less_than_100);
                    }
                }
                break;
            default:
                ;
        }
    }

    Handler handler = new WithdrawHandler(this);

    @Override
    protected void onSaveClick() {
        // Reached through the title's save slot, which initViews relabels as history.
        Intent intent = new Intent(this, WithdrawHistoryActivity.class);
        startActivity(intent);
    }

    public void submitWithdraw(Float amount){
        Button submitBt = (Button) findViewById(R.id.btn_withdraw_submit);
        // Disabled before the request so repeated taps cannot send a second withdrawal. The
        // request listener gets this same button.
        submitBt.setEnabled(false);
        // The amount is sent as the "money" parameter.
        ParamsBuilder builder = ParamsBuilder.create().addParam("money",amount);
        HttpUtils.getContentAsync(this, buildUrl("Account/applyDrawCash"), builder, new WithdrawRequestListener(this,this,submitBt));
    }

    Runnable finishTask = new WithdrawFinishTask(this);
}

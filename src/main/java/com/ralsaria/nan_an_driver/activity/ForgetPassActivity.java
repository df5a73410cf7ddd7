/*
 * Runs password recovery: the driver enters a phone number, asks for an SMS check code, then
 * passes the phone and code on to ResetPassActivity. Both buttons go through onClick, which sends
 * them to requestCheckCode or goToResetPassword. The code button, the countdown view and the
 * counter are package-visible so the handler and runnable, both built with this activity, can
 * reach them.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsaria.nan_an_driver.ParamsBuilder;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.util.Common;
import com.ralsaria.nan_an_driver.util.HttpUtils;
import com.ralsaria.nan_an_driver.util.IRequestListener;

/**
 * 忘记密码
 *
 */
public class ForgetPassActivity extends MyActivity implements IRequestListener {
    private EditText phoneEditText;
    private EditText codeEditText;
    private Button submitButton;
    Button getCodeButton;
    TextView countdownTextView;
    /**
     * The counter starts at 60 and is left to the countdown helpers to change.
     */
    int countdown = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ucar_forgetpass);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        phoneEditText = (EditText) findViewById(R.id.forgetpass_et_phone);
        codeEditText = (EditText) findViewById(R.id.forgetpass_et_code);
        getCodeButton = (Button) findViewById(R.id.forgetpass_btn_getcode);
        countdownTextView = (TextView) findViewById(R.id.forgetpass_tv_time);
        getCodeButton.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.forgetpass_btn_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == getCodeButton) {
            requestCheckCode();
        } else if (v == submitButton) {
            goToResetPassword();
        }
    }

    /**
     * The phone must be non-empty and pass Common.IsMobileNumber before anything is sent. The
     * button is disabled before the request goes out, and nothing in this method re-enables it.
     */
    protected void requestCheckCode() {
        String phone = phoneEditText.getText().toString();
        if (Common.isNull(phone)) {
            showToast(R.string.empty_phone);
            return;
        } else if (!Common.IsMobileNumber(phone)) {
            showToast(R.string.invalid_phone);
            return;
        }
        getCodeButton.setEnabled(false);
        showToast(R.string.wait_msg);
        ParamsBuilder params = ParamsBuilder.create().addParam("phone", phone);
        String url = buildUrl("Util/phoneCheckCode");
        HttpUtils.getContentAsync(this, url, params,
                new ForgetPassRequestListener(this, this));
    }

    /**
     * Only non-emptiness is checked here; the code itself is passed on unverified to
     * ResetPassActivity.
     */
    protected void goToResetPassword() {
        String phone = phoneEditText.getText().toString();
        String code = codeEditText.getText().toString();
        if (Common.isNull(phone)) {
            showToast(R.string.str_contact_select_phone_null);
            return;
        } else if (Common.isNull(code)) {
            showToast(R.string.str_code);
            return;
        }
        Intent intent = new Intent(this, ResetPassActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("code", code);
        startActivity(intent);
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * activity. Both helpers hold this activity.
     */
    Handler handler = new ForgetPassCountdownHandler(ForgetPassActivity.this);
    Runnable countdownRunnable = new ForgetPassSendMessageTask(ForgetPassActivity.this);
}

/*
 * Sets a new password after phone verification: the phone and check code arrive as intent extras,
 * and the submit button validates the two password fields before posting phone, check_code and pwd
 * to Driver/resetPwd. The reply is handled by a ResetPassListener given this activity.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralsaria.nan_an_driver.ParamsBuilder;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.util.Common;
import com.ralsaria.nan_an_driver.util.HttpUtils;
import com.ralsaria.nan_an_driver.util.IRequestListener;

public class ResetPassActivity extends MyActivity implements IRequestListener {
	private String phone, checkCode;
	private EditText pwdInput, pwdConfirmInput;
	private Button submitButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ucar_resetpass);
		initViews();
	}
	
	@Override
	protected void initViews(){
		super.initViews();
		pwdInput = (EditText)findViewById(R.id.resetpass_et_pwd);
		pwdConfirmInput = (EditText)findViewById(R.id.resetpass_et_pwd_confirm);
		submitButton = (Button)findViewById(R.id.resetpass_btn_submit);
		submitButton.setOnClickListener(this);
		
		Intent intent = getIntent();
	    // Read in initViews, so both are set before any click can reach resetPassword.
	    phone = intent.getStringExtra("phone");
	    checkCode = intent.getStringExtra("code");
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == submitButton) {
			resetPassword();
		}
	}
	
	/**
	 * Checks stop at the first failure: empty, shorter than six characters, then mismatch. An
	 * empty or five-character password shows the same pass_empty message; "abc123" confirmed as
	 * "abc124" shows pass_not_equal.
	 */
	protected void resetPassword() {
		String password = pwdInput.getText().toString();
		String passwordConfirm = pwdConfirmInput.getText().toString();
		if (Common.isNull(password)) {
			showToast(R.string.pass_empty);
			return;
		}
		if (password.length() < 6) {
			showToast(R.string.pass_empty);
			return;
		}
		if (!password.equals(passwordConfirm)) {
			showToast(R.string.pass_not_equal);
			return;
		}
		ParamsBuilder params = ParamsBuilder.create().addParam("phone", phone)
				.addParam("check_code", checkCode).addParam("pwd", password);
		HttpUtils.getContentAsync(ResetPassActivity.this,
					buildUrl("Driver/resetPwd"), 
					params,
					new ResetPassListener(this, this));
	}
}

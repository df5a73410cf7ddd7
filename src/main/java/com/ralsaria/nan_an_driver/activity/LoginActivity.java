/*
 * Login screen. It fills in the saved phone and password, asks for location permission on Android
 * 6 and later, and posts the trimmed credentials to Driver/login. A successful reply must carry a
 * token. The token, the credentials and the parsed driver detail are saved before the background
 * service starts and the main screen opens. A denied location permission raises a dialog whose
 * listener can open the app's settings page.
 */
package com.ralsaria.nan_an_driver.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.ParamsBuilder;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.dialog.ConfirmDialog;
import com.ralsaria.nan_an_driver.entity.DriverDetail;
import com.ralsaria.nan_an_driver.json.JsonParser;
import com.ralsaria.nan_an_driver.service.MyService;
import com.ralsaria.nan_an_driver.util.Common;
import com.ralsaria.nan_an_driver.util.HttpUtils;

import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends MyActivity {
	private EditText phoneText;
	private EditText passwordText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ucar_login);
		initViews();
		if (Build.VERSION.SDK_INT >= 23) {
			// Request code 1 is not checked in onRequestPermissionsResult; any result with a
			// denied entry triggers the dialog.
			requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		phoneText = (EditText) findViewById(R.id.login_tv_phone);
		passwordText = (EditText) findViewById(R.id.login_tv_password);
		phoneText.setText(MyApplication.getInstance().getLoginName());
		passwordText.setText(MyApplication.getInstance().getLoginPassword());
		bindClick(R.id.login_login);
		bindClick(R.id.login_tv_findPass);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty grantResults array, as when the request is cancelled, shows no dialog.
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				new ConfirmDialog(this, "定位权限未开启，无法接单，请在设置中允许定位权限", new LoginDialogListener(this)).show();
				return;
			}
		}
	}

	void openAppSettings() {
		startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.login_login) {
			login();
		} else if (v.getId() == R.id.login_tv_findPass) {
			openActivity(ForgetPassActivity.class);
		}
	}

	private void login() {
		String phone = phoneText.getText().toString().trim();
		String password = passwordText.getText().toString().trim();
		// Both values are trimmed before the checks and before sending; the phone is checked
		// first, so only one toast appears.
		if (Common.isNull(phone)) {
			showToast(R.string.str_login_phone_empty);
		} else if (Common.isNull(password)) {
			showToast(R.string.str_login_password_empty);
		} else {
			HttpUtils.getContentAsync(this, buildUrl("Driver/login"),
					ParamsBuilder.create().addParam("phone", phone).addParam("pwd", password), this);
		}
	}

	@Override
	public void onSuccess(String result) {
		MyApplication app = MyApplication.getInstance();
		try {
			// A reply without a token is treated as an exception, and nothing is saved or started.
			app.saveToken(new JSONObject(result).getString("token"));
		} catch (Exception e) {
			onException(e);
			return;
		}
		// The fields are read again here rather than taken from the request, so edits made while
		// the request was running are what gets saved.
		app.saveLoginName(phoneText.getText().toString().trim());
		app.savePassword(passwordText.getText().toString().trim());
		app.saveDriverDetail(new JsonParser<DriverDetail>().parseData(result, DriverDetail.class));
		// The service starts only after the token and driver detail are saved.
		startService(new Intent(this, MyService.class));
		openActivity(MainFragmentActivity.class);
		finish();
	}
}

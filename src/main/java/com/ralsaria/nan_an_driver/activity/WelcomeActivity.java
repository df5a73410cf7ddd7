/*
 * Launch screen: it creates an app directory on external storage, stops the application's services
 * and posts WelcomeToLoginTask to run after 3000 ms. It also forwards resume and pause to the push
 * SDK.
 */
package com.ralsaria.nan_an_driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.R;

import java.io.File;

/**
 * launcher
 */
public class WelcomeActivity extends Activity {
	private String tag = "WelcomeActivity";
	private String storagePath = null;
	private boolean isStarted = false;
	private Handler mHandler;

	private boolean createAppDirectory() {
		storagePath = Environment.getExternalStorageDirectory().toString();
		if (storagePath != null) {
			// The nested path is created in one step by mkdirs below.
			File file = new File(storagePath, "xiaodigedriver/bn");
			if (!file.exists()) {
				try {
					file.mkdirs();
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent current when a new intent reaches an existing instance.
		setIntent(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createAppDirectory();
		setContentView(R.layout.ucar_welcome);
		MyApplication.getInstance().stopServices();
		initData();
		mHandler = new Handler();
		// WelcomeToLoginTask runs 3000 ms after creation, unless the screen is left before.
		mHandler.postDelayed(new WelcomeToLoginTask(this), 3000);
	}

	@Override
	protected void onDestroy() {
		// Passing null removes every queued runnable and message on this handler.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public void initData() {
	}

	@Override
	protected void onResume() {
		try {
			// Push SDK exceptions are swallowed so they cannot block super.onResume.
			JPushInterface.onResume(this);
		} catch (Exception ex){
		}
		super.onResume();
	}
	
	@Override
	protected void onPause(){
		try {
			// Exceptions are swallowed here too, so super.onPause always runs.
			JPushInterface.onPause(this);
		}catch (Exception ex){
		}
		super.onPause();
	}

}

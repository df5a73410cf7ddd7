/*
 * Warning screen that shows over the lock screen and speaks a reminder about running in the
 * background. On creation it marks itself visible, wires the continue and no-remind controls, and
 * speaks the message. It then calls the application's onCleanup and posts WarnCountdownTask to the
 * main thread one second later.
 */
package com.ralsaria.nan_an_driver.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.TTSWrapper;

public class WarnActivity extends Activity {
	/**
	 * Public static flag that is set in onCreate and cleared in onDestroy, so other code can tell
	 * whether this screen exists.
	 */
	public static boolean visible;
	TextView okView;
	LinearLayout okLayout;
	ImageView noRemindIcon;
	/**
	 * Start value of the countdown. stopCountdown sets it to 0.
	 */
	int countdown = 20;
	//
	// 初始化
	//
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These flags wake the screen, keep it on, dismiss the keyguard and show the activity when
		// locked, so the warning is seen on a locked phone.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		visible = true;
		setContentView(R.layout.warn_allot_view);
		initViews();
	}

	private void initViews() {
		okView = (TextView) findViewById(R.id.new_allot_tv_ok);
		okLayout = (LinearLayout) findViewById(R.id.grab_order_ok);
		okLayout.setOnClickListener(okClickListener);
		noRemindIcon = (ImageView)findViewById(R.id.no_remind_iv);
		findViewById(R.id.no_remind_ly).setOnClickListener(new WarnToggleClickListener(this));
		prepare();
	}

	private void prepare(){
		sendWarningNotice();
		MyApplication.getInstance().onCleanup();
		scheduleTimer();
	}

	private View.OnClickListener okClickListener = new WarnContinueClickListener(this);

	private void sendWarningNotice() {
		// The spoken text starts with the app name from resources, followed by the fixed reminder.
		String message =
				new StringBuilder(String.valueOf(MyApplication.getInstance().getString(R.string.app_name)))
						.append("提醒您，长时间后台运行可能无法定位，可能导致里程不准确,请切换到前台运行").toString();
		TTSWrapper.getInstance().speak(message);
	}

	final void scheduleTimer(){
		// 1秒后在主线程执行倒计时任务
		Handler handler = new Handler(Looper.getMainLooper());
		Runnable timer = new WarnCountdownTask(this);
		handler.postDelayed(timer, 1000);
	}

	final void stopCountdown(){
		countdown = 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		visible = false;
	}
}

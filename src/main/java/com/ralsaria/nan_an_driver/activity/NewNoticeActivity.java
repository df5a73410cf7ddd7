/*
 * Shows a pushed text notice as a window that wakes the screen over the lock screen. onCreate
 * reads the content extra, finds the OK button and attaches its close listener, then shows the
 * text, speaks it through the notice template and posts a countdown runnable on the main looper
 * one second later.
 */
package com.ralsaria.nan_an_driver.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.TTSWrapper;

public class NewNoticeActivity extends MyActivity {

	TextView okTextView;
	/**
	 * Starts at 55, below the 60 used by the order screens; stopCountdown sets it to 0.
	 */
	int countdown = 55;

	private String content;

	private View.OnClickListener okListener = new CloseNoticeListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow()
				.addFlags(
						WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
								| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		setContentView(R.layout.ucar_new_notice);
		content = getIntent().getStringExtra("content");
		initViews();
		showNotice();
	}

	@Override
	protected void initViews() {
		super.initViews();
		okTextView = (TextView) findViewById(R.id.new_noti_message_ok);
		okTextView.setOnClickListener(okListener);
	}

	private void showNotice() {
		setTextById(R.id.new_noti_message, content);
		speakNotice();
		// Called after speaking and before the countdown is posted.
		MyApplication.getInstance().onCleanup();
		scheduleTimer();
	}

	private void speakNotice() {
		String tempText = String.format(
				getString(R.string.str_new_noti_message_tts), content);
		TTSWrapper.getInstance().speak(tempText);
	}

	final void scheduleTimer() {
		Handler handler = new Handler(Looper.getMainLooper());
		// The handler is local, so the posted runnable cannot be cancelled later.
		handler.postDelayed(new NoticeCountdownRunnable(this), 1000);
	}

	final void stopCountdown() {
		countdown = 0;
	}

}

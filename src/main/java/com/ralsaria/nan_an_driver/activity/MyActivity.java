/*
 * Base activity for the ordinary screens. It lists itself in MyApplication.activities from
 * onCreate to onDestroy, can listen for the refresh broadcast, and routes clicks on the shared
 * title bar's back, ok and save views to hooks that subclasses override. As the default
 * IRequestListener it shows a progress dialog when a request is prepared, hides it on completion,
 * and turns error replies into toasts. An error reply with a ret of -97 also sends the driver to
 * the login screen.
 */
package com.ralsaria.nan_an_driver.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.json.JsonParser;
import com.ralsaria.nan_an_driver.util.Common;
import com.ralsaria.nan_an_driver.util.IRequestListener;
import com.ralsaria.nan_an_driver.view.TitleView;
import com.ralsaria.nan_an_driver.view.ToastHelper;

import java.util.Map;

/**
 * Base screen: title bar clicks, toasts, progress, default request callbacks and the refresh
 * broadcast, the activity counterpart of MyFragment. Subclasses call initViews after their
 * setContentView.
 */
public class MyActivity extends Activity implements View.OnClickListener, IRequestListener {
	protected TitleView titleView;
	protected ImageView backButton;
	protected ImageView okButton;
	protected TextView saveText;
	protected ProgressDialog progressDialog;
	/**
	 * Null unless isReceiverEnabled returned true in onCreate; onDestroy checks it before
	 * unregistering.
	 */
	private RefreshReceiver refreshReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.activities.add(this);
		// Subclasses override isReceiverEnabled to opt in; it is asked only once, here.
		if (isReceiverEnabled()) {
			refreshReceiver = new RefreshReceiver(this);
			registerReceiver(refreshReceiver, new IntentFilter("com.ralsaria.nan_an_driver.refresh_view_from_broadcast"));
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing first keeps an open progress dialog from outliving the activity.
		hideProgress();
		if (refreshReceiver != null) {
			unregisterReceiver(refreshReceiver);
		}
		MyApplication.activities.remove(this);
		super.onDestroy();
	}

	protected void initViews() {
		titleView = (TitleView) findViewById(R.id.title);
		backButton = (ImageView) findViewById(R.id.btn_back);
		okButton = (ImageView) findViewById(R.id.btn_ok);
		saveText = (TextView) findViewById(R.id.tv_save);
		// Layouts without some of these views give null, and those are skipped; onClick then never
		// matches them.
		for (View v : new View[]{backButton, okButton, saveText}) {
			if (v != null) {
				v.setOnClickListener(this);
			}
		}
	}

	public boolean isReceiverEnabled() {
		return false;
	}

	void onDataRefresh() {
	}

	@Override
	public void onClick(View view) {
		if (view == backButton) {
			onBackClick();
		} else if (view == okButton) {
			onOkClick();
		} else if (view == saveText) {
			onSaveClick();
		}
	}

	protected void onBackClick() {
		finish();
	}

	protected void onOkClick() {
	}

	protected void onSaveClick() {
	}

	protected void bindClick(int id) {
		findViewById(id).setOnClickListener(this);
	}

	protected void setTextById(int id, CharSequence text) {
		((TextView) findViewById(id)).setText(text);
	}

	protected String getTextById(int id) {
		return ((TextView) findViewById(id)).getText().toString();
	}

	protected String buildUrl(String path) {
		return MyApplication.getInstance().getBaseUrl() + path;
	}

	void openActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	protected void showToast(final String text, final int duration) {
		if (text == null) {
			return;
		}
		// Posted to the UI thread so the method can be called from any thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A duration of 1 selects the longer 3500 display time; any other value gives
				// 2500.
				ToastHelper.showText(MyActivity.this, text, duration == 1 ? 3500 : 2500);
			}
		});
	}

	protected void showToast(String text) {
		showToast(text, 0);
	}

	protected void showToast(int resId) {
		showToast(getString(resId), 0);
	}

	protected void showToastRes(int resId) {
		showToast(resId);
	}

	protected void showProgressRes(int resId) {
		showProgress(getString(resId));
	}

	protected void showProgress(String message) {
		// At most one progress dialog is open at a time: a new one replaces the old.
		hideProgress();
		progressDialog = Common.showProgressDialog(this, message);
	}

	protected void hideProgress() {
		if (progressDialog != null) {
			Common.closeProgressDialog(this, progressDialog);
			progressDialog = null;
		}
	}

	@Override
	public void onPrepare() {
		showProgressRes(R.string.str_handling);
	}

	@Override
	public void onSuccess(String result) {
	}

	@Override
	public void onError(String result) {
		// A reply that cannot be parsed, or has no error field, gives the generic failure toast.
		Map data = new JsonParser<>().parseMap(result);
		if (data != null && data.get("error") != null) {
			// ret is compared as text, so both an integer and a string -97 match; the server's
			// error text is still toasted after login opens.
			if ("-97".equals(String.valueOf(data.get("ret")))) {
				MyApplication.getInstance().stopServices();
				startActivity(new Intent(this, LoginActivity.class));
			}
			showToast(data.get("error").toString());
		} else {
			showToast(R.string.str_opt_failed);
		}
	}

	@Override
	public void onException(Exception e) {
		e.printStackTrace();
		showToast(R.string.str_opt_failed);
	}

	@Override
	public void onComplete() {
		hideProgress();
	}
}

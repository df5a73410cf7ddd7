/*
 * Main screen after login. The four tab fragments come from the layout and all but the first start
 * hidden; IndicatorView taps swap the shown one and tell it that it became visible. onCreate also
 * registers a connectivity receiver and a location-error receiver, posts the login name to the
 * message handler, binds this device's JPush id, requests system parameters and checks for an
 * upgrade. onDestroy unregisters the receivers and clears pending handler messages. The back key
 * asks for confirmation through MainDialogListener instead of leaving directly.
 */
package com.ralsaria.nan_an_driver.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.SysParamsManager;
import com.ralsaria.nan_an_driver.activity_fragment.MainTabHomeFragment;
import com.ralsaria.nan_an_driver.activity_fragment.MyFragment;
import com.ralsaria.nan_an_driver.dialog.ConfirmDialog;
import com.ralsaria.nan_an_driver.push.GetuiReceiver;
import com.ralsaria.nan_an_driver.util.AppUtils;
import com.ralsaria.nan_an_driver.util.HttpUtils;
import com.ralsaria.nan_an_driver.view.IndicatorView;

/**
 * The main screen after login: four tabs (home, orders, mine, more) over the bottom indicator.
 */
public class MainFragmentActivity extends Activity implements IndicatorView.OnIndicateListener {
	/**
	 * Order matches the indicator's positions: index 0 is the home tab, shown first.
	 */
	private static final int[] TAB_IDS = {R.id.fragment_homepage, R.id.fragment_publish, R.id.fragment_mine, R.id.fragment_more};

	Handler handler = new MainMessageHandler(this);
	TagAliasCallback aliasCallback = new JPushTagAliasCallback(this);
	ConfirmDialog dialog;
	private Fragment[] fragments = new Fragment[TAB_IDS.length];
	/**
	 * Index into fragments of the visible tab; it starts at 0, matching the initial hiding of tabs
	 * 1 to 3.
	 */
	private int current;
	private NetworkChangeReceiver networkReceiver = new NetworkChangeReceiver(this);
	/**
	 * Any broadcast on the package-specific error action opens the location-failure dialog; the
	 * intent's contents are not read.
	 */
	private BroadcastReceiver errorReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			new ConfirmDialog(MainFragmentActivity.this, R.string.str_location_failed, new LocationErrorDialogListener(MainFragmentActivity.this)).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ucar_main_fragment);
		MyApplication.activities.add(this);
		FragmentManager fm = getFragmentManager();
		for (int i = 0; i < TAB_IDS.length; i++) {
			fragments[i] = fm.findFragmentById(TAB_IDS[i]);
		}
		// The fragments are declared in the layout, so they exist once setContentView has run;
		// hiding 1 to 3 leaves the home tab visible.
		fm.beginTransaction().hide(fragments[1]).hide(fragments[2]).hide(fragments[3]).commit();
		IndicatorView indicator = (IndicatorView) findViewById(R.id.indicator);
		indicator.setIndicator(0);
		indicator.setOnIndicateListener(this);

		registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
		registerReceiver(errorReceiver, new IntentFilter("com.jjcx.ErrorCode" + getPackageName()));
		handler.sendMessage(handler.obtainMessage(1001, MyApplication.getInstance().getLoginName()));
		registerPush();
		SysParamsManager.getInstance().requestSysParams();
		AppUtils.checkUpgrade(new UpdateResultListener(this));
	}

	@Override
	public void onIndicate(View v, int which) {
		// Tapping the tab that is already shown hides and shows the same fragment, which leaves it
		// shown and still calls onVisible again.
		getFragmentManager().beginTransaction().hide(fragments[current]).show(fragments[which]).commit();
		current = which;
		((MyFragment) fragments[which]).onVisible();
	}

	/** Binds the JPush registration id of this device to the driver. */
	void registerPush() {
		String id = JPushInterface.getRegistrationID(getApplicationContext());
		HttpUtils.getContentAsync(this, MyApplication.getInstance().getUrl("Push/bind"),
				GetuiReceiver.bindParams(id), new PushBindRequestListener(this, this, false));
	}

	void openAppSettings() {
		startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
	}

	/**
	 * @param status 0:下班，1:上班; the answer, whatever it is, leaves the app.
	 */
	static void reportWorkStatus(MainFragmentActivity activity, int status) {
		HttpUtils.getContentAsync(activity, MyApplication.getInstance().getUrl("Driver/attendance"),
				MainTabHomeFragment.attendanceParams(status), new LogoutRequestListener(activity, activity));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the key, so back never finishes this activity on its own.
			new ConfirmDialog(this, R.string.str_exit_prompt, new MainDialogListener(this)).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Both receivers were registered in onCreate. Removing callbacks keeps pending handler
		// messages from reaching a destroyed activity.
		unregisterReceiver(networkReceiver);
		unregisterReceiver(errorReceiver);
		handler.removeCallbacksAndMessages(null);
		// Logged out (or the token expired): this device stops receiving the driver's pushes.
		if (!MyApplication.getInstance().isLogin()) {
			// The application context is used because this activity is being destroyed while the
			// request is still running.
			HttpUtils.getContentAsync(getApplicationContext(), MyApplication.getInstance().getUrl("Push/unbind"),
					new PushUnbindRequestListener(this, getApplicationContext(), false));
		}
		MyApplication.activities.remove(this);
		super.onDestroy();
	}
}

/*
 * Checks the server for a newer build of the driver app and shows a dialog saying no new version
 * was found. checkUpgrade reads the installed version name and code from the package manager
 * through getVersion and sends them as request parameters. On a response that parses as JSON, it
 * hands an UpdateBean to the listener. The upgrade code from the last successful check is kept in
 * a static field that is shared across calls and reused when a later response reports failure.
 */
package com.ralsaria.nan_an_driver.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.ParamsBuilder;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.update.UpdateBean;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
	/**
	 * Upgrade flag from the last response whose ret was 0. It starts at -1 and keeps its previous
	 * value when a response has a nonzero ret.
	 */
	static int resultCode = -1;
	
	/**
	 * 软件更新探测
	 */
	public static void checkUpgrade(final OnUpdateListener listener) {
		ParamsBuilder params = ParamsBuilder.create()
				.addParam("apptype", "driver")
				.addParam("version", getVersionName())
				.addParam("version_code", getVersionCode());
		// The request is asynchronous, so the listener runs later, not before checkUpgrade
		// returns. Exceptions and error responses are swallowed and never reach the listener.
		HttpUtils.getContentAsync(MyApplication.getInstance(), MyApplication
				.getInstance().getUrl("Util/appUpgrade"), params,
				new RequestListener(MyApplication.getInstance(), false) {

					@Override
					public void onSuccess(String ret) {
						try {
							JSONObject json = new JSONObject(ret);
							int result = json.optInt("ret");
							UpdateBean updatebean = new UpdateBean();
							// Presetting the bean with the stored code means a response with a
							// nonzero ret still yields a bean, for example one with -1 before any
							// successful check.
							updatebean.setUpgrade(resultCode);
							if (result == 0) {

								resultCode = json.optInt("upgrade");
								updatebean.setUpgrade(resultCode);
								String updateTips = json
										.optString("updateTips");
								String updateUrl = json.optString("updateUrl");
								updatebean.setDownloadUrl(updateUrl);
								updatebean.setUpdateTips(updateTips);
							}
							// The listener gets a bean for every response that parses as JSON,
							// whatever its ret. A JSON parse failure only prints the stack trace.
							if (listener != null) {
								listener.onResultCode(updatebean);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					public void onException(Exception e) {
					};

					public void onError(String errorContent) {
					};
				});
	}

	/**
	 * 得到版本
	 */
	private static PackageInfo getVersion() {
		PackageManager pm = MyApplication.getInstance().getPackageManager();
		PackageInfo pi = null;
		try {
			// Flags 0 asks for no extra package data. pi stays null if the package name is not
			// found.
			pi = pm.getPackageInfo(MyApplication.getInstance().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pi;
	}

	/**
	 * 获取本应用的版本号
	 */
	public static String getVersionName() {
		PackageInfo pi = getVersion();
		return pi.versionName;
	}

	public static String getVersionCode() {
		PackageInfo pi = getVersion();
		return String.valueOf(pi.versionCode);
	}

	/**
	 * 最新版本
	 */
	public static void showNotNewVersionShow(Activity context) {
		Dialog dialog = new AlertDialog.Builder(context).setTitle(
				context.getString(R.string.str_update_title))// 设置Dialog标题
				.setMessage(context.getString(R.string.str_update_nofounded))// 设置Dialog内容文本
				.setPositiveButton(context.getString(android.R.string.ok),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).create();
		// Cancelling through the OK button or the back key also dismisses the dialog, so each of
		// these ways of closing it resets the shared exiting flag.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				MyApplication.isExiting = false;
			}
		});
		dialog.show();
	}

	public interface OnUpdateListener {
		void onResultCode(UpdateBean updateBean);
	}

}

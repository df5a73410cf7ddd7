/*
 * Receives the result of the asynchronous Push/bind request sent by GetuiReceiver, and records a
 * successful bind in PushBindFlag.
 */
package com.ralsaria.nan_an_driver.push;

import android.content.Context;

import com.ralsaria.nan_an_driver.Logger;
import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.util.RequestListener;

class BindRequestListener extends RequestListener {

	final GetuiReceiver receiver;

	BindRequestListener(GetuiReceiver receiver, Context context, boolean showDialog) {
		super(context, showDialog);
		this.receiver = receiver;
	}

	@Override
	public void onError(String content) {
		// Errors and exceptions only log, so the bind flag keeps whatever value it had and no
		// retry starts here.
		Logger.error("GetuiReceiver", "on bind error");
	}

	@Override
	public void onException(Exception e) {
		Logger.error("GetuiReceiver", "on bind exception");
	}

	@Override
	public void onSuccess(String content) {
		// The flag is stored through the application instance, not the context passed to the
		// constructor.
		PushBindFlag.setBindFlag(MyApplication.getInstance(), true);
		Logger.error(
				"GetuiReceiver",
				"[推送][个推]"
						+ "on bind success---------------绑定个推成功-----**********----------");
	}
}

package com.ralsaria.nan_an_driver.push;

import com.igexin.sdk.PushManager;
import com.ralsaria.nan_an_driver.MyApplication;

/**
 * Registers the push channels: Getui hands its client id to GetuiReceiver.
 */
public class PushClient {
	private static PushClient instance;

	public static synchronized PushClient getInstance() {
		if (instance == null) {
			instance = new PushClient();
		}
		return instance;
	}

	public void register() {
		MyApplication app = MyApplication.getInstance();
		PushManager.getInstance().initialize(app);
	}
}

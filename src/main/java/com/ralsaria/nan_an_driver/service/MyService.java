/*
 * Service that, when created, registers push and requests the remote configuration.
 * ConfigRequestListener applies that configuration and then calls startLocating, so locating
 * begins only after the fetch succeeds or fails. The service does not support binding.
 */
package com.ralsaria.nan_an_driver.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralsaria.nan_an_driver.ApiConstants;
import com.ralsaria.nan_an_driver.AMapLocationWrapper;
import com.ralsaria.nan_an_driver.Logger;
import com.ralsaria.nan_an_driver.NotificationHelper;
import com.ralsaria.nan_an_driver.RunningAllotWrapper;
import com.ralsaria.nan_an_driver.push.PushClient;
import com.ralsaria.nan_an_driver.util.HttpUtils;

public class MyService extends Service {
	private boolean stopped;  

	@Override
	public IBinder onBind(Intent intent) {
	    // Returning null means clients cannot bind; the service can only be started.
	    return null;
	}

	@Override
	public void onCreate() {
	    super.onCreate();
	    Logger.error("MyService", "MyService开启--->onCreate");
	    startPush();
	    fetchConfig();
	}
	
	/**
	 * Package-private because ConfigRequestListener calls it on every outcome of the fetch; it
	 * starts locating, then releases the notification helper.
	 */
	final void startLocating() {
		RunningAllotWrapper.getInstance().startLocating();
		NotificationHelper.getInstance().release();
	}
	
	private void fetchConfig() {
		// Fixed port 80 on ApiConstants.host, which is read again each time the fetch runs.
		String url = "http://" + ApiConstants.host + ":80/appupload/xdg/driver/ver.json";
		HttpUtils.getContentAsync(this, url, new ConfigRequestListener(this));
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    this.stopped = true;
	    AMapLocationWrapper.getInstance().release();
	    Logger.error("MyService", "MyService回收--->");	    
	}
	
	private void startPush() {
		PushClient.getInstance().register();
	}
}

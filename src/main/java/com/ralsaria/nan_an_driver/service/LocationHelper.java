/*
 * Creates one location client for a context and configures it with a lazily built option set:
 * high-accuracy mode, GPS on, the "bd09ll" coordinate type, address lookup on, an 8-second scan
 * span and most other extras off.
 */
package com.ralsaria.nan_an_driver.service;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {
	private LocationClient locationClient = null;
	private LocationClientOption locationOption;
	private Object lock = new Object();
	
	public LocationHelper(Context context) {
		synchronized (lock) {
			if (this.locationClient == null) {
				this.locationClient = new LocationClient(context);
				// The option object passed here is the one later getLocationOption calls return,
				// because it is cached in locationOption.
				this.locationClient.setLocOption(this.getLocationOption());
			}
		}
	}

	/**
	 * Builds the option on the first call and returns the same instance afterwards; this method
	 * takes no lock.
	 */
	public LocationClientOption getLocationOption() {
		if (this.locationOption == null) {
			locationOption = new LocationClientOption();
			locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			locationOption.setCoorType("bd09ll");
			// Scan span is in milliseconds, so 8 * 1000 asks for a fix every 8 seconds.
			locationOption.setScanSpan(8 * 1000);
			locationOption.setIsNeedAddress(true);
			locationOption.setIsNeedLocationDescribe(false);
			locationOption.setNeedDeviceDirect(false);
			locationOption.setLocationNotify(false);
			locationOption.setIgnoreKillProcess(true);
			locationOption.setIsNeedLocationDescribe(false);
			locationOption.setIsNeedLocationPoiList(false);
			locationOption.SetIgnoreCacheException(false);
			locationOption.setOpenGps(true);
			locationOption.setIsNeedAltitude(false);
			locationOption.setProdName("SampleRide");
			locationOption.setPriority(1);
		}
		return locationOption;
	}
}

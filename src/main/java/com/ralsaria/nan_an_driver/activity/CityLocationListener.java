/*
 * Passes a location fix's city name to the address-selection activity as the obj of a plain
 * Message sent to its handler. A null fix is dropped, so no message is sent.
 */
package com.ralsaria.nan_an_driver.activity;

import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.ralsaria.nan_an_driver.DutyManager;

class CityLocationListener implements DutyManager.LocationCallback{
	final AddrSelectAMapActivity activity;

	CityLocationListener(AddrSelectAMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocation(AMapLocation location) {
		if(null == location)
			return;
		String city = location.getCity();
		Message msg = new Message();
		msg.obj =city;
		activity.handler.sendMessage(msg);
	}
}

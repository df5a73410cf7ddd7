/*
 * Camera-animation callback that reverse-geocodes the stored target point through the activity
 * once the animation finishes; a cancelled animation does nothing.
 */
package com.ralsaria.nan_an_driver.activity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

class CameraFinishCallback implements AMap.CancelableCallback {
	final MyAddrMapActivity activity;
	private final LatLng target;

	CameraFinishCallback(MyAddrMapActivity activity, LatLng target) {
		this.activity = activity;
		this.target = target;
	}

	@Override
	public void onFinish() {
		activity.regeocodeAddress(target);
	}

	@Override
	public void onCancel() {
	}
}

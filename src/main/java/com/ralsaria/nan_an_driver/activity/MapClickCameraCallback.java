/*
 * Camera-animation callback for map taps: when the animation finishes it reverse-geocodes the
 * tapped point through the click listener's activity, and a cancel does nothing.
 */
package com.ralsaria.nan_an_driver.activity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

class MapClickCameraCallback implements AMap.CancelableCallback {
	final MapClickListener parent;
	private final LatLng target;

	MapClickCameraCallback(MapClickListener parent, LatLng target) {
		this.parent = parent;
		this.target = target;
	}

	@Override
	public void onFinish() {
		parent.activity.regeocodeAddress(target);
	}
	@Override
	public void onCancel() {
	}
}

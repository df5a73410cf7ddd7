/*
 * On a map tap, animates the camera to the tapped point at the activity's current zoom, with zero
 * tilt and bearing. The point is reverse-geocoded only after the animation finishes.
 */
package com.ralsaria.nan_an_driver.activity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

class MapClickListener implements AMap.OnMapClickListener{
	final MyAddrMapActivity activity;

	MapClickListener(MyAddrMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapClick(LatLng point) {
		System.out.println(point.toString());
		LatLng latLng = new LatLng(point.latitude, point.longitude);
		CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, activity.zoomLevel, 0f, 0f));
		// The callback gets the original point, which has the same coordinates as the camera
		// target built above.
		activity.animateCamera(cameraUpdate, new MapClickCameraCallback(this, point));
	}
}

/*
 * Map screen for choosing a point. onCreate sets no layout, so a subclass must set one and call
 * initViews. initViews builds the map from the state saved in onCreate, wires the camera, click,
 * touch and location listeners, and moves the camera to the passed address or else the last known
 * location. The reverse-geocode reply and the route search results come back through listener
 * objects that write into this activity's package-visible fields. The MapView is resumed, paused,
 * saved and destroyed in step with the activity.
 */
package com.ralsaria.nan_an_driver.activity;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.ralsaria.nan_an_driver.ApiConstants;
import com.ralsaria.nan_an_driver.DutyManager;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.entity.Addr;
import com.ralsaria.nan_an_driver.util.HttpUtils;
import com.ralsaria.nan_an_driver.util.Jumper;

/**
 * Map screen for picking a point: the camera starts on the "addr" extra (else the last fix), and
 * each tap or drag looks up the address under the centre into addr.
 */
public class MyAddrMapActivity extends MyActivity {
	AMap aMap;
	/**
	 * Starting zoom for the camera move in initViews.
	 */
	float zoomLevel = 16;
	float offsetX, offsetY;
	Jumper jumper;
	View markerView;
	TextView addressText;
	Addr addr;
	LocationSource.OnLocationChangedListener locationListener;
	DriveRouteResult routeResult;
	RouteSearch routeSearch;
	Handler zoomHandler = new CameraZoomHandler(this);
	private MapView mapView;
	private Bundle savedState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept because mapView.onCreate can only run once the layout exists, which is in
		// initViews.
		savedState = savedInstanceState;
	}

	@Override
	protected void initViews() {
		super.initViews();
		mapView = (MapView) findViewById(R.id.amapview);
		markerView = findViewById(R.id.location_marker_iv);
		addressText = (TextView) findViewById(R.id.address_tv);
		mapView.onCreate(savedState);
		aMap = mapView.getMap();
		aMap.setOnCameraChangeListener(new CameraZoomListener(this));
		aMap.setOnMapClickListener(new MapClickListener(this));
		aMap.setOnMapLongClickListener(new MapLongClickHandler(this));
		aMap.setOnMapTouchListener(new MapTouchListener(this));
		aMap.setLocationSource(new LocationSourceImpl(this));
		aMap.setMyLocationEnabled(true);
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(new RouteSearchListener(this));

		addr = (Addr) getIntent().getSerializableExtra("addr");
		Location last = DutyManager.getInstance().getLastLocation();
		// If locationListener has not been set yet, the last fix is not fed to the map's location
		// layer, but it is still used as the camera target.
		if (last != null && locationListener != null) {
			locationListener.onLocationChanged(last);
		}
		// The address extra takes priority over the last fix; with neither, the camera stays where
		// the map opens.
		LatLng target = addr != null ? new LatLng(addr.getPosLat(), addr.getPosLon())
				: last != null ? new LatLng(last.getLatitude(), last.getLongitude()) : null;
		if (target != null) {
			// A tilt and bearing of 0 give a flat, north-up view; MoveToTargetCallback is handed
			// the same target.
			animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(target, zoomLevel, 0, 0)),
					new MoveToTargetCallback(this, target));
		}
	}

	void animateCamera(CameraUpdate update, AMap.CancelableCallback callback) {
		aMap.animateCamera(update, callback);
	}

	/** Reverse geocode through the AMap web service; RegeocodeListener fills addr. */
	void regeocodeAddress(LatLng target) {
		// Coordinates are sent in longitude,latitude order, as the web service expects.
		HttpUtils.getContentAsync(this, "http://" + ApiConstants.amapHost + ":80/v3/geocode/regeo?output=json&key=YOUR_AMAP_KEY&location="
				+ target.longitude + "," + target.latitude, new RegeocodeListener(this, target));
	}

	void showMessage(String message) {
		showToast(message);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		// The MapView follows the activity: it is paused before the activity and resumed after it.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// The jumper's thread is stopped before the map is destroyed.
		if (jumper != null) {
			jumper.stopThread();
		}
		mapView.onDestroy();
		super.onDestroy();
	}
}

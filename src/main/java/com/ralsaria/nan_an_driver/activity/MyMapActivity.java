package com.ralsaria.nan_an_driver.activity;

import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.ralsaria.nan_an_driver.DutyManager;
import com.ralsaria.nan_an_driver.OrientationWatcher;
import com.ralsaria.nan_an_driver.R;

/**
 * 地图页面的基类：地图（R.id.amap_view）、自身位置图层、起终点标记和方向传感器。
 * 子类在 initViews 之后调用 mapView.onCreate，再调用 setUpMap 完成地图设置。
 */
public class MyMapActivity extends MyActivity implements LocationSource {
	MapView mapView;
	AMap aMap;
	LocationSource.OnLocationChangedListener locationListener;
	AMapLocation location;
	/** 方向传感器给出的方位角（度），用于转动起点标记 */
	int bearing;
	private Marker fromMarker, toMarker;
	private OrientationWatcher orientationWatcher;

	@Override
	protected void initViews() {
		super.initViews();
		mapView = (MapView) findViewById(R.id.amap_view);
	}

	/**
	 * 地图设置：定位图层、定位回调和方向传感器
	 */
	void setUpMap() {
		aMap = mapView.getMap();
		aMap.setLocationSource(this);
		aMap.setMyLocationEnabled(true);
		DutyManager.getInstance().addListener(new LocationCallbackImpl(this));
		orientationWatcher = new OrientationWatcher(this);
		orientationWatcher.setListener(new OrientationListenerImpl(this));
		orientationWatcher.start();
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		locationListener = listener;
	}

	@Override
	public void deactivate() {
		locationListener = null;
	}

	/**
	 * 画起点和终点标记（可为空），并把镜头移到能看到两者的位置
	 */
	void drawMarkers(LatLng from, LatLng to) {
		if (fromMarker != null) fromMarker.remove();
		if (toMarker != null) toMarker.remove();
		fromMarker = toMarker = null;
		LatLngBounds.Builder bounds = LatLngBounds.builder();
		if (from != null) {
			fromMarker = aMap.addMarker(new MarkerOptions().position(from).icon(BitmapDescriptorFactory.fromResource(R.drawable.amap_start)));
			fromMarker.setRotateAngle(360 - bearing);
			bounds.include(from);
		}
		if (to != null) {
			toMarker = aMap.addMarker(new MarkerOptions().position(to).icon(BitmapDescriptorFactory.fromResource(R.drawable.amap_end)));
			bounds.include(to);
		}
		if (from != null || to != null) {
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 50));
		}
	}

	void notifyLocation() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		if (orientationWatcher != null) orientationWatcher.stop();
		mapView.onDestroy();
		super.onDestroy();
	}
}

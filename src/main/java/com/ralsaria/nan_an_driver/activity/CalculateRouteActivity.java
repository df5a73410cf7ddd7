/*
 * Plans a single driving route from the coordinates passed in the intent, then hands over to
 * turn-by-turn navigation. onCreate registers this activity as a listener on the shared AMapNavi
 * instance and starts the calculation. The result arrives through onCalculateRouteSuccess or
 * onCalculateRouteFailure, and either one finishes the screen. onDestroy removes the listener so
 * the shared instance keeps no reference to the finished activity. Every other navigation callback
 * is left empty.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.Intent;
import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.ralsaria.nan_an_driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线规划：按 start_lat/start_lon 到 end_lat/end_lon 规划驾车路线，成功后打开 GPS 导航
 */
public class CalculateRouteActivity extends MyActivity implements AMapNaviListener {
	/**
	 * Shared navigation instance, set in onCreate; onDestroy needs it to remove the listener.
	 */
	AMapNavi navi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calculate_route);
		initViews();
		Intent intent = getIntent();
		List<NaviLatLng> from = new ArrayList<NaviLatLng>(), to = new ArrayList<NaviLatLng>();
		// Missing extras default to 0, so an intent without coordinates asks for a route from or
		// to latitude 0, longitude 0 instead of failing here.
		from.add(new NaviLatLng(intent.getDoubleExtra("start_lat", 0), intent.getDoubleExtra("start_lon", 0)));
		to.add(new NaviLatLng(intent.getDoubleExtra("end_lat", 0), intent.getDoubleExtra("end_lon", 0)));
		// The application context is passed so the shared instance does not hold on to this
		// activity.
		navi = AMapNavi.getInstance(getApplicationContext());
		// Registered before the calculation starts so that its result callback reaches this
		// activity.
		navi.addAMapNaviListener(this);
		// No waypoints are given; strategyConvert turns its five flags into the SDK's strategy
		// code, and here only the first flag is set.
		navi.calculateDriveRoute(from, to, new ArrayList<NaviLatLng>(), navi.strategyConvert(true, false, false, false, false));
	}

	@Override
	protected void onDestroy() {
		navi.removeAMapNaviListener(this);
		super.onDestroy();
	}

	@Override
	public void onCalculateRouteSuccess() {
		Intent intent = new Intent(this, RouteNaviActivity.class);
		intent.putExtra("gps", true);
		startActivity(intent);
		// Finishing takes this short-lived screen off the back stack, so back from navigation does
		// not return here.
		finish();
	}

	@Override
	public void onCalculateRouteFailure(int errorInfo) {
		// The error code is not shown; the driver sees a generic toast and the screen closes.
		showToast("路线规划失败");
		finish();
	}

	/**
	 * The remaining callbacks are required by AMapNaviListener and are not used by this screen.
	 */
	@Override public void onInitNaviFailure() {}
	@Override public void onInitNaviSuccess() {}
	@Override public void onStartNavi(int type) {}
	@Override public void onTrafficStatusUpdate() {}
	@Override public void onLocationChange(AMapNaviLocation location) {}
	@Override public void onGetNavigationText(int type, String text) {}
	@Override public void onEndEmulatorNavi() {}
	@Override public void onArriveDestination() {}
	@Override public void onReCalculateRouteForYaw() {}
	@Override public void onReCalculateRouteForTrafficJam() {}
	@Override public void onArrivedWayPoint(int index) {}
	@Override public void onGpsOpenStatus(boolean enabled) {}
	@Override public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {}
	@Override public void onNaviInfoUpdate(NaviInfo naviInfo) {}
	@Override public void updateCameraInfo(AMapNaviCameraInfo[] infos) {}
	@Override public void onServiceAreaUpdate(AMapServiceAreaInfo[] infos) {}
	@Override public void showCross(AMapNaviCross cross) {}
	@Override public void hideCross() {}
	@Override public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] background, byte[] recommended) {}
	@Override public void hideLaneInfo() {}
	@Override public void onCalculateMultipleRoutesSuccess(int[] routeIds) {}
	@Override public void notifyParallelRoad(int type) {}
	@Override public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) {}
	@Override public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {}
	@Override public void OnUpdateTrafficFacility(TrafficFacilityInfo info) {}
	@Override public void updateAimlessModeStatistics(AimLessModeStat stat) {}
	@Override public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) {}
	@Override public void onPlayRing(int type) {}
}

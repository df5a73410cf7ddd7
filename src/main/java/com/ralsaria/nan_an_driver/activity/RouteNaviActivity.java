/*
 * Full-screen navigation screen built on AMapNaviView. onCreate sets up the view and a speech
 * controller and registers both this activity and the controller as listeners on the shared
 * AMapNavi instance. It then starts navigation in GPS or emulator mode, depending on the "gps"
 * intent extra. The view's lifecycle follows the activity, and onDestroy stops navigation and
 * removes both listeners. Most callbacks are empty; only init failure, the back click and the exit
 * button have behaviour.
 */
package com.ralsaria.nan_an_driver.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.enums.NaviType;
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
import com.autonavi.tbt.TrafficFacilityInfo;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.util.TTSController;

/**
 * 使用 {@link AMapNaviView} 实现导航功能
 */

public class RouteNaviActivity extends Activity implements
        AMapNaviListener, AMapNaviViewListener {

    /**
     * Gets onCreate, onResume, onPause and onDestroy forwarded from this activity.
     */
    AMapNaviView naviView;
    /**
     * Application-wide navigator from getInstance. Because it is shared, the listeners added to it
     * here are removed again in onDestroy.
     */
    AMapNavi navi;
    /**
     * Speech controller that is also registered as a navigator listener and is destroyed in
     * onDestroy.
     */
    TTSController tts;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_basic_navi);

        findViewById(R.id.btn_back).setOnClickListener(
                new RouteExitClickListener(this));
        tts = TTSController.getInstance(getApplicationContext());
        // The controller is initialised and started before navigation begins below.
        tts.init();
        tts.startSpeaking();
        naviView = (AMapNaviView) findViewById(R.id.navi_view);
        // Forwards the saved state, because the AMap view expects its own onCreate call with it.
        naviView.onCreate(savedInstanceState);
        naviView.setAMapNaviViewListener(this);

        navi = AMapNavi.getInstance(getApplicationContext());
        // Both registrations are undone in onDestroy, in the same order.
        navi.addAMapNaviListener(this);
        navi.addAMapNaviListener(tts);
        // Affects only emulator navigation: the simulated drive runs at 60 km/h.
        navi.setEmulatorNaviSpeed(60);
        // Without the extra, the default false picks emulator mode.
        if (getIntent().getBooleanExtra("gps", false))
            navi.startNavi(NaviType.GPS);
        else
            navi.startNavi(NaviType.EMULATOR);

    }

    @Override
    protected void onResume() {
        super.onResume();
        naviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        naviView.onPause();
        // Speech stops while the activity is paused, and onResume does not start it again.
        tts.stopSpeaking();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        naviView.onDestroy();
        // Navigation stops before the listeners are removed, and the speech controller is
        // destroyed only after it no longer receives events.
        navi.stopNavi();
        navi.removeAMapNaviListener(this);
        navi.removeAMapNaviListener(tts);
        tts.destroy();
    }

    /**
     * 导航初始化失败
     */
    @Override
    public void onInitNaviFailure() {
        // The toast is the only reaction to the failure; startNavi has already been called in
        // onCreate.
        Toast.makeText(this, "init navi Failed", Toast.LENGTH_SHORT).show();
    }

    /**
     * 初始化回调
     */
    @Override
    public void onInitNaviSuccess() {
    }

    /**
     * Route calculation results are ignored; this screen calculates no route and starts navigation
     * on the shared navigator as it stands.
     */
    @Override
    public void onCalculateRouteSuccess() {
    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {
    }

    @Override
    public void onStartNavi(int type) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
    }

    @Override
    public void onGetNavigationText(int type, String text) {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onArriveDestination() {
    }

    @Override
    /**
     * 通过偏航
     */
    public void onReCalculateRouteForYaw() {
    }

    @Override
    /**
     * 通过拥堵
     */
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onGpsOpenStatus(boolean opneed) {
    }

    @Override
    public void onArrivedWayPoint(int index) {
    }

    /**
     * 导航界面返回按钮响应
     * true 执行默认操作，也就是finish
     * false 不执行默认操作，也就是不finish了
     */
    @Override
    public boolean onNaviBackClick() {
        // Returning false keeps the activity open when the view's back control is pressed. The
        // screen closes through the exit button, which calls onNaviCancel.
        return false;
    }

    @Override
    public void onNaviSetting() {
    }

    @Override
    public void onNaviMapMode(int isLock) {
    }

    @Override
    /**
     * 导航界面退出按钮响应
     */
    public void onNaviCancel() {
        // finish leads to onDestroy, which stops navigation and releases the navigator listeners.
        finish();
    }

    @Override
    public void onNaviTurnClick() {
    }

    @Override
    public void onNextRoadClick() {
    }

    @Override
    public void onScanViewButtonClick() {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void onLockMap(boolean lock) {

    }

    @Override
    public void onNaviViewLoaded() {
    }

    /**
     * Left empty; the listener interface still declares it.
     */
    @Override
    @Deprecated
    public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {}

    @Override
    public void onCalculateMultipleRoutesSuccess(int[] routeIds) {
    }

    @Override
    public void notifyParallelRoad(int parallelRoadType) {
    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {
    }

    @Override
    public void showCross(AMapNaviCross cross) {
    }

    @Override
    public void hideCross() {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
    }

    @Override
    public void hideLaneInfo() {
    }

    @Override
    public void onPlayRing(int i) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviinfo) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] amapServiceAreaInfos) {

    }

}

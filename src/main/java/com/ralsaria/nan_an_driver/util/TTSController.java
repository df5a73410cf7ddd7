/*
 * Bridges the navigation SDK to speech. Registered as an AMapNaviListener, it forwards only the
 * text of onGetNavigationText to the shared TTSWrapper, and only while the speaking flag is on.
 * The flag lives in a single lazily created instance, so a call to startSpeaking or stopSpeaking
 * changes speech for every caller of getInstance. destroy clears the flag and drops the instance,
 * so the next getInstance starts over with speech off; all other navigation callbacks do nothing.
 */
package com.ralsaria.nan_an_driver.util;

import android.content.Context;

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
import com.autonavi.tbt.TrafficFacilityInfo;
import com.ralsaria.nan_an_driver.TTSWrapper;

/**
 * 导航语音：导航播报的文字交给 TTSWrapper 朗读，startSpeaking 之后、stopSpeaking 之前有效
 */
public class TTSController implements AMapNaviListener {
    /**
     * Created on the first getInstance and set back to null by destroy.
     */
    private static TTSController instance;
    /**
     * False on creation, so nothing is spoken until startSpeaking.
     */
    private boolean speaking;

    /**
     * The context is not used; the same instance comes back until destroy.
     */
    public static TTSController getInstance(Context context) {
        if (instance == null) {
            instance = new TTSController();
        }
        return instance;
    }

    public void init() {
        // Only makes sure the TTSWrapper singleton exists before any text arrives.
        TTSWrapper.getInstance();
    }

    public void startSpeaking() {
        speaking = true;
    }

    public void stopSpeaking() {
        speaking = false;
    }

    public void destroy() {
        // Clearing the flag also keeps the old object silent if it is still registered as a
        // listener.
        speaking = false;
        instance = null;
    }

    @Override
    public void onGetNavigationText(int type, String text) {
        // The type is ignored; every kind of navigation text is spoken the same way.
        if (speaking) {
            TTSWrapper.getInstance().speak(text);
        }
    }

    /**
     * The remaining callbacks are required by the interface and do nothing here.
     */
    @Override public void onInitNaviFailure() {}
    @Override public void onInitNaviSuccess() {}
    @Override public void onStartNavi(int type) {}
    @Override public void onTrafficStatusUpdate() {}
    @Override public void onLocationChange(AMapNaviLocation location) {}
    @Override public void onEndEmulatorNavi() {}
    @Override public void onArriveDestination() {}
    @Override public void onCalculateRouteSuccess() {}
    @Override public void onCalculateRouteFailure(int errorInfo) {}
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

/*
 * Receives the AMap navigation engine's route-planning result for one drive from the wrapper's
 * previous point to its newest point, and turns it into distance and upload calls on the
 * RunningAllotWrapper it was built with. On failure it reports a zero distance. On success it
 * reports the planned path length, thins the path's coordinates, and spreads the planned travel
 * time evenly over them to build timestamped LocationBeans, which it uploads as replenish data.
 * Either outcome then stops and destroys the wrapper's shared navi instance and sets the field to
 * null. All other callbacks do nothing.
 */
package com.ralsaria.nan_an_driver;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.ralsaria.nan_an_driver.db.entity.LocationBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class NaviRouteListener implements AMapNaviListener {
    /**
     * 两点间隔时间(秒)
     */
    private final long usedSeconds;
    /**
     * The new point that triggered route planning, passed unchanged to updateDistance.
     */
    private final LocationBean locationBean;
    /**
     * Passed through to updateDistance; only when true does that method add distance and time to
     * the cached allots.
     */
    private final boolean isReplenish;
    /**
     * 之前点时间(ms)
     */
    private final long previousLocationTime;
    /**
     * 之前点ID
     */
    private final int startLocationId;
    /**
     * Its navi field is read, stopped, destroyed and reset to null here, so this listener and
     * RunningAllotWrapper.startNavi share that one engine handle.
     */
    private final RunningAllotWrapper wrapper;

    NaviRouteListener(RunningAllotWrapper wrapper, long usedSeconds, LocationBean locationBean, boolean isReplenish, long previousLocationTime, int startLocationId) {
        this.wrapper = wrapper;
        this.usedSeconds = usedSeconds;
        this.locationBean = locationBean;
        this.isReplenish = isReplenish;
        this.previousLocationTime = previousLocationTime;
        this.startLocationId = startLocationId;
    }

    public void hideCross() {
    }

    public void hideLaneInfo() {
    }

    /**
     * 多条路径
     */
    public void onCalculateMultipleRoutesSuccess(int[] arg0) {
    }

    public void notifyParallelRoad(int arg0) {
    }

    @Deprecated
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo arg0) {
    }

    @Override
    @Deprecated
    public void OnUpdateTrafficFacility(TrafficFacilityInfo arg0) {
    }

    /**
     * GPS导航地图车图标所在的位置变化时回调此接口，返回参数为导航车标所在的经纬度。
     */
    public void onLocationChange(AMapNaviLocation arg0) {
    }

    /**
     * 系统声音播放的回调
     */
    public void onPlayRing(int paramInt) {
    }

    public void onReCalculateRouteForTrafficJam() {
    }

    public void onReCalculateRouteForYaw() {
    }

    /**
     * 路径计算失败
     */
    public void onCalculateRouteFailure(int errorInfo) {
        // Meter 0 makes updateDistance fall back to the straight-line distance between the
        // wrapper's latest and previous points. DiffTime 0 skips the low-speed time accumulation
        // there.
        wrapper.updateDistance(0, 0, usedSeconds, locationBean, isReplenish);
        try {
            // Any exception is only printed; if it happens before the assignment, navi stays
            // non-null.
            wrapper.navi.stopNavi();
            wrapper.navi.destroy();
            wrapper.navi = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 路径计算成功
     */
    public void onCalculateRouteSuccess() {
        // If navi was already torn down, the result is ignored and nothing is reported or
        // uploaded.
        if (wrapper.navi != null) {
            wrapper.navi.startNavi(NaviType.GPS);
            AMapNaviPath aMapNaviPath = wrapper.navi.getNaviPath();
            // The total time is treated as seconds below, where it is multiplied by 1000 to step
            // millisecond timestamps.
            int hightSpeedLength = aMapNaviPath.getAllLength();// 获取当前帅选路径长度
            int highSpeedAllTime = aMapNaviPath.getAllTime();// 获取当前帅选路径时间
            // 获得规划线路的经纬度集
            List<NaviLatLng> highSpeedList = aMapNaviPath.getCoordList();
            // The road length is non-zero, so updateDistance uses it instead of the straight-line
            // distance, unless the fee strategy replaces it.
            wrapper.updateDistance(0, hightSpeedLength, usedSeconds, locationBean, isReplenish);
            int coerPointSize = 0;
            if (highSpeedList != null && highSpeedList.size() > 0) {
                // 坐标点多于5个时删除首尾两个点
                if (highSpeedList.size() > 5) {
                    try {
                        highSpeedList.remove(highSpeedList.size() - 1);
                        highSpeedList.remove(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                coerPointSize = highSpeedList.size();
                Logger.error("RunningAllotWrapper", "*********一共有" + coerPointSize + "个坐标点");
                // 修剪高速坐标点数量
                highSpeedList = wrapper.trimRoute(highSpeedList, 800);
                List<LocationBean> replenishLocationBeans = new ArrayList<LocationBean>();
                // Each point gets an equal share of the route time; for example, 600 s over 300
                // points gives 600000 / 300 = 2000 ms per step. The list cannot be empty here
                // because trimming only runs above 800 points.
                long pieceTime = highSpeedAllTime * 1000 / highSpeedList.size();
                // Timestamps start from the previous point's time, so the first point is one step
                // later and the last lands about the full route time later.
                long tempTime = previousLocationTime;
                coerPointSize = highSpeedList.size();
                Logger.error("RunningAllotWrapper", "*********一共有" + coerPointSize + "个坐标点");
                for (int i = 0; i < highSpeedList.size(); i++) {// 格式化定位数据
                    LocationBean nextLocationBean = new LocationBean();
                    // Ids run startLocationId, startLocationId + 1, and so on, so the first point
                    // carries the previous point's id.
                    nextLocationBean.setId(startLocationId + i);
                    NaviLatLng highSpeedLocation = highSpeedList.get(i);
                    nextLocationBean.setLatitude(highSpeedLocation.getLatitude());
                    nextLocationBean.setLongitude(highSpeedLocation.getLongitude());

                    tempTime += pieceTime;
                    nextLocationBean.setTime(tempTime);
                    // The date is formatted only for the log line.
                    Date date = new Date(nextLocationBean.getTime());
                    SimpleDateFormat dateFormat = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                    String dateTime = dateFormat.format(date);
                    Logger.error("RunningAllotWrapper", i + " ---tempTime------>" + dateTime);
                    replenishLocationBeans.add(nextLocationBean);
                }
                // Uploaded through the replenish path, which does not need a login token.
                wrapper.uploadReplenishLocations(replenishLocationBeans);
            }
            try {
                wrapper.navi.stopNavi();
                wrapper.navi.destroy();
                wrapper.navi = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void onEndEmulatorNavi() {
    }

    /**
     * 播放导航播报语音
     */
    public void onGetNavigationText(int arg0, String arg1) {
    }

    /**
     * GPS开关状态回调
     */
    public void onGpsOpenStatus(boolean arg0) {
    }

    public void onInitNaviFailure() {
    }

    public void onInitNaviSuccess() {
    }

    public void onNaviInfoUpdate(NaviInfo arg0) {
    }

    @Deprecated
    public void onNaviInfoUpdated(AMapNaviInfo arg0) {
    }

    public void onStartNavi(int arg0) {
    }

    public void onTrafficStatusUpdate() {
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] arg0) {
    }

    public void OnUpdateTrafficFacility(
            AMapNaviTrafficFacilityInfo[] arg0) {
    }

    public void showCross(AMapNaviCross arg0) {
    }

    public void showLaneInfo(AMapLaneInfo[] arg0, byte[] arg1, byte[] arg2) {
    }

    public void updateAimlessModeCongestionInfo(
            AimLessModeCongestionInfo arg0) {
    }

    public void updateAimlessModeStatistics(AimLessModeStat arg0) {
    }

    @Override
    public void onArriveDestination() {
    }

    @Override
    public void onArrivedWayPoint(int arg0) {
    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] amapServiceAreaInfo) {
    }
}

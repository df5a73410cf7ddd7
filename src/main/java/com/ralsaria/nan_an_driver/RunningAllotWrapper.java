/*
 * A singleton that tracks the driver's position and keeps running totals for the allots cached on
 * the device. Each AMap fix goes from onLocation to onLocationReceived, which decides whether to
 * keep it. Kept fixes reach onLocationUpdate, which compares them with previousLocation. It then
 * calls updateDistance directly or, across a long gap, asks the navigation engine for a road
 * route; NaviRouteListener then calls updateDistance and uploadReplenishLocations. updateDistance
 * filters each segment through the fee strategy, adds odometer, time, low-speed and night figures
 * to every cached allot, and saves the base point. The isReplenish flag used throughout is set
 * from hasRunningAllot in onLocation.
 */
package com.ralsaria.nan_an_driver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.NaviLatLng;
import com.ralsaria.nan_an_driver.db.entity.LocationBean;
import com.ralsaria.nan_an_driver.entity.SysParams;
import com.ralsaria.nan_an_driver.util.CacheDataUtil;
import com.ralsaria.nan_an_driver.util.Common;
import com.ralsaria.nan_an_driver.util.HttpUtils;
import com.ralsaria.nan_an_driver.util.SharedPreferenceUtils;
import com.ralsaria.nan_an_driver.vo.RunningAllotFeeStrategy;
import com.ralsaria.nan_an_driver.vo.RunningAllotVO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RunningAllotWrapper implements DutyManager.LocationCallback {
    private static RunningAllotWrapper instance;
    static double PI = 3.14159265359;
    static double TWO_PI = 6.28318530712;
    static double DEG_TO_RAD = 0.01745329252;
    static double EARTH_RADIUS = 6.3706935E06;
    private long lastLocationTime;
    /**
     * The most recent fix received, whether kept or not; it is updated on every fix and is also
     * read by WrapperHandler.
     */
    LocationBean lastLocation; // 最近的位置
    /**
     * Points waiting for upload; they are added here and emptied only through
     * clearPendingLocations.
     */
    public List<LocationBean> pendingLocations;
    private int locationUpdateCount;
    private int locationCount;
    /**
     * Wall-clock ms of the last kept fix; 0 means none yet, which makes the next fix's interval 0
     * and forces it to be kept.
     */
    public long lastTrackTime;
    /**
     * Wall-clock ms of the last kept fix, used for the speed estimate; 0 means no fix has been
     * kept yet, so the interval is measured from now.
     */
    public long lastSendTime;
    int successCount;
    // 上次上报位置时间
    long lastUploadTime;


    /**
     * 上一次上报点
     */
    private LocationBean previousLocation;
    /**
     * 是否已加载过上次保存的位置
     */
    private boolean initialLoaded = false;
    /**
     * Speed, distance and interval from the latest fix compared with lastLocation, stored on every
     * fix after the first.
     */
    float speedKmh;
    float lastDistance;
    float lastIntervalSec;

    private RunningAllotFeeStrategy feeStrategy;
    //----------排重模块: 当前点与下一点---------
    private RunningAllotFeeStrategy.PointData currentPoint = null; // 当前点
    private RunningAllotFeeStrategy.PointData computedPoint = null;// 计算后点

    /**定位的最大间隔时间*/
    private final int maxPointIntervalSec = 1200;

    /**构造方法*/
    private RunningAllotWrapper() {
        // Each factor is applied only above 0.00001, so a zero constant keeps the strategy's own
        // default; the three limits below are always applied.
        feeStrategy = new RunningAllotFeeStrategy();
        previousLocation = null;
        latestLocation = null;
        pendingLocations = new ArrayList<>();
        handler = new WrapperHandler(this);
        // 配置排重策略
        if (ApiConstants.highSpeedFactor > 0.00001)
        {
            feeStrategy.setHighSpeedFactor(ApiConstants.highSpeedFactor);
        }
        if (ApiConstants.lowSpeedFactor > 0.00001) {
            feeStrategy.setLowSpeedFactor(ApiConstants.lowSpeedFactor);
        }
        if (ApiConstants.mediumSpeedFactor > 0.00001) {
            feeStrategy.setMediumSpeedFactor(ApiConstants.mediumSpeedFactor);
        }

        feeStrategy.setMAX_PRIVIOUS_POINT(ApiConstants.maxPreviousPoints);
        feeStrategy.setELIMINATE_MIN_SPEED(ApiConstants.eliminateMinSpeed);
        feeStrategy.setINCLUDE_ZERO_SPEED(ApiConstants.includeZeroSpeed);
        coordConverter = new CoordinateConverter(MyApplication.getInstance());
        // Registering with DutyManager is what makes onLocation receive fixes.
        DutyManager.getInstance().addListener(RunningAllotWrapper.this);
        this.scheduleLocationAlarm();
        // Message 199 starts WrapperHandler's upload check after 10 s; that handler then re-posts
        // itself every 10 s.
        handler.sendEmptyMessageDelayed(199, 10000); // 10秒后处理
    }

    Handler handler;

    public static RunningAllotWrapper getInstance() {
        if (instance == null) {
            instance = new RunningAllotWrapper();
        }
        return instance;
    }

    /**
     * 根据当前任务状态开始定位
     */
    public void startLocating() {
        // Any cached allot selects fast location; none selects slow location.
        boolean hasRunningAllot = hasRunningAllot();
        if (!hasRunningAllot) {
            Logger.error("RunningAllotWrapper", "no running allot,start normal location");
            DutyManager.getInstance().startSlowLocation();
        } else {
            Logger.error("RunningAllotWrapper", "isFirstRunningAllot,start running location");
            DutyManager.getInstance().startFastLocation();
        }
    }

    /**
     * 保存当前位置
     *
     * @param allotId 当前任务id
     */
    public void saveLocation(String allotId) {
        // Only a base point with latitude above 0 is saved, as JSON under "locationSp"/"location",
        // which loadPreviousLocation reads back.
        if (previousLocation != null
                && previousLocation.getLatitude() > 0) {
            JSONObject json = new JSONObject();
            try {
                json.put("Latitude", previousLocation.getLatitude());
                json.put("Longitude", previousLocation.getLongitude());
                json.put("time", previousLocation.getTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(
                    "locationSp", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("location", json.toString());
            edit.commit();
            // With an allot id, that allot's base time and the id are also stored;
            // onLocationUpdate reads "locationId" back on long gaps.
            if (allotId != null && !allotId.equals("")) {
                SharedPreferenceUtils.putLong("location" + allotId, previousLocation.getTime());
                SharedPreferenceUtils.putString("locationId", allotId);
            }
        }
        Logger.error("RunningAllotWrapper",
                "RunningAllotWrapper保存--->preLocationLatitude = " + (previousLocation == null ? "null" : previousLocation.getLatitude()
                        + "&&" + previousLocation.getLongitude()));
    }

    private void saveCurrentLocation() {
        // 保存当前位置
        saveLocation(null);
    }

    private void loadPreviousLocation() {
        // Only fills an empty base point. A point is restored only if both coordinates are
        // non-zero.
        if (previousLocation == null) {
            SharedPreferences sp = MyApplication.getInstance()
                    .getSharedPreferences("locationSp",
                            Context.MODE_PRIVATE);
            String json = sp.getString("location", "");
            if (json != null && !TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsons = new JSONObject(json);
                    double lat = jsons.optDouble("Latitude");
                    double lng = jsons.optDouble("Longitude");
                    long time = jsons.optLong("time");
                    if (lat != 0 && lng != 0) {
                        previousLocation = new LocationBean();
                        previousLocation.setLatitude(lat);
                        previousLocation.setLongitude(lng);
                        previousLocation.setTime(time);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {// 判断为第一次进入应用
                // Nothing was stored, so updateDistance may adopt the first fix as the base point
                // straight away.
                this.initialLoaded = true;
            }
        }
    }

    /**
     * 开始订单
     *
     * @param id               订单id
     * @param currentTimeMilli 开始时间
     */
    public void startRunningAllot(Integer id, long currentTimeMilli) {
        // Clearing the base point and timers makes the next fix start fresh: it is kept, and no
        // distance is counted until a new base exists.
        previousLocation = null;
        lastTrackTime = 0;
        lastSendTime = 0;

        RunningAllotVO allotVO = new RunningAllotVO();
        allotVO.setId(id);
        allotVO.setMinute(0);// 单位为分钟
        allotVO.setOdometer(0.0f);// 单位为米
        // 0 means the start time is now.
        if (currentTimeMilli == 0) {
            allotVO.setStartTime(new Date().getTime());
        } else {
            allotVO.setStartTime(currentTimeMilli);
        }
        new CacheDataUtil<RunningAllotVO>().save(ApiConstants.runningAllotKey(), RunningAllotVO[].class, allotVO);
        // The allot is saved first, so a count of exactly one means this is the only allot, and
        // only then is fast location started.
        if (isFirstRunningAllot()) {
            // 第一个订单开始
            Logger.error("RunningAllotWrapper", "isFirstRunningAllot,start running location");
            DutyManager.getInstance().startFastLocation();
        }
        NotificationHelper.getInstance().refreshNotification();
    }

    public void stopRunningAllot(Integer id) {
        new CacheDataUtil<RunningAllotVO>().remove(ApiConstants.runningAllotKey(), RunningAllotVO[].class, id);
        if (!hasRunningAllot()) {
            // 最后一个订单结束了
            Logger.error("RunningAllotWrapper", "no running allot,start normal location");
            DutyManager.getInstance().startSlowLocation();
        }
        NotificationHelper.getInstance().refreshNotification();
    }

    /**
     * 根据id查询订单
     *
     * @param id 订单id
     */
    public RunningAllotVO findAllotById(Integer id) {
        List<RunningAllotVO> vos = getAllots();
        for (RunningAllotVO vo : vos) {
            // Compared as ints, so id must not be null.
            if (vo.getId() == id.intValue()) {
                return vo;
            }
        }

        return null;
    }

    /**
     * 获取订单列表
     */
    public List<RunningAllotVO> getAllots() {
        return new CacheDataUtil<RunningAllotVO>().getList(ApiConstants.runningAllotKey(), RunningAllotVO[].class);
    }

    /**
     * 获取第一个订单
     */
    public RunningAllotVO getFirstAllot() {
        List<RunningAllotVO> vos = getAllots();
        if (vos == null || vos.size() <= 0) {
            return null;
        }
        return vos.get(0);
    }

    private boolean isFirstRunningAllot() {
        List<RunningAllotVO> vos = getAllots();
        return vos.size() == 1;
    }

    private boolean hasRunningAllot() {
        List<RunningAllotVO> vos = getAllots();
        return vos.size() > 0;
    }

    CoordinateConverter coordConverter;
    AMapNavi navi;

    /**
     * Needs both previousLocation and latestLocation set. The listener captures the base point's
     * time and id now, before updateDistance moves the base. The route runs from the base to the
     * newest point with no waypoints.
     */
    private void startNavi(long usedSeconds, LocationBean locationBean, boolean isReplenish) {// 规划上一个点到当前点的驾车路线
        navi = AMapNavi.getInstance(MyApplication.getInstance());
        navi.addAMapNaviListener(createNaviListener(usedSeconds, locationBean, previousLocation.getTime(),
                previousLocation.getId(), isReplenish));
        navi.setEmulatorNaviSpeed(60);
        List<NaviLatLng> mStartLatlng = new ArrayList<NaviLatLng>();
        ArrayList<NaviLatLng> mWayPointsLatlng = new ArrayList<NaviLatLng>();
        List<NaviLatLng> mEndLatlng = new ArrayList<NaviLatLng>();

        int type = 0;
        try {
            // If strategy conversion throws, type stays 0 and route planning still runs.
            type = navi.strategyConvert(true, false, false, true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NaviLatLng mStartPoint = new NaviLatLng(previousLocation.getLatitude(),
                previousLocation.getLongitude());
        NaviLatLng mEndPoint = new NaviLatLng(latestLocation.getLatitude(),
                latestLocation.getLongitude());
        mStartLatlng.add(mStartPoint);
        mEndLatlng.add(mEndPoint);
        navi.calculateDriveRoute(mStartLatlng, mEndLatlng, mWayPointsLatlng, type);
    }

    LocationBean latestLocation = null;

    /*
     * 用于计算里程趋势
     */
    private void onLocationUpdate(int diffTime, LocationBean locationBean, boolean isReplenish) {
        if (locationBean != null) {
            latestLocation = locationBean;
            Logger.error("RunningAllotWrapper",
                    "RunningAllotWrapperamapLocation -->" + locationBean.getLatitude() + "&&" + locationBean.getLongitude());
            // The saved base point is loaded once, on the first update after startup.
            if (!initialLoaded) {
                loadPreviousLocation();
                initialLoaded = true;
            }
            Logger.error("RunningAllotWrapper",
                    "RunningAllotWrapper********************定位回调成功*************************");
            // The gap is in seconds; without a base point it stays 0, so nothing below counts as a
            // long gap.
            long diff = 0;
            if (previousLocation != null) {
                diff = (latestLocation.getTime() - previousLocation.getTime()) / 1000;
            }
            // 客户端时间不同步
            if (diff < 0) {
                previousLocation = latestLocation;
            } else if (diff >= maxPointIntervalSec) {// 大于20min、
                // For a gap of 1500 s with an allot running, the base is kept only when the stored
                // locationId still matches a cached allot; otherwise it moves to the new point.
                if (isReplenish) {// 补报数据
                    String locationId = SharedPreferenceUtils.getString("locationId", null);
                    if (locationId != null) {
                        RunningAllotVO vo = findAllotById(Integer.parseInt(locationId));
                        if (vo == null) {
                            previousLocation = latestLocation;
                        }
                    } else {
                        previousLocation = latestLocation;
                    }
                } else {// 实时数据
                    previousLocation = latestLocation;
                }
            }
            boolean drivingStatus = false;
            if (isReplenish && previousLocation != null) {
                // 判断前一个点和新数据中是否有停车
                if (diff > 60 * 6) {
                    drivingStatus = true;
                }
            }

            if (drivingStatus) {
                float meter = distanceBetween(latestLocation, previousLocation);
                // Straight lines over 800 m are replaced by a planned road route; the answer
                // arrives later in NaviRouteListener.
                if (meter > 800) {
                    startNavi(diff, locationBean, isReplenish);
                } else {
                    updateDistance(diffTime, meter, diff, locationBean, isReplenish);
                    uploadLocations(pendingLocations);
                }
            } else {
                try {
                    if (isReplenish) {
                        // With an allot running, a fix only counts when points are waiting;
                        // without one, every fix goes through and is uploaded.
                        if (pendingLocations.size() > 0) {
                            updateDistance(diffTime, 0, diff, locationBean, isReplenish);
                            uploadLocations(pendingLocations);
                        }
                    } else {
                        updateDistance(diffTime, 0, diff, locationBean, isReplenish);
                        uploadLocations(pendingLocations);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    void updateDistance(int diffTime, double meter, long diff, LocationBean locationBean,
                        boolean isReplenish) {
        // A segment is counted only with a base point and a gap over 2 s. Otherwise the base is
        // not advanced, though allot time is still updated below.
        if (previousLocation != null && diff > 2) {
            // 计算里程距离: meter
            if (meter == 0) {
                meter = distanceBetween(latestLocation, previousLocation);
            }
            Logger.error("RunningAllotWrapper", "RunningAllotWrapper  meter-*****----->"
                    + meter + " 米");
            if (currentPoint == null) {
                currentPoint = feeStrategy.getPointData();
            }
            if (computedPoint == null) {
                computedPoint = feeStrategy.getPointData();
            }
            currentPoint.usedSec = diff;
            currentPoint.drivingMeter = meter;

            // When the strategy flags the segment, its corrected distance replaces meter;
            // otherwise the segment is added to the strategy's history.
            if (feeStrategy.doCompute(currentPoint, computedPoint)) {
                meter = computedPoint.drivingMeter;
            } else {
                feeStrategy.addNewPoint(currentPoint);
            }
            // The base advances only after a counted segment, so short gaps add up until one
            // exceeds 2 s.
            previousLocation = latestLocation;
            currentPoint.clear();
        }
        // Covers first use with nothing stored, where there is no base to measure from.
        if (previousLocation == null && initialLoaded) {
            previousLocation = latestLocation;
        }
        List<RunningAllotVO> vos = getAllots();
        SysParams sysParams = SysParamsManager.getInstance().getSysParams();
        // Only when an allot is running does each cached allot get distance and time added; the
        // list is then saved and the notification refreshed.
        if (isReplenish) {
            for (RunningAllotVO vo : vos) {
                // Distance is added only while MyApplication's initialized flag is false.
                if (!MyApplication.getInstance().initialized) {
                    vo.setOdometer(vo.getOdometer() + (float) meter);
                }
                Date nowDate = new Date();

                // elapsedMs is the time since the allot start: 150000 ms gives 150 seconds and 2
                // minutes.
                long elapsedMs = nowDate.getTime() - vo.getStartTime();
                vo.setSecond(elapsedMs / 1000);
                vo.setMinute((int) elapsedMs / 60000);
                // 低速时间 0.95阀值
                if (diffTime > 0) {
                    // Average speed in km/h over diffTime; for example, 100 m in 20 s gives 100 /
                    // 20 × 3600 / 1000 = 18.
                    double speedTemp = meter / diffTime * 60 * 60 / 1000;
                    // With GPS speed available, a point counts as low speed only if that speed is
                    // within the configured low speed and the computed speed is under 36 km/h.
                    if (locationBean.getSpeed() > 0) {
                        if (locationBean.getSpeed() <= sysParams.getLow_speed()
                                && speedTemp < 36) {
                            // Low-speed time is capped below 95% of elapsed time; for example,
                            // after 600 s no addition may reach 570 s.
                            if (vo.getLowSecond() + diffTime < (elapsedMs / 1000.0f * 0.95f)) {// 低速时间
                                // 永远要小于
                                // 0.95
                                // 阀值
                                vo.setLowSecond(vo.getLowSecond() + diffTime);
                            }
                        }
                    } else {// 卫星定位还没收到速度时使用
                        if (speedTemp <= sysParams.getLow_speed()) {
                            if (vo.getLowSecond() + diffTime < (elapsedMs / 1000.0f * 0.95f)) {// 低速时间
                                // 永远要小于
                                // 0.95
                                // 阀值
                                vo.setLowSecond(vo.getLowSecond() + diffTime);
                            }
                        }
                    }
                }

                // 计算夜间公里数
                if (isNightTime(sysParams)) {// 是夜间时间
                    if (!MyApplication.getInstance().initialized) {
                        // Night distance is truncated to whole meters for each segment.
                        vo.setNightOdometer(vo.getNightOdometer() + (int) meter);
                    }
                }
                Logger.error("RunningAllotWrapper", "RunningAllotWrapper-------->meter="
                        + meter);
            }
            new CacheDataUtil<RunningAllotVO>().save(ApiConstants.runningAllotKey(), vos);
            NotificationHelper.getInstance().refreshNotification();

            // No allot id is given, so only the shared JSON base point is written.
            saveCurrentLocation();

        }
    }

    /**
     * 计算是否是夜间时间
     */
    private boolean isNightTime(SysParams sysParams) {
        // The range is read as "HH:mm&HH:mm"; both ends are set on today's date.
        String night_ranges = sysParams.getNight_range();
        String[] strTime = night_ranges.split("&");
        Calendar startdt = Calendar.getInstance();
        Calendar enddt = (Calendar) startdt.clone();
        startdt.set(Calendar.HOUR_OF_DAY, Integer.parseInt(strTime[0].split(":")[0]));
        startdt.set(Calendar.MINUTE, Integer.parseInt(strTime[0].split(":")[1]));
        enddt.set(Calendar.HOUR_OF_DAY, Integer.parseInt(strTime[1].split(":")[0]));
        enddt.set(Calendar.MINUTE, Integer.parseInt(strTime[1].split(":")[1]));
        Calendar dt = Calendar.getInstance();
        // A normal range such as 08:00&18:00 includes both ends.
        if (startdt.getTimeInMillis() < enddt.getTimeInMillis()) {
            return dt.getTimeInMillis() >= startdt.getTimeInMillis() && dt.getTimeInMillis() <= enddt.getTimeInMillis();
        }
        // A range crossing midnight, such as 22:00&06:00, is true from 22:00 onward or up to
        // 06:00; for example, 23:30 and 05:00 are true and 12:00 is false.
        if (dt.getTimeInMillis() >= startdt.getTimeInMillis()) {
            return true;
        } else if (dt.getTimeInMillis() <= enddt.getTimeInMillis()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onLocation(AMapLocation aMapLocation) {
        // 定位回调
        Logger.error("RunningAllotWrapper",
                "定位" + (locationCount++) + "次  --->高德定位成功******" + aMapLocation.getCity());
        //打印日志
        Log.e("RunningAllotWrapper", "RunningAllotWrapper------>" + aMapLocation.getCity());
        boolean hasRunningAllot = hasRunningAllot();
        // The running-allot check becomes the isReplenish flag used through the whole update path.
        onLocationReceived(new LocationBean(aMapLocation), hasRunningAllot);

    }

    private AMapNaviListener createNaviListener(final long usedSeconds,
                                                final LocationBean locationBean, final long previousLocationTime,
                                                final int startLocationId, final boolean isReplenish) {
        return new NaviRouteListener(this, usedSeconds, locationBean, isReplenish,
                previousLocationTime, startLocationId);
    }

    /**
     * 将坐标点数量修剪到不超过指定值
     */
    List<NaviLatLng> trimRoute(List<NaviLatLng> trackList, final int entityCount) {
        // Removing even indexes from the end backward keeps the remaining indexes valid. Each pass
        // keeps the odd positions, about half the list, and recursion repeats until the size is at
        // most entityCount. The input list itself is changed.
        if (trackList.size() > entityCount) {
            // 删除列表偶数位置元素
            for (int i = trackList.size() - 1; i >= 0; i--) {
                if (i % 2 == 0) {
                    trackList.remove(i);
                }
            }
            trimRoute(trackList, entityCount);
        }
        return trackList;
    }

    void uploadReplenishLocations(List<LocationBean> locationBeans) {
        // Unlike uploadLocations, this does not require a login token and sends no sort parameter.
        if (locationBeans != null && locationBeans.size() > 0) {
            String loc_array = Common.writeValueAsString(locationBeans);
            HttpUtils.getContentAsync(
                    MyApplication.getInstance(),
                    MyApplication.getInstance().getUrl("Driver/track"),
                    ParamsBuilder.create().addParam("json_array", loc_array).addParam("test_key", "replenish"),
                    new CoordsUploadListener(this,
                            MyApplication.getInstance(), false));
        }
    }

    /**
     * 上传坐标
     */
    void uploadLocations(List<LocationBean> locationBeans) {
        // Nothing is sent without a token or points; only a log line is written.
        if (locationBeans != null && locationBeans.size() > 0 && MyApplication.getInstance().getToken() != null) {
            //有待上传操作数据
            String loc_array = Common.writeValueAsString(locationBeans);
            Log.d("RunningAllotWrapper", "上传坐标数据---------->" + loc_array);
            //上传数据
            HttpUtils.getContentAsync(
                    MyApplication.getInstance(),
                    MyApplication.getInstance().getUrl("Driver/track"),
                    ParamsBuilder.create().addParam("json_array", loc_array).addParam("sort", "desc").addParam("test_key", "no_replenish"),
                    new LocationReportListener(this,
                            MyApplication.getInstance(), false));
        } else {
            //token未登录或上报坐标为空
            if (locationBeans == null) {
                Logger.error("RunningAllotWrapper", "无法上报位置--->locationBeans==null");
            } else {
                Logger.error("RunningAllotWrapper", "无法上报位置--->locationBeans.size()==" + locationBeans.size());
            }
        }

    }


    final void clearPendingLocations() {
        pendingLocations.clear();
    }

    /**
     * 收到定位数据
     */
    private void onLocationReceived(LocationBean locationBean, boolean isReplenish) {
        // Every fix after the first is measured against the previous fix for distance and against
        // the last kept fix for time.
        if (lastLocation != null) {
            locationUpdateCount++;
            lastLocationTime = System.currentTimeMillis();
            float distance = distanceBetween(locationBean, lastLocation);
            lastDistance = distance;
            long diffTime = 0;
            long latestSendTime = System.currentTimeMillis();
            if (lastSendTime != 0) {
                latestSendTime = lastSendTime;
            }
            // Seconds since the last kept fix, or 0 when none has been kept.
            diffTime = (System.currentTimeMillis() - latestSendTime) / 1000;
            lastIntervalSec = diffTime;
            double speedKmh = 0;
            if (diffTime > 0) {
                speedKmh = distance / diffTime * 60.0f * 60.0f / 1000.0;
            }
            this.speedKmh = (float) speedKmh;
            long latesttrackTime = System.currentTimeMillis();
            if (lastTrackTime != 0) {
                latesttrackTime = lastTrackTime;
            }
            long curTime = System.currentTimeMillis();
            long diff = (curTime - latesttrackTime) / 1000;
            // GPS suggests movement when speed is over 2 or accuracy is under 25.
            boolean moveStatuInTooFastSpeed = locationBean.getSpeed() > 2 || locationBean.getAccuracy() < 25; //由gps判断为移动状态
            // Local data suggests movement when speed is over 36 km/h or the distance is over 60
            // m, but only with accuracy under 60.
            boolean moveStatuInAboveSpeed = speedKmh > 36 || (distance > 60); //由本机计算判断为移动状态
            moveStatuInAboveSpeed = moveStatuInAboveSpeed && locationBean.getAccuracy() < 60;
            // A fix is skipped only 1–39 s after the last kept one, and only if it moved at most
            // 10 m or neither movement test holds. For example, 20 s and 50 m with GPS speed 3 is
            // kept.
            boolean noNeedServer = diff != 0 && diff < 40 && (!(distance > 10) || !moveStatuInTooFastSpeed && !moveStatuInAboveSpeed);
            if (!noNeedServer) {
                lastSendTime = System.currentTimeMillis();
                lastTrackTime = System.currentTimeMillis();
                pendingLocations.add(locationBean);
                // The interval is capped at 60 s for the low-speed time calculation.
                int diffSec = diffTime > 60 ? 60 : (int) diffTime;
                onLocationUpdate(diffSec, locationBean, isReplenish);
            } else if (!isReplenish) {
                // 补报数据不传每个点
                pendingLocations.add(locationBean);
                uploadLocations(pendingLocations);
            }

        } else {
            // 第一次进入应用
            if (isReplenish) {// 补报数据
                Logger.error("RunningAllotWrapper", "第一次上传");
                pendingLocations.add(locationBean);
                this.onLocationUpdate(0, locationBean, isReplenish);
            } else {// 实时数据
                pendingLocations.add(locationBean);
                uploadLocations(pendingLocations);
            }
        }

        Logger.error("RunningAllotWrapper", "-----定位类型----mLocationBean.getLocationType()--->"
                + locationBean.getLocationType());
        Logger.error("RunningAllotWrapper", "-----定位精度------mLocationBean.getAccuracy()--->"
                + locationBean.getAccuracy());

        // Set last so the next fix measures its distance from this one.
        lastLocation = locationBean;
    }

    // 计算距离

    private float distanceBetween(LocationBean newLocation, LocationBean lastLocation) {
        // 高德对象工具:
        LatLng latLng1 = new LatLng(newLocation.getLatitude(), newLocation.getLongitude());
        LatLng latLng2 = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        // Straight-line distance in meters between the two coordinates.
        float distance = AMapUtils.calculateLineDistance(latLng1, latLng2);
        return distance;
    }

    private void scheduleLocationAlarm() {

        try {
            // Broadcasts "LOCATION_CLOCK" every 15 s, starting now, waking the device if needed;
            // any failure is only printed.
            Intent intent = new Intent("LOCATION_CLOCK");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(MyApplication.getInstance(), 0, intent, 0);
            // 每15秒一次心跳

            AlarmManager alarmManager = (AlarmManager) MyApplication.getInstance().getSystemService(
                    Context.ALARM_SERVICE);
            alarmManager
                    .setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 15 * 1000, pendingIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

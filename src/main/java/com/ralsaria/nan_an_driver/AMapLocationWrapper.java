/*
 * Wraps the AMap location client as a singleton that starts, restarts and stops continuous
 * high-accuracy locating at a slow or fast interval. Each callback is stamped for the stall timers
 * in AMapLocationHandler, and errors are broadcast at most every 20 seconds. Near-zero coordinates
 * are dropped. A valid fix becomes lastLocation and the cached address in DutyManager, and is
 * passed to every registered callback. When the handler finds the feed stalled, bringAppToFront
 * brings the app or a lock-screen warning forward.
 */
package com.ralsaria.nan_an_driver;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.ralsaria.nan_an_driver.activity.MainFragmentActivity;
import com.ralsaria.nan_an_driver.activity.WarnActivity;
import com.ralsaria.nan_an_driver.entity.Addr;
import com.ralsaria.nan_an_driver.util.Util;

import java.util.concurrent.CopyOnWriteArrayList;

public class AMapLocationWrapper implements AMapLocationListener {

    /**
     * Copy-on-write list: onLocationChanged iterates a snapshot, so callbacks can add or remove
     * listeners mid-dispatch without disturbing the loop.
     */
    private CopyOnWriteArrayList<DutyManager.LocationCallback> listeners = new CopyOnWriteArrayList<DutyManager.LocationCallback>();
    public static AMapLocationWrapper instance;
    /**
     * Overwritten by each non-null callback, so a successful result resets it to 0; a null
     * callback leaves it unchanged.
     */
    public static int lastErrorCode;
    private AMapLocationClient locationClient;
    private AMapLocation lastLocation;
    /**
     * Stamped at the top of every callback, even null or rejected ones, and compared by the
     * handler against a 120000 ms limit.
     */
    long lastLocationTime;
    /**
     * True between startLocation and stopLocation; startLocation uses it to stop a running session
     * before reapplying options.
     */
    private boolean locating;
    /**
     * Default 3000 ms until a slow or fast start overwrites it; the value persists for later plain
     * startLocation calls.
     */
    private int intervalMs = 3000;
    public int lastStatus = -1;

    private AMapLocationWrapper() {
        // The no-argument Handler constructor binds to the calling thread's Looper, so the first
        // getInstance call must come from a thread that has one, typically the main thread.
        handler = new AMapLocationHandler(this);
    }

    public static AMapLocationWrapper getInstance() {
        if (instance == null) {
            instance = new AMapLocationWrapper();
        }
        return instance;
    }

    private void initClient() {
        // Only the call that creates the client schedules the first stall check, 30 seconds out;
        // after release nulls the client, the next start creates a new one and schedules another.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(MyApplication.getInstance());
            locationClient.setLocationListener(this);
            handler.sendEmptyMessageDelayed(checkLocationMsg, 30 * 1000);
        } else if (locating) {
            stopLocation();
        }
    }

    public void release() {
        try {
            // Stopping before destroying clears the locating flag; nulling the client lets a later
            // startLocation build a fresh one.
            stopLocation();
            if (locationClient != null) {
                locationClient.onDestroy();
            }
            locationClient = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void applyOptions() {
        initClient();
        // A new option object is built on each start so the current intervalMs is picked up; the
        // client must already exist, which initClient guarantees.
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        option.setNeedAddress(true);
        //设置是否只定位一次
        option.setOnceLocation(false);
        //设置是否强制刷新WIFI
        option.setWifiActiveScan(true);
        //设置是否允许模拟位置
        option.setMockEnable(false);
        //设置定位间隔,单位毫秒
		option.setInterval(intervalMs);
        //设置退出时是否需要杀进程
        option.setKillProcess(false);
        //设置是否开启缓存
        option.setLocationCacheEnable(false);
        locationClient.setLocationOption(option);
    }

    /**
     * 慢频率定位
     */
    public void startSlowLocation() {
        // Overwriting intervalMs before restarting makes the new rate take effect, since the
        // interval is only read in applyOptions.
        intervalMs = ApiConstants.slowIntervalMs;
        startLocation();
    }

    /**
     * 快频率定位
     */
    public void startFastLocation() {
        intervalMs = ApiConstants.fastIntervalMs;
        startLocation();
    }

    public void startLocation() {
        // Stopping first means a second start, such as switching from slow to fast, restarts the
        // client under the new option.
        if (locating) {
            stopLocation();
        }
        applyOptions();
        locationClient.startLocation();
        locating = true;
    }

    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        locating = false;
    }

    public void addListener(DutyManager.LocationCallback listener){
        listeners.add(listener);
    }

    public void removeListener(DutyManager.LocationCallback listener){
        listeners.remove(listener);
    }

    public AMapLocation getLastLocation() {
        return lastLocation;
    }

    /**
     * Message codes shared with AMapLocationHandler; they must stay distinct because its switch
     * dispatches on them.
     */
    static final int checkLocationMsg = 999;
    static final int watchdogMsg = 10000;
    /**
     * Starts at 0, so the first error broadcasts unconditionally.
     */
    private long lastErrorNoticeTime;
    Handler handler;

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Stamped before any validation, so a null or error callback still counts as activity for
        // the stall timers.
        lastLocationTime = System.currentTimeMillis();
        if (amapLocation == null) {
            Logger.error("AMapLocationWrapper", "onLocationChanged---return--->amapLocation == null");
            // The stall check runs now instead of at its next scheduled time.
            handler.sendEmptyMessage(checkLocationMsg);
            return;
        }
        Logger.error("AMapLocationWrapper", "onLocationChanged-----getErrorCode-----> " + amapLocation.getErrorCode());
        Logger.error("AMapLocationWrapper", "onLocationChanged-----getErrorInfo()-----> " + amapLocation.getErrorInfo());
        Logger.error("AMapLocationWrapper", "onLocationChanged-----getLocationDetail()-----> " + amapLocation.getLocationDetail());
        Logger.error("AMapLocationWrapper", "onLocationChanged---速度--getSpeed()-----> " + amapLocation.getSpeed());
        Logger.error("AMapLocationWrapper", "onLocationChanged---方向角--getBearing()-----> " + amapLocation.getBearing());
        Logger.error("AMapLocationWrapper", "onLocationChanged-----getProvider()-----> " + amapLocation.getProvider());
        lastErrorCode = amapLocation.getErrorCode();
        if (amapLocation.getErrorCode() != 0) {
            //错误广播至少间隔20秒
            if (System.currentTimeMillis() - lastErrorNoticeTime > 20 * 1000) {
                lastErrorNoticeTime = System.currentTimeMillis();
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The action appends the package name, so a receiver must register the same
                // combined string.
                intent.setAction("com.jjcx.ErrorCode" + MyApplication.getInstance().getPackageName());
                MyApplication.getInstance().sendBroadcast(intent);
            }
        }
        Logger.error("AMapLocationWrapper", "定位城市：" + amapLocation.getCity());
        Logger.error("AMapLocationWrapper", "onLocationChanged------>amapLocation.getLatitude()= " + amapLocation.getLatitude());
        Logger.error("AMapLocationWrapper", "onLocationChanged------>amapLocation.getLongitude()= " + amapLocation.getLongitude());
        // Readings within 1 degree of 0 latitude or longitude, such as an error result reporting
        // 0,0, are dropped: lastLocation, the cached address and listeners keep the previous fix.
        if (Math.abs(amapLocation.getLatitude()) <= 1 || Math.abs(amapLocation.getLongitude()) <= 1) {
            // The immediate check clears pending timers; since lastLocationTime was just stamped,
            // an on-duty check then restarts the 5-minute cycle.
            handler.sendEmptyMessage(checkLocationMsg);
            return;
        }
        Logger.error("AMapLocationWrapper", "onLocationChanged--->是否上班---> " + DutyManager.getOnDuty());
        Logger.error("AMapLocationWrapper", "onLocationChanged--->是否有运行订单---> " + DutyManager.hasRunningOrders());
        lastLocation = amapLocation;
        if (amapLocation != null) {
            Addr locationAddr = new Addr();
            // The name joins street and street number with no separator.
            locationAddr.setName(amapLocation.getStreet() + amapLocation.getStreetNum());
            locationAddr.setAddr(amapLocation.getAddress());
            locationAddr.setPosLat(amapLocation.getLatitude());
            locationAddr.setPosLon(amapLocation.getLongitude());
            locationAddr.setProvince(amapLocation.getProvince());
            locationAddr.setCity(amapLocation.getCity());
            locationAddr.setDistrict(amapLocation.getDistrict());
            locationAddr.setStreet(amapLocation.getStreet());
            // DutyManager's cached address is updated only here, from fixes that passed the
            // coordinate check.
            DutyManager.getInstance().setLastAddr(locationAddr);
        }
        // Each listener runs in its own try block so one throwing callback does not stop the rest.
        for(DutyManager.LocationCallback callback : listeners) {
            try {
                callback.onLocation(amapLocation);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 应用不在前台时切换到前台，锁屏时显示警告界面
     */
    @SuppressWarnings("deprecation")
    final void bringAppToFront() {
        // Three outcomes: in the foreground only a failure toast is shown; on a locked screen
        // WarnActivity opens if the isWarn preference (default true) allows it and it is not
        // already visible; otherwise MainFragmentActivity is launched with a toast.
        if (!Util.isForeground(MyApplication.getInstance())) {
            if (((KeyguardManager) MyApplication.getInstance().getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode()) {
                //是否开启了锁屏提示
                if (PreferenceHelper.getInstance().getBoolean("isWarn", true)) {
                    Log.e("AMapLocationWrapper", "----->锁屏状态");
                    //跳转到提示界面
                    if (!WarnActivity.visible) {
                        Intent intent = new Intent(MyApplication.getInstance(), WarnActivity.class);
                        // NEW_TASK is required because the activity is started from the
                        // application context, not from an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApplication.getInstance().startActivity(intent);
                        Log.e("AMapLocationWrapper", "---------->提示用户由锁屏状态的后台切换到前台");
                    } else {
                        Log.e("AMapLocationWrapper", "---------->警告已经显示");
                    }
                } else {
                    Log.e("AMapLocationWrapper", "----->设置了不在提示");
                }
            } else {
                Log.e("AMapLocationWrapper", "----->非锁屏状态");
                Intent intent = new Intent(MyApplication.getInstance(), MainFragmentActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getInstance().startActivity(intent);
                Log.e("AMapLocationWrapper", "---------->由后台切换到前台");
                Toast.makeText(MyApplication.getInstance(), "长时间后台运行可能导致无法定位", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(MyApplication.getInstance(), "定位失败！！！", Toast.LENGTH_LONG).show();
        }
    }
}

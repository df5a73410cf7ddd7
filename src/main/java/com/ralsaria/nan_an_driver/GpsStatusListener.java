/*
 * Turns GPS status events into satellite counts for GpsLocationWrapper. On each satellite-status
 * event it counts the satellites used in the fix, reports that number to every listener and clears
 * the fixed flag when it is too low. Other events are only logged.
 */
package com.ralsaria.nan_an_driver;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.util.Log;

import com.ralsaria.nan_an_driver.activity.LocationChangeListener;

import java.util.Iterator;

class GpsStatusListener implements GpsStatus.Listener {

    final GpsLocationWrapper owner;

    GpsStatusListener(GpsLocationWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void onGpsStatusChanged(int event) {
        switch (event) {
            // 第一次定位
            case GpsStatus.GPS_EVENT_FIRST_FIX:
                Log.d("LocationWrapper", "第一次定位");
                break;
            // 卫星状态改变
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                // 获取当前状态
                Log.i("LocationWrapper", "卫星状态改变");
                try {
                    // Re-acquires the manager when the constructor left it null and registers the
                    // wrapper's status listener on it.
                    if (owner.locationManager == null) {
                        owner.locationManager = (LocationManager) (MyApplication.getInstance().getSystemService(Context.LOCATION_SERVICE));
                        owner.locationManager.addGpsStatusListener(owner.gpsStatusListener);
                    }
                    GpsStatus gpsStatus = owner.locationManager.getGpsStatus(null);
                    // 获取卫星颗数的默认最大值
                    int maxSatellites = gpsStatus.getMaxSatellites();
                    // 创建一个迭代器保存所有卫星
                    Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
                    int count = 0;
                    int fixCount = 0;
                    // The condition is tested before each increment, so the scan stops after
                    // maxSatellites + 1 entries; with a maximum of 2, at most 3 satellites are
                    // examined.
                    while (iters.hasNext() && count <= maxSatellites) {
                        GpsSatellite next = iters.next();
                        count++;
                        //统计参与定位的卫星数
                        if (next.usedInFix()) {
                            fixCount++;
                        }
                    }
                    // Listeners get the used-satellite count on every status event, not only when
                    // it changes.
                    for (LocationChangeListener listener : owner.gpsListeners) {
                        listener.onModeChanged(fixCount);
                    }
                    // With 2 or fewer satellites used the flag is cleared; 3 or more leaves it
                    // alone, so it turns true again only on the next location fix.
                    if (fixCount < 3) {
                        if (owner.getGpsFixed()) {
                            owner.setGpsFixed(false);
                        }
                    }
                    Log.d("LocationWrapper", "搜索到：" + count + "颗卫星");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // 定位启动
            case GpsStatus.GPS_EVENT_STARTED:
                Log.i("LocationWrapper", "定位启动");
                break;
            // 定位结束
            case GpsStatus.GPS_EVENT_STOPPED:
                Log.i("LocationWrapper", "定位结束");
                break;
        }
    }
}

/*
 * Receives platform GPS fixes for GpsLocationWrapper, marking GPS as fixed and forwarding each
 * location to the wrapper's listeners; provider status changes are only logged.
 */
package com.ralsaria.nan_an_driver;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;

import java.util.Iterator;

class GpsLocationListener implements LocationListener {
    final GpsLocationWrapper owner;

    GpsLocationListener(GpsLocationWrapper owner) {
        this.owner = owner;
    }

    // 位置更新时触发
    @Override
    public void onLocationChanged(Location location) {
        Log.i("LocationWrapper", "时间：" + location.getTime());
        Log.i("LocationWrapper", "经度：" + location.getLongitude());
        Log.i("LocationWrapper", "纬度：" + location.getLatitude());
        Log.i("LocationWrapper", "海拔：" + location.getAltitude());
        Logger.error("LocationWrapper", "#########################################save location ");
        // The guard makes the enabled-change broadcast fire only on the transition from unfixed to
        // fixed, not on every location.
        if (!owner.getGpsFixed()) {
            owner.setGpsFixed(true);
        }
        // Each element is cast to LocationListener, so every object registered in gpsListeners
        // must implement it too; iteration runs over the copy-on-write snapshot.
        for (Iterator iterator = owner.gpsListeners.iterator(); iterator.hasNext();) {
            LocationListener listener = (LocationListener) iterator.next();
            listener.onLocationChanged(location);
        }
    }

    // 当某一位置提供者状态发生变化触发
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Status only produces log output; it does not change gpsFixed, which GpsStatusListener
        // clears instead.
        switch (status) {
            case LocationProvider.AVAILABLE:
                Log.i("LocationWrapper", "当前GPS状态为可见状态");
                break;
            case LocationProvider.OUT_OF_SERVICE:
                Log.i("LocationWrapper", "当前GPS状态为服务区外状态");
                break;
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                Log.i("LocationWrapper", "当前GPS状态为暂停服务状态");
                break;
        }
    }

    // 当某一位置提供者可用时触发
    @Override
    public void onProviderEnabled(String provider) {
    }

    // 当某一位置提供者不可用时触发
    @Override
    public void onProviderDisabled(String provider) {
    }
}

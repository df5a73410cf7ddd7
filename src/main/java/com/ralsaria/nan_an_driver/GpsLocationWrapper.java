/*
 * Holds a single GPS session. On first use it registers GpsLocationListener for platform GPS
 * updates and GpsStatusListener for satellite events, and it keeps the shared listener list and a
 * fixed flag. The location listener sets the flag on each fix, the status listener clears it when
 * few satellites are used, and both report through gpsListeners.
 */
package com.ralsaria.nan_an_driver;

import android.content.Context;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;

import com.ralsaria.nan_an_driver.activity.LocationChangeListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class GpsLocationWrapper {
    private static GpsLocationWrapper instance;
    CopyOnWriteArrayList<LocationChangeListener> gpsListeners = new CopyOnWriteArrayList<LocationChangeListener>();
    private LocationListener locationListener = new GpsLocationListener(this);
    GpsStatus.Listener gpsStatusListener = new GpsStatusListener(this);
    LocationManager locationManager;
    /**
     * False until the first fix arrives.
     */
    private boolean gpsFixed;
    private int interval = ApiConstants.slowIntervalMs;

    /**
     * Registers the status listener and the GPS location listener. Exceptions are swallowed, which
     * can leave locationManager null.
     */
    private GpsLocationWrapper() {
        try {
            locationManager = (LocationManager) (MyApplication.getInstance().getSystemService(Context.LOCATION_SERVICE));
            if (locationManager != null) {
                // Updates are requested at the slow interval with a zero minimum distance, so the
                // time interval alone limits them.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, 0, locationListener);
                locationManager.addGpsStatusListener(gpsStatusListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static GpsLocationWrapper getInstance() {
        if (instance == null) {
            instance = new GpsLocationWrapper();
        }
        return instance;
    }

    public boolean getGpsFixed() {
        return gpsFixed;
    }

    public void setGpsFixed(boolean enabled) {
        // Notifies every listener on each call even if the value is unchanged; both callers check
        // the current value first.
        this.gpsFixed = enabled;
        for (LocationChangeListener listener : gpsListeners) {
            listener.onEnabledChanged(enabled);
        }
    }
}

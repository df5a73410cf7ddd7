// Stand-in for the AMap location SDK: hands on to the platform LocationManager (GPS, plus network when enabled).
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class AMapLocationClient {
    private final LocationManager manager;
    private final LocationListener platformListener = this::deliver;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener l) { listener = l; }

    public void setLocationOption(AMapLocationClientOption o) { option = o; }

    public void startLocation() {
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.getInterval(), 0, platformListener, Looper.getMainLooper());
        if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
            manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, option.getInterval(), 0, platformListener, Looper.getMainLooper());
    }

    public void stopLocation() {
        manager.removeUpdates(platformListener);
    }

    private void deliver(Location l) {
        if (option.isOnceLocation()) stopLocation();
        if (listener != null) listener.onLocationChanged(new AMapLocation(l));
    }
}

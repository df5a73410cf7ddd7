// Stand-in for the AMap location SDK: hands on to the platform LocationManager (GPS, plus network when enabled); the address is the nearest place's.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.services.poisearch.PoiSearch;

import org.json.JSONArray;
import org.json.JSONObject;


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

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver(Location l) {
        if (option.isOnceLocation()) stopLocation();
        // The platform fix passes on unchanged, without the GCJ-02 shift that AMap applies to
        // fixes inside China.
        AMapLocation a = new AMapLocation(l);
        if (option.isNeedAddress()) addAddress(a);
        if (listener != null) listener.onLocationChanged(a);
    }

    /** The SDK's address of a fix: here that of the nearest place of /places.json. */
    private static void addAddress(AMapLocation a) {
        try {
            JSONArray places = PoiSearch.places();
            JSONObject near = null;
            double best = Double.MAX_VALUE;
            for (int i = 0; i < places.length(); i++) {
                JSONObject p = places.getJSONObject(i);
                double d = Math.hypot(p.getDouble("lat") - a.getLatitude(), (p.getDouble("lon") - a.getLongitude()) * Math.cos(Math.toRadians(a.getLatitude())));
                if (d < best) {
                    best = d;
                    near = p;
                }
            }
            a.setProvince(near.getString("province"));
            a.setCity(near.getString("city"));
            a.setDistrict(near.getString("district"));
            a.setStreet(near.getString("name"));
            a.setStreetNum("");
            a.setAddress(near.getString("address"));
        } catch (Exception e) {
            // A failed address lookup throws here, whereas AMap reports the failure through the
            // fix's error code.
            throw new IllegalStateException(e);
        }
    }
}

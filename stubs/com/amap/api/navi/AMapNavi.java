// Stand-in for the AMap navigation SDK: plans a drive route as straight lines from, through the way points, to the target; announces the route on start.
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    private static AMapNavi instance;
    private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
    private AMapNaviPath naviPath;

    public static AMapNavi getInstance(Context context) {
        if (instance == null) instance = new AMapNavi();
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener l) { listeners.add(l); }
    public void removeAMapNaviListener(AMapNaviListener l) { listeners.remove(l); }
    public void setEmulatorNaviSpeed(int kmh) {}

    public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost, boolean prioritiseHighway, boolean multipleRoute) {
        return (avoidCongestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0) | (prioritiseHighway ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    /** Plans at once with a point every 100 m or less and 40 km/h; listeners hear of it on the main looper. */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        // The strategy is ignored here, whereas AMap plans the route by it.
        List<NaviLatLng> stops = new ArrayList<NaviLatLng>(from);
        stops.addAll(wayPoints);
        stops.addAll(to);
        List<NaviLatLng> coords = new ArrayList<NaviLatLng>();
        coords.add(stops.get(0));
        double length = 0;
        float[] d = new float[1];
        for (int i = 1; i < stops.size(); i++) {
            NaviLatLng a = stops.get(i - 1), b = stops.get(i);
            Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), d);
            length += d[0];
            int n = Math.max(1, (int) Math.ceil(d[0] / 100));
            for (int k = 1; k <= n; k++)
                coords.add(new NaviLatLng(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * k / n,
                        a.getLongitude() + (b.getLongitude() - a.getLongitude()) * k / n));
        }
        naviPath = new AMapNaviPath(coords, (int) Math.round(length), (int) Math.round(length / (40 / 3.6)));
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AMapNaviListener l : new ArrayList<AMapNaviListener>(listeners)) l.onCalculateRouteSuccess();
        });
        return true;
    }

    public AMapNaviPath getNaviPath() { return naviPath; }

    public boolean startNavi(int type) {
        if (naviPath == null) return false;
        String text = String.format(java.util.Locale.US, "开始导航，全程%.1f公里", naviPath.getAllLength() / 1000f);
        // Only these two events are sent here, whereas AMap goes on with location, guidance and
        // arrival events.
        for (AMapNaviListener l : new ArrayList<AMapNaviListener>(listeners)) {
            l.onStartNavi(type);
            l.onGetNavigationText(1, text);
        }
        return true;
    }

    public void stopNavi() {}

    /** Drops the listeners and the route; the next getInstance makes a new navigator. */
    public void destroy() {
        listeners.clear();
        naviPath = null;
        if (instance == this) instance = null;
    }
}

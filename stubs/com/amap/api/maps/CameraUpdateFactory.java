// Stand-in for the AMap map SDK: makes CameraUpdates.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(CameraPosition p) { return new CameraUpdate(p, null, Float.NaN); }

    public static CameraUpdate newLatLng(LatLng t) { return new CameraUpdate(null, t, Float.NaN); }

    /**
     * This only centres on the box, keeping the zoom and ignoring padding, whereas AMap zooms to
     * fit the box.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds b, int padding) {
        return newLatLng(new LatLng((b.southwest.latitude + b.northeast.latitude) / 2, (b.southwest.longitude + b.northeast.longitude) / 2));
    }
}

// Stand-in for the AMap map SDK: makes BitmapDescriptors.
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {
    /**
     * The resource id is ignored here, whereas AMap loads that image.
     */
    public static BitmapDescriptor fromResource(int resourceId) { return new BitmapDescriptor(); }
}

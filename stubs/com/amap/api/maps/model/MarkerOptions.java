// Stand-in for the AMap map SDK: the settings of a marker to add; the stand-in map keeps its position.
package com.amap.api.maps.model;

public class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng p) { position = p; return this; }
    public MarkerOptions title(String s) { return this; }
    public MarkerOptions snippet(String s) { return this; }
    public MarkerOptions visible(boolean b) { return this; }
    public MarkerOptions anchor(float u, float v) { return this; }
    public MarkerOptions icon(BitmapDescriptor d) { return this; }

    public LatLng getPosition() { return position; }
}

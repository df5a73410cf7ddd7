// Stand-in for the AMap map SDK: the settings of a line to add.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
    private final List<LatLng> points = new ArrayList<LatLng>();
    private List<Integer> colorValues;
    private int color = 0xFF000000;
    private float width = 10;

    public PolylineOptions add(LatLng p) { points.add(p); return this; }
    public PolylineOptions addAll(Iterable<LatLng> ps) { for (LatLng p : ps) points.add(p); return this; }
    public PolylineOptions color(int c) { color = c; return this; }
    public PolylineOptions colorValues(List<Integer> cs) { colorValues = cs; return this; }
    public PolylineOptions width(float w) { width = w; return this; }

    public List<LatLng> getPoints() { return points; }
    public List<Integer> getColorValues() { return colorValues; }
    public int getColor() { return color; }
    public float getWidth() { return width; }
}

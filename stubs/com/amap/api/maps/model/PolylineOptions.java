// Stand-in for the AMap map SDK: the settings of a line to add; the stand-in map keeps its points.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
    private final List<LatLng> points = new ArrayList<LatLng>();

    public PolylineOptions add(LatLng p) { points.add(p); return this; }
    public PolylineOptions addAll(Iterable<LatLng> ps) { for (LatLng p : ps) points.add(p); return this; }
    public PolylineOptions color(int c) { return this; }
    public PolylineOptions colorValues(List<Integer> cs) { return this; }
    public PolylineOptions width(float w) { return this; }

    public List<LatLng> getPoints() { return points; }
}

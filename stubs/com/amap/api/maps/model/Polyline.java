// Stand-in for the AMap map SDK: a line kept in its map's line list.
package com.amap.api.maps.model;

import java.util.List;

public class Polyline {
    private final List<Polyline> layer;
    private final PolylineOptions options;

    public Polyline(List<Polyline> layer, PolylineOptions options) {
        this.layer = layer;
        this.options = options;
    }

    public void remove() { layer.remove(this); }
    public List<LatLng> getPoints() { return options.getPoints(); }
}

// Stand-in for the AMap map SDK: a marker kept in its map's marker list.
package com.amap.api.maps.model;

import java.util.List;

public class Marker {
    private final List<Marker> layer;
    private final MarkerOptions options;

    public Marker(List<Marker> layer, MarkerOptions options) {
        this.layer = layer;
        this.options = options;
    }

    public void remove() { layer.remove(this); }
    /**
     * These calls are ignored here, whereas AMap shows, hides and turns the marker.
     */
    public void setVisible(boolean b) {}
    public LatLng getPosition() { return options.getPosition(); }
    public void setRotateAngle(float a) {}
}

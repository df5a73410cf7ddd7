// Stand-in for the AMap map SDK: the settings of a marker to add.
package com.amap.api.maps.model;

public class MarkerOptions {
    private LatLng position;
    private String title, snippet;
    private boolean visible = true;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng p) { position = p; return this; }
    public MarkerOptions title(String s) { title = s; return this; }
    public MarkerOptions snippet(String s) { snippet = s; return this; }
    public MarkerOptions visible(boolean b) { visible = b; return this; }
    public MarkerOptions anchor(float u, float v) { return this; }
    public MarkerOptions icon(BitmapDescriptor d) { icon = d; return this; }

    public LatLng getPosition() { return position; }
    public String getTitle() { return title; }
    public String getSnippet() { return snippet; }
    public boolean isVisible() { return visible; }
    public BitmapDescriptor getIcon() { return icon; }
}

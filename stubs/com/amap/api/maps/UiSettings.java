// Stand-in for the AMap map SDK: map control switches; the stand-in map draws no controls.
package com.amap.api.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean b) {}
    public void setMyLocationButtonEnabled(boolean b) {}
}

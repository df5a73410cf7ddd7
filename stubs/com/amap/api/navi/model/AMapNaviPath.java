// Stand-in for the AMap navigation SDK: a planned route with its length (m), time (s) and points.
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviPath {
    private final List<NaviLatLng> coordList;
    private final int allLength, allTime;

    public AMapNaviPath(List<NaviLatLng> coordList, int allLength, int allTime) {
        this.coordList = coordList;
        this.allLength = allLength;
        this.allTime = allTime;
    }

    public List<NaviLatLng> getCoordList() { return coordList; }
    public int getAllLength() { return allLength; }
    public int getAllTime() { return allTime; }
}

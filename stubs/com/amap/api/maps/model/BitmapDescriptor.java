// Stand-in for the AMap map SDK: a marker or line image; the stand-in map draws none.
package com.amap.api.maps.model;

public class BitmapDescriptor {
}

// Stand-in for the AMap navigation SDK: an event payload the app never reads.
package com.amap.api.navi.model;

public class AimLessModeCongestionInfo {
}

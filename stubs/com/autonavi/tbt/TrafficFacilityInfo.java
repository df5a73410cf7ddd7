// Stand-in for the AMap navigation SDK (tbt engine): an event payload the app never reads.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}

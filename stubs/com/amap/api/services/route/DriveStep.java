// Stand-in for the AMap search SDK: one step of a driving route with its traffic sections.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Lacks the distance, duration and orientation of the SDK step.
 */
public class DriveStep {
    private final String instruction, road, action;
    private final List<LatLonPoint> polyline;
    private final List<TMC> tmcs;

    public DriveStep(String instruction, String road, String action, List<LatLonPoint> polyline, List<TMC> tmcs) {
        this.instruction = instruction;
        this.road = road;
        this.action = action;
        this.polyline = polyline;
        this.tmcs = tmcs;
    }

    public String getInstruction() { return instruction; }
    public String getRoad() { return road; }
    public String getAction() { return action; }
    public List<LatLonPoint> getPolyline() { return polyline; }
    public List<TMC> getTMCs() { return tmcs; }
}

/*
 * Shows the result of a driving route search on the address map. With result code 1000 and at
 * least one path, it stores the result, clears the map and draws the first path with
 * DrivingRouteOverlay, zooming to fit it. Otherwise it shows a message chosen by code. Bus, ride
 * and walk results are ignored.
 */
package com.ralsaria.nan_an_driver.activity;

import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.util.DrivingRouteOverlay;

class RouteSearchListener implements RouteSearch.OnRouteSearchListener {

    final MyAddrMapActivity activity;

    RouteSearchListener(MyAddrMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        if (rCode == 1000) {
            if (result != null && result.getPaths() != null && result.getPaths()
                    .size() > 0) {
                activity.routeResult = result;
                // Only the first path is drawn; the other paths stay in routeResult.
                DrivePath drivePath = activity.routeResult.getPaths()
                        .get(0);
                // Clearing the map removes all overlays and markers, not only an earlier route.
                activity.aMap.clear();
                DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                        activity, activity.aMap, drivePath, activity.routeResult
                        .getStartPos(), activity.routeResult.getTargetPos(), null);
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.zoomToSpan();
            } else {
                // A success code with no paths counts as no result; code 27 shows the network
                // error, 32 the key error, and any other code a generic error.
                activity.showMessage(activity.getString(R.string.no_result));
            }
        } else if (rCode == 27) {
            activity.showMessage(activity.getString(R.string.error_network));
        } else if (rCode == 32) {
            activity.showMessage(activity.getString(R.string.error_key));
        } else {
            activity.showMessage(activity.getString(R.string.error_other));
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {

    }

}

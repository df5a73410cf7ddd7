// Stand-in for the AMap search SDK: route search; no route is computed, so the listener is never called.
package com.amap.api.services.route;

import android.content.Context;

public class RouteSearch {
    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);
    }

    public RouteSearch(Context context) {
    }

    /**
     * The listener is dropped, so no route callback ever arrives.
     */
    public void setRouteSearchListener(OnRouteSearchListener l) {}
}

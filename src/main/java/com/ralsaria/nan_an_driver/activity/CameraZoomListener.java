/*
 * Keeps the activity's zoomLevel equal to the map camera's zoom, both during and after a camera
 * change. Later camera moves, such as the one MapTouchListener makes, therefore keep the user's
 * zoom.
 */
package com.ralsaria.nan_an_driver.activity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;

class CameraZoomListener implements AMap.OnCameraChangeListener {

    final MyAddrMapActivity activity;

    CameraZoomListener(MyAddrMapActivity act) {
        activity = act;
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        activity.zoomLevel = cameraPosition.zoom;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        activity.zoomLevel = cameraPosition.zoom;
    }
}

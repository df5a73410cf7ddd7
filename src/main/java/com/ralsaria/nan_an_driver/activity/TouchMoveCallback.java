/*
 * Completes a drag on the address map. After the camera animation started by MapTouchListener
 * finishes, it reverse-geocodes the centre captured on release; a cancelled animation looks
 * nothing up.
 */
package com.ralsaria.nan_an_driver.activity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

class TouchMoveCallback implements AMap.CancelableCallback {
    final MapTouchListener touchListener;
    private final LatLng target;

    TouchMoveCallback(MapTouchListener touchListener, LatLng target) {
        this.target = target;
        this.touchListener = touchListener;
    }

    @Override
    public void onFinish() {
        touchListener.activity.regeocodeAddress(target);
    }

    @Override
    public void onCancel() {
    }
}

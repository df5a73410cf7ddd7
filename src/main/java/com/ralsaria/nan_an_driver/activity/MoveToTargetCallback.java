/*
 * Camera callback that reverse-geocodes the given target once the camera animation finishes; a
 * cancelled animation looks nothing up.
 */
package com.ralsaria.nan_an_driver.activity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

class MoveToTargetCallback implements AMap.CancelableCallback {
    final MyAddrMapActivity activity;
    private final LatLng target;

    MoveToTargetCallback(MyAddrMapActivity act, LatLng target) {
        activity = act;
        this.target = target;
    }

    @Override
    public void onFinish() {
        activity.regeocodeAddress(target);
    }

    @Override
    public void onCancel() {
    }
}

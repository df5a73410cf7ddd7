/*
 * Camera callback for CameraZoomHandler's zoom animation; it takes no action on finish or cancel.
 */
package com.ralsaria.nan_an_driver.activity;

import com.amap.api.maps.AMap;

class ZoomCallback implements AMap.CancelableCallback {
    final CameraZoomHandler handler;

    ZoomCallback(CameraZoomHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onCancel() {
    }
}

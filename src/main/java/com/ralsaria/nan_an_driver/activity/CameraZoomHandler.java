/*
 * Zooms the address map onto a position sent by message. The message's data bundle carries a
 * CameraPosition under "arg0", and the handler animates the camera to its target at zoom 18, with
 * tilt and bearing 0.
 */
package com.ralsaria.nan_an_driver.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

class CameraZoomHandler extends Handler {
    final MyAddrMapActivity activity;

    CameraZoomHandler(MyAddrMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();

        CameraPosition cameraPosition = bundle.getParcelable("arg0");
        LatLng position = new LatLng(cameraPosition.target.latitude,
                cameraPosition.target.longitude);

        activity.animateCamera(
                CameraUpdateFactory.newCameraPosition(new CameraPosition(
                        position, 18.0F, 0, 0)), new ZoomCallback(this));
    }
}

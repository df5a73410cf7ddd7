/*
 * Lets the driver pick an address by dragging the map. A touch down records the start point and
 * stops any running jumper. On release, a real drag animates the camera to the current map centre
 * at the kept zoom, and TouchMoveCallback then reverse-geocodes that centre.
 */
package com.ralsaria.nan_an_driver.activity;

import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

class MapTouchListener implements AMap.OnMapTouchListener {

    final MyAddrMapActivity activity;

    MapTouchListener(MyAddrMapActivity act) {
        activity = act;
    }

    @Override
    public void onTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.offsetX = event.getX();
                activity.offsetY = event.getY();
                if (activity.jumper != null) {
                    activity.jumper.stopThread();
                    activity.jumper = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only a drag of more than 20 px re-centres the camera and looks up the address
                if (activity.offsetX - event.getX() > 20
                        || activity.offsetX - event.getX() < -20
                        || activity.offsetY - event.getY() > 20
                        || activity.offsetY - event.getY() < -20) {
                    // The map centre after the drag becomes the picked point, and tilt and bearing
                    // are reset to 0.
                    LatLng latLng = activity.aMap.getCameraPosition().target;

                    activity.animateCamera(
                            CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng,
                                    activity.zoomLevel, 0, 0)), new TouchMoveCallback(this, latLng));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
    }
}

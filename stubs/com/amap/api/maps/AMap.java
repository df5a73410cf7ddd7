// Stand-in for the AMap map SDK: the map of a MapView; keeps markers, lines and camera in memory, draws nothing; its view's taps and drags become map points on a Web Mercator plane.
package com.amap.api.maps;

import android.location.Location;
import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.908692, 116.397477), 10, 0, 0);
    private OnCameraChangeListener cameraListener;
    OnMapClickListener clickListener;
    OnMapLongClickListener longClickListener;
    OnMapTouchListener touchListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private Location myLocation;

    AMap() {
    }

    public void setOnCameraChangeListener(OnCameraChangeListener l) { cameraListener = l; }
    public void setOnMapClickListener(OnMapClickListener l) { clickListener = l; }
    public void setOnMapLongClickListener(OnMapLongClickListener l) { longClickListener = l; }
    public void setOnMapTouchListener(OnMapTouchListener l) { touchListener = l; }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
        if (myLocationEnabled) setMyLocationEnabled(true);
    }

    /** Activates the location source, whose fixes become getMyLocation(). */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (locationSource == null) return;
        // Fixes are only stored for getMyLocation here, whereas AMap also draws them as the
        // own-location marker.
        if (enabled) locationSource.activate(l -> myLocation = l);
        else locationSource.deactivate();
    }

    public Location getMyLocation() { return myLocation; }

    public CameraPosition getCameraPosition() { return camera; }

    public void moveCamera(CameraUpdate update) { animateCamera(update, null); }

    public void animateCamera(CameraUpdate update) { animateCamera(update, null); }

    /** Applies the camera at once, then reports the change as finished. */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        camera = update.applyTo(camera);
        if (cameraListener != null) cameraListener.onCameraChangeFinish(camera);
        if (callback != null) callback.onFinish();
    }

    /** The map point dx, dy pixels off the view's centre, on a world of 256 × 2^zoom pixels (Web Mercator). */
    LatLng fromScreen(double dx, double dy) {
        double size = 256 * Math.pow(2, camera.zoom), sin = Math.sin(Math.toRadians(camera.target.latitude));
        double x = (camera.target.longitude + 180) / 360 * size + dx;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size + dy;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size)))), x / size * 360 - 180);
    }

    /** A drag: the finger moved by -dx, -dy pixels, so the camera target moves by dx, dy; the camera listener hears it. */
    void scrollBy(float dx, float dy) {
        camera = new CameraPosition(fromScreen(dx, dy), camera.zoom, camera.tilt, camera.bearing);
        // A drag fires only onCameraChange here, whereas AMap also sends onCameraChangeFinish when
        // the gesture ends.
        if (cameraListener != null) cameraListener.onCameraChange(camera);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(markers, options);
        markers.add(m);
        return m;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline p = new Polyline(polylines, options);
        polylines.add(p);
        return p;
    }

    public List<Marker> getMarkers() { return markers; }

    public List<Polyline> getPolylines() { return polylines; }

    public void clear() {
        markers.clear();
        polylines.clear();
    }
}

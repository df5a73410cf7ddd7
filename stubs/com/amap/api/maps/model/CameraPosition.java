// Stand-in for the AMap map SDK: the camera of a map (target, zoom, tilt, bearing), parcelable.
package com.amap.api.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CameraPosition implements Parcelable {
    public final LatLng target;
    public final float zoom, tilt, bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeDouble(target.latitude);
        p.writeDouble(target.longitude);
        p.writeFloat(zoom);
        p.writeFloat(tilt);
        p.writeFloat(bearing);
    }

    public static final Creator<CameraPosition> CREATOR = new Creator<CameraPosition>() {
        @Override
        public CameraPosition createFromParcel(Parcel p) {
            return new CameraPosition(new LatLng(p.readDouble(), p.readDouble()), p.readFloat(), p.readFloat(), p.readFloat());
        }

        @Override
        public CameraPosition[] newArray(int size) { return new CameraPosition[size]; }
    };
}

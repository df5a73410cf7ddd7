/*
 * Wraps an Android Location so it can go through Java serialization. Location is not Serializable
 * itself, so serialization swaps each instance for a private holder of its parcel bytes, and
 * deserialization turns that holder back into a new MyLocation. The class also adds a public clone
 * and a one-line readable dump of the fix.
 */
package com.ralsaria.nan_an_driver.util;

import android.location.Location;
import android.os.Parcel;

import java.io.Serializable;
import java.util.Date;

/**
 * 扩展location 支持序列化
 */
public class MyLocation extends Location implements Serializable, Cloneable {

    public MyLocation(Location location) {
        super(location);
    }

    /**
     * Location is not serializable and has no no-arg constructor, so the fix is written as its
     * parcel bytes and read back as a new MyLocation.
     */
    private Object writeReplace() {
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        SerialForm form = new SerialForm();
        form.bytes = parcel.marshall();
        parcel.recycle();
        return form;
    }

    private static class SerialForm implements Serializable {
        byte[] bytes;

        private Object readResolve() {
            // Each parcel is obtained from the shared pool and recycled before returning, so no
            // parcel outlives one call.
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the read position at the end of the data, so it is reset to zero
            // before createFromParcel reads the fields.
            parcel.setDataPosition(0);
            MyLocation location = new MyLocation(Location.CREATOR.createFromParcel(parcel));
            parcel.recycle();
            return location;
        }
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // The fields are copied shallowly by Object.clone; null is returned only if that call
            // throws.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public String toString() {
        return "myloaction->[time:" + new Date(this.getTime()) + ",lat:" + this.getLatitude() + ",lnt:" + getLongitude() + ",accuracy:" + this.getAccuracy() + ",bearing:" + this.getBearing() + ",speed:" + this.getSpeed() + ",provider:" + this.getProvider() + "]";
    }
}

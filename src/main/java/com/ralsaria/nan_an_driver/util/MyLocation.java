package com.ralsaria.nan_an_driver.util;

import android.location.Location;

import java.io.Serializable;
import java.util.Date;

/**
 * 扩展location 支持序列化
 */
public class MyLocation extends Location implements Serializable, Cloneable {

    /**
     * Copies every field of the given fix through Location's copy constructor.
     */
    public MyLocation(Location location) {
        super(location);
    }

    @Override
    public Object clone() {
        // Returns null rather than throwing when cloning fails.
        Object o = null;
        try {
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

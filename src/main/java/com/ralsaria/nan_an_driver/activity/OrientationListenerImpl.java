/*
 * Stores each orientation reading from OrientationWatcher on the map activity as its bearing,
 * truncated to a whole number.
 */
package com.ralsaria.nan_an_driver.activity;

import com.ralsaria.nan_an_driver.OrientationWatcher;

class OrientationListenerImpl implements OrientationWatcher.OrientationListener {

    final MyMapActivity activity;

    OrientationListenerImpl(MyMapActivity a) {
        activity = a;
    }

    @Override
    public void onValueChanged(float value) {
        activity.bearing = (int)value;
    }
}

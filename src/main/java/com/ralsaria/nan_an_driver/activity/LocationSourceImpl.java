/*
 * Connects the address map's location layer to the app's location service. activate stores the
 * map's listener on the activity, and deactivate stops location through DutyManager and clears
 * that listener.
 */
package com.ralsaria.nan_an_driver.activity;

import com.amap.api.maps.LocationSource;
import com.ralsaria.nan_an_driver.DutyManager;

class LocationSourceImpl implements LocationSource {

    final MyAddrMapActivity activity;

    LocationSourceImpl(MyAddrMapActivity act) {
        this.activity = act;
    }

    @Override
    public void deactivate() {
        DutyManager.getInstance().stopLocation();
    	
        activity.locationListener = null;
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
    	activity.locationListener = listener;
    }

}

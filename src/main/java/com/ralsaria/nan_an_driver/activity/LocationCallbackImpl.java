/*
 * Passes each location fix from AMapLocationWrapper to the map activity. It forwards the fix to
 * the map's location listener when one is set, stores it and calls notifyLocation. Once the
 * activity is finishing, the next non-null fix unregisters this callback instead.
 */
package com.ralsaria.nan_an_driver.activity;

import com.amap.api.location.AMapLocation;
import com.ralsaria.nan_an_driver.AMapLocationWrapper;
import com.ralsaria.nan_an_driver.DutyManager;

class LocationCallbackImpl implements DutyManager.LocationCallback {

    final MyMapActivity activity;

    LocationCallbackImpl(MyMapActivity act) {
        this.activity = act;
    }

    @Override
    public void onLocation(AMapLocation l) {

        if (l != null) {
            if (activity.isFinishing()) {
                AMapLocationWrapper.getInstance().removeListener(this);
            } else {

                if (activity.locationListener != null) activity.locationListener.onLocationChanged(l);
                activity.location = l;  
                activity.notifyLocation();
            }
        }
    }

}

/*
 * Listens for long clicks on the address map and takes no action on them.
 */
package com.ralsaria.nan_an_driver.activity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

class MapLongClickHandler implements AMap.OnMapLongClickListener {

    final MyAddrMapActivity activity;

    MapLongClickHandler(MyAddrMapActivity act) {
        activity = act;
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
    }
}

/*
 * A platform location listener that also receives mode changes and enabled-state changes.
 */
package com.ralsaria.nan_an_driver.activity;

import android.location.LocationListener;

public interface LocationChangeListener extends LocationListener {

    public abstract void onModeChanged(int newMode);
    public abstract void onEnabledChanged(boolean enabled);

}

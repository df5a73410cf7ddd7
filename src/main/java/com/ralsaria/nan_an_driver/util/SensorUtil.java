/*
 * Holds a Context for sensor use; its init method is still empty.
 */
package com.ralsaria.nan_an_driver.util;

import android.content.Context;

public class SensorUtil {
    private Context context;

    public SensorUtil(Context context) {
        this.context = context;
    }


    private void init(){

    }
}

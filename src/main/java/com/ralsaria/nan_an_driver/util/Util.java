/*
 * Static helpers. One asks the activity manager whether the app's own process has foreground
 * importance; the other looks up a car model by id in the shared modelList, which code elsewhere
 * fills.
 */
package com.ralsaria.nan_an_driver.util;

import android.app.ActivityManager;
import android.content.Context;

import com.ralsaria.nan_an_driver.entity.ContactCarModel;
import com.ralsaria.nan_an_driver.entity.ContactCarModelList;

import java.util.List;

public class Util {
    /** Car models of the driver's own fleet, when the server has handed them over. */
    public static ContactCarModelList modelList;

    public static boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // The system can return null here, which is read as not in the foreground.
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            // Only the process named after the package is checked, and the first match decides.
            if (p.processName.equals(context.getPackageName())) {
                return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static ContactCarModel getModelBean(String modelId) {
        // Until the list is filled, every lookup returns null.
        if (modelList == null || modelList.getModel() == null) return null;
        for (ContactCarModel m : modelList.getModel()) {
            // modelId must not be null, since equals is called on it; the first model with that id
            // wins.
            if (modelId.equals(m.getId())) return m;
        }
        return null;
    }
}

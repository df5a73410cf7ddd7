/*
 * Receives the update check result for the main screen. An UpdateCheckTask is started at 0 only
 * when a result exists and its upgrade value is above zero; a null result, or a value of zero or
 * below, starts nothing.
 */
package com.ralsaria.nan_an_driver.activity;

import com.ralsaria.nan_an_driver.update.UpdateBean;
import com.ralsaria.nan_an_driver.update.UpdateCheckTask;
import com.ralsaria.nan_an_driver.util.AppUtils;

class UpdateResultListener implements AppUtils.OnUpdateListener {
    final MainFragmentActivity activity;

    UpdateResultListener (MainFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultCode(UpdateBean updateBean) {
        if (updateBean != null && updateBean.getUpgrade() > 0) {
            new UpdateCheckTask(activity, updateBean).start(0);
        }
    }
}

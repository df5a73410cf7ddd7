/*
 * Receives the update-check result and either starts the update task or tells the user no newer
 * version exists.
 */
package com.ralsaria.nan_an_driver.activity_fragment;

import com.ralsaria.nan_an_driver.update.UpdateBean;
import com.ralsaria.nan_an_driver.update.UpdateCheckTask;
import com.ralsaria.nan_an_driver.util.AppUtils;

class UpdateCheckListener implements AppUtils.OnUpdateListener {
    final MainTabMoreFragment fragment;

    UpdateCheckListener(MainTabMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResultCode(UpdateBean update) {
        // A null result, or an upgrade value of 0 or less, counts as no update.
        if (null != update && update.getUpgrade() > 0) {// 有更新
            new UpdateCheckTask(fragment.getActivity(), update).start(0);
        } else {
            AppUtils.showNotNewVersionShow(fragment.getActivity());
        }
    }
}

/*
 * Reports the outcome of a work-status change request to the home fragment, switching the shown
 * status only on success.
 */
package com.ralsaria.nan_an_driver.activity_fragment;

import android.content.Context;

import com.ralsaria.nan_an_driver.util.RequestListener;

class WorkStatusListener extends RequestListener {
    final MainTabHomeFragment fragment;
    /**
     * The status that was requested; the screen shows it only after the server replies with
     * success.
     */
    private final int workStatus;

    WorkStatusListener(MainTabHomeFragment fragment, Context context, int workStatus) {
        super(context);
        this.fragment = fragment;
        this.workStatus = workStatus;
    }

    @Override
    public void onSuccess(String str) {
        // busy is cleared on success, completion and exception alike, so another status change is
        // accepted however the request ends.
        fragment.busy = false;
        fragment.updateWorkState(workStatus);
    }

    @Override
    public void onComplete() {
        super.onComplete();
        fragment.busy = false;
    }

    @Override
    public void onException(Exception e) {
        super.onException(e);
        fragment.busy = false;
    }
}

/*
 * After a successful password reset request, shows the success toast and opens LoginActivity.
 * Errors go to the default RequestListener handling because onError is not overridden here.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.Context;

import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.util.RequestListener;

class ResetPassListener extends RequestListener {
    final ResetPassActivity activity;

    ResetPassListener(ResetPassActivity activity, Context c) {
        super(c);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        activity.showToast(R.string.resetpass_success);
        activity.openActivity(LoginActivity.class);
    }
}

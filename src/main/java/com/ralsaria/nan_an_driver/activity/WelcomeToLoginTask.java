/*
 * Runnable that opens LoginActivity and finishes the welcome screen, so the welcome screen is left
 * off the back stack.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.Intent;

class WelcomeToLoginTask implements Runnable {
    private final WelcomeActivity activity;

    WelcomeToLoginTask(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}

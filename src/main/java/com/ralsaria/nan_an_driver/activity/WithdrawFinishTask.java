/*
 * Runnable that closes the withdraw screen; it is held as activity.finishTask so it can be posted
 * with a delay.
 */
package com.ralsaria.nan_an_driver.activity;

class WithdrawFinishTask implements Runnable {
    private final WithdrawActivity activity;

    WithdrawFinishTask(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}

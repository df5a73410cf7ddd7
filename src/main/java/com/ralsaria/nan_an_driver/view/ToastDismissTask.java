/*
 * Runnable posted by ToastHelper after the toast duration to dismiss it.
 */
package com.ralsaria.nan_an_driver.view;

class ToastDismissTask implements Runnable {

    @Override
    public void run() {
        ToastHelper.dismissToast();
    }

}

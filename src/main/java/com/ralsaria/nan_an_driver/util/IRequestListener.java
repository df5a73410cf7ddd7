package com.ralsaria.nan_an_driver.util;

/**
 * Callbacks of one HTTP request made through HttpUtils, all on the main thread.
 */
public interface IRequestListener {
    void onPrepare();

    void onSuccess(String result);

    void onError(String result);

    void onException(Exception e);

    void onComplete();
}

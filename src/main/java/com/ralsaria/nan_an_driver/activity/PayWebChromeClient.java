/*
 * Chrome client for PaywebActivity. Each page title that arrives is only logged, and the screen
 * title is always set to the fixed text "使用帮助", whatever the page's own title is.
 */
package com.ralsaria.nan_an_driver.activity;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PayWebChromeClient extends WebChromeClient {
    final PaywebActivity activity;

    PayWebChromeClient(PaywebActivity activity) {
        super();
        this.activity = activity;
    }

    //覆盖WebChromeClient的onReceivedTitle方法
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        Log.d("ANDROID_LAB", "TITLE=" + title);
        activity.titleView.setTVTitle("使用帮助");
    }
}

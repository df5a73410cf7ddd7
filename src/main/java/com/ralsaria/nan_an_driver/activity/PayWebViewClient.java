package com.ralsaria.nan_an_driver.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of the loaded page inside the web screen.
 */
class PayWebViewClient extends WebViewClient {
    final PaywebActivity activity;

    PayWebViewClient(PaywebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}

/*
 * Shows a payment page in a WebView with JavaScript enabled, loading the url extra given by the
 * caller. The hardware back key steps back through the WebView history first and leaves the screen
 * only when none is left; the toolbar back button finishes at once with RESULT_OK.
 */
package com.ralsaria.nan_an_driver.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ralsaria.nan_an_driver.R;

public class PaywebActivity extends MyActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ucar_mine_pay_web);
		initViews();
		loadPayPage();
	}

	@Override
	protected void initViews() {
		super.initViews();
		webView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webView.setWebViewClient(new PayWebViewClient(PaywebActivity.this));
		PayWebChromeClient webchromeClient = new PayWebChromeClient(
				PaywebActivity.this);
		webView.setWebChromeClient(webchromeClient);
	}

	private void loadPayPage() {
		String url = getIntent().getStringExtra("url");
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {

		super.onClick(v);
	}

	@Override
	protected void onBackClick() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& webView.canGoBack()) { // 表示按返回键 时的操作
			webView.goBack(); // 后退
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Shows a web page inside the app: the "title" extra becomes the screen title and the "url" extra
 * is loaded with JavaScript enabled. A custom client loads every link followed in the page into
 * this same view.
 */
package com.callatra.activity;

import android.annotation.SuppressLint;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvelio.sifakaoshi.R;

/**
 * 网页：标题为 "title"，在页面内打开 "url" 及其中的链接。
 */
public class WebViewActivity extends BaseActivity {

	private WebView webView;

	@Override
	public void setLayout() {
		setTitleText(getIntent().getStringExtra("title"));
		setContentView(R.layout.activity_webview);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initViews() {
		webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The client loads the link itself and returns true, so navigation always stays in
				// this WebView.
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void onEventMainThread(String str) {
	}
}

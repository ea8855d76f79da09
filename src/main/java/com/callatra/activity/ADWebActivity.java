/*
 * Shows the page from the "url" extra in a WebView, centred and sized to two thirds of the screen
 * width and half its height, with a close icon over it. Creating the screen records the current
 * time in seconds as "notice_new_time" and the page address as "notice_url" in SharedPrefs. Links
 * clicked in the page load in the same WebView, and the back key steps through that history before
 * closing the screen.
 */
package com.callatra.activity;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralvelio.sifakaoshi.R;
import com.callatra.prefs.SharedPrefs;
import com.callatra.utils.NetworkUtil;

public class ADWebActivity extends BaseActivity {

	private WebView webView;
	private String currentUrl = "";
	private ImageView closeButton;

	@Override
	public void setLayout() {
		// Runs in setLayout, so both values are saved each time the screen is created, before any
		// page loads; integer division turns milliseconds into seconds, e.g. 5500 becomes 5.
		SharedPrefs.putLong("notice_new_time",System.currentTimeMillis()/1000, this);
		SharedPrefs.putString("notice_url", getIntent().getStringExtra("url"), this);
		actionBar.hide();
		setSwipeBackEnable(false);
		setContentView(R.layout.activity_ad_web);
	}

	@Override
	public void initListeners() {
        closeButton.setOnClickListener(clickListener);
	}

	@SuppressLint("NewApi")
	@Override
	public void initViews() {
		webView = (WebView) findViewById(R.id.web_view);

		// Integer arithmetic: on a 1080 x 1920 screen the view gets 720 x 960 pixels.
		RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
				NetworkUtil.getScreenWidth(context)*2/3,
				NetworkUtil.getScreenHeight(context)/2);
		para.addRule(RelativeLayout.CENTER_IN_PARENT);
		webView.setLayoutParams(para);

        closeButton = (ImageView) findViewById(R.id.iv_ad_close);

        WebSettings settings = webView.getSettings();

        webView.removeJavascriptInterface("searchBoxJavaBredge_");

		settings.setJavaScriptEnabled(true);
		// File access is switched off, so the page cannot read local files through the WebView.
		settings.setAllowFileAccess(false);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		// 设置此属性，可任意比例缩放。大视图模式
		settings.setUseWideViewPort(true);
		//和setUseWideViewPort(true)一起解决网页自适应问题
		settings.setLoadWithOverviewMode(true);

		currentUrl = getIntent().getStringExtra("url");
		webView.loadUrl(currentUrl);
		webView.setWebViewClient(new UrlLoadClient());

	}

	View.OnClickListener clickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch(v.getId()){
            case R.id.iv_ad_close:
				finish();
				break;
			default:
				break;
			}
		}};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history and consumes the key; only with no history left
		// does it finish the screen. Returning false on that path and for other keys lets the
		// default key handling run too.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return false;
	}

	/**
	 * 重新reload网页在onPause中
	 */
	@Override
	protected void onPause() {
		webView.reload();
		super.onPause();
	}

	/**
	 * 在onDestroy中置空webview
	 */
	@Override
	protected void onDestroy() {
		// The view is pointed at a blank page before the activity is destroyed, so the ad page is
		// no longer shown in it.
		webView.loadUrl("about:blank");
		super.onDestroy();
	}

	private class UrlLoadClient extends WebViewClient {
		// 这个方法是在你点击网页上的链接想要打开新网页的时候执行
		// 在当前WebView中打开该链接
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps every link inside this WebView, which
			// is what lets the back key walk the visited pages.
			view.loadUrl(url);
			return true;
		}
	}




    @Override
    public void onEventMainThread(String str) {

    }
}

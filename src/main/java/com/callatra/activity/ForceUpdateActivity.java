/*
 * Update prompt whose behaviour depends on isForced, which reads the is_force_update extra on
 * every call. When forced, initViews hides the ignore and back buttons, and onBackPressed exits
 * the whole app through ProjectApp instead of closing the screen. The update button opens app_link
 * with ACTION_VIEW and leaves this screen open, so returning to the app shows the prompt again.
 */
package com.callatra.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvelio.sifakaoshi.R;
import com.callatra.ProjectApp;
import com.callatra.prefs.SharedPrefs;

/**
 * 版本更新：显示更新说明，“立即更新”用浏览器打开 app_link；
 * 非强制更新（is_force_update 不是 "1"）时可以忽略，忽略后主页不再提示；
 * 强制更新时没有返回箭头，返回键退出应用。
 */
public class ForceUpdateActivity extends BaseActivity {

	private TextView messageView;
	private Button updateButton;
	private Button ignoreButton;

	@Override
	public void setLayout() {
		setTitle(R.string.start_update_title);
		setContentView(R.layout.activity_force_update);
	}

	@Override
	public void initViews() {
		messageView = (TextView) findViewById(R.id.tv_update_message);
		updateButton = (Button) findViewById(R.id.btn_update);
		ignoreButton = (Button) findViewById(R.id.btn_ignore);
		messageView.setText(getIntent().getStringExtra("message"));
		if (isForced()) {
			ignoreButton.setVisibility(View.GONE);
			backButton.setVisibility(View.GONE);
		}
	}

	private boolean isForced() {
		// Only the exact string "1" counts as forced; a missing extra or any other value gives a
		// dismissible prompt.
		return "1".equals(getIntent().getStringExtra("is_force_update"));
	}

	@Override
	public void onBackPressed() {
		if (isForced()) {
			ProjectApp.getInstance().exitApp();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void initListeners() {
		updateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("app_link"))));
			}
		});
		ignoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is stored before finishing; this screen never reads it back itself.
				SharedPrefs.putBoolean("is_Ignore_update_version", true, context);
				finish();
			}
		});
	}

	@Override
	public void onEventMainThread(String str) {
	}
}

/*
 * Logout runs from onCreate rather than from the OK button, so the local session is already
 * cleared while the message is on screen. OK and the blocked outside touch only decide when the
 * dialog goes away.
 */
package com.callatra.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvelio.sifakaoshi.R;
import com.callatra.interfaceclass.PushAliasHelper;
import com.callatra.prefs.SharedPrefs;

import de.greenrobot.event.EventBus;

/**
 * 账号在别处登录：显示 "message"，并像设置页的退出登录一样清掉本机的登录信息
 * （保留公告记录，切换数据库，通知各页刷新）；未上传的记录不上传。
 */
public class ExitLoginDialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit_login_dialog);
		// Touches outside the dialog are ignored, so only the OK button dismisses it.
		setFinishOnTouchOutside(false);
		((TextView) findViewById(R.id.tv_exit_login_message)).setText(getIntent().getStringExtra("message"));
		findViewById(R.id.btn_exit_login_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		logout();
	}

	private void logout() {
		PushAliasHelper.setAlias(this, "");
		// The notice URL and time are read before clear() and written back after it. clear wipes
		// every key, so reading them afterwards would only give the defaults "" and 0.
		String url = SharedPrefs.getString("notice_url", this, "");
		long time = SharedPrefs.getLong("notice_new_time", this, 0L);
		SharedPrefs.clear(this);
		// This flag is written after clear() so it survives the wipe. Apart from the two notice
		// keys, it is the only value left set.
		SharedPrefs.putString("login_database_is_change", "1", this);
		SharedPrefs.putLong("notice_new_time", time, this);
		SharedPrefs.putString("notice_url", url, this);
		// Plain strings serve as event names; a screen reacts when its onEventMainThread matches
		// one of them.
		EventBus.getDefault().post("QuestionYearFragment");
		EventBus.getDefault().post("QuestionSubjectFragment");
		EventBus.getDefault().post("PersonalCenterFragment");
		EventBus.getDefault().post("question_comment_new");
		EventBus.getDefault().post("circle_comment_new");
	}
}

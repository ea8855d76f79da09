/*
 * Result screen that only displays the score and date extras inside the formatted strings
 * exams_score_value and exams_score_date; it has no listeners and handles no events.
 */
package com.callatra.activity;

import android.widget.TextView;

import com.ralvelio.sifakaoshi.R;

/**
 * 交卷后的成绩：显示传来的分数（score）和交卷时间（date）
 */
public class FenshuActivity extends BaseActivity {

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_fenshu);
		setTitleText(getString(R.string.exams_score_title));
	}

	@Override
	public void initViews() {
		((TextView) findViewById(R.id.tv_score)).setText(getString(R.string.exams_score_value,
				getIntent().getStringExtra("score")));
		((TextView) findViewById(R.id.tv_date)).setText(getString(R.string.exams_score_date,
				getIntent().getStringExtra("date")));
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void onEventMainThread(String str) {
	}
}

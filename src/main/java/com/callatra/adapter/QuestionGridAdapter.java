/*
 * Numbered grid of question ids. Each cell looks up the user's answer record by id and colours
 * itself by is_right. In "year" mode it also reads the question bank to show the question's number
 * in its paper.
 */
package com.callatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvelio.sifakaoshi.R;
import com.callatra.ProjectApp;
import com.callatra.bean.AnsweredQuestionBean;
import com.callatra.bean.QuestionInfoBean;

/**
 * 题号格子：章节（"subject"）按顺序编号，真题（"year"）用题目在试卷中的题号；
 * 已答的题按 AnsweredQuestionBean 的结果标为答对或答错。
 */
public class QuestionGridAdapter extends BaseAdapter {

	private Context context;

	private long[] questionIds;

	private String type;

	public QuestionGridAdapter(Context context, long[] questionIds, String type) {
		this.context = context;
		// A null array becomes empty, so getCount returns 0 instead of failing.
		this.questionIds = questionIds == null ? new long[0] : questionIds;
		this.type = type;
	}

	@Override
	public int getCount() {
		return questionIds.length;
	}

	@Override
	public Object getItem(int position) {
		return questionIds[position];
	}

	@Override
	public long getItemId(int position) {
		// The item id is the question id itself, not the position.
		return questionIds[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_question_grid, null);
		}
		TextView numView = (TextView) convertView.findViewById(R.id.tv_grid_num);
		// The 1-based position is used when type isn't "year" or the bank has no row for the id.
		// For example, position 4 shows 5.
		String number = String.valueOf(position + 1);
		if ("year".equals(type)) {
			QuestionInfoBean info = ProjectApp.getDaoSessionTiKu(context).getQuestionInfoBeanDao().load(questionIds[position]);
			if (info != null) {
				number = String.valueOf(info.getNumber_number());
			}
		}
		numView.setText(number);
		// Each drawn cell costs one or two database loads. No answer record means unanswered, with
		// grey styling.
		AnsweredQuestionBean answered = ProjectApp.getDaoSession(context).getAnsweredQuestionBeanDao().load(questionIds[position]);
		if (answered == null) {
			numView.setBackgroundResource(R.color.practice_grid_none);
			numView.setTextColor(context.getResources().getColor(R.color.gray_font));
		} else {
			// Only "1" counts as right. Any other value, including null, is shown as wrong.
			numView.setBackgroundResource("1".equals(answered.getIs_right()) ? R.color.practice_grid_right : R.color.practice_grid_wrong);
			numView.setTextColor(context.getResources().getColor(R.color.white));
		}
		return convertView;
	}
}

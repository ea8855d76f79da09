/*
 * Answer-sheet grid for exam questions. Each cell shows its 1-based position and is coloured by
 * matching the question's exam_topic_id against the submitanswer list.
 */
package com.callatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvelio.sifakaoshi.R;
import com.callatra.bean.QuestBean;
import com.callatra.prefs.SharedPrefs;

import java.util.List;
import java.util.Map;

/**
 * 答题卡：每题一格，显示题号。mode 0（考试中）已答的为绿色，未答的为灰色；
 * mode 1（回顾）答对的为绿色，答错的为红色，未答的为灰色。答案取自 submitanswer。
 */
public class QuestGridAdapter extends BaseAdapter {

	private Context context;
	private List<QuestBean> questions;
	private int mode;
	private List<Map<String, String>> answers;

	public QuestGridAdapter(Context context, List<QuestBean> questions, int mode) {
		this.context = context;
		this.questions = questions;
		this.mode = mode;
		// The answers are read once here, so answers saved later show up only in a new adapter.
		this.answers = SharedPrefs.getMapList(context, "submitanswer");
	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.questrinlist, null);
		}
		TextView numberView = (TextView) convertView.findViewById(R.id.textView1);
		numberView.setText(String.valueOf(position + 1));
		Map<String, String> answer = null;
		// Each cell scans the whole list with no break. If two entries share an exam_topic_id, the
		// last one decides the colour.
		for (Map<String, String> map : answers) {
			if (questions.get(position).getExam_topic_id().equals(map.get("exam_topic_id"))) {
				answer = map;
			}
		}
		if (answer == null) {
			numberView.setBackgroundResource(R.drawable.gray_yuan);
			numberView.setTextColor(context.getResources().getColor(R.color.gray_font));
		} else {
			// In mode 1, any is_right other than "1", including empty, shows red. In mode 0, every
			// answered cell is green whatever is_right holds.
			numberView.setBackgroundResource(mode == 1 && !"1".equals(answer.get("is_right"))
					? R.drawable.red_yuan : R.drawable.green_yuan);
			numberView.setTextColor(context.getResources().getColor(R.color.white));
		}
		return convertView;
	}
}

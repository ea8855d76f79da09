/*
 * Two-level list of past papers. Groups are years with the total stored on the year bean, and
 * children are that year's units. Each child runs three counts when drawn: questions in the bank
 * for its year and unit, the user's answered records for the same pair, and those answered with
 * is_right "0". It then shows answered/total with a progress bar.
 */
package com.callatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvelio.sifakaoshi.R;
import com.callatra.ProjectApp;
import com.callatra.bean.AnsweredQuestionBeanDao;
import com.callatra.bean.QuestionInfoBeanDao;
import com.callatra.bean.oneTitleDb;
import com.callatra.bean.twoTitleDb;
import com.callatra.widget.SpringProgressView;

import java.util.List;

/**
 * 真题列表：一级为年份（题数），二级为该年的试卷，显示已答题数/总题数和对错进度；
 * 已答题数在每次绘制时从用户库读取，所以 notifyDataSetChanged 就能刷新。
 */
public class YearListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<oneTitleDb> years;

	public YearListAdapter(Context context, List<oneTitleDb> years) {
		this.context = context;
		this.years = years;
	}

	@Override
	public int getGroupCount() {
		return years.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return years.get(groupPosition).getChapters().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return years.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return years.get(groupPosition).getChapters().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_year_group, null);
		}
		oneTitleDb year = years.get(groupPosition);
		((TextView) convertView.findViewById(R.id.year_group_tv_name)).setText(year.getYear() + "年");
		((TextView) convertView.findViewById(R.id.year_group_tv_num)).setText(year.getTotal() + "题");
		((ImageView) convertView.findViewById(R.id.year_group_iv_indicator)).setImageResource(
				isExpanded ? R.drawable.icon_indicator_top : R.drawable.icon_indicator_bottom);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_year_child, null);
		}
		twoTitleDb paper = years.get(groupPosition).getChapters().get(childPosition);
		// The total is counted in the question bank database, while answered and wrong are counted
		// in the user database. All three counts match on the paper's year and unit.
		long total = ProjectApp.getDaoSessionTiKu(context).getQuestionInfoBeanDao().queryBuilder()
				.where(QuestionInfoBeanDao.Properties.Year.eq(paper.getYear()),
						QuestionInfoBeanDao.Properties.Unit.eq(paper.getUnit())).count();
		AnsweredQuestionBeanDao answeredDao = ProjectApp.getDaoSession(context).getAnsweredQuestionBeanDao();
		long answered = answeredDao.queryBuilder()
				.where(AnsweredQuestionBeanDao.Properties.Year.eq(paper.getYear()),
						AnsweredQuestionBeanDao.Properties.Unit.eq(paper.getUnit())).count();
		// Only is_right "0" counts as wrong, and right is taken as answered minus wrong, so any
		// other value counts as right. Example: total 100, answered 30 and wrong 12 shows "30/100"
		// and passes 12 wrong and 18 right.
		long wrong = answeredDao.queryBuilder()
				.where(AnsweredQuestionBeanDao.Properties.Year.eq(paper.getYear()),
						AnsweredQuestionBeanDao.Properties.Unit.eq(paper.getUnit()),
						AnsweredQuestionBeanDao.Properties.Is_right.eq("0")).count();
		((TextView) convertView.findViewById(R.id.year_child_tv_name)).setText(paper.getUnit_txt());
		((TextView) convertView.findViewById(R.id.year_child_tv_num)).setText(answered + "/" + total);
		((SpringProgressView) convertView.findViewById(R.id.year_child_progress))
				.setProgressData(total, (int) wrong, (int) (answered - wrong));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}

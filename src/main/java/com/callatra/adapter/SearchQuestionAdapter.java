/*
 * Renders keyword search results: each row shows the question number and title with the keyword
 * marked in red, followed by one line per answer option. Where the options come from depends on
 * the unit. For "U4" they are parsed from the question's own JSON option string; for any other
 * unit they are queried from the option table by question id on every bind. The highlighted text
 * is built with HTML font tags and turned into styled text with Html.fromHtml.
 */
package com.callatra.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvelio.sifakaoshi.R;
import com.callatra.ProjectApp;
import com.callatra.bean.QuestionInfoBean;
import com.callatra.bean.QuestionOptionBean;
import com.callatra.bean.QuestionOptionBeanDao;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;


public class SearchQuestionAdapter extends BaseAdapter {
	private Context context;
	private List<QuestionInfoBean> questions;
	/**
	 * Used as given and in upper and lower case when highlighting; null throws in getView.
	 */
	private String keyword;
	
	public SearchQuestionAdapter(Context context,List<QuestionInfoBean> questions, String keyword) {
		this.context = context;
		this.questions = questions;
		this.keyword = keyword;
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
		SearchViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_search_question, null);
			holder = new SearchViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_search_title);
			holder.optionLayout = (LinearLayout) convertView.findViewById(R.id.llay_search_option);
			convertView.setTag(holder);
		} else {
			holder = (SearchViewHolder) convertView.getTag();
		}
		
		QuestionInfoBean questionInfoBean = questions.get(position);
		// A null unit throws here.
		if (questionInfoBean.getUnit().equals("U4")) {
			String option = questionInfoBean.getOption();
			// Clears the options left by the row this view showed last, before adding the new
			// ones.
			holder.optionLayout.removeAllViews();
			try {
				JSONArray j = new JSONArray(option);
				for (int i = 0; i < j.length(); i++) {
					View optionView = LayoutInflater.from(context).inflate(R.layout.item_search_child, null);
					TextView optionText = (TextView) optionView.findViewById(R.id.tv_option);
					// Options are numbered from 1 by their position in the array, using each
					// object's "title"; for example, the second object with title "x" shows "2.x".
					optionText.setText((i + 1) + "." + j.getJSONObject(i).getString("title"));
					holder.optionLayout.addView(optionView);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			QuestionOptionBeanDao optionDao = ProjectApp.getDaoSessionTiKu(context).getQuestionOptionBeanDao();
			// The query runs on each bind, so scrolling repeats it for every row that comes into
			// view.
			List<QuestionOptionBean> option = optionDao.queryBuilder().where(QuestionOptionBeanDao.Properties.Question_id.eq(questions.get(position).getQuestion_id())).list();
			holder.optionLayout.removeAllViews();
			for (int i = 0; i < option.size(); i++) {
				View optionView = LayoutInflater.from(context).inflate(R.layout.item_search_child, null);
				TextView optionText = (TextView) optionView.findViewById(R.id.tv_option);
				// Each option shows as its key and value joined by a dot.
				optionText.setText(option.get(i).getKey() +  "." + option.get(i).getValue());
				holder.optionLayout.addView(optionView);
			}
		}
		
		String titleName = questionInfoBean.getTitle();
		// The exact keyword is tried first, then its upper-case form, then its lower-case form.
		// Only the first form found is marked, and every occurrence of that form is replaced. For
		// keyword "abc" and title "ABC law", the exact form fails and the upper-case form gives
		// "<font  color='red'>ABC</font> law". A mixed form such as "Abc" is not marked.
		if (questionInfoBean.getTitle().contains(keyword)) {
			titleName = questionInfoBean.getTitle().replace(keyword, "<font  color='red'>" + keyword + "</font>");
		} else if (questionInfoBean.getTitle().contains(keyword.toUpperCase())) {
			titleName = questionInfoBean.getTitle().replace(keyword.toUpperCase(), "<font  color='red'>" + keyword.toUpperCase() + "</font>");
		} else if (questionInfoBean.getTitle().contains(keyword.toLowerCase())) {
			titleName = questionInfoBean.getTitle().replace(keyword.toLowerCase(), "<font  color='red'>" + keyword.toLowerCase() + "</font>");
		}
		
		String numberName = questionInfoBean.getNumber();
		// The number gets the same three-step marking as the title.
		if (questionInfoBean.getNumber().contains(keyword)) {
			numberName = questionInfoBean.getNumber().replace(keyword, "<font  color='red'>" + keyword + "</font>");
		} else if (questionInfoBean.getNumber().contains(keyword.toUpperCase())) {
			numberName = questionInfoBean.getNumber().replace(keyword.toUpperCase(), "<font  color='red'>" + keyword.toUpperCase() + "</font>");
		} else if (questionInfoBean.getNumber().contains(keyword.toLowerCase())) {
			numberName = questionInfoBean.getNumber().replace(keyword.toLowerCase(), "<font  color='red'>" + keyword.toLowerCase() + "</font>");
		}
		// Number and title are joined with " . " before the combined HTML is parsed.
		holder.titleView.setText(Html.fromHtml(numberName + " . " + titleName));
		return convertView;
	}

	/**
	 * Its fields are filled inline in getView rather than through a constructor.
	 */
	private class SearchViewHolder {
		private TextView titleView;
		private LinearLayout optionLayout;
	}
}

/*
 * Draws each answer option as "key.value" with an icon and text colour chosen from the option's
 * type string. Types are read at draw time, so changing a bean's type and refreshing the list
 * redraws that row.
 */
package com.callatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvelio.sifakaoshi.R;
import com.callatra.bean.QuestionOptionBean;

import java.util.List;

/**
 * 题目选项适配器（题库的 QuestionOptionBean 行）。type："0"/空 未选，"1" 已选，
 * "2" 正确选项，"3" 选错，"4" 多选题漏选的正确选项。
 */
public class OptionListAdapter extends BaseAdapter {

	private Context context;

	private List<QuestionOptionBean> options;

	public OptionListAdapter(Context context, List<QuestionOptionBean> options) {
		this.context = context;
		this.options = options;
	}

	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public Object getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_option_list, null);
		}
		ImageView selectImage = (ImageView) convertView.findViewById(R.id.QuestionOptions_item_img_select);
		TextView contentView = (TextView) convertView.findViewById(R.id.QuestionOptions_item_tv_content);
		QuestionOptionBean option = options.get(position);
		contentView.setText(option.getKey() + "." + option.getValue());
		String type = option.getType();
		// These defaults cover "0", empty, null and any unknown type: grey text with the
		// unselected icon. Type "1" changes only the icon and keeps the grey text.
		int color = R.color.gray_font;
		int icon = R.drawable.icon_options_select_no;
		// Calling equals on the literal lets a null type fall through to the defaults.
		if ("1".equals(type)) {
			icon = R.drawable.icon_options_select_yes;
		} else if ("2".equals(type)) {
			color = R.color.practice_option_right;
			icon = R.drawable.icon_options_select_ok;
		} else if ("3".equals(type)) {
			color = R.color.practice_option_wrong;
			icon = R.drawable.icon_options_select_error;
		} else if ("4".equals(type)) {
			color = R.color.practice_option_wrong;
			icon = R.drawable.icon_options_select_ok_lack;
		}
		// Colour and icon are both set on every call, so a recycled row never keeps the look of a
		// previous option.
		contentView.setTextColor(context.getResources().getColor(color));
		selectImage.setImageResource(icon);
		return convertView;
	}
}

/*
 * Lists one row per QuestBean, but each row's text comes from labels at the same position. Labels
 * must therefore hold at least as many entries as beans, or getView throws. Every row gets the
 * same red_yuan background and white text, and beans only set the count and back getItem.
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

import java.util.List;

public class LabelAdapter2 extends BaseAdapter {
	
	private Context context;
	private List<QuestBean> beans;
	private List<String> labels;
	
	
	public LabelAdapter2(Context context, List<QuestBean> beans,
			List<String> labels) {
		super();
		this.context = context;
		this.beans = beans;
		this.labels = labels;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LabelViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.questrinlist, null);
			holder = new LabelViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (LabelViewHolder) convertView.getTag();
		}
		
		holder.numberView.setBackgroundResource(R.drawable.red_yuan);
		holder.numberView.setTextColor(context.getResources().getColor(R.color.white));
		// String.valueOf turns a null label into the text "null" instead of failing.
		holder.numberView.setText(String.valueOf(labels.get(position)));
	
		return convertView;
	}

	/**
	 * Holds the single text view found by textView1, looked up once per inflated row.
	 */
	private class LabelViewHolder {
		private TextView numberView;
		public LabelViewHolder(View v) {
			numberView = (TextView) v.findViewById(R.id.textView1);
			
		}
	}
}

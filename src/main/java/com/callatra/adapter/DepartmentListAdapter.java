/*
 * Backs a picker list whose rows are maps. Each row is a view that is itself a TextView and shows
 * the string form of the map's "title" value.
 */
package com.callatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvelio.sifakaoshi.R;

import java.util.List;
import java.util.Map;

/**
 * 注册时选择城市、工作单位、科室的列表：每项显示 map 中的 "title"
 */
public class DepartmentListAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> items;

	public DepartmentListAdapter(Context context, List<Map<String, Object>> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing the parent with false keeps the row's layout params without attaching it,
			// since the list adds the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_department_list, parent, false);
		}
		((TextView) convertView).setText(items.get(position).get("title").toString());
		return convertView;
	}
}

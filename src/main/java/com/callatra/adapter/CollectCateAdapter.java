/*
 * Shows a flat list of twoTitleDb categories, each row giving the category name and total. Rows
 * use the same child-row layout as the expandable category list, with views cached in a holder on
 * the row's tag.
 */
package com.callatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvelio.sifakaoshi.R;
import com.callatra.bean.twoTitleDb;

import java.util.List;

/**
 * 显示类别的适配器
 *
 */
public class CollectCateAdapter extends BaseAdapter {
	
	private List<twoTitleDb> items;
	
	private Context context;
	
	public CollectCateAdapter(Context context, List<twoTitleDb> items) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Shared across calls, but reassigned at the start of each getView, so it only ever points at
	 * the row being bound.
	 */
	private CateViewHolder holder;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mycollect_child, null);
			holder = new CateViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CateViewHolder) convertView.getTag();
		}
		
		holder.nameView.setText(items.get(position).getCate_name());
		// The total is turned into text by concatenation before it reaches setText.
		holder.numView.setText(items.get(position).getTotal()+"");
		
		
		return convertView;
	}
	
	private static final class CateViewHolder {
		private TextView nameView;
		private TextView numView;
		public CateViewHolder(View v) {
			this.nameView = (TextView) v.findViewById(R.id.mycollect_child_tv_Name);
			this.numView = (TextView) v.findViewById(R.id.mycollect_child_tv_num);
		}
	}

}

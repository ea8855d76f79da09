/*
 * Binds answer options for a question: each row shows "item_no.content" plus an icon and text
 * colour picked from the item's type string. mode decides which type values are recognised. Mode 0
 * knows only unset and "1", mode 3 adds "2" and "4" shown in green, and every other mode also maps
 * "3" and "4" to red icons. setItems swaps the whole list and triggers a redraw.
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
import com.callatra.bean.QuestItem;
import com.callatra.utils.LogUtil;

import java.util.List;

/**
 * 题目选项 适配器
 *
 */
public class OptionAdapter extends BaseAdapter {
	
	private Context context;
	
	private List<QuestItem> items;
	
	/**
	 * Holds only the type of the row bound most recently; it is overwritten on every getView call.
	 */
	private String type;
	
	/**
	 * Fixed at construction; only 0 and 3 are treated specially, and every other value uses the
	 * fullest mapping.
	 */
	private int mode;
	
	public OptionAdapter(Context context, List<QuestItem> items, int mode) {
		this.context = context;
		this.items = items;
		this.mode=mode;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	/**
	 * The new list replaces the reference, and notifyDataSetChanged makes the list view rebind
	 * every visible row.
	 */
	public void setItems(List<QuestItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OptionViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_questionoptions_listview, null);
			holder = new OptionViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (OptionViewHolder) convertView.getTag();
		}
		// With null content the text is left untouched, so a reused row keeps the previous
		// option's text. For example, item_no "A" and content "Yes" show "A.Yes".
		if (items.get(position).getContent() != null) {
			holder.contentView.setText(items.get(position).getItem_no() + "." + items.get(position).getContent());
		}
		type = items.get(position).getType();
		LogUtil.log("type", type);
		LogUtil.log("leixing", mode+"");
		// A type with no matching branch changes neither colour nor icon, so a recycled row keeps
		// the previous row's look, for instance type "2" in mode 0.
		if(mode==0){
			if(type==null||type.equals("0")){
				holder.contentView.setTextColor(context.getResources().getColor(R.color.gray_font));
				holder.selectImage.setImageResource(R.drawable.icon_options_select_no);
			}else if(type.equals("1")){
				holder.contentView.setTextColor(context.getResources().getColor(R.color.gray_font));
				holder.selectImage.setImageResource(R.drawable.icon_options_select_yes);
			}
		}else if(mode==3){
			if(type==null||type.equals("0")){
				holder.contentView.setTextColor(context.getResources().getColor(R.color.gray_font));
				holder.selectImage.setImageResource(R.drawable.icon_options_select_no);
			}else if(type.equals("1")){
				holder.contentView.setTextColor(context.getResources().getColor(R.color.gray_font));
				holder.selectImage.setImageResource(R.drawable.icon_options_select_yes);
			}else if(type.equals("2")){
				holder.contentView.setTextColor(context.getResources().getColor(R.color.green));
				holder.selectImage.setImageResource(R.drawable.icon_options_select_ok);
			}else if(type.equals("4")){
				holder.contentView.setTextColor(context.getResources().getColor(R.color.green));
				holder.selectImage.setImageResource(R.drawable.icon_options_select_ok);
			}
		}else{
			if(type==null||type.equals("0")){
				holder.contentView.setTextColor(context.getResources().getColor(R.color.gray_font));
				holder.selectImage.setImageResource(R.drawable.icon_options_select_no);
			}else if(type.equals("1")){
				holder.contentView.setTextColor(context.getResources().getColor(R.color.gray_font));
				holder.selectImage.setImageResource(R.drawable.icon_options_select_yes);
			}else if(type.equals("2")){
				holder.contentView.setTextColor(context.getResources().getColor(R.color.green));
				holder.selectImage.setImageResource(R.drawable.icon_options_select_ok);
			}else if(type.equals("3")){
				holder.contentView.setTextColor(context.getResources().getColor(R.color.app_theme_red));
				holder.selectImage.setImageResource(R.drawable.icon_options_select_error);
			}else if(type.equals("4")){
				holder.contentView.setTextColor(context.getResources().getColor(R.color.app_theme_red));
				holder.selectImage.setImageResource(R.drawable.icon_options_select_ok_lack);
			}
		}
		
		return convertView;
	}
	
	private class OptionViewHolder {
		private ImageView selectImage;
		private TextView contentView;
		public OptionViewHolder(View v) {
			this.selectImage = (ImageView) v.findViewById(R.id.QuestionOptions_item_img_select);
			this.contentView = (TextView) v.findViewById(R.id.QuestionOptions_item_tv_content);
		}
	}
}

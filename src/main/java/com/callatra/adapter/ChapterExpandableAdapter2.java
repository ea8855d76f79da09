/*
 * Feeds an expandable list whose groups are oneTitleDb entries and whose children come from each
 * group's getChapters() list. All data is read straight from the list passed to the constructor.
 * Group rows show the category name, a count worded by mode, and an up or down indicator that
 * matches the expanded state. Child rows show a name chosen by unit_year, plus the child's total.
 * Both kinds of row reuse the convert view and keep their view lookups in a holder stored as the
 * view's tag.
 */
package com.callatra.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ralvelio.sifakaoshi.R;
import com.callatra.bean.oneTitleDb;
import com.callatra.bean.twoTitleDb;

import java.util.ArrayList;
import java.util.List;

/**
 *  错题/收藏/笔记 分类的可展开列表适配器
 *
 */
public class ChapterExpandableAdapter2 extends BaseExpandableListAdapter {

	private Context context;

	/**
	 * Read by position on every call with no bounds checks, so the positions the list view passes
	 * must stay valid for this list and for each group's chapters list.
	 */
	private List<oneTitleDb> groups;
	
	/**
	 * Every group holder created is added here; group rows reuse their convert view and its
	 * holder, so the list holds one per row view.
	 */
	private List<GroupViewHolder> groupHolders = new ArrayList<GroupViewHolder>();
	
	/**
	 * Compared with equals in getGroupView, so null throws there. A value other than "error",
	 * "collect" or "note" sets no count text, and a reused row keeps whatever it showed last.
	 */
	private String mode;

	public ChapterExpandableAdapter2(Context context, List<oneTitleDb> groups, String mode) {
		this.groups = groups;
		this.context = context;
		this.mode = mode;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getChapters().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is only the child's index inside its group.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getChapters().size();
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mycollect_child, null);
			holder = new ChildViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		twoTitleDb collectBean = new twoTitleDb();

		collectBean = groups.get(groupPosition).getChapters().get(childPosition);
		// A unit_year of "year" shows unit_txt and any other value shows cate_name; a null
		// unit_year throws here.
		if (collectBean.getUnit_year().equals("year")) {
			holder.nameView.setText(collectBean.getUnit_txt());
		} else {
			holder.nameView.setText(collectBean.getCate_name());
		}
		// The concatenation hands setText a string rather than the raw total.
		holder.numView.setText(collectBean.getTotal()+"");

		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Group rows reuse the convert view and its holder, and inflate a new view only without one.
		View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_mycollect_groupsx, null);
		GroupViewHolder holder = convertView != null ? (GroupViewHolder) convertView.getTag() : new GroupViewHolder(view);
		// Tagging on each call makes sure a freshly inflated view carries its new holder.
		view.setTag(holder);

		oneTitleDb collectBean = groups.get(groupPosition);
		holder.nameView.setText(collectBean.getCate_name()+"");
		// For example, a total of 5 reads "错5题" in error mode, "收藏5题" in collect mode and "5条笔记"
		// in note mode.
		if (mode.equals("error")) {
			holder.numView.setText("错" + collectBean.getTotal() + "题");
		} else if (mode.equals("collect")) {
			holder.numView.setText("收藏" + collectBean.getTotal() + "题");
		} else if (mode.equals("note")) {
			holder.numView.setText(collectBean.getTotal() + "条笔记");
		}
		
		// The top indicator shows while the group is expanded and the bottom one
		// while collapsed. setBounds is required because setCompoundDrawables draws with the
		// drawable's existing bounds.
		if (isExpanded) {
			Drawable down = context.getResources().getDrawable(R.drawable.icon_indicator_top);
			down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
			holder.numView.setCompoundDrawables(null, null, down, null);
			holder.numView.setTextColor(context.getResources().getColor(R.color.gray_font));
		} else {
			Drawable down = context.getResources().getDrawable(R.drawable.icon_indicator_bottom);
			down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
			holder.numView.setCompoundDrawables(null, null, down, null);
			holder.numView.setTextColor(context.getResources().getColor(R.color.gray_font));
		}
		
		// Only a newly made holder is recorded, so a reused row view is not added twice.
		if (convertView == null) {
			groupHolders.add(holder);
		}
		
		return view;
	}

	@Override
	public boolean hasStableIds() {
		// The ids reported as stable are plain positions from getGroupId and getChildId.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Caches the name and count views of a group row so that reuse skips the lookups.
	 */
	private class GroupViewHolder {
		private TextView nameView;
		private TextView numView;
		public GroupViewHolder(View v) {
			this.nameView = (TextView) v.findViewById(R.id.mycollect_groups_tv_name);
			this.numView = (TextView) v.findViewById(R.id.mycollect_groups_tv_num);
		}
	}
	
	private class ChildViewHolder {
		private TextView nameView;
		private TextView numView;
		public ChildViewHolder(View v) {
			this.nameView = (TextView) v.findViewById(R.id.mycollect_child_tv_Name);
			this.numView = (TextView) v.findViewById(R.id.mycollect_child_tv_num);
		}
	}

}

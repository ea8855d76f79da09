/*
 * Feeds a two-level expandable list where each top-level entry is a oneTitleDb and its rows are
 * the twoTitleDb items from that entry's getChapters() list. Each row bind queries the answer
 * database and a separate question database. It fills a name label, an "answered/total" label and
 * a SpringProgressView split into wrong and right counts. Group headers also read integer counters
 * from SharedPrefs, so positions 2 through 14 show either the normal header or a lock icon with a
 * share prompt, in five tiers with their own keys and thresholds. isLocked repeats those tiers so
 * callers can ask about a position without a view, and nothing is cached between binds.
 */
package com.callatra.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvelio.sifakaoshi.R;
import com.callatra.ProjectApp;
import com.callatra.bean.AnsweredQuestionBean;
import com.callatra.bean.AnsweredQuestionBeanDao;
import com.callatra.bean.QuestionInfoBeanDao;
import com.callatra.bean.WrongBean;
import com.callatra.bean.WrongBeanDao;
import com.callatra.bean.oneTitleDb;
import com.callatra.bean.twoTitleDb;
import com.callatra.utils.LogUtil;
import com.callatra.prefs.SharedPrefs;
import com.callatra.widget.SpringProgressView;

import java.util.List;

public class ChapterExpandableAdapter extends BaseExpandableListAdapter {

	/**
	 * The list is kept as passed, not copied, so changes the caller makes to it are seen on the
	 * next bind. Every position argument below indexes straight into it with no range check.
	 */
	private List<oneTitleDb> groups;
	/**
	 * Used to inflate layouts, open the DAO sessions through ProjectApp, read SharedPrefs and look
	 * up colours and drawables.
	 */
	private Context context;

	public ChapterExpandableAdapter(Context context, List<oneTitleDb> groups) {
		this.groups = groups;
		this.context = context;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Walks the same path as getChildView: the group's chapter list, then the child at that
		// index. An out-of-range index throws from List.get.
		return groups.get(groupPosition).getChapters().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, so the same id repeats across groups and moves with the item if
		// the list is reordered.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The count is read from the live chapter list each time, so it must agree with what
		// getChild and getChildView index.
		return groups.get(groupPosition).getChapters().size();
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Holder pattern: a row is inflated and its views looked up once, and a recycled row
		// reuses the holder stored in its tag.
		View mView = convertView;
		ChildViewHolder holder;
		if (mView == null) {
			// Inflating with a null parent means the row root's layout attributes are not resolved
			// against the list.
			mView = LayoutInflater.from(context).inflate(
					R.layout.item_main_child, null);
			holder = new ChildViewHolder(mView);
			mView.setTag(holder);
		} else {
			holder = (ChildViewHolder) mView.getTag();
		}
		// Same lookup as getChild. Its cate_id keys the three queries below and its cate_name
		// fills the label.
		final twoTitleDb item = groups.get(groupPosition).getChapters()
				.get(childPosition);
		// Every answered record for this chapter, right or wrong; its size is the answered count
		// shown in the label.
		List<AnsweredQuestionBean> answer = ProjectApp.getDaoSession(context)
				.getAnsweredQuestionBeanDao()
				.queryBuilder()
				.where(AnsweredQuestionBeanDao.Properties.Chapter_id.eq(item.getCate_id()))
				.list();
		// The same table narrowed to Is_right equal to 0 gives the wrong subset of the answers
		// above, so answer.size() minus this size is the right count.
		List<AnsweredQuestionBean> wrongAnswers = ProjectApp.getDaoSession(context)
				.getAnsweredQuestionBeanDao()
				.queryBuilder()
				.where(AnsweredQuestionBeanDao.Properties.Chapter_id.eq(item.getCate_id()),
						AnsweredQuestionBeanDao.Properties.Is_right.eq(0)).list();
		// number of questions in this chapter
		String num = "" + ProjectApp
				.getDaoSessionTiKu(context)
				.getQuestionInfoBeanDao()
				.queryBuilder()
				.where(QuestionInfoBeanDao.Properties.Chapter_id
						.eq(item.getCate_id())).count();
		// The total comes from the question database (the session from getDaoSessionTiKu), is
		// turned into text, and is parsed back to a float. Example: a chapter with 20 questions
		// and 8 answered, 3 of them wrong, gives setProgressData(20f, 3, 5) and the label "8/20".
		holder.progressView.setProgressData(Float.parseFloat(num), wrongAnswers.size(),
				answer.size() - wrongAnswers.size());
		// Requests a redraw after the new figures are set, since a recycled row may still be
		// showing the previous chapter's bar.
		holder.progressView.invalidate();
		holder.tvName.setText(item.getCate_name());
		holder.tvNum.setText(answer.size() + "/" + num);
		// A chapter with no questions is greyed out, with its arrow and bar hidden. Both branches
		// set every colour and visibility because a recycled row may carry the other state.
		if (num.equals("0")) {
			holder.tvName.setTextColor(context.getResources().getColor(R.color.gray_light));
			holder.tvNum.setTextColor(context.getResources().getColor(R.color.gray_light));
			holder.ivRight.setVisibility(View.INVISIBLE);
			holder.progressView.setVisibility(View.GONE);
		}else {
			holder.tvName.setTextColor(context.getResources().getColor(R.color.gray_font));
			holder.tvNum.setTextColor(context.getResources().getColor(R.color.gray_font));
			holder.ivRight.setVisibility(View.VISIBLE);
			holder.progressView.setVisibility(View.VISIBLE);
		}
		return mView;
	}

	/**
	 * Holds the four views of one child row so findViewById runs only when a row is first
	 * inflated.
	 */
	private class ChildViewHolder {
		private TextView tvNum;
		private TextView tvName;
		private SpringProgressView progressView;
		private ImageView ivRight;

		/**
		 * Each view is looked up by id once. A layout lacking one of these ids leaves that field
		 * null, and its first use in getChildView then throws.
		 */
		public ChildViewHolder(View mView) {
			tvNum = (TextView) mView.findViewById(R.id.main_child_tv_num);
			tvName = (TextView) mView.findViewById(R.id.main_child_tv_name);
			progressView = (SpringProgressView) mView.findViewById(R.id.spro_child);
			ivRight = (ImageView) mView.findViewById(R.id.iv_right);
		}

	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the oneTitleDb itself, whose name, total and parent id getGroupView reads.
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// Every entry is counted, locked or not. This adapter does not stop a locked group from
		// expanding; isLocked is there for callers that need that check.
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The position is the id, as in getChildId.
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A fresh header is inflated on every call and convertView is ignored, so each branch
		// below starts from the layout's defaults. That is why the open branches never set tvNum
		// back to visible after a locked branch hid it; reusing convertView would need that reset.
		View mView = LayoutInflater.from(context).inflate(
				R.layout.item_main_group2, null);
		// The holder is stored in the tag but is never read back, since this method never reuses a
		// view.
		GroupViewHolder holder = new GroupViewHolder();
		holder.tvNum = (TextView) mView.findViewById(R.id.main_groups_tv_num);
		holder.tvName = (TextView) mView.findViewById(R.id.main_groups_tv_name);
		holder.tvShare = (TextView) mView.findViewById(R.id.main_groups_share);
		holder.groupLayout = (RelativeLayout) mView
				.findViewById(R.id.main_groups_layout);
		holder.progressLayout = (LinearLayout) mView
				.findViewById(R.id.llay_progress_view);
		holder.progressView = (SpringProgressView) mView
				.findViewById(R.id.spring_progress_view);
		holder.ivIndicator = (ImageView) mView.findViewById(R.id.imageView1);
		mView.setTag(holder);
		// Same lookup as getGroup. getTotal fills the count text and the progress total, and
		// getCate_p_id keys the progress queries after the switch.
		final oneTitleDb item = groups.get(groupPosition);
		// Names are numbered from 1, so position 2 shows "3 …", matching the ranges such as 3-5
		// written in the share prompts.
		holder.tvName.setText((groupPosition+1)+" "+item.getCate_name());
		// groups from the third on stay locked until enough shares are recorded
		switch (groupPosition) {
		// The first two groups are always open. They show the question total with the "题" suffix,
		// an up or down arrow chosen by isExpanded, and the progress row.
		case 0:
			holder.tvNum.setText(item.getTotal() + "题");
			// isExpanded picks only the indicator image; the name colour is the same in both
			// branches.
			if (isExpanded) {
				Drawable topDrawable = context.getResources().getDrawable(R.drawable.icon_indicator_top);
				topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
						topDrawable.getMinimumHeight());// 设置边界
				holder.ivIndicator.setImageDrawable(topDrawable);// 画到图上
				holder.tvName.setTextColor(context.getResources().getColor(R.color.gray_font));
			} else {
				Drawable topDrawable = context.getResources().getDrawable(R.drawable.icon_indicator_bottom);
				topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
						topDrawable.getMinimumHeight());// 设置边界
				holder.ivIndicator.setImageDrawable(topDrawable);// 画到图上
				holder.tvName.setTextColor(context.getResources().getColor(R.color.gray_font));
			}
			holder.groupLayout.setBackgroundResource(R.color.white);
			holder.tvShare.setVisibility(View.GONE);
			holder.progressLayout.setVisibility(View.VISIBLE);
			break;
		case 1:
			holder.tvNum.setText(item.getTotal() + "题");
			if (isExpanded) {
				Drawable topDrawable = context.getResources().getDrawable(R.drawable.icon_indicator_top);
				topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
						topDrawable.getMinimumHeight());// 设置边界
				holder.ivIndicator.setImageDrawable(topDrawable);// 画到图上
				holder.tvName.setTextColor(context.getResources().getColor(R.color.gray_font));
			} else {
				Drawable topDrawable = context.getResources().getDrawable(R.drawable.icon_indicator_bottom);
				topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
						topDrawable.getMinimumHeight());// 设置边界
				holder.ivIndicator.setImageDrawable(topDrawable);// 画到图上
				holder.tvName.setTextColor(context.getResources().getColor(R.color.gray_font));
			}
			holder.groupLayout.setBackgroundResource(R.color.white);
			holder.tvShare.setVisibility(View.GONE);
			holder.progressLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			// Position 2 opens once the "unlock_one" counter reaches 2. Below that it shows the
			// lock icon, hides the count and progress row, and prompts with the remaining number,
			// 2 minus the stored counter. Example: a counter of 1 puts 1 in the text, and a
			// counter of 0 puts 2.
			if (SharedPrefs.getInt("unlock_one", context, 0) >= 2) {
				holder.tvNum.setText(item.getTotal() + "题");
				if (isExpanded) {
					Drawable topDrawable = context.getResources().getDrawable(R.drawable.icon_indicator_top);
					topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
							topDrawable.getMinimumHeight());// 设置边界
					holder.ivIndicator.setImageDrawable(topDrawable);// 画到图上
					holder.tvName.setTextColor(context.getResources().getColor(R.color.gray_font));
				} else {
					Drawable topDrawable = context.getResources().getDrawable(R.drawable.icon_indicator_bottom);
					topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
							topDrawable.getMinimumHeight());// 设置边界
					holder.ivIndicator.setImageDrawable(topDrawable);// 画到图上
					holder.tvName.setTextColor(context.getResources().getColor(R.color.gray_font));
				}
				holder.groupLayout.setBackgroundResource(R.color.white);
				holder.tvShare.setVisibility(View.GONE);
				holder.progressLayout.setVisibility(View.VISIBLE);
			} else {
				holder.tvShare.setVisibility(View.VISIBLE);
				holder.progressLayout.setVisibility(View.GONE);
				Drawable topDrawable = context.getResources().getDrawable(R.drawable.icon_password2);
				topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
						topDrawable.getMinimumHeight());// 设置边界
				holder.ivIndicator.setImageDrawable(topDrawable);// 画到图上
				holder.tvNum.setVisibility(View.GONE);
				// Only the first group of a tier carries prompt text with the remaining count. The
				// other groups in the tier get an empty string but keep the lock icon and the tier
				// colour.
				holder.tvShare.setText("分享" + (2 - SharedPrefs.getInt("unlock_one", context, 0))
						+ "个司法考试qq群解锁3-5");
				holder.tvShare.setTextColor(context.getResources().getColor(
						R.color.lock1));
			}
			break;
		// Positions 3 and 4 use the same counter and threshold as position 2, so all three unlock
		// together; their prompt is left empty.
		case 3:
		case 4:
			if (SharedPrefs.getInt("unlock_one", context, 0) >= 2) {
				holder.tvNum.setText(item.getTotal() + "题");
				if (isExpanded) {
					Drawable topDrawable = context.getResources().getDrawable(R.drawable.icon_indicator_top);
					topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
							topDrawable.getMinimumHeight());// 设置边界
					holder.ivIndicator.setImageDrawable(topDrawable);// 画到图上
					holder.tvName.setTextColor(context.getResources().getColor(R.color.gray_font));
				} else {
					Drawable topDrawable = context.getResources().getDrawable(R.drawable.icon_indicator_bottom);
					topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
							topDrawable.getMinimumHeight());// 设置边界
					holder.ivIndicator.setImageDrawable(topDrawable);// 画到图上
					holder.tvName.setTextColor(context.getResources().getColor(R.color.gray_font));
				}
				holder.groupLayout.setBackgroundResource(R.color.white);
				holder.tvShare.setVisibility(View.GONE);
				holder.progressLayout.setVisibility(View.VISIBLE);
			} else {
				holder.tvShare.setVisibility(View.VISIBLE);
				holder.progressLayout.setVisibility(View.GONE);
				Drawable topDrawable = context.getResources().getDrawable(R.drawable.icon_password2);
				topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
						topDrawable.getMinimumHeight());// 设置边界
				holder.ivIndicator.setImageDrawable(topDrawable);// 画到图上
				holder.tvNum.setVisibility(View.GONE);
				holder.tvShare.setText("");
				holder.tvShare.setTextColor(context.getResources().getColor(
						R.color.lock1));
			}
			break;
		case 5:
			// The second tier, positions 5 to 7, uses "unlock_two" with the same threshold of 2
			// and colour lock4. Example: a counter of 0 shows 2 remaining, and a counter of 2 or
			// more opens the group.
			if (SharedPrefs.getInt("unlock_two", context, 0) >= 2) {
				holder.tvNum.setText(item.getTotal() + "题");
				if (isExpanded) {
					Drawable topDrawable = context.getResources().getDrawable(R.drawable.icon_indicator_top);
					topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
							topDrawable.getMinimumHeight());// 设置边界
					holder.ivIndicator.setImageDrawable(topDrawable);// 画到图上
					holder.tvName.setTextColor(context.getResources().getColor(R.color.gray_font));
				} else {
					Drawable topDrawable = context.getResources().getDrawable(R.drawable.icon_indicator_bottom);
					topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
							topDrawable.getMinimumHeight());// 设置边界
					holder.ivIndicator.setImageDrawable(topDrawable);// 画到图上
					holder.tvName.setTextColor(context.getResources().getColor(R.color.gray_font));
				}
				holder.groupLayout.setBackgroundResource(R.color.white);
				holder.tvShare.setVisibility(View.GONE);
				holder.progressLayout.setVisibility(View.VISIBLE);
			} else {
				holder.tvShare.setVisibility(View.VISIBLE);
				holder.progressLayout.setVisibility(View.GONE);
				Drawable topDrawable = context.getResources().getDrawable(R.drawable.icon_password2);
				topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
						topDrawable.getMinimumHeight());// 设置边界
				holder.ivIndicator.setImageDrawable(topDrawable);// 画到图上
				holder.tvNum.setVisibility(View.GONE);
				holder.tvShare.setText("分享" + (2 - SharedPrefs.getInt("unlock_two", context, 0))
						+ "个其他法律qq群解锁6-8");
				holder.tvShare.setTextColor(context.getResources().getColor(
						R.color.lock4));
			}
			break;
		// Positions 6 and 7 follow position 5's counter and show an empty prompt while locked.
		case 6:
		case 7:
			if (SharedPrefs.getInt("unlock_two", context, 0) >= 2) {
				holder.tvNum.setText(item.getTotal() + "题");
				if (isExpanded) {
					Drawable topDrawable = context.getResources().getDrawable(R.drawable.icon_indicator_top);
					topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
							topDrawable.getMinimumHeight());// 设置边界
					holder.ivIndicator.setImageDrawable(topDrawable);// 画到图上
					holder.tvName.setTextColor(context.getResources().getColor(R.color.gray_font));
				} else {
					Drawable topDrawable = context.getResources().getDrawable(R.drawable.icon_indicator_bottom);
					topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
							topDrawable.getMinimumHeight());// 设置边界
					holder.ivIndicator.setImageDrawable(topDrawable);// 画到图上
					holder.tvName.setTextColor(context.getResources().getColor(R.color.gray_font));
				}
				holder.groupLayout.setBackgroundResource(R.color.white);
				holder.tvShare.setVisibility(View.GONE);
				holder.progressLayout.setVisibility(View.VISIBLE);
			} else {
				holder.tvShare.setVisibility(View.VISIBLE);
				holder.progressLayout.setVisibility(View.GONE);
				Drawable topDrawable = context.getResources().getDrawable(R.drawable.icon_password2);
				topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
						topDrawable.getMinimumHeight());// 设置边界
				holder.ivIndicator.setImageDrawable(topDrawable);// 画到图上
				holder.tvNum.setVisibility(View.GONE);
				holder.tvShare.setText("");
				holder.tvShare.setTextColor(context.getResources().getColor(
						R.color.lock4));
			}
			break;
		case 8:
			// The third tier, positions 8 and 9, needs only one recorded count on "unlock_three",
			// so its prompt is fixed text with no remaining number.
			if (SharedPrefs.getInt("unlock_three", context, 0) >= 1) {
				holder.tvNum.setText(item.getTotal() + "题");
				if (isExpanded) {
					Drawable topDrawable = context.getResources().getDrawable(R.drawable.icon_indicator_top);
					topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
							topDrawable.getMinimumHeight());// 设置边界
					holder.ivIndicator.setImageDrawable(topDrawable);// 画到图上
					holder.tvName.setTextColor(context.getResources().getColor(R.color.gray_font));
				} else {
					Drawable topDrawable = context.getResources().getDrawable(R.drawable.icon_indicator_bottom);
					topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
							topDrawable.getMinimumHeight());// 设置边界
					holder.ivIndicator.setImageDrawable(topDrawable);// 画到图上
					holder.tvName.setTextColor(context.getResources().getColor(R.color.gray_font));
				}
				holder.groupLayout.setBackgroundResource(R.color.white);
				holder.tvShare.setVisibility(View.GONE);
				holder.progressLayout.setVisibility(View.VISIBLE);
			} else {
				holder.tvShare.setVisibility(View.VISIBLE);
				holder.progressLayout.setVisibility(View.GONE);
				Drawable topDrawable = context.getResources().getDrawable(R.drawable.icon_password2);
				topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
						topDrawable.getMinimumHeight());// 设置边界
				holder.ivIndicator.setImageDrawable(topDrawable);// 画到图上
				holder.tvNum.setVisibility(View.GONE);
				holder.tvShare.setText("分享微信朋友圈解锁9-10");
				holder.tvShare.setTextColor(context.getResources().getColor(
						R.color.lock5));
			}
			break;
		case 9:
			// Position 9 repeats position 8's check with an empty prompt, so both open on the same
			// stored value.
			if (SharedPrefs.getInt("unlock_three", context, 0) >= 1) {
				holder.tvNum.setText(item.getTotal() + "题");
				if (isExpanded) {
					Drawable topDrawable = context.getResources().getDrawable(R.drawable.icon_indicator_top);
					topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
							topDrawable.getMinimumHeight());// 设置边界
					holder.ivIndicator.setImageDrawable(topDrawable);// 画到图上
					holder.tvName.setTextColor(context.getResources().getColor(R.color.gray_font));
				} else {
					Drawable topDrawable = context.getResources().getDrawable(R.drawable.icon_indicator_bottom);
					topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
							topDrawable.getMinimumHeight());// 设置边界
					holder.ivIndicator.setImageDrawable(topDrawable);// 画到图上
					holder.tvName.setTextColor(context.getResources().getColor(R.color.gray_font));
				}
				holder.groupLayout.setBackgroundResource(R.color.white);
				holder.tvShare.setVisibility(View.GONE);
				holder.progressLayout.setVisibility(View.VISIBLE);
			} else {
				holder.tvShare.setVisibility(View.VISIBLE);
				holder.progressLayout.setVisibility(View.GONE);
				Drawable topDrawable = context.getResources().getDrawable(R.drawable.icon_password2);
				topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
						topDrawable.getMinimumHeight());// 设置边界
				holder.ivIndicator.setImageDrawable(topDrawable);// 画到图上
				holder.tvNum.setVisibility(View.GONE);
				holder.tvShare.setText("");
				holder.tvShare.setTextColor(context.getResources().getColor(
						R.color.lock5));
			}
			break;
		case 10:
			// The fourth tier, positions 10 to 12, also needs a single count, on "unlock_four",
			// and uses fixed prompt text. It shares colour lock5 with the third tier.
			if (SharedPrefs.getInt("unlock_four", context, 0) >= 1) {
				holder.tvNum.setText(item.getTotal() + "题");
				if (isExpanded) {
					Drawable topDrawable = context.getResources().getDrawable(R.drawable.icon_indicator_top);
					topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
							topDrawable.getMinimumHeight());// 设置边界
					holder.ivIndicator.setImageDrawable(topDrawable);// 画到图上
					holder.tvName.setTextColor(context.getResources().getColor(R.color.gray_font));
				} else {
					Drawable topDrawable = context.getResources().getDrawable(R.drawable.icon_indicator_bottom);
					topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
							topDrawable.getMinimumHeight());// 设置边界
					holder.ivIndicator.setImageDrawable(topDrawable);// 画到图上
					holder.tvName.setTextColor(context.getResources().getColor(R.color.gray_font));
				}
				holder.groupLayout.setBackgroundResource(R.color.white);
				holder.tvShare.setVisibility(View.GONE);
				holder.progressLayout.setVisibility(View.VISIBLE);
			} else {
				holder.tvShare.setVisibility(View.VISIBLE);
				holder.progressLayout.setVisibility(View.GONE);
				Drawable topDrawable = context.getResources().getDrawable(R.drawable.icon_password2);
				topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
						topDrawable.getMinimumHeight());// 设置边界
				holder.ivIndicator.setImageDrawable(topDrawable);// 画到图上
				holder.tvNum.setVisibility(View.GONE);
				holder.tvShare.setText("分享微信法律相关群解锁11-13");
				holder.tvShare.setTextColor(context.getResources().getColor(
						R.color.lock5));
			}
			break;
		case 11:
		case 12:
			// Positions 11 and 12 follow position 10's counter.
			if (SharedPrefs.getInt("unlock_four", context, 0) >= 1) {
				holder.tvNum.setText(item.getTotal() + "题");
				if (isExpanded) {
					Drawable topDrawable = context.getResources().getDrawable(R.drawable.icon_indicator_top);
					topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
							topDrawable.getMinimumHeight());// 设置边界
					holder.ivIndicator.setImageDrawable(topDrawable);// 画到图上
					holder.tvName.setTextColor(context.getResources().getColor(R.color.gray_font));
				} else {
					Drawable topDrawable = context.getResources().getDrawable(R.drawable.icon_indicator_bottom);
					topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
							topDrawable.getMinimumHeight());// 设置边界
					holder.ivIndicator.setImageDrawable(topDrawable);// 画到图上
					holder.tvName.setTextColor(context.getResources().getColor(R.color.gray_font));
				}
				holder.groupLayout.setBackgroundResource(R.color.white);
				holder.tvShare.setVisibility(View.GONE);
				holder.progressLayout.setVisibility(View.VISIBLE);
			} else {
				holder.tvShare.setVisibility(View.VISIBLE);
				holder.progressLayout.setVisibility(View.GONE);
				Drawable topDrawable = context.getResources().getDrawable(R.drawable.icon_password2);
				topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
						topDrawable.getMinimumHeight());// 设置边界
				holder.ivIndicator.setImageDrawable(topDrawable);// 画到图上
				holder.tvNum.setVisibility(View.GONE);
				holder.tvShare.setText("");
				holder.tvShare.setTextColor(context.getResources().getColor(
						R.color.lock5));
			}
			break;
		case 13:
			// The last tier, positions 13 and 14, returns to a threshold of 2 on "unlock_five",
			// with a remaining count in the prompt and colour lock6. A position past 14 matches no
			// case, so its count, icon and share label stay as the layout defines them.
			if (SharedPrefs.getInt("unlock_five", context, 0) >= 2) {
				holder.tvNum.setText(item.getTotal() + "题");
				if (isExpanded) {
					Drawable topDrawable = context.getResources().getDrawable(R.drawable.icon_indicator_top);
					topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
							topDrawable.getMinimumHeight());// 设置边界
					holder.ivIndicator.setImageDrawable(topDrawable);// 画到图上
					holder.tvName.setTextColor(context.getResources().getColor(R.color.gray_font));
				} else {
					Drawable topDrawable = context.getResources().getDrawable(R.drawable.icon_indicator_bottom);
					topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
							topDrawable.getMinimumHeight());// 设置边界
					holder.ivIndicator.setImageDrawable(topDrawable);// 画到图上
					holder.tvName.setTextColor(context.getResources().getColor(R.color.gray_font));
				}
				holder.groupLayout.setBackgroundResource(R.color.white);
				holder.tvShare.setVisibility(View.GONE);
				holder.progressLayout.setVisibility(View.VISIBLE);
			} else {
				holder.tvShare.setVisibility(View.VISIBLE);
				holder.progressLayout.setVisibility(View.GONE);
				Drawable topDrawable = context.getResources().getDrawable(R.drawable.icon_password2);
				topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
						topDrawable.getMinimumHeight());// 设置边界
				holder.ivIndicator.setImageDrawable(topDrawable);// 画到图上
				holder.tvNum.setVisibility(View.GONE);
				holder.tvShare.setText("分享" + (2 - SharedPrefs.getInt("unlock_five", context, 0)) + "个微信同学解锁14-15");
				holder.tvShare.setTextColor(context.getResources().getColor(
						R.color.lock6));
			}
			break;
		case 14:
			// Position 14 mirrors 13, with an empty prompt while locked.
			if (SharedPrefs.getInt("unlock_five", context, 0) >= 2) {
				holder.tvNum.setText(item.getTotal() + "题");
				if (isExpanded) {
					Drawable topDrawable = context.getResources().getDrawable(R.drawable.icon_indicator_top);
					topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
							topDrawable.getMinimumHeight());// 设置边界
					holder.ivIndicator.setImageDrawable(topDrawable);// 画到图上
					holder.tvName.setTextColor(context.getResources().getColor(R.color.gray_font));
				} else {
					Drawable topDrawable = context.getResources().getDrawable(R.drawable.icon_indicator_bottom);
					topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
							topDrawable.getMinimumHeight());// 设置边界
					holder.ivIndicator.setImageDrawable(topDrawable);// 画到图上
					holder.tvName.setTextColor(context.getResources().getColor(R.color.gray_font));
				}
				holder.groupLayout.setBackgroundResource(R.color.white);
				holder.tvShare.setVisibility(View.GONE);
				holder.progressLayout.setVisibility(View.VISIBLE);
			} else {
				holder.tvShare.setVisibility(View.VISIBLE);
				holder.progressLayout.setVisibility(View.GONE);
				Drawable topDrawable = context.getResources().getDrawable(R.drawable.icon_password2);
				topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
						topDrawable.getMinimumHeight());// 设置边界
				holder.ivIndicator.setImageDrawable(topDrawable);// 画到图上
				holder.tvNum.setVisibility(View.GONE);
				holder.tvShare.setText("");
				holder.tvShare.setTextColor(context.getResources().getColor(
						R.color.lock6));
			}
			break;
		}
		// Header progress is gathered after the switch for every group, locked or not, even where
		// the progress row was just hidden. Answers are matched by the group's parent id rather
		// than by a chapter id.
		List<AnsweredQuestionBean> answer = ProjectApp.getDaoSession(context)
				.getAnsweredQuestionBeanDao()
				.queryBuilder()
				.where(AnsweredQuestionBeanDao.Properties.Chapter_parent_id.eq(item
						.getCate_p_id())).list();
		// The wrong count here is taken from the WrongBean table by parent id, whereas
		// getChildView counts answers with Is_right equal to 0.
		List<WrongBean> wrongAnswer = ProjectApp.getDaoSession(context)
				.getWrongBeanDao()
				.queryBuilder()
				.where(WrongBeanDao.Properties.Chapter_parent_id.eq(item
						.getCate_p_id())).list();
		// Both counts are written to the error log on every header bind.
		LogUtil.e("AnsweredQuestionBean", answer.size() + "");
		LogUtil.e("WrongBean", wrongAnswer.size() + "");
		// getTotal is parsed as a float, so a total that is null or not numeric throws here and
		// the header fails to bind. Example: total "120", 30 answers and 7 wrong entries give
		// setProgressData(120f, 7, 23).
		holder.progressView.setProgressData(Float.parseFloat(item.getTotal()), wrongAnswer.size(),
				answer.size() - wrongAnswer.size());
		holder.progressView.invalidate();
		// Any touch on the header hides the soft keyboard from that view's window. Returning false
		// leaves the event unconsumed, so the usual press and expand handling still run.
		holder.groupLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				return false;
			}
		});
		return mView;
	}

	/**
	 * Holds the header's views, filled field by field in getGroupView rather than by a
	 * constructor.
	 */
	private class GroupViewHolder {
		private TextView tvNum;
		private TextView tvName;
		private TextView tvShare;
		private RelativeLayout groupLayout;
		private LinearLayout progressLayout;
		private SpringProgressView progressView;
		private ImageView ivIndicator;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every chapter row can be selected, including greyed-out rows with zero questions.
		return true;
	}

	/**
	 * Whether the group at this position is still locked, by the same keys and thresholds as
	 * getGroupView; positions past 14 are never locked.
	 */
	public boolean isLocked(int groupPosition) {
		// Positions 0 and 1 also fall through to false. These ranges and thresholds must change
		// together with the switch in getGroupView, or a header could look open while this method
		// reports it as locked.
		if (groupPosition >= 2 && groupPosition <= 4) {
			return SharedPrefs.getInt("unlock_one", context, 0) < 2;
		} else if (groupPosition >= 5 && groupPosition <= 7) {
			return SharedPrefs.getInt("unlock_two", context, 0) < 2;
		} else if (groupPosition == 8 || groupPosition == 9) {
			return SharedPrefs.getInt("unlock_three", context, 0) < 1;
		} else if (groupPosition >= 10 && groupPosition <= 12) {
			return SharedPrefs.getInt("unlock_four", context, 0) < 1;
		} else if (groupPosition == 13 || groupPosition == 14) {
			return SharedPrefs.getInt("unlock_five", context, 0) < 2;
		}
		return false;
	}

	@Override
	public boolean hasStableIds() {
		// Declares that ids stay with their items; here those ids are the positions themselves.
		return true;
	}

}

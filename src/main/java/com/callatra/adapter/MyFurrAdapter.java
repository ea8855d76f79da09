/*
 * Builds one read-only review page per question for a ViewPager. Each page shows a numbered title,
 * difficulty stars, a link to the correction screen, the overall correct rate, the option list
 * through OptionAdapter, the right answer and the two explanation texts. instantiateItem first
 * flags the correct options from the right-answer letters, then hands the items to applyItemTypes.
 * applyItemTypes turns each option's type into its shown state and opens the answer area, so the
 * page is already graded when it appears. Built pages are kept in viewCache by position so
 * destroyItem can detach the same view.
 */
package com.callatra.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvelio.sifakaoshi.R;
import com.callatra.activity.QuestionCorrectionActivity;
import com.callatra.bean.QuestBean;
import com.callatra.bean.QuestItem;
import com.callatra.bean.QuestionDataStatisticsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFurrAdapter extends PagerAdapter {
	
	/**
	 * Keyed by page position. It is filled in instantiateItem and cleared per position in
	 * destroyItem, so it holds only the pages the pager currently has attached.
	 */
	private Map<Integer, View> viewCache = new HashMap<Integer, View>();
	
	public List<QuestBean> questions;
	
	private long[] ids;
	
	private Context context;
	private Handler handler;
	private int mode;
	List<String> titles;
	private List<QuestionDataStatisticsBean> statistics = new ArrayList<QuestionDataStatisticsBean>();
	
	public MyFurrAdapter(Context context, List<QuestBean> questions,List<String> titles){
		this.context = context;
		this.questions = questions;
		this.titles=titles;
		
	}
	
	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the inflated page itself as the key object, so an identity
		// comparison is enough.
		return arg0 == arg1;
	}

	@Override
	public void finishUpdate(View container) {
		
	}

	@Override
	public int getItemPosition(Object object) {
		// With POSITION_NONE, every notifyDataSetChanged on this adapter makes the pager destroy
		// and rebuild all the pages it holds.
		return POSITION_NONE;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
		
	}

	@Override
	public void destroyItem(View container, int position, Object arg2) {
		
		((ViewPager) container).removeView(viewCache.get(position));

		// Without this removal the map would keep references to views the pager has already
		// dropped.
		viewCache.remove(position);
		
	}
	
	// 初始化view放入container（ViewPager）并返回放入的view
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View themeView = LayoutInflater.from(context).inflate(R.layout.item_myviewsubcheshi,
				null);
		TextView position_tv = (TextView) themeView.findViewById(R.id.questiondetails_tv_childTitle);
		ListView holdListView = (ListView) themeView.findViewById(R.id.questiondetails_listView);
		final Button bt = (Button) themeView.findViewById(R.id.questiondetails_btn_pushAnswer);
		LinearLayout diffLayout = (LinearLayout) themeView.findViewById(R.id.questiondetails_layout_diff);
		TextView subtTv = (TextView) themeView.findViewById(R.id.questiondetails_tv_statistics);
		
		// The prefix comes from titles at the same index, so titles needs at least as many entries
		// as questions; for example "3" and "Title" show as "3.Title".
		position_tv.setText(titles.get(position)+"."+questions.get(position).getTitle());

		diffLayout.removeAllViews();
		TextView textView = new TextView(context);
		textView.setTextSize(12);
		textView.setTextColor(context.getResources().getColor(R.color.gray_font));
		textView.setText("难度：");
		LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		para.rightMargin = 10;
		textView.setLayoutParams(para);
		diffLayout.addView(textView);
		

		int num =0;
		
		// Only "1" to "4" give that many yellow stars; any other value shows all five.
		if (questions.get(position).getDifficult().equals("1")) {
			num = 1;
		}else if(questions.get(position).getDifficult().equals("2")){
			num = 2;
		}else if (questions.get(position).getDifficult().equals("3")) {
			num = 3;
		}else if (questions.get(position).getDifficult().equals("4")) {
			num = 4;
		}else {
			num = 5;
		}
		
		// Always adds five stars: for num 3, indexes 0–2 get yellow and 3–4 get gray.
		for (int i = 0; i < 5; i++) {
			ImageView imageView = new ImageView(context);
			if (i < num) {
				imageView.setBackgroundResource(R.drawable.icon_star_yellow);
			} else {
				imageView.setBackgroundResource(R.drawable.icon_star_gary);
			}
			diffLayout.addView(imageView);
		}

		themeView.findViewById(R.id.tv_correction).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,QuestionCorrectionActivity.class);
				// The id is sent as a string extra under "question_id".
				intent.putExtra("question_id", questions.get(position).getExam_topic_id()+"");
				context.startActivity(intent);
			}
		});
		subtTv.setText("统计：全部考生正确率" + questions.get(position).getRight_answer_percent() + "%");
		final List<QuestItem> items = questions.get(position).getItems();

		// 3 is the mode passed to OptionAdapter for this review page.
		final OptionAdapter adapter = new OptionAdapter(context, items,3);

		holdListView.setAdapter(adapter);
		((TextView) themeView.findViewById(R.id.questiondetails_tv_Answer)).setText(Html.fromHtml("<font  color='#E85353'>[正确答案]  </font>"+questions.get(position).getRight_answer().replace(",", "").trim()));
		((TextView) themeView.findViewById(R.id.questiondetails_tv_content_ques)).setText(Html.fromHtml("<font  color='#E85353'>[考点还原]  </font>"+questions.get(position).getA2()));
		((TextView) themeView.findViewById(R.id.questiondetails_tv_contents)).setText(Html.fromHtml("<font  color='#E85353'>[答案解析]  </font>"+questions.get(position).getA1()));
		// Any exception, such as a letter beyond the option count, ends the marking silently;
		// options marked before it stay marked and the page still builds.
		try {
			// answer letters (A/a, B/b, ...) map to option indexes
			for (char answer : questions.get(position).getRight_answer().replace(",", "").trim().toCharArray()) {
				if (answer < 'a') {
					// 'A' is 65, so 'C' maps to index 2; lowercase uses 97, so 'c' also gives
					// index 2.
					items.get(answer - 65).setIs_right("1");
				} else {
					items.get(answer - 97).setIs_right("1");
				}
			}
		} catch (Exception e) {
		}
		// Must run after the loop above, because it reads the is_right flags set there.
		applyItemTypes(position, questions.get(position),items, adapter, themeView,false);
		container.addView(themeView);
		viewCache.put(position, themeView);
		
		return themeView;
		
		
	}
	
	/**
	 * Grades each option from its current type and is_right. A chosen option (type set and not
	 * "0") becomes "2" when right and "3" when wrong. An unchosen right option becomes "2" for a
	 * single-letter answer and "4" when the right answer has two or more characters, such as
	 * "A,C". Every other option becomes "0". The list is then redrawn, the submit button is
	 * hidden, and the difficulty, labels, answer and statistics are shown.
	 */
	private void applyItemTypes(int position, QuestBean question,List<QuestItem> items, OptionAdapter adapter, View themeView,boolean isClick) {
		String user_answer = "";
		int n = 0;
		for (QuestItem item : items) {
			String type = item.getType();
			String isRight = item.getIs_right();
				if (type != null && !type.equals("") && !type.equals("0")) {
					if (isRight != null && !isRight.equals("")
							&& !isRight.equals("0")) {
						item.setType("2");
					} else {
						item.setType("3");
					}
					// Letters follow option order from 'A', so a chosen third option adds "C,".
					user_answer = user_answer + (char) (n + 65) + ",";
				} else {
					if (isRight != null && !isRight.equals("")
							&& !isRight.equals("0")) {
						if (question.getRight_answer().length() < 2) {
							item.setType("2");
						} else {
							item.setType("4");
						}
					} else {
						item.setType("0");
					}
				}
			n++;
		}
		adapter.notifyDataSetChanged();

			themeView.findViewById(R.id.questiondetails_btn_pushAnswer).setVisibility(View.GONE);
			themeView.findViewById(R.id.questiondetails_layout_diff).setVisibility(View.VISIBLE);
			themeView.findViewById(R.id.hsv_lable).setVisibility(View.VISIBLE);
			themeView.findViewById(R.id.questiondetails_layout_answer).setVisibility(View.VISIBLE);
			themeView.findViewById(R.id.questiondetails_tv_statistics).setVisibility(View.VISIBLE);
		
		
	}

}

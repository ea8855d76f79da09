/*
 * Builds one answer page per question for a ViewPager and stores submitted answers in shared
 * preferences under "submitanswer". instantiateItem lays out the page, restores options from
 * stored records with the same exam_topic_id and flags the correct options. It then wires
 * SelectOptionListener and SubmitClickListener to the page's own item list and OptionAdapter.
 * applyAnswerState is the shared step. In mode 1 it grades the options, appends a record and
 * reveals the answer area. In other modes it keeps the plain selection, replaces the question's
 * stored record and moves the pager on, sending message 2 to the handler once the last page
 * completes the set.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvelio.sifakaoshi.R;
import com.callatra.activity.QuestionCorrectionActivity;
import com.callatra.bean.QuestBean;
import com.callatra.bean.QuestItem;
import com.callatra.bean.QuestionDataStatisticsBean;
import com.callatra.utils.LogUtil;
import com.callatra.prefs.SharedPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubQuestionCheshiAdapter extends PagerAdapter {
	
	private Map<Integer, View> viewCache = new HashMap<Integer, View>();
	
	public List<QuestBean> questions;
	
	private long[] ids;
	
	private Context context;
	private Handler handler;
	private int mode;
	/**
	 * Loaded once by the constructor and kept in memory. Each submission edits this list and
	 * writes it back whole, while instantiateItem reads its own fresh copy for restoring.
	 */
	List<Map<String, String>> submittedAnswers ;
	Handler mHandler;
	private List<QuestionDataStatisticsBean> statistics = new ArrayList<QuestionDataStatisticsBean>();
	
	public SubQuestionCheshiAdapter(Context context, List<QuestBean> questions,int mode){
		this.context = context;
		this.questions = questions;
		this.mode=mode;
		// submittedAnswers is read once here. Submissions append to it and write the whole list back under
		// "submitanswer".
		submittedAnswers= SharedPrefs.getMapList(context,"submitanswer");
	}

	public SubQuestionCheshiAdapter(Context context, List<QuestBean> questions,int mode,Handler handler){
		this.context = context;
		this.questions = questions;
		this.mode=mode;
		// Only this constructor sets mHandler, which applyAnswerState uses to send message 2 when
		// the last page is submitted outside mode 1.
		this.mHandler=handler;

		submittedAnswers= SharedPrefs.getMapList(context,"submitanswer");
	}
	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void finishUpdate(View container) {
		
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes every notifyDataSetChanged rebuild all attached pages, which re-runs
		// the restore from stored records.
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

		// Keeps viewCache limited to the pages the pager still holds.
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
		List<Map<String, String>> savedAnswers = SharedPrefs.getMapList(context,"submitanswer");
		// The number and title are joined with no separator: page 2 with title "X" shows "2X".
		position_tv.setText((position + 1) +""+ questions.get(position).getTitle());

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
		
		// Only "1" to "4" give that many yellow stars; any other value shows all five. For
		// example, "3" gives three yellow and two gray.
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
		
		for (int i = 0; i < 5; i++) {
			ImageView imageView = new ImageView(context);
			if (i < num) {
				imageView.setBackgroundResource(R.drawable.icon_star_yellow);
			} else {
				imageView.setBackgroundResource(R.drawable.icon_star_gary);
			}
			diffLayout.addView(imageView);
		}
		// Only mode 1 gets the correction link and the overall correct-rate text; other modes hide
		// the link and leave the statistics text as inflated.
		if (mode==1) {
			
			themeView.findViewById(R.id.tv_correction).setVisibility(View.VISIBLE);
			themeView.findViewById(R.id.tv_correction).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,QuestionCorrectionActivity.class);
					intent.putExtra("question_id", questions.get(position).getExam_topic_id()+"");
					context.startActivity(intent);
				}
			});
			subtTv.setText("统计：全部考生正确率" + questions.get(position).getRight_answer_percent() + "%");
		}else {
			themeView.findViewById(R.id.tv_correction).setVisibility(View.GONE);
		}
		final List<QuestItem> items = questions.get(position).getItems();

		// restore the options the user already submitted for this question
		if (savedAnswers!=null && !savedAnswers.equals("") && savedAnswers.size()>0) {
			// Records match by exam_topic_id string equality, and each stored letter sets its
			// option's type to "1" (selected), using the same 'A'/'a' offsets as below. Any
			// exception, such as a letter past the option count, ends the restore silently, and
			// earlier marks are kept.
			try {
				for (int i = 0; i < savedAnswers.size(); i++) {
					if (savedAnswers.get(i).get("exam_topic_id").equals(questions.get(position).getExam_topic_id())
							&& savedAnswers.get(i).get("user_answer").replace(",", "").trim() != null) {
						for (char answer : savedAnswers.get(i).get("user_answer").replace(",", "").trim().toCharArray()) {
							if (answer < 'a') {
								items.get(answer - 65).setType("1");
							} else {
								items.get(answer - 97).setType("1");
							}
						}
					}
					
				}

			} catch (Exception e) {
			}
		}


		// mode is passed through to OptionAdapter.
		final OptionAdapter adapter = new OptionAdapter(context, items,mode);

		holdListView.setAdapter(adapter);
		((TextView) themeView.findViewById(R.id.questiondetails_tv_Answer)).setText(Html.fromHtml("<font  color='#E85353'>[正确答案]  </font>"+questions.get(position).getRight_answer().replace(",", "").trim()));
		((TextView) themeView.findViewById(R.id.questiondetails_tv_content_ques)).setText(Html.fromHtml("<font  color='#E85353'>[考点还原]  </font>"+questions.get(position).getA2()));
		((TextView) themeView.findViewById(R.id.questiondetails_tv_contents)).setText(Html.fromHtml("<font  color='#E85353'>[答案解析]  </font>"+questions.get(position).getA1()));
		// Flags the correct options after restoring, so both type and is_right are set before
		// grading reads them; 'B' - 65 and 'b' - 97 both give index 1.
		try {
			for (char answer : questions.get(position).getRight_answer().replace(",", "").trim().toCharArray()) {
				if (answer < 'a') {
					items.get(answer - 65).setIs_right("1");
				} else {
					items.get(answer - 97).setIs_right("1");
				}
			}
        } catch (Exception e) {
		}
		// Each listener keeps this page's question, items and adapter, so clicks act only on this
		// page.
		bt.setOnClickListener(new SubmitClickListener(questions.get(position), adapter, items, position, themeView));
		holdListView.setOnItemClickListener(new SelectOptionListener(position,questions.get(position),items,adapter,bt));
		LogUtil.log("size", savedAnswers.size()+"");
		// A stored record for this question reapplies its state without storing anything (isClick
		// false): graded colors in mode 1, the plain selection otherwise. Calling it once per
		// matching record is harmless, because a second pass leaves every type unchanged.
		if (savedAnswers!=null && !savedAnswers.equals("") && savedAnswers.size()>0) {
			for (int i = 0; i < savedAnswers.size(); i++) {
                LogUtil.log("i"+i,"第一层");
				if (questions.get(position).getExam_topic_id().equals(savedAnswers.get(i).get("exam_topic_id"))) {
					applyAnswerState(position, questions.get(position),items, adapter, themeView,false);
				}
				
			}
		}
		container.addView(themeView);
		viewCache.put(position, themeView);
		
		return themeView;
		
		
	}
	
	/**
	 * Changes the selection only; grading and storing happen in applyAnswerState.
	 */
	public class SelectOptionListener implements AdapterView.OnItemClickListener {
		private QuestBean question;
		private int position;
		private OptionAdapter adapter;
		private View button;
		private List<QuestItem> items;
		
		public SelectOptionListener(int position, QuestBean question,List<QuestItem> items, 
				OptionAdapter adapter,View button) {
			this.question = question;
			this.position = position;
			this.adapter = adapter;
			this.items = items;
			this.button = button;

		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
			// The submit button is hidden once a mode-1 page is graded, which freezes the options
			// from then on.
			if (button.getVisibility() == View.VISIBLE) {
				// A right answer that is null or shorter than two characters, like "B", means
				// single choice: every option is cleared and the tapped one is set to "1".
				// Otherwise, as with "A,C", the tapped option toggles, and any type other than "0"
				// counts as selected.
				if (question.getRight_answer() == null || question.getRight_answer().length() < 2) {
					for (QuestItem item : items) {
						item.setType("0");
					}
					items.get(index).setType("1");

				} else {
					if (items.get(index).getType() != null
							&& !items.get(index).getType().equals("0")) {
						items.get(index).setType("0");
					} else {
						items.get(index).setType("1");
					}
				}
				adapter.notifyDataSetChanged();
			}
		}

	}
	/**
	 * Submits the page it was built for by calling applyAnswerState with isClick true.
	 */
	public class SubmitClickListener implements View.OnClickListener {

		private QuestBean question;
		private List<QuestItem> items;
		private OptionAdapter adapter;
		private int position;
		private View view;
		
		public SubmitClickListener(QuestBean question,
				OptionAdapter adapter, List<QuestItem> items, int position, View view) {
			this.question = question;
			this.adapter = adapter;
			this.items = items;
			this.position = position;
			this.view = view;
		}
		@Override
		public void onClick(View v) {
			applyAnswerState(position, question,items, adapter, view,true);
		}

	}
	
	/**
	 * Walks the options in order, collecting the chosen letters into user_answer and their item
	 * ids into userItem, both comma-terminated. Mode 1 grades: a chosen option becomes "2" if
	 * right or "3" if wrong, an unchosen right one becomes "2" for a single answer and "4" for a
	 * multiple one, and the rest become "0". For right answer "A,C" with A and B chosen, A becomes
	 * "2", B "3", C "4" and D "0", and user_answer is "A,B,". Other modes only set chosen options
	 * to "1" and all others to "0".
	 */
	private void applyAnswerState(int position, QuestBean question,List<QuestItem> items, OptionAdapter adapter, View themeView,boolean isClick) {
		String user_answer = "";
		String userItem="";
		int n = 0;
		for (QuestItem item : items) {
			String type = item.getType();
			String isRight = item.getIs_right();//1正确
			if (mode==1) {
				// "4" marks a right option the user missed, kept when the page is built again
				if (type != null && !type.equals("") && !type.equals("0") && !type.equals("4")) {
					if (isRight != null && !isRight.equals("")
							&& !isRight.equals("0")) {
						item.setType("2");
					} else {
						item.setType("3");
					}
					user_answer = user_answer + (char) (n + 65) + ",";
					userItem= userItem+item.getExam_topic_item_id()+",";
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
			}else {
				if (type != null && !type.equals("") && !type.equals("0")) {
					if (isRight != null && !isRight.equals("")
							&& !isRight.equals("0")) {
						item.setType("1");
					} else {
						item.setType("1");
					}
					user_answer = user_answer + (char) (n + 65) + ",";
					userItem= userItem+item.getExam_topic_item_id()+",";
				} else {
					if (isRight != null && !isRight.equals("")
							&& !isRight.equals("0")) {
						if (question.getRight_answer().length() < 2) {
							item.setType("0");
						} else {
							item.setType("0");
						}
					} else {
						item.setType("0");
					}
				}
			}
			n++;
		}

        LogUtil.log("user_answer",user_answer);
		// An empty submission shows a prompt, clears every selection and returns before anything
		// is stored.
		if (user_answer.equals("") && isClick==true) {
			Toast.makeText(context, "请选择答案", 500).show();
			for (QuestItem item : items) {
				item.setType("0");
			}
			return;
		}
		// 点击提交
		if (isClick) {
			
			boolean replaced = false;
			String is_right = "0";
			// The comparison is exact after stripping commas, so "A,C," and "A,C" both give "AC".
			// Letters are built uppercase in option order, so a right answer in lowercase or in
			// another order counts as wrong.
			if (user_answer.replace(",", "").trim()
					.equals(question.getRight_answer().replace(",", "").trim())) {
				is_right = "1";
			}
			// Mode 1 appends a new record on every submission without looking for an earlier one;
			// the page then hides its submit button.
			if (mode == 1) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("exam_topic_id", question.getExam_topic_id());
				// user_answer and userItem are non-empty here because an empty click returned
				// above, so cutting the last character only drops the trailing comma, e.g. "A,C,"
				// becomes "A,C".
				map.put("user_answer", user_answer.substring(0, user_answer.length()-1));
				map.put("right_answer", question.getRight_answer());
				map.put("is_right", is_right);
				map.put("topic_items_id", userItem.substring(0, userItem.length()-1));
				map.put("location", (position + 1)+"");
				submittedAnswers.add(map);
				SharedPrefs.putMapList(context, "submitanswer",submittedAnswers);

			}else {
				// Outside mode 1, the earlier record for this question is removed and the new one
				// appended at the end, so list order follows the latest submissions; the loop
				// stops after the first match.
				for (int i = 0; i < submittedAnswers.size(); i++) {
					if (question.getExam_topic_id().equals(submittedAnswers.get(i).get("exam_topic_id"))) {
						submittedAnswers.remove(submittedAnswers.get(i));
						replaced = true;
						Map<String, String> map = new HashMap<String, String>();
						map.put("exam_topic_id", question.getExam_topic_id());
						map.put("user_answer", user_answer.substring(0, user_answer.length()-1));
						map.put("right_answer", question.getRight_answer());
						map.put("is_right", is_right);
						map.put("topic_items_id", userItem.substring(0, userItem.length()-1));
						map.put("location", (position + 1)+"");
						submittedAnswers.add(map);
						SharedPrefs.putMapList(context, "submitanswer",submittedAnswers);

						// Completion is judged by re-reading the stored list: once it holds as
						// many records as there are questions, the last page sends message 2
						// instead of advancing. For 10 questions, the tenth stored record ends the
						// set.
						if (SharedPrefs.getMapList(context,"submitanswer").size() >= questions.size()) {
							
							if (position < questions.size() - 1) {
								((ViewPager) themeView.getParent()).setCurrentItem(position + 1);
							} else {
								mHandler.sendEmptyMessage(2);
							}
							
							return;
						}
						((ViewPager) themeView.getParent()).setCurrentItem(position + 1);
						// ViewPager clamps an index past the end to its last page, so advancing
						// from the last page leaves it in place.
						break;
		
					}
				}
				// First submission for this question: append the record, save the list and apply
				// the same completion check.
				if (!replaced) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("exam_topic_id", question.getExam_topic_id());
					map.put("user_answer", user_answer.substring(0, user_answer.length()-1));
					map.put("right_answer", question.getRight_answer());
					map.put("is_right", is_right);
					map.put("topic_items_id", userItem.substring(0, userItem.length()-1));
					map.put("location", (position + 1)+"");
					submittedAnswers.add(map);
					SharedPrefs.putMapList(context, "submitanswer",submittedAnswers);
					if (SharedPrefs.getMapList(context,"submitanswer").size() >= questions.size()) {
						
						if (position < questions.size() - 1) {
							((ViewPager) themeView.getParent()).setCurrentItem(position + 1);
						} else {
							mHandler.sendEmptyMessage(2);
						}
						
						return;
					}
					((ViewPager) themeView.getParent()).setCurrentItem(position + 1);
				}
			}


		}
		
		
			// Only mode 1 redraws the graded options and reveals the difficulty, labels, answer
			// and statistics in place of the submit button.
			if (mode ==1) {
				adapter.notifyDataSetChanged();
				themeView.findViewById(R.id.questiondetails_btn_pushAnswer).setVisibility(View.GONE);
				themeView.findViewById(R.id.questiondetails_layout_diff).setVisibility(View.VISIBLE);
				themeView.findViewById(R.id.hsv_lable).setVisibility(View.VISIBLE);
				themeView.findViewById(R.id.questiondetails_layout_answer).setVisibility(View.VISIBLE);
				themeView.findViewById(R.id.questiondetails_tv_statistics).setVisibility(View.VISIBLE);
			}
		
		
	}

}

/*
 * Builds one ViewPager page per question id, loading question data from the getDaoSessionTiKu
 * session and answer records from getDaoSession, then rendering one of two layouts chosen by
 * layoutType. The "U4" layout lists sub-questions parsed from a JSON option string and reveals
 * their explanations on request, recording the question as answered. Any other layout shows a
 * choice list that the user marks through OptionItemClickListener and grades through
 * SubmitClickListener, both working on the same option list and adapter and ending in
 * submitAnswer. Grading writes answered, submit and wrong-question records, then notifies the host
 * through the Handler and EventBus strings. Live pages are kept in itemViews by position until
 * destroyItem drops them.
 */
package com.callatra.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvelio.sifakaoshi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.ProjectApp;
import com.callatra.activity.CommentListActivity;
import com.callatra.activity.QuestionCorrectionActivity;
import com.callatra.bean.AnsweredQuestionBean;
import com.callatra.bean.QuestionDataStatisticsBean;
import com.callatra.bean.QuestionInfoBean;
import com.callatra.bean.QuestionOptionBean;
import com.callatra.bean.QuestionOptionBeanDao;
import com.callatra.bean.SubmitAnsweredQuestionBean;
import com.callatra.bean.WrongBean;
import com.callatra.prefs.SharedPrefs;
import com.callatra.util.HighlightTextBuilder;
import com.callatra.utils.NetworkUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class MyviewPagerAdapter extends PagerAdapter {
	boolean answerEnabled;
	private Handler handler;
	/**
	 * One page per entry. Every database lookup and Intent extra indexes this array by pager
	 * position, so its length is the page count.
	 */
	private long[] questionIds;
	private Context context;
	/**
	 * Pages now attached to the pager, keyed by position. instantiateItem fills an entry and
	 * destroyItem removes the view stored for that position, not the object it is passed.
	 */
	private Map<Integer, View> itemViews = new HashMap<>();
	/**
	 * "year" numbers the choice-layout title by number_number. Any other value uses s_num and
	 * number with a question-type suffix.
	 */
	private String pageType;
	/**
	 * Only checked for content: submitAnswer sends the what=4 message only when this list is
	 * non-null and non-empty.
	 */
	private List<QuestionDataStatisticsBean> statistics=new ArrayList<QuestionDataStatisticsBean>();
	private String chapterKey=null;
	private String unitKey=null;
	private String yearKey=null;
	/**
	 * "U4" selects the sub-question layout in instantiateItem. Any other value selects the choice
	 * layout.
	 */
	String layoutType;

	/**
	 * Only stores references and loads nothing. handler is dereferenced on a label click and on a
	 * graded submission, so it must be set by then.
	 */
	public MyviewPagerAdapter(String chapterKey, String unitKey, String yearKey,
			Context context, long[] questionIds, List<QuestionDataStatisticsBean> statistics,String pageType,Handler handler,String layoutType) {
		super();
		this.chapterKey=chapterKey;
		this.unitKey=unitKey;
		this.yearKey=yearKey;
		this.context = context;
		this.questionIds=questionIds;
        this.pageType=pageType;
        this.statistics=statistics;
        this.handler=handler;
        this.layoutType=layoutType;

	}

	public void setStatistics(List<QuestionDataStatisticsBean> statistics) {
		this.statistics = statistics;
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public int getCount() {
		return questionIds.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void startUpdate(View container) {
	}

	/**
	 * POSITION_NONE makes each notifyDataSetChanged rebuild every live page, so each rebuild
	 * reloads its question and stored answer from the database.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	/**
	 * No pager state is kept. A rebuilt page takes its content only from the records reloaded in
	 * instantiateItem.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}

	/**
	 * Removes the view stored under this position, so the map and the pager stay in step.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(itemViews.get(position));
		itemViews.remove(position);
	}

	/**
	 * Inflates, fills, attaches and registers the page for one question. Both branches add the
	 * view to the container and to itemViews before it is returned.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = null;
		if(layoutType.equals("U4")){
			view = LayoutInflater.from(context).inflate(R.layout.item_myviewpagertype, null);
			final TextView item_title=(TextView) view.findViewById(R.id.item_title);
			final TextView restore=(TextView) view.findViewById(R.id.restore);
			final LinearLayout item_content=(LinearLayout) view.findViewById(R.id.item_content);
			final LinearLayout item_ll=(LinearLayout) view.findViewById(R.id.item_ll);
			final RelativeLayout r_item=(RelativeLayout) view.findViewById(R.id.r_item);
			final RelativeLayout r_ll=(RelativeLayout) view.findViewById(R.id.r_ll);
			TextView chat_tv=(TextView) view.findViewById(R.id.chat_tv);
			TextView comm_item=(TextView) view.findViewById(R.id.comm_item);
			
			// An existing answered record means the explanation was already revealed, so the page
			// opens with the content shown and the reveal bar hidden.
			final QuestionInfoBean questionInfo = ProjectApp.getDaoSessionTiKu(context).getQuestionInfoBeanDao().load(questionIds[position]);
			AnsweredQuestionBean questionBean=ProjectApp.getDaoSession(context).getAnsweredQuestionBeanDao().load(questionIds[position]);
			if(questionBean!=null){
				r_item.setVisibility(View.GONE);
				r_ll.setVisibility(View.VISIBLE);
				item_content.setVisibility(View.VISIBLE);
			}
			
			chat_tv.setTag(position);
			comm_item.setTag(position);
			comm_item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, CommentListActivity.class);
					intent.putExtra("question_id", questionIds[position]);
					context.startActivity(intent);
				}
			});
			// Reveals the explanations and records the question as answered inside one
			// transaction. The three EventBus strings go out only after the transaction ends.
			chat_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					r_item.setVisibility(View.GONE);
					r_ll.setVisibility(View.VISIBLE);
					item_content.setVisibility(View.VISIBLE);
					ProjectApp.getDaoSession(context).getDatabase().beginTransaction();
					// Stores an empty chosen answer with result "1", the same result value
					// submitAnswer writes for a correct answer.
					AnsweredQuestionBean answeredBean = new AnsweredQuestionBean(
							questionInfo.getQuestion_id(), "",
							questionInfo.getChapter_parent_id(),
							questionInfo.getChapter_id(), "1", "",
							questionInfo.getNumber(), questionInfo.getUnit(),
							questionInfo.getYear(),
							questionInfo.getNumber_number(), null);
					ProjectApp.getDaoSession(context)
							.getAnsweredQuestionBeanDao()
							.insert(answeredBean);
					ProjectApp.getDaoSession(context).getDatabase().setTransactionSuccessful();
					ProjectApp.getDaoSession(context).getDatabase().endTransaction();	
					EventBus.getDefault().post("SubjectQuestionClearn");
					EventBus.getDefault().post("YearQuestionClearn");
					EventBus.getDefault().post("QuestionYearFragment");
				}
			});
			QuestionDataStatisticsBean bean = ProjectApp
					.getDaoSession(context)
					.getQuestionDataStatisticsBeanDao()
					.load(questionIds[position]);
			// Offline, the count shows "?" even when a cached statistics row exists. Online
			// without a row it shows zero.
			if(NetworkUtil.isNetworkAvailable(context)){
				if(bean != null){
					comm_item.setText(bean.getComment_count() + "评论");
				}else{
					comm_item.setText("0评论");
				}
			}else{
				comm_item.setText("?评论");
			}
			QuestionInfoBean infoBean = ProjectApp.getDaoSessionTiKu(context).getQuestionInfoBeanDao().load(questionIds[position]);
			
			item_title.setText(infoBean.getNumber_number()+"."+infoBean.getTitle());
			// An empty requirement hides the line. Otherwise the text is trimmed and prefixed with
			// its label.
			if(infoBean.getRestore().equals("")){
				restore.setText("");
				restore.setVisibility(View.GONE);
			}else{
				restore.setText("答题要求: "+infoBean.getRestore().trim());
			}
			String options = infoBean.getOption();
			try {
				// Expects an array of objects holding "title" and "answer". Entry 0 adds
				// "1.<title>" to item_ll and a title-plus-explanation block to item_content.
				JSONArray array=new JSONArray(options);
				for (int i = 0; i < array.length(); i++) {
					View view_title = LayoutInflater.from(context).inflate(R.layout.item_ll_item, null);
					TextView item_tv=(TextView) view_title.findViewById(R.id.item_tv);
					item_tv.setText((i+1)+"."+array.getJSONObject(i).getString("title"));
					item_ll.addView(view_title);
					View typeView = LayoutInflater.from(context).inflate(R.layout.item_types, null);
					TextView item_t=(TextView) typeView.findViewById(R.id.item_t);
					TextView item_s=(TextView) typeView.findViewById(R.id.item_s);
					
					item_t.setText((i+1)+"."+array.getJSONObject(i).getString("title").trim());
					// The explanation passes through Html.fromHtml, so markup inside "answer" is
					// rendered rather than shown as text.
					item_s.setText(Html.fromHtml(
							"<font  color='#000000'>答案解析:  </font>" + array.optJSONObject(i).getString("answer").trim()));
					item_content.addView(typeView);
				}
				// The page is added to the container after its sub-items; when one does not parse, the
				// catch adds it with the sub-items before that one.
				container.addView(view);
				itemViews.put(position, view);
				return view;
			} catch (JSONException e) {
				e.printStackTrace();
				container.addView(view);
				itemViews.put(position, view);
			}
			

		
		}else{
			// Choice layout: title, option list, submit button, and statistics, difficulty and
			// answer sections that submitAnswer makes visible.
			view = LayoutInflater.from(context).inflate(R.layout.item_myviewpager, null);
			// 题
			TextView questiondetails_tv_childTitle = (TextView) view.findViewById(R.id.questiondetails_tv_childTitle);
			// 选项
			ListView questiondetails_listView = (ListView) view.findViewById(R.id.questiondetails_listView);
			// 提交答案
			Button questiondetails_btn_pushAnswer = (Button) view.findViewById(R.id.questiondetails_btn_pushAnswer);

			// 难易程度
			LinearLayout questiondetails_layout_diff = (LinearLayout)view.findViewById(R.id.questiondetails_layout_diff);
			// 统计
			TextView questiondetails_tv_statistics = (TextView) view.findViewById(R.id.questiondetails_tv_statistics);
			// 评论
			Button questiondetails_btn_commentNum = (Button) view.findViewById(R.id.questiondetails_btn_commentNum);
			// 标签
			LinearLayout layout_label=(LinearLayout) view.findViewById(R.id.layout_label);
			ImageView iv_add_lable = (ImageView) view.findViewById(R.id.iv_add_lable);
			//题 图片
			ImageView iv_title = (ImageView) view.findViewById(R.id.iv_title);
			//纠错
			view.findViewById(R.id.tv_correction).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, QuestionCorrectionActivity.class);
					intent.putExtra("question_id",questionIds[position] + "");
					context.startActivity(intent);
				}
			});
			// 评论按钮监听
			questiondetails_btn_commentNum.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, CommentListActivity.class);
					intent.putExtra("question_id", questionIds[position]);
					context.startActivity(intent);
				}
			});
			// Asks the host to handle labels for this page: what=3 with the position in arg1.
			iv_add_lable.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Message message=new Message();
					message.what=3;
					message.arg1=position;
					handler.sendMessage(message);
				}
			});

			// A missing statistics row leads to the "?" placeholders further down.
			QuestionDataStatisticsBean bean = ProjectApp
					.getDaoSession(context)
					.getQuestionDataStatisticsBeanDao()
					.load(questionIds[position]);
			if (bean != null) {
				String right_rate="0";
				Double  percent=0.00;
				// Overall correct rate in percent. For example, 30 right and 10 wrong gives
				// 3000/40 = 75.0. With no answers it stays 0.00 and the rate text stays "0".
				if((bean.getAll_right_count()+bean.getAll_wrong_count())>0){
					percent=(double)(100*bean.getAll_right_count())
						/(bean.getAll_right_count()+bean.getAll_wrong_count());
					 right_rate = NetworkUtil.formatDouble(percent);
				}
				questiondetails_btn_commentNum.setText(bean.getComment_count()
						+ "评论");
				// Braces mark the parts HighlightTextBuilder colours. The personal figures are
				// highlighted, and all figures are highlighted when nobody has answered yet.
				if((bean.getAll_right_count()+bean.getAll_wrong_count())>0){
					if((bean.getWrong_count()+bean.getRight_count())>0){
						String statis_text = "统计：全部考生作答" + (bean.getAll_right_count()+bean.getAll_wrong_count()) + "次,对"
								+ bean.getAll_right_count() + "次,正确率" + right_rate
								+ "%,本人作答{"
								+ (bean.getRight_count()+bean.getWrong_count()) + "}次,对{" + bean.getRight_count()
								+ "}次,正确率{" + NetworkUtil.formatDouble((double)(100*bean.getRight_count())/(bean.getRight_count()+bean.getWrong_count())) + "%}";
						// Red when the overall rate beats the user's own rate, green otherwise.
						// For example, overall 75 against 1 right of 2 (50) gives red.
						if(percent >(double)(100*bean.getRight_count())/(bean.getRight_count()+bean.getWrong_count())){
							questiondetails_tv_statistics.setText(
								HighlightTextBuilder.of(statis_text)
									.delimiters("{}")
									.highlightColor(0xFFE85353)// 高亮文本的颜色
									.normalColor(0xFF555555)// 普通显示样式文本的颜色
									.build());
						}else{
							questiondetails_tv_statistics.setText(
								HighlightTextBuilder.of(statis_text)
									.delimiters("{}")
									.highlightColor(0xFF5EAE06)// 高亮文本的颜色
									.normalColor(0xFF555555)// 普通显示样式文本的颜色
									.build());
						}
					}else{
						String statis_text = "统计：全部考生作答" + (bean.getAll_right_count()+bean.getAll_wrong_count()) + "次,对"
								+ bean.getAll_right_count() + "次,正确率" + right_rate
								+ "%,本人作答{0}次,对{0}次,正确率{0%}";
						questiondetails_tv_statistics.setText(
							HighlightTextBuilder.of(statis_text).delimiters("{}")
								.highlightColor(0xFFE85353).// 高亮文本的颜色
								normalColor(0xFF555555)// 普通显示样式文本的颜色
								.build());
					}
				}else{
					// No answers recorded at all, so every figure is a highlighted zero.
					String statis_text = "统计：全部考生作答{0}次,对{0}次,正确率{0}%,本人作答{0}次,对{0}次,正确率{0%}";
					questiondetails_tv_statistics.setText(
						HighlightTextBuilder.of(statis_text).delimiters("{}")
							.highlightColor(0xFFE85353).// 高亮文本的颜色
							normalColor(0xFF555555)// 普通显示样式文本的颜色
							.build());
				}

                // Cleared first so that a rebuilt page does not stack a second label and star row.
                questiondetails_layout_diff.removeAllViews();
                TextView textView = new TextView(context);
                textView.setTextSize(12);
                textView.setTextColor(context.getResources().getColor(R.color.gray_font));
                textView.setText("难度：");
                LinearLayout.LayoutParams paramviews=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                paramviews.rightMargin=10;
                textView.setLayoutParams(paramviews);
                questiondetails_layout_diff.addView(textView);
                // Fewer correct answers overall means more yellow stars out of five. A rate of 75
                // falls under ">60" and lights 3 stars. A rate of 0, including no answers, lights
                // 5.
                int  startima=1;
                if(percent>95.0){
                    startima=1;
                }else if(percent>80.0){
                    startima=2;
                }else if(percent>60.0){
                    startima=3;
                }else if(percent>30){
                    startima=4;
                }else{
                    startima=5;
                }
                for(int i=0;i<5;i++) {
                     ImageView img=new ImageView(context);
                     if(i<startima){
                        img.setBackgroundResource(R.drawable.icon_star_yellow);
                     }else{
                         img.setBackgroundResource(R.drawable.icon_star_gary);
                     }
                    questiondetails_layout_diff.addView(img);
                }

				//标签
				layout_label.removeAllViews();
				LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			} else {
				// No statistics row, so the figures and difficulty are shown as "?". The comment
				// count reads zero only when online.
				if (NetworkUtil.isNetworkAvailable(context)) {
					questiondetails_btn_commentNum.setText("0评论");
				} else {
					questiondetails_btn_commentNum.setText("?评论");
				}

				// 统计

				questiondetails_tv_statistics.setText("统计：全部考生正确率?%,本人作答?次,对?次,正确率?%");
				// 难易程度
                questiondetails_layout_diff.removeAllViews();
                TextView textView = new TextView(context);
                textView.setTextSize(12);
                textView.setTextColor(context.getResources().getColor(R.color.gray_font));
                textView.setText("难度：?");
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                params.rightMargin=10;
                textView.setLayoutParams(params);
                questiondetails_layout_diff.addView(textView);
			}



			long questionId = questionIds[position];
			QuestionInfoBean counBean=new QuestionInfoBean();
			counBean =ProjectApp.getDaoSessionTiKu(context).getQuestionInfoBeanDao().load(questionId);
			// Loaded only when an image address is present. It is cached in memory and on disk,
			// with no placeholder images.
			if(!TextUtils.isEmpty(counBean.getTitle_img())){
				DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(null)
						.showImageForEmptyUri(null).showImageOnFail(null).cacheInMemory(true).cacheOnDisc(true).build();
				ImageLoader.getInstance().displayImage(counBean.getTitle_img(), iv_title,displayImageOptions);
			}

			// Outside the year view, the type picks the suffix: "2" multiple choice, "3"
			// indefinite choice. Any other type leaves the title unset.
			if(pageType.equals("year")){
				questiondetails_tv_childTitle.setText(counBean.getNumber_number() + ". " + counBean.getTitle());
			} else {
				if (counBean.getType().equals("1")) {
					questiondetails_tv_childTitle.setText(counBean.getS_num()+ "." + counBean.getNumber() + " " + counBean.getTitle());
				} else if (counBean.getType().equals("2")) {
					questiondetails_tv_childTitle.setText(counBean.getS_num()+ "." + counBean.getNumber() + " " + counBean.getTitle() + "（多选）");
				} else if (counBean.getType().equals("3")) {
					questiondetails_tv_childTitle.setText(counBean.getS_num()+ "." + counBean.getNumber() + " " + counBean.getTitle() + "（不定项）");
				}
			}

			// 选项
			List<QuestionOptionBean> options = ProjectApp.getDaoSessionTiKu(context).getQuestionOptionBeanDao().queryBuilder()
					.where(QuestionOptionBeanDao.Properties.Question_id.eq(questionId)).list();
			
			// Replays a stored choice by setting type "1" on each chosen option. This must happen
			// before the isanswer marks and the submitAnswer call below.
			AnsweredQuestionBean answeredBean = ProjectApp.getDaoSession(context).getAnsweredQuestionBeanDao().load(questionIds[position]);
			if (answeredBean != null) {
				try {
					if(answeredBean.getAnswer().replace(",", "").trim()!=null){
						char[] answers = answeredBean.getAnswer().replace(",", "").trim().toCharArray();
					
						for (char c: answers) {
							// Both cases map to a list index: 'A' (65) and 'a' (97) both give 0.
							// An index beyond the list throws, and the empty catch stops the
							// remaining letters.
							if(c<97){
								options.get(c -65).setType("1");
							} else {
								options.get(c - 97).setType("1");
							}
						}
					}
				} catch (Exception e) {
				}
			}
			// The same options list is shared by the adapter and both listeners, so changes to its
			// types show after notifyDataSetChanged.
			OptionListAdapter optionAdapter = new OptionListAdapter(context, options);
			questiondetails_listView.setAdapter(optionAdapter);
			// 答案
			TextView questiondetails_tv_Answer = (TextView) view
					.findViewById(R.id.questiondetails_tv_Answer);
			// The stored answer is shown with its commas removed, e.g. "A,C" becomes "AC".
			questiondetails_tv_Answer.setText(Html.fromHtml(
					"<font  color='#E85353'>[正确答案]  </font>" + counBean.getAnswer().replace(",", "").trim()));

			// 考点还原
			String restore = counBean.getRestore();

			TextView questiondetails_tv_content_ques = (TextView) view.findViewById(R.id.questiondetails_tv_content_ques);
			questiondetails_tv_content_ques.setText(Html.fromHtml(
					"<font  color='#E85353'>[考点还原]  </font>" + restore));

			TextView questiondetails_tv_content = (TextView)view.findViewById(R.id.questiondetails_tv_contents);
			questiondetails_tv_content.setText(Html.fromHtml(
					"<font  color='#E85353'>[答案解析]  </font>" + counBean.getExplain()));

			// Marks each correct option with isanswer "1", using the same letter-to-index mapping.
			// submitAnswer grades against these marks.
			try {
				
				char[] answers = counBean.getAnswer().replace(",", "").trim().toCharArray();
			
				for (char c : answers) {
					if(c<97){
						options.get(c -65).setIsanswer("1");
					} else {
						options.get(c - 97).setIsanswer("1");
					}
				}
			} catch (Exception e) {
				
			}


			// The option listener gets the submit button, not the page: it uses the button's
			// visibility to decide whether choices may still change.
			questiondetails_btn_pushAnswer.setOnClickListener(new SubmitClickListener(position, counBean, options, optionAdapter, view));
			questiondetails_listView.setOnItemClickListener(new OptionItemClickListener(position, counBean, options, optionAdapter, questiondetails_btn_pushAnswer));
			
			// A page for an already answered question is graded and revealed without saving again
			// (isSubmit false).
			if (answeredBean != null) {
				submitAnswer(position, counBean, options, optionAdapter,view, false);
			}
			
			
			// Only this branch reaches the container at its end. The U4 branch has already
			// attached its view, and both fall through to the shared return.
			container.addView(view);
			itemViews.put(position, view);
		}
		
	


		return view;
	}

	/**
	 * 提交点击
	 */
	public class SubmitClickListener implements OnClickListener {
		private QuestionInfoBean counBean;
		private int position;
		private OptionListAdapter optionAdapter;
		private List<QuestionOptionBean> options;
		private View view;

		public SubmitClickListener(int position, QuestionInfoBean counBean, List<QuestionOptionBean> options,
				OptionListAdapter optionAdapter, View view) {
			super();
			this.counBean = counBean;
			this.position = position;
			this.optionAdapter = optionAdapter;
			this.options = options;
			this.view = view;
		}

		/**
		 * Grades with saving enabled. An empty choice only shows a prompt and keeps the page
		 * unrevealed.
		 */
		@Override
		public void onClick(View btn) {
			submitAnswer(position, counBean, options, optionAdapter, view, true);
			
		}
	}

	/**
	 * 选项单击
	 */
	public class OptionItemClickListener implements OnItemClickListener {

		private QuestionInfoBean counBean;
		private int position;
		private OptionListAdapter optionAdapter;
		private List<QuestionOptionBean> options;
		/**
		 * Holds the submit button passed in from instantiateItem.
		 */
		private View view;

		public OptionItemClickListener(int position, QuestionInfoBean counBean, List<QuestionOptionBean> options,
				OptionListAdapter optionAdapter, View view) {
			super();
			this.counBean = counBean;
			this.position = position;
			this.optionAdapter = optionAdapter;
			this.options = options;
			this.view = view;
		}

		/**
		 * Changes a choice only while the submit button is visible. submitAnswer hides it, so a
		 * graded page ignores taps.
		 */
		@Override
		public void onItemClick(AdapterView<?> option, View btn, int pos, long num) {
			if(view.getVisibility() == View.VISIBLE){
				// An answer string of two or more characters means several correct options, e.g.
				// "A,C" has length 3, and each tap toggles that option.
				if (counBean.getAnswer() != null && counBean.getAnswer().length() >= 2) {// 多选
					if (options.get(pos).getType() != null && !options.get(pos).getType().equals("0")) {// 选中-&gt;未选
						options.get(pos).setType("0");
					} else {// 未选-&gt;选中
						options.get(pos).setType("1");
					}
				} else {
					// Type "3" questions with a single-letter answer also toggle freely.
					if (counBean.getType().equals("3")) {// 判断是否是不定项选择题
						if (options.get(pos).getType() != null && !options.get(pos).getType().equals("0")) {// 选中-&gt;未选
							options.get(pos).setType("0");
						} else {// 未选-&gt;选中
							options.get(pos).setType("1");
						}
					} else {// 单选
						// Single choice: every option is cleared, then the tapped one is selected.
						for (QuestionOptionBean bean : options) {
							bean.setType("0");
						}
						options.get(pos).setType("1");
					}
				}
				optionAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Grades options by comparing type (the user's choice) with isanswer, rewriting type into
	 * result codes for the adapter. When isSubmit is true it also stores the outcome. It then
	 * hides the submit button and shows the answer sections.
	 */
	private void submitAnswer(int position, QuestionInfoBean counBean, List<QuestionOptionBean> options,
			OptionListAdapter optionAdapter, View view, boolean isSubmit) {
		String postAnswer = "";
		int i = 0;
		// Result codes: "0" not chosen and not correct, "2" chosen and correct (or an unchosen
		// single correct option), "3" chosen but wrong, "4" an unchosen correct option in a
		// multi-answer question.
		for (QuestionOptionBean bean : options) {
			String type = bean.getType();
			String option_answer = bean.getIsanswer();
			if (type == null || type.equals("") || type.equals("0")) {// 未选中
				if (option_answer == null || option_answer.equals("") || option_answer.equals("0")) {
					// 实际结果也是未选中
					bean.setType("0");
				} else {// 实际结果是选中
					if (counBean.getAnswer().length() < 2) {// 单选
						bean.setType("2");
					} else {// 多选
						bean.setType("4");
					}
				}
			} else {// 选中
				// Builds the chosen letters from list positions with a trailing comma. For
				// example, choosing indexes 0 and 2 gives "A,C,".
				postAnswer = postAnswer + (char) (i + 65) + ",";
				if (option_answer == null || option_answer.equals("") || option_answer.equals("0")) {// 实际结果是未选中，选择错误
					bean.setType("3");
				} else {// 实际结果是选中

					bean.setType("2");
				}
			}
			i++;
		}

		// Nothing chosen: the types are reset and the method returns before the page is revealed.
		// On a replay (isSubmit false) the page is revealed anyway.
		if (postAnswer.equals("") && isSubmit) {// 未选中
			Toast.makeText(context, "请选择答案", 500).show();
			for (QuestionOptionBean bean : options) {
				bean.setType("0");
			}
			return;
		}

		if (isSubmit) {
			String result = "0";
			// Compared without commas. "A,C," becomes "AC", which matches the answer "A,C" (also
			// "AC"), so result is "1".
			if (postAnswer.replace(",", "").trim().equals(counBean.getAnswer().replace(",", "").trim())) {// 答对
				result = "1";
				// A correct answer removes the question from the wrong list and stores this
				// position under "question_error_position".
				ProjectApp.getDaoSession(context).getWrongBeanDao().deleteByKey(counBean.getQuestion_id());
				SharedPrefs.putInt("question_error_position", position, context);
				EventBus.getDefault().post("SubjectQuestionClearn");
				EventBus.getDefault().post("YearQuestionClearn");
			} else {// 答错
				// A wrong answer adds the question to the wrong list, replacing any earlier entry
				// for the same id.
				WrongBean wrongBean = new WrongBean(counBean.getQuestion_id(), counBean.getChapter_parent_id(),
						counBean.getChapter_id(), counBean.getYear(), counBean.getS_num(),
						counBean.getNumber_number(), counBean.getUnit());
				ProjectApp.getDaoSession(context).getWrongBeanDao().insertOrReplace(wrongBean);
				EventBus.getDefault().post("SubjectQuestionClearn");
				EventBus.getDefault().post("YearQuestionClearn");
			}

			// 保存选择和结果
			AnsweredQuestionBean answeredBean = new AnsweredQuestionBean(counBean.getQuestion_id(),
					postAnswer.substring(0, postAnswer.length() - 1), counBean.getChapter_parent_id(),
					counBean.getChapter_id(), result, counBean.getAnswer(), counBean.getNumber(), counBean.getUnit(),
					counBean.getYear(), counBean.getNumber_number(), null);


			// The substring drops the trailing comma, so "A,C," is saved as "A,C". It runs only
			// after the empty-choice return, so the string is never empty here.
			ProjectApp.getDaoSession(context).getAnsweredQuestionBeanDao().insertOrReplace(answeredBean);
			// A second copy of the choice and result, keyed by question id, replacing any earlier
			// one.
			SubmitAnsweredQuestionBean submitBean = new SubmitAnsweredQuestionBean(counBean.getQuestion_id(),
					postAnswer.substring(0, postAnswer.length() - 1), result);

			ProjectApp.getDaoSession(context).getSubmitAnsweredQuestionBeanDao().insertOrReplace(submitBean);
			
			// what=4 carries the position in arg1 and the result string "1" or "0" in obj.
			if(statistics!=null&&statistics.size()>0){
				Message msg_int=new Message();
				msg_int.what=4;
				msg_int.arg1=position;
				msg_int.obj=result;
				handler.sendMessage(msg_int);
			}
			

			EventBus.getDefault().post("QuestionYearFragment");
			EventBus.getDefault().post("QuestionSubjectFragment");
		}
		// Redraws the options with their result codes, then swaps the submit button for the
		// difficulty, label, answer and statistics sections.
		optionAdapter.notifyDataSetChanged();
		view.findViewById(R.id.questiondetails_btn_pushAnswer).setVisibility(View.GONE);
		view.findViewById(R.id.questiondetails_layout_diff).setVisibility(View.VISIBLE);
		view.findViewById(R.id.hsv_lable).setVisibility(View.VISIBLE);
		view.findViewById(R.id.questiondetails_layout_answer).setVisibility(View.VISIBLE);
		view.findViewById(R.id.questiondetails_tv_statistics).setVisibility(View.VISIBLE);

	}

}

/*
 * Runs a practice exam paged one question at a time in a ViewPager, and keeps a list of the
 * questions the user answered wrong. The question set comes from the JSON string cached under
 * "json_sub_data", or from the network when that cache is empty; the network path also writes the
 * cache. The user's answer records come from the "submitanswer" map list, fetched and stored only
 * when it is empty. Both lists are matched by exam_topic_id to fill wrongQuestions and
 * wrongNumbers. The answer-sheet dialog then uses those lists to jump to any question or to any
 * wrong one.
 */
package com.callatra.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvelio.sifakaoshi.R;
import com.callatra.adapter.LabelAdapter2;
import com.callatra.adapter.QuestGridAdapter;
import com.callatra.adapter.SubQuestionCheshiAdapter;
import com.callatra.bean.QuestBean;
import com.callatra.http.HttpHelper;
import com.callatra.interfaceclass.ItemClickListener;
import com.callatra.prefs.SharedPrefs;
import com.callatra.utils.LogUtil;
import com.callatra.widget.ViewPagerCompat;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubCheShiDaActivity extends BaseActivity {
	private SubQuestionCheshiAdapter adapter;

	
	static int currentMode = 0;
	private LinearLayout actionBarLayout;
	ViewPagerCompat questionPager;
	TextView sectionTitleView;
	TextView pageCounter;
	TextView timeView;
	List<QuestBean> questions;
	TextView onlineCountView;
	LinearLayout bookLayout;
	LinearLayout handInLayout, layoutTwo, layoutOne;
	Timer timer;
	TimerTask timerTask;
	TextView hintView;
	/**
	 * Stays null until a question set has been parsed; showAnswerSheet uses that null to know the
	 * data is not ready.
	 */
	List<QuestBean> wrongQuestions;
	/**
	 * Each record has the keys exam_topic_id, right_answer, user_answer, is_right and location,
	 * all as strings, filled by loadAnswerRecords.
	 */
	List<Map<String, String>> answerRecords;
	double scoreValue;
	UMSocialService socialService = UMServiceFactory
			.getUMSocialService("com.callatra");
	List<SHARE_MEDIA> shareItems = new ArrayList<SHARE_MEDIA>();
	int adapterMode = 1;
	long startTime = 0;
	long endTime = 0;
	/**
	 * Set to 0 while the answer sheet shows every question and 1 while it shows only wrong ones;
	 * it decides how a tapped grid index becomes a pager page.
	 */
	int wrongListMode = 0;
	/**
	 * Runs in step with wrongQuestions: entry k holds the 1-based position, as a string, of
	 * wrongQuestions.get(k) in the full question list.
	 */
	List<String> wrongNumbers = new ArrayList<String>();

	@Override
	public void initViews() {
	}

	@Override
	public void setLayout() {
		setSwipeBackEnable(false);
		setContentView(R.layout.activity_subceshiqusetion);
		sectionTitleView = (TextView) findViewById(R.id.questiondetails_tv_title_gufen);
		sectionTitleView.setVisibility(View.VISIBLE);
		sectionTitleView
				.setText("一A型题为单选题型，1-90题为普通A型题，每题1.5分，91-120题为病例A型题，每题2分。");

		questionPager = (ViewPagerCompat) findViewById(R.id.questiondetails_viewPager);
		actionBarLayout = (LinearLayout) findViewById(R.id.actionbar_ll);
		bookLayout = (LinearLayout) findViewById(R.id.line_tushu);
		actionBarLayout.setVisibility(View.VISIBLE);

		onlineCountView = (TextView) findViewById(R.id.zaixianrenshu);
		pageCounter = (TextView) findViewById(R.id.tishu);
		timeView = (TextView) findViewById(R.id.shijian);
		handInLayout = (LinearLayout) findViewById(R.id.line_jiaojuan);
		handInLayout.setVisibility(View.GONE);

		layoutOne = (LinearLayout) findViewById(R.id.l1);
		layoutTwo = (LinearLayout) findViewById(R.id.l2);
		layoutOne.setVisibility(View.GONE);
		layoutTwo.setVisibility(View.GONE);
		setTitleText(SharedPrefs.getString("exam_title",context));

		pageCounter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showAnswerSheet();
			}
		});
		bookLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showAnswerSheet();
			}
		});
		// Stored records are reused as they are; the server is asked only when the stored list is
		// empty.
		List<Map<String, String>> list = SharedPrefs.getMapList(context, "submitanswer");
		if(list.size()>0){
			
		}else{
			loadAnswerRecords();
		}
		// A cached response that is neither null nor empty is parsed locally, so the network call
		// is skipped after the first successful load.
		if (SharedPrefs.getString("json_sub_data",
				getApplicationContext()) != null
				&& !SharedPrefs.getString("json_sub_data",
						getApplicationContext()).equals("")) {
			loadCachedQuestions();

		} else {

			loadQuestions();
		}
	
		
		questionPager.setItemClickListener(new ItemClickListener() {

			@Override
			public void onItemClick(int residue) {
				LogUtil.log("当前页数",residue+"");
				// The pager reports 1 when the user pushes past the last page; 0 is ignored.
				if (residue == 0) {
				} else if (residue == 1) {
					showToast("已为最后一题");
				}
			}
		});
		questionPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// The position is 0-based, so page 0 of 180 questions reads "1/180".
				pageCounter.setText((arg0 + 1) + "" + "/" + questions.size());
				updateTitle(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	/**
	 * Fetches the question set for the exam_id passed in the intent extras, shows the loading view
	 * while the request runs, and builds the pager from the result.
	 */
	private void loadQuestions() {
		AjaxParams params = new AjaxParams();
		params.put("exam_id",
				getIntent().getExtras().getString("exam_id"));
		HttpHelper.request(getApplicationContext(), "http://exam.example:8023/index.php/test/topic/index", params,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {

						handleResult(t);
					}

					@Override
					public void onStart() {
						super.onStart();
						showLoading();
					}

					public void handleResult(String t) {
						super.onSuccess(t);
						JSONObject jObject;
						try {
							jObject = new JSONObject(t);
							// Only a code of "1" counts as success. The raw response is cached
							// whole, so later runs and SubFurrActivity can parse it again from
							// preferences.
							if (jObject.optString("code").equals("1")) {
								SharedPrefs.putString(
										"json_sub_data",
										new StringBuilder(String.valueOf(t))
												.toString(),
										getApplicationContext());
								questions = new Gson().fromJson(jObject.optString("data"),new TypeToken<List<QuestBean>>(){}.getType());

								pageCounter.setText("1" + "/" + questions.size());
								LogUtil.log("asasdsdfdsf", questions.size()+"");
								answerRecords = SharedPrefs.getMapList(context, "submitanswer");
								wrongQuestions = new ArrayList<QuestBean>();
								// collect the wrongly answered questions and their 1-based numbers
								for (int i = 0; i < questions.size(); i++) {
									for(int j = 0;j<answerRecords.size();j++){
										// A question counts as wrong when some record has the same
										// exam_topic_id and an is_right of "0". A question with
										// several such records is added once per record.
										if(questions.get(i).getExam_topic_id().equals(answerRecords.get(j).get("exam_topic_id"))&&answerRecords.get(j).get("is_right").equals("0")){
												wrongQuestions.add(questions.get(i));
												wrongNumbers.add(i+1+"");
										}
									}
								}
								
								adapter = new SubQuestionCheshiAdapter(context,
										questions,adapterMode);
								questionPager.setAdapter(adapter);
								questionPager.setOffscreenPageLimit(0);
							} else {
								// On a non-success code the server's message is shown and the
								// pager is left without an adapter.
								showToast(jObject.optString("message"));
							}
						} catch (Exception e) {
							// Any exception in parsing, including missing data, ends here. Loading
							// is still hidden below because that call follows both branches.
							showToast("加载失败");
						}
						hideLoading();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// A failed request only closes the loading view; questions stays null, so
						// the answer sheet will not open.
						super.onFailure(t, errorNo, strMsg);
						hideLoading();
					}
				});
	}
	
	/**
	 * The position is 0-based and is compared against 1-based question ranges. For example,
	 * position 95 is question 96, which fails < 90 and passes < 120, so it shows the A-type text.
	 * Position 130 shows the B-type text and 150 or more shows the X-type text.
	 */
	private void updateTitle(int position){
		if(position<90){
			sectionTitleView
			.setText("一A型题为单选题型，1-90题为普通A型题，每题1.5分，91-120题为病例A型题，每题2分。");
		}else if(position<120){
			sectionTitleView
			.setText("一A型题为单选题型，1-90题为普通A型题，每题1.5分，91-120题为病例A型题，每题2分。");
		
		}else if(position<150){
			sectionTitleView
			.setText("二、 B型题为单选题型，121-150题为B型题，每题1.5分。");
		
		}else{
			sectionTitleView
			.setText("三、 X型题为多选题型，151-180题为X型题，每题2分。");
			
		}
	}

	@Override
	public void onEventMainThread(String msg) {

	}

	@Override
	public void initListeners() {
		
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
	

	
	/**
	 * Opens a full-screen dialog with a grid of all questions, a button that swaps the grid to the
	 * wrong ones, and a tally of right, wrong and unanswered. Tapping a cell closes the dialog and
	 * moves the pager to that question.
	 */
	public void showAnswerSheet() {
		// the questions and the wrong ones are not loaded yet, or failed to load
		if (wrongQuestions == null) {
			return;
		}
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.getWindow().setAttributes(lp);
		// The content view is set after show(), because the dialog window is only usable once the
		// dialog is showing.
		dialog.getWindow().setContentView(R.layout.activity_questlist);
		final GridView gridView = (GridView) dialog
				.findViewById(R.id.gridView1);
		TextView zuoguo = (TextView) dialog.findViewById(R.id.zuoguode);
		TextView resume = (TextView) dialog.findViewById(R.id.xiaoshi);
		TextView error = (TextView) dialog.findViewById(R.id.xuanze);
		error.setVisibility(View.VISIBLE);
		error.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View arg0) {
				gridView.setAdapter(new LabelAdapter2(context, wrongQuestions,wrongNumbers));
				wrongListMode = 1;
				
			}
		});
		resume.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				wrongListMode = 0;
			}
		});
		List<Map<String, String>> list = SharedPrefs.getMapList(context, "submitanswer");
		// The tally treats every stored record that is not wrong as right. For example, 10 records
		// with 3 wrong and 180 questions gives 7 right, 3 wrong and 170 unanswered.
		String combine = "答对"+" <font color='#79C229'>"+(list.size()-wrongQuestions.size())+"</font>"+" 答错"+" <font color='#E85353'>"+wrongQuestions.size()+"</font>"+" 未答"+(questions.size()-list.size());
		
		zuoguo.setText(Html.fromHtml(combine));
		LogUtil.log("9:44", questions.size()+"");
		// Every open starts on the full grid, so its cell index equals the pager index.
		gridView.setAdapter(new QuestGridAdapter(context, questions,1));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				dialog.dismiss();
				// In wrong-list mode the cell index points into wrongNumbers. For example, cell 0
				// holding "5" moves the pager to page 4.
				if(wrongListMode==1){
					questionPager.setCurrentItem(Integer.parseInt(wrongNumbers.get(arg2))-1, false);
				}else{
					questionPager.setCurrentItem(arg2, false);
				}
				
			}
		});
		// Closing the dialog by any route returns the mode to 0, so a stale wrong-list mapping is
		// not carried into the next open.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				wrongListMode = 0;
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
	}
	/**
	 * Fetches this user's answer records for the exam, authenticated with the stored user_id and
	 * token, and replaces the "submitanswer" list. It never shows a loading view or an error.
	 */
	private void loadAnswerRecords() {
		
		final List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		AjaxParams params = new AjaxParams();
		params.put("user_id", SharedPrefs.getString("user_id", context));
		params.put("exam_id",
				getIntent().getExtras().getString("exam_id"));
		params.put("token", SharedPrefs.getString("token", context));
		HttpHelper.request(context, "http://exam.example:8023/index.php/test/user/answer_list", params,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						
						handleResult(t);
					}

					@Override
					public void onStart() {
						super.onStart();
						
					}

					public void handleResult(String t) {
						super.onSuccess(t);
						LogUtil.log("题库list", new StringBuilder(String.valueOf(t))
						.toString());
						JSONObject jObject;
						try {
							jObject = new JSONObject(t);
							if (jObject.optString("code").equals("1")) {
								// optString fills in an empty string for any missing field, so
								// every map always holds all five keys.
								JSONArray array = new JSONArray(jObject.optString("data"));
								for(int i = 0; i<array.length();i++){
									JSONObject jsonObject = array.getJSONObject(i);
									Map<String, String> map = new HashMap<String, String>();
									map.put("exam_topic_id", jsonObject.optString("exam_topic_id"));
									map.put("right_answer", jsonObject.optString("right_answer"));
									map.put("user_answer", jsonObject.optString("user_answer"));
									map.put("is_right", jsonObject.optString("is_right"));
									map.put("location", jsonObject.optString("location"));
									list.add(map);
								}
								LogUtil.log("size", list.size()+"qwe");
								SharedPrefs.putMapList(context, "submitanswer", list);
								// answers that came after the questions: build the wrong list again
								if (questions != null) {
									// If the questions were parsed before this reply arrived, they
									// are parsed again from the cache so the wrong list reflects
									// the new records. If they have not arrived yet, their own
									// parse reads the stored records.
									loadCachedQuestions();
								}
								
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}
	/**
	 * Parses the cached question JSON and rebuilds the pager and the wrong list from it together
	 * with the stored records. Both setLayout and the answer-records callback call it.
	 */
	public void loadCachedQuestions() {

		String str = SharedPrefs.getString("json_sub_data",
				getApplicationContext());
		LogUtil.log("12ewqwe", str);
		try {
			JSONObject jObject = new JSONObject(str);
			questions = new Gson().fromJson(jObject.optString("data"),new TypeToken<List<QuestBean>>(){}.getType());

			pageCounter.setText("1" + "/" + questions.size());
			LogUtil.log("asasdsdfdsf", questions.size()+"");
			answerRecords = SharedPrefs.getMapList(context, "submitanswer");
			wrongQuestions = new ArrayList<QuestBean>();
			// Clearing it here keeps a second call from adding the same numbers after the ones
			// left by the first.
			wrongNumbers = new ArrayList<String>();
			for (int i = 0; i < questions.size(); i++) {
				for(int j = 0;j<answerRecords.size();j++){
					if(questions.get(i).getExam_topic_id().equals(answerRecords.get(j).get("exam_topic_id"))&&answerRecords.get(j).get("is_right").equals("0")){
							wrongQuestions.add(questions.get(i));
							wrongNumbers.add(i+1+"");
					}
				}
			}
			
			adapter = new SubQuestionCheshiAdapter(context,
					questions,adapterMode);
			questionPager.setAdapter(adapter);
			questionPager.setOffscreenPageLimit(0);

		} catch (Exception e) {
			// Any exception, from bad or missing cached JSON or a missing field, leaves the
			// previous questions and adapter in place.
			showToast("加载失败");
		}
	}
}

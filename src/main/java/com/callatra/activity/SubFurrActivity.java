/*
 * Replays only the questions the user got wrong, from data another screen has already cached. No
 * network call is made. The full question set is parsed from the "json_sub_data" preference and
 * matched against the "submitanswer" records by exam_topic_id. The result fills wrongQuestions and
 * a matching list of their 1-based numbers in the full set. The pager, the page counter, the
 * section header and the answer-sheet grid all index into those two lists.
 */
package com.callatra.activity;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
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
import com.callatra.adapter.MyFurrAdapter;
import com.callatra.bean.QuestBean;
import com.callatra.interfaceclass.ItemClickListener;
import com.callatra.prefs.SharedPrefs;
import com.callatra.utils.LogUtil;
import com.callatra.widget.ViewPagerCompat;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class SubFurrActivity extends BaseActivity{
	private MyFurrAdapter adapter;

	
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
	List<QuestBean> wrongQuestions;
	double scoreValue;
	UMSocialService socialService = UMServiceFactory
			.getUMSocialService("com.callatra");
	List<SHARE_MEDIA> shareItems = new ArrayList<SHARE_MEDIA>();
	int adapterMode = 1;
	long startTime = 0;
	long endTime = 0;
	/**
	 * Runs in step with wrongQuestions: entry k is the 1-based position, as a string, of
	 * wrongQuestions.get(k) in the full question set; updateTitle depends on it.
	 */
	List<String> wrongNumbers = new ArrayList<String>();


	@Override
	public void setLayout() {
		setSwipeBackEnable(false);
		setContentView(R.layout.activity_subceshiqusetion);
		sectionTitleView = (TextView) findViewById(R.id.questiondetails_tv_title_gufen);
		sectionTitleView.setVisibility(View.VISIBLE);
		

		layoutOne = (LinearLayout) findViewById(R.id.l1);
		layoutTwo = (LinearLayout) findViewById(R.id.l2);
		layoutOne.setVisibility(View.GONE);
		layoutTwo.setVisibility(View.GONE);
		setTitleText(SharedPrefs.getString("exam_title",context));
		
		questionPager = (ViewPagerCompat) findViewById(R.id.questiondetails_viewPager);
		actionBarLayout = (LinearLayout) findViewById(R.id.actionbar_ll);
		bookLayout = (LinearLayout) findViewById(R.id.line_tushu);
		actionBarLayout.setVisibility(View.VISIBLE);

		onlineCountView = (TextView) findViewById(R.id.zaixianrenshu);
		pageCounter = (TextView) findViewById(R.id.tishu);
		timeView = (TextView) findViewById(R.id.shijian);
		handInLayout = (LinearLayout) findViewById(R.id.line_jiaojuan);
		handInLayout.setVisibility(View.GONE);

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
		List<Map<String, String>> list = SharedPrefs.getMapList(context, "submitanswer");
		if(list.size()>0){
			
		}else{
			// With no stored records there can be no wrong questions, so the button that opens the
			// answer sheet is hidden.
			bookLayout.setVisibility(View.GONE);
		}
		loadWrongQuestions();
		questionPager.setItemClickListener(new ItemClickListener() {

			@Override
			public void onItemClick(int residue) {
				LogUtil.log("当前页数",residue+"");
				if (residue == 0) {
				} else if (residue == 1) {
					showToast("已为最后一题");
				}
			}
		});
		questionPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Both the counter and the header follow the wrong list, not the full set. For
				// example, page 0 of 3 wrong questions reads "1/3".
				pageCounter.setText((arg0 + 1) + "" + "/" + wrongQuestions.size());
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
	 * Picks the header from the question's real number, not from the pager position. For example,
	 * if wrongNumbers.get(position) is "95", it fails <= 90 and passes <= 120, so the A-type text
	 * is shown.
	 */
	private void updateTitle(int position){
		if(Integer.parseInt(wrongNumbers.get(position))<=90){
			sectionTitleView
			.setText("一A型题为单选题型，1-90题为普通A型题，每题1.5分，91-120题为病例A型题，每题2分。");
		}else if(Integer.parseInt(wrongNumbers.get(position))<=120){
			sectionTitleView
			.setText("一A型题为单选题型，1-90题为普通A型题，每题1.5分，91-120题为病例A型题，每题2分。");
		
		}else if(Integer.parseInt(wrongNumbers.get(position))<=150){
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

	@Override
	public void initViews() {
		
	}
	
	/**
	 * Opens a full-screen grid of the wrong questions only, labelled with their original numbers.
	 * Tapping a cell jumps the pager to that question.
	 */
	public void showAnswerSheet() {
		// the stored exam data was missing or could not be read
		if (wrongQuestions == null) {
			return;
		}
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setContentView(R.layout.activity_questlist);
		final GridView gridView = (GridView) dialog
				.findViewById(R.id.gridView1);
		TextView zuoguo = (TextView) dialog.findViewById(R.id.zuoguode);
		TextView resume = (TextView) dialog.findViewById(R.id.xiaoshi);
		resume.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		List<Map<String, String>> list = SharedPrefs.getMapList(context, "submitanswer");
		// Both sides of the slash show the wrong count, so 3 wrong questions read "3/3". The
		// records list read above is not used here.
		String combine = (wrongQuestions.size()+"")+"/"+(wrongQuestions.size()+"")+"";
		
		zuoguo.setText(combine);
		LogUtil.log("9:44", wrongQuestions.size()+"");
		gridView.setAdapter(new LabelAdapter2(context, wrongQuestions,wrongNumbers));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				dialog.dismiss();
				// The grid and the pager adapter are built from the same wrongQuestions list, so a
				// cell index is also a page index and needs no mapping.
				questionPager.setCurrentItem(arg2, false);
			}
		});
		// Touches outside the dialog do not close it, but the back key does.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
	}

	/**
	 * Builds the wrong list, the header and the pager in one pass. It is called once from
	 * setLayout, after the views it writes to have been found.
	 */
	public void loadWrongQuestions() {

		String str = SharedPrefs.getString("json_sub_data",
				getApplicationContext());
		LogUtil.log("12ewqwe", str);
		try {
			JSONObject jObject = new JSONObject(str);
			questions = new Gson().fromJson(jObject.optString("data"),new TypeToken<List<QuestBean>>(){}.getType());
			
			List<Map<String, String>> list = SharedPrefs.getMapList(context, "submitanswer");
			wrongQuestions = new ArrayList<QuestBean>();
			// collect the wrongly answered questions and their 1-based numbers
			for (int i = 0; i < questions.size(); i++) {
				for(int j = 0;j<list.size();j++){
					if(questions.get(i).getExam_topic_id().equals(list.get(j).get("exam_topic_id"))&&list.get(j).get("is_right").equals("0")){
							wrongQuestions.add(questions.get(i));
							wrongNumbers.add(i+1+"");
					}
				}
			}
			// updateTitle(0) reads wrongNumbers.get(0), so it is only called when there is at
			// least one wrong question. Otherwise the first section's text is set directly.
			if (wrongNumbers.size() > 0) {
				updateTitle(0);
			} else {
				sectionTitleView.setText("一A型题为单选题型，1-90题为普通A型题，每题1.5分，91-120题为病例A型题，每题2分。");
			}
			// An empty wrong list gives "1/0".
			pageCounter.setText("1" + "/" + wrongQuestions.size());
			adapter = new MyFurrAdapter(context,
					wrongQuestions,wrongNumbers);
			questionPager.setAdapter(adapter);
			questionPager.setOffscreenPageLimit(0);

		} catch (Exception e) {
			// Any exception, such as missing cached JSON, leaves wrongQuestions null or partly
			// filled. When it is null, showAnswerSheet returns early.
			showToast("加载失败");
		}
	}

}

/*
 * Shows past exam papers as an expandable list, where each group is a year and each child is a
 * paper (unit) of that year; tapping a child opens the questions stored for that year and unit.
 * onCreateView builds the views, then LoadYearTask reads the year and unit lists from shared
 * preferences, counts each year's questions in the local question database and fills yearList,
 * which showYears hands to YearListAdapter. A header row opens the error, collection and note
 * lists, a search box opens the search screen, and a share button posts preset content through the
 * social service held by HomePageActivity. Most actions first require checkLogin() to pass.
 */
package com.callatra.fragment;

import de.greenrobot.event.EventBus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ralvelio.sifakaoshi.R;
import com.callatra.ProjectApp;
import com.callatra.activity.HomePageActivity;
import com.callatra.activity.SearchQuestionActivity;
import com.callatra.activity.YearFWNActivity;
import com.callatra.activity.YearQuestionListActivity;
import com.callatra.adapter.YearListAdapter;
import com.callatra.bean.QuestionInfoBean;
import com.callatra.bean.QuestionInfoBeanDao;
import com.callatra.bean.oneTitleDb;
import com.callatra.bean.twoTitleDb;
import com.callatra.interfaceclass.ItemClickListener;
import com.callatra.prefs.SharedPrefs;
import com.callatra.utils.LogUtil;
import com.callatra.utils.NetworkUtil;
import com.callatra.util.ShareConfig;
import com.callatra.widget.ShareDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionYearNewFragment extends BaseFragment {
	private EditText edSearch;
	private ExpandableListView elvSubject;
	private TextView tvError,tvCollect,tvNote;
	private YearListAdapter yearAdapter;
	/**
	 * Platforms offered in the share dialog. The dialog's item position is used directly as an
	 * index into this list, so the order set in initShareTargets decides which platform each item
	 * posts to.
	 */
	List<SHARE_MEDIA> shareTargets=new ArrayList<SHARE_MEDIA>();
	/**
	 * Group currently left expanded. It starts at 0, so the first expansion of any other group
	 * also collapses group 0.
	 */
	private int lastExpandedGroup=0;
	/**
	 * Filled on the background thread by loadYears, then read on the main thread by showYears and
	 * by the child click listener, which index it by group position.
	 */
	public ArrayList<oneTitleDb> yearList;
	/**
	 * Unit rows last read in loadYears; each map's "id" key becomes the unit code and its "title"
	 * key becomes the label.
	 */
	public List<Map<String, String>> unitList;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//umeng分享
		setupShareContent();
		//分享目标列表
		initShareTargets();
	}
	/**
	 * Builds four default papers with ids U1 to U4, stores them under "unitlist" and returns the
	 * same list. loadYears calls this only when the stored list is empty, so after the first write
	 * the saved list is read back instead.
	 */
	public   List<Map<String,String>> saveDefaultUnits(){
		List<Map<String,String>> maps=new ArrayList<Map<String,String>>();
		Map<String, String> j0=new HashMap<String, String>();
		j0.put("id","U1");
		j0.put("title","试卷一");
		maps.add(j0);
		Map<String, String> j1=new HashMap<String, String>();
		j1.put("id", "U2");
		j1.put("title", "试卷二");
		maps.add(j1);
		Map<String, String> j2=new HashMap<String, String>();
		j2.put("id", "U3");
		j2.put("title", "试卷三");
		maps.add(j2);
		Map<String, String> j3=new HashMap<String, String>();
		j3.put("id","U4");
		j3.put("title", "试卷四");
		maps.add(j3);
		SharedPrefs.putMapList(getActivity(), "unitlist", maps);
		return maps;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Registers with EventBus each time the view is created; this is how onEventMainThread
		// receives refresh requests.
		EventBus.getDefault().register(this);
		View view=inflater.inflate(R.layout.fragment_question_subject, container,false);
		initViews(view);
		return view;
	}

	@SuppressLint("NewApi") private void initViews(View view) {
		view.findViewById(R.id.iv_share).setOnClickListener(clickListener);
		View viewTop= LayoutInflater.from(getActivity()).inflate(R.layout.fragment_question_top, null);
		edSearch= (EditText) view.findViewById(R.id.ed_search);
		edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is handled. Returning true consumes it, while
				// returning false leaves other actions to their default behavior.
				if(actionId==EditorInfo.IME_ACTION_SEARCH){
					InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow( v.getApplicationWindowToken() , 0);
					}
					// An empty query opens nothing, but the keyboard is still hidden and the
					// action is still consumed.
					if(!edSearch.getText().toString().equals("")){
						if(checkLogin()){//判断用户是否已登陆
							Intent intent=new Intent(getActivity(), SearchQuestionActivity.class);
							intent.putExtra("content", edSearch.getText().toString());
							startActivity(intent);
						}
					}

					return true;
				}
				return false;
			}
		});
		elvSubject= (ExpandableListView) view.findViewById(R.id.elv_subject);
		tvError= (TextView) viewTop.findViewById(R.id.tv_error);
		tvCollect= (TextView) viewTop.findViewById(R.id.tv_collect);
		tvNote= (TextView) viewTop.findViewById(R.id.tv_note);
		tvError.setOnClickListener(clickListener);
		tvCollect.setOnClickListener(clickListener);
		tvNote.setOnClickListener(clickListener);

		// The header is added here, before showYears sets the adapter once the task finishes.
		// Older ListView versions require headers to be added before setAdapter.
		elvSubject.addHeaderView(viewTop);
		elvSubject.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

				// Example: tapping the second child of the "2014" group queries questions with
				// year "2014" and unit "U2", sorted by their number field. Their ids are then
				// passed to YearQuestionListActivity.
				if(checkLogin()){
					List<QuestionInfoBean> questions = ProjectApp.getDaoSessionTiKu(getActivity()).getQuestionInfoBeanDao().queryBuilder().where(QuestionInfoBeanDao.Properties.Year.eq(yearList.get(groupPosition)
							.getChapters().get(childPosition).getYear()), QuestionInfoBeanDao.Properties.Unit.eq(yearList.get(groupPosition)
							.getChapters().get(childPosition).getUnit())).orderAsc(QuestionInfoBeanDao.Properties.Number_number).list();
					long[] ids = new long[questions.size()];
					// When no question matches, true is returned, so the click is consumed and
					// nothing opens. When login fails, false is returned instead.
					if(ids.length>=1){
						for(int i=0; i<ids.length; i++){
							ids[i]= questions.get(i).getQuestion_id();
						}
						Intent intent=new Intent(getActivity(),YearQuestionListActivity.class);
						intent.putExtra("list", ids);
						intent.putExtra("year", yearList.get(groupPosition).getChapters().get(childPosition).getYear());
						intent.putExtra("title", yearList.get(groupPosition).getChapters().get(childPosition).getYear());
						intent.putExtra("unit", yearList.get(groupPosition).getChapters().get(childPosition).getUnit());
						intent.putExtra("unit_txt", yearList.get(groupPosition).getChapters().get(childPosition).getUnit_txt());
						getActivity().startActivity(intent);
						return false;
					}
					return true;
				}
				return false;
			}
		});
		elvSubject.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// During a fast double tap this returns true, which consumes the group click so
				// the group neither expands nor collapses. Otherwise the default toggle runs.
				return NetworkUtil.isFastDoubleClick();
			}
		});
		elvSubject.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Keeps only the newest expanded group open. Expanding group 3 while group 0 is
				// open collapses 0 and records 3; expanding the recorded group again changes
				// nothing here.
				if (lastExpandedGroup != groupPosition) {
					elvSubject.collapseGroup(lastExpandedGroup);
					lastExpandedGroup = groupPosition;
				}
			}
		});
		// Loading starts as soon as the views exist. The empty Integer array matches the cast in
		// doInBackground.
		new LoadYearTask().execute(new Integer[0]);
	}

	/**
	 * Shared by the share icon and the three header entries. The fast-double-click check drops
	 * repeated taps, and each branch acts only after checkLogin() passes.
	 */
	View.OnClickListener clickListener=new View.OnClickListener() {
		@SuppressLint("NewApi") @Override
		public void onClick(View v) {
			if(!NetworkUtil.isFastDoubleClick()){
				Intent intent=new Intent();
				switch (v.getId()) {
					case R.id.iv_share://分享
						if(checkLogin()){
							// Re-registers the handlers and share content on the shared service
							// right before the dialog opens.
							setupShareContent();
							showShareDialog();
						}
						break;
					case R.id.tv_error://错题
						if(checkLogin()){
							// The three header entries open the same screen and differ only in the
							// "type" extra: "error", "collect" or "note".
							intent.setClass(getActivity(), YearFWNActivity.class);
							intent.putExtra("type","error");
							startActivity(intent);
						}
						break;
					case R.id.tv_collect://收藏
						if(checkLogin()){
							intent.setClass(getActivity(), YearFWNActivity.class);
							intent.putExtra("type","collect");
							startActivity(intent);
						}
						break;
					case R.id.tv_note: //笔记
						if(checkLogin()){
							intent.setClass(getActivity(), YearFWNActivity.class);
							intent.putExtra("type","note");
							startActivity(intent);
						}
						break;

					default:
						break;
				}
			}
		}
	};
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * EventBus calls this on the main thread for every posted String. Only the
	 * "QuestionYearFragment" message redraws the list from yearList as it currently stands.
	 */
	@SuppressLint("NewApi") public void onEventMainThread(String string){
		if (string.equals("QuestionYearFragment")){
			yearAdapter.notifyDataSetChanged();
			LogUtil.e(className,"onEventMainThread");
		}

	}


	/**
	 * Registers a login handler and one share-content object per platform on
	 * HomePageActivity.shareService, all built from the same ShareConfig icon, URL, title and
	 * text. Runs from onCreate and again before each share dialog.
	 */
	@SuppressLint("NewApi")
	private void setupShareContent() {
		HomePageActivity.shareService.getConfig().a();
		String shareIcon=ShareConfig.shareIcon;
		String shareUrl=ShareConfig.shareUrl;
		String shareTitle=ShareConfig.shareTitle;
		String shareContent=ShareConfig.shareContent;

		UMImage image=new UMImage(getActivity(), shareIcon);//图标
		//微信分享
		com.umeng.socialize.weixin.controller.UMWXHandler wxHandler1 = new com.umeng.socialize.weixin.controller.UMWXHandler(getActivity(),"YOUR_WX_APP_ID","YOUR_WX_APP_SECRET");
		// This first WeChat handler is flagged for the moments feed; the second one, registered
		// near the end of this method, handles sharing to friends.
		wxHandler1.setToCircle(true);
		wxHandler1.addToSocialSDK();

		//微信朋友圈分享内容
		CircleShareContent wxCircleContent = new CircleShareContent();
		wxCircleContent.setTitle(shareTitle);
		wxCircleContent.setShareContent(shareContent);
		wxCircleContent.setShareImage(image);
		wxCircleContent.setTargetUrl(shareUrl);
		HomePageActivity.shareService.setShareMedia(wxCircleContent);

		//新浪微博分享
		com.umeng.socialize.sso.SinaSsoHandler sina2=new com.umeng.socialize.sso.SinaSsoHandler(getActivity());
		HomePageActivity.shareService.getConfig().setSsoHandler(sina2);
		sina2.c(true);
		sina2.addToSocialSDK();
		//分享内容
		SinaShareContent sinaContent=new SinaShareContent();
		sinaContent.setTitle(shareTitle);
		// The Sina text joins title, content and URL with no separator; for example, title "T",
		// content "C" and URL "U" give "TCU".
		sinaContent.setShareContent(shareTitle+shareContent+shareUrl);
		sinaContent.setShareImage(image);
		sinaContent.setTargetUrl(shareUrl);
		HomePageActivity.shareService.setShareMedia(sinaContent);

		//QQ空间分享
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(getActivity(),"YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
		//分享内容
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setTitle(shareTitle);
		qzone.setShareContent(shareContent);
		qzone.setShareImage(image);
		qzone.setTargetUrl(shareUrl);
		HomePageActivity.shareService.setShareMedia(qzone);

		//QQ分享
		com.umeng.socialize.sso.UMQQSsoHandler qqSsoHandler = new com.umeng.socialize.sso.UMQQSsoHandler(getActivity(),"YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		//分享内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(shareContent);
		qqShareContent.setShareImage(image);
		qqShareContent.setTitle(shareTitle);
		qqShareContent.setTargetUrl(shareUrl);
		HomePageActivity.shareService.setShareMedia(qqShareContent);

		//腾讯微博-qq
		TencentWBSsoHandler tencent = new TencentWBSsoHandler();
		HomePageActivity.shareService.getConfig().setSsoHandler(tencent);
		tencent.c(true);
		tencent.addToSocialSDK();
		//分享内容
		TencentWbShareContent twb = new TencentWbShareContent();
		twb.setTitle(shareTitle);
		// The Tencent Weibo text joins title and content the same way but leaves out the URL.
		twb.setShareContent(shareTitle + shareContent);
		twb.setShareImage(image);
		twb.setTargetUrl(shareUrl);
		HomePageActivity.shareService.setShareMedia(twb);

		//微信分享
		com.umeng.socialize.weixin.controller.UMWXHandler wxHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(getActivity(), "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
		wxHandler.addToSocialSDK();

		//微信好友分享内容
		WeiXinShareContent wxContent = new WeiXinShareContent();
		wxContent.setTitle(shareTitle);
		wxContent.setShareContent(shareContent);
		wxContent.setShareImage(image);
		wxContent.setTargetUrl(shareUrl);
		HomePageActivity.shareService.setShareMedia(wxContent);
	}

	/**
	 * Six platforms in a fixed order. This runs once from onCreate, so each platform appears once
	 * per fragment instance.
	 */
	private void initShareTargets() {
		shareTargets.add(SHARE_MEDIA.WEIXIN_CIRCLE);
		shareTargets.add(SHARE_MEDIA.SINA);
		shareTargets.add(SHARE_MEDIA.QQ);
		shareTargets.add(SHARE_MEDIA.QZONE);
		shareTargets.add(SHARE_MEDIA.TENCENT);
		shareTargets.add(SHARE_MEDIA.WEIXIN);
	}

	@SuppressLint("NewApi") private void showShareDialog() {
		new ShareDialog(getActivity(), new ItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// The position reported by the dialog picks the platform from shareTargets, so the
				// dialog's items must stay in the same order as that list.
				HomePageActivity.shareService.postShare(getActivity(), shareTargets.get(position), new OnSnsPostListener());
			}
		}).show();
	}
	/**
	 * Both callbacks are empty, so the start and result of a share are not reported to the user.
	 */
	class OnSnsPostListener implements SocializeListeners.SnsPostListener {
		@Override
		public void onStart() {}
		@Override
		public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity err) {}
	}

	/**
	 * Raw AsyncTask. onPreExecute shows the loading dialog, doInBackground runs loadYears off the
	 * main thread, and onPostExecute passes its result to showYears, which builds the adapter and
	 * closes the dialog.
	 */
	public class LoadYearTask extends AsyncTask{
		@Override
		protected void onPreExecute() {
			showLoading("加载中...");
		}
		@Override
		protected Object doInBackground(Object... params) {
			return loadYears((Integer[])params);
		}
		@Override
		protected void onProgressUpdate(Object... progress) {
			onProgressHandler((Integer[])progress);
		}
		/**
		 * Progress hook with an empty body; loadYears never publishes progress.
		 */
		protected void onProgressHandler(Integer... progress) {}
		@Override
		protected void onPostExecute(Object result) {
			showYears((String)result);
		}
		/**
		 * Rebuilds yearList from scratch. Each year string in the stored JSON array becomes a
		 * group whose total is the number of stored questions for that year, and each year gets
		 * the same children, one per stored unit. With the default 15 years and 4 default units
		 * this gives 15 groups and 60 children.
		 */
		@SuppressLint("NewApi")
		protected String loadYears(Integer... params) {
			yearList=new ArrayList<oneTitleDb>();
			try{
				// Uses the built-in list of 15 years, newest first, when the key is missing and,
				// through the check below, when it holds an empty string.
				String jsonYear=SharedPrefs.getString("json_year", getActivity(), "[\"2015\",\"2014\",\"2013\",\"2012\",\"2011\",\"2010\",\"2009\",\"2008\",\"2008（延）\",\"2007\",\"2006\",\"2005\",\"2004\",\"2003\",\"2002\"]");
				if(jsonYear.equals("")){
					jsonYear="[\"2015\",\"2014\",\"2013\",\"2012\",\"2011\",\"2010\",\"2009\",\"2008\",\"2008（延）\",\"2007\",\"2006\",\"2005\",\"2004\",\"2003\",\"2002\"]";
				}
				org.json.JSONArray jsonA=new org.json.JSONArray(jsonYear);
				LogUtil.log("asdddd", jsonYear);
				for (int i = 0; i < jsonA.length(); i++) {
					String yearS=jsonA.getString(i);
					oneTitleDb yearGroup=new oneTitleDb();	
					List<twoTitleDb> unitDbs=new ArrayList<twoTitleDb>();
					//获取年份对应的题目数
					long count= ProjectApp.getDaoSessionTiKu(getActivity()).getQuestionInfoBeanDao().queryBuilder().where(QuestionInfoBeanDao.Properties.Year.eq(yearS)).count();
					//设置一级大标题
					yearGroup.setCate_p_id("");
					yearGroup.setYear(yearS+"");
					yearGroup.setTypesd("1");
					yearGroup.setTotal(count+"");
					yearGroup.setCate_user_count(0);
					//获取试卷信息
					unitList= SharedPrefs.getMapList(getActivity(), "unitlist");
					if(unitList.size()==0) {
						unitList = saveDefaultUnits();
					}
					for (int l = 0; l < unitList.size(); l++) {
						twoTitleDb unitDb = new twoTitleDb();
						unitDb.setUnit(unitList.get(l).get("id"));
						unitDb.setUnit_txt(unitList.get(l).get("title"));
						unitDb.setYear(yearS + "");
						unitDbs.add(unitDb);
					}
					yearGroup.setChapters(unitDbs);
					yearList.add(yearGroup);
				}
			}catch(Exception e){
				// keep the years parsed so far
			}
			// Always returns null; showYears receives this result and does not use it.
			return null;
		}
		@SuppressLint("NewApi")
		protected void showYears(String result) {
			// A new adapter is created on each load from the yearList built in the background.
			yearAdapter=new YearListAdapter(getActivity(), yearList);
			elvSubject.setAdapter(yearAdapter);
			dismissDialog();
		}
	}
}

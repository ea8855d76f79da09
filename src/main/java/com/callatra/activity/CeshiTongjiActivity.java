/*
 * Lists exam records fetched from a server in a pull-to-refresh list. loadData posts the stored
 * token and user_id; on a reply with code "1" it rebuilds beanList from the "data" array and sets
 * a new CeshiListAdapter. Each record gets a UserInfoData, filled from "user_info" when that is a
 * non-empty object and left blank otherwise. Pulling down resets currentPage to 1 and reloads,
 * pulling up increments it and reloads, and currentPage then decides whether refreshFinish or
 * loadMoreFinish ends the spinner.
 */
package com.callatra.activity;

import com.ralvelio.sifakaoshi.R;
import com.callatra.adapter.CeshiListAdapter;
import com.callatra.bean.CeshiBean;
import com.callatra.bean.UserInfoData;
import com.callatra.http.HttpHelper;
import com.callatra.prefs.SharedPrefs;
import com.callatra.pulltorefresh.PullToRefreshLayout;
import com.callatra.pulltorefresh.PullableListView;
import com.callatra.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CeshiTongjiActivity extends BaseActivity {

	PullableListView listView;
	CeshiListAdapter adapter;
	List<CeshiBean> beanList;
	private int currentPage = 1;
	private int pageSize = 20;
	private PullToRefreshLayout refreshLayout;
	
	@Override
	public void setLayout() {
		setContentView(R.layout.activity_ceshitongji);
		setTitleText("测试记录");
		// Views are looked up in setLayout, so they exist when initViews starts the first load.
		listView = (PullableListView) findViewById(R.id.refresh_listview);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		beanList = new ArrayList<CeshiBean>();
		refreshLayout.setOnRefreshListener(new RefreshListener());
	}

	@Override
	public void initViews() {
		loadData();
	}

	@Override
	public void initListeners() {
		
	}

	private void loadData() {
		AjaxParams params = new AjaxParams();
		// This getString returns "" for an absent key, so without a stored login both parameters
		// are sent empty.
		params.put("token", SharedPrefs.getString("token",
				CeshiTongjiActivity.this.getApplicationContext()));
		params.put("user_id", SharedPrefs.getString("user_id",
				CeshiTongjiActivity.this.getApplicationContext()));
		HttpHelper
				.request(CeshiTongjiActivity.this.getApplicationContext(),
						"http://exam-api.example:8023/index.php/test/exam/index",
						params, new AjaxCallBack<Object>() {

							@Override
							public void onSuccess(Object data) {
								// The response body is cast to String and handed to parseResponse.
								parseResponse((String) data);
							}

							
							@Override
							public void onStart() {
								super.onStart();
							}

							public void parseResponse(String data) {
								super.onSuccess(data);
								CeshiBean bean = null;
								try {
									JSONObject object = new JSONObject(data);
									if (object.optString("code").equals("1")) {
										JSONArray jsonArray = new JSONArray(
												object.optString("data"));
										// beanList is cleared before the loop, so after a
										// successful reply the list holds exactly that reply's
										// "data" array.
										beanList.clear();
										LogUtil.d("asd", jsonArray.length()+"");
										for (int i = 0; i < jsonArray
												.length(); i++) {
											JSONObject jsonObject = jsonArray.getJSONObject(i);
											bean = new CeshiBean();
											bean.setCache_avg_score(jsonObject
													.optString("cache_avg_score"));
											bean.setCache_topic_num(jsonObject
													.optString("cache_topic_num"));
											bean.setCache_total_score(jsonObject
													.optString("cache_total_score"));
											bean.setCache_user_num(jsonObject
													.optString("cache_user_num"));
											bean.setDate_end(jsonObject
													.optString("date_end"));
											bean.setDate_start(jsonObject
													.optString("date_start"));
											bean.setDescription(jsonObject
													.optString("description"));
											bean.setExam_id(jsonObject
													.optString("exam_id"));
											bean.setName(jsonObject
													.optString("name"));
											// user_info counts as present only when optJSONObject
											// finds an object and its text is not "{}", "[]" or
											// empty; a missing key or "[]" goes to the else
											// branch.
											if(jsonObject
													.optString("user_info")!=null&&!jsonObject
													.optString("user_info").equals("{}")&&!jsonObject
													.optString("user_info").equals("[]")&&!jsonObject
													.optString("user_info").equals("")&&jsonObject
													.optJSONObject("user_info")!=null){
												LogUtil.d(".........1.........", jsonObject
														.optString("user_info")+"qwe");
												JSONObject jsonObject2 = jsonObject.getJSONObject("user_info");
												UserInfoData userInfoData = new UserInfoData();
												// getString throws JSONException if any of these
												// eight fields is missing, which leaves the loop and
												// goes to the catch that shows the failure toast.
												userInfoData.setCache_answer_topic_num(jsonObject2.getString("cache_answer_topic_num"));
												userInfoData.setCache_right_topic_num(jsonObject2.getString("cache_right_topic_num"));
												userInfoData.setDate_begin_write(jsonObject2.getString("date_begin_write"));
												userInfoData.setDate_end_write(jsonObject2.getString("date_end_write"));
												userInfoData.setExam_user_id(jsonObject2.getString("exam_user_id"));
												userInfoData.setGroup_level(jsonObject2.getString("group_level"));
												userInfoData.setGroup_name(jsonObject2.getString("group_name"));
												userInfoData.setScore(jsonObject2.getString("score"));
										
												bean.setUser_info(userInfoData);
											}else{
												LogUtil.d("...................", jsonObject
													.optString("user_info")+"qwe");
												// An empty UserInfoData is set so every bean carries
												// a non-null user_info.
												UserInfoData userInfoData = new UserInfoData();
												bean.setUser_info(userInfoData);
											}
											
											
											beanList.add(bean);
										}
										LogUtil.d("123", beanList.size()+"1234d");	
										// A new adapter is created on every successful load
										// instead of updating the old one.
										adapter = new CeshiListAdapter(context,beanList);	
										listView.setAdapter(adapter);
									}else {
										// On any code other than "1" the server message is shown,
										// the list is not rebuilt, and the spinner still ends
										// below.
										showToast(object.optString("message"));
									}
									// The success path passes 0 to the finish calls and the catch
									// below passes 1.
									if(currentPage == 1){
										refreshLayout.refreshFinish(0);
									}else{
										refreshLayout.loadMoreFinish(0);
									}
								} catch (JSONException e) {
									showToast("加载失败");
									if(currentPage == 1){
										refreshLayout.refreshFinish(1);
									}else{
										refreshLayout.loadMoreFinish(1);
									}
								}
							}

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								super.onFailure(t, errorNo, strMsg);
								// A request failure ends the spinner with the same code 0 as a
								// successful reply.
								if(currentPage == 1){
									refreshLayout.refreshFinish(0);
								}else{
									refreshLayout.loadMoreFinish(0);
								}
								
							}

						});
	}

	class RefreshListener implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// The layout that fired the callback is stored so the later finish calls reach it.
			refreshLayout = pullToRefreshLayout;
			currentPage = 1;
			loadData();
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			refreshLayout = pullToRefreshLayout;
			currentPage++;
			loadData();
		}
	}

    @Override
    public void onEventMainThread(String str) {

    }
	
}

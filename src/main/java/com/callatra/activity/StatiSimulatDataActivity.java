/*
 * Shows a user's mock-exam result: their score, plus a rank and a ranking list under one of three
 * tabs, where tab 1 is the national ranking. setLayout binds the views and starts two requests
 * that send the stored user_id and token. loadUserRank fills in the score, the three rank strings
 * and the screen title. loadRankLists decodes three JSON arrays into the three bean lists. Every
 * tab switch goes through tabClickListener, and both reply handlers read currentTab, so the tab
 * active when a reply arrives decides what is shown.
 */
package com.callatra.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvelio.sifakaoshi.R;
import com.callatra.adapter.RankingAdapter;
import com.callatra.http.HttpHelper;
import com.callatra.bean.CountryBean;
import com.callatra.bean.TargetInstitutionsBean;
import com.callatra.bean.UndergraduateCollegesBean;
import com.callatra.utils.LogUtil;
import com.callatra.prefs.SharedPrefs;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 模拟考试统计
 */
public class StatiSimulatDataActivity extends BaseActivity {

	ListView listView;

	/**
	 * The three tab labels. Each tab also has a view* item and a lin_* container, and all nine
	 * views route to the same shared click handler.
	 */
	TextView tvAll, tvSc, tvS;
	TextView view1, view2, view3;
	LinearLayout linAll, linSc, linS;
	TextView tvScore, tvRank;
	RankingAdapter adapter;
	/**
	 * Rank per tab, kept as text and shown as-is. Each stays "0" until a successful
	 * get_user_exam_rank reply overwrites it.
	 */
	String rankAll = "0", rankSc = "0", rankS = "0";

	/**
	 * Filled only by the loadRankLists reply and null until then. While a tab's list is null, that
	 * tab leaves the previous adapter in place.
	 */
	List<CountryBean> countryList;
	List<TargetInstitutionsBean> targetInstitutionList;
	List<UndergraduateCollegesBean> undergraduateCollegeList;

	/**
	 * Values 1, 2 and 3 match the tabs tv_all, tv_sc and tv_s; both request handlers read it.
	 */
	int currentTab = 1;// 当前状态，1是全国排名

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_ssd);
		listView = (ListView) findViewById(R.id.listView1);

		tvAll = (TextView) findViewById(R.id.tv_all);
		tvSc = (TextView) findViewById(R.id.tv_sc);
		tvS = (TextView) findViewById(R.id.tv_s);
		view1 = (TextView) findViewById(R.id.view1);
		view2 = (TextView) findViewById(R.id.view2);
		view3 = (TextView) findViewById(R.id.view3);

		linAll = (LinearLayout) findViewById(R.id.lin_all);
		linSc = (LinearLayout) findViewById(R.id.lin_sc);
		linS = (LinearLayout) findViewById(R.id.lin_s);

		tvScore = (TextView) findViewById(R.id.tv_score);
		tvRank = (TextView) findViewById(R.id.tv_paiming);
		loadUserRank();
		// Tab 1 is set before any reply lands, so a reply arriving while currentTab is still 1
		// shows the national rank and list.
		currentTab = 1;
		setTabSelected(true, false, false);
		loadUserRank();
        loadRankLists();
		// countryList is assigned only in the loadRankLists reply handler, so this shows a list
		// only if that handler has already run; otherwise the handler sets the adapter itself.
		if (countryList != null) {
			adapter = new RankingAdapter(this.getApplicationContext(), countryList,currentTab);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	private void loadRankLists() {
		// Posts the stored credentials to the rank endpoint. On code "1", the data fields a1, a2
		// and a3 are decoded into the national, sc and s lists.
		AjaxParams params = new AjaxParams();
		params.put("user_id", SharedPrefs.getString("user_id", this.getApplicationContext()) );
		params.put("token", SharedPrefs.getString("token", this.getApplicationContext()) );
		HttpHelper.request(this.getBaseContext(), "http://exam.example:8023/index.php/test/statistics/rank", params, new AjaxCallBack() {
			@Override
			public void onSuccess(Object o) {
				handleResponse((String) o);
			}
			@Override
			public void onStart() {
				super.onStart();
			}

			public void handleResponse(String t) {
				super.onSuccess(t);
				LogUtil.log("tag",t+"");
				try {
					JSONObject object = new JSONObject(t);
					if (object.optString("code").equals("1")) {
						JSONObject dataObject = object.optJSONObject("data");
						String a1=dataObject.optString("a1");
						String a2=dataObject.optString("a2");
						String a3=dataObject.optString("a3");
						Gson gson = new Gson();
						// optString gives an empty string for a missing key, and Gson returns null
						// for empty input, which is what the null checks on each list rely on.
						countryList=gson.fromJson(a1, new TypeToken<List<CountryBean>>(){}.getType());
						targetInstitutionList=gson.fromJson(a2, new TypeToken<List<TargetInstitutionsBean>>(){}.getType());
						undergraduateCollegeList=gson.fromJson(a3, new TypeToken<List<UndergraduateCollegesBean>>(){}.getType());
						// When tab 1 is active, the national list is shown directly. For tab 2 or
						// 3, the click handler is replayed with that tab's label, so the rank
						// text, selection and adapter come from the same code as a real tap.
						if (countryList != null && currentTab == 1) {
							adapter = new RankingAdapter(StatiSimulatDataActivity.this.getApplicationContext(), countryList,currentTab);
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						} else if (currentTab != 1) {
							// another tab was chosen before the lists came: show its list
							tabClickListener.onClick(currentTab == 2 ? tvSc : tvS);
						}
					}
					
				} catch (Exception e) {

				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	private void loadUserRank() {
		// Sends the same credentials to get_user_exam_rank. The reply's data holds score, the
		// three ranks a1 to a3, and exam_name, which becomes the screen title.
		AjaxParams params = new AjaxParams();
		params.put("user_id", SharedPrefs.getString("user_id", this.getApplicationContext()) );
		params.put("token", SharedPrefs.getString("token", this.getApplicationContext()) );
		HttpHelper.request(this.getApplicationContext(), "http://exam.example:8023/index.php/test/statistics/get_user_exam_rank", params, new AjaxCallBack() {
			@Override
			public void onSuccess(Object o) {
				handleResponse((String) o);
			}
			@Override
			public void onStart() {
				super.onStart();
			}

			public void handleResponse(String t) {
				super.onSuccess(t);
				try {
					JSONObject object = new JSONObject(t);
					if (object.optString("code").equals("1")) {
						JSONObject dataObject = object.optJSONObject("data");
						String score=dataObject.optString("score");
						rankAll=object.optJSONObject("data").optString("a1");
						rankSc=object.optJSONObject("data").optString("a2");
						rankS=object.optJSONObject("data").optString("a3");
						// For a score of "88" this reads "您的成绩为88分".
						tvScore.setText("您的成绩为" + score + "分");
					}
					// Runs even when code is not "1", and then shows the ranks already stored
					// (initially "0"). With currentTab 2 and rankSc "15" it reads "排名15名".
					tvRank.setText("排名" + (currentTab == 1 ? rankAll : currentTab == 2 ? rankSc : rankS) + "名");
					setTitleText(object.optJSONObject("data").optString("exam_name"));
				} catch (Exception e) {

				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

		});
	}

	@Override
	public void initViews() {
		// One shared listener is registered on all nine tab views; the switch in onClick maps each
		// view id to its tab number.
		tvAll.setOnClickListener(tabClickListener);
		tvSc.setOnClickListener(tabClickListener);
		tvS.setOnClickListener(tabClickListener);
		view1.setOnClickListener(tabClickListener);
		view2.setOnClickListener(tabClickListener);
		view3.setOnClickListener(tabClickListener);
		linAll.setOnClickListener(tabClickListener);
		linSc.setOnClickListener(tabClickListener);
		linS.setOnClickListener(tabClickListener);
	}

	View.OnClickListener tabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each case repeats four steps: set currentTab, show that tab's stored rank, update
			// the selection, and, if its list has arrived, build a new RankingAdapter. The three
			// list types go to different RankingAdapter constructors, told apart by argument
			// order.
			switch (v.getId()) {
			case R.id.tv_all:
				currentTab = 1;
				tvRank.setText("排名" + rankAll + "名");
				setTabSelected(true, false, false);
				if (countryList != null) {
					adapter = new RankingAdapter(StatiSimulatDataActivity.this.getApplicationContext(), countryList, currentTab);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
				break;
			case R.id.tv_sc:
				currentTab = 2;
				tvRank.setText("排名" + rankSc + "名");
				setTabSelected(false, true, false);
				if (targetInstitutionList != null) {
					adapter = new RankingAdapter(targetInstitutionList, StatiSimulatDataActivity.this.getApplicationContext(), currentTab);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
				break;
			case R.id.tv_s:
				currentTab = 3;
				tvRank.setText("排名" + rankS + "名");
				setTabSelected(false, false, true);
				if (undergraduateCollegeList != null) {
					adapter = new RankingAdapter(StatiSimulatDataActivity.this.getApplicationContext(), currentTab,undergraduateCollegeList);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
				break;

			// view1 and lin_all behave exactly like tv_all; the tab 2 and tab 3 groups below pair
			// up the same way.
			case R.id.view1:
				currentTab = 1;
				tvRank.setText("排名" + rankAll + "名");
				setTabSelected(true, false, false);
				if (countryList != null) {
					adapter = new RankingAdapter(StatiSimulatDataActivity.this.getApplicationContext(), countryList, currentTab);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
				break;
			case R.id.lin_all:
				currentTab = 1;
				tvRank.setText("排名" + rankAll + "名");
				setTabSelected(true, false, false);
				if (countryList != null) {
					adapter = new RankingAdapter(StatiSimulatDataActivity.this.getApplicationContext(), countryList, currentTab);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
				break;
			case R.id.view2:
				currentTab = 2;
				tvRank.setText("排名" + rankSc + "名");
				setTabSelected(false, true, false);
				if (targetInstitutionList != null) {
					adapter = new RankingAdapter(targetInstitutionList, StatiSimulatDataActivity.this.getApplicationContext(), currentTab);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
				break;
			case R.id.lin_sc:
				currentTab = 2;
				tvRank.setText("排名" + rankSc + "名");
				setTabSelected(false, true, false);
				if (targetInstitutionList != null) {
					adapter = new RankingAdapter(targetInstitutionList, StatiSimulatDataActivity.this.getApplicationContext(), currentTab);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
				break;

			case R.id.view3:
				currentTab = 3;
				tvRank.setText("排名" + rankS + "名");
				setTabSelected(false, false, true);
				if (undergraduateCollegeList != null) {
					adapter = new RankingAdapter(StatiSimulatDataActivity.this.getApplicationContext(), currentTab,undergraduateCollegeList);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
				break;
			case R.id.lin_s:
				currentTab = 3;
				tvRank.setText("排名" + rankS + "名");
				setTabSelected(false, false, true);
				if (undergraduateCollegeList != null) {
					adapter = new RankingAdapter(StatiSimulatDataActivity.this.getApplicationContext(), currentTab,undergraduateCollegeList);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
				break;

			}
		}
	};

	/**
	 * Called with a single true flag, this marks exactly one tab. Only the labels and view* items
	 * change selected state; the lin_* containers are never marked.
	 */
	public void setTabSelected(boolean s1, boolean s2, boolean s3) {
		tvAll.setSelected(s1);
		tvSc.setSelected(s2);
		tvS.setSelected(s3);

		view1.setSelected(s1);
		view2.setSelected(s2);
		view3.setSelected(s3);
	}

	/**
	 * Left empty; the listeners are attached in initViews instead.
	 */
	@Override
	public void initListeners() {

	}

	/**
	 * Event strings delivered here are ignored by this screen.
	 */
	@Override
	public void onEventMainThread(String data) {

	}
}

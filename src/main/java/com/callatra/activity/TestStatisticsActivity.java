/*
 * Shows the user's exam statistics as a two-series line chart plus one list row per exam. Once the
 * views are bound, loadStatistics posts the stored token and user id. The callback parses the
 * reply and inflates a row for each entry into dataLayout. It collects the user's scores and the
 * national averages, then hands labels, value texts, legends and both series to lineView. The
 * loading message stays up from request start until parsing ends or the request fails.
 */
package com.callatra.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvelio.sifakaoshi.R;
import com.callatra.prefs.SharedPrefs;
import com.callatra.http.HttpHelper;
import com.callatra.widget.LineView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Annotation 查看统计数据
 */
public class TestStatisticsActivity extends BaseActivity {
	/**
	 * Chart that receives bottom labels, per-point value texts, legend entries and two integer
	 * series, all set in handleStatistics after the request returns.
	 */
	private LineView lineView;
	/** 数据动态填充 */
	private LinearLayout dataLayout;

	@Override
	public void setLayout() {
		setTitleText("数据统计");
		setContentView(R.layout.activity_test_statistics);
	}

	@Override
	public void initViews() {
		lineView = (LineView) this.findViewById(R.id.lineView);
		dataLayout = (LinearLayout) this.findViewById(R.id.llay_data);
		// The request starts as soon as the views are bound, so lineView and dataLayout must
		// already be assigned by this point.
		loadData();
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void onEventMainThread(String event) {
	}

	/**
	 * @Annotation 入口方法
	 */
	private void loadData() {
		loadStatistics();
	}


	/**
	 * 请求统计数据并填充折线图和列表
	 */
	private void loadStatistics() {
		AjaxParams params = new AjaxParams();
		params.put("token", SharedPrefs.getString("token", context));
		params.put("user_id", SharedPrefs.getString("user_id", context));
		// onStart shows the loading message, and both the success and failure paths hide it again.
		HttpHelper.request(context, "http://api.example:8023/index.php/test/statistics/line", params,
				new AjaxCallBack() {
					@Override
					public void onSuccess(Object t) {
						handleStatistics((String) t);
					}

					@Override
					public void onStart() {
						super.onStart();
						showLoadingMessage("加载中");
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						hideLoading();
						showToast(strMsg);
					}

					public void handleStatistics(String t) {
						super.onSuccess(t);
						try {
							JSONObject object = new JSONObject(t);
							// Only code "1" counts as success; any other code shows the server's
							// message and leaves the chart and list untouched.
							if (object.optString("code").equals("1")) {
								ArrayList<ArrayList<Integer>> lineData = new ArrayList<ArrayList<Integer>>();
								ArrayList<Integer> localLine = new ArrayList<Integer>();
								ArrayList<String> lineDateString = new ArrayList<String>();
								ArrayList<Integer> localLineIndex = new ArrayList<Integer>();
								ArrayList<String> localLineString = new ArrayList<String>();
								ArrayList<String> date_string = new ArrayList<String>();
								// The x-axis always gets at least 12 labels. With 5 entries it
								// gets "1".."12"; with 15 entries the second loop yields
								// "1".."16", one more than the entry count.
								if (object.optJSONArray("data").length() < 12) {
									for (int i = 0; i < 12; i++) {
										date_string.add((i + 1) + "");
									}
								} else {
									for (int i = 0; i < object
											.optJSONArray("data").length() + 1; i++) {
										date_string.add((i + 1) + "");
									}
								}
								lineView.setBottomTextList(date_string);
								
								// Each data entry yields one list row and one point on each chart
								// series, so both series have as many points as there are entries.
								for (int i = 0; i < object.optJSONArray("data")
										.length(); i++) {
									JSONObject jsonObject = object
											.optJSONArray("data")
											.optJSONObject(i);
									// 填充动态数据
									View view = getLayoutInflater().inflate(
											R.layout.item_test_statistics,
											dataLayout, false);
									TextView tv_number = (TextView) view
											.findViewById(R.id.tv_number);
									TextView tv_date = (TextView) view
											.findViewById(R.id.tv_date);
									TextView tv_score = (TextView) view
											.findViewById(R.id.tv_score);
									TextView tv_use_time = (TextView) view
											.findViewById(R.id.tv_use_time);
									TextView tv_rate = (TextView) view
											.findViewById(R.id.tv_rate);

									tv_number.setText((i + 1) + "");
									// Personal results are read only when user_exam_info parses as
									// a non-empty JSON object. Otherwise the row keeps the
									// layout's default texts and the personal series gets a 0 for
									// this entry.
									if (jsonObject
											.optString("user_exam_info") != null
											&& !jsonObject
													.optString("user_exam_info")
													.equals("")
											&& !jsonObject
													.optString("user_exam_info")
													.equals("{}")
											&& jsonObject
													.optJSONObject("user_exam_info") != null) {
										JSONObject o = jsonObject
												.optJSONObject("user_exam_info");

										try {
											// The date column keeps the text before the first
											// space of date_begin_write, its calendar part. With
											// no begin date, the score column shows 0分 instead of
											// the score.
											if (!o.optString("date_begin_write").equals("")) {
												String[] date_string_ = o
														.optString(
																"date_begin_write")
														.split(" ");
												tv_date.setText(date_string_[0]);
												tv_score.setText(o
														.optString("score"));
											} else {
												tv_date.setText(o
														.optString("date_begin_write"));
												tv_score.setText("0分");
											}
										} catch (Exception e) {
										}
										tv_rate.setText(o
												.optString("group_name"));
										SimpleDateFormat df = new SimpleDateFormat(
												"yyyy-MM-dd HH:mm:ss");
										try {
											Date begin = df.parse(o
													.optString("date_begin_write"));
											Date end = df.parse(o
													.optString("date_end_write"));
											// Worked example: begin 10:00:00 and end 11:25:30 on
											// the same day give 5,130,000 ms, so day 0, hour 1,
											// min 25, s 30 and the text 1:25:30. Whole days are
											// cut off the hour field, and the parts are not
											// zero-padded, so 65 seconds shows as 0:1:5.
											long between = (end.getTime() - begin
													.getTime());// 得到两者的毫秒数

											long day = between / (24 * 60 * 60 * 1000);

											long hour = (between / (60 * 60 * 1000) - day * 24);
											long min = ((between / (60 * 1000)) - day
													* 24 * 60 - hour * 60);
											long s = (between / 1000 - day * 24 * 60 * 60
													- hour * 60 * 60 - min * 60);
											tv_use_time.setText(hour
													+ ":"
													+ min
													+ ":"
													+ s);
										} catch (Exception e) {
											// A missing or malformed time at either end lands here
											// and leaves the use-time column unset.
											e.printStackTrace();
										}
										// optInt feeds the plotted point and optString the label
										// drawn over it; a missing score gives a point at 0 and an
										// empty label.
										localLineIndex.add(o
												.optInt("score"));
										localLineString.add(o
												.optString("score"));
									} else {
										localLineIndex.add(0);
										localLineString.add("0");
									}
									dataLayout.addView(view);
									// The national average is added for every entry, whether or
									// not the user took that exam.
									localLine.add(jsonObject
											.optInt("cache_avg_score"));
									lineDateString.add(jsonObject
											.optString("cache_avg_score"));
								}
								// Series order matters: index 0 is the user and index 1 the
								// average, matching the order of the value-text lists and of the
								// legend titles set below.
								lineData.add(localLineIndex);
								lineData.add(localLine);

								ArrayList<ArrayList<String>> lineDateStrings = new ArrayList<ArrayList<String>>();
								lineDateStrings.add(localLineString);
								lineDateStrings.add(lineDateString);
								lineView.setValueTextLists(lineDateStrings);

								List<String> stringList = new ArrayList<String>();
								stringList.add("2014");
								stringList.add("2015");
								// The two legend entries are fixed labels, not values read from
								// the response.
								lineView.setLegendList(stringList);
								lineView.setLegendTitles("本人成绩", "全国平均成绩");
								// setDataList comes last, after the labels, value texts and
								// legends are already in place.
								lineView.setDataList(lineData);
							} else {
								showToast(object.optString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showToast("加载失败");
						}

						// hideLoading runs after success, a server error code and a JSON parse
						// failure alike.
						hideLoading();
					}
				});
	}

}

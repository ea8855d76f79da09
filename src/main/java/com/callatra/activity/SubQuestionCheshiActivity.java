/*
 * Runs a timed practice exam: it loads the question list either from a cached JSON string or from
 * the server, shows one question per ViewPager page, counts down the time left and shows how many
 * users are online. Answers are never held in this class; it reads them back from the
 * "submitanswer" map list in SharedPrefs, and both the answer sheet and the scoring use that list.
 * The submit button or the countdown reaching zero computes the score and shows it in a dialog.
 * Only that dialog's OK button uploads the answers and opens the score screen. A Timer thread and
 * a heartbeat thread only post messages to the two Handlers, so every view update runs on the main
 * thread.
 */
package com.callatra.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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
import com.callatra.adapter.QuestGridAdapter;
import com.callatra.adapter.SubQuestionCheshiAdapter;
import com.callatra.http.HttpHelper;
import com.callatra.bean.QuestBean;
import com.callatra.utils.LogUtil;
import com.callatra.utils.NetworkUtil;
import com.callatra.interfaceclass.ItemClickListener;
import com.callatra.prefs.SharedPrefs;
import com.callatra.widget.ConfirmDialog;
import com.callatra.widget.ViewPagerCompat;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All setup happens in setLayout; the other BaseActivity hooks are left empty.
 */
public class SubQuestionCheshiActivity extends BaseActivity {

	

	UMSocialService shareService = UMServiceFactory
			.getUMSocialService("com.callatra");

	private LinearLayout actionBarLayout;
	 List<SHARE_MEDIA> shareList = new ArrayList<SHARE_MEDIA>();

	LinearLayout bookLayout;
	LinearLayout submitLayout;

	TextView hintView;
	TextView timeView;
	TextView onlineCountView;

	ViewPagerCompat viewPager;

	TextView pageIndexView;

	/**
	 * Built each time a question list is parsed, and given messageHandler so it can post to this
	 * activity.
	 */
	private SubQuestionCheshiAdapter adapter;

	/**
	 * Passed unchanged to every adapter built here; nothing in this class changes it.
	 */
	int mode = 0;
    TextView sectionTitleView;
	/**
	 * Stays null until a load method parses the data, so showAnswerSheet and showSubmitDialog
	 * return early until then.
	 */
	List<QuestBean> questions;

	static int sequence = 0;
	/**
	 * Remaining exam time, set once in setLayout from the exam_time_date extra and lowered by one
	 * second on each timerHandler tick; both at zero means time is up.
	 */
	long minutes = 0;
	long seconds = 0;

	/**
	 * The timer only posts what 0 to timerHandler each second; it is cancelled on timeout or in
	 * onDestroy.
	 */
	Timer timer;
	TimerTask timerTask;

	/**
	 * Runs HeartbeatTask; it is started at the end of setLayout and interrupted in onDestroy,
	 * which ends its loop.
	 */
	Thread heartbeatThread;
	/**
	 * Rebuilt from zero by computeScore or showSubmitDialog before each score dialog;
	 * submitAnswers uploads whatever value it holds when OK is pressed.
	 */
	double score;
	@Override
	public void setLayout() {
		setSwipeBackEnable(false);
		setContentView(R.layout.activity_subceshiqusetion);
		
		sectionTitleView=(TextView)findViewById(R.id.questiondetails_tv_title_gufen);
		sectionTitleView.setVisibility(View.VISIBLE);
		sectionTitleView.setText("一A型题为单选题型，1-90题为普通A型题，每题1.5分，91-120题为病例A型题，每题2分。");
		viewPager = (ViewPagerCompat) findViewById(R.id.questiondetails_viewPager);
		actionBarLayout = (LinearLayout) findViewById(R.id.actionbar_ll);
		
		bookLayout = (LinearLayout) findViewById(R.id.line_tushu);

		actionBarLayout.setVisibility(View.VISIBLE);

		
		onlineCountView = (TextView) findViewById(R.id.zaixianrenshu);
		pageIndexView = (TextView) findViewById(R.id.tishu);
		timeView = (TextView) findViewById(R.id.shijian);
		submitLayout = (LinearLayout) findViewById(R.id.line_jiaojuan);

		// 点击提交按钮的事件
		submitLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showSubmitDialog();
			}
		});
		pageIndexView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAnswerSheet();
			}
		});

		bookLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showAnswerSheet();
			}
		});

		// The cached response is reused only when it is non-empty and was saved for the same
		// exam_id as this intent's; otherwise the questions are fetched again.
		if (SharedPrefs.getString("json_sub_data", getApplicationContext()) != null
				&& !SharedPrefs.getString("json_sub_data",
						getApplicationContext()).equals("")) {
			// getIntent().getExtras() must be non-null here, and exam_id must already be stored,
			// or this line throws.
			if (SharedPrefs.getString("exam_id", context).equals(
					getIntent().getExtras().getString("exam_id"))) {
				loadCachedQuestions();
			} else {
				loadQuestions();
			}
		} else {
			loadQuestions();
		}

		
		// loadCachedQuestions fills questions before returning, so this check can show the
		// answer-sheet and submit buttons right away on the cache path.
		if (questions != null && questions.size() > 0) {
			bookLayout.setVisibility(View.VISIBLE);
			submitLayout.setVisibility(View.VISIBLE);
		}

		// joinExam reads exam_id from SharedPrefs, not from the intent.
		joinExam();
		loadOnlineCount();

		viewPager.setItemClickListener(new ItemClickListener() {
			@Override
			public void onItemClick(int index) {
				LogUtil.log("当前页数", index + "");
				if (index == 0) {

				} else if (index == 1) {
					showToast("已为最后一题");
				}
			}
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Pages are 0-based, so page 0 shows "1/N".
				pageIndexView.setText((arg0 + 1) + "/" + questions.size());

				updateQuestionTitle(arg0);

				// The toast needs both the last page and a stored answer count equal to the
				// question count.
				if (arg0 + 1 == questions.size()
						&& SharedPrefs.getMapList(context, "submitanswer").size() == questions.size()) {
					showToast("恭喜您全部答完");
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});

		// Without this extra, minutes and seconds stay 0 and the first tick reports time out.
		if(getIntent().getExtras().getString("exam_time_date")!=null)
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			        
			try {  
				LogUtil.log("hahhahhahaah",getIntent().getExtras().getString("exam_time_date"));
			    // Both end and now are parsed from "yyyy-MM-dd HH:mm:ss", so the current time
			    // loses its milliseconds before the subtraction.
			    Date endTime = sdf.parse(getIntent().getExtras().getString("exam_time_date"));  
			    SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("yyyy-MM-dd HH:mm:ss");     
			    java.util.Date   currentTime   =   new   java.util.Date();//得到当前系统时间   
			    String   str2   =   formatter.format(currentTime);
			    Date now = sdf.parse(str2); 
			    long endMillis = endTime.getTime();  
			    long nowMillis = now.getTime();
			    LogUtil.log("llooollollol",String.valueOf(endMillis));
			    LogUtil.log("l22222222222", String.valueOf(nowMillis));
			    // An end time already past clamps to 0, which makes the first tick end the exam.
			    long remainingMillis = Math.max(0, endMillis-nowMillis);
			    // For example, an end of 10:05:30 and a now of 10:03:25 leave 125000 ms, so
			    // minutes 2 and seconds 5.
			    minutes =  remainingMillis / 1000 / 60;
			    seconds = remainingMillis / 1000 % 60;
			} catch (Exception e) {  
			}
			
		}

		// The first tick comes after a delay of 0 and replaces this unpadded text with the padded
		// form.
		timeView.setText(minutes + ":" + seconds);
		timerTask = new TimerTask() {
			public void run() {
				Message message = new Message();
				message.what = 0;
				timerHandler.sendMessage(message);
			}
		};
		timer = new Timer();
		// The first run has no delay, then one run every 1000 ms; the Handler moves each tick onto
		// the main thread.
		timer.schedule(timerTask, 0, 1000);

		heartbeatThread = new Thread(new HeartbeatTask());

		heartbeatThread.start();
	}




	/**
	 * 加入该场考试
	 */
	protected void joinExam() {
		// Registers the user for the exam; its result is only stored in prefs and has no effect on
		// this screen.
		AjaxParams params = new AjaxParams();

		params.put("user_id",
				SharedPrefs.getString("user_id", getApplicationContext()));
		params.put("token",
				SharedPrefs.getString("token", getApplicationContext()));
		params.put("exam_id",
				SharedPrefs.getString("exam_id", getApplicationContext()));

		HttpHelper.request(getApplicationContext(),"http://api.example:8023/index.php/test/exam/join", params, new AjaxCallBack() {
			public void onSuccess(Object t) {
				handleResponse((String) t);
			};

			public void onStart() {
				super.onStart();
			};

			public void handleResponse(String result) {
				super.onSuccess(result);
				try {
					JSONObject obj = new JSONObject(result);
					// A missing "data" object makes optJSONObject return null, and the exception
					// that follows is swallowed, so nothing is stored.
					if (obj.optString("code").equals("1")&&obj.optJSONObject("data").optString("exam_user_id")!=null) {
						SharedPrefs.putString("exam_user_id", obj.optJSONObject("data").optString("exam_user_id")+"", SubQuestionCheshiActivity.this.context);
						SharedPrefs.putString("date_added", obj.optJSONObject("data").optString("date_added")+"", SubQuestionCheshiActivity.this.context);
					}
				} catch (Exception e) {
				}
			};

			@Override
			public void onFailure(Throwable msg, int errorNo, String strMsg) {
				super.onFailure(msg, errorNo, strMsg);
			};
		});
	}

	// 更新题目的标题
	private void updateQuestionTitle(int arg0) {

		// Uses 1-based positions; the first two ranges show the same A-type text, 121-150 shows
		// the B-type text and anything above 150 shows the X-type text. For example, page index
		// 130 is position 131 and shows the B-type text.
		if ((arg0 + 1) <= 90) {
			sectionTitleView.setText("一A型题为单选题型，1-90题为普通A型题，每题1.5分，91-120题为病例A型题，每题2分。");
		} else if ((arg0 + 1) <= 120) {
			sectionTitleView.setText("一A型题为单选题型，1-90题为普通A型题，每题1.5分，91-120题为病例A型题，每题2分。");
		} else if ((arg0 + 1) <= 150) {
			sectionTitleView.setText("二、 B型题为单选题型，121-150题为B型题，每题1.5分。");
		} else {
			sectionTitleView.setText("三、 X型题为多选题型，151-180题为X型题，每题2分。");
		}

	}

	// 交卷接口
	private void submitAnswers() {
		// Stays null when no answers are stored, and then "[]" is sent.
		JSONArray array = null;

		List<Map<String, String>> mapsubList = SharedPrefs.getMapList(context,
				"submitanswer");
		if (mapsubList.size() > 0) {
			array = new JSONArray();
			for (int i = 0; i < mapsubList.size(); i++) {
				JSONObject object = new JSONObject();
				try {
					object.put("exam_topic_id",
							mapsubList.get(i).get("exam_topic_id"));
					object.put("right_answer",
							mapsubList.get(i).get("right_answer"));
					object.put("user_answer",
							mapsubList.get(i).get("user_answer"));
					object.put("is_right", mapsubList.get(i).get("is_right"));
                    object.put("location",
                            mapsubList.get(i).get("location"));
                    object.put("topic_items_no",
                            mapsubList.get(i).get("user_answer"));
                    object.put("topic_items_id",
                            mapsubList.get(i).get("topic_items_id"));
					// Each stored answer map becomes one object at the same index, so the array
					// keeps the order of the stored list.
					array.put(i, object);
				} catch (Exception e) {
				}
			}

		}
		
	
		
		AjaxParams params = new AjaxParams();
		params.put("exam_id", SharedPrefs.getString("exam_id", context));
		params.put("user_id", SharedPrefs.getString("user_id", context));
		params.put("token", SharedPrefs.getString("token", context));
		// The two write times are read from prefs that this class never sets.
		params.put("secret", SharedPrefs.getString("secret", context));
		params.put("date_begin_write", SharedPrefs.getString("next_date_start", context));
		params.put("date_end_write", SharedPrefs.getString("next_date_end", context));
		params.put("score", score+"");
		params.put("answers", (array != null ? array.toString() : "[]")+"");

		HttpHelper.request(context, "http://api.example:8023/index.php/test/user/save_batch_answer",
				params, new AjaxCallBack() {

					public void onSuccess(Object t) {

						handleResponse((String) t);

					};

					public void onStart() {
						super.onStart();
						showLoading();

					};

					public void handleResponse(String result) {
						super.onSuccess(result);
						Intent intent = null;
						try {
							JSONObject obj = new JSONObject(result);
							// On code "1" the score and the current time go to FenshuActivity, and
							// finish() closes the exam so it cannot be resumed with the back
							// button.
							if (obj.optString("code").equals("1")) {
								showToast("上传成功");
								SharedPrefs.putString("is_tijiao", "提交成功", SubQuestionCheshiActivity.this.context);
								
						        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
						        String dateString = formatter.format(new Date()); 
						        
								intent = new Intent(getApplicationContext(),FenshuActivity.class);
								intent.putExtra("score", score+"");
								intent.putExtra("date", dateString);
								startActivity(intent);
								finish();
							} else {
								showToast(obj.optString("message"));
							}
						} catch (Exception e) {
						}
						// Runs after the try, so the loading view is hidden even when the response
						// fails to parse.
						hideLoading();
					}
					;

					@Override
					public void onFailure(Throwable msg, int errorNo,
							String strMsg) {
						super.onFailure(msg, errorNo, strMsg);
						hideLoading();
						 // A failure message from the library is shown only while a network is
						 // available; otherwise a fixed "network unavailable" text is shown.
						 if (NetworkUtil.isNetworkAvailable(context)) {
						 showToast(strMsg);
						 } else {
						 showToast("当前网络不可用");
						 }

					};
				});

	}

	@Override
	public void initViews() {
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void onEventMainThread(String data) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removes only queued Runnables; the heartbeat thread keeps sleeping until onDestroy
		// interrupts it.
		if (messageHandler != null) {
			messageHandler.removeCallbacks(heartbeatThread);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (messageHandler != null) {
			messageHandler.removeCallbacks(heartbeatThread);
		}
		// Wakes HeartbeatTask out of sleep with InterruptedException, which returns from run().
		heartbeatThread.interrupt();

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask = null;
		}

		// Resets the countdown so a late tick cannot find time left.
		minutes = 0;
		seconds = 0;
	}

	// 每两分钟通知刷新一次在线人数，界面销毁时（interrupt）结束
	class HeartbeatTask implements Runnable {

		@Override
		public void run() {
			// Sleeps two minutes before each message, so the first refresh comes two minutes after
			// the one setLayout makes.
			while (true) {
				try {
					Thread.sleep(120 * 1000);
					Message message = new Message();
					message.what = 1;
					messageHandler.sendMessage(message);
					System.out.println("send...");
				} catch (InterruptedException e) {
					return;
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("thread error...");
				}
			}
		}

	}

	/**
	 * what 1 comes from HeartbeatTask and refreshes the online count; what 2 opens the submit
	 * dialog and can come from the adapter, which receives this handler.
	 */
	public Handler messageHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				loadOnlineCount();
				System.out.println("receive....");
			} else if (msg.what == 2) {
				showSubmitDialog();
			}
		}
	};

	// 获取在线人数
	public void loadOnlineCount() {
		AjaxParams params = new AjaxParams();

		// Sends no parameters; the count is not tied to this user or exam.
		HttpHelper.request(context,"http://api.example:8023/index.php/test/exam/online_user", params,new AjaxCallBack() {
			public void onSuccess(Object t) {
				handleResponse((String) t);
			};

			public void onStart() {
				super.onStart();
			};

			public void handleResponse(String result) {
				super.onSuccess(result);
				try {
					JSONObject obj = new JSONObject(result);
					if (obj.optString("code").equals("1")) {
						String onlinepeoplecount = obj.optJSONObject("data").optString("num");
						LogUtil.log("sadsadsad", onlinepeoplecount+"sadfdfff");
						onlineCountView.setText(onlinepeoplecount+"");
					}
				} catch (Exception e) {
				}
			}
			  @Override   
             public void onFailure(Throwable msg, int errorNo,   
                     String strMsg) {   
            super.onFailure(msg, errorNo, strMsg);   
               
                 if (NetworkUtil.isNetworkAvailable(context)) {
                     showToast(strMsg);
                 } else {
                     showToast("当前网络不可用");
                 }
      
         }   
		});
	}

	// 从本地缓存中加载数据
	public void loadCachedQuestions() {
		// The cached value is the full server response, so its question list sits under "data"
		// just as in loadQuestions.
		String jsondata = SharedPrefs.getString("json_sub_data",
				getApplicationContext());

		LogUtil.log("12ewqwe", jsondata);
		try {
			JSONObject obj = new JSONObject(jsondata);

			// Writes back the same string it just read, so the cache stays as it was.
			SharedPrefs.putString("json_sub_data", jsondata + "",
					getApplicationContext());
			Gson gson = new Gson();

			questions = gson.fromJson(obj.optString("data"),
					new TypeToken<List<QuestBean>>() {
					}.getType());

			pageIndexView.setText("1" + "/" + questions.size());
			LogUtil.log("tqw", questions.get(0).getTitle() + "");
			adapter = new SubQuestionCheshiAdapter(context, questions, mode,
					messageHandler);

			viewPager.setAdapter(adapter);
			// Any parse failure lands in the empty catch, leaving questions null and no adapter
			// set.
			viewPager.setOffscreenPageLimit(0);
		} catch (Exception e) {
		}

	}

	/**
	 * 获取所有的题
	 */
	private void loadQuestions() {
		AjaxParams params = new AjaxParams();
		// The exam is chosen by the intent's exam_id, which is cached with the response so that
		// setLayout can match them next time.
		params.put("exam_id", getIntent().getExtras().getString("exam_id"));

		HttpHelper.request(getApplicationContext(),"http://api.example:8023/index.php/test/topic/index", params,new AjaxCallBack() {
			public void onSuccess(Object t) {
				handleResponse((String) t);
			};

			public void onStart() {
				super.onStart();
				showLoading();

			};

			public void handleResponse(String result) {
				super.onSuccess(result);
				try {
					JSONObject obj = new JSONObject(result);
					if (obj.optString("code").equals("1")) {

						// Stores the raw response text, not only "data", because
						// loadCachedQuestions parses it as the whole object again.
						SharedPrefs.putString("json_sub_data", result + "",
								getApplicationContext());
						SharedPrefs.putString("exam_id",
								getIntent().getExtras().getString("exam_id"),
								context);
						Gson gson = new Gson();

						questions = gson.fromJson(obj.optString("data"),
								new TypeToken<List<QuestBean>>() {
								}.getType());
						pageIndexView.setText("1" + "/" + questions.size());
						adapter = new SubQuestionCheshiAdapter(context,
								questions, mode, messageHandler);

						viewPager.setAdapter(adapter);
						viewPager.setOffscreenPageLimit(0);
					} else {
						showToast(obj.optString("message"));
					}

					// If questions is still null here, for example after a non-"1" code, size()
					// throws into the catch and the buttons stay as they are.
					if (questions.size() <= 0) {
						bookLayout.setVisibility(View.GONE);
						submitLayout.setVisibility(View.GONE);
					}

				} catch (Exception e) {

				}
				// After the try, so the loading view shown in onStart is always hidden.
				hideLoading();
			}
			;

			@Override
			public void onFailure(Throwable msg, int errorNo, String strMsg) {
				super.onFailure(msg, errorNo, strMsg);
				hideLoading();
			};
		});

	}

	// 倒计时，每秒刷新一次剩余时间
	Handler timerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			System.out.println("handle!");
			// Four cases: 0:0 ends the exam; 0:s counts seconds down; m:0 borrows a minute; m:s
			// counts seconds down. Each case pads minutes and seconds below 10 with a leading
			// zero.
			if (minutes == 0) {
				if (seconds == 0) {
					timeView.setText("Time out !");
					// The score must be computed before the dialog, because the dialog's OK
					// uploads the score field.
					computeScore();
					showScoreDialog(score + "");

					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					if (timerTask != null) {
						timerTask = null;
					}
				} else {
					// For example, 0:08 becomes 0:07 and shows "00:07".
					seconds -= 1;
					if (seconds >= 10) {
						timeView.setText("0" + minutes + ":" + seconds);
					} else {
						timeView.setText("0" + minutes + ":0" + seconds);
					}

				}
			} else {
				if (seconds == 0) {
					// For example, 3:00 becomes 2:59 and shows "02:59"; seconds is 59 here, so no
					// padding is needed.
					seconds = 59;
					minutes -= 1;
					if (minutes >= 10) {
						timeView.setText(minutes + ":" + seconds);
					} else {
						timeView.setText("0" + minutes + ":" + seconds);
					}
				} else {
					seconds -= 1;
					if (seconds >= 10) {
						if (minutes >= 10) {
							timeView.setText(minutes + ":" + seconds);
						} else {
							timeView.setText("0" + minutes + ":" + seconds);
						}
					} else {
						if (minutes >= 10) {
							timeView.setText(minutes + ":0" + seconds);
						} else {
							timeView.setText("0" + minutes + ":0" + seconds);
						}
					}
				}
			}
		};
	};

	// 答题卡
	public void showAnswerSheet() {
		// Nothing is shown until a question list has been parsed.
		if (questions == null) {
			return;
		}
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		// The AlertDialog must be shown before setContentView on its window, because showing it
		// installs its own layout and would replace this content.
		dialog.show();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setContentView(R.layout.activity_questlist);
		GridView gridView1 = (GridView) dialog.findViewById(R.id.gridView1);
		TextView sumTimu = (TextView) dialog.findViewById(R.id.zuoguode);
		TextView xiaoshiTV = (TextView) dialog.findViewById(R.id.xiaoshi);

		xiaoshiTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		List<Map<String, String>> mapsubList = SharedPrefs.getMapList(context,
				"submitanswer");

		// Shows the number of stored answers against the question count, for example "37/180".
		sumTimu.setText(mapsubList.size() + "/" + questions.size());
		gridView1.setAdapter(new QuestGridAdapter(context, questions, 0));
		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog.dismiss();
				// Jumps straight to the tapped question's page, with no scroll animation.
				viewPager.setCurrentItem(position, false);

			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
	}

	public void showSubmitDialog() {
		if (questions == null) {
			return;
		}
		final ConfirmDialog confirmDialog = new ConfirmDialog(context, 2);
		confirmDialog.setCancelable(false);
		confirmDialog.setShowTitle(false);
		
		// The score is rebuilt from the stored answers before the dialog appears, using the same
		// rules as computeScore.
		score = 0;
		List<Map<String, String>> mapsubList = SharedPrefs.getMapList(context,
				"submitanswer");
		
		
		for (int i = 0; i < mapsubList.size(); i++) {
			// Each stored entry needs a numeric "location" and a non-null "is_right", or parseInt
			// or equals throws here.
			if (Integer.parseInt(mapsubList.get(i).get("location")) <= 90) {
				if (mapsubList.get(i).get("is_right").equals("1")) {
					score += 1.5;
				}
			} else if (Integer.parseInt(mapsubList.get(i).get("location")) <= 120) {
				if (mapsubList.get(i).get("is_right").equals("1")) {
					score += 2;
				}
			} else if (Integer.parseInt(mapsubList.get(i).get("location")) <= 150) {
				if (mapsubList.get(i).get("is_right").equals("1")) {
					score += 1.5;
				}
			} else if (Integer.parseInt(mapsubList.get(i).get("location")) <= 180) {
				if (mapsubList.get(i).get("is_right").equals("1")) {
					score += 2;
				}
			}
		}
		// Both branches differ only in the message; the other one gives the unanswered count, for
		// example 180 questions and 150 answers gives 30.
		if (mapsubList.size() >= questions.size()) {

			confirmDialog.setMessage("恭喜您已经全部答完测试题，确定要交卷吗？");
			confirmDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					confirmDialog.dismiss();
				}
			});
			confirmDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The positive button leads to the score dialog, and only that dialog's OK
					// uploads the answers.
					confirmDialog.close();
					showScoreDialog(score + "");
				}

			});
			confirmDialog.show();
		} else {
			confirmDialog.setMessage("您还有" + (questions.size() - mapsubList.size()) + "题没做，确定要交卷吗？");
			confirmDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					confirmDialog.dismiss();
				}
			});
			confirmDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					confirmDialog.close();
					showScoreDialog(score + "");
				}
			});
			confirmDialog.show();
		}
	}

	//计算分数
	public void computeScore()
	{
		// Each correct answer adds points by its 1-based location: 1.5 up to 90, 2 for 91-120, 1.5
		// for 121-150, 2 for 151-180, and nothing above 180. For example, correct answers at 10,
		// 95 and 160 give 1.5 + 2 + 2 = 5.5.
		score = 0;
		List<Map<String, String>> mapsubList = SharedPrefs.getMapList(context,
				"submitanswer");
		for (int i = 0; i < mapsubList.size(); i++) {
			if (Integer.parseInt(mapsubList.get(i).get("location")) <= 90) {
				if (mapsubList.get(i).get("is_right").equals("1")) {
					score += 1.5;
				}
			} else if (Integer.parseInt(mapsubList.get(i).get("location")) <= 120) {
				if (mapsubList.get(i).get("is_right").equals("1")) {
					score += 2;
				}
			} else if (Integer.parseInt(mapsubList.get(i).get("location")) <= 150) {
				if (mapsubList.get(i).get("is_right").equals("1")) {
					score += 1.5;
				}
			} else if (Integer.parseInt(mapsubList.get(i).get("location")) <= 180) {
				if (mapsubList.get(i).get("is_right").equals("1")) {
					score += 2;
				}
			}
		}
	}
	
	//显示分数
	public void showScoreDialog(String fenshu)
	{
		// The dialog cannot be cancelled, so OK is the only way out of it, and OK always uploads.
		final ConfirmDialog confirmDialog = new ConfirmDialog(context, 1);
		confirmDialog.setCancelable(false);
		confirmDialog.setShowTitle(false);
		
		confirmDialog.setMessage("您本次答题得分为" + fenshu + "分");
		confirmDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmDialog.close();
				// submitAnswers sends the score field, not the fenshu text shown here, so the
				// caller must have set score first.
				submitAnswers();
			}

		});
		confirmDialog.show();
	}
	
}

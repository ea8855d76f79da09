/*
 * Runs the splash screen: it shows a countdown and an optional ad image, then opens
 * HomePageActivity or, when the server demands it, ForceUpdateActivity. onCreate builds the views,
 * starts a one-second Timer and the startup-data request, then posts a message so checkVersion
 * runs on the next main-thread turn. The Timer's background ticks reach the UI through the shared
 * handler. Both network callbacks fill fields that openHomePage later copies into the intent, so
 * their values reach the home page only if the responses arrive before the countdown ends or the
 * user skips.
 */
package com.callatra.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvelio.sifakaoshi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.ProjectApp;
import com.callatra.http.HttpHelper;
import com.callatra.prefs.SharedPrefs;
import com.callatra.utils.AppUtils;
import com.callatra.utils.LogUtil;
import com.callatra.utils.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎页
 */
public class WelcomeActivity extends Activity {
	/** 页面URL */
	private String url;

	/** 闪屏广告 */
	private ImageView adImage;

	/** 图片 */
	private String imageUrl;

	/** 定时器 */
	private Timer timer;

	/** 定时器任务 */
	private TimerTask timerTask;

	/** 倒计时 */
	private TextView timeText;

	/** 跳过 */
	private LinearLayout jumpLayout;

	/**
	 * Defaults used when the startup response has no "notice" object; openHomePage passes them on
	 * unchanged.
	 */
	private String noticeUrl = "";
	private int noticeTimes = 1;
	private Long noticeSecond = 0L;

	/** 时间倒数 */
	private long countdown = 6;
	
	/** 是否强制更新 */
	private String forceUpdate = "";
	
	/** 强开更新的信息*/
	private String message = "";
	
	/** app地址 */
	private String appLink = "";
	
	/**
	 * Created in a field initializer while the activity is built on the main thread, so it uses
	 * the main Looper and can touch views that the Timer thread may not.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Shows the value and then decrements it. Starting from 6, ticks show 6, 5, ... 0, and
			// the seventh tick (about seven seconds in) cancels the timer and leaves for the home
			// page.
			case 1:
				timeText.setText(countdown + "");
				if (countdown == 0) {
					if(timer != null){
						timer.cancel();
					}
					openHomePage(false);
				}
				countdown--;
				break;
			// Posted once from onCreate to start the version check.
			case 2:
				checkVersion();
				break;
			default:
				break;
			}
		}
	};
	
	/** 程序更新版本 */
	private void checkVersion(){
		/** 添加参数*/
		Map<String,String> params = new HashMap<String, String>();
		// If the version lookup fails, the request is still sent without a "version" parameter.
		try {
			params.put("version",AppUtils.getVersion(this)+"");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		/** 请求数据*/
		HttpHelper.request(this, "http://version.example:8000/app/checkVersion", params,
				new Response.Listener() {
					@Override
					public void onResponse(Object result, String flag) {
						try {
							JSONObject jsonOut = new JSONObject((String) result);
							// Any other code, an error response or a parse failure leaves the
							// splash flow running normally.
							if (jsonOut.optString("code").equals("200")) {
								JSONObject data = new JSONObject(jsonOut.optString("data"));
								forceUpdate = data.optString("is_force_update");	//是否强制更新
								message = data.optString("message");
								appLink = data.optString("app_link");
								// Only "1" forces the update; the three values are still stored
								// for openHomePage in every successful response.
								if(data.optString("is_force_update").equals("1")){
									if(timer != null){
										timer.cancel();
									}
									/** 强制更新*/
									Intent intent = new Intent(WelcomeActivity.this, ForceUpdateActivity.class);
									intent.putExtra("is_force_update",forceUpdate);
									intent.putExtra("message",message);
									intent.putExtra("app_link",appLink);
									startActivity(intent);
									// Finishing here, with the timer cancelled, keeps the
									// countdown from also opening the home page.
									finish();
								}
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error, String flag) {
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout();
		initViews();
		// Deferred through the handler, so checkVersion runs after onCreate returns rather than
		// inside it.
		handler.sendEmptyMessage(2);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the Timer thread so no further ticks post to the handler after the activity is
		// gone.
		if(timer != null){
			timer.cancel();
		}
	}

	public void setLayout() {
		setContentView(R.layout.activity_welcome);
	}

	public void initViews() {
		// Must exist before loadStartData and the click listeners, which all cancel it.
		timer = new Timer();
		timeText = (TextView) findViewById(R.id.tv_time);
		jumpLayout = (LinearLayout) findViewById(R.id.llay_jump);
		jumpLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if(timer != null){
					timer.cancel();
				}
				openHomePage(false);
			}
		});
		adImage = (ImageView) findViewById(R.id.image_top);
		// Tapping the ad skips the countdown and asks the home page to show the ad content (isshow
		// = true).
		adImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(timer != null){
					timer.cancel();
				}
				openHomePage(true);
			}
		});
		loadStartData();

		// Runs on the Timer's own thread, so it only posts message 1 and leaves the view update to
		// the handler. The first tick comes after one second, then one every second.
		timerTask = new TimerTask() {

			@Override
			public void run() {
				Message message = Message.obtain();
				message.what = 1;
				handler.sendMessage(message);
			}
		};

		// 执行定时器
		timer.schedule(timerTask, 1000, 1000);

	}
	/** 获取广告数据 */
	private void loadStartData(){
		AjaxParams ajaxParams = new AjaxParams();
		// Sends the screen size as "width_height", for example "1080_1920".
		ajaxParams.put("resolution", NetworkUtil.getScreenWidth(this)+"_"+NetworkUtil.getScreenHeight(this));
		HttpHelper.request(WelcomeActivity.this, "http://content.example:8023/index.php/home/index/start", ajaxParams, 
				new AjaxCallBack() {
			
			@Override
			public void onSuccess(Object obj) {
					String result = (String) obj;
					super.onSuccess(result);
					JSONObject jsonOut;
					try {
						jsonOut = new JSONObject(result);
						if(jsonOut.optString("code").equals("200")){
							JSONObject data = new JSONObject(jsonOut.optString("data"));
							LogUtil.log("广告业", data+"");
							imageUrl=data.optString("img_url");
							// Notice fields change only when the object is present; otherwise the
							// field defaults remain.
							if (data.optJSONObject("notice") != null) {
								JSONObject notice = data.optJSONObject("notice");
								noticeUrl = notice.optString("web_url");
								noticeTimes = notice.optInt("times");
								noticeSecond = notice.optLong("second");
							}
							 // answer_count is stored as 0 when absent. optString returns ""
							 // rather than null, so json_year may be stored empty; YearFWNActivity
							 // then falls back to its built-in year list.
							 SharedPrefs.putInt("submit_answer_limit", data.optInt("answer_count"), WelcomeActivity.this);
							 if(data.optString("year") != null){
								 SharedPrefs.putString("json_year", data.optString("year"), getApplicationContext());
								 LogUtil.log("asdasdassf", data.optString("year"));
							 }
							// With an image, the ad and the skip control are shown and the
							// countdown keeps its value.
							if(imageUrl.trim()!=null&&!imageUrl.trim().equals("")){
								adImage.setVisibility(View.VISIBLE);
								DisplayImageOptions options = new DisplayImageOptions.Builder()
								.showImageOnLoading(null)
								.showImageForEmptyUri(null)
								.showImageOnFail(null)
								.cacheInMemory(true)
								.cacheOnDisc(true)
								.build();
								ImageLoader.getInstance().displayImage(imageUrl, adImage,options);
								
								jumpLayout.setVisibility(View.VISIBLE);
							}else{
								// Without an image, the splash is shortened: if this runs before
								// the first tick, the user sees 2, 1, 0 and leaves on the third
								// tick. The ad view is disabled so it cannot be tapped.
								countdown = 2;
								adImage.setEnabled(false);
							}
							url=data.optString("url");
							SharedPrefs.putString("share_url", data.optString("share"), WelcomeActivity.this);
							// Only the first three entries are kept, in order, as title, content
							// and image URL. A missing "share_array" makes the JSONArray parse
							// throw, which skips everything after it, including the unlock counts.
							JSONArray shareArray = new JSONArray(data.optString("share_array"));
							for(int i=0;i<shareArray.length();i++){
								switch (i) {
								case 0:
									SharedPrefs.putString("shareTitle", shareArray.getString(i), WelcomeActivity.this);
									break;
								case 1:
									SharedPrefs.putString("shareContent", shareArray.getString(i), WelcomeActivity.this);
									break;
								case 2:
									SharedPrefs.putString("shareImgUrl", shareArray.getString(i), WelcomeActivity.this);
									break;

								default:
									break;
								}
							}
							
							// Unlock counts apply only to a logged-in user, so the method stops
							// here when "user_id" is empty.
							if (SharedPrefs.getString("user_id", WelcomeActivity.this, "").equals("")) {
								return;
							}
							
							// Each of the first five values is added to the stored total rather
							// than replacing it. A stored 3 plus a received 2 gives 5, so every
							// app start accumulates.
							JSONArray unlockArray = new JSONArray(data.optString("unlock"));
							for(int i=0;i<unlockArray.length();i++){
								switch (i) {
								case 0:
									SharedPrefs.putInt("unlock_one", unlockArray.optInt(i)+SharedPrefs.getInt("unlock_one", WelcomeActivity.this, 0), WelcomeActivity.this);
									break;
								case 1:
									SharedPrefs.putInt("unlock_two", unlockArray.optInt(i)+SharedPrefs.getInt("unlock_two", WelcomeActivity.this, 0), WelcomeActivity.this);
									break;
								case 2:
									SharedPrefs.putInt("unlock_three", unlockArray.optInt(i)+SharedPrefs.getInt("unlock_three", WelcomeActivity.this, 0), WelcomeActivity.this);
									break;
								case 3:
									SharedPrefs.putInt("unlock_four", unlockArray.optInt(i)+SharedPrefs.getInt("unlock_four", WelcomeActivity.this, 0), WelcomeActivity.this);
									break;
								case 4:
									SharedPrefs.putInt("unlock_five", unlockArray.optInt(i)+SharedPrefs.getInt("unlock_five", WelcomeActivity.this, 0), WelcomeActivity.this);
									break;

								default:
									break;
								}
							}
							
						
						}else{
							// Any code other than "200" shows a long toast and exits the whole
							// app.
							Toast.makeText(getApplicationContext(), "您安装的是测试版本App请去应用宝下载正式版本", Toast.LENGTH_LONG).show();//您安装的是测试版本App请去应用宝下载正式版本
							ProjectApp.getInstance().exitApp();
						}
					} catch (Exception e) {
						// Any failure ends processing at that step; values already stored stay
						// stored.
						e.printStackTrace();
					}
				}

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
				}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// ProjectApp.initialized tracks whether this screen is in the foreground. The analytics
		// and push calls are paired with the ones in onPause.
		ProjectApp.initialized = true;
		MobclickAgent.onResume(this);
		 JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ProjectApp.initialized = false;
		MobclickAgent.onPause(this);
		 JPushInterface.onPause(this);
	}
	
	/** 打开主页 */
    private void openHomePage(boolean showImage){
    	// Fields not yet filled by a callback go out as their defaults, for example a null url or
    	// an empty notice.
    	Intent intent = new Intent(WelcomeActivity.this, HomePageActivity.class);
    	intent.putExtra("url", url);		//页面url
		intent.putExtra("isshow", showImage);//显示页面
		intent.putExtra("is_force_update", forceUpdate);	//强制更新
		intent.putExtra("message", message);
		intent.putExtra("app_link", appLink);
		intent.putExtra("notice", noticeUrl);
		intent.putExtra("notice_times", noticeTimes);	
		intent.putExtra("notice_second", noticeSecond);	
		startActivity(intent);
		// Finishing removes the splash from the back stack.
		finish();
    }
}

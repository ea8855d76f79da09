/*
 * Settings screen that switches JPush on or off, opens info pages, the store rating page, feedback
 * and the Umeng update check, and runs two multi-step flows. Logout goes showLogoutDialog →
 * logout; if local submission queues are pending, uploadAnswers, uploadNotes and uploadFavorites
 * run in parallel, each setting its flag on success, and finishIfAllUploaded ends the session only
 * once all three flags are true. Record sync chains downloadFavorites → downloadNotes →
 * downloadAnswers through their callbacks. Each step replaces one local table inside a database
 * transaction, and the last step hides the loading view and posts refresh events.
 */
package com.callatra.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvelio.sifakaoshi.R;
import com.callatra.ProjectApp;
import com.callatra.http.HttpHelper;
import com.callatra.bean.AnsweredQuestionBean;
import com.callatra.bean.FavoritesBean;
import com.callatra.bean.NotesBean;
import com.callatra.bean.QuestionInfoBean;
import com.callatra.bean.SubmitAnsweredQuestionBean;
import com.callatra.bean.SubmitFavoritesBean;
import com.callatra.bean.SubmitNotesBean;
import com.callatra.bean.WrongBean;
import com.callatra.utils.LogUtil;
import com.callatra.utils.NetworkUtil;
import com.callatra.interfaceclass.PushAliasHelper;
import com.callatra.prefs.SharedPrefs;
import com.callatra.widget.ConfirmDialog;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 */
public class SetActivity extends BaseActivity {

	/**
	 * Views bound in initViews; all except msgCheckBox share the single clickListener.
	 */
	private TextView exitButton,functionIntroductionView,toScoreView,feedbackView,versionsView,aboutView,updateAnsweredView;
	private CheckBox msgCheckBox;
	/**
	 * Completion flags for the three logout uploads. Each becomes true either because its queue
	 * was empty or because the server answered code "200"; finishIfAllUploaded acts only when all
	 * three are true.
	 */
	private boolean answersUploaded=false,notesUploaded=false,favoritesUploaded=false;

    @Override
    public void setLayout() {
        setTitleText("设置");
        setContentView(R.layout.activity_set);
    }

    @Override
    public void initViews() {
        exitButton =(TextView) findViewById(R.id.tv_exit);
		functionIntroductionView=(TextView) findViewById(R.id.tv_function_Introduction);
		toScoreView=(TextView) findViewById(R.id.tv_to_score);
		feedbackView=(TextView) findViewById(R.id.tv_feedback);
		versionsView=(TextView) findViewById(R.id.tv_versions);
		aboutView=(TextView) findViewById(R.id.tv_about);
		updateAnsweredView=(TextView) findViewById(R.id.tv_update_answered);
		msgCheckBox=(CheckBox) findViewById(R.id.checkBox_msg);
		// The checkbox mirrors the stored "is_jpush" choice, which counts as on when it was never
		// saved.
		if(SharedPrefs.getBoolean("is_jpush", true, context)){
			msgCheckBox.setChecked(true);
		}else{
			msgCheckBox.setChecked(false);
		}
    }

    @Override
    public void initListeners() {
		msgCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Resumes or stops JPush and persists the choice, so initViews shows the same
				// state the next time the screen opens.
				if(isChecked){
				JPushInterface.resumePush(getApplicationContext());	
				SharedPrefs.putBoolean("is_jpush", true, context);
				}else{
					JPushInterface.stopPush(getApplicationContext());
					SharedPrefs.putBoolean("is_jpush", false, context);	
				}
			}
		});

        exitButton.setOnClickListener(clickListener);
		functionIntroductionView.setOnClickListener(clickListener);
		toScoreView.setOnClickListener(clickListener);
		feedbackView.setOnClickListener(clickListener);
		aboutView.setOnClickListener(clickListener);
		updateAnsweredView.setOnClickListener(clickListener);
		versionsView.setOnClickListener(clickListener);
    }
    
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        	// Rapid repeat taps are dropped, so a double tap cannot open two logout dialogs or
        	// start two overlapping syncs.
        	if(NetworkUtil.isFastDoubleClick()){
        		return;	
        	}
            switch (v.getId()) {
            case R.id.tv_update_answered:
				// Starts the chained download sync with the stored user id and token; the token is
				// only passed along the chain, and each request sends just user_id.
				downloadFavorites(SharedPrefs.getString("user_id", context), SharedPrefs.getString("token", context));
                break;
            case R.id.tv_function_Introduction:
				Intent introductionIntent = new Intent(context, WebViewActivity.class);
				introductionIntent.putExtra("url", "http://quiz-server.example:8023/index.php/home/index/introduce");
				introductionIntent.putExtra("title", "功能介绍");
				startActivity(introductionIntent);
                break;
            case R.id.tv_to_score:
				// Any exception while building or starting the store intent, such as no app
				// handling the market scheme, ends in a toast instead of a crash.
				try {
					//跳转应用商店
					Uri uri = Uri.parse("market://details?id=" + getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(goToMarket);
				}catch (Exception e){
					showToast("评分出错了~");
				}
				break;
            case R.id.tv_feedback:
				openActivity(FeedbackActivity.class);
				break;
            case R.id.tv_versions:
				// The listener is registered before update() so this screen receives the result.
				// setUpdateOnlyWifi(false) lets the check also run over mobile data.
				UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
					@Override
					public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
						switch (updateStatus) {
							case UpdateStatus.Yes:
								UmengUpdateAgent.showUpdateDialog(context,updateInfo);
								break;
							case UpdateStatus.No:
								showToast("已是最新版本");
								break;
							case UpdateStatus.NoneWifi:
								showToast("没有wifi连接， 只在wifi下更新");
								break;
							case UpdateStatus.Timeout:
								showToast("检测超时");
								break;
							default:
								break;
						}
					}
				});
				UmengUpdateAgent.setUpdateOnlyWifi(false);
				UmengUpdateAgent.update(context);
                break;
            case R.id.tv_about:
				Intent aboutIntent = new Intent(context, WebViewActivity.class);
				aboutIntent.putExtra("url", "http://quiz-server.example:8023/index.php/home/index/about");
				aboutIntent.putExtra("title", "关于我们");
				startActivity(aboutIntent);
				break;
            case R.id.tv_exit:
                showLogoutDialog();
                break;
            }
        }
    };

	/**
	 * Required override; string events posted on the bus need no handling on this screen.
	 */
	@Override
    public void onEventMainThread(String type) {
    }
    
	/**
     * 退出登录确认弹框
     */
    public void showLogoutDialog(){
    	final ConfirmDialog dialog = new ConfirmDialog(this.context,2);
		// Neither back nor an outside touch dismisses the dialog, so the user must pick cancel or
		// confirm.
		dialog.setCancelable(false);
		dialog.setOutsideCancelable(false);
	  	dialog.setMessage("是否确定退出登录");
	  	dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	  	dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.close();
				// Before logging out, the "submitanswer" map list in prefs is replaced with an
				// empty list; the log lines record its size before and after.
				SharedPrefs.getMapList(context, "submitanswer");
				LogUtil.d("11233432435", SharedPrefs.getMapList(context, "submitanswer").size() + "asdf");
				SharedPrefs.putMapList(context, "submitanswer", new ArrayList());
				LogUtil.d("1123", SharedPrefs.getMapList(context, "submitanswer").size() + "asdf");
				logout();
			}
		});
	  	dialog.show();
    }
    
    /**
     * 退出登录
     */
    protected void logout() {

		// Reads the three local queues of unsent answers, notes and favorites; their sizes decide
		// between immediate logout and uploading first.
		List<SubmitAnsweredQuestionBean> submitAnsweredQuestionBeans = ProjectApp.getDaoSession(context).getSubmitAnsweredQuestionBeanDao().loadAll();
		List<SubmitNotesBean> submitNotesBeans = ProjectApp.getDaoSession(context).getSubmitNotesBeanDao().loadAll();
		List<SubmitFavoritesBean> submitFavoritesBeans = ProjectApp.getDaoSession(context).getSubmitFavoritesBeanDao().loadAll();
		LogUtil.e("22222222",submitAnsweredQuestionBeans.size()+"");
		LogUtil.e(className,submitNotesBeans.size()+"");
		LogUtil.e(className,submitFavoritesBeans.size()+"");

		// When nothing is pending, the session ends at once: the push alias is set to empty, prefs
		// are cleared, the refresh events are posted and the screen finishes.
		if (submitAnsweredQuestionBeans.size() == 0 && submitNotesBeans.size() == 0 && submitFavoritesBeans.size() == 0) {
			PushAliasHelper.setAlias(context, "");
			// notice_url and notice_new_time are read before clear() and written back after it, so
			// they survive logout. For example, a stored time of 1500 is read, wiped, then
			// restored as 1500.
			String url = SharedPrefs.getString("notice_url", this, "");
			long time=SharedPrefs.getLong("notice_new_time", this, 0L);
			SharedPrefs.clear(context);
			// login_database_is_change is set to "1" right after the clear, so it is the only
			// other key present after logout.
			SharedPrefs.putString("login_database_is_change", "1", context);
			SharedPrefs.putLong("notice_new_time",time, this);
			SharedPrefs.putString("notice_url",url, this);
			EventBus.getDefault().post("QuestionYearFragment");
			EventBus.getDefault().post("QuestionSubjectFragment");
			EventBus.getDefault().post("PersonalCenterFragment");
			EventBus.getDefault().post("question_comment_new");
			EventBus.getDefault().post("circle_comment_new");
			finish();

		}else{
			// Each empty queue is marked done so finishIfAllUploaded never waits on it. Example: 3
			// answers, 0 notes, 2 favorites sets notesUploaded at once and sends two requests; the
			// logout finishes after whichever of those two succeeds last.
			showLoadingMessage("正在上传答题记录");
			if (submitAnsweredQuestionBeans.size() > 0) {
				uploadAnswers(submitAnsweredQuestionBeans);
			}else {
				answersUploaded = true;
			}
			if (submitNotesBeans.size() > 0) {
				uploadNotes(submitNotesBeans);
			}else {
				notesUploaded = true;
			}
			if (submitFavoritesBeans.size() > 0) {
				uploadFavorites(submitFavoritesBeans);
			}else {
				favoritesUploaded = true;
			}
		}

    }


	/**
	 * 上传收藏信息
	 * @param submitFavoritesBeans
	 */
	private void uploadFavorites(List<SubmitFavoritesBean> submitFavoritesBeans) {
		// Builds one {question_id} object per queued favorite at index i; if a put throws, that
		// entry is skipped and the loop continues.
		JSONArray collection = new JSONArray();
		for (int i = 0; i < submitFavoritesBeans.size(); i++) {
			JSONObject object = new JSONObject();
			try {
				object.put("question_id", submitFavoritesBeans.get(i).getQuestion_id());
				collection.put(i, object);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", SharedPrefs.getString("user_id",context));
		map.put("collection", collection.toString());
		// Posts user_id and the serialized array. Only code "200" sets favoritesUploaded; another
		// code, an unparsable body or a network error hides loading and shows a toast. The flag
		// then stays false, so the logout does not complete and the local queue is kept.
		HttpHelper.request(context, "http://quiz-server.example:8023/index.php/Operation/Collection/post_batch", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response, String url) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject.optString("code").equals("200")){
						favoritesUploaded = true;
						finishIfAllUploaded();
					}else {
						hideLoading();
						showToast("上传收藏记录失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					hideLoading();
					showToast("上传收藏记录失败");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String url) {
				hideLoading();
				showToast("上传收藏记录失败");
			}

		});
	}

	/**
	 * Same upload pattern as uploadFavorites, sending question_id and content for each queued note
	 * under the "note" field.
	 */
	private void uploadNotes(List<SubmitNotesBean> submitNotesBeans) {
		JSONArray notes = new JSONArray();
		for (int i = 0; i < submitNotesBeans.size(); i++) {
			JSONObject object = new JSONObject();
			try {
				object.put("question_id", submitNotesBeans.get(i).getQuestion_id());
				object.put("content", submitNotesBeans.get(i).getContent());

				notes.put(i, object);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", SharedPrefs.getString("user_id",context));
		map.put("note", notes.toString());
		HttpHelper.request(context, "http://quiz-server.example:8023/index.php/Operation/Note/post_batch", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response, String url) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject.optString("code").equals("200")){
						notesUploaded = true;
						finishIfAllUploaded();
					}else {
						hideLoading();
						showToast("上传笔记记录失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					hideLoading();
					showToast("上传笔记记录失败");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String url) {
				hideLoading();
				showToast("上传笔记记录失败");
			}

		});
	}

	/**
	 * Sends answer, question_id and is_right for each queued answer under the "answer" field.
	 * Unlike the other uploads, a non-"200" reply shows the server's own message.
	 */
	private void uploadAnswers(List<SubmitAnsweredQuestionBean> submitAnsweredQuestionBeans) {
		JSONArray answer = new JSONArray();
		for (int i = 0; i < submitAnsweredQuestionBeans.size(); i++) {
			JSONObject object = new JSONObject();
			try {
				object.put("answer", submitAnsweredQuestionBeans.get(i).getAnswer());
				object.put("question_id", submitAnsweredQuestionBeans.get(i).getQuestion_id());
				object.put("is_right", submitAnsweredQuestionBeans.get(i).getIs_right());
				answer.put(i, object);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", SharedPrefs.getString("user_id",context));
		map.put("answer", answer.toString());
		HttpHelper.request(context, "http://quiz-server.example:8023/index.php/Operation/Answer/post_batch", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response, String url) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Success only marks this queue done; finishIfAllUploaded decides whether the
					// other uploads are also finished.
					if(jsonObject.optString("code").equals("200")){
						LogUtil.d("111111111111111111","上传成功");
						answersUploaded = true;
						finishIfAllUploaded();
					}else {
						hideLoading();
						showToast(jsonObject.optString("message"));
						LogUtil.d("111111111111111111","上传失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					hideLoading();
					showToast("上传答题记录失败");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, String url) {
				hideLoading();
				showToast("上传答题记录失败");
			}

		});
	}

	/**
	 * 所有记录上传完成后清理数据并退出登录
	 */
	protected void finishIfAllUploaded() {
		// Called after every successful upload, so only the last success passes this check. The
		// local queues are deleted only here, which means no pending record is dropped while any
		// upload is still unconfirmed.
		if (answersUploaded && favoritesUploaded && notesUploaded) {
			PushAliasHelper.setAlias(context, "");
			ProjectApp.getDaoSession(context).getSubmitAnsweredQuestionBeanDao().deleteAll();
			ProjectApp.getDaoSession(context).getSubmitFavoritesBeanDao().deleteAll();
			ProjectApp.getDaoSession(context).getSubmitNotesBeanDao().deleteAll();
			// Repeats the immediate-logout reset: preserve the notice keys across clear(), mark
			// login_database_is_change, post refresh events and finish.
			String url = SharedPrefs.getString("notice_url", this, "");
			long time=SharedPrefs.getLong("notice_new_time", this, 0L);
			SharedPrefs.clear(context);
			SharedPrefs.putString("login_database_is_change", "1", context);
			SharedPrefs.putLong("notice_new_time",time, this);
			SharedPrefs.putString("notice_url",url, this);
			EventBus.getDefault().post("QuestionYearFragment");
			EventBus.getDefault().post("QuestionSubjectFragment");
			EventBus.getDefault().post("PersonalCenterFragment");
			EventBus.getDefault().post("question_comment_new");
			EventBus.getDefault().post("circle_comment_new");
			finish();
		}

	}

    /**
	 *下载收藏
	 */
	protected void downloadFavorites(String user_id,String token) {

		// First step of the sync chain. The loading message shown in onStart stays up across all
		// three requests until downloadAnswers hides it.
		AjaxParams aParams = new AjaxParams();
		aParams.put("user_id", user_id);

		HttpHelper.request(context, "http://quiz-server.example:8023/index.php/Operation/Collection/get_batch", aParams, new AjaxCallBack() {
			@Override
			public void onStart() {
				super.onStart();
				showLoadingMessage("正在更新答题记录");
			}

			@Override
			public void onSuccess(Object obj) {
				parseResponse((String) obj);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A network failure stops the chain here, so notes and answers are not downloaded.
				super.onFailure(t, errorNo, strMsg);
				hideLoading();
				showToast(strMsg);
			}
			public void parseResponse(String result) {
				LogUtil.e(className,result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.optString("code").equals("200")) {
						// The delete and all inserts share one transaction, so the local favorites
						// are replaced in a single commit. Only question ids that loadByRowId
						// finds in getDaoSessionTiKu are stored; unknown ids are skipped.
						ProjectApp.getDaoSession(context).getDatabase().beginTransaction();
						ProjectApp.getDaoSession(context).getFavoritesBeanDao().deleteAll();
						JSONArray array = new JSONArray(jsonObject.optString("data"));
						for (int i = 0; i < array.length(); i++) {
							QuestionInfoBean questionInfoBean = new QuestionInfoBean();
							// getLong throws JSONException when an item lacks question_id; the
							// catch then calls endOpenTransaction and hides loading.
							questionInfoBean = ProjectApp.getDaoSessionTiKu(context).getQuestionInfoBeanDao().loadByRowId(array.optJSONObject(i).getLong("question_id"));
							if (null != questionInfoBean) {

								FavoritesBean favoritesBean = new FavoritesBean(questionInfoBean.getQuestion_id(), questionInfoBean.getChapter_parent_id(), questionInfoBean.getChapter_id(),
										questionInfoBean.getYear(), questionInfoBean.getS_num(), questionInfoBean.getNumber_number(), questionInfoBean.getUnit());

								ProjectApp.getDaoSession(context).getFavoritesBeanDao().insertOrReplace(favoritesBean);

							}
						}
						ProjectApp.getDaoSession(context).getDatabase().setTransactionSuccessful();
						ProjectApp.getDaoSession(context).getDatabase().endTransaction();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ProjectApp.endOpenTransaction(context);
					hideLoading();
				}
				// downloadNotes runs after any parsed or unparsed reply, including a non-"200"
				// code; only onFailure stops the chain.
				downloadNotes(user_id,token);
			}
		});
	}

	/**
	 *下载笔记
	 */
	protected void downloadNotes(String user_id,String token) {

		AjaxParams aParams = new AjaxParams();
		aParams.put("user_id", user_id);
		// Second step; it has no onStart message of its own and relies on the one from
		// downloadFavorites.
		HttpHelper.request(context, "http://quiz-server.example:8023/index.php/Operation/Note/get_batch", aParams, new AjaxCallBack() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(Object obj) {
				parseResponse((String) obj);
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				hideLoading();
				showToast(strMsg);
			}

			public void parseResponse(String result) {
				LogUtil.e(className,result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.optString("code").equals("200")) {
						ProjectApp.getDaoSession(context).getDatabase().beginTransaction();
						// The local notes table is rebuilt from the server list inside one
						// transaction. The note text comes from the server item, and the other
						// fields are copied from the matching question info.
						ProjectApp.getDaoSession(context).getNotesBeanDao().deleteAll();
						JSONArray array = new JSONArray(jsonObject.optString("data"));

						for (int i = 0; i < array.length(); i++) {
							QuestionInfoBean questionInfoBean = new QuestionInfoBean();
							questionInfoBean = ProjectApp.getDaoSessionTiKu(context).getQuestionInfoBeanDao().loadByRowId(array.optJSONObject(i).getLong("question_id"));
							if (null != questionInfoBean) {

								NotesBean notesBean = new NotesBean(questionInfoBean.getQuestion_id(), questionInfoBean.getChapter_parent_id(), questionInfoBean.getChapter_id(),
										questionInfoBean.getYear(), questionInfoBean.getS_num(), questionInfoBean.getNumber_number(), array.optJSONObject(i).optString("content"),
										questionInfoBean.getUnit());

								ProjectApp.getDaoSession(context).getNotesBeanDao().insertOrReplace(notesBean);

							}
						}
						ProjectApp.getDaoSession(context).getDatabase().setTransactionSuccessful();
						ProjectApp.getDaoSession(context).getDatabase().endTransaction();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ProjectApp.endOpenTransaction(context);
					hideLoading();
				}
				// Moves on to answers whatever the notes reply contained; only a network failure
				// in this step ends the chain.
				downloadAnswers(user_id,token);
			}
		});
	}

	/**
	 *下载答案
	 */
	protected void downloadAnswers(String user_id,String token) {
		AjaxParams aParams = new AjaxParams();
		aParams.put("user_id", user_id);
		HttpHelper.request(context, "http://quiz-server.example:8023/index.php/Operation/Answer/get_batch", aParams, new AjaxCallBack() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(Object obj) {
				super.onSuccess(obj);
				LogUtil.e(className,(String) obj);
				try {
					JSONObject jsonObject = new JSONObject((String) obj);
					if (jsonObject.optString("code").equals("200")){
						ProjectApp.getDaoSession(context).getDatabase().beginTransaction();
						// The wrong-question table is cleared together with the answered table, so
						// both are rebuilt only from the server's answers.
						ProjectApp.getDaoSession(context).getAnsweredQuestionBeanDao().deleteAll();
						ProjectApp.getDaoSession(context).getWrongBeanDao().deleteAll();
						for (int i = 0; i < jsonObject.getJSONArray("data").length(); i++) {
							JSONObject object = jsonObject.getJSONArray("data").optJSONObject(i);
							QuestionInfoBean questionInfoBean = new QuestionInfoBean();
							// optLong yields 0 when question_id is missing, and the item is
							// skipped if no question info is found for that row id.
							questionInfoBean = ProjectApp.getDaoSessionTiKu(context).getQuestionInfoBeanDao().loadByRowId(object.optLong("question_id"));
							if (null != questionInfoBean) {
								String is_right = "1";
								// Correctness is recomputed locally with commas removed from both
								// sides. Example: server "A,C" against stored "AC" gives "AC" =
								// "AC", so is_right stays "1". Server "A" against "AC" gives "0"
								// and also inserts a WrongBean.
								if (!object.optString("answer").replace(",", "").equals(questionInfoBean.getAnswer().replace(",", ""))){
									is_right = "0";
									WrongBean wrongBean = new WrongBean(questionInfoBean.getQuestion_id(), questionInfoBean.getChapter_parent_id(), questionInfoBean.getChapter_id(),
											questionInfoBean.getYear(), questionInfoBean.getS_num(), questionInfoBean.getNumber_number(), questionInfoBean.getUnit());

									ProjectApp.getDaoSession(context).getWrongBeanDao().insertOrReplace(wrongBean);
								}
								// The stored record keeps the user's answer exactly as received,
								// commas included, next to the question's correct answer and the
								// derived is_right.
								AnsweredQuestionBean answeredQuestionBean = new AnsweredQuestionBean(
										object.optLong("question_id"), object.optString("answer"), questionInfoBean.getChapter_parent_id(),
										questionInfoBean.getChapter_id(), is_right, questionInfoBean.getAnswer(), questionInfoBean.getNumber(),
										questionInfoBean.getUnit(), questionInfoBean.getYear(), questionInfoBean.getNumber_number(), questionInfoBean.getSubject_name());
								ProjectApp.getDaoSession(context).getAnsweredQuestionBeanDao().insertOrReplace(answeredQuestionBean);
							}
						}
						ProjectApp.getDaoSession(context).getDatabase().setTransactionSuccessful();
						ProjectApp.getDaoSession(context).getDatabase().endTransaction();
					}else {
						hideLoading();
						showToast(jsonObject.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ProjectApp.endOpenTransaction(context);
					hideLoading();
				}
				// Reached after every parsed or unparsed reply, so the loading view opened at the
				// start of the chain always closes. The posted events tell the question and
				// personal-center screens to reload the rebuilt data.
				hideLoading();
				EventBus.getDefault().post("QuestionYearFragment");
				EventBus.getDefault().post("QuestionSubjectFragment");
				EventBus.getDefault().post("PersonalCenterFragment");
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A network failure in this last step hides loading and shows the error text; the
				// refresh events are not posted.
				super.onFailure(t, errorNo, strMsg);
				hideLoading();
				showToast(strMsg);
			}
		});
	}
}

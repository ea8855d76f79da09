/*
 * Signs a user in with a phone number and password, then copies the user's favorites, notes and
 * answer history from the server into the local database before closing. The click listener checks
 * the input and calls login. A 200 reply saves the profile and session fields in SharedPrefs,
 * points the local database at the user, and starts a fixed chain: syncFavorites, then syncNotes,
 * then syncAnswers. Each step is started from the previous request's success callback. One loading
 * message stays up across the whole chain; any request failure hides it, finishes the activity and
 * stops the chain.
 */
package com.callatra.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvelio.sifakaoshi.R;
import com.callatra.ProjectApp;
import com.callatra.prefs.SharedPrefs;
import com.callatra.http.HttpHelper;
import com.callatra.bean.AnsweredQuestionBean;
import com.callatra.bean.FavoritesBean;
import com.callatra.bean.NotesBean;
import com.callatra.bean.QuestionInfoBean;
import com.callatra.bean.WrongBean;
import com.callatra.utils.NetworkUtil;
import com.callatra.utils.LogUtil;
import com.callatra.utils.EncryptUtil;
import com.callatra.interfaceclass.PushAliasHelper;
import com.example.psygarden.utils.BroadcastSender;
import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	
	/**
	 * Bound in initViews and read by the click listener at tap time.
	 */
	private EditText phoneInput, pwdInput;
	private Button loginButton;
	private Button registerButton;
	private TextView forgetPwdView;


	@Override
	public void setLayout() {
		setTitle(R.string.login_yjy);
		setContentView(R.layout.activity_login);
	}

	/**
	 * Dereferences the buttons, so initViews must already have run or these calls throw
	 * NullPointerException.
	 */
	@Override
	public void initListeners() {
		loginButton.setOnClickListener(clickListener);
		registerButton.setOnClickListener(clickListener);
		forgetPwdView.setOnClickListener(clickListener);
	}

	@Override
	public void initViews() {
		forgetPwdView = (TextView) findViewById(R.id.tv_forget_pwd);
		phoneInput = (EditText) findViewById(R.id.edt_phone);
		pwdInput = (EditText) findViewById(R.id.edt_pwd);
		loginButton = (Button) findViewById(R.id.bt_login);
		registerButton = (Button) findViewById(R.id.bt_register);
	}
	
	@Override
	public void onEventMainThread(String event) {
		
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// ignore repeated taps
			if(NetworkUtil.isFastDoubleClick()){
				return;
			}
			Intent intent;
			switch (v.getId()) {
			case R.id.bt_login:
				// Checks run in order and only the first failing one shows a toast. For example, a
				// 10-character phone number stops at toast_check_phone, and the password is never
				// examined. Both password checks use the trimmed text and accept 6 to 16
				// characters.
				if(phoneInput.getText().toString().trim().equals("")){
					showToast(R.string.toast_phone_empty);
				}else if(phoneInput.getText().toString().trim().length()!=11){
					showToast(R.string.toast_check_phone);
				}else if(pwdInput.getText().toString().trim().equals("")){
					showToast(R.string.toast_input_pwd);
				}else if(!(pwdInput.getText().toString().trim().length()>=6 && pwdInput.getText().toString().trim().length()<=16)){
					showToast(R.string.toast_pwd_format);
				}else {
							login();
						}

				break;
			case R.id.bt_register:
				openActivity(RegisterActivity.class);
				break;
			case R.id.tv_forget_pwd:
				intent = new Intent();
				intent.setClass(context, ForgetPwdPhoneActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	};
	protected void login() {
		// The message stays visible through all three sync requests. It is only hidden on a
		// failure path or when syncAnswers completes.
		showLoadingMessage("正在同步答题记录");
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobile", phoneInput.getText().toString().trim());
				// The untrimmed password is what gets encrypted. Leading or trailing spaces are
				// therefore sent, even though the length check ignored them.
				map.put("password", EncryptUtil.encrypt(pwdInput.getText().toString()));
				HttpHelper.request(context, "http://api.example:8023/index.php/user/index/login",
						map, new Response.Listener() {
							@Override
							public void onResponse(Object response,String url) {
								try {
									JSONObject obj = new JSONObject((String) response);
									// optString turns a numeric code into text, so both 200 and
									// "200" from the server match.
									if(obj.optString("code").equals("200")){
										SharedPrefs.putString("login_database_uid", "learnplace", context);
										SharedPrefs.putString("login_database_is_change","1", context);
										// Runs before any profile field is stored and uses the
										// user id from the reply's data object.
										ProjectApp.copySelfDatabase(context, false,obj.optJSONObject("data").optString("user_id"));
										// The push alias is the encrypted result of a fixed prefix
										// joined to the user id.
										PushAliasHelper.setAlias(context,EncryptUtil.encrypt("sifakaoshi"+obj.optJSONObject("data").optString("user_id")));
										LogUtil.log("别名",EncryptUtil.encrypt("learnplace"+obj.optJSONObject("data").optString("user_id")));

										// Login time in milliseconds since the epoch.
										SharedPrefs.putLong("grade_time", System.currentTimeMillis(), context);
										SharedPrefs.putString("user_id", obj.optJSONObject("data").optString("user_id"), context);
										SharedPrefs.putString("nickname", obj.optJSONObject("data").optString("nickname"), context);
										SharedPrefs.putString("mobile", phoneInput.getText().toString().trim(), context);
										SharedPrefs.putString("sex", obj.optJSONObject("data").optString("sex"), context);
										SharedPrefs.putString("sex_str", obj.optJSONObject("data").optString("sex_str"), context);
										SharedPrefs.putString("avatar", obj.optJSONObject("data").optString("avatar"), context);
										SharedPrefs.putString("department_id", obj.optJSONObject("data").optString("department_id"), context);
										SharedPrefs.putString("department_name", obj.optJSONObject("data").optString("department_name"), context);
										SharedPrefs.putString("hospital_id", obj.optJSONObject("data").optString("hospital_id"), context);
										SharedPrefs.putString("hospital_name", obj.optJSONObject("data").optString("hospital_name"), context);
										SharedPrefs.putString("work_time_id", obj.optJSONObject("data").optString("work_time_id"), context);
										SharedPrefs.putString("work_time_name", obj.optJSONObject("data").optString("work_time_name"), context);
										SharedPrefs.putString("token", obj.optJSONObject("data").optString("token"), context);
										SharedPrefs.putString("secret", obj.optJSONObject("data").optString("secret"), context);
										// The unlock field arrives as a string holding a JSON
										// array. Positions 0 to 4 map to unlock_one through
										// unlock_five, and optInt stores 0 for a non-numeric
										// entry. For [1,0,1], only the first three keys are
										// written; unlock_four and unlock_five keep whatever they
										// held before, and any entries past the fifth are ignored.
										JSONArray array = new JSONArray(obj.optJSONObject("data").optString("unlock"));
										for (int i = 0; i <array.length() ; i++) {
											switch (i){
												case 0:
													SharedPrefs.putInt("unlock_one", array.optInt(i), context);
													break;
												case 1:
													SharedPrefs.putInt("unlock_two", array.optInt(i), context);
													break;
												case 2:
													SharedPrefs.putInt("unlock_three", array.optInt(i), context);
													break;
												case 3:
													SharedPrefs.putInt("unlock_four", array.optInt(i), context);
													break;
												case 4:
													SharedPrefs.putInt("unlock_five", array.optInt(i), context);
													break;
												default:
													break;
											}

										}
										// The loading message is left up on purpose, because the
										// sync chain is still running.
										showToast(obj.optString("message"));
										syncFavorites(obj.optJSONObject("data").optString("user_id"),obj.optJSONObject("data").optString("token"));
									} else{
										hideLoading();
										showToast(obj.optString("message"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
									hideLoading();
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error,String url) {
								hideLoading();
								// When the device has no connection, a fixed "network unavailable"
								// text is shown instead of the Volley error message.
								if (!NetworkUtil.isNetworkAvailable(context)) {
									showToast("当前网络不可用");
								} else {
									showToast(error.getMessage());
								}
							}
						});

	}

	/**
	 * 	登陆后同步收藏记录
	 */
	protected void syncFavorites(final String uid, final String token) {
		// Only the user id is sent to this endpoint.
		AjaxParams params = new AjaxParams();
		params.put("user_id", uid);
		HttpHelper.request(context, "http://api.example:8023/index.php/Operation/Collection/get_batch", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				LogUtil.e(className, (String)t);
				try {
					JSONObject obj = new JSONObject((String)t);
					if(obj.optString("code").equals("200")){
						// All rows go into one transaction so they commit together. A favorite is
						// saved only if its question_id is found in the question-bank session;
						// unknown ids are skipped silently.
						ProjectApp.getDaoSession(context).getDatabase().beginTransaction();
						JSONArray array = new JSONArray(obj.optString("data"));
						for (int i = 0; i<array.length(); i++) {
							QuestionInfoBean questionbean = new QuestionInfoBean();
							questionbean = ProjectApp.getDaoSessionTiKu(context).getQuestionInfoBeanDao()
									.loadByRowId(
											array.optJSONObject(i).getLong("question_id"));
							if (questionbean!=null){
								FavoritesBean favoritesBean = new FavoritesBean(questionbean.getQuestion_id(),questionbean.getChapter_parent_id(),questionbean.getChapter_id(),questionbean.getYear(),questionbean.getS_num(),questionbean.getNumber_number(),questionbean.getUnit());
								ProjectApp.getDaoSession(context).getFavoritesBeanDao().insertOrReplace(favoritesBean);
							}
						}
						ProjectApp.getDaoSession(context).getDatabase().setTransactionSuccessful();
						ProjectApp.getDaoSession(context).getDatabase().endTransaction();
					}
				} catch (JSONException e) {
					// On a parse error the open transaction is handed to endOpenTransaction, the
					// loading message is hidden and the activity is finished.
					e.printStackTrace();
					ProjectApp.endOpenTransaction(context);
					hideLoading();
					finish();
				}
				// Runs after the try block whatever the outcome, so notes are still requested
				// after a non-200 reply or a parse error.
				syncNotes(uid,token);

			}

			@Override
			public void onStart() {
				super.onStart();

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A request failure ends the chain here; notes and answers are not fetched.
				super.onFailure(t, errorNo, strMsg);
				hideLoading();
				finish();
				showToast(strMsg);
			}

		});
	}

	/**
	 * 	登陆后同步笔记记录
	 */
	protected void syncNotes(final String uid, final String token) {
		AjaxParams params = new AjaxParams();
		params.put("user_id", uid);
		HttpHelper.request(context, "http://api.example:8023/index.php/Operation/Note/get_batch", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				LogUtil.e(className, (String)t);
				try {
					JSONObject obj = new JSONObject((String)t);
					if(obj.optString("code").equals("200")){
						// Same pattern as syncFavorites: one transaction, and rows whose question
						// is not in the question bank are skipped.
						ProjectApp.getDaoSession(context).getDatabase().beginTransaction();
						JSONArray array = new JSONArray(obj.optString("data"));
						for (int i = 0; i<array.length(); i++) {
							QuestionInfoBean questionbean = new QuestionInfoBean();
							questionbean = ProjectApp.getDaoSessionTiKu(context).getQuestionInfoBeanDao()
									.loadByRowId(
											array.optJSONObject(i).getLong("question_id"));
							if (questionbean!=null){
								// Only the note text comes from the response; every other field is
								// copied from the question-bank row.
								NotesBean notesBean = new NotesBean(questionbean.getQuestion_id(),questionbean.getChapter_parent_id(),questionbean.getChapter_id(),questionbean.getYear(),questionbean.getS_num(),questionbean.getNumber_number(),array.optJSONObject(i).optString("content"),questionbean.getUnit());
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
					finish();
				}
				// Called on every success path, as in syncFavorites.
				syncAnswers(uid,token);

			}

			@Override
			public void onStart() {
				super.onStart();

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				hideLoading();
				finish();
				showToast(strMsg);
			}

		});
	}

	/**
	 * 	登陆后同步答题记录
	 */
	protected void syncAnswers(final String uid, final String token) {
		AjaxParams params = new AjaxParams();
		params.put("user_id", uid);
		HttpHelper.request(context, "http://api.example:8023/index.php/Operation/Answer/get_batch", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				LogUtil.e(className, (String)t);
				try {
					JSONObject obj = new JSONObject((String)t);
					if(obj.optString("code").equals("200")){
						ProjectApp.getDaoSession(context).getDatabase().beginTransaction();
						// question_id is read with optLong, so a missing id becomes 0 instead of
						// throwing.
						for (int i = 0; i<obj.getJSONArray("data").length(); i++) {
							JSONObject json = obj.getJSONArray("data").optJSONObject(i);
							QuestionInfoBean questionbean = new QuestionInfoBean();
							questionbean = ProjectApp.getDaoSessionTiKu(context).getQuestionInfoBeanDao()
									.loadByRowId(
											json.optLong("question_id"));
							if (questionbean!=null){
								String is_current = "";
								String answer = json.optString("answer");
								// Commas are removed from both sides before comparing, so order
								// still matters. For example, "A,C" against "AC" gives "1". "A,B"
								// against "AC" gives "0" and also records a wrong-question entry.
								// "CA" against "AC" gives "0".
								if(answer.replace(",", "").equals(questionbean.getAnswer().replace(",", ""))){
									is_current = "1";
								}else{
									is_current = "0";
									WrongBean wrongBean = new WrongBean(questionbean.getQuestion_id(),questionbean.getChapter_parent_id(),questionbean.getChapter_id(),questionbean.getYear(),questionbean.getS_num(),questionbean.getNumber_number(),questionbean.getUnit());
									ProjectApp.getDaoSession(context).getWrongBeanDao().insertOrReplace(wrongBean);
								}

								// Stores the user's answer with the correctness flag next to the
								// correct answer. insertOrReplace overwrites any earlier row with
								// the same key, so a repeated sync does not duplicate rows.
								AnsweredQuestionBean answerBean = new AnsweredQuestionBean(json.optLong("question_id"),json.optString("answer"),questionbean.getChapter_parent_id(),questionbean.getChapter_id(),is_current,
										questionbean.getAnswer(),questionbean.getNumber(),questionbean.getUnit(),questionbean.getYear(),questionbean.getNumber_number(),questionbean.getSubject_name());
								ProjectApp.getDaoSession(context).getAnsweredQuestionBeanDao().insertOrReplace(answerBean);

							}
						}
						ProjectApp.getDaoSession(context).getDatabase().setTransactionSuccessful();
						ProjectApp.getDaoSession(context).getDatabase().endTransaction();

					} else{
						// A non-200 reply shows the server message but still falls through to the
						// refresh and finish steps below.
						hideLoading();
						showToast(obj.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ProjectApp.endOpenTransaction(context);
					hideLoading();
					finish();
				}
				// Reached on every path through onSuccess. It posts the three string events and
				// the refresh broadcast so listening screens reload, then closes the login screen.
				hideLoading();
				EventBus.getDefault().post("QuestionYearFragment");
				EventBus.getDefault().post("QuestionSubjectFragment");
				EventBus.getDefault().post("PersonalCenterFragment");
				BroadcastSender.getInstance(context).send("com.example.psygarden.ACTION_REFRESH_CIRCLE");
				finish();
			}

			@Override
			public void onStart() {
				super.onStart();

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A failure here closes the activity without posting the refresh events or the
				// broadcast.
				super.onFailure(t, errorNo, strMsg);
				hideLoading();
				finish();
				showToast(strMsg);
			}

		});
	}

}

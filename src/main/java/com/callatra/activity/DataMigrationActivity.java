/*
 * Moves a user's study records between the local database and a remote server, started from two
 * buttons. Upload reads the pending answer, note and favorite rows and sends each non-empty
 * category in its own request at the same time; three boolean flags record which categories are
 * done, and success is reported only when all three are set. Download runs favorites, then notes,
 * then answers, each started from the previous one's callback. Each download step wipes its local
 * table and rebuilds it inside one transaction, keeping only entries whose question_id resolves to
 * a row in the getDaoSessionTiKu question table.
 */
package com.callatra.activity;

import de.greenrobot.event.EventBus;

import android.view.View;
import android.widget.Button;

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
import com.callatra.bean.SubmitAnsweredQuestionBean;
import com.callatra.bean.SubmitFavoritesBean;
import com.callatra.bean.SubmitNotesBean;
import com.callatra.bean.WrongBean;
import com.callatra.utils.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataMigrationActivity extends BaseActivity {
	private Button			uploadRecordButton, downloadRecordButton;
	/**
	 * Completion flags for the current upload run. Each is set when its request answers with code
	 * "200", or up front when that category has nothing to send. Only reportIfAllUploaded reads
	 * them.
	 */
	private boolean			answersUploaded		= false,
							notesUploaded		= false,
							favoritesUploaded	= false;
	/**
	 * Shared by both buttons and routed by view id. Download takes user_id and token from
	 * SharedPrefs at click time, so it uses whatever login is stored when the button is pressed.
	 */
	View.OnClickListener	clickListener		= new View.OnClickListener() {
													
													@Override
													public void onClick(View v) {
														switch (v.getId()) {
															case R.id.btn_upload_record: {
																uploadRecords();
																break;
															}
															
															case R.id.btn_download_record: {
																downloadFavorites(SharedPrefs.getString("user_id", context), SharedPrefs.getString("token", context));
																break;
															}
														}
													}
												};
	
	@Override
	public void onEventMainThread(String name) {
		
	}
	
	@Override
	public void setLayout() {
		this.setTitleText("数据迁移");
		this.setContentView(R.layout.activity_data_migration);
	}
	
	@Override
	public void initViews() {
		uploadRecordButton = (Button) findViewById(R.id.btn_upload_record);
		downloadRecordButton = (Button) findViewById(R.id.btn_download_record);
	}
	
	@Override
	public void initListeners() {
		uploadRecordButton.setOnClickListener(clickListener);
		downloadRecordButton.setOnClickListener(clickListener);
	}
	
	protected void uploadRecords() {
		// Takes every pending row from the three submit tables in full. Nothing here removes them
		// after a successful upload, so they are read again on the next run.
		List<SubmitAnsweredQuestionBean> answers = ProjectApp.getDaoSession(context).getSubmitAnsweredQuestionBeanDao().loadAll();
		List<SubmitNotesBean> notes = ProjectApp.getDaoSession(context).getSubmitNotesBeanDao().loadAll();
		List<SubmitFavoritesBean> favorites = ProjectApp.getDaoSession(context).getSubmitFavoritesBeanDao().loadAll();
		LogUtil.e(className, answers.size() + "");
		LogUtil.e(className, notes.size() + "");
		LogUtil.e(className, favorites.size() + "");
		// With all three lists empty, only a toast is shown and no request or loader starts.
		if (answers.size() == 0 && notes.size() == 0 && favorites.size() == 0) {
			showToast("您还没有需要上传的答题记录");
			return;
		} else {
			showLoadingMessage("正在上传答题记录");
			// The flags are reset first so that a category finished in an earlier run cannot count
			// toward this run's success.
			answersUploaded = notesUploaded = favoritesUploaded = false;
			// An empty category counts as already uploaded
			if (answers.size() > 0) {
				uploadAnswers(answers);
			} else {
				answersUploaded = true;
			}
			if (notes.size() > 0) {
				uploadNotes(notes);
			} else {
				notesUploaded = true;
			}
			if (favorites.size() > 0) {
				uploadFavorites(favorites);
			} else {
				favoritesUploaded = true;
			}
		}
	}
	
	/**
	 * Sends one JSON array of {question_id} objects, in list order, as the "collection" parameter
	 * next to user_id. The request runs at the same time as the other two uploads.
	 */
	private void uploadFavorites(List<SubmitFavoritesBean> favorites) {
		JSONArray submitArray = new JSONArray();
		for (int i = 0; i < favorites.size(); i++) {
			JSONObject submitObject = new JSONObject();
			try {
				submitObject.put("question_id", favorites.get(i).getQuestion_id());
				submitArray.put(i, submitObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Map<String, String> submitParams = new HashMap<String, String>();
		submitParams.put("user_id", SharedPrefs.getString("user_id", context));
		submitParams.put("collection", submitArray.toString());
		HttpHelper.request(context, "http://quizserver.example:8023/index.php/Operation/Collection/post_batch", submitParams, new Response.Listener<String>() {
			@Override
			public void onResponse(String data, String url) {
				JSONObject submitResult;
				try {
					submitResult = new JSONObject(data);
					// optString gives "" when "code" is absent, so a missing code counts as
					// failure just like any value other than "200".
					if (submitResult.optString("code").equals("200")) {
						favoritesUploaded = true;
						reportIfAllUploaded();
					} else {
						// A failure hides the shared loader at once, even while other uploads are
						// still pending. Because this flag stays false, reportIfAllUploaded can
						// never report success for this run.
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
			public void onErrorResponse(VolleyError volleyError, String url) {
				hideLoading();
				showToast("上传收藏记录失败");
			}
		});
		
	}
	
	/**
	 * Same shape as uploadFavorites. Each object carries question_id and the note content, and the
	 * array goes out as the "note" parameter.
	 */
	private void uploadNotes(List<SubmitNotesBean> notes) {
		JSONArray submitArray = new JSONArray();
		for (int i = 0; i < notes.size(); i++) {
			JSONObject submitObject = new JSONObject();
			try {
				submitObject.put("question_id", notes.get(i).getQuestion_id());
				submitObject.put("content", notes.get(i).getContent());
				submitArray.put(i, submitObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Map<String, String> submitParams = new HashMap<String, String>();
		submitParams.put("user_id", SharedPrefs.getString("user_id", context));
		submitParams.put("note", submitArray.toString());
		HttpHelper.request(context, "http://quizserver.example:8023/index.php/Operation/Note/post_batch", submitParams, new Response.Listener<String>() {
			@Override
			public void onResponse(String data, String url) {
				JSONObject submitResult;
				try {
					submitResult = new JSONObject(data);
					if (submitResult.optString("code").equals("200")) {
						notesUploaded = true;
						reportIfAllUploaded();
					} else {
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
			public void onErrorResponse(VolleyError volleyError, String url) {
				hideLoading();
				showToast("上传笔记记录失败");
			}
		});
	}
	
	/**
	 * Each object carries the given answer, question_id and is_right, and the array goes out as
	 * the "answer" parameter.
	 */
	private void uploadAnswers(final List<SubmitAnsweredQuestionBean> answers) {
		JSONArray submitArray = new JSONArray();
		for (int i = 0; i < answers.size(); i++) {
			JSONObject submitObject = new JSONObject();
			try {
				submitObject.put("answer", answers.get(i).getAnswer());
				submitObject.put("question_id", answers.get(i).getQuestion_id());
				submitObject.put("is_right", answers.get(i).getIs_right());
				submitArray.put(i, submitObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Map<String, String> submitParams = new HashMap<String, String>();
		submitParams.put("user_id", SharedPrefs.getString("user_id", context));
		submitParams.put("answer", submitArray.toString());
		HttpHelper.request(context, "http://quizserver.example:8023/index.php/Operation/Answer/post_batch", submitParams, new Response.Listener<String>() {
			@Override
			public void onResponse(String data, String url) {
				JSONObject submitResult;
				try {
					submitResult = new JSONObject(data);
					if (submitResult.optString("code").equals("200")) {
						answersUploaded = true;
						reportIfAllUploaded();
					} else {
						hideLoading();
						// Unlike the notes and favorites uploads, a non-200 reply here shows the
						// server's "message" field instead of fixed text.
						showToast(submitResult.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					hideLoading();
					showToast("上传答题记录失败");
				}
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError volleyError, String url) {
				hideLoading();
				showToast("上传答题记录失败");
			}
		});
	}
	
	// Reports success only once all three uploads have finished
	protected void reportIfAllUploaded() {
		// Called after each success, so the last reply to arrive triggers the toast. For example,
		// with 0 answers, 3 notes and 2 favorites, answersUploaded is true from the start, and the
		// toast appears only after both the notes and favorites replies return 200.
		if (answersUploaded && favoritesUploaded && notesUploaded) {
			hideLoading();
			showToast("上传成功");
		}
	}
	
	// Downloads favorites, then notes, then answers, one after another
	protected void downloadFavorites(final String userId, final String token) {
		// First link of the download chain. Its onStart shows the loader, which stays up until a
		// failure callback or the end of the answers step.
		AjaxParams params = new AjaxParams();
		params.put("user_id", userId);
		HttpHelper.request(context, "http://quizserver.example:8023/index.php/Operation/Collection/get_batch", params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				showLoadingMessage("正在更新答题记录");
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				hideLoading();
				showToast(strMsg);
			}
			
			@Override
			public void onSuccess(String data) {
				LogUtil.e(className, data);
				
				try {
					JSONObject object = new JSONObject(data);
					if (object.optString("code").equals("200")) {
						// The delete and all the inserts are committed together, so the local
						// favorites become exactly the server list minus ids unknown to the
						// question table.
						ProjectApp.getDaoSession(context).getDatabase().beginTransaction();
						ProjectApp.getDaoSession(context).getFavoritesBeanDao().deleteAll();
						JSONArray array = new JSONArray(object.optString("data"));
						for (int i = 0; i < array.length(); i++) {
							QuestionInfoBean info = new QuestionInfoBean();
							// getLong throws JSONException when an entry lacks question_id. The
							// catch then passes the still-open transaction to
							// ProjectApp.endOpenTransaction before hiding the loader.
							info = ProjectApp.getDaoSessionTiKu(context).getQuestionInfoBeanDao().loadByRowId(array.optJSONObject(i).getLong("question_id"));
							if (info != null) {
								// Only the question id comes from the server. Chapter, year,
								// numbering and unit are copied from the local question row.
								FavoritesBean favoritesBean = new FavoritesBean(info.getQuestion_id(), info.getChapter_parent_id(), info.getChapter_id(), info.getYear(), info.getS_num(), info.getNumber_number(), info.getUnit());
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
				// Runs after a success, after a non-200 code and after a parse error alike, so the
				// notes step always follows a response. Only onFailure stops the chain.
				downloadNotes(userId, token);
				
			}
		});
	}
	
	/**
	 * Second link. It sends only user_id, and its onStart leaves the loader from the favorites
	 * step showing.
	 */
	protected void downloadNotes(final String userId, final String token) {
		AjaxParams params = new AjaxParams();
		params.put("user_id", userId);
		HttpHelper.request(context, "http://quizserver.example:8023/index.php/Operation/Note/get_batch", params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				hideLoading();
				showToast(strMsg);
			}
			
			@Override
			public void onSuccess(String data) {
				LogUtil.e(className, data);
				try {
					JSONObject object = new JSONObject(data);
					if (object.optString("code").equals("200")) {
						ProjectApp.getDaoSession(context).getDatabase().beginTransaction();
						ProjectApp.getDaoSession(context).getNotesBeanDao().deleteAll();
						JSONArray array = new JSONArray(object.optString("data"));
						for (int i = 0; i < array.length(); i++) {
							QuestionInfoBean info = new QuestionInfoBean();
							info = ProjectApp.getDaoSessionTiKu(context).getQuestionInfoBeanDao().loadByRowId(array.optJSONObject(i).getLong("question_id"));
							if (info != null) {
								// The note text is the one field taken from the server entry.
								// Every other field comes from the matching question row.
								NotesBean notesBean = new NotesBean(info.getQuestion_id(), info.getChapter_parent_id(), info.getChapter_id(), info.getYear(), info.getS_num(), info.getNumber_number(), array.optJSONObject(i).optString("content"), info.getUnit());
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
				// Like the favorites step, this hands over to the answers step whatever the parse
				// outcome.
				downloadAnswers(userId, token);
				
			}
		});
	}
	
	/**
	 * Last link. It rebuilds both the answered-question table and the wrong-answer table from a
	 * single server list.
	 */
	protected void downloadAnswers(final String userId, final String token) {
		AjaxParams params = new AjaxParams();
		params.put("user_id", userId);
		HttpHelper.request(context, "http://quizserver.example:8023/index.php/Operation/Answer/get_batch", params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				hideLoading();
				showToast(strMsg);
			}
			
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				LogUtil.e(className, data);
				
				try {
					JSONObject object = new JSONObject(data);
					if (object.optString("code").equals("200")) {
						ProjectApp.getDaoSession(context).getDatabase().beginTransaction();
						// Both tables are cleared together because every wrong-answer row is
						// derived from the answer list below.
						ProjectApp.getDaoSession(context).getAnsweredQuestionBeanDao().deleteAll();
						ProjectApp.getDaoSession(context).getWrongBeanDao().deleteAll();
						// getJSONArray throws when "data" is missing or not an array, which sends
						// control to the catch with the transaction still open.
						for (int i = 0; i < object.getJSONArray("data").length(); i++) {
							JSONObject answerJson = object.getJSONArray("data").optJSONObject(i);
							QuestionInfoBean info = new QuestionInfoBean();
							info = ProjectApp.getDaoSessionTiKu(context).getQuestionInfoBeanDao().loadByRowId(answerJson.optLong("question_id"));
							if (info != null) {
								// Compare answers ignoring the comma separators; wrong ones also go to the wrong-answer book
								String result = "";
								// Correctness is recomputed locally rather than taken from the
								// server. For example, a server answer of "A,C" and a stored
								// answer of "AC" both become "AC", giving result "1" and no
								// wrong-answer row.
								if (answerJson.optString("answer").replace(",", "").equals(info.getAnswer().replace(",", ""))) {
									result = "1";
								} else {
									result = "0";
									WrongBean wrong = new WrongBean(info.getQuestion_id(), info.getChapter_parent_id(), info.getChapter_id(), info.getYear(), info.getS_num(), info.getNumber_number(), info.getUnit());
									ProjectApp.getDaoSession(context).getWrongBeanDao().insertOrReplace(wrong);
									
								}
								// Stores the raw server answer with its commas, next to the
								// question's stored answer and the computed result.
								AnsweredQuestionBean answered = new AnsweredQuestionBean(answerJson.optLong("question_id"), answerJson.optString("answer"), info.getChapter_parent_id(), info.getChapter_id(), result, info.getAnswer(), info.getNumber(), info.getUnit(), info.getYear(),
										info.getNumber_number(), info.getSubject_name());
								ProjectApp.getDaoSession(context).getAnsweredQuestionBeanDao().insertOrReplace(answered);
							}
							
						}
						ProjectApp.getDaoSession(context).getDatabase().setTransactionSuccessful();
						ProjectApp.getDaoSession(context).getDatabase().endTransaction();
					} else {
						
						// A non-200 code shows the server message. No transaction was opened on
						// this path.
						hideLoading();
						showToast(object.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ProjectApp.endOpenTransaction(context);
					hideLoading();
				}
				// Hides the loader whatever the outcome of this final step, including after the
				// earlier hide calls.
				hideLoading();
				// Three plain string events go out on the default EventBus even if the answer data
				// failed to parse. This activity's own onEventMainThread(String) is empty.
				EventBus.getDefault().post("QuestionYearFragment");
				EventBus.getDefault().post("QuestionSubjectFragment");
				EventBus.getDefault().post("PersonalCenterFragment");
				
			}
		});
	}
}

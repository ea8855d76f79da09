/*
 * Shows one chapter's questions as a grid of question ids, in one of four modes chosen by the
 * "title" extra: "note", "collect", "error", or any other value for all questions. loadQuestionIds
 * builds the id array, either from the local greenDAO note and favorite tables or from the
 * caller's "list" extra, and binds it to a QuestionGridAdapter. Tapping a cell fetches chapter
 * label data and then opens SubjectQuestionDetailActivity. The right button confirms a clear:
 * local rows for the chapter are deleted, messageHandler issues the matching server request, and
 * EventBus strings make this and other screens reload. Every onResume also uploads queued answers,
 * notes and favorites.
 */
package com.callatra.activity;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvelio.sifakaoshi.R;
import com.callatra.ProjectApp;
import com.callatra.adapter.QuestionGridAdapter;
import com.callatra.http.HttpHelper;
import com.callatra.bean.AnsweredQuestionBean;
import com.callatra.bean.AnsweredQuestionBeanDao;
import com.callatra.bean.FavoritesBean;
import com.callatra.bean.FavoritesBeanDao;
import com.callatra.bean.NotesBean;
import com.callatra.bean.NotesBeanDao;
import com.callatra.bean.SubmitAnsweredQuestionBean;
import com.callatra.bean.SubmitFavoritesBean;
import com.callatra.bean.SubmitNotesBean;
import com.callatra.bean.WrongBean;
import com.callatra.bean.WrongBeanDao;
import com.callatra.utils.NetworkUtil;
import com.callatra.utils.LogUtil;
import com.callatra.prefs.SharedPrefs;
import com.callatra.widget.ConfirmDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectQuestionListActivity extends BaseActivity {

	private GridView gridView;
	private TextView chapterTitleView;
	private QuestionGridAdapter questionAdapter;
	/**
	 * Question ids in grid order. The adapter, the detail intent and the clear loops that drop
	 * queued answers all read this array. It is replaced rather than edited, so the adapter is
	 * rebuilt whenever it changes.
	 */
	private long[] questionIds;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setSubtitle(getIntent().getStringExtra("subject_name"));
		rightButton.setVisibility(View.VISIBLE);
		// Note and collect modes offer clearing, while error and all modes offer redoing. Every
		// "title" check in this class uses an exact equals call on the extra, so the extra must be
		// present.
		if(getIntent().getStringExtra("title").equals("note")||getIntent().getStringExtra("title").equals("collect")){
			rightButton.setText("清空");
		}else{
			rightButton.setText("重做");
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Posting message 4 runs submitPendingData later on the handler's thread instead of inside
		// onResume, and it runs every time the screen returns to the foreground.
		messageHandler.sendEmptyMessage(4);
	}
	
	@Override
	public void setLayout() {
		setContentView(R.layout.activity_questionlist);
	}

	@Override
	public void initListeners() {
		rightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The fast-double-click guard drops a quick second tap, so a second dialog is not
				// opened on top of the first.
				if(!NetworkUtil.isFastDoubleClick()){
					confirmClear();
				}
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(!NetworkUtil.isFastDoubleClick()){
			    // The position matches an index into questionIds, because the adapter was built
			    // from that same array.
			    openQuestionDetail(position);
				}
			}
		});		
	}
	
	/**
	 * Picks the dialog text by mode. Cancel only dismisses the dialog. Confirm deletes the
	 * chapter's local rows, posts a message code that performs the matching server clear, and
	 * broadcasts the reload events.
	 */
	public void confirmClear() {
		final ConfirmDialog dialog = new ConfirmDialog(context,2);
		dialog.setCancelable(false);
		if(getIntent().getStringExtra("title").equals("note")){
		  dialog.setMessage("是否确定清空本章节下所有的笔记");
		}else if(getIntent().getStringExtra("title").equals("collect")){
		  dialog.setMessage("是否确定清空本章节下所有收藏的题目");
		}else if(getIntent().getStringExtra("title").equals("error")){
			dialog.setMessage("是否确定重做本章节下所有的错题");
		}else{
			dialog.setMessage("是否确定重做本章节下所有的题");
		}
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
			   // Note mode deletes NotesBean rows whose chapter id equals the extra as a string.
			   // Message 0 then clears notes on the server.
			   if(getIntent().getStringExtra("title").equals("note")){	//笔记
					final String chapter_id = getIntent().getStringExtra("chapter_id");
					//清空笔记
					ProjectApp.getDaoSession(context).getNotesBeanDao().queryBuilder()
					.where(NotesBeanDao.Properties.Chapter_id.eq(chapter_id)).buildDelete().executeDeleteWithoutDetachingEntities();
					messageHandler.sendEmptyMessage(0);
				 }else if(getIntent().getStringExtra("title").equals("collect")){ //收藏题目
					final String chapter_id = getIntent().getStringExtra("chapter_id");
					//清空收藏
					ProjectApp.getDaoSession(context).getFavoritesBeanDao().queryBuilder()
					.where(FavoritesBeanDao.Properties.Chapter_id.eq(chapter_id)).buildDelete().executeDeleteWithoutDetachingEntities();
					messageHandler.sendEmptyMessage(1);
				 }else if(getIntent().getStringExtra("title").equals("error")){	//错题
					final String chapter_id = getIntent().getStringExtra("chapter_id");
					//清空错题
					ProjectApp.getDaoSession(context).getAnsweredQuestionBeanDao().queryBuilder()
					.where(AnsweredQuestionBeanDao.Properties.Chapter_id.eq(Long.parseLong(chapter_id)),AnsweredQuestionBeanDao.Properties.Is_right.eq("0")).buildDelete().executeDeleteWithoutDetachingEntities();
					ProjectApp.getDaoSession(context).getWrongBeanDao().queryBuilder()
					.where(WrongBeanDao.Properties.Chapter_id.eq(chapter_id)).buildDelete().executeDeleteWithoutDetachingEntities();
					//未上传的答案不再上传
					for (long question_id : questionIds) {
						ProjectApp.getDaoSession(context).getSubmitAnsweredQuestionBeanDao().deleteByKey(question_id);
					}
					messageHandler.sendEmptyMessage(2);
				 }else{	//全部题目
					final String chapter_id = getIntent().getStringExtra("chapter_id");
					//本章节下所有题目的答案
					List<AnsweredQuestionBean> answeredQuestionBeans = ProjectApp.getDaoSession(context).getAnsweredQuestionBeanDao().queryBuilder()
					.where(AnsweredQuestionBeanDao.Properties.Chapter_id.eq(Long.parseLong(chapter_id))).list();
					LogUtil.e(className, answeredQuestionBeans.size()+"");
					//清空已答题和错题
					ProjectApp.getDaoSession(context).getAnsweredQuestionBeanDao().queryBuilder()
					.where(AnsweredQuestionBeanDao.Properties.Chapter_id.eq(Long.parseLong(chapter_id))).buildDelete().executeDeleteWithoutDetachingEntities();
					ProjectApp.getDaoSession(context).getWrongBeanDao().queryBuilder()
					.where(WrongBeanDao.Properties.Chapter_id.eq(Long.parseLong(chapter_id))).buildDelete().executeDeleteWithoutDetachingEntities();
					//未上传的答案不再上传
					for (long question_id : questionIds) {
						ProjectApp.getDaoSession(context).getSubmitAnsweredQuestionBeanDao().deleteByKey(question_id);
					}
					messageHandler.sendEmptyMessage(3);
				 }
			   //发送事件，通知相关界面重置数据
			    EventBus.getDefault().post("SubjectQuestionClearn");
				EventBus.getDefault().post("QuestionSubjectFragment");
				// Refreshes whichever adapter questionAdapter currently holds.
				questionAdapter.notifyDataSetChanged();
			}
		});
		dialog.show();
	}
	/**
	 * Maps message codes to server calls: 0 notes, 1 collections, 2 wrong answers only, 3 all
	 * answers, 4 pending uploads. Returning false also lets the Handler's own handleMessage run.
	 */
	Handler messageHandler= new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The note and collection clears finish the activity when they complete. The
				// answer clears leave the screen open on the rebuilt grid.
				clearNotesOnServer();
				break;
			case 1:
				clearCollectionsOnServer();
				break;
			case 2:
				clearAnswersOnServer(true);
				break;
			case 3:
				clearAnswersOnServer(false);
				break;
			case 4:
				submitPendingData();
				break;
			default:
				break;
			}
			return false;
		}
	});
	
	/**
	 * 清空服务器中的笔记数据
	 */
	protected void clearNotesOnServer() {
		// Sends chapter_id and user_id. The result handler logs the body and shows the server's
		// message when code is not "200". An unparsable body shows a generic failure toast
		// instead. In every case the activity closes.
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("chapter_id", getIntent().getStringExtra("chapter_id"));
		ajaxParams.put("user_id", SharedPrefs.getString("user_id", context));
		HttpHelper.request(context,"http://quiz.example:8023/index.php/Operation/Note/clear_batch",ajaxParams,new AjaxCallBack() {

					@Override
					public void onSuccess(Object t) {
						handleResult((String) t);
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, int strMsg, String errorMsg) {
						super.onFailure(t, strMsg, errorMsg);
						// A failed request also finishes, so the screen closes whatever the
						// outcome.
						finish();
					}

					public void handleResult(String t) {
						LogUtil.e(className, t);
						try {
							JSONObject jObject = new JSONObject(t);
							String code = jObject.optString("code");
							if (!code.equals("200")) {
								showToast(jObject.optString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showToast("清空失败");
						}
						finish();
					}
				});
	}
	/**
	 * 清空服务器中的收藏数据
	 */
	protected void clearCollectionsOnServer() {
		// Same flow as clearNotesOnServer, but against the collection endpoint: a non-"200" code
		// toasts the message, and both success and failure finish.
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("user_id", SharedPrefs.getString("user_id", context));
		ajaxParams.put("chapter_id",getIntent().getStringExtra("chapter_id"));
		HttpHelper.request(context,"http://quiz.example:8023/index.php/Operation/Collection/clear_batch",ajaxParams,
					new AjaxCallBack() {

						@Override
						public void onSuccess(Object t) {
							handleResult((String) t);
						}

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onFailure(Throwable t, int strMsg, String errorMsg) {
							super.onFailure(t, strMsg, errorMsg);
							finish();
						}

						public void handleResult(String t) {
							LogUtil.e(className, t);
							try {
								JSONObject jObject = new JSONObject(t);
								String code = jObject.optString("code");
								if (!code.equals("200")) {
									showToast(jObject.optString("message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showToast("清空失败");
							}
							finish();
						}
					});
	}
	/**
	 * 清空服务器中的答题数据
	 * @param wrongOnly 为 true 时请求中附带 wrong=1
	 */
	protected void clearAnswersOnServer(boolean wrongOnly) {
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("user_id", SharedPrefs.getString("user_id", context));
		ajaxParams.put("chapter_id",getIntent().getStringExtra("chapter_id"));
		if(wrongOnly){
			ajaxParams.put("wrong","1");
		}
		// The response is only logged. No toast is shown and the activity is not finished, on
		// success or failure.
		HttpHelper.request(context,"http://quiz.example:8023/index.php/Operation/Answer/clear_batch",ajaxParams,
					new AjaxCallBack() {

						@Override
						public void onSuccess(Object t) {
							handleResult((String) t);
						}

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onFailure(Throwable t, int strMsg, String errorMsg) {
							super.onFailure(t, strMsg, errorMsg);
						}

						public void handleResult(String t) {
							LogUtil.e(className, t);
						}
					});
	}
	/**
	 * Loads every queued row from all three submit tables, not just this chapter's, and sends each
	 * non-empty set separately. Each sender deletes exactly the rows it sent, and only on code
	 * "200". Rows that fail stay queued for the next onResume.
	 */
	protected void submitPendingData() {
		//提交本地未提交的数据到服务器
		List<SubmitAnsweredQuestionBean> submitAnsweredQuestionBeans=ProjectApp
		.getDaoSession(context).getSubmitAnsweredQuestionBeanDao().loadAll();
		List<SubmitNotesBean> submitNotesBeans=ProjectApp
		.getDaoSession(context).getSubmitNotesBeanDao().loadAll();
		List<SubmitFavoritesBean> submitFavoritesBeans=ProjectApp
		.getDaoSession(context).getSubmitFavoritesBeanDao().loadAll();
		LogUtil.e(className, submitAnsweredQuestionBeans.size()+"");
		LogUtil.e(className, submitNotesBeans.size()+"");
		LogUtil.e(className, submitFavoritesBeans.size()+"");
		if(submitAnsweredQuestionBeans.size()>0){
		 submitAnswers(submitAnsweredQuestionBeans);
		}
		if(submitNotesBeans.size()>0){
		 submitNotes(submitNotesBeans);
		}
		if(submitFavoritesBeans.size()>0){
		 submitFavorites(submitFavoritesBeans);
		}
	}
	/**
	 * 提交收藏数据
	 */
	private void submitFavorites(
			final List<SubmitFavoritesBean> submitFavoritesBeans) {
		// Builds a JSON array of {question_id} objects in list order. It is sent as a string in
		// the "collection" form field.
		org.json.JSONArray jsonArray=new org.json.JSONArray();
		for (int i = 0; i < submitFavoritesBeans.size(); i++) {
			JSONObject object=new JSONObject();
			try {
				object.put("question_id", submitFavoritesBeans.get(i).getQuestion_id());
				jsonArray.put(i, object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Map<String,String> maps = new HashMap<String, String>();
		maps.put("user_id", SharedPrefs.getString("user_id", context));
		maps.put("collection", jsonArray.toString());
		maps.put("cancel", "");
		HttpHelper.request(context,
				"http://quiz.example:8023/index.php/Operation/Collection/post_batch",
				maps, new Response.Listener() {

					@Override
					public void onResponse(Object response, String extra) {
						handleResult((String) response, extra);
					}

					public void handleResult(String t, String extra) {
						try {
							JSONObject jObject = new JSONObject(t);
							String code = jObject.optString("code");
							if (code.equals("200")) {
								// deleteInTx removes only the loaded entity list that was sent, so
								// favorites queued after loading remain for the next upload.
								ProjectApp
								.getDaoSession(context).getSubmitFavoritesBeanDao().deleteInTx(submitFavoritesBeans);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					// Errors are ignored, which leaves the rows queued.
					@Override
					public void onErrorResponse(VolleyError error, String extra) {
					}
				});
	}
	/**
	 * 提交笔记数据
	 */
	private void submitNotes(final List<SubmitNotesBean> submitNotesBeans) {
		// Each entry carries question_id and content and is sent as the "note" field.
		org.json.JSONArray jsonArray=new org.json.JSONArray();
		for (int i = 0; i < submitNotesBeans.size(); i++) {
			JSONObject object=new JSONObject();
			try {
				object.put("question_id", submitNotesBeans.get(i).getQuestion_id());
				object.put("content", submitNotesBeans.get(i).getContent());
				jsonArray.put(i, object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Map<String,String> maps = new HashMap<String, String>();
		maps.put("user_id", SharedPrefs.getString("user_id", context));
		maps.put("note", jsonArray.toString());
		HttpHelper.request(context,
				"http://quiz.example:8023/index.php/Operation/Note/post_batch",
				maps, new Response.Listener() {

					@Override
					public void onResponse(Object response, String extra) {
						handleResult((String) response, extra);
					}

					public void handleResult(String t, String extra) {
						try {
							JSONObject jObject = new JSONObject(t);
							String code = jObject.optString("code");
							if (code.equals("200")) {
								// On code "200", deletes only the notes that were sent in this
								// batch.
								ProjectApp.getDaoSession(context).getSubmitNotesBeanDao().deleteInTx(submitNotesBeans);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error, String extra) {
					}
				});
	}
	/**
	 * 提交已答题目
	 * @param submitAnsweredQuestionBeans
	 */
	private void submitAnswers(
			final List<SubmitAnsweredQuestionBean> submitAnsweredQuestionBeans) {
		// Answers are batched. Nothing is sent until the queue size reaches the
		// "submit_answer_limit" preference, which defaults to 10. For example, with the default, 9
		// queued answers wait, and a 10th triggers one upload of all 10.
		if(submitAnsweredQuestionBeans.size()>=SharedPrefs.getInt("submit_answer_limit", context, 10)){
			org.json.JSONArray jsonArray=new org.json.JSONArray();
			for (int i = 0; i < submitAnsweredQuestionBeans.size(); i++) {
				JSONObject object=new JSONObject();
				try {
					// Each entry carries answer, question_id and is_right, all taken as stored in
					// the queued row.
					object.put("answer", submitAnsweredQuestionBeans.get(i).getAnswer());
					object.put("question_id", submitAnsweredQuestionBeans.get(i).getQuestion_id());
					object.put("is_right", submitAnsweredQuestionBeans.get(i).getIs_right());
					jsonArray.put(i, object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			Map<String,String> maps = new HashMap<String, String>();
			maps.put("user_id", SharedPrefs.getString("user_id", context));
			maps.put("answer", jsonArray.toString());
			HttpHelper.request(context,
					"http://quiz.example:8023/index.php/Operation/Answer/post_batch",
					maps, new Response.Listener() {

						@Override
						public void onResponse(Object response, String extra) {
							handleResult((String) response, extra);
						}

						public void handleResult(String t, String extra) {
							try {
								JSONObject jObject = new JSONObject(t);
								String code = jObject.optString("code");
								if (code.equals("200")) {
									LogUtil.log("00000000000000000", "上传成功");
									// On success, deletes just this batch from the queue.
									ProjectApp.getDaoSession(context).getSubmitAnsweredQuestionBeanDao().deleteInTx(submitAnsweredQuestionBeans);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error, String extra) {
						}
					});
	   }
	}
	
	@Override
	public void initViews() {
		// Seeds questionIds from the "list" extra. loadQuestionIds, called below, assigns the
		// array again in every mode.
		questionIds = getIntent().getLongArrayExtra("list");
		gridView = (GridView) findViewById(R.id.questionList_GridView);
		chapterTitleView = (TextView) findViewById(R.id.questionList_tv_title);
		chapterTitleView.setText(getIntent().getStringExtra("chapter_name"));
		loadQuestionIds();
	}
	
	
	private void loadQuestionIds() {
		// Note and collect modes ignore the passed list. They read the chapter's rows ordered
		// ascending by Cate_num, so rows with Cate_num 5, 2 and 9 appear in the order 2, 5, 9.
		if (getIntent().getStringExtra("title").equals("note")) {
			List<NotesBean> notesBeans = ProjectApp
					.getDaoSession(context).getNotesBeanDao().queryBuilder()
					.where(NotesBeanDao.Properties.Chapter_id.eq(getIntent().getStringExtra("chapter_id"))).orderAsc(NotesBeanDao.Properties.Cate_num).list();
			questionIds = new long[notesBeans.size()];
			for (int i = 0; i < notesBeans.size(); i++) {
				questionIds[i] = notesBeans.get(i).getQuestion_id();
			}
		} else if (getIntent().getStringExtra("title").equals("collect")) { // 收藏题目
			List<FavoritesBean> favoritesBeans = ProjectApp
					.getDaoSession(context).getFavoritesBeanDao()
					.queryBuilder().where(FavoritesBeanDao.Properties.Chapter_id.eq(getIntent().getStringExtra("chapter_id"))).orderAsc(FavoritesBeanDao.Properties.Cate_num).list();
			questionIds = new long[favoritesBeans.size()];
			for (int i = 0; i < favoritesBeans.size(); i++) {
				questionIds[i] = favoritesBeans.get(i).getQuestion_id();
			}
		} else if (getIntent().getStringExtra("title").equals("error")) { // 错题
			// Error and all modes use the caller's list unchanged, so after a clear these ids
			// still come from the intent.
			questionIds = getIntent().getLongArrayExtra("list");
		} else { // 全部题目
			super.setSubtitle(getIntent().getStringExtra("subject_name"));
			questionIds = getIntent().getLongArrayExtra("list");
		}
		// A new adapter is created because it holds the array it was built with. Swapping in a new
		// array needs a new adapter.
		questionAdapter = new QuestionGridAdapter(context, questionIds,
				"subject");
		gridView.setAdapter(questionAdapter);
	}
	/**
	 * Requests label data for the chapter using the stored token and secret. The detail screen
	 * opens whether or not the request succeeds, with the same position, ids, names, unit and
	 * chapter extras.
	 */
	protected void openQuestionDetail(final int position) {
		AjaxParams ajaxParams=new AjaxParams();
		ajaxParams.put("token",SharedPrefs.getString("token", context));
		ajaxParams.put("secret", SharedPrefs.getString("secret", context));
		ajaxParams.put("chapter_id", getIntent().getStringExtra("chapter_id"));
		HttpHelper.request(context, "http://quiz.example:8023/index.php/Operation/Label/get", ajaxParams, new AjaxCallBack() {
			@Override
			public void onSuccess(Object t){
				handleResult((String) t);
			}
			@Override
			public void onStart(){
				super.onStart();
				// The loading indicator shown here is hidden in both the success and the failure
				// callback.
				showLoading();
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg){
				super.onFailure(t, errorNo, strMsg);
				hideLoading();
				Intent intent = new Intent(context,SubjectQuestionDetailActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("list",questionIds);
				intent.putExtra("subject_name", getIntent().getStringExtra("subject_name"));
				intent.putExtra("chapter_name", getIntent().getStringExtra("chapter_name"));
				intent.putExtra("unit", getIntent().getExtras().getString("unit"));
				intent.putExtra("chapter_id",getIntent().getStringExtra("chapter_id"));
				// On failure the detail screen gets an empty json_question_data.
				intent.putExtra(
						"json_question_data",
						"");
				startActivity(intent);
			}
			public void handleResult(String t){
				LogUtil.e(className, t);
				// Stays empty when code is not "200" or the body is not JSON. In those cases the
				// detail screen still opens, just without label data.
				String json_question_data="";
				try {
					JSONObject jObject = new JSONObject(t);
					String code=jObject.optString("code");
					if (code.equals("200")) {
						json_question_data = jObject.optString("data");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(context,SubjectQuestionDetailActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("list",questionIds);
				intent.putExtra("subject_name", getIntent().getStringExtra("subject_name"));
				intent.putExtra("chapter_name", getIntent().getStringExtra("chapter_name"));
				intent.putExtra("chapter_id", getIntent().getStringExtra("chapter_id"));
				// Reads "unit" through getExtras().getString, which returns the same value as
				// getStringExtra.
				intent.putExtra("unit", getIntent().getExtras().getString("unit"));
				intent.putExtra(
						"json_question_data",
						json_question_data);
				startActivity(intent);
				hideLoading();
			}
		});
	}
	@Override
	public void onEventMainThread(String event) {
		if (event.equals("SubjectQuestionClearn")) {
			if (getIntent().getStringExtra("title").equals("error")) { // 错题
				List<WrongBean> wrongBeans = ProjectApp.getDaoSession(context).getWrongBeanDao().queryBuilder()
						.where(WrongBeanDao.Properties.Chapter_id.eq(getIntent().getStringExtra("chapter_id"))).orderAsc(WrongBeanDao.Properties.Cate_num).list();
				questionIds = new long[wrongBeans.size()];
				for (int i = 0; i < wrongBeans.size(); i++) {
					questionIds[i] = wrongBeans.get(i).getQuestion_id();
				}
				questionAdapter = new QuestionGridAdapter(context,
						questionIds, "subject");
				gridView.setAdapter(questionAdapter);
			} else {
			  // Note and collect modes requery their now-emptied tables. All mode reloads the
			  // intent list, so its grid keeps the same cells.
			  loadQuestionIds();
			}
		}
	}
	
}

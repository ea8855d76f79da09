/*
 * Shows a paged list of comments for the user and target user named in the launching intent, and
 * lets the viewer like, reply to, edit, delete, copy or report them. The location client runs from
 * setLayout onward and fills province, city and county, which are sent with every new post. Every
 * action starts from a tap in CommentAdapter, which posts a Message to messageHandler with a code
 * in msg.what. The handler hands it to a network method, and that method either redraws the list
 * or resets paging and calls loadComments again. Paging state (pageIndex, pageTime) and
 * commentList are shared by the refresh listener, the network callbacks and the adapter.
 */
package com.callatra.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralvelio.sifakaoshi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.ProjectApp;
import com.callatra.bean.CommentListBean;
import com.callatra.bean.QuestionInfoBean;
import com.callatra.bean.SectionBean;
import com.callatra.utils.LogUtil;
import com.callatra.utils.NetworkUtil;
import com.callatra.http.HttpHelper;
import com.callatra.interfaceclass.AddressSelectCallback;
import com.callatra.interfaceclass.AddressListener;
import com.callatra.interfaceclass.CommentCallback;
import com.callatra.interfaceclass.ItemClickListener;
import com.callatra.prefs.SharedPrefs;
import com.callatra.pulltorefresh.PullToRefreshLayout;
import com.callatra.widget.CircleImageView;
import com.callatra.widget.OptionsDialog;
import com.callatra.widget.JustifyTextView;
import com.callatra.widget.CommentDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Field initializers run in the order they are written, so addressListener must stay declared
 * above locationListener, or AddressListener would be built with a null callback.
 */
public class CommentMeActivity extends BaseActivity {

	private PullToRefreshLayout pullRefreshLayout;
	private ListView commentListView;
	/**
	 * One-based page number that loadComments sends. A value of 1 makes the response replace
	 * commentList, and any higher value appends to it. Refresh, a successful post and a successful
	 * delete all set it back to 1.
	 */
	private int pageIndex = 1;
	/**
	 * Sent as the count parameter on each page request.
	 */
	private int pageSize = 20;
	/**
	 * Starts as "0". Each successful load overwrites it with data.time from the response, and the
	 * next request sends it back. It is reset to "0" wherever pageIndex returns to 1.
	 */
	private String pageTime = "0";
	/**
	 * Backing list for CommentAdapter. Positions carried in handler messages and captured by row
	 * click listeners are indexes into this list, so they refer to whatever entry is at that index
	 * when the handler runs.
	 */
	private List<CommentListBean> commentList = new ArrayList<CommentListBean>();
	/**
	 * Null until the first page-1 load succeeds. onLoadMore uses the null check to request page 1
	 * again instead of page 2, and edit and digg call notifyDataSetChanged on it.
	 */
	private CommentAdapter commentAdapter;
	/**
	 * These stay null until the location callback fires at least once. postComment sends them as
	 * they are.
	 */
	private String province;
	private String city;
	private String county;
	/**
	 * The parameters shadow the fields, so the assignments must be qualified with
	 * CommentMeActivity.this to reach the activity's fields.
	 */
	AddressSelectCallback addressListener = new AddressSelectCallback() {
		@Override
		public void onAddressSelected(String province, String city, String county) {
			CommentMeActivity.this.province = province;
			CommentMeActivity.this.city = city;
			CommentMeActivity.this.county = county;
		}
	};

	// ===================== 定位信息 start ==========================

	private LocationClient locationClient = null;
	/**
	 * Adapts location results into calls on addressListener. It is registered with the client in
	 * setLayout before the client starts.
	 */
	public BDLocationListener locationListener = new AddressListener(addressListener);
	// ===================== 定位信息 end ==========================

	@Override
	public void setLayout() {
		// The screen title comes from the "title" intent extra.
		setTitleText(getIntent().getStringExtra("title"));
		setContentView(R.layout.activity_comment_me);
		//获取信息
		locationClient = new LocationClient(getApplicationContext());
		// The listener is registered and the options are set before start(), so the first fix
		// already uses these options and reaches the address callback.
		locationClient.registerLocationListener(locationListener);
		initLocationOption();
		locationClient.start();
	}

//	===================== 定位信息 start ==========================
		
	private void initLocationOption() {
		// Asks for high-accuracy fixes with GPS allowed, repeated every 1000 ms while the client
		// runs. It requests address details, because AddressListener needs them to produce
		// province, city and county.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		
		option.setCoorType("bd09ll");//百度经纬度坐标
		int span=1000;
		option.setScanSpan(span);
		
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		locationClient.setLocOption(option);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Assumes setLayout has already created the client. Unlike onPause and onDestroy, this
		// method has no null check.
		locationClient.start();//暂停时停止了定位，回来时重新定位
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Guards the case where setLayout never ran, so stop() is not called on a null client.
		if(locationClient==null){
			return;
		}
		locationClient.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(locationClient==null){
			return;
		}
		locationClient.stop();
	}

//	===================== 定位信息 end ==========================

	Handler messageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// All row actions come through here. Code 0 likes the comment at arg1. Codes 1, 2 and
			// 3 post with that type. Code 4 edits, code 5 deletes, code 6 opens the question held
			// in msg.obj, and code 7 only shows a toast because the question is not in the local
			// database.
			switch (msg.what) {
			case 0: //点赞
				diggComment(msg.arg1);
				break;
			case 1: //回复评论
				postComment(msg,1);
				break;
			case 2: //发布评论
				postComment(msg,2);
				break;
			case 3: //回复回复
				postComment(msg,3);
				break;
			case 4: //编辑评论
				editComment(msg);
				break;
			case 5: //删除评论
				deleteComment(msg);
				break;
			case 6: //原题
				openQuestionDetail(msg);
				break;
			case 7:
				showToast("原题已删除");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 原题
	 * @param msg
	 */
	protected void openQuestionDetail(Message msg) {
		// The QuestionInfoBean comes from a code-6 message built by the question label's click
		// listener. Success and failure both open SubjectQuestionDetailActivity for that one
		// question. Only success passes along the fetched data.
		final QuestionInfoBean q=(QuestionInfoBean) msg.obj;
		AjaxParams params=new AjaxParams();
		params.put("token", SharedPrefs.getString("token", context));
		params.put("secret", SharedPrefs.getString("secret", context));
		params.put("question_id", q.getQuestion_id()+"");
		HttpHelper.request(context, "http://service.example:8023/index.php/Operation/Label/get", params, new AjaxCallBack(){

			@Override
			public void onStart() {
				super.onStart();
				// The loading indicator is hidden on both paths: in onFailure before the activity
				// starts, and at the end of handleResponse.
				showLoading();
			}

			@Override
			public void onSuccess( Object t) {
				handleResponse((String)t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo,
					String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				hideLoading();
				// A failed request still opens the detail screen, with an empty
				// json_question_data. The "list" extra always holds exactly one id, and "position"
				// 0 points at it.
				long[]list=new long[]{q.getQuestion_id()};
				Intent intent = new Intent(context,
						SubjectQuestionDetailActivity.class);
				intent.putExtra("position", 0);
				intent.putExtra("list", list);
				intent.putExtra("json_question_data","");
				intent.putExtra("unit", q.getUnit());
				intent.putExtra("chapter_id", q.getChapter_id());
				// An empty subject name is replaced by the question's year followed by a fixed
				// suffix. For example, year 2016 gives "2016" plus that suffix.
				if(q.getSubject_name().equals("")){
					intent.putExtra("subject_name", q.getYear()+"年司法考试真题");
				}else{
					intent.putExtra("subject_name", q.getSubject_name());
				}
				// chapter_id must be numeric, or Long.parseLong throws before the activity starts.
				// A matching local section row supplies the chapter title.
				SectionBean sectionBean=ProjectApp.getDaoSessionTiKu(context).getSectionBeanDao().loadByRowId(Long.parseLong(q.getChapter_id()));
				if(sectionBean!=null){
					intent.putExtra("chapter_name", sectionBean.getTitle());					
				}else{
					// When no section row exists, only unit "U4" gets a fixed chapter name. Every
					// other unit gets no chapter_name extra at all.
					if(q.getUnit().equals("U4")){
						intent.putExtra("chapter_name", "试卷四");
					}
				}
				startActivity(intent);
			}
			
			public void handleResponse(String t){
				LogUtil.e(className,t);
				String data="";
				try {
					JSONObject json=new JSONObject(t);
					// data is read only when code is "200". Any other code, or a parse error,
					// leaves it as "", so the detail screen opens just as in the failure path.
					if(json.optString("code").equals("200")){
						data=json.optString("data");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				long[]list=new long[]{q.getQuestion_id()};
				Intent intent = new Intent(context,
						SubjectQuestionDetailActivity.class);
				intent.putExtra("position", 0);
				intent.putExtra("list", list);
				intent.putExtra("json_question_data",data);
				intent.putExtra("unit", q.getUnit());
				intent.putExtra("chapter_id", q.getChapter_id());
				if(q.getSubject_name().equals("")){
					intent.putExtra("subject_name", q.getYear()+"年司法考试真题");
				}else{
					intent.putExtra("subject_name", q.getSubject_name());
				}
				SectionBean sectionBean=ProjectApp.getDaoSessionTiKu(context).getSectionBeanDao().loadByRowId(Long.parseLong(q.getChapter_id()));
				if(sectionBean!=null){
					intent.putExtra("chapter_name", sectionBean.getTitle());					
				}else{
					if(q.getUnit().equals("U4")){
						intent.putExtra("chapter_name", "试卷四");
					}
				}
				startActivity(intent);
				// hideLoading runs after startActivity, so the indicator stays up until the next
				// screen has been requested.
				hideLoading();
			}
		});
	}

	/**
	 * 删除评论
	 * @param msg
	 */
	private void deleteComment(Message msg) {
		Map<String,String> map=new HashMap<String, String>();
		map.put("token",SharedPrefs.getString("token", context,""));
		map.put("secret",SharedPrefs.getString("secret", context,""));
		// The comment id comes from the delete option in a row menu. It is the top-level comment
		// id or the reply's re_comment_id, depending on which text was tapped.
		map.put("comment_id",msg.getData().getString("comment_id"));
		showLoading();
		HttpHelper.request(context, "http://service.example:8023/index.php/Operation/Comment/delete", map, new Response.Listener<String>(){
			private void handleResponse(String t) {
				try {
					JSONObject j=new JSONObject(t);
					if(j.optString("code").equals("200")){
						// After a successful delete, paging returns to page 1, and loadComments
						// rebuilds commentList and sets a new adapter, so the deleted row
						// disappears.
						pageTime = "0";
						pageIndex = 1;
						// 重新加载评论
						loadComments();
					}
					// The server's message is shown for any code, so failures still tell the user
					// why.
					showToast(j.optString("message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This sits after the catch, so the indicator is hidden even when the body is not
				// valid JSON.
				hideLoading();
			}
			
			@Override
			public void onResponse(String t, String originalHeader) {
				handleResponse(t);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error, String originalHeader) {
				// A transport error only hides the indicator. No toast is shown and no reload
				// happens.
				hideLoading();
			}
		});
	}

	/**
	 * 编辑评论
	 * @param msg
	 */
	private void editComment(Message msg) {
		Map<String,String> map=new HashMap<String, String>();
		map.put("token",SharedPrefs.getString("token", context,""));
		map.put("secret",SharedPrefs.getString("secret", context,""));
		// The id and new text come from the edit dialog. That dialog has already written the text
		// into commentList before sending the message.
		map.put("comment_id",msg.getData().getString("comment_id"));//评论id
		map.put("content",msg.getData().getString("content"));//评论内容
		showLoading();
		HttpHelper.request(context, "http://service.example:8023/index.php/Operation/Comment/edit", map, new Response.Listener<String>(){
			private void handleResponse(String t) {
				try {
					JSONObject j=new JSONObject(t);
					if(j.optString("code").equals("200")){
						// Because commentList already holds the new text, redrawing is enough to
						// show the edit. No reload is done.
						commentAdapter.notifyDataSetChanged();
					}
					showToast(j.optString("message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				hideLoading();
			}
			
			@Override
			public void onResponse(String t, String originalHeader) {
				handleResponse(t);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error, String originalHeader) {
				hideLoading();
			}
		});
	}

	/**
	 * 回复评论   发布评论
	 * @param msg
	 * @param type 回复评论:1,发表评论:2,回复回复:3
	 */
	private void postComment(Message msg,int type) {
		// type picks the reply target. 1 uses the comment's own comment_id and user_id, 3 uses the
		// nested reply's re_comment_id and re_user_id, and 2 adds neither and posts only against
		// question_id. For types 1 and 3, the bundle's "position" must be a valid index into
		// commentList.
		Map<String,String> map=new HashMap<String, String>();
		map.put("token",SharedPrefs.getString("token", context,""));
		map.put("secret",SharedPrefs.getString("secret", context,""));
		map.put("question_id",msg.getData().getString("question_id"));//题目id
		map.put("content",msg.getData().getString("content"));//评论内容
		// These hold whatever the last location callback delivered, and are null if no fix has
		// arrived yet.
		map.put("province",province);//评论所在省
		map.put("city",city);//评论所在市
		map.put("xian",county);//评论所在县\区
		if(type==1){
			// For example, a position of 4 with type 1 sends commentList[4].comment_id, and its
			// author's user_id becomes to_user_id.
			map.put("comment_id",commentList.get(msg.getData().getInt("position")).getComment_id());//	评论id
			map.put("to_user_id",commentList.get(msg.getData().getInt("position")).getUser_id());//	用户id 要@的用户id
		}else if(type==3){
			map.put("comment_id",commentList.get(msg.getData().getInt("position")).getRe_comment_id());//	评论id
			map.put("to_user_id",commentList.get(msg.getData().getInt("position")).getRe_user_id());//	用户id 要@的用户id
		}
		// Shows the loading indicator with a message. All three response paths below hide it.
		showLoadingMessage("发布中");
		HttpHelper.request(context, "http://service.example:8023/index.php/Operation/Comment/post", map, new Response.Listener<String>(){
			private void handleResponse(String t) {
				try {
					JSONObject j=new JSONObject(t);
					if(j.optString("code").equals("200")){
						// A successful post reloads from page 1, so the new comment or reply
						// appears with data from the server.
						pageTime = "0";
						pageIndex = 1;
						// 重新加载评论
						loadComments();
					}
					showToast(j.optString("message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				hideLoading();
			}
			
			@Override
			public void onResponse(String t, String originalHeader) {
				handleResponse(t);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error, String originalHeader) {
				hideLoading();
			}
		});
	}
	
	/**
	 * The adapter has already set is_digg to "1" and raised digg_count before posting code 0. On
	 * success this request only redraws and shows a toast. On failure it only shows a toast, and
	 * the local flag and count stay as set.
	 */
	public void diggComment(int position) {
		AjaxParams params=new AjaxParams();
		params.put("token",SharedPrefs.getString("token", context));
		params.put("secret",SharedPrefs.getString("secret", context));
		// The position comes from msg.arg1 and must still index the same comment in commentList.
		params.put("comment_id",commentList.get(position).getComment_id());
		
		HttpHelper.request(context, "http://service.example:8023/index.php/Operation/Comment/digg", params, new AjaxCallBack(){

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess( Object t) {
				handleResponse((String)t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo,
					String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				showToast("点赞失败");
			}
			
			public void handleResponse(String t){
				LogUtil.e(className,t);
				try {
					JSONObject j=new JSONObject(t);
					if(j.optString("code").equals("200")){
						commentAdapter.notifyDataSetChanged();
						showToast("点赞成功");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	
	@Override
	public void initViews() {
		// Wires pull-to-refresh and load-more, then fetches the first page with the initial
		// pageIndex 1 and pageTime "0".
		commentListView = (ListView) findViewById(R.id.refresh_listview);
		pullRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		pullRefreshLayout.setOnRefreshListener(new RefreshListener());
		loadComments();
	}

	/**
	 * Requests one page, using the shared pageIndex and pageTime. question_id is always "0" here,
	 * and the listing is narrowed by the user_id and to_user_id extras from the launching intent.
	 */
	private void loadComments() {
		AjaxParams params=new AjaxParams();
		params.put("token",SharedPrefs.getString("token", context));
		params.put("secret",SharedPrefs.getString("secret", context));
		params.put("question_id", "0");//题目id
		params.put("count", pageSize+"");//获取数量
		params.put("page", pageIndex+"");//请求第几页
		params.put("time", pageTime);//请求时间戳  ,初次请求为0，从评论列表接口中返回
		// Both values pass straight through from the launching intent, and are null if the extra
		// is absent.
		params.put("user_id", getIntent().getStringExtra("user_id"));
		params.put("to_user_id", getIntent().getStringExtra("to_user_id"));
		HttpHelper.request(context, "http://service.example:8023/index.php/Operation/Comment/get", params, new AjaxCallBack(){

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess( Object t) {
				handleResponse((String)t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo,
					String strMsg) {
				super.onFailure(t, errorNo, strMsg);

				// On failure, both the pull-down and the pull-up indicators are closed, so
				// whichever one started the request stops spinning. The list is left unchanged.
				pullRefreshLayout
 .refreshFinish(0);//收起正在进行的下拉刷新或上拉加载
				pullRefreshLayout
 .loadMoreFinish(0);
			}
			
			public void handleResponse(String t){
				LogUtil.e(className,t);
				try {
					JSONObject j=new JSONObject(t);
					if(j.optString("code").equals("200")){
						// pageTime is updated before the page-1 and append branches split, so the
						// next request always carries the latest server time.
						pageTime = j.getJSONObject("data").optString(
								"time");
						// Page 1 replaces the whole list and installs a fresh adapter. Later pages
						// append to the existing list and only notify the current adapter.
						if (pageIndex == 1) {
							// Removing the list's own elements empties it before the new page is
							// parsed.
							commentList.removeAll(commentList);
							
							JSONArray list=j.getJSONObject("data").getJSONArray("list");
							// An empty first page still goes on to set an empty adapter. It also
							// shows a toast.
							if(list.length()<1){
								showToast("暂无评论");
							}
							for (int i = 0; i < list.length(); i++) {
								CommentListBean bean = new CommentListBean();
								bean.setAvatar(list.getJSONObject(i)
										.optString("avatar"));
								bean.setComment_id(list.getJSONObject(i)
										.optString("comment_id"));
								bean.setContent(list.getJSONObject(i).optString(
										"content"));
								bean.setDigg_count(list.getJSONObject(i).optString(
										"digg_count"));
								// The comment's "location" value is stored as exam_now_name. The
								// adapter prints it in front of the publish time.
								bean.setExam_now_name(list.getJSONObject(i)
										.optString("location"));
								bean.setIs_digg(list.getJSONObject(i)
										.optString("is_digg"));
								bean.setNickname(list.getJSONObject(i)
										.optString("nickname"));
								bean.setIs_readed(list.getJSONObject(i)
										.optString("is_readed"));
								bean.setPublish_time(list.getJSONObject(i)
										.optString("publish_time"));
								bean.setUser_id(list.getJSONObject(i)
										.optString("user_id"));
								bean.setQuestion_id(list.getJSONObject(i)
										.optString("question_id"));
								// optString returns "null" for a JSON null and "" for a missing
								// key, so both checks are needed to skip comments that have no
								// nested reply object.
								if(!list.getJSONObject(i).optString("replay")
										.equals("null")&&!list.getJSONObject(i).optString("replay").equals("")){
									JSONObject replay = list.getJSONObject(i).getJSONObject("replay");
									bean.setRe_content(replay.optString("content"));
									bean.setRe_exam_now_name(replay.optString("location"));
									bean.setRe_nickname(replay.optString("nickname"));
									bean.setRe_user_id(replay.optString("user_id"));
									bean.setRe_comment_id(replay.optString("comment_id"));//回复的comment_id
								}
								commentList.add(bean);
							}
							
							// Setting a new adapter rebuilds every row from the refreshed
							// commentList.
							commentAdapter = new CommentAdapter();
							commentListView.setAdapter(commentAdapter);
						} else {
							// This mirrors the page-1 field mapping. Any field added to or changed
							// in one branch must also be changed in the other.
							JSONArray list=j.getJSONObject("data").getJSONArray("list");
							for (int i = 0; i < list.length(); i++) {
								CommentListBean bean = new CommentListBean();
								bean.setAvatar(list.getJSONObject(i)
										.optString("avatar"));
								bean.setComment_id(list.getJSONObject(i)
										.optString("comment_id"));
								bean.setContent(list.getJSONObject(i).optString(
										"content"));
								bean.setDigg_count(list.getJSONObject(i).optString(
										"digg_count"));
								bean.setIs_readed(list.getJSONObject(i)
										.optString("is_readed"));
								bean.setExam_now_name(list.getJSONObject(i)
										.optString("location"));
								bean.setIs_digg(list.getJSONObject(i)
										.optString("is_digg"));
								bean.setNickname(list.getJSONObject(i)
										.optString("nickname"));
								bean.setPublish_time(list.getJSONObject(i)
										.optString("publish_time"));
								bean.setUser_id(list.getJSONObject(i)
										.optString("user_id"));
								bean.setQuestion_id(list.getJSONObject(i)
										.optString("question_id"));
								if(!list.getJSONObject(i).optString("replay")
										.equals("null")&&!list.getJSONObject(i).optString("replay").equals("")){
									JSONObject replay = list.getJSONObject(i).getJSONObject("replay");
									bean.setRe_content(replay.optString("content"));
									bean.setRe_exam_now_name(replay.optString("location"));
									bean.setRe_nickname(replay.optString("nickname"));
									bean.setRe_user_id(replay.optString("user_id"));
									bean.setRe_comment_id(replay.optString("comment_id"));//回复的comment_id
								}
								commentList.add(bean);
							}

							commentAdapter.notifyDataSetChanged();
						}
					}else{
						// A missing "message" key makes getString throw. The exception is caught
						// below, and the indicators are still closed.
						showToast(j.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after both success and parse failure, so the pull-to-refresh layout never
				// stays stuck in its loading state.
				pullRefreshLayout
 .refreshFinish(0);//收起正在进行的下拉刷新或上拉加载
				pullRefreshLayout
 .loadMoreFinish(0);
			}
		});
	}

	/**
	 * Reads commentList directly, so any change to the list followed by notifyDataSetChanged shows
	 * up in the rows. Each row's click listeners capture that row's position and question bean
	 * when getView builds it.
	 */
	public class CommentAdapter extends BaseAdapter{
		ViewHolder holder=null;
		@Override
		public int getCount() {
			return commentList.size();
		}

		@Override
		public Object getItem(int position) {
			return commentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A newly inflated row sizes the avatar as a square one-ninth of the screen width, and
			// gives the item layout the same height. For example, a 1080 px wide screen gives 120
			// px. Recycled rows keep these sizes and reuse the tagged holder.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_commentlist_listview, null);
				holder=new ViewHolder(convertView);
				int screenWidth=NetworkUtil.getScreenWidth((Activity) context);
				int w=screenWidth/9;
				RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(w,w);
				holder.userIcon.setLayoutParams(params);
				convertView.setTag(holder);
				RelativeLayout.LayoutParams params2=(RelativeLayout.LayoutParams) holder.itemLayout.getLayoutParams();
				params2.height=screenWidth/9;
				holder.itemLayout.setLayoutParams(params2);
			} else {
				holder=(ViewHolder) convertView.getTag();
			}
			// Looks the question up in the local question database by the comment's question_id,
			// which must be numeric for parseLong. The result is null when that question is not
			// stored locally.
			final QuestionInfoBean questionInfo=ProjectApp.getDaoSessionTiKu(context).getQuestionInfoBeanDao().loadByRowId(Long.parseLong(commentList.get(position).getQuestion_id()));
			if(questionInfo!=null&&!questionInfo.equals("")){
				// The label shows the question number when it is not blank, and otherwise falls
				// back to the question title.
				if(questionInfo.getNumber().toString().trim()==null||questionInfo.getNumber().toString().trim().equals("")){
					holder.questionText.setText("原题:"+questionInfo.getTitle().toString());
				}else{
					holder.questionText.setText("原题:"+questionInfo.getNumber().toString());		
				}
			}else{
				// An unknown question gets only the label prefix. Tapping it sends code 7 instead
				// of opening anything.
				holder.questionText.setText("原题:");
			}
			holder.userNameText.setText(commentList.get(position).getNickname());
			holder.contentText.setText(commentList.get(position).getContent());
			// The location text is joined directly in front of the publish time, with no
			// separator.
			if(commentList.get(position).getExam_now_name()!=null){
				holder.timeText.setText(commentList.get(position)
						.getExam_now_name()+commentList.get(position).getPublish_time());
			}else{
				holder.timeText.setText(commentList.get(position).getPublish_time());	
			}
			holder.praiseText.setText(commentList.get(position).getDigg_count());
			holder.replyUserNameText.setText(commentList.get(position).getRe_nickname());
			holder.replyContentText.setText(commentList.get(position).getRe_content());
			holder.schoolText.setText(commentList.get(position).getRe_exam_now_name());

			// Any value other than "1" shows the new-item mark. INVISIBLE keeps the icon's space
			// in the layout, so rows do not shift.
			if(commentList.get(position).getIs_readed().equals("1")){
				holder.newMarkIcon.setVisibility(View.INVISIBLE);
			}else{
				holder.newMarkIcon.setVisibility(View.VISIBLE);
			}
			
			// When re_user_id is empty, the whole nested reply block is hidden.
			if(commentList.get(position).getRe_user_id().equals("")){
				holder.replyLayout.setVisibility(View.GONE);
			}else{
				holder.replyLayout.setVisibility(View.VISIBLE);				
			}
			
			ImageLoader.getInstance().displayImage(commentList.get(position).getAvatar(),
 holder.userIcon);
			// A red or a gray icon is drawn at the end of the like count, depending on is_digg.
			if(commentList.get(position).getIs_digg().equals("1")){
				holder.praiseText.setCompoundDrawablesWithIntrinsicBounds(null,
						null, context.getResources().getDrawable(R.drawable.icon_praise_red), null);
			}else{
				holder.praiseText.setCompoundDrawablesWithIntrinsicBounds(null,
						null, context.getResources().getDrawable(R.drawable.icon_praise_gray), null);
			}
			
			
			// Sends code 6 with the question bean when it was found locally, and code 7 otherwise.
			holder.questionText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(questionInfo!=null&&!questionInfo.equals("")){
						Message message=new Message();
						message.what=6;
						message.arg1=position;
						message.obj=questionInfo;
						messageHandler.sendMessage(message);
					}else{
						Message message=new Message();
						message.what=7;
						messageHandler.sendMessage(message);
					}
				}
			});
			
			// The ViewHolder constructor sets replyButton to GONE, so this listener only matters
			// if that visibility changes.
			holder.replyButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(checkLogin()){
						new CommentDialog(context, new CommentCallback() {
							
							@Override
							public void onSubmit(String comment) {
								Message message=new Message();
								message.what=1;
								Bundle bundle=new Bundle();
								bundle.putInt("position", position);
								bundle.putString("content", comment);
								// Falls back to the comment's own question_id when the question is
								// not stored locally.
								if(questionInfo==null){
									bundle.putString("question_id",commentList.get(position)
										.getQuestion_id()+"");
								}else{
									bundle.putString("question_id",questionInfo.getQuestion_id()+"");
								}
								message.setData(bundle);
								messageHandler.sendMessage(message);
							}
						}).show();
					}
				}
			});

			// The avatar and the nickname both open the author's profile. The reply nickname below
			// opens the reply author's profile instead.
			holder.userIcon.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(checkLogin()){
						Intent intent = new Intent(context,
								UserCommentInfoActivity.class);
						intent.putExtra("user_id", commentList.get(position).getUser_id());
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent);
						((Activity) context).overridePendingTransition(
								R.anim.umeng_fb_slide_in_from_right,
								R.anim.umeng_fb_slide_out_from_left);
					}
				}
			});
			holder.userNameText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(checkLogin()){
						Intent intent = new Intent(context,
								UserCommentInfoActivity.class);
						intent.putExtra("user_id", commentList.get(position).getUser_id());
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent);
						((Activity) context).overridePendingTransition(
								R.anim.umeng_fb_slide_in_from_right,
								R.anim.umeng_fb_slide_out_from_left);
					}
				}
			});
			
			holder.replyUserNameText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(checkLogin()){
						Intent intent = new Intent(context,
								UserCommentInfoActivity.class);
						intent.putExtra("user_id", commentList.get(position).getRe_user_id());
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent);
						((Activity) context).overridePendingTransition(
								R.anim.umeng_fb_slide_in_from_right,
								R.anim.umeng_fb_slide_out_from_left);
					}
				}
			});
			
			holder.praiseText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Acts only for a logged-in user on a comment still marked "0". It marks the
					// comment liked and adds one to the count at once, before the request is sent.
					// For example, "12" becomes "13". digg_count must be numeric, or the
					// BigDecimal constructor throws.
					if(checkLogin()&&commentList.get(position).getIs_digg().equals("0")){
						//点赞
						commentList.get(position).setIs_digg("1");
						commentList.get(position).setDigg_count(new BigDecimal(
								commentList.get(position).getDigg_count()).add(new BigDecimal(1)).toString());
						Message message=new Message();
						message.what=0;
						message.arg1=position;
						messageHandler.sendMessage(message);
					}
				}
			});
			
			holder.replyContentText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(final View v) {
					if(checkLogin()){
						int flag=0;
						// flag becomes 1 only when the stored user_id equals the reply's author,
						// and it is passed to OptionsDialog as is. This menu acts on the nested
						// reply's ids, not the top-level comment's.
						if(SharedPrefs.getString("user_id", context)
								.equals(commentList.get(position).getRe_user_id())){
							flag=1;
						}
						OptionsDialog commentPopWindow=new OptionsDialog(context,flag,
								new ItemClickListener() {
							@Override
							public void onItemClick(int pos) {
								switch (pos) {
								case 0://回复
									new CommentDialog(context, new CommentCallback() {
										@Override
										public void onSubmit(String comment) {
											Message message=new Message();
											// Code 3 makes postComment target the reply's
											// re_comment_id and re_user_id.
											message.what=3;
											Bundle bundle=new Bundle();
											bundle.putInt("position", position);
											bundle.putString("content", comment);
											if(questionInfo==null){
												bundle.putString("question_id",commentList.get(position)
														.getQuestion_id()+"");
											}else{
												bundle.putString("question_id",questionInfo.getQuestion_id()+"");
											}
											message.setData(bundle);
											messageHandler.sendMessage(message);
										}
									}).show();
									break;
								case 1://编辑
									new CommentDialog(context,new CommentCallback() {
										
										@Override
										public void onSubmit(String content) {
											// The reply text in commentList is replaced before the
											// edit request is sent. editComment then only redraws.
											commentList.get(position).setRe_content(content);
											
											Message message=new Message();
											message.what=4;
											Bundle bundle=new Bundle();
											bundle.putInt("groupPosition", position);
											bundle.putInt("re_flag", 1);
											bundle.putString("content", content);
											bundle.putString("comment_id",commentList.get(position).getRe_comment_id());
											message.setData(bundle);
											messageHandler.sendMessage(message);
										}
									},commentList.get(position).getRe_content(), "编辑评论")
									.show();
									break;
								case 2://删除
									{
										Message message=new Message();
										message.what=5;
										Bundle bundle=new Bundle();
										// Deletes the nested reply by its re_comment_id. The list
										// reloads only if the server answers with code 200.
										bundle.putString("comment_id",commentList.get(position).getRe_comment_id());
										message.setData(bundle);
										messageHandler.sendMessage(message);
									}
									break;
								case 3://复制
									((ClipboardManager) context
											.getSystemService(CLIPBOARD_SERVICE))
											.setText(((JustifyTextView)v).getText());
									Toast.makeText(context, "复制成功",
											Toast.LENGTH_SHORT).show();
									break;
								case 4://举报
									// Opens ReportActivity with no extras about which comment was
									// tapped.
									openActivity(ReportActivity.class);
									break;
								default:
									break;
								}
							}
						});
						commentPopWindow.showAt(v);
					}
				}
			});
			
			holder.contentText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(final View v) {
					if(checkLogin()){
						int flag=0;
						// Same menu as for the reply, but here it acts on the top-level comment.
						// flag compares the stored user_id with the comment's author, and a reply
						// sends code 1.
						if(SharedPrefs.getString("user_id", context)
								.equals(commentList.get(position).getUser_id())){
							flag=1;
						}
						OptionsDialog commentPopWindow=new OptionsDialog(context,flag,
								new ItemClickListener() {
							@Override
							public void onItemClick(int pos) {
								switch (pos) {
								case 0://回复
									new CommentDialog(context, new CommentCallback() {
										@Override
										public void onSubmit(String comment) {
											Message message=new Message();
											message.what=1;
											Bundle bundle=new Bundle();
											bundle.putInt("position", position);
											bundle.putString("content", comment);
											if(questionInfo==null){
												bundle.putString("question_id",commentList.get(position)
														.getQuestion_id()+"");
											}else{
												bundle.putString("question_id",questionInfo.getQuestion_id()+"");
											}
											message.setData(bundle);
											messageHandler.sendMessage(message);
										}
									}).show();
									break;
								case 1://编辑
									new CommentDialog(context,new CommentCallback() {
										
										@Override
										public void onSubmit(String content) {
											// The comment text in commentList is replaced first,
											// so the redraw after a successful edit shows it.
											commentList.get(position).setContent(content);

											Message message=new Message();
											message.what=4;
											Bundle bundle=new Bundle();
											bundle.putInt("groupPosition", position);
											bundle.putInt("re_flag", 0);
											bundle.putString("content", content);
											bundle.putString("comment_id",commentList.get(position).getComment_id());
											message.setData(bundle);
											messageHandler.sendMessage(message);
										}
									},commentList.get(position).getContent(), "编辑评论")
									.show();
									break;
								case 2://删除
									{
										Message message=new Message();
										message.what=5;
										Bundle bundle=new Bundle();
										// Deletes the top-level comment by its own comment_id.
										bundle.putString("comment_id",commentList.get(position).getComment_id());
										message.setData(bundle);
										messageHandler.sendMessage(message);
									}
									break;
								case 3://复制
									((ClipboardManager) context
											.getSystemService(CLIPBOARD_SERVICE))
											.setText(((JustifyTextView)v).getText());
									Toast.makeText(context, "复制成功",
											Toast.LENGTH_SHORT).show();
									break;
								case 4://举报
									openActivity(ReportActivity.class);
									break;
								default:
									break;
								}
							}
						});
						commentPopWindow.showAt(v);
					}
				}
			});
			return convertView;
		}
		/**
		 * Holds one row's views. The constructor always hides the reply button and always shows
		 * the question label.
		 */
		private class ViewHolder{
			public TextView userNameText,timeText;
			private CircleImageView userIcon;
			private ImageView newMarkIcon;
			private LinearLayout replyLayout;
			public TextView letterButton,replyButton,praiseText,replyUserNameText,questionText;
			private JustifyTextView contentText,replyContentText;
			private RelativeLayout itemLayout;
			public TextView schoolText;
			public ViewHolder(View convertView){
				newMarkIcon = (ImageView) convertView
						.findViewById(R.id.iv_comment_me_new);
				userIcon = (CircleImageView) convertView
						.findViewById(R.id.commentList_item_userIcon);
				userNameText = (TextView) convertView
						.findViewById(R.id.commentList_item_tv_userName);
				contentText = (JustifyTextView) convertView
						.findViewById(R.id.commentList_item_tv_content);
				replyButton = (TextView) convertView
						.findViewById(R.id.commentlist_item_btn_reply);
				replyButton.setVisibility(View.GONE);
				letterButton = (TextView) convertView
						.findViewById(R.id.commentList_item_btn_letter);
				praiseText = (TextView) convertView
						.findViewById(R.id.commentList_item_tv_praise);
				replyContentText = (JustifyTextView) convertView
						.findViewById(R.id.commentList_item_reply_tv_content);
				replyUserNameText = (TextView) convertView
						.findViewById(R.id.commentList_item_reply_tv_userName);
				timeText = (TextView) convertView
						.findViewById(R.id.commentList_item_tv_time);
				questionText= (TextView) convertView
						.findViewById(R.id.tv_question);
				questionText.setVisibility(View.VISIBLE);
				
				replyLayout=(LinearLayout) convertView
						.findViewById(R.id.commentList_item_reply_layout);
				itemLayout=(RelativeLayout) convertView.findViewById(R.id.commentList_item_layout);
				schoolText=(TextView) convertView.findViewById(R.id.commentList_re_school);
			}
		}
	}
	
	/**
	 * Stores the layout it is given, so the load callbacks close the indicator on that same
	 * instance.
	 */
	class RefreshListener implements PullToRefreshLayout.OnRefreshListener{

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			pullRefreshLayout=pullToRefreshLayout;
			// A pull-down refresh restarts paging, so the next load replaces the whole list.
			pageIndex = 1;
			pageTime = "0";
			loadComments();
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			pullRefreshLayout=pullToRefreshLayout;
			// After pages 1 and 2 have loaded, pageIndex goes from 2 to 3. If the first page never
			// succeeded, the adapter is still null and page 1 is requested again.
			pageIndex = commentAdapter == null ? 1 : pageIndex + 1;//首页未加载成功时先加载首页
			loadComments();
		}
	}

	@Override
	public void initListeners() {
		
	}

	@Override
	public void onEventMainThread(String event) {
		
	}

}

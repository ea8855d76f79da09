/*
 * Shows the comment thread for one exam question, taken from the "question_id" intent extra, as a
 * two-group expandable list: hot comments in group 0 and newest comments in group 1. loadComments
 * fetches a page and either rebuilds commentGroups from scratch (page 1) or appends to group 1
 * (later pages). CommentExpandableAdapter draws rows straight from commentGroups, and a null entry
 * in the hot group marks an ad row. Row actions never call the server themselves: they post a
 * Message to handler, whose what code picks diggComment, postComment, editComment or
 * deleteComment. A location client runs while the screen is visible and fills the province, city
 * and district fields that postComment attaches once they are set.
 */
package com.callatra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralvelio.sifakaoshi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.http.HttpHelper;
import com.callatra.bean.CommentGroupsBean;
import com.callatra.bean.CommentListBean;
import com.callatra.utils.LogUtil;
import com.callatra.utils.NetworkUtil;
import com.callatra.interfaceclass.AddressListener;
import com.callatra.interfaceclass.AddressSelectCallback;
import com.callatra.interfaceclass.CommentCallback;
import com.callatra.interfaceclass.ItemClickListener;
import com.callatra.prefs.SharedPrefs;
import com.callatra.pulltorefresh.IphoneTreeView;
import com.callatra.pulltorefresh.PullToRefreshLayout;
import com.callatra.widget.CircleImageView;
import com.callatra.widget.CommentDialog;
import com.callatra.widget.JustifyTextView;
import com.callatra.widget.OptionsDialog;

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

import de.greenrobot.event.EventBus;

/**
 * @说明: 试题评论列表
 */
public class CommentListActivity extends BaseActivity {

    /**
     * Message icon that opens the "comments on me" screen. Its background switches to the
     * new-message drawable when the "question_comment_new" preference is true at start-up or the
     * matching EventBus string arrives, and back to the normal drawable when it is tapped.
     */
    private ImageView messageIcon;

    /**
     * Expandable list for commentGroups. It starts with emptyAdapter and gets a fresh
     * CommentExpandableAdapter on every page-1 response that parses, successful or not.
     */
    private IphoneTreeView commentTreeView;
    private Button commentButton;
    /**
     * Reassigned by RefreshListener to the layout handed to its callbacks, so the finish calls at
     * the end of loadComments always reach the layout that started the pull.
     */
    private PullToRefreshLayout refreshLayout;
    /**
     * Stays null until a page-1 response has been handled. The scroll handler and onLoadMore use
     * that null to keep page at 1 instead of advancing, which ensures group 1 exists before any
     * append.
     */
    private CommentExpandableAdapter commentAdapter;
    /**
     * Set on the list in initViews so it has an adapter while the first request is still running.
     */
    private PlaceholderAdapter emptyAdapter;

    /**
     * Filled from the "ad" object of a page-1 response. A non-empty adTitle is what makes
     * loadComments add the null ad row to the hot group, and the values carry over to later
     * reloads whose response has no "ad" object.
     */
    private String adTitle = "", adImageUrl = "", adLink = "";//广告标题 广告图片 广告地址

    /**
     * Backing data for CommentExpandableAdapter. After any page-1 load it holds exactly two
     * groups, index 0 hot and index 1 newest, and later pages only append to index 1. Adapter
     * positions, the arg1/arg2 of handler messages, and the lookups in postComment and diggComment
     * all index into this list, so they assume it has not been rebuilt in between.
     */
    private List<CommentGroupsBean> commentGroups = new ArrayList<CommentGroupsBean>();
    /**
     * page is the next page to request and pageSize is sent as "count". Load-more adds one to
     * page, while pull-down refresh and a successful post or delete reset it to 1.
     */
    private int page = 1, pageSize = 20;
    /**
     * Sent as "time" with every list request. It is reset to "0" for a fresh first page and
     * replaced by data.time from each successful response, so the next request echoes back what
     * the server last returned.
     */
    private String lastTime = "0";
    /**
     * Last address delivered by the location callback. These fields stay null until the first fix,
     * and postComment leaves out any that are still null.
     */
    private String selectedProvince;//定位所得地区
    private String selectedCity;
    private String selectedDistrict;
    /**
     * Copies each reported address into the three fields, overwriting the previous values. With
     * the periodic scan set in initLocationOption this can happen many times while the screen is
     * open.
     */
    AddressSelectCallback locationListener=new AddressSelectCallback() {
        @Override
        public void onAddressSelected(String province, String city, String district) {
            selectedProvince = province;
            selectedCity = city;
            selectedDistrict = district;
        }
    };
    /**
     * Created in setLayout and started there and again in onResume. It is stopped in onPause and
     * in onDestroy.
     */
    private LocationClient locationClient = null;
    /**
     * Adapts the location library's listener interface to locationListener. setLayout registers it
     * on locationClient before start() is called.
     */
    public com.baidu.location.BDLocationListener locationHelper =new AddressListener(locationListener);
    /**
     * Sets the title and layout, then prepares location lookups. initLocationOption runs before
     * start() so the first request already uses those options.
     */
    @Override
    public void setLayout() {
        setTitleText("考生评论");
        setContentView(R.layout.activity_comment_list);

        // Built on the application context, so the client does not hold a reference to this
        // activity.
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationHelper);
        initLocationOption();
        locationClient.start();

    }
    /**
     * @说明 定位参数设置
     *
     */
    private void initLocationOption() {
        // Requests a high-accuracy fix with GPS allowed and address details turned on. Address
        // output has to stay enabled, because locationListener receives province, city and
        // district names.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll");// 百度经纬度坐标
        // A scan span of 1000 ms makes the client report repeatedly rather than once, so the
        // stored address keeps updating while the screen is active.
        option.setScanSpan(1000);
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
        locationClient.start();//暂停时停止了定位，回来时重新定位
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops location updates while the screen is hidden. onResume starts them again.
        locationClient.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationClient.stop();
    }
    /**
     * Wires the views found in initViews, so it has to run after them. Clicks on the icon and the
     * comment button go through clickListener, and pulling goes through RefreshListener.
     */
    @Override
    public void initListeners() {
        messageIcon.setOnClickListener(clickListener);
        commentButton.setOnClickListener(clickListener);
        refreshLayout.setOnRefreshListener(new RefreshListener());
        // 滚动到底部时加载更多
        commentTreeView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch (scrollState) {
                    case SCROLL_STATE_FLING: //滚动中
                        break;
                    case SCROLL_STATE_IDLE: //停止滚动
                        // Load-more fires only when scrolling comes to rest with the last
                        // flattened row visible. getCount counts group headers plus the children
                        // of expanded groups, e.g. two groups with 20 children each gives 42 rows,
                        // so the last index is 41.
                        if(view.getLastVisiblePosition()==view.getCount()-1){
                            // While commentAdapter is null the first page never arrived, so the
                            // request is for page 1 again instead of page 2. This also keeps the
                            // later-page branch of loadComments from appending to a group 1 that
                            // does not exist.
                            page = commentAdapter == null ? 1 : page + 1;//首页未加载成功时先加载首页
                            loadComments(false);
                        }
                        view.getFirstVisiblePosition();
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL: //拖拽
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
    }

    @Override
    public void initViews() {
        messageIcon = (ImageView) findViewById(R.id.questiondetails_btn_centerMsg);
        // Restores the new-message icon if the flag was left set earlier. The icon's click handler
        // clears the flag.
        if (SharedPrefs.getBoolean("question_comment_new",false,context)) {
            messageIcon.setBackgroundResource(R.drawable.question_msg_new);
        }
        commentTreeView = (IphoneTreeView) findViewById(R.id.refresh_listview_comment);
        commentTreeView.setDividerHeight(0);

        commentButton = (Button) findViewById(R.id.btn_comment);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view_comment);
        // The pinned header uses the same layout as getGroupView, so updateGroupView can find
        // R.id.group_name inside it.
        commentTreeView.setHeaderView(getLayoutInflater().inflate(R.layout.list_group_view,commentTreeView,false));
        // A null indicator removes the default expand arrow from the group rows.
        commentTreeView.setGroupIndicator(null);
        emptyAdapter = new PlaceholderAdapter();
        // The empty adapter is installed before the request starts. loadComments then replaces it
        // with commentAdapter once the page-1 response is handled.
        commentTreeView.setAdapter(emptyAdapter);
        loadComments(false);

    }

    /**
     * Shared click handler that dispatches on view id. Only messageIcon and commentButton are
     * given it.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.questiondetails_btn_centerMsg:
                    // Clears the stored flag and resets the icon before leaving, so the normal
                    // icon remains on return. The new screen gets user_id "0" and, as to_user_id,
                    // the user id stored in SharedPrefs.
                    SharedPrefs.putBoolean("question_comment_new", false, context);
                    messageIcon.setBackgroundResource(R.drawable.question_msg);
                    Intent intent = new Intent(context, CommentMeActivity.class);
                    intent.putExtra("title", "评论我");
                    intent.putExtra("user_id", "0");
                    intent.putExtra("to_user_id", SharedPrefs.getString("user_id", context));//我自己id
                    startActivity(intent);
                    break;
                case R.id.btn_comment:
                    // The bottom comment button sends what 2 without row positions. postComment
                    // therefore adds no comment_id or to_user_id, and the text is posted as a new
                    // top-level comment on the question.
                    new CommentDialog(context, new CommentCallback() {
                        @Override
                        public void onSubmit(String content) {
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = content;
                            handler.sendMessage(msg);
                        }
                    }).show();
                    break;
            }
        }
    };


    /**
     * @说明 下拉刷新与上拉加载
     */
    class RefreshListener implements PullToRefreshLayout.OnRefreshListener {

        /**
         * Pull-down resets both the cursor and the page before loading, so the response takes the
         * page-1 branch and commentGroups is rebuilt.
         */
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            lastTime = "0";
            page = 1;
            loadComments(false);
            // Stores the layout that started the gesture. The response callback runs later, so by
            // then the finish calls in loadComments act on this layout.
            refreshLayout = pullToRefreshLayout;
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // Pull-up advances the page only once a first page has loaded. lastTime is kept from
            // the previous response, so the request continues from the server's last cursor.
            page = commentAdapter == null ? 1 : page + 1;//首页未加载成功时先加载首页
            loadComments(false);
            refreshLayout = pullToRefreshLayout;
        }
    }

    /**
     * Single dispatch point for row and button actions, on the thread that owns this Handler. what
     * 0 is a like, 1 is a reply to a row's comment, 2 is a new top-level comment, 3 is a reply to
     * the nested reply, 4 is an edit and 5 is a delete. For 0, 1 and 3, arg1 and arg2 are group
     * and child positions in commentGroups. For 4 and 5 the comment id travels in the message
     * Bundle.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://点赞
                    diggComment(msg.arg1, msg.arg2);
                    break;
                case 1://楼主、儿子回复
                    postComment(msg, 1);
                    break;
                case 2://我说话
                    postComment(msg, 2);
                    break;
                case 3://孙子回复
                    postComment(msg, 3);
                    break;
                case 4://编辑
                    editComment(msg);
                    break;
                case 5://删除
                    deleteComment(msg);
                    break;
            }
        }
    };

    /**
     * @说明 删除评论
     *
     * @param msg
     */
    private void deleteComment(Message msg) {
        // Deletes the comment whose id is under "comment_id" in the message Bundle. Token and
        // secret are read from SharedPrefs, with "" passed as the third argument.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", SharedPrefs.getString("token",context, ""));
        params.put("secret", SharedPrefs.getString("secret", context, ""));
        params.put("comment_id", msg.getData().getString("comment_id"));
        // Every showLoading is matched by a hideLoading. In the success listener it sits after the
        // try/catch, so it also runs when the body is not valid JSON, and the error listener calls
        // it as well.
        showLoading();
        HttpHelper.request(context, "http://api.example:8023/index.php/Operation/Comment/delete", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s, String url) {
                handleResponse(s, url);
            }

            public void handleResponse(String str, String url) {
                try {
                    JSONObject object = new JSONObject(str);
                    // On code "200" the list is reloaded from page 1 rather than edited in place,
                    // since the positions of the comments after the deleted one change. A plain
                    // string event is then posted on the default EventBus for its subscribers.
                    if (object.optString("code").equals("200")) {
                        lastTime = "0";
                        page = 1;
                        loadComments(false);
                        EventBus.getDefault().post("QuestionDetailActivity_comment_delete");
                    }
                    // The server's message is shown for every response that parses, whatever its
                    // code.
                    showToast(object.optString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hideLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError, String url) {
                hideLoading();
            }
        });

    }

    /**
     * @说明  编辑评论
     *
     * @param msg
     */
    private void editComment(Message msg) {
        // Sends the new text for the Bundle's comment_id. The dialog callback has already written
        // the text into the local bean before sending the message, so success only needs to
        // redraw, not reload.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", SharedPrefs.getString("token",context, ""));
        params.put("secret", SharedPrefs.getString("secret", context, ""));
        params.put("comment_id", msg.getData().getString("comment_id"));
        params.put("content", msg.getData().getString("content"));
        showLoading();
        HttpHelper.request(context, "http://api.example:8023/index.php/Operation/Comment/edit", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s, String url) {
                handleResponse(s, url);
            }

            public void handleResponse(String str, String url) {
                try {
                    JSONObject object = new JSONObject(str);
                    if (object.optString("code").equals("200")) {
                        // commentAdapter is non-null here, because the edit dialog can only be
                        // opened from a row that this adapter drew.
                        commentAdapter.notifyDataSetChanged();
                    }
                    showToast(object.optString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hideLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError, String url) {
                hideLoading();
            }
        });
    }

    /**
     * @说明  发表评论
     *
     * @param msg
     * @param flag
     */
    private void postComment(Message msg, int flag) {
        // flag 2 posts a top-level comment, flag 1 replies to the row's own comment, and flag 3
        // replies to the nested reply shown inside the row. msg.obj carries the text the user
        // typed, and for flags 1 and 3 arg1 and arg2 locate the row.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", SharedPrefs.getString("token",context, ""));
        params.put("secret", SharedPrefs.getString("secret", context, ""));
        // The leading 0 + keeps the addition numeric before the concatenation with "". For
        // example, a question_id of 123 becomes 0 + 123 = 123, then "123", and a missing extra
        // becomes "0".
        params.put("question_id", 0 + getIntent().getLongExtra("question_id", 0) + "");
        params.put("content", msg.obj.toString());
        // Location fields are sent only after a fix has arrived. The district goes under the key
        // "xian".
        if (selectedProvince != null){
            params.put("province", selectedProvince);
        }

        if (selectedCity != null){
            params.put("city", selectedCity);
        }

        if (selectedDistrict != null){
            params.put("xian", selectedDistrict);
        }
        // flag 1 targets the row's own comment_id and user_id, while flag 3 targets the nested
        // reply's re_comment_id and re_user_id. For example, flag 3 with arg1 1 and arg2 4 answers
        // the nested reply inside the fifth newest comment.
        if (flag == 1) {
            params.put("comment_id", commentGroups.get(msg.arg1).getList().get(msg.arg2).getComment_id());//（若为楼主、儿子点评，则评论的评论id）
            params.put("to_user_id", commentGroups.get(msg.arg1).getList().get(msg.arg2).getUser_id());//（若为楼主、儿子点评，则评论的考生id）
        } else if (flag == 3) {//（若为孙子评论，则评论的评论list中的replay的id）
            params.put("comment_id", commentGroups.get(msg.arg1).getList().get(msg.arg2).getRe_comment_id());
            params.put("to_user_id", commentGroups.get(msg.arg1).getList().get(msg.arg2).getRe_user_id());//（若为孙子点评，则评论的评论list中的replay的考生id）
        }
        // Shows a loading message while posting. hideLoading runs on success, on a parse failure
        // and on a network error.
        showLoadingMessage("发布中");
        HttpHelper.request(context, "http://api.example:8023/index.php/Operation/Comment/post", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s, String url) {
                handleResponse(s, url);
            }

            public void handleResponse(String str, String url) {
                try {
                    JSONObject object = new JSONObject(str);
                    // On success the list is reloaded from page 1 with isRefresh true. After the
                    // rebuild, that selects group 1 and scrolls the newest comments into view. A
                    // string event on the default EventBus announces the new comment.
                    if (object.optString("code").equals("200")) {
                        lastTime = "0";
                        page = 1;
                        loadComments(true);
                        EventBus.getDefault().post("QuestionDetailActivity_comment_add");
                    }
                    showToast(object.optString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hideLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError, String url) {
                hideLoading();
            }
        });

    }


    /**
     * @说明 点赞评论
     *
     * @param groupPosition
     * @param childPosition
     */
    public void diggComment(int groupPosition, int childPosition) {
        // Uses AjaxParams and AjaxCallBack instead of the map-and-listener request the other
        // writes use, and shows no loading indicator. The row's count and icon were already
        // changed in the praise click handler before this message was sent, so failure only shows
        // a toast.
        AjaxParams params = new AjaxParams();
        params.put("token", SharedPrefs.getString("token", context));
        params.put("secret", SharedPrefs.getString("secret", context));
        // The positions are resolved against commentGroups when the message is handled, not when
        // the click happened.
        params.put("comment_id", commentGroups.get(groupPosition).getList().get(childPosition).getComment_id());
        HttpHelper.request(context, "http://api.example:8023/index.php/Operation/Comment/digg", params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((String) o);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                showToast("点赞失败");
            }

            // Every body is logged. Only code "200" produces the success toast, and any other code
            // or an unparsable body gives no feedback.
            public void handleResponse(String body) {
                LogUtil.e(className, body);
                try {
                    JSONObject object = new JSONObject(body);
                    if (object.optString("code").equals("200")) {
                        showToast("点赞成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * @说明 加载评论数据
     *
     * @param isRefresh
     */
    private void loadComments(final boolean isRefresh) {
        //判断网络是否可用
        if(!NetworkUtil.isNetworkAvailable(context)){
            // When the network check fails, only a toast is shown and execution continues to the
            // request below.
            showToast("请检查网络");
        }
        // page, pageSize and lastTime are read from the fields here, not passed in. Callers
        // therefore set them first, as the refresh, scroll, post and delete paths do.
        AjaxParams params = new AjaxParams();
        params.put("token", SharedPrefs.getString("token", context));
        params.put("secret", SharedPrefs.getString("secret", context));
        params.put("question_id", getIntent().getLongExtra("question_id", 0) + "");
        params.put("count", pageSize + "");
        params.put("page", page + "");
        params.put("time", lastTime);
        params.put("user_id", "0");
        params.put("to_user_id", "0");
        HttpHelper.request(context, "http://api.example:8023/index.php/Operation/Comment/get", params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((String) o);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            // A network failure collapses both pull indicators and hides any loading view.
            // commentGroups and the current adapter are left unchanged.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                refreshLayout.refreshFinish(0);//收起正在进行的下拉刷新或上拉加载
                refreshLayout.loadMoreFinish(0);
                hideLoading();
            }

            // There are four outcomes. Code 200 on page 1 rebuilds both groups and installs a new
            // adapter, and code 200 on a later page appends the "new" items to group 1. Any other
            // code on page 1 installs two empty groups, and on a later page shows a "no more"
            // toast.
            public void handleResponse(String body) {
                LogUtil.e(className, body);
                try {
                    JSONObject object = new JSONObject(body);
                    if (object.optString("code").equals("200")) {
                        // The cursor is updated before branching, so the next request in either
                        // branch sends the server's latest time.
                        lastTime = (object.getJSONObject("data").optString("time"));
                        if (page == 1) {
                            // Ad fields are overwritten only when the response carries an "ad"
                            // object.
                            if (object.getJSONObject("data").optJSONObject("ad") != null) {
                                JSONObject adObject = object.getJSONObject("data")
                                        .optJSONObject("ad");
                                adImageUrl = adObject.optString("and_img_url");
                                adLink = adObject.optString("and_url");
                                adTitle = adObject.optString("title");
                            }
                            // Empties the list in place before rebuilding, so group 0 is always
                            // hot and group 1 always newest.
                            commentGroups.removeAll(commentGroups);
                            CommentGroupsBean hotBean = new CommentGroupsBean();
                            hotBean.setName("热门评论");
                            List<CommentListBean> hotList = new ArrayList<CommentListBean>();
                            // If "data", "hot" or "new" is missing, getJSONObject or getJSONArray
                            // throws JSONException. That skips the rest of the rebuild and jumps
                            // to the catch, after which the finish calls still run.
                            JSONArray hotJsonArray = object.getJSONObject("data").getJSONArray("hot");
                            for (int i = 0; i < hotJsonArray.length(); i++) {
                                CommentListBean commentBean = new CommentListBean();
                                commentBean.setAvatar(hotJsonArray.getJSONObject(i).optString("avatar"));
                                commentBean.setComment_id(hotJsonArray.getJSONObject(i).optString("comment_id"));
                                commentBean.setContent(hotJsonArray.getJSONObject(i).optString("content"));
                                commentBean.setDigg_count(hotJsonArray.getJSONObject(i).optString("digg_count"));
                                // The server's "location" field is stored as exam_now_name, and
                                // getChildView shows it in front of the publish time.
                                commentBean.setExam_now_name(hotJsonArray.getJSONObject(i).optString("location"));
                                commentBean.setIs_digg(hotJsonArray.getJSONObject(i).optString("is_digg"));
                                commentBean.setNickname(hotJsonArray.getJSONObject(i).optString("nickname"));
                                commentBean.setPublish_time(hotJsonArray.getJSONObject(i).optString("publish_time"));
                                commentBean.setUser_id(hotJsonArray.getJSONObject(i).optString("user_id"));
                                //是否有回复  有的话按照规则取出
                                if (!hotJsonArray.getJSONObject(i).optString("replay").equals("null") && !hotJsonArray.getJSONObject(i).optString("replay").equals("")) {
                                    JSONObject subObject = hotJsonArray.getJSONObject(i).getJSONObject("replay");
                                    commentBean.setRe_content(subObject.optString("content"));
                                    commentBean.setRe_exam_now_name(subObject.optString("location"));
                                    commentBean.setRe_nickname(subObject.optString("nickname"));
                                    commentBean.setRe_user_id(subObject.optString("user_id"));
                                    commentBean.setRe_comment_id(subObject.optString("comment_id"));
                                }
                                hotList.add(commentBean);
                            }
                            // The null entry is the ad row. It is always the last child of the hot
                            // group and is added only when an ad title is known, e.g. 5 hot
                            // comments plus an ad makes 6 children.
                            if (!adTitle.equals("")) {
                                hotList.add(null);// 广告位
                            }

                            hotBean.setList(hotList);
                            commentGroups.add(hotBean);//先加入热门评论

                            CommentGroupsBean newBean = new CommentGroupsBean();
                            newBean.setName("最新评论");
                            JSONArray newJsonArray = object.getJSONObject("data").getJSONArray("new");
                            List<CommentListBean> newList = new ArrayList<CommentListBean>();
                            for (int i = 0; i < newJsonArray.length(); i++) {
                                CommentListBean commentBean = new CommentListBean();
                                commentBean.setAvatar(newJsonArray.getJSONObject(i).optString("avatar"));
                                commentBean.setComment_id(newJsonArray.getJSONObject(i).optString("comment_id"));
                                commentBean.setContent(newJsonArray.getJSONObject(i).optString("content"));
                                commentBean.setDigg_count(newJsonArray.getJSONObject(i).optString("digg_count"));
                                commentBean.setExam_now_name(newJsonArray.getJSONObject(i).optString("location"));
                                commentBean.setIs_digg(newJsonArray.getJSONObject(i).optString("is_digg"));
                                commentBean.setNickname(newJsonArray.getJSONObject(i).optString("nickname"));
                                commentBean.setPublish_time(newJsonArray.getJSONObject(i).optString("publish_time"));
                                commentBean.setUser_id(newJsonArray.getJSONObject(i).optString("user_id"));
                                //是否有回复  有的话按照规则取出
                                if (!newJsonArray.getJSONObject(i).optString("replay").equals("null") && !newJsonArray.getJSONObject(i).optString("replay").equals("")) {
                                    JSONObject subObject = newJsonArray.getJSONObject(i).getJSONObject("replay");
                                    commentBean.setRe_content(subObject.optString("content"));
                                    commentBean.setRe_exam_now_name(subObject.optString("location"));
                                    commentBean.setRe_nickname(subObject.optString("nickname"));
                                    commentBean.setRe_user_id(subObject.optString("user_id"));
                                    commentBean.setRe_comment_id(subObject.optString("comment_id"));
                                }
                                newList.add(commentBean);
                            }
                            newBean.setList(newList);
                            commentGroups.add(newBean);
                            // A new adapter is created for every first page instead of notifying
                            // the old one. Both groups are then expanded, so every comment row is
                            // visible.
                            commentAdapter = new CommentExpandableAdapter();
                            commentTreeView.setAdapter(commentAdapter);
                            commentTreeView.expandGroup(0);
                            commentTreeView.expandGroup(1);
                            // isRefresh is true only when called from postComment.
                            // setSelectedGroup(1) scrolls to the header of the newest-comments
                            // group.
                            if (isRefresh) {
                                commentTreeView.setSelectedGroup(1);
                            }
                        } else {
                            // A later page carries only "new" items, so the hot group and its ad
                            // row are left alone. The append goes to index 1, which exists because
                            // paging stays on page 1 until commentAdapter has been set by a page-1
                            // response.
                            JSONArray newJsonArray = object.getJSONObject("data").getJSONArray("new");
                            for (int i = 0; i < newJsonArray.length(); i++) {
                                CommentListBean commentBean = new CommentListBean();
                                commentBean.setAvatar(newJsonArray.getJSONObject(i).optString("avatar"));
                                commentBean.setComment_id(newJsonArray.getJSONObject(i).optString("comment_id"));
                                commentBean.setContent(newJsonArray.getJSONObject(i).optString("content"));
                                commentBean.setDigg_count(newJsonArray.getJSONObject(i).optString("digg_count"));
                                commentBean.setExam_now_name(newJsonArray.getJSONObject(i).optString("location"));
                                commentBean.setIs_digg(newJsonArray.getJSONObject(i).optString("is_digg"));
                                commentBean.setNickname(newJsonArray.getJSONObject(i).optString("nickname"));
                                commentBean.setPublish_time(newJsonArray.getJSONObject(i).optString("publish_time"));
                                commentBean.setUser_id(newJsonArray.getJSONObject(i).optString("user_id"));
                                //是否有回复  有的话按照规则取出
                                if (!newJsonArray.getJSONObject(i).optString("replay").equals("null") && !newJsonArray.getJSONObject(i).optString("replay").equals("")) {
                                    JSONObject subObject = newJsonArray.getJSONObject(i).getJSONObject("replay");
                                    commentBean.setRe_content(subObject.optString("content"));
                                    commentBean.setRe_exam_now_name(subObject.optString("location"));
                                    commentBean.setRe_nickname(subObject.optString("nickname"));
                                    commentBean.setRe_user_id(subObject.optString("user_id"));
                                    commentBean.setRe_comment_id(subObject.optString("comment_id"));
                                }
                                commentGroups.get(1).getList().add(commentBean);
                            }
                            // The existing adapter is told that data changed, which keeps the
                            // scroll position while the list grows.
                            commentAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A non-200 code on page 1 still builds two empty groups, so both headers
                        // and their empty-group tips appear. It also makes commentAdapter
                        // non-null, which lets paging advance.
                        if (page == 1) {
                            commentGroups.removeAll(commentGroups);
                            CommentGroupsBean hotBean = new CommentGroupsBean();
                            hotBean.setName("热门评论");
                            hotBean.setList(new ArrayList<CommentListBean>());
                            commentGroups.add(hotBean);//先加入热门评论
                            CommentGroupsBean newBean = new CommentGroupsBean();
                            newBean.setName("最新评论");
                            newBean.setList(new ArrayList<CommentListBean>());
                            commentGroups.add(newBean);
                            commentAdapter = new CommentExpandableAdapter();
                            commentTreeView.setAdapter(commentAdapter);
                            commentTreeView.expandGroup(0);
                            commentTreeView.expandGroup(1);
                        } else {
                            // A non-200 code on a later page is reported as having no more
                            // comments.
                            showToast("已无更多评论");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after every response that reaches handleResponse, parsed or not, so both
                // pull indicators always close.
                refreshLayout.refreshFinish(0);//收起正在进行的下拉刷新或上拉加载
                refreshLayout.loadMoreFinish(0);
            }
        });
    }

    /**
     * @描述 评论列表展示
     */
    public class CommentExpandableAdapter extends BaseExpandableListAdapter
            implements IphoneTreeView.TreeHeaderAdapter {

        /**
         * 收起子评论 标识
         */
        protected final static int TYPE_HIDDEN = 0;
        /**
         * One holder field reused across calls and reassigned in each getChildView. The click
         * listeners take the tapped view from their argument, not from this field.
         */
        ViewHolder holder = null;

        private String[] groupTitles = new String[]{"第一组", "第二组"};
        private String[][] childData = new String[][]{{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"}
                , {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"}};

        /**
         * Stores, per group index, the child position last passed to setSelectedChild.
         * getSelectedChild falls back to 0 for groups with no entry.
         */
        private HashMap<Integer, Integer> selectedChildren = new HashMap<Integer, Integer>();

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childData[groupPosition][childPosition];
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * The count includes the null ad row. A hot group with 3 comments and an ad therefore
         * reports 4.
         */
        @Override
        public int getChildrenCount(int groupPosition) {

            return commentGroups.get(groupPosition).getList().size();
        }

        @Override
        public Object getGroup(int groupPosition) {

            return groupTitles[groupPosition];
        }

        /**
         * This is two after any page-1 load, because every page-1 branch adds exactly two groups.
         */
        @Override
        public int getGroupCount() {

            return commentGroups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Binds one row, either an ad or a comment. Listeners are recreated on every bind so they
         * capture the current groupPosition and childPosition, which are final for the closures.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                                 View convertView,
                                 ViewGroup parent) {
            // Sizing is done only when a view is first inflated, and recycled views keep it. The
            // avatar becomes a square and the row height becomes one ninth of the value from
            // NetworkUtil.getScreenWidth, e.g. 1080 gives 120 by 120.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_commentlist_listview,
                        null);
                holder = new ViewHolder(convertView);
                int screenWdith = NetworkUtil.getScreenWidth((Activity) context);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWdith / 9, screenWdith / 9);
                holder.userAvatar.setLayoutParams(lp);
                convertView.setTag(holder);

                // The row's existing layout params are edited so its relative rules stay in place,
                // and only the height changes.
                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) holder.itemLayout.getLayoutParams();
                lp2.height = screenWdith / 9;
                holder.itemLayout.setLayoutParams(lp2);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }// 广告位
            // A null entry is the ad row. Its image uses the same drawable while loading, for an
            // empty URL and on failure, and is cached in memory and on disk.
            if (commentGroups.get(groupPosition).getList().get(childPosition) == null) {
                holder.contentLayout.setVisibility(View.GONE);
                holder.adContentLayout.setVisibility(View.VISIBLE);
                holder.lineView.setVisibility(View.GONE);
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.comment_ad_img)
                        .showImageForEmptyUri(R.drawable.comment_ad_img)
                        .showImageOnFail(R.drawable.comment_ad_img).cacheInMemory(true).cacheOnDisc(true)
                        .build();
                ImageLoader.getInstance().displayImage(adImageUrl, holder.adImage, options);
                holder.adTitle.setText(adTitle);
                // Tapping the ad opens WebViewActivity with the stored link and title.
                holder.adContentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //开启webView 跳转
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("url", adLink);
                        intent.putExtra("title",adTitle);
                        startActivity(intent);
                    }
                });
            } else {// 普通评论
                // Both branches set the visibility of the content, ad and divider views
                // explicitly. A recycled view may previously have shown the other kind of row.
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.adContentLayout.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.VISIBLE);
                holder.userName.setText(commentGroups.get(groupPosition).getList().get(childPosition).getNickname());
                holder.contentText.setText(commentGroups.get(groupPosition).getList().get(childPosition).getContent());
                // When a location is present it is joined to the publish time with no separator.
                // Otherwise only the time is shown.
                if (commentGroups.get(groupPosition).getList().get(childPosition).getExam_now_name() != null) {
                    holder.timeText.setText(commentGroups.get(groupPosition).getList().get(childPosition).getExam_now_name() + commentGroups.get(groupPosition).getList().get(childPosition).getPublish_time());
                } else {
                    holder.timeText.setText(commentGroups.get(groupPosition).getList().get(childPosition).getPublish_time());
                }
                holder.praiseText.setText(commentGroups.get(groupPosition).getList().get(childPosition).getDigg_count());
                holder.replyUserName.setText(commentGroups.get(groupPosition).getList().get(childPosition).getRe_nickname());
                holder.replyContent.setText(commentGroups.get(groupPosition).getList().get(childPosition).getRe_content());
                holder.replySchool.setText(commentGroups.get(groupPosition).getList().get(childPosition).getRe_exam_now_name());
                // The nested reply block is shown only when re_user_id is a non-empty string.
                if (commentGroups.get(groupPosition).getList().get(childPosition).getRe_user_id().equals("")) {
                    holder.replyLayout.setVisibility(View.GONE);
                } else {
                    holder.replyLayout.setVisibility(View.VISIBLE);
                }
                ImageLoader.getInstance().displayImage(commentGroups.get(groupPosition).getList().get(childPosition).getAvatar(), holder.userAvatar);
                // is_digg "1" shows the red icon and anything else the gray one. The same flag
                // decides in the praise handler whether a tap may like the comment.
                if (commentGroups.get(groupPosition).getList().get(childPosition).getIs_digg().equals("1")) {
                    holder.praiseText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.icon_praise_red), null);
                } else {
                    holder.praiseText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.icon_praise_gray), null);
                }

                holder.replyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each action first requires checkLogin() to return true, and otherwise
                        // does nothing here.
                        if (checkLogin()) {
                            new CommentDialog(context, new CommentCallback() {
                                @Override
                                public void onSubmit(String content) {
                                    Message msg = new Message();
                                    // what 1 asks handler to post the text as a reply to this
                                    // row's comment.
                                    msg.what = 1;
                                    msg.arg1 = groupPosition;
                                    msg.arg2 = childPosition;
                                    msg.obj = content;
                                    handler.sendMessage(msg);
                                }
                            }, "", "回复" + commentGroups.get(groupPosition).getList().get(childPosition).getNickname()).show();
                        }
                    }
                });
                //点击头像打开该用户的评论页
                holder.userAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkLogin()) {
                            Intent myCenter = new Intent(context, UserCommentInfoActivity.class);
                            myCenter.putExtra("user_id", commentGroups.get(groupPosition).getList().get(childPosition).getUser_id());
                            myCenter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing UserCommentInfoActivity
                            // in the task instead of stacking another. overridePendingTransition
                            // has to follow startActivity directly to replace the default
                            // animation.
                            context.startActivity(myCenter);
                            ((Activity) context).overridePendingTransition(
                                    R.anim.umeng_fb_slide_in_from_right,
                                    R.anim.umeng_fb_slide_out_from_left);
                        }
                    }
                });
                // Tapping the name opens the same user page as tapping the avatar.
                holder.userName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkLogin()) {
                            Intent myCenter = new Intent(context, UserCommentInfoActivity.class);
                            myCenter.putExtra("user_id", commentGroups.get(groupPosition).getList().get(childPosition).getUser_id());
                            myCenter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(myCenter);
                            ((Activity) context).overridePendingTransition(
                                    R.anim.umeng_fb_slide_in_from_right,
                                    R.anim.umeng_fb_slide_out_from_left);
                        }
                    }
                });
                // Tapping the reply author's name opens that user's page, using re_user_id instead
                // of user_id.
                holder.replyUserName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkLogin()) {
                            Intent myCenter = new Intent(context, UserCommentInfoActivity.class);
                            myCenter.putExtra("user_id", commentGroups.get(groupPosition).getList().get(childPosition).getRe_user_id());
                            myCenter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(myCenter);
                            ((Activity) context).overridePendingTransition(
                                    R.anim.umeng_fb_slide_in_from_right,
                                    R.anim.umeng_fb_slide_out_from_left);
                        }
                    }
                });
                holder.praiseText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (checkLogin()) {
                            // A like is possible only when is_digg is "0". The flag becomes "1"
                            // and digg_count goes up by one through BigDecimal, e.g. "12" becomes
                            // "13". The row is redrawn before the request is queued, and a count
                            // that is not a numeric string makes the BigDecimal constructor throw
                            // NumberFormatException.
                            if (commentGroups.get(groupPosition).getList().get(childPosition).getIs_digg().equals("0")) {//自己没有点过才有用点赞
                                commentGroups.get(groupPosition).getList().get(childPosition).setIs_digg("1");
                                commentGroups.get(groupPosition).getList().get(childPosition).setDigg_count((new BigDecimal(commentGroups.get(groupPosition).getList().get(childPosition).getDigg_count()).add(new BigDecimal(1)).toString()));
                                notifyDataSetChanged();
                                Message msg = new Message();
                                msg.what = 0;
                                msg.arg1 = groupPosition;
                                msg.arg2 = childPosition;
                                handler.sendMessage(msg);
                            }
                        }
                    }
                });
                holder.replyContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkLogin()) {
                            // Menu for the nested reply. Mode 1 is passed when the reply's author
                            // id equals the stored user id, otherwise mode 0. The chosen flag
                            // means reply to the reply (what 3), edit its text, delete it, copy
                            // the text, or open the report screen.
                            boolean isMine = SharedPrefs.getString("user_id", context).equals(commentGroups.get(groupPosition).getList().get(childPosition).getRe_user_id());//是否本人
                            OptionsDialog dialog = new OptionsDialog(context, isMine ? 1 : 0, new ItemClickListener() {

                                @Override
                                public void onItemClick(int flag) {
                                    switch (flag) {
                                        case 0://评论
                                            new CommentDialog(context, new CommentCallback() {
                                                @Override
                                                public void onSubmit(String content) {
                                                    Message msg = new Message();
                                                    msg.what = 3;
                                                    msg.arg1 = groupPosition;
                                                    msg.arg2 = childPosition;
                                                    msg.obj = content;
                                                    handler.sendMessage(msg);
                                                }
                                            }, "", "回复" + commentGroups.get(groupPosition).getList().get(childPosition).getRe_nickname()).show();
                                            break;
                                        case 1://编辑 替换原文
                                            new CommentDialog(context, new CommentCallback() {
                                                @Override
                                                public void onSubmit(String content) {
                                                    //替换原文
                                                    commentGroups.get(groupPosition).getList().get(childPosition).setRe_content(content);
                                                    Message msg = new Message();
                                                    msg.what = 4;
                                                    Bundle bundle = new Bundle();
                                                    bundle.putInt("groupPosition", groupPosition);
                                                    bundle.putInt("childPosition", childPosition);
                                                    bundle.putInt("re_flag", 1);
                                                    bundle.putString("content", content);
                                                    bundle.putString("comment_id", commentGroups.get(groupPosition).getList().get(childPosition).getRe_comment_id());
                                                    msg.setData(bundle);
                                                    handler.sendMessage(msg);
                                                }
                                            }, commentGroups.get(groupPosition).getList().get(childPosition).getRe_content(), "编辑评论").show();
                                            break;
                                        case 2://删除
                                            Message msg = new Message();
                                            msg.what = 5;
                                            Bundle bundle = new Bundle();
                                            // Deletes by the reply's re_comment_id, not by the
                                            // row's own comment_id.
                                            bundle.putString("comment_id", commentGroups.get(groupPosition).getList().get(childPosition).getRe_comment_id());
                                            msg.setData(bundle);
                                            handler.sendMessage(msg);
                                            break;
                                        case 3://复制
                                            // v is the tapped reply view captured from onClick, so
                                            // its displayed text is what gets copied.
                                            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                            cmb.setText(((JustifyTextView) v).getText());
                                            Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                                            break;
                                        case 4://举报
                                            openActivity(ReportActivity.class);
                                            break;
                                    }
                                }
                            });
                            dialog.showAt(v);
                        }
                    }
                });

                holder.contentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkLogin()) {
                            // Same menu for the row's own comment. Ownership is checked on
                            // user_id, replies use what 1, and edit and delete use comment_id and
                            // content instead of the reply fields.
                            boolean isMine = SharedPrefs.getString("user_id", context).equals(commentGroups.get(groupPosition).getList().get(childPosition).getUser_id());//是否本人
                            OptionsDialog dialog = new OptionsDialog(context, isMine ? 1 : 0, new ItemClickListener() {

                                @Override
                                public void onItemClick(int flag) {
                                    switch (flag) {
                                        case 0://评论
                                            new CommentDialog(context, new CommentCallback() {
                                                @Override
                                                public void onSubmit(String content) {
                                                    Message msg = new Message();
                                                    msg.what = 1;
                                                    msg.arg1 = groupPosition;
                                                    msg.arg2 = childPosition;
                                                    msg.obj = content;
                                                    handler.sendMessage(msg);
                                                }
                                            }, "", "回复" + commentGroups.get(groupPosition).getList().get(childPosition).getNickname()).show();
                                            break;
                                        case 1://编辑 替换原文
                                            new CommentDialog(context, new CommentCallback() {
                                                @Override
                                                public void onSubmit(String content) {
                                                    //替换原文
                                                    commentGroups.get(groupPosition).getList().get(childPosition).setContent(content);
                                                    Message msg = new Message();
                                                    msg.what = 4;
                                                    Bundle bundle = new Bundle();
                                                    bundle.putInt("groupPosition", groupPosition);
                                                    bundle.putInt("childPosition", childPosition);
                                                    bundle.putInt("re_flag", 0);
                                                    bundle.putString("content", content);
                                                    bundle.putString("comment_id", commentGroups.get(groupPosition).getList().get(childPosition).getComment_id());
                                                    msg.setData(bundle);
                                                    handler.sendMessage(msg);
                                                }
                                            }, commentGroups.get(groupPosition).getList().get(childPosition).getContent(), "编辑评论").show();
                                            break;
                                        case 2://删除
                                            Message msg = new Message();
                                            msg.what = 5;
                                            Bundle bundle = new Bundle();
                                            bundle.putString("comment_id", commentGroups.get(groupPosition).getList().get(childPosition).getComment_id());
                                            msg.setData(bundle);
                                            handler.sendMessage(msg);
                                            break;
                                        case 3://复制
                                            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                            cmb.setText(((JustifyTextView) v).getText());
                                            Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                                            break;
                                        case 4://举报
                                            openActivity(ReportActivity.class);
                                            break;
                                    }
                                }
                            });
                            dialog.showAt(v);
                        }
                    }
                });
            }


            return convertView;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {
            // Group views are inflated once and then rebound with the group name and an
            // empty-group tip.
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.list_group_view, null);
            }
            TextView txtGroupName = (TextView) convertView.findViewById(R.id.group_name);
            TextView txtTipView = (TextView) convertView.findViewById(R.id.group_tip);
            txtGroupName.setText(commentGroups.get(groupPosition).getName());
            // The tip appears only for a group with no children. A hot group holding just the ad
            // row has size 1, so no tip is shown for it.
            if (commentGroups.get(groupPosition).getList().size() == 0) {
                txtTipView.setVisibility(View.VISIBLE);
            } else {
                txtTipView.setVisibility(View.GONE);
            }
            // Group 0 and group 1 each get their own empty-group text.
            if (groupPosition == 0) {//暂无热门评论
                txtTipView.setText("暂无热门评论");
            } else {
                txtTipView.setText("暂无最新评论");
            }
            return convertView;
        }

        /**
         * When childPosition is the group's last child, the header is pushed up. A group-header
         * position (-1) of a collapsed group gives TYPE_HIDDEN, and every other case is visible.
         * In an empty group the count minus one is -1, so even its header position counts as the
         * last child and the result is pushed up.
         */
        @Override
        public int getHeaderState(int groupPosition, int childPosition) {

            return //最后一项返回2；子项为-1且分组未展开返回0；否则返回1
                    (childPosition == getChildrenCount(groupPosition) - 1) ? PINNED_HEADER_PUSHED_UP :
                            ((childPosition == -1 && !commentTreeView.isGroupExpanded(groupPosition)) ? TYPE_HIDDEN : PINNED_HEADER_VISIBLE);

        }

        /**
         * Fills the pinned header with the name of the group at groupPosition.
         */
        @Override
        public void updateGroupView(View view, int groupPosition, int childPosition, int alpha) {

            ((TextView) view.findViewById(R.id.group_name)).setText(commentGroups.get(groupPosition).getName());

        }

        @Override
        public void setSelectedChild(int groupPosition, int childPosition) {

            //设定index项的编号为select
            selectedChildren.put(groupPosition, childPosition);
        }

        @Override
        public int getSelectedChild(int groupPosition) {

            //获取index项的当前选择项的id,如果没有默认为0
            return selectedChildren.containsKey(groupPosition) ?
                    selectedChildren.get(groupPosition) : 0;
        }

        /**
         * Holds the row's subviews, looked up once per inflated row and stored as the view's tag.
         */
        private class ViewHolder {
            private CircleImageView userAvatar;
            public TextView userName;
            private JustifyTextView contentText;
            public TextView timeText;
            public TextView praiseText;
            public TextView replyButton;
            public TextView letterButton;
            public TextView replyUserName;
            private JustifyTextView replyContent;
            private LinearLayout contentLayout, adContentLayout, replyLayout;
            private View lineView;
            public ImageView adImage;
            public TextView adTitle;
            private RelativeLayout itemLayout;
            public TextView replySchool;

            public ViewHolder(View view) {
                lineView = view.findViewById(R.id.view_line);
                adContentLayout = (LinearLayout) view.findViewById(R.id.llay_ad_content);
                adImage = (ImageView) view.findViewById(R.id.iv_ad_image);
                adTitle = (TextView) view.findViewById(R.id.tv_ad_title);
                contentLayout = (LinearLayout) view.findViewById(R.id.llay_content);
                userAvatar = (CircleImageView) view.findViewById(R.id.commentList_item_userIcon);
                userName = (TextView) view.findViewById(R.id.commentList_item_tv_userName);
                contentText = (JustifyTextView) view.findViewById(R.id.commentList_item_tv_content);
                replyButton = (TextView) view.findViewById(R.id.commentlist_item_btn_reply);
                letterButton = (TextView) view.findViewById(R.id.commentList_item_btn_letter);
                praiseText = (TextView) view.findViewById(R.id.commentList_item_tv_praise);
                replyContent = (JustifyTextView) view.findViewById(R.id.commentList_item_reply_tv_content);
                replyUserName = (TextView) view.findViewById(R.id.commentList_item_reply_tv_userName);
                timeText = (TextView) view.findViewById(R.id.commentList_item_tv_time);
                replyLayout = (LinearLayout) view.findViewById(R.id.commentList_item_reply_layout);
                itemLayout = (RelativeLayout) view.findViewById(R.id.commentList_item_layout);
                replySchool = (TextView) view.findViewById(R.id.commentList_re_school);
            }
        }


    }


    /**
     * 占位
     *
     *
     */
    public class PlaceholderAdapter extends BaseExpandableListAdapter implements IphoneTreeView.TreeHeaderAdapter{

        /**
         * Reports zero groups and zero children, so the list shows nothing until loadComments
         * installs commentAdapter.
         */
        private String[] groupTitles = new String[] { "第一组", "第二组" };
        private String[][] childData = new String[][] {
                { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" },
                { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" } };

        private HashMap<Integer, Integer> selectedChildren = new HashMap<Integer, Integer>();

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // The list reaches this only when a group reports children, which getChildrenCount
            // never does here.
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupTitles[groupPosition];
        }

        /**
         * With zero groups, the list asks for no group or child views from this adapter.
         */
        @Override
        public int getGroupCount() {
            return 0;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }



        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView =LayoutInflater.from(context).inflate(R.layout.list_item_view,
                        null);
            }
            TextView txtChildName = (TextView) convertView
                    .findViewById(R.id.contact_list_item_name);
            txtChildName.setText(getChild(groupPosition, childPosition).toString());
            TextView stateTextView = (TextView) convertView
                    .findViewById(R.id.cpntact_list_item_state);
            stateTextView.setText("爱生活...爱Android...");
            return convertView;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.list_group_view, null);
            }
            TextView txtGroupName = (TextView) convertView.findViewById(R.id.group_name);
            txtGroupName.setText(groupTitles[groupPosition]);
            return convertView;
        }

        /**
         * Same rule as in CommentExpandableAdapter, but a collapsed header gives
         * PINNED_HEADER_GONE. Because getChildrenCount is always 0, the last-child index is -1, so
         * a header position always returns the pushed-up state first.
         */
        @Override
        public int getHeaderState(int groupPosition, int childPosition) {

            return  //最后一项返回2；子项为-1且分组未展开返回0；否则返回1
                    (childPosition == getChildrenCount(groupPosition) - 1) ? PINNED_HEADER_PUSHED_UP :
                            ((childPosition == -1 && !commentTreeView.isGroupExpanded(groupPosition)) ? PINNED_HEADER_GONE : PINNED_HEADER_VISIBLE);

        }

        @Override
        public void updateGroupView(View view, int groupPosition, int childPosition, int alpha) {

            ((TextView) view.findViewById(R.id.group_name)).setText(groupTitles[groupPosition]);

        }

        @Override
        public void setSelectedChild(int groupPosition, int childPosition) {

            //设定index项的编号为select
            selectedChildren.put(groupPosition, childPosition);
        }

        @Override
        public int getSelectedChild(int groupPosition) {

            //获取index项的当前选择项的id,如果没有默认为0
            return selectedChildren.containsKey(groupPosition)?
                    selectedChildren.get(groupPosition):0;
        }



    }

    /**
     * Receives String events from EventBus; the MainThread suffix makes it run on the UI thread.
     * Only "question_comment_new" changes anything here, by switching the icon to its new-message
     * drawable. The add and delete strings this class posts fall through without effect.
     */
    @Override
    public void onEventMainThread(String event) {
        if (event.equals("question_comment_new")) {
            messageIcon.setBackgroundResource(R.drawable.question_msg_new);
        }
    }

}

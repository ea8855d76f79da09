/*
 * Shows another user's profile card with links to that user's comments, posted topics and replied
 * topics. setLayout reads the viewed user id from the intent. initViews binds the views and posts
 * a handler message that triggers loadUserInfo, whose response fills the avatar, sex icon,
 * nickname, school and the gendered or first-person labels. The click listener relies on the
 * avatarUrl, nickname and userId stored from that response, so those stay empty until it arrives.
 * Tapping the avatar opens ViewPagerActivity with a one-item list.
 */
package com.callatra.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.psygarden.activity.MyTopicsActivity;
import com.example.psygarden.activity.ReplyTopicsActivity;
import com.ralvelio.sifakaoshi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.prefs.SharedPrefs;
import com.callatra.http.HttpHelper;
import com.callatra.utils.NetworkUtil;
import com.callatra.utils.LogUtil;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户评论详情
 */
public class UserCommentInfoActivity extends BaseActivity {

	/** 标题栏返回按钮（顶部） */
	private ImageView topBackButton;
	/**用户头像*/
	private ImageView avatarView;
	/**性别*/
	private ImageView sexIcon;
	/**用户名*/
	private TextView nicknameView;
	/**用户学校*/
	private TextView schoolView;
	/**用户排名*/
	private TextView rankingView;
	/**他的评论*/
	private TextView otherCommentView;
	/**他发表的帖子*/
	private TextView myTopicsView;
	/**他回复的帖子*/
	private TextView replyTopicsView;

	/**用户id*/
	private String userId="";
	/**用户头像地址*/
	private String avatarUrl="";
	/**用户昵称*/
	private String nickname="";

	@Override
	public void setLayout() {
		// The caller must supply user_id: userId is later compared with equals and sent as the
		// request's user_id.
		userId = getIntent().getStringExtra("user_id");
		actionBar.hide();
		setContentView(R.layout.activity_usercomment_info);
	}

	@Override
	public void initListeners() {
		topBackButton.setOnClickListener(clickListener);
		avatarView.setOnClickListener(clickListener);
		otherCommentView.setOnClickListener(clickListener);
		myTopicsView.setOnClickListener(clickListener);
		replyTopicsView.setOnClickListener(clickListener);
	}

	@Override
	public void initViews() {
		topBackButton = (ImageView) findViewById(R.id.iv_user_back);
		avatarView=(ImageView) findViewById(R.id.mycenter_icon);
		sexIcon=(ImageView) findViewById(R.id.iv_user_sex);
		nicknameView=(TextView) findViewById(R.id.tv_username);
		schoolView=(TextView) findViewById(R.id.tv_user_school);
		rankingView=(TextView) findViewById(R.id.tv_ranking);
		otherCommentView=(TextView) findViewById(R.id.tv_other_comment);
		myTopicsView=(TextView) findViewById(R.id.tv_one);
		replyTopicsView=(TextView) findViewById(R.id.tv_two);

		// Loading is posted as handler message 1 rather than called directly, so the request
		// starts from the main thread's message queue after initViews returns.
		handler.sendEmptyMessage(1);
	}


	/**
	 * One listener serves all five clickable views and dispatches on view id.
	 */
	android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {
		public void onClick(View v) {
			// Without a network, every click except back is ignored.
			if (!NetworkUtil.isNetworkAvailable(context) && v.getId() != R.id.iv_user_back) {//返回不需要网络
				return;
			}
			switch (v.getId()) {
				//返回
				case R.id.iv_user_back:
						finish();
					break;
				case R.id.mycenter_icon:
				ArrayList<String> imageList = new ArrayList<String>();
				// An empty avatar URL is passed through unchanged; ViewPagerActivity shows its
				// placeholder head image for an empty entry.
				if (avatarUrl.equals("")) {
					imageList.add(avatarUrl);
					Intent avatarIntent = new Intent(context,
							ViewPagerActivity.class);
					avatarIntent.putExtra("position", 0);
					avatarIntent.putStringArrayListExtra("list", imageList);
					startActivity(avatarIntent);

				} else {
					// 大图地址：在扩展名前加 "_b"
					String base = avatarUrl.substring(0,
							avatarUrl.lastIndexOf("."));
					base = base + "_b";
					String extension = avatarUrl.substring(
							avatarUrl.lastIndexOf("."), avatarUrl.length());

					imageList.add(base + extension);
					Intent avatarIntent = new Intent(context,
							ViewPagerActivity.class);
					avatarIntent.putExtra("position", 0);
					avatarIntent.putStringArrayListExtra("list", imageList);
					startActivity(avatarIntent);
				}
					break;
				case R.id.tv_other_comment:
					Intent commentsIntent=new Intent(context,CommentMeActivity.class);
					// On one's own profile the title switches to the first-person form. Otherwise
					// the title is built from nickname, which is still empty if loadUserInfo has
					// not finished.
					if(userId.equals(SharedPrefs.getString("user_id",context))){
						commentsIntent.putExtra("title","我的评论");
					}else{
						commentsIntent.putExtra("title",nickname+"的评论");
					}
					commentsIntent.putExtra("user_id",userId);
					commentsIntent.putExtra("to_user_id","0");
					startActivity(commentsIntent);
					break;
				case R.id.tv_one:
					// The topic and reply titles always use the nickname form, even on one's own
					// profile, unlike the comment title above.
					Intent topicsIntent=new Intent(context, MyTopicsActivity.class);
					topicsIntent.putExtra("user_id",userId);
					topicsIntent.putExtra("title",nickname+"发表的帖子");
					startActivity(topicsIntent);
					break;
				case R.id.tv_two:

					Intent intent=new Intent(context,ReplyTopicsActivity.class);
					intent.putExtra("user_id",userId);
					intent.putExtra("reply_type","1");
					intent.putExtra("title",nickname+"回复的帖子");
					startActivity(intent);
					break;
			}
		};
	};

	@Override
	public void onEventMainThread(String event) {
	}
	/**
	 * Created during activity construction on the main thread; message 1 is the only one it acts
	 * on.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					loadUserInfo();
					break;

				default:
					break;
			}
		}
	};
	private void loadUserInfo() {
		AjaxParams params = new AjaxParams();
		params.put("token", SharedPrefs.getString("token",context));
		params.put("secret", SharedPrefs.getString("secret",context));
		params.put("user_id", userId);
		// Sends the token, the secret and the viewed user's id. onStart shows the loading
		// indicator and both result paths hide it.
		HttpHelper.request(context,"http://api.example:8023/index.php/user/user/get_info", params, new AjaxCallBack() {
			@Override
			public void onSuccess(Object t) {
				handleUserInfo((String)t);
			}
			@Override
			public void onStart() {
				super.onStart();
				showLoading();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A failed request only hides the indicator: the views keep their layout defaults
				// and avatarUrl stays empty, so the avatar tap shows the placeholder.
				hideLoading();
			}

			public void handleUserInfo(String jsonStr) {
				LogUtil.e(className,jsonStr);
				try {
					JSONObject obj=new JSONObject(jsonStr);
					// This endpoint signals success with code "200"; any other code leaves the
					// page as laid out and shows no message.
					if(obj.optString("code").equals("200")){
						// avatarUrl is stored for the avatar click, which derives the large
						// variant from it.
						avatarUrl = obj.optJSONObject("data").optString("avatar");
						ImageLoader.getInstance().displayImage(avatarUrl, avatarView);
						// Sex "1" selects the male icon and labels; any other value, including a
						// missing field, selects the female ones.
						if(obj.optJSONObject("data").optString("sex").equals("1")){
							sexIcon.setBackgroundResource(R.drawable.male_icon);
							otherCommentView.setText("他的评论");
							myTopicsView.setText("他发表的帖子");
							replyTopicsView.setText("他回复的帖子");
						}else{
							sexIcon.setBackgroundResource(R.drawable.female_icon);
							otherCommentView.setText("她的评论");
							myTopicsView.setText("她发表的帖子");
							replyTopicsView.setText("她回复的帖子");
						}

						// For the signed-in user's own id, the first-person labels override the
						// gendered ones just set.
						if(userId.equals(SharedPrefs.getString("user_id",context))){
							otherCommentView.setText("我的评论");
							myTopicsView.setText("我发表的帖子");
							replyTopicsView.setText("我回复的帖子");
						}


						// nickname is kept for the titles passed to the comment and topic screens.
						nickname=obj.optJSONObject("data").optString("nickname");
						nicknameView.setText(obj.optJSONObject("data").optString("nickname"));
						schoolView.setText(obj.optJSONObject("data").optString("hospital_name"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				hideLoading();
			}
		});
	}

}

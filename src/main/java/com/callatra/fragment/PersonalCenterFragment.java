/*
 * Shows the personal center screen: it reads the logged-in user's profile and unread-comment flags
 * from SharedPrefs, fills the header views, and routes each tap on a menu entry to a screen. A
 * user with an empty user_id is sent to the login screen instead. onCreateView registers the
 * fragment with EventBus and inflates the layout, and initViews then binds the view fields that
 * the click listener and the event handler use. onEventMainThread redraws the header when the
 * string "PersonalCenterFragment" is posted, and it toggles the new-comment dots for the two flag
 * strings. When a user is logged in, loadExamDays fetches a setting from the server and writes the
 * exam-day countdown into its text view.
 */
package com.callatra.fragment;

import de.greenrobot.event.EventBus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.psygarden.activity.MyCollectTopicsActivity;
import com.example.psygarden.activity.MyTopicsActivity;
import com.example.psygarden.activity.ReplyTopicsActivity;
import com.ralvelio.sifakaoshi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.prefs.SharedPrefs;
import com.callatra.activity.CommentMeActivity;
import com.callatra.activity.DataMigrationActivity;
import com.callatra.activity.LoginActivity;
import com.callatra.activity.PersonalInfoEditActivity;
import com.callatra.activity.SetActivity;
import com.callatra.activity.ViewPagerActivity;
import com.callatra.http.HttpHelper;
import com.callatra.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterFragment extends BaseFragment {
	private TextView settingsText;
	private TextView examDayText;
	private TextView usernameText;
	private TextView loginInfoText;
	private ImageView sexIcon;
	private TextView userSchoolText;
	private ImageView avatarIcon;
	/**
	 * Red-dot markers, each shown while its matching SharedPrefs flag is true and hidden when the
	 * user opens that comment list.
	 */
	private ImageView commentMeNewDot;
	private ImageView circleCommentNewDot;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private RelativeLayout personalInfoLayout;
	private TextView commentMeText;
	private TextView myCommentText;

	/**
	 * One listener serves every clickable view and dispatches on the view id. Most entries are
	 * gated by checkLogin(), while the avatar, username and personal info entries test the stored
	 * user_id directly.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {

			// Taps that NetworkUtil reports as a fast double click are dropped, so a quick double
			// tap opens only one screen.
			if (NetworkUtil.isFastDoubleClick()) {
				return;
			}

			switch (v.getId()) {
				case R.id.mycenter_icon:
					// 头像点击事件，直接跳转显示大头像

					if (SharedPrefs.getString("user_id", getActivity(), "").equals("")) {

						openActivity(LoginActivity.class);

					} else {

						String avatarUrl = SharedPrefs.getString("avatar",
								getActivity(), "");

						// 点击查看大图
						String largeUrl;
						List<String> list = new ArrayList<String>();
						if (!avatarUrl.equals("")) {
							// The large-image URL is built by inserting "_b" before the last dot,
							// so ".../a.jpg" becomes ".../a_b.jpg". With no avatar stored, the
							// empty string is passed as-is, so the viewer still gets a one-item
							// list.
							String largePrefix = avatarUrl.substring(0,
									avatarUrl.lastIndexOf("."))
									+ "_b";
							String extension = avatarUrl.substring(
									avatarUrl.lastIndexOf("."),
									avatarUrl.length());
							largeUrl = largePrefix + extension;
							list.add(largeUrl);
						} else {
							list.add(avatarUrl);
						}

						// 跳转至ViewPagerActivity
						Intent intent = new Intent(getActivity(),
								ViewPagerActivity.class);
						intent.putExtra("position", 0);
						// The cast holds because the list was created as an ArrayList above.
						intent.putStringArrayListExtra("list", (ArrayList<String>) list);
						startActivity(intent);

					}

					break;
				case R.id.tv_username:
					if (SharedPrefs.getString("user_id", getActivity(), "")
							.equals("")) {
						openActivity(LoginActivity.class);
					}
					break;
				case R.id.tv_set:
					if (checkLogin()) {
						openActivity(SetActivity.class);
					}
					break;
				case R.id.tv_comment_me:
					if (checkLogin()) {

						// The persisted flag is cleared and the dot hidden, then the flag key is
						// posted so subscribers re-read it. Because the flag is now false, this
						// fragment's own handler keeps the dot invisible.
						SharedPrefs.putBoolean("question_comment_new", false, getActivity());
						commentMeNewDot.setVisibility(View.INVISIBLE);

						EventBus.getDefault().post("question_comment_new");

						Intent intent = new Intent(getActivity(),
								CommentMeActivity.class);
						intent.putExtra("title", "评论我");
						// The two comment entries open the same activity. They differ only in
						// which of user_id and to_user_id carries the current user's id, with the
						// other set to "0".
						intent.putExtra("user_id", "0");
						intent.putExtra("to_user_id", SharedPrefs.getString(
								"user_id", getActivity()));
						startActivity(intent);
					}
					break;
				case R.id.tv_my_comment:
					if (checkLogin()) {
						// 我的评论清0
						SharedPrefs.putBoolean("question_comment_new", false, getActivity());
						Intent intent = new Intent(getActivity(),
								CommentMeActivity.class);
						intent.putExtra("title", "我的评论");
						intent.putExtra("user_id", SharedPrefs.getString(
								"user_id", getActivity()));
						intent.putExtra("to_user_id", "0");
						startActivity(intent);
					}
					break;
				case R.id.rl_personal_info:
					if (SharedPrefs.getString("user_id", getActivity(), "").equals("")) {
						openActivity(LoginActivity.class);

					} else {
						openActivity(PersonalInfoEditActivity.class);
					}
					break;
				case R.id.tv_data_migration:
					if (checkLogin()) {
						openActivity(DataMigrationActivity.class);
					}
					break;
				case R.id.tv_1:
					// 我发表的
					if (checkLogin()) {
						Intent intent = new Intent();
						intent.putExtra("user_id", SharedPrefs.getString("user_id", getActivity()));
						intent.putExtra("title", "我发表的帖子");
						intent.setClass(getActivity(), MyTopicsActivity.class);
						startActivity(intent);
					}
					break;
				case R.id.tv_2:

					// 我回复的
					if (checkLogin()) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), ReplyTopicsActivity.class);
						intent.putExtra("user_id",
								SharedPrefs.getString("user_id", getActivity()));
						// tv_2 and tv_3 both open ReplyTopicsActivity and differ by reply_type,
						// "1" here and "2" for the circle entry, which also passes no title.
						intent.putExtra("reply_type", "1");
						intent.putExtra("title", "我回复的帖子");
						startActivity(intent);
					}
					break;
				case R.id.tv_3:
					// 圈子评论
					if (checkLogin()) {

						SharedPrefs.putBoolean("circle_comment_new", false, getActivity());
						// This dot uses GONE, which frees its layout space. The comment-me dot
						// uses INVISIBLE, which keeps its space.
						circleCommentNewDot.setVisibility(View.GONE);

						Intent intent = new Intent();
						intent.setClass(getActivity(), ReplyTopicsActivity.class);
						intent.putExtra("user_id",
								SharedPrefs.getString("user_id", getActivity()));
						intent.putExtra("reply_type", "2");
						startActivity(intent);
					}
					break;
				case R.id.tv_4:

					// 我收藏的
					if (checkLogin()) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), MyCollectTopicsActivity.class);
						startActivity(intent);
					}
					break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Registration happens before inflation, and the event handler dereferences view fields
		// that initViews assigns immediately after.
		EventBus.getDefault().register(this);

		View contentView = inflater.inflate(R.layout.fragment_personal_center,
				container, false);
		initViews(contentView);
		return contentView;
	}

	@SuppressLint("NewApi")
	private void initViews(View contentView) {
		settingsText = (TextView) contentView.findViewById(R.id.tv_set);
		examDayText = (TextView) contentView.findViewById(R.id.tv_exam_day);
		usernameText = (TextView) contentView.findViewById(R.id.tv_username);
		loginInfoText = (TextView) contentView.findViewById(R.id.tv_login_info);
		userSchoolText = (TextView) contentView
				.findViewById(R.id.tv_user_school);
		sexIcon = (ImageView) contentView.findViewById(R.id.iv_user_sex);
		avatarIcon = (ImageView) contentView.findViewById(R.id.mycenter_icon);
		commentMeNewDot = (ImageView) contentView
				.findViewById(R.id.iv_comment_me_per_new);
		circleCommentNewDot = (ImageView) contentView.findViewById(R.id.iv_tv_3_new);

		// The dots are restored from persisted flags, so a flag set while this fragment was not on
		// screen still shows when the view is rebuilt.
		if (SharedPrefs.getBoolean("question_comment_new", false, getActivity())) {
			commentMeNewDot.setVisibility(View.VISIBLE);
		}
		if (SharedPrefs.getBoolean("circle_comment_new", false, getActivity())) {
			circleCommentNewDot.setVisibility(View.VISIBLE);
		}

		personalInfoLayout = (RelativeLayout) contentView
				.findViewById(R.id.rl_personal_info);
		commentMeText = (TextView) contentView.findViewById(R.id.tv_comment_me);
		myCommentText = (TextView) contentView
				.findViewById(R.id.tv_my_comment);

		contentView.findViewById(R.id.tv_data_migration).setOnClickListener(clickListener); // 数据迁移

		contentView.findViewById(R.id.tv_1).setOnClickListener(clickListener);//我发表帖子
		contentView.findViewById(R.id.tv_2).setOnClickListener(clickListener);//我回复的帖子
		contentView.findViewById(R.id.tv_3).setOnClickListener(clickListener);//圈子评论
		contentView.findViewById(R.id.tv_4).setOnClickListener(clickListener);//我收藏的帖子

		avatarIcon.setOnClickListener(clickListener);
		usernameText.setOnClickListener(clickListener);
		settingsText.setOnClickListener(clickListener);
		personalInfoLayout.setOnClickListener(clickListener);
		commentMeText.setOnClickListener(clickListener);
		myCommentText.setOnClickListener(clickListener);
		// The logged-in header is filled from cached prefs, with no network call. When logged out,
		// nothing is changed here, so the views keep the values from the inflated layout.
		if (!SharedPrefs.getString("user_id", getActivity(), "").equals("")) {
			ImageLoader.getInstance().displayImage(
					SharedPrefs.getString("avatar", getActivity(), ""), avatarIcon);
			settingsText.setVisibility(View.VISIBLE);
			usernameText.setText(SharedPrefs.getString("nickname", getActivity(), ""));
			loginInfoText.setVisibility(View.GONE);
			userSchoolText.setVisibility(View.GONE);
			userSchoolText.setText(SharedPrefs.getString("hospital_name", getActivity(), ""));
			sexIcon.setVisibility(View.VISIBLE);
			// A sex value of "1" shows the male icon and "2" the female icon. Any other value,
			// including empty, hides the icon.
			if (SharedPrefs.getString("sex", getActivity(), "").equals("1")) {
				sexIcon.setBackgroundResource(R.drawable.male_icon);
			} else if (SharedPrefs.getString("sex", getActivity(), "").equals("2")) {
				sexIcon.setBackgroundResource(R.drawable.female_icon);
			} else {
				sexIcon.setVisibility(View.GONE);
			}

		}
		
		//获取考试时间
		if (!SharedPrefs.getString("user_id", getActivity())
				.equals("")) {
			// The countdown is requested only for a logged-in user. The request result updates
			// examDayText asynchronously, after initViews has returned.
			loadExamDays();
			
		}
			
	}
	
	/**
	 * Sends a request with no parameters. The response body is treated as a JSON string, and only
	 * a "code" of "200" changes the view.
	 */
	private void loadExamDays(){
		AjaxParams param = new AjaxParams();
		HttpHelper.request(getActivity(), "http://server.example:8023/index.php/home/index/setting", param,
				new AjaxCallBack() {

					@Override
					public void onSuccess(Object t) {
						parseResponse((String) t);
					}

					@Override
					public void onStart() {
						super.onStart();
					}
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// On failure, the message supplied by the HTTP library is shown as a
						// toast, and examDayText is left unchanged.
						showToast(strMsg);
					}

					public void parseResponse(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							String code = jsonObject.optString("code");
							// The code is compared as a string via optString, so a missing "code"
							// gives "" and the response is ignored.
							if (code.equals("200")) {

								try {
									// data.assessment is shown as the day count, wrapped in a font
									// tag that colors it. For example,
									// {"code":"200","data":{"assessment":"45"}} renders 距考试45天
									// with 45 highlighted.
									examDayText.setText(Html.fromHtml("距考试"
											+ "<font color='#FEA058'>"
											+ (jsonObject.getJSONObject("data")).optString("assessment")
											+ "</font>" + "天"));
								} catch (Exception e) {
									// A missing or non-object "data" field throws inside
									// getJSONObject and is caught here, so the text keeps its
									// previous value. An unparseable body is caught by the outer
									// handler instead.
									e.printStackTrace();
								}

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@SuppressLint("NewApi")
	public void onEventMainThread(String msg) {
		if (msg.equals("PersonalCenterFragment")) {
			// The logged-in branch repeats the header setup from initViews, additionally shows
			// examDayText, and reloads the countdown, so a login or profile edit is reflected
			// without rebuilding the view.
			if (!SharedPrefs.getString("user_id", getActivity(), "").equals("")) {
				ImageLoader.getInstance().displayImage(
						SharedPrefs.getString("avatar", getActivity(), ""), avatarIcon);
				settingsText.setVisibility(View.VISIBLE);
				examDayText.setVisibility(View.VISIBLE);

				usernameText.setText(SharedPrefs.getString("nickname", getActivity(), ""));
				userSchoolText.setText(SharedPrefs.getString("hospital_name", getActivity(), ""));
				loginInfoText.setVisibility(View.GONE);
				userSchoolText.setVisibility(View.GONE);
				sexIcon.setVisibility(View.VISIBLE);
				if (SharedPrefs.getString("sex", getActivity(), "").equals("1")) {
					sexIcon.setBackgroundResource(R.drawable.male_icon);
				} else if (SharedPrefs.getString("sex", getActivity(), "").equals("2")) {
					sexIcon.setBackgroundResource(R.drawable.female_icon);
				} else {
					sexIcon.setVisibility(View.GONE);
				}
				
				loadExamDays();

			} else {

				// On logout, both the image and the background are reset to the default head
				// drawable. This replaces any avatar that ImageLoader had placed.
				avatarIcon.setImageResource(R.drawable.personal_headimg_icon);
				avatarIcon.setBackgroundResource(R.drawable.personal_headimg_icon);
				settingsText.setVisibility(View.GONE);
				examDayText.setVisibility(View.GONE);
				// The username text becomes a login prompt. Its click handler opens login while
				// user_id stays empty.
				usernameText.setText("点击登录");
				loginInfoText.setVisibility(View.VISIBLE);
				userSchoolText.setVisibility(View.GONE);
				sexIcon.setVisibility(View.GONE);
			}

		}

		if (msg.equals("question_comment_new")) {
			// 根据问题评论的新消息标记，显示或隐藏评论我选项的new标签
			if (SharedPrefs.getBoolean("question_comment_new", false, getActivity())) {
				commentMeNewDot.setVisibility(View.VISIBLE);
			} else {
				commentMeNewDot.setVisibility(View.INVISIBLE);
			}
		}

		if (msg.equals("circle_comment_new")) {
			// 根据圈子评论的新消息标记，显示或隐藏圈子评论选项的new标签
			circleCommentNewDot.setVisibility(SharedPrefs.getBoolean("circle_comment_new", false, getActivity()) ? View.VISIBLE : View.GONE);
		}
	}
}

/*
 * Hosts the app's home screen: four bottom tabs that swap four fragments inside one container,
 * plus start-up work in onCreate. At start-up it sets up push messages and, for a logged-in user,
 * a push alias and a login check. It may also open a notice page, a forced-update screen or a web
 * page, depending on the extras of the launching intent. The login check runs through
 * messageHandler from onCreate and again from every onResume. It compares the server's secret with
 * the stored one and opens a logout dialog when they differ. Tab clicks go through
 * updateTabSelection and showFragment, which hide every fragment and then show the chosen one,
 * creating it on first use.
 */
package com.callatra.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvelio.sifakaoshi.R;
import com.callatra.ProjectApp;
import com.callatra.http.HttpHelper;
import com.callatra.utils.EncryptUtil;
import com.callatra.fragment.FindFragment;
import com.callatra.fragment.PersonalCenterFragment;
import com.callatra.fragment.QuestionDatabaseFragment;
import com.callatra.fragment.QuestionYearNewFragment;
import com.callatra.interfaceclass.PushAliasHelper;
import com.callatra.prefs.SharedPrefs;
import com.callatra.widget.ConfirmDialog;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageActivity extends BaseActivity {
    private static final String QUESTION_DATABASE_TAG = "sQuestionDatabaseFragment";
    private static final String QUESTION_YEAR_NEW_TAG = "sQuestionYearNewFragment";
    private static final String PERSONAL_FIND_TAG = "sPersonalFindFragment";
    private static final String PERSONAL_CENTER_TAG = "sPersonalCenterFragment";
    private TextView questionDatabaseText;
    private TextView circleText;
    private ImageView commentNewIcon;
    private TextView personalCenterText;
    private TextView findText;
    private RelativeLayout questionDatabaseLayout;
    private RelativeLayout circleLayout;
    private RelativeLayout personalCenterLayout;
    private RelativeLayout findLayout;
    /**
     * Shared sharing-service instance, used by onActivityResult to route single-sign-on results
     * back to the sharing library.
     */
    public static UMSocialService shareService = UMServiceFactory.getUMSocialService("com.ralvelio.sifakaoshi");
    /**
     * Set by the tab listener to 0, 1 or 2 for the question-bank, year and personal-center tabs;
     * the find tab leaves it unchanged.
     */
    public static int currentTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JPushInterface.setDebugMode(false);
        // Push must be initialised before the alias is set just below.
        JPushInterface.init(HomePageActivity.this);
        // A non-empty stored user id is taken as "logged in"; only then is the push alias bound
        // and the token check queued.
        if (!SharedPrefs.getString("user_id", context, "").equals("")) {
            // The alias is the fixed prefix plus the user id run through EncryptUtil.encrypt, so
            // pushes can target this user without sending the raw id.
            PushAliasHelper.setAlias(context, EncryptUtil.encrypt("sifakaoshi" + SharedPrefs.getString("user_id", context, "")));
            messageHandler.sendEmptyMessage(1);
        }
        //公告
        if (getIntent().getStringExtra("notice") != null && !getIntent().getStringExtra("notice").equals("")) {
            // A missing notice_times counts as 1, meaning show the notice once: it opens only when
            // its URL differs from the stored notice_url.
            if (getIntent().getIntExtra("notice_times", 1) == 1) {
                if (!SharedPrefs.getString("notice_url", HomePageActivity.this, "").equals(getIntent().getStringExtra("notice"))) {
                    Intent intent = new Intent(context, ADWebActivity.class);
                    intent.putExtra("url", getIntent().getStringExtra("notice"));
                    startActivity(intent);

                }

            } else {
                // With repeated notices, a notice_second of 0 (or absent) means no waiting period,
                // so the page opens on every launch.
                if (getIntent().getLongExtra("notice_second", 0) == 0) {
                    Intent intent = new Intent(context, ADWebActivity.class);
                    intent.putExtra("url", getIntent().getStringExtra("notice"));
                    startActivity(intent);

                } else {
                    if (!SharedPrefs.getString("notice_url", HomePageActivity.this, "").equals(getIntent().getStringExtra("notice"))) {
                        Intent intent = new Intent(context, ADWebActivity.class);
                        intent.putExtra("url", getIntent().getStringExtra("notice"));
                        startActivity(intent);

                    } else {
                        // Both values are in seconds. For example, if notice_new_time was stored
                        // 1000 s ago and notice_second is 3600, 1000 > 3600 fails and the same
                        // notice is not shown again yet.
                        long secondsSinceShown = System.currentTimeMillis() / 1000 - SharedPrefs.getLong("notice_new_time", HomePageActivity.this, 0L);
                        long noticeSecond = getIntent().getLongExtra("notice_second", 0);
                        if (secondsSinceShown > noticeSecond) {
                            Intent intent = new Intent(context, ADWebActivity.class);
                            intent.putExtra("url", getIntent().getStringExtra("notice"));
                            startActivity(intent);
                        }
                    }
                }
            }
        }
        //强制升级
        if (getIntent().getStringExtra("is_force_update") != null && getIntent().getStringExtra("app_link") != null && !getIntent().getStringExtra("is_force_update").equals("") && !getIntent().getStringExtra("app_link").equals("")) {

            // A stored "ignore update" flag suppresses the update screen entirely.
            if (!SharedPrefs.getBoolean("is_Ignore_update_version", false, context)) {//判断是否忽略

                Intent intent = new Intent(context, ForceUpdateActivity.class);
                intent.putExtra("is_force_update", getIntent().getStringExtra("is_force_update"));
                intent.putExtra("message", getIntent().getStringExtra("message"));
                intent.putExtra("app_link", getIntent().getStringExtra("app_link"));
                startActivity(intent);
            }

        }//公告网页
        else if (getIntent().getBooleanExtra("isshow", false)) {
            // Clears the flag on this activity's own intent, so later reads of getIntent() in this
            // instance see false.
            getIntent().putExtra("isshow", false);

            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", getIntent().getStringExtra("url"));

            intent.putExtra("title", getString(R.string.yijiaoyuan));
            startActivity(intent);
        }
        // 关闭滑动返回
        setSwipeBackEnable(false);
        actionBar.hide();
    }

    /**
     * Only message 1 does anything: it runs checkLoginToken on the thread this handler was created
     * on.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    checkLoginToken();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Sends the key and stored user id to the token endpoint; the reply is parsed in
     * handleResponse.
     */
    private void checkLoginToken() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("miyao", "YOUR_API_KEY");

        params.put("user_id", SharedPrefs.getString("user_id", context));

        HttpHelper.request(context, "http://api.example:8023/index.php/user/index/getToken", params, new Response.Listener<String>() {

            @Override
            public void onResponse(String response, String url) {
                // Delegates parsing to handleResponse() below.
                handleResponse(response, url);
            }

            // Only code "200" is acted on. Any other code, or a reply that is not valid JSON,
            // leaves the user logged in; JSON errors are only printed.
            public void handleResponse(String response, String url) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");

                    if (code.equals("200")) {
                        // The server's data.secret is compared with the locally stored secret. A
                        // mismatch means another device logged in with this account, so the logout
                        // dialog opens.
                        if (!jsonObject.optJSONObject("data").optString("secret").equals(SharedPrefs.getString("secret", HomePageActivity.this.context, ""))) {

                            Intent intent = new Intent(context, ExitLoginDialogActivity.class);
                            intent.putExtra("message", "您的账号已在其他设备登录");
                            // NEW_TASK lets the dialog activity start from this network callback.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error, String url) {
            }
        });
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_homepage);
    }

    @Override
    public void initListeners() {
        // Both the label and its surrounding layout of each tab share one listener, so either can
        // be tapped.
        this.questionDatabaseText.setOnClickListener(tabClickListener);
        this.circleText.setOnClickListener(tabClickListener);
        this.personalCenterText.setOnClickListener(tabClickListener);
        this.questionDatabaseLayout.setOnClickListener(tabClickListener);
        this.circleLayout.setOnClickListener(tabClickListener);
        this.personalCenterLayout.setOnClickListener(tabClickListener);
        this.findText.setOnClickListener(tabClickListener);
        this.findLayout.setOnClickListener(tabClickListener);
    }

    @Override
    public void initViews() {
        // The new-comment badge is only made visible here; hiding it happens in onEventMainThread.
        commentNewIcon = (ImageView) findViewById(R.id.iv_comment_me_new);
        if(SharedPrefs.getBoolean("question_comment_new",false,context)){
            commentNewIcon.setVisibility(View.VISIBLE);
        }
        questionDatabaseLayout = (RelativeLayout) findViewById(R.id.rl_question_database);
        circleLayout = (RelativeLayout) findViewById(R.id.rl_circle);
        personalCenterLayout = (RelativeLayout) findViewById(R.id.rl_personal_center);
        questionDatabaseText = (TextView) findViewById(R.id.tv_question_database);
        circleText = (TextView) findViewById(R.id.tv_circle);
        personalCenterText = (TextView) findViewById(R.id.tv_personal_center);
        findText = (TextView) findViewById(R.id.tv_find);
        findLayout = (RelativeLayout) findViewById(R.id.rl_find);
        // The views must be found before this call, because updateTabSelection dereferences all
        // four text views; the question-bank tab is the default.
        updateTabSelection(true, false, false, false);
        showFragment(QUESTION_DATABASE_TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the token check every time the activity returns to the foreground, as long as a
        // user id is stored.
        if(!SharedPrefs.getString("user_id", context, "").equals("")){
            messageHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Each tab's layout id and text id map to the same action: the selection flags, then the
     * fragment with the matching tag.
     */
    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_question_database:
                    currentTab = 0;
                    updateTabSelection(true, false, false, false);
                    showFragment(QUESTION_DATABASE_TAG);
                    break;
                case R.id.tv_question_database:
                    currentTab = 0;
                    updateTabSelection(true, false, false, false);
                    showFragment(QUESTION_DATABASE_TAG);
                    break;
                case R.id.rl_circle:
                    currentTab = 1;
                    updateTabSelection(false, true, false, false);
                    showFragment(QUESTION_YEAR_NEW_TAG);
                    break;
                case R.id.tv_circle:
                    currentTab = 1;
                    updateTabSelection(false, true, false, false);
                    showFragment(QUESTION_YEAR_NEW_TAG);
                    break;
                case R.id.rl_find:
                    updateTabSelection(false, false, false, true);
                    showFragment(PERSONAL_FIND_TAG);
                    break;
                case R.id.tv_find:
                    updateTabSelection(false, false, false, true);
                    showFragment(PERSONAL_FIND_TAG);
                    break;
                case R.id.rl_personal_center:
                    currentTab = 2;
                    updateTabSelection(false, false, true, false);
                    showFragment(PERSONAL_CENTER_TAG);
                    break;
                case R.id.tv_personal_center:
                    currentTab = 2;
                    updateTabSelection(false, false, true, false);
                    showFragment(PERSONAL_CENTER_TAG);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 更新底部各标签的选中状态
     */
    private void updateTabSelection(boolean isQuestionDatabaseSelected,
                                    boolean isCircleSelected,
                                    boolean isPersonalCenterSelected,
                                    boolean isFindSelected) {
        this.questionDatabaseText.setSelected(isQuestionDatabaseSelected);
        this.circleText.setSelected(isCircleSelected);
        this.personalCenterText.setSelected(isPersonalCenterSelected);
        this.findText.setSelected(isFindSelected);
    }

    /**
     * 显示指定的Fragment.
     *
     * @param fragTag 将被显示的Fragment的Tag
     */
    @SuppressLint("NewApi")
    public void showFragment(String fragTag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Looked up before the hides so that an existing fragment is reused instead of being
        // created again.
        Fragment fragToShow = fm.findFragmentByTag(fragTag);
        Fragment questionDatabaseFragment = fm
                .findFragmentByTag(QUESTION_DATABASE_TAG);
        Fragment circleFragment = fm
                .findFragmentByTag(QUESTION_YEAR_NEW_TAG);
        Fragment personalCenterFragment = fm
                .findFragmentByTag(PERSONAL_CENTER_TAG);
        Fragment personalfindFragment = fm
                .findFragmentByTag(PERSONAL_FIND_TAG);
        // 隐藏掉四个Fragment
        if (questionDatabaseFragment != null) {
            transaction.hide(questionDatabaseFragment);
        }
        if (circleFragment != null) {
            transaction.hide(circleFragment);
        }
        if (personalCenterFragment != null) {
            transaction.hide(personalCenterFragment);
        }
        if (personalfindFragment != null) {
            transaction.hide(personalfindFragment);
        }
        // 根据参数对各个Fragment做出显示处理
        if (QUESTION_DATABASE_TAG.equals(fragTag)) {
            // First visit: nothing is found under the tag, so a new fragment is added to
            // framlayout_main under that tag. Later calls find it and skip creation.
            if (fragToShow == null) {
                fragToShow = new QuestionDatabaseFragment();
                transaction.add(R.id.framlayout_main, fragToShow,
                        QUESTION_DATABASE_TAG);
            }
        }
        else {
            if (QUESTION_YEAR_NEW_TAG.equals(fragTag)) {
                if (fragToShow == null) {
                    fragToShow = new QuestionYearNewFragment();
                    transaction.add(R.id.framlayout_main, fragToShow,
                            QUESTION_YEAR_NEW_TAG);
                }
            } else {
                if (PERSONAL_CENTER_TAG.equals(fragTag)) {
                    if (fragToShow == null) {
                        fragToShow = new PersonalCenterFragment();
                        transaction.add(R.id.framlayout_main, fragToShow,
                                PERSONAL_CENTER_TAG);
                    }
                }else{
                    // Always tagged PERSONAL_FIND_TAG, whatever tag was passed, so later lookups
                    // find this fragment under the find tag.
                    if (fragToShow == null) {
                        fragToShow = new FindFragment();
                        transaction.add(R.id.framlayout_main, fragToShow,
                                PERSONAL_FIND_TAG);
                    }
                }
            }
        }
        // fragToShow is non-null here in every branch, since each branch creates the fragment when
        // the lookup returned null.
        transaction.show(fragToShow);
        transaction.commit();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            // A repeat count of 0 means only the first press of a held key opens the dialog, so
            // holding Back does not stack dialogs.
            showExitDialog();
        }
        // Back is consumed, so it never finishes this activity directly; every other key goes on
        // to the default handling (volume and the like).
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    public void showExitDialog() {
        // The dialog cannot be dismissed by Back or by an outside tap, so the user must choose a
        // button.
        final ConfirmDialog dialog = new ConfirmDialog(context, 2);
        dialog.setCancelable(false);
        dialog.setOutsideCancelable(false);
        dialog.setMessage(context.getString(R.string.app_close));

        dialog.setNegativeButton(R.string.cancel,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });
        dialog.setPositiveButton(R.string.ok,

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.close();
                        // Confirming closes the dialog, then asks the application object to finish
                        // its activities, which quits the app.
                        ProjectApp.getInstance().finishActivities();
                    }
                });

        dialog.show();

    }
    @Override
    public void onEventMainThread(String s) {
        if(s.equals("question_comment_new")){
            if(SharedPrefs.getBoolean("question_comment_new",false,context)){
                commentNewIcon.setVisibility(View.VISIBLE);
            }else {
                commentNewIcon.setVisibility(View.INVISIBLE);
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code picks the sign-on handler; null means the result does not belong to the
        // sharing library and is left to the call above.
        UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

}

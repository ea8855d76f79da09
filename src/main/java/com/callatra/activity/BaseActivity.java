/*
 * Abstract base for the app's screens. onCreate applies the day or night theme from the
 * "is_night_mode" pref, overlays a night mask when needed, builds a custom action bar and a
 * loading dialog, registers with ProjectApp and EventBus, then calls setLayout, initViews and
 * initListeners in that order. Subclasses implement those three hooks plus onEventMainThread,
 * which EventBus uses to deliver String events. Resume and pause report to Umeng analytics and
 * JPush and toggle ProjectApp.initialized; onDestroy unregisters from EventBus and removes the
 * mask window.
 */
package com.callatra.activity;

import de.greenrobot.event.EventBus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.ralvelio.sifakaoshi.R;
import com.callatra.ProjectApp;
import com.callatra.prefs.SharedPrefs;
import com.callatra.widget.LoadingDialog;

public abstract class BaseActivity extends SherlockFragmentActivity {

    /**
     * 标题栏控件
     */
    public ImageView backButton;
    public TextView titleView;
    public Button rightButton;
    public TextView subtitleView;
    public ActionBar actionBar;

    /**
     * 通用变量
     */
    public Context context;
    private View actionBarView;

    // 夜间模式遮罩
    private WindowManager windowManager = null;
    private View nightMaskView = null;
    private WindowManager.LayoutParams nightMaskParams;
    private boolean nightMaskAdded;

    // 当前Activity的类名（包含包名）
    public String className = "";

    private LoadingDialog loadingDialog = null;

    /**
     * Overriden Activity functions
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the subclass hooks run; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);

        className = BaseActivity.this.getClass().toString();
        context = BaseActivity.this;
        // The theme is set before setLayout calls setContentView, which is when views are inflated
        // with it.
        if (SharedPrefs.getBoolean(
                "is_night_mode", false,
                context)) {
            setTheme(R.style.AppTheme_night);
        }else{
            setTheme(R.style.AppTheme_day);
        }

        nightMaskAdded = false;
        if (SharedPrefs.getBoolean(
                "is_night_mode", false,
                context)) {
            // The mask is a separate view added through the window manager, not part of the
            // layout, so it covers the whole screen; with night mode off, nightMaskView stays
            // null.
            addNightMask();
            nightMaskView.setBackgroundResource(R.color.night_mask);
        }

        // The title bar must exist before setLayout, because subclasses change or hide it there;
        // ADActivity, for example, calls actionBar.hide().
        initTitleBar();
        initLoadingDialog();

        ProjectApp.getInstance().addActivity(this);
        setLayout();
        initViews();
        initListeners();
    }

    public abstract void setLayout();

    public abstract void initViews();

    public abstract void initListeners();

    @Override
    protected void onResume() {
        super.onResume();

		// True while a BaseActivity screen is in the foreground. When moving between two screens
		// the old one's onPause runs before the new one's onResume, so the flag ends up true.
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

    /**
     * Init titleBar
     */
    public void initTitleBar() {
        setupActionBar();

        bindActionBarViews();
    }

    /**
     * Inflates actionbar_main_custom and installs it to fill the action bar; actionBarView keeps
     * that view for bindActionBarViews.
     */
    @SuppressLint("InflateParams") public void setupActionBar() {
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        View view = getLayoutInflater().inflate(R.layout.actionbar_main_custom, null);
        getSupportActionBar().setCustomView(view, lp);
        actionBar = getSupportActionBar();
        actionBarView = actionBar.getCustomView();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        // Passing only DISPLAY_SHOW_CUSTOM clears the home and title flags as well, leaving the
        // custom view alone.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    /**
     * Must run after setupActionBar, since actionBarView is null before it. The back icon finishes
     * the screen rather than navigating up.
     */
    public void bindActionBarViews() {
        backButton = (ImageView) actionBarView
                .findViewById(R.id.iv_actionbar_back);
        titleView = (TextView) actionBarView
                .findViewById(R.id.txt_actionbar_title);
        rightButton = (Button) actionBarView
                .findViewById(R.id.btn_actionbar_right);
        subtitleView = (TextView) actionBarView.findViewById(R.id.txt_actionbar_title2);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setSubtitleRes(int subtitleId) {
        subtitleView.setText(subtitleId);
    }

    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }

    /**
     * 滑动返回开关：本应用不带滑动返回手势，开关无事可做
     */
    public void setSwipeBackEnable(boolean enable) {
    }

    /**
     * 初始化loading对话框
     */
    private void initLoadingDialog() {
        // a dialog still showing would be left on screen once the field holds the new one
        hideLoading();
        // Every showLoading or showLoadingMessage call comes through here, so each show gets a
        // newly built dialog.
        loadingDialog = new LoadingDialog(this);
        // 点击别的区域不消失
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    public void showLoading() {
        initLoadingDialog();
        loadingDialog.show();
    }

    public void showLoadingMessage(int s) {
        initLoadingDialog();
        loadingDialog.showMessage(getResources().getString(s));
    }

    public void showLoadingMessage(String s) {
        initLoadingDialog();
        loadingDialog.showMessage(s);
    }

    /**
     * Does nothing when no dialog exists yet or it is already hidden, so it can be called at any
     * time.
     */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 打开Activity
     *
     * @param activityClass
     *            要打开的Activity
     */
    public void openActivity(Class<?> activityClass) {
        Intent intent = new Intent();
        intent.setClass(BaseActivity.this, activityClass);
        startActivity(intent);
    }

    public void showToast(String text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT)
                .show();
    }

    public void showToast(int textId) {
        Toast.makeText(getApplicationContext(), textId, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * 点击空白区域 自动隐藏软键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        /**
         * 点击空白位置 隐藏软键盘
         */
        if (this.getWindow().getCurrentFocus() != null) {

            // Activity.onTouchEvent only receives touches that no view consumed; the keyboard is
            // hidden from the focused view's window and the event still reaches the superclass.
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mInputMethodManager.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        // Removal happens only when addNightMask put the mask in; removeViewImmediate takes it out
        // at once, before the activity is torn down.
        if(nightMaskAdded){
            windowManager.removeViewImmediate(nightMaskView);
            windowManager = null;
            nightMaskView = null;
        }

        super.onDestroy();
    }

    /**
     * EventBus delivers posted String events here on the main thread; the subclasses shown leave
     * it empty.
     */
    public abstract void onEventMainThread(String str);

    // 关闭夜间模式
    public void disableNightMode(){
        SharedPrefs.putBoolean(
                "is_night_mode", false, context);
        // Only makes the mask transparent; the overlay view stays attached until onDestroy, and
        // the theme changes once onCreate runs again, e.g. after restartActivity.
        nightMaskView.setBackgroundResource(android.R.color.transparent);
    }

    // 开启夜间模式
    public void enableNightMode(){
        SharedPrefs.putBoolean(
                "is_night_mode", true, context);
        // addNightMask does nothing when the mask already exists, so enabling twice does not stack
        // overlays.
        addNightMask();
        nightMaskView.setBackgroundResource(R.color.night_mask);
    }

    // 重启当前Activity
    public void restartActivity(){
        // recreate is posted 100 ms later rather than called directly; it reruns onCreate, which
        // reads the saved night mode to pick the theme and mask.
        new Handler().postDelayed(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                BaseActivity.this.recreate();
            }
        }, 100);
    }

    // 添加夜间模式
    private void addNightMask(){
        if(!nightMaskAdded){
            // FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCHABLE let key input and touches pass through to
            // the activity beneath, and this constructor makes the overlay fill the window.
            nightMaskParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSPARENT);
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            nightMaskView = new View(this);
            windowManager.addView(nightMaskView, nightMaskParams);
            // The flag makes later calls do nothing and tells onDestroy the view must be removed.
            nightMaskAdded = true;
        }
    }

    //检查登录状态
    public boolean checkLogin(){
        // An empty id, also the default when none is stored, counts as logged out: LoginActivity
        // is opened and false is returned so the caller can stop.
        String uid  = SharedPrefs.getString("user_id",BaseActivity.this,"");
        if(uid.equals("")){
            startActivity(new Intent(this,LoginActivity.class));
            return false;
        }
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Every screen that finishes also closes the soft keyboard through hideKeyboard.
        hideKeyboard();
    }
	/**
	 * 强制隐藏键盘
	 */
	protected void hideKeyboard() {
		View v = getCurrentFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null && v != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
}

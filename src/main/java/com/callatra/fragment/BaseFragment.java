/*
 * Gives each fragment shared helpers built on getActivity(): a login check that reads user_id from
 * SharedPrefs and opens LoginActivity when it is empty, activity launching, short toasts, and one
 * LoadingDialog. The dialog is created on the first showLoading, reused by every later call and
 * closed by dismissDialog. Subclasses that register on the default EventBus in onCreateView are
 * unregistered in onDestroyView, so each new view can register again without a duplicate
 * registration.
 */
package com.callatra.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.callatra.activity.LoginActivity;
import com.callatra.prefs.SharedPrefs;
import com.callatra.widget.LoadingDialog;

import de.greenrobot.event.EventBus;

/**
 * Fragment 基类：登录检查、打开页面、提示、加载框；
 * 子类在 onCreateView 中注册 EventBus，视图销毁时在这里注销。
 */
public class BaseFragment extends Fragment {

    // 当前Fragment的类名（包含包名）
    public String className = "";

    private LoadingDialog loadingDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getClass() gives the runtime subclass, so for FindFragment className names FindFragment,
        // not BaseFragment.
        className = getClass().toString();
    }

    //检查登录状态，未登录时打开登录页
    public boolean checkLogin() {
        String uid = SharedPrefs.getString("user_id", getActivity(), "");
        // The default "" stands for no saved user; callers treat a false return as a signal to
        // stop their action.
        if (uid.equals("")) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return false;
        }
        return true;
    }

    /**
     * 打开Activity
     *
     * @param activityClass
     *            要打开的Activity
     */
    public void openActivity(Class<?> activityClass) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), activityClass);
        startActivity(intent);
    }

    public void showToast(String text) {
        Toast.makeText(getActivity().getApplicationContext(), text, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * 显示带文字的加载框，点击别的区域不消失
     */
    public void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.showMessage(message);
    }

    /**
     * 关闭加载框
     */
    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // The isRegistered check is needed because fragments that never registered also pass
        // through here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }
}

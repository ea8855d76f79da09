/*
 * Reuses RegisterInfoActivity's layout, validation and post, and overrides only the hooks.
 * initViews prefills the fields from SharedPrefs. submit adds the session fields and targets
 * edit_info. onSaved copies the returned profile keys back to SharedPrefs, then notifies
 * PersonalCenterFragment and closes.
 */
package com.callatra.activity;

import com.ralvelio.sifakaoshi.R;
import com.callatra.prefs.SharedPrefs;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONObject;

/**
 * 编辑登录时保存的个人资料（昵称、性别、工作单位、科室）：与注册第二步同一界面，保存到服务器，
 * 再把服务器返回的资料写回本机
 */
public class PersonalInfoEditActivity extends RegisterInfoActivity {

    /**
     * These keys are copied from the server's data into SharedPrefs after a save; any key missing
     * from the reply keeps its old local value.
     */
    private static final String[] PROFILE = {"nickname", "sex", "sex_str", "avatar", "hospital_id",
            "hospital_name", "department_id", "department_name", "work_time_id", "work_time_name"};

    @Override
    public void setLayout() {
        super.setLayout();
        setTitle(R.string.account_edit_info);
    }

    @Override
    public void initViews() {
        super.initViews();
        submitButton.setText(R.string.account_save);
        nicknameInput.setText(SharedPrefs.getString("nickname", context));
        // Only "2" selects female; any other stored value, including empty, selects male, which
        // matches how the parent encodes sex.
        sexGroup.check(SharedPrefs.getString("sex", context).equals("2") ? R.id.rb_female : R.id.rb_male);
        hospitalId = SharedPrefs.getString("hospital_id", context);
        departmentId = SharedPrefs.getString("department_id", context);
        // With no stored hospital the two labels keep their layout text. The ids are still
        // assigned, so an unchanged profile resends the stored ids.
        if (!hospitalId.equals("")) {
            employerView.setText(SharedPrefs.getString("hospital_name", context));
            departmentView.setText(SharedPrefs.getString("department_name", context));
        }
    }

    @Override
    protected void submit(Map<String, String> params) {
        params.put("user_id", SharedPrefs.getString("user_id", context));
        params.put("token", SharedPrefs.getString("token", context));
        post("http://api.example:8023/index.php/user/user/edit_info", params);
    }

    @Override
    protected void onSaved(JSONObject data) {
        for (String key : PROFILE) {
            // A null data object skips every key, yet the event is still posted and the screen
            // still closes.
            if (data != null && data.has(key)) {
                SharedPrefs.putString(key, data.optString(key), context);
            }
        }
        EventBus.getDefault().post("PersonalCenterFragment");
        finish();
    }
}

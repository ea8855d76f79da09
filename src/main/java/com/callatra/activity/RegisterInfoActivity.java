/*
 * Unit selection is a chain of screens that return results. loadProvinces shows a dialog of
 * provinces, and the chosen one starts RegisterSelectTwoActivity with request 1. That result fills
 * hospitalId, the unit name and departments, the unit's department list as a string. The
 * department view then starts RegisterSelectTwoActivity again with flag 2 and that list, and
 * request 2 returns departmentId. submit and onSaved are protected hooks so a subclass can send
 * the same fields elsewhere, while post keeps the shared request and response handling.
 */
package com.callatra.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvelio.sifakaoshi.R;
import com.callatra.http.HttpHelper;
import com.callatra.utils.EncryptUtil;
import com.callatra.utils.NetworkUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册第二步：昵称、性别、工作单位（省份 → RegisterSelectTwoActivity 的城市 →
 * RegisterSelectThreeActivity 的单位）和科室，连同第一步的手机号、密码、验证码一起注册。
 * 本机不保存任何资料，注册成功后关闭两步，回到登录。
 */
public class RegisterInfoActivity extends BaseActivity {

    /**
     * These fields are protected so PersonalInfoEditActivity can prefill them and relabel the
     * button.
     */
    protected EditText nicknameInput;
    protected RadioGroup sexGroup;
    protected TextView employerView, departmentView;
    protected Button submitButton;
    /**
     * All three start empty, so an unchosen unit or department is sent as an empty string rather
     * than null. departments stays empty until a unit result arrives.
     */
    protected String hospitalId = "", departmentId = "", departments = "";

    @Override
    public void setLayout() {
        setTitle(R.string.account_complete_info);
        setContentView(R.layout.activity_register_info);
    }

    @Override
    public void initViews() {
        nicknameInput = (EditText) findViewById(R.id.et_nickname);
        sexGroup = (RadioGroup) findViewById(R.id.rg_sex);
        employerView = (TextView) findViewById(R.id.tv_employer);
        departmentView = (TextView) findViewById(R.id.tv_department);
        submitButton = (Button) findViewById(R.id.bt_submit);
    }

    @Override
    public void initListeners() {
        employerView.setOnClickListener(clickListener);
        departmentView.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NetworkUtil.isFastDoubleClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.tv_employer:
                    loadProvinces();
                    break;
                case R.id.tv_department:
                    // departments is only filled by a request-1 result, so the department picker
                    // opens only after a unit has been chosen.
                    if (departments.equals("")) {
                        showToast("请先选择工作单位");
                        break;
                    }
                    Intent intent = new Intent(context, RegisterSelectTwoActivity.class);
                    // The department step reuses RegisterSelectTwoActivity with flag 2 and the
                    // stored list, where the city step used flag 1. Request code 2 routes the
                    // result to the department branch of onActivityResult.
                    intent.putExtra("flag", 2);
                    intent.putExtra("title", employerView.getText().toString());
                    intent.putExtra("item", departments);
                    startActivityForResult(intent, 2);
                    break;
                case R.id.bt_submit:
                    // Only the nickname is required. Sex always has a value, and hospital and
                    // department may still be empty strings.
                    if (nicknameInput.getText().toString().trim().equals("")) {
                        showToast("请输入昵称");
                        break;
                    }
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("nickname", nicknameInput.getText().toString().trim());
                    // Female maps to "2"; anything else, including no checked button, maps to "1".
                    params.put("sex", sexGroup.getCheckedRadioButtonId() == R.id.rb_female ? "2" : "1");
                    params.put("hospital_id", hospitalId);
                    params.put("department_id", departmentId);
                    submit(params);
                    break;
            }
        }
    };

    /** 省份列表（单位数据的第一级），选中后由 RegisterSelectTwoActivity 列出其城市 */
    private void loadProvinces() {
        AjaxParams params = new AjaxParams();
        // With province, city and level all empty, the reply is read as the province list. The
        // third-level screen sends the same fields filled from p_id and c_id.
        params.put("province_id", "");
        params.put("city_id", "");
        params.put("level", "");
        showLoadingMessage(R.string.request);
        HttpHelper.request(context, "http://exam.example:8023/index.php/user/data/hospital", params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object t) {
                hideLoading();
                try {
                    // Unlike the third-level screen, this does not check code. A reply without a
                    // data array throws JSONException, which is only logged, so no dialog appears.
                    final JSONArray array = new JSONObject((String) t).getJSONArray("data");
                    String[] titles = new String[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        titles[i] = array.optJSONObject(i).optString("title");
                    }
                    new AlertDialog.Builder(context).setTitle(R.string.account_choose_province)
                            .setItems(titles, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(context, RegisterSelectTwoActivity.class);
                                    intent.putExtra("flag", 1);
                                    // array is final so the dialog callback can read the chosen
                                    // province's title and province_id by the clicked index.
                                    intent.putExtra("title", array.optJSONObject(which).optString("title"));
                                    intent.putExtra("id", array.optJSONObject(which).optString("province_id"));
                                    startActivityForResult(intent, 1);
                                }
                            }).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hideLoading();
                showToast(strMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result changes nothing, so pressing back keeps the earlier choice.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // A new unit resets the department, since the old unit's departments no longer apply. For
        // example, choosing another hospital after picking a department sets departmentId back to
        // "" and the label back to account_choose.
        if (requestCode == 1) {
            hospitalId = data.getStringExtra("id");
            departments = data.getStringExtra("item");
            employerView.setText(data.getStringExtra("title"));
            departmentId = "";
            departmentView.setText(R.string.account_choose);
        } else if (requestCode == 2) {
            departmentId = data.getStringExtra("id");
            departmentView.setText(data.getStringExtra("title"));
        }
    }

    /** 注册：成功后通知第一步关闭 */
    protected void submit(Map<String, String> params) {
        // mobile, password and code come from the first step's intent; the password is encrypted
        // here, just before sending.
        params.put("mobile", getIntent().getStringExtra("mobile"));
        params.put("password", EncryptUtil.encrypt(getIntent().getStringExtra("password")));
        params.put("code", getIntent().getStringExtra("code"));
        post("http://api.example:8023/index.php/user/index/register", params);
    }

    /**
     * Shared by registration and the editing subclass. The server message is always toasted, and
     * only code "200" calls onSaved, passing data, which may be null.
     */
    protected void post(String url, Map<String, String> params) {
        showLoading();
        HttpHelper.request(context, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response, String extra) {
                hideLoading();
                try {
                    JSONObject json = new JSONObject(response);
                    showToast(json.optString("message"));
                    if (json.optString("code").equals("200")) {
                        onSaved(json.optJSONObject("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, String extra) {
                hideLoading();
                showToast(error.getMessage());
            }
        });
    }

    protected void onSaved(JSONObject data) {
        // Posted before finish so the screen listening for this string can close in the same pass.
        EventBus.getDefault().post("RegisterActivity");
        finish();
    }

    @Override
    public void onEventMainThread(String event) {
    }
}

/*
 * Password reset form in which one shared click listener serves both buttons. Both require an
 * 11-character phone number. The code button then sends a verification request. The submit button
 * also checks the code and a 6–16 character password before sending the reset. Both requests go
 * through post, which toasts the server message and closes the screen only after a successful
 * reset.
 */
package com.callatra.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvelio.sifakaoshi.R;
import com.callatra.http.HttpHelper;
import com.callatra.utils.EncryptUtil;
import com.callatra.utils.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码：手机号、验证码（按传入的 type 发送）、新密码，在服务器上重置
 */
public class ForgetPwdPhoneActivity extends BaseActivity {

    private EditText phoneInput, authCodeInput, passwordInput;
    private Button authCodeButton, submitButton;

    @Override
    public void setLayout() {
        setTitle(R.string.account_reset_pwd);
        setContentView(R.layout.activity_forget_pwd_phone);
    }

    @Override
    public void initViews() {
        phoneInput = (EditText) findViewById(R.id.et_phone);
        authCodeInput = (EditText) findViewById(R.id.et_auth_code);
        passwordInput = (EditText) findViewById(R.id.et_input_pwd);
        authCodeButton = (Button) findViewById(R.id.bt_auth_code);
        submitButton = (Button) findViewById(R.id.bt_submit);
    }

    @Override
    public void initListeners() {
        authCodeButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
    }

    /**
     * Checks run in order and stop at the first failure. The phone is validated before either
     * request, while the code and password are checked only for submit. For example, a
     * 10-character phone toasts toast_check_phone whichever button was pressed.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NetworkUtil.isFastDoubleClick()) {
                return;
            }
            String phone = phoneInput.getText().toString().trim();
            if (phone.equals("")) {
                showToast(R.string.toast_phone_empty);
            } else if (phone.length() != 11) {
                showToast(R.string.toast_check_phone);
            } else if (v.getId() == R.id.bt_auth_code) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", phone);
                // type comes from the caller's int extra, defaults to 1 when absent, and is sent
                // as its decimal string.
                params.put("type", String.valueOf(getIntent().getIntExtra("type", 1)));
                post("http://exam-service.example:8023/index.php/user/index/send_verify", params);
            } else if (authCodeInput.getText().toString().trim().equals("")) {
                showToast(R.string.toast_input_auth_code);
            } else if (passwordInput.getText().toString().trim().length() < 6
                    || passwordInput.getText().toString().trim().length() > 16) {
                showToast(R.string.toast_pwd_format);
            } else {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", phone);
                params.put("code", authCodeInput.getText().toString().trim());
                // The password is trimmed and passed through EncryptUtil.encrypt before sending;
                // the code is sent as entered, trimmed.
                params.put("password", EncryptUtil.encrypt(passwordInput.getText().toString().trim()));
                post("http://api.example:8023/index.php/user/index/reset_password", params);
            }
        }
    };

    /** Sends the code or the reset; a reset that succeeds closes the screen. */
    private void post(final String url, Map<String, String> params) {
        showLoading();
        HttpHelper.request(context, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response, String extra) {
                hideLoading();
                try {
                    JSONObject json = new JSONObject(response);
                    showToast(json.optString("message"));
                    // Because one callback serves both URLs, the url suffix decides whether
                    // success closes the screen. A successful code request only toasts and keeps
                    // the form open.
                    if (json.optString("code").equals("200") && url.endsWith("reset_password")) {
                        finish();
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

    @Override
    public void onEventMainThread(String event) {
    }
}

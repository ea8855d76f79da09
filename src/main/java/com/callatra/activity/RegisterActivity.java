/*
 * Runs the first step of registration: collects a phone number, an SMS verification code and a
 * password twice, then hands them on to RegisterInfoActivity. One click listener serves both
 * buttons, with a switch on view id. The verify-code button checks the phone and calls
 * sendVerifyCode; the next button checks every field and starts the next activity. A successful
 * code request starts SendCodeTimer, which locks the code button for 60 seconds and shows a
 * countdown. onEventMainThread closes this screen when it receives the "RegisterActivity" event.
 */
package com.callatra.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvelio.sifakaoshi.R;
import com.callatra.http.HttpHelper;
import com.callatra.utils.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面Activity
 */
public class RegisterActivity extends BaseActivity {

    private Button authCodeButton, nextButton;
    private EditText phoneInput, authCodeInput, passwordInput,
            confirmPasswordInput;
    /**
     * Created once in setLayout and cancelled in onDestroy. It is never null after setLayout, so
     * onDestroy can call cancel directly.
     */
    private SendCodeTimer sendCodeTimer;

    @Override
    public void setLayout() {
        setTitle(R.string.user_register);

        // Runs 60 000 ms with 1 000 ms ticks, which gives about sixty countdown updates on the
        // code button.
        sendCodeTimer = new SendCodeTimer(60 * 1000, 1000);

        setContentView(R.layout.activity_register);
    }

    @Override
    public void initViews() {
        phoneInput = (EditText) findViewById(R.id.et_phone);
        authCodeInput = (EditText) findViewById(R.id.et_auth_code);
        passwordInput = (EditText) findViewById(R.id.et_input_pwd);
        confirmPasswordInput = (EditText) findViewById(R.id.et_again_input_pwd);
        authCodeButton = (Button) findViewById(R.id.bt_auth_code);
        nextButton = (Button) findViewById(R.id.bt_next);
    }

    @Override
    public void initListeners() {
        authCodeButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Fast repeated taps are ignored, so one tap cannot send two SMS requests or open
            // RegisterInfoActivity twice.
            if (!NetworkUtil.isFastDoubleClick()) {
                switch (v.getId()) {
                    case R.id.bt_auth_code: // 验证码
                        if (phoneInput.getText().toString().trim().equals("")) {
                            showToast(R.string.toast_phone_empty);
                            break;
                        }
                        // The trimmed phone must be exactly 11 characters. Only the length is
                        // checked, not whether the characters are digits.
                        if (phoneInput.getText().toString().trim().length() != 11) {
                            showToast(R.string.toast_check_phone);
                            break;
                        }
                        sendVerifyCode();
                        break;
                    case R.id.bt_next: // 下一步
                        if (phoneInput.getText().toString().trim().equals("")) {
                            showToast(R.string.toast_phone_empty);
                            break;
                        }
                        if (phoneInput.getText().toString().trim().length() != 11) {
                            showToast(R.string.toast_check_phone);
                            break;
                        }

                        if (authCodeInput.getText().toString().trim().equals("")) {
                            showToast(R.string.toast_input_auth_code);
                            break;
                        }

                        if (passwordInput.getText().toString().trim().equals("")) {
                            showToast(R.string.toast_input_pwd);
                            break;
                        }

                        // The password length is measured after trimming and must be 6 to 16
                        // inclusive. For example, "  abcde  " trims to 5 characters and is
                        // rejected.
                        if (passwordInput.getText().toString().trim().length() < 6 || passwordInput.getText().toString().trim().length() > 16) {
                            showToast(R.string.toast_pwd_format);
                            break;
                        }


                        if (confirmPasswordInput.getText().toString().trim().equals("")) {
                            showToast("请再次输入密码");
                            break;
                        }

                        // Both entries are compared after trimming, so entries that differ only in
                        // surrounding spaces count as equal.
                        if (!passwordInput.getText().toString().trim()
                                .equals(confirmPasswordInput.getText().toString().trim())) {
                            showToast(R.string.toast_pwd_different);
                            break;
                        }

                        // The trimmed mobile, password and code are passed as extras, and this
                        // activity stays open underneath. It is closed later through the
                        // "RegisterActivity" event.
                        Intent intent = new Intent();
                        intent.setClass(context, RegisterInfoActivity.class);
                        intent.putExtra("mobile", phoneInput.getText().toString().trim());
                        intent.putExtra("password", passwordInput.getText().toString().trim());
                        intent.putExtra("code", authCodeInput.getText().toString().trim());
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * The loading indicator is shown before the request and hidden in both the response and error
     * paths. The code is treated as sent only when the reply's code is "200"; only then does the
     * cooldown timer start.
     */
    protected void sendVerifyCode() {

        showLoading();
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", phoneInput.getText().toString().trim());
        params.put("type", "1");
        HttpHelper.request(context, "http://exam-service.example:8023/index.php/user/index/send_verify", params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response, String extra) {
                        handleResponse(response, extra);
                    }

                    void handleResponse(String info, String extra) {
                        try {
                            JSONObject json = new JSONObject(info);
                            if (json.optString("code").equals("200")) {
                                sendCodeTimer.start();
                            } else {
                                showToast(json.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This runs after the catch, so the indicator is hidden even when the
                        // reply is not valid JSON.
                        hideLoading();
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
    public void onEventMainThread(String id) {
        if (id.equals("RegisterActivity")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from updating the button after the
        // activity is destroyed.
        sendCodeTimer.cancel();
        super.onDestroy();
    }

    /**
     * Drives the resend cooldown on authCodeButton. Each tick keeps the button disabled and grey,
     * and onFinish restores the red background and enables it again.
     */
    class SendCodeTimer extends CountDownTimer {

        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            authCodeButton.setBackgroundResource(R.drawable.drawable_deep_gray);
            authCodeButton.setClickable(false);
            authCodeButton.setEnabled(false);
            // Integer division drops the fraction: with 59 400 ms left the label shows 59, and
            // values under 1 000 show 0.
            authCodeButton.setText(millisUntilFinished / 1000 + " 秒后重新发送");
        }

        @Override
        public void onFinish() {
            authCodeButton.setBackgroundResource(R.drawable.drawable_quetionlist_red);
            authCodeButton.setText("重新发送");
            authCodeButton.setClickable(true);
            authCodeButton.setEnabled(true);
        }
    }

}

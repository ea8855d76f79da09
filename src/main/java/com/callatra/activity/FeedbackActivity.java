/*
 * Feedback screen built on BaseActivity's setLayout, initViews and initListeners sequence. The
 * submit button is guarded by NetworkUtil.isFastDoubleClick and posts the typed text through
 * HttpHelper, together with the stored user_id and token. The server's message is always toasted,
 * and only code "200" closes the screen. A transport error toasts the Volley error message
 * instead.
 */
package com.callatra.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvelio.sifakaoshi.R;
import com.callatra.http.HttpHelper;
import com.callatra.prefs.SharedPrefs;
import com.callatra.utils.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈：把输入的文字发送到服务器
 */
public class FeedbackActivity extends BaseActivity {

    private EditText contentInput;
    private Button submitButton;

    @Override
    public void setLayout() {
        setTitle(R.string.account_feedback);
        setContentView(R.layout.activity_feedback);
    }

    @Override
    public void initViews() {
        contentInput = (EditText) findViewById(R.id.et_feedback);
        submitButton = (Button) findViewById(R.id.bt_submit);
    }

    @Override
    public void initListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that isFastDoubleClick flags is dropped, so a quick second tap does not
                // send the feedback twice.
                if (!NetworkUtil.isFastDoubleClick()) {
                    send();
                }
            }
        });
    }

    private void send() {
        Map<String, String> params = new HashMap<String, String>();
        // user_id and token are read from SharedPrefs; the content is sent exactly as typed,
        // without trimming.
        params.put("user_id", SharedPrefs.getString("user_id", context));
        params.put("token", SharedPrefs.getString("token", context));
        params.put("content", contentInput.getText().toString());
        // The loading indicator is hidden in both the success and the error callback, before any
        // parsing.
        showLoading();
        HttpHelper.request(context, "http://quiz-server.example:8023/index.php/home/index/feedback", params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response, String extra) {
                        hideLoading();
                        try {
                            JSONObject json = new JSONObject(response);
                            showToast(json.optString("message"));
                            // code is compared as a string; optString also turns a numeric 200
                            // into "200". Any other code keeps the screen open with the text
                            // intact.
                            if (json.optString("code").equals("200")) {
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

    /**
     * No bus events are handled here.
     */
    @Override
    public void onEventMainThread(String event) {
    }
}

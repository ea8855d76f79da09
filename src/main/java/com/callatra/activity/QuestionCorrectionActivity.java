/*
 * Shows a correction form for one question, with three free-text fields (title, explanation,
 * other), and posts it to the server. initViews finds the fields and attaches watchers that enable
 * the bottom submit button only while at least one field has text. initListeners wires both the
 * title-bar button and the bottom button to submitCorrection. submitCorrection sends the saved
 * token and secret, the three texts and the question_id intent extra. Its callback shows a loading
 * indicator, then closes the screen when the reply's code is "200", or shows a toast otherwise.
 */
package com.callatra.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralvelio.sifakaoshi.R;
import com.callatra.http.HttpHelper;
import com.callatra.utils.LogUtil;
import com.callatra.utils.NetworkUtil;
import com.callatra.prefs.SharedPrefs;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three EditText fields and submit_button are set in initViews, so the listeners attached in
 * initListeners depend on initViews having run first.
 */
public class QuestionCorrectionActivity extends BaseActivity {
     private Button submit_button;
     private EditText titleEdit;
     private EditText explainEdit;
     private EditText otherEdit;

    /**
     * Event bus callback; this screen ignores all events.
     */
    @Override
    public void onEventMainThread(String id) {

    }

    @Override
    public void setLayout() {
        setTitleText("纠错");

        // The title-bar button is a second submit control, and unlike submit_button it is always
        // enabled. Its click handler therefore checks for empty fields itself.
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("提交");
        setContentView(R.layout.activity_correct);

    }

    @Override
    public void initListeners() {
        rightButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // isFastDoubleClick drops taps that follow too closely, so a quick double tap
                // cannot start two submissions.
                if(!NetworkUtil.isFastDoubleClick()){
                    // Submission needs only one non-empty field. If all three are empty, the user
                    // gets a toast asking them to fill in the correction instead of a request
                    // being sent.
                    if(TextUtils.isEmpty(titleEdit.getText().toString())&&TextUtils.isEmpty(explainEdit.getText().toString())&&TextUtils.isEmpty(otherEdit.getText().toString())){
                        showToast("请填写纠错内容");

                    }else submitCorrection();
                }
            }
        });
        submit_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // No empty check is done here, because the text watchers keep this button disabled
                // while all three fields are empty.
                if(!NetworkUtil.isFastDoubleClick()){
                    submitCorrection();
                }
            }
        });

    }

    /**
     * Sends the correction whatever the field contents are. Empty fields go as empty strings, and
     * callers are expected to have checked that at least one field is filled.
     */
    protected void submitCorrection() {
        AjaxParams params = new AjaxParams();
        // The token and secret are read from shared preferences on every call, so the values
        // stored at login at that moment are used.
        params.put("token", SharedPrefs.getString("token", context));
        params.put("secret", SharedPrefs.getString("secret", context));
        params.put("content_title", titleEdit.getText().toString());
        params.put("content_explain", explainEdit.getText().toString());
        params.put("content_other", otherEdit.getText().toString());
        // The question id comes from the intent that opened this screen. If the extra is missing,
        // getStringExtra returns null.
        params.put("question_id", getIntent().getStringExtra("question_id"));


        HttpHelper.request(context, "http://exam-service.example:8023/index.php/Operation/common/questionfeedback", params, new AjaxCallBack() {

            @Override
            public void onSuccess(Object t) {

                // The response body is cast straight to String before parsing.
                handleResponse((String) t);
            }

            @Override
            public void onStart() {
                super.onStart();

                // The loading indicator shown here is hidden either in onFailure or at the end of
                // handleResponse.
                showLoading();

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);

                hideLoading();

            }

            // Reads the reply as JSON. Code "200", compared as a string, shows a success toast and
            // closes the activity; any other code shows the server's message field. Text that is
            // not JSON shows a generic submit-failed toast. hideLoading runs after the try/catch,
            // so the indicator is cleared on every success path.
            void handleResponse(String info) {

                LogUtil.e(className, info);
                try {
                   JSONObject json=new JSONObject(info);

                    // optString returns an empty string when "code" is absent, so a reply without
                    // a code is treated as a failure and not as an exception.
                    if (json.optString("code").equals("200")) {

                        showToast("提交成功");
                        finish();

                    } else {
                        showToast(json.optString("message"));
                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                    showToast("提交失败");
                }

                hideLoading();
            }
        });
    }

    @Override
    public void initViews() {
        submit_button = (Button) findViewById(R.id.bt_complete);
        // The button starts disabled and greyed out, because all fields are empty when the screen
        // opens.
        submit_button.setClickable(false);
        submit_button.setEnabled(false);
        submit_button.setTextColor(getResources().getColor(R.color.correct_font));
        titleEdit = (EditText) findViewById(R.id.et_feedback);
        explainEdit = (EditText) findViewById(R.id.et_feedback1);
        otherEdit = (EditText) findViewById(R.id.et_feedback2);
        // Each of the three watchers re-checks all three fields, not only its own, because typing
        // in one field can flip the overall empty state. For example, clearing the title while the
        // explanation still has text keeps the button enabled.
        titleEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Disabled state: not clickable, not enabled, correct_font colour. Enabled state:
                // white text. These must match the initial state set above.
                if (TextUtils.isEmpty(titleEdit.getText().toString())&&TextUtils.isEmpty(explainEdit.getText().toString())&&TextUtils.isEmpty(otherEdit.getText().toString())) {

                    submit_button.setClickable(false);
                    submit_button.setEnabled(false);
                    submit_button.setTextColor(getResources().getColor(R.color.correct_font));
                } else {
                    submit_button.setClickable(true);
                    submit_button.setEnabled(true);
                    submit_button.setTextColor(getResources().getColor(R.color.white));
                }

            }
        });
        explainEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (TextUtils.isEmpty(titleEdit.getText().toString())&&TextUtils.isEmpty(explainEdit.getText().toString())&&TextUtils.isEmpty(otherEdit.getText().toString())) {

                    submit_button.setClickable(false);
                    submit_button.setEnabled(false);
                    submit_button.setTextColor(getResources().getColor(R.color.correct_font));
                } else {
                    submit_button.setClickable(true);
                    submit_button.setEnabled(true);
                    submit_button.setTextColor(getResources().getColor(R.color.white));
                }

            }
        });
        otherEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (TextUtils.isEmpty(titleEdit.getText().toString())&&TextUtils.isEmpty(explainEdit.getText().toString())&&TextUtils.isEmpty(otherEdit.getText().toString())) {

                    submit_button.setClickable(false);
                    submit_button.setEnabled(false);
                    submit_button.setTextColor(getResources().getColor(R.color.correct_font));
                } else {
                    submit_button.setClickable(true);
                    submit_button.setEnabled(true);
                    submit_button.setTextColor(getResources().getColor(R.color.white));
                }

            }
        });

    }

}

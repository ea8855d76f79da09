/*
 * Report screen where the user picks reasons from four check boxes and types up to 50 characters
 * of text. initViews finds the views, checks the first box and shows the full count; initListeners
 * then keeps at least one box checked, cuts input beyond the limit and updates the
 * remaining-character count shown in red. The right title button only shows a success toast.
 */
package com.callatra.activity;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvelio.sifakaoshi.R;

public class ReportActivity extends BaseActivity {

    private CheckBox checkBoxFirst;
    private CheckBox checkBoxSecond;
    private CheckBox checkBoxThird;
    private CheckBox checkBoxFourth;
    private TextView contentCountView;
    private EditText reportEdit;

    @Override
    public void setLayout() {
        setTitleText("举报");
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("提交");

        setContentView(R.layout.activity_report);
    }

    @Override
    public void initListeners() {
        // at least one reason must stay checked
        checkBoxFirst.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking is undone when the other three boxes are all clear. setChecked(true)
                // fires this listener again with isChecked true, which does nothing, so there is
                // no loop. Together with the first box checked in initViews, one reason stays
                // selected.
                if (!isChecked) {
                    if (!checkBoxSecond.isChecked() && !checkBoxThird.isChecked() && !checkBoxFourth.isChecked()) {
                        checkBoxFirst.setChecked(true);
                    }
                }
            }
        });
        checkBoxSecond.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same rule as the first box, applied to the second.
                if (!isChecked) {
                    if (!checkBoxFirst.isChecked() && !checkBoxThird.isChecked() && !checkBoxFourth.isChecked()) {
                        checkBoxSecond.setChecked(true);
                    }
                }
            }
        });
        checkBoxThird.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same rule, applied to the third box.
                if (!isChecked) {
                    if (!checkBoxSecond.isChecked() && !checkBoxFirst.isChecked() && !checkBoxFourth.isChecked()) {
                        checkBoxThird.setChecked(true);
                    }
                }
            }
        });
        checkBoxFourth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same rule, applied to the fourth box.
                if (!isChecked) {
                    if (!checkBoxSecond.isChecked() && !checkBoxThird.isChecked() && !checkBoxFirst.isChecked()) {
                        checkBoxFourth.setChecked(true);
                    }
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("提交成功");
            }
        });
        reportEdit.addTextChangedListener(new TextWatcher() {
            private int inputEnd;//本次输入的末尾

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // start + count is the offset just past the characters inserted by this edit, e.g.
                // pasting 5 characters at offset 10 gives 15.
                inputEnd = start + count;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Over the limit, only the excess from this edit is cut out just before inputEnd:
                // with 53 characters and inputEnd 15, it deletes 12 to 15, keeping the rest of the
                // text. The delete re-enters this watcher with 50 characters, which then takes the
                // else branch and shows 0 remaining.
                if (50 - s.length() < 0) {
                    showToast("超出可输入的字数");
                    s.delete(inputEnd - (s.length() - 50), inputEnd);//删去本次输入超出的部分，光标不动
                } else {
                    // Remaining count runs from 50 down to 0; Html.fromHtml renders the number in
                    // red.
                    String text = "当前可输入<font color='red'>" + (50 - s.length()) + "</font>字";
                    contentCountView.setText(Html.fromHtml(text));
                }
            }
        });
    }

    @Override
    public void initViews() {
        checkBoxFirst = (CheckBox) findViewById(R.id.checkBox1);
        checkBoxSecond = (CheckBox) findViewById(R.id.checkBox2);
        checkBoxThird = (CheckBox) findViewById(R.id.checkBox3);
        checkBoxFourth = (CheckBox) findViewById(R.id.checkBox4);
        reportEdit = (EditText) findViewById(R.id.et_report);
        contentCountView = (TextView) findViewById(R.id.et_content_num);

        // Starts with one reason checked, which the listeners then keep true.
        checkBoxFirst.setChecked(true);
        // Matches the 50-character limit enforced in afterTextChanged.
        String text = "当前可输入<font color='red'>50</font>字";
        contentCountView.setText(Html.fromHtml(text));

    }

    @Override
    public void onEventMainThread(String event) {

    }


}

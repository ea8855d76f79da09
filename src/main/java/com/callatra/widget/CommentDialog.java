/*
 * Builds a comment-entry dialog. The short constructor delegates with empty content and the
 * default title. The full constructor inflates the layout, fills the title and any prefilled text,
 * and wires the two buttons. Submit trims the input, refuses empty text with a toast, and only
 * then dismisses and passes the text to the callback, so callers never receive blank input.
 */
package com.callatra.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.callatra.interfaceclass.CommentCallback;
import com.ralvelio.sifakaoshi.R;

/**
 * 评论输入框：标题、输入框、取消和提交按钮。
 * 提交时把去掉首尾空白的内容交给 CommentCallback.onSubmit；内容为空时只提示，不提交。
 */
public class CommentDialog extends Dialog {

    private EditText contentEdit;

    public CommentDialog(Context context, CommentCallback callback) {
        // Starts with an empty input and the default title string.
        this(context, callback, "", context.getString(R.string.widget_comment_title));
    }

    /**
     * @param content 输入框里预先填入的内容（编辑评论时为原文）
     * @param title   标题，如“回复某人”“编辑评论”
     */
    public CommentDialog(final Context context, final CommentCallback callback, String content,
                         String title) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_dialog_comment);
        // A transparent window background lets the layout's own background and shape show instead
        // of the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Asks for the soft keyboard to be shown when the dialog opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        ((TextView) findViewById(R.id.tv_comment_title)).setText(title);
        contentEdit = (EditText) findViewById(R.id.et_comment_content);
        contentEdit.setText(content);
        // Puts the cursor after the prefilled text so that editing continues from the end.
        contentEdit.setSelection(contentEdit.length());

        findViewById(R.id.btn_comment_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_comment_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = contentEdit.getText().toString().trim();
                // Input made only of whitespace is empty after trim and is rejected here.
                if (text.equals("")) {
                    Toast.makeText(context, R.string.widget_comment_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is dismissed before the callback runs, so the callback may open
                // another dialog without this one still showing.
                dismiss();
                callback.onSubmit(text);
            }
        });
    }
}

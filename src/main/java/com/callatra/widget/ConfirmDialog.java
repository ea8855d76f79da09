/*
 * Builds a prompt dialog from a fixed layout. Callers set the message, the title visibility and
 * the buttons' text and listeners after construction. The buttons have no built-in dismissal: a
 * listener must call close() itself, or the dialog stays open after the click.
 */
package com.callatra.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ralvelio.sifakaoshi.R;

/**
 * 确认对话框：标题“提示”、一段文字和一个或两个按钮。
 * buttons 为 1 时只有确定按钮，为 2 时有取消和确定两个按钮。
 */
public class ConfirmDialog extends Dialog {

    private TextView titleView;
    private TextView messageView;
    private Button negativeButton;
    private Button positiveButton;

    /**
     * Any buttons value below 2 hides the negative button, so 0 and 1 both give a single positive
     * button; values above 2 behave like 2.
     */
    public ConfirmDialog(Context context, int buttons) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_dialog_confirm);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        titleView = (TextView) findViewById(R.id.tv_confirm_title);
        messageView = (TextView) findViewById(R.id.tv_confirm_message);
        negativeButton = (Button) findViewById(R.id.btn_confirm_negative);
        positiveButton = (Button) findViewById(R.id.btn_confirm_positive);
        // A hidden negative button still accepts setNegativeButton calls; they simply have no
        // visible effect.
        if (buttons < 2) {
            negativeButton.setVisibility(View.GONE);
        }
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * 是否显示标题
     */
    public void setShowTitle(boolean show) {
        titleView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 点击对话框外部是否关闭
     */
    public void setOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    /**
     * textId is a string resource id, not literal text.
     */
    public void setNegativeButton(int textId, View.OnClickListener listener) {
        negativeButton.setText(textId);
        negativeButton.setOnClickListener(listener);
    }

    /**
     * The listener replaces any earlier one and does not dismiss the dialog; call close() from it
     * when needed.
     */
    public void setPositiveButton(int textId, View.OnClickListener listener) {
        positiveButton.setText(textId);
        positiveButton.setOnClickListener(listener);
    }

    /**
     * 关闭对话框
     */
    public void close() {
        dismiss();
    }
}

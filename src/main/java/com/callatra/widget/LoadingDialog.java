/*
 * Shows a progress dialog whose layout supplies the spinner and a text line. showMessage replaces
 * the text and shows the dialog in one call; dismissing it is left to the caller.
 */
package com.callatra.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.ralvelio.sifakaoshi.R;

/**
 * 加载对话框：转圈加一行文字，默认文字为“加载中...”
 */
public class LoadingDialog extends Dialog {

    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_dialog_loading);
        // The transparent background removes the default dialog frame around the layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        messageView = (TextView) findViewById(R.id.tv_loading_message);
    }

    /**
     * 设置文字并显示
     */
    public void showMessage(String message) {
        // The text is set before show(), so the dialog never appears with the previous message.
        messageView.setText(message);
        show();
    }
}

/*
 * Shows the share targets in a dialog docked to the bottom edge at full width. Each of the six
 * items dismisses the dialog and reports its fixed index to the listener. The cancel button only
 * dismisses and never calls the listener.
 */
package com.callatra.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.callatra.interfaceclass.ItemClickListener;
import com.ralvelio.sifakaoshi.R;

/**
 * 分享面板，从底部弹出。六个目标依次为：朋友圈、新浪微博、QQ、QQ空间、腾讯微博、微信，
 * 点击后关闭面板并回调 onItemClick(位置)。
 */
public class ShareDialog extends Dialog {

    /**
     * The array position is the index passed to onItemClick, so its order must match the target
     * order the caller expects.
     */
    private static final int[] ITEM_IDS = {R.id.tv_share_0, R.id.tv_share_1, R.id.tv_share_2,
            R.id.tv_share_3, R.id.tv_share_4, R.id.tv_share_5};

    public ShareDialog(Context context, final ItemClickListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_dialog_share);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Bottom gravity together with a MATCH_PARENT width turns the dialog into a full-width
        // panel along the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < ITEM_IDS.length; i++) {
            // The index is copied into a final local so that each anonymous listener captures its
            // own value.
            final int position = i;
            findViewById(ITEM_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing before the callback lets the listener open other UI without this
                    // panel still showing.
                    dismiss();
                    listener.onItemClick(position);
                }
            });
        }
        findViewById(R.id.btn_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

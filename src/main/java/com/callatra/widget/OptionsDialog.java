/*
 * Pops up a row of comment actions. The constructor inflates the row, binds each item to its fixed
 * index, hides edit and delete unless flag is 1, and makes outside touches dismiss the popup.
 * showAt measures the content and places it centred above the anchor. Each click dismisses the
 * popup before reporting the index, and indices stay fixed even when items are hidden.
 */
package com.callatra.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.callatra.interfaceclass.ItemClickListener;
import com.ralvelio.sifakaoshi.R;

/**
 * 评论操作菜单，在被点的评论上方弹出一排选项。
 * 点击后关闭菜单并回调 onItemClick：0 回复，1 编辑，2 删除，3 复制，4 举报。
 * flag 为 1 表示是本人的评论，才显示编辑和删除。
 */
public class OptionsDialog extends PopupWindow {

    /**
     * The array order defines the indices passed to onItemClick, so reordering it changes the
     * meaning of each index.
     */
    private static final int[] ITEM_IDS = {R.id.tv_option_reply, R.id.tv_option_edit,
            R.id.tv_option_delete, R.id.tv_option_copy, R.id.tv_option_report};

    public OptionsDialog(Context context, int flag, final ItemClickListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.widget_popup_options, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View content = getContentView();
        for (int i = 0; i < ITEM_IDS.length; i++) {
            final int position = i;
            content.findViewById(ITEM_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    listener.onItemClick(position);
                }
            });
        }
        // Any value other than 1 hides the two items, but indices 1 and 2 stay reserved.
        if (flag != 1) {
            content.findViewById(R.id.tv_option_edit).setVisibility(View.GONE);
            content.findViewById(R.id.tv_option_delete).setVisibility(View.GONE);
        }
        // 有背景时点击外部才会关闭
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    /**
     * 在 anchor 的上方居中显示
     */
    public void showAt(View anchor) {
        View content = getContentView();
        // The content has to be measured here because it has not been laid out before the first
        // show, so its size is otherwise zero.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = (anchor.getWidth() - content.getMeasuredWidth()) / 2;
        // showAsDropDown places the popup below the anchor, so moving it up by both heights puts
        // its bottom edge at the anchor's top. For a 300×100 anchor and 200×60 content, x = 50 and
        // y = -160.
        int y = -(anchor.getHeight() + content.getMeasuredHeight());
        showAsDropDown(anchor, x, y);
    }
}

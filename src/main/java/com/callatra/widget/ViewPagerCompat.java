/*
 * Watches each touch gesture before the pager handles it and reports a swipe past either end. A
 * rightward swipe on the first page calls onItemClick(0), and a leftward swipe on the last page
 * calls onItemClick(1). Every event still goes to super, so normal paging is unaffected.
 */
package com.callatra.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.callatra.interfaceclass.ItemClickListener;

/**
 * 题目翻页：在第一页继续向右滑时回调 onItemClick(0)，
 * 在最后一页继续向左滑时回调 onItemClick(1)（提示“已为最后一题”）。
 */
public class ViewPagerCompat extends ViewPager {

    private ItemClickListener itemClickListener;
    private float downX;

    public ViewPagerCompat(Context context) {
        super(context);
    }

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Masking drops the pointer index, so secondary-finger actions never match DOWN or UP.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (itemClickListener != null && getAdapter() != null) {
                    // 滑动距离超过宽度的五分之一才算翻页手势
                    float dx = ev.getX() - downX;
                    // Example: a 1080 px wide pager needs a swipe longer than 216 px. With a
                    // single page, both ends are page 0, so the swipe direction alone picks the
                    // callback.
                    float threshold = getWidth() / 5f;
                    int last = getAdapter().getCount() - 1;
                    if (getCurrentItem() == 0 && dx > threshold) {
                        itemClickListener.onItemClick(0);
                    } else if (getCurrentItem() == last && dx < -threshold) {
                        itemClickListener.onItemClick(1);
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}

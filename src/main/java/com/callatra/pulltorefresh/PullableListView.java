/*
 * A ListView subclass that adds nothing beyond the three standard view constructors, so it can be
 * inflated from XML or built in code exactly like a plain ListView.
 */
package com.callatra.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 PullToRefreshLayout 里的列表：到顶后下拉刷新，到底后上拉加载
 * （是否到顶、到底由 PullToRefreshLayout 判断）。
 */
public class PullableListView extends ListView {

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

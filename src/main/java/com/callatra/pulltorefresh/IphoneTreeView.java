/*
 * Pins a group header over an ExpandableListView whose adapter must implement TreeHeaderAdapter.
 * onMeasure and onLayout size and place the header by hand; configureHeaderView, run after each
 * layout and scroll, reads the top visible row, asks the adapter for a header state, then fills
 * and positions the header, and dispatchDraw paints it over the rows. The view is its own scroll
 * and group-expand listener, so outside listeners are stored and forwarded. dispatchTouchEvent
 * turns a tap on the header into a collapse instead of a row click.
 */
package com.callatra.pulltorefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 分组标题固定在顶部的 ExpandableListView：滚动时当前分组的标题（setHeaderView 给的视图）
 * 停在列表顶部，下一个分组到来时被向上推出。是否显示由适配器的 getHeaderState 决定，
 * 内容由 updateGroupView 填写。点击顶部标题收起该分组，并记下当时顶部的子项，
 * 分组再次展开时回到该子项。
 */
public class IphoneTreeView extends ExpandableListView implements AbsListView.OnScrollListener,
        ExpandableListView.OnGroupExpandListener {

    /**
     * 带固定标题的适配器
     */
    public interface TreeHeaderAdapter {
        // getHeaderState 的返回值：不显示、显示、被下一个分组向上推
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        /**
         * @param childPosition 列表顶部的子项，顶部是分组本身时为 -1
         */
        int getHeaderState(int groupPosition, int childPosition);

        /**
         * 把分组内容填到固定标题上，alpha 为标题透明度（0-255，被推出时变小）
         */
        void updateGroupView(View header, int groupPosition, int childPosition, int alpha);

        void setSelectedChild(int groupPosition, int childPosition);

        int getSelectedChild(int groupPosition);
    }

    private View headerView;
    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;
    /**
     * Group and child of the top row from the last configureHeaderView, used by onHeaderClick;
     * child is -1 when the top row is the group itself.
     */
    private int headerGroup = -1;
    private int headerChild = -1;
    private TreeHeaderAdapter treeAdapter;
    /**
     * Listeners from users of this view: the superclass keeps this view as its listener, and these
     * are called from here.
     */
    private OnScrollListener userScrollListener;
    private OnGroupExpandListener userExpandListener;
    private boolean headerTouched;
    private float downX, downY;
    private final int touchSlop;

    public IphoneTreeView(Context context) {
        this(context, null);
    }

    public IphoneTreeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.expandableListViewStyle);
    }

    public IphoneTreeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Calls the super setters directly because the overrides below only store an outside
        // listener and would never attach this view's own handling.
        super.setOnScrollListener(this);
        super.setOnGroupExpandListener(this);
    }

    /**
     * 固定在顶部的分组标题
     */
    public void setHeaderView(View view) {
        headerView = view;
        // A view without layout params gets match-parent width and wrap-content height so that
        // measureChild in onMeasure can measure it.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Any adapter that does not also implement TreeHeaderAdapter makes this cast throw
        // ClassCastException.
        treeAdapter = (TreeHeaderAdapter) adapter;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        userScrollListener = listener;
    }

    @Override
    public void setOnGroupExpandListener(OnGroupExpandListener listener) {
        userExpandListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // This class never adds the header as a child, so it is measured here and laid out in
            // onLayout by hand.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            headerView.layout(0, 0, headerWidth, headerHeight);
            configureHeaderView();
        }
    }

    /**
     * 根据列表顶部的项决定固定标题是否显示及其位置
     */
    private void configureHeaderView() {
        headerVisible = false;
        if (headerView == null || treeAdapter == null || getChildCount() == 0) {
            return;
        }
        // The first visible position is a flat index; the packed value splits it into group and
        // child, with child -1 for a group row.
        long packed = getExpandableListPosition(getFirstVisiblePosition());
        if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL) {
            return;
        }
        int group = getPackedPositionGroup(packed);
        int child = getPackedPositionChild(packed);
        headerGroup = group;
        headerChild = child;
        switch (treeAdapter.getHeaderState(group, child)) {
            case TreeHeaderAdapter.PINNED_HEADER_VISIBLE:
                treeAdapter.updateGroupView(headerView, group, child, 255);
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            case TreeHeaderAdapter.PINNED_HEADER_PUSHED_UP:
                int bottom = getChildAt(0).getBottom();
                // While the top row's bottom edge is above the header height the header slides up
                // by the difference: with headerHeight 60 and bottom 20, y is -40 and alpha is 255
                // * 20 / 60 = 85.
                int y = bottom < headerHeight ? bottom - headerHeight : 0;
                // A zero height would divide by zero, so it falls back to full opacity.
                int alpha = headerHeight == 0 ? 255 : 255 * (headerHeight + y) / headerHeight;
                treeAdapter.updateGroupView(headerView, group, child, alpha);
                if (headerView.getTop() != y) {
                    headerView.layout(0, y, headerWidth, headerHeight + y);
                }
                headerVisible = true;
                break;
            default:
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Painted after the rows so it covers them; translate puts it at its laid-out position,
        // including a negative top while it is pushed up.
        if (headerVisible) {
            canvas.save();
            canvas.translate(headerView.getLeft(), headerView.getTop());
            headerView.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // A touch counts as a header tap only when it starts inside the header's bottom
                // edge while the header is shown.
                headerTouched = headerVisible && ev.getY() <= headerView.getBottom();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    headerTouched = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (headerTouched) {
                    headerTouched = false;
                    // 点在固定标题上：不交给下面的列表项
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    // Sending the cancelled event down lets the list drop any pending press on the
                    // row beneath before the header click is handled here.
                    super.dispatchTouchEvent(ev);
                    onHeaderClick();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 点击固定标题：记下顶部子项，收起分组并滚到该分组
     */
    private void onHeaderClick() {
        // A header shown for the group row itself has child -1, stored as 0, which onGroupExpand
        // treats as no scroll.
        treeAdapter.setSelectedChild(headerGroup, Math.max(headerChild, 0));
        collapseGroup(headerGroup);
        setSelectedGroup(headerGroup);
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        if (treeAdapter != null) {
            int child = treeAdapter.getSelectedChild(groupPosition);
            // Child 0 needs no scroll, and a stored index at or past the group's current child
            // count is ignored.
            if (child > 0 && child < getExpandableListAdapter().getChildrenCount(groupPosition)) {
                setSelectedChild(groupPosition, child, true);
            }
        }
        if (userExpandListener != null) {
            userExpandListener.onGroupExpand(groupPosition);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Every scroll recomputes the header and invalidates, so dispatchDraw repaints it at its
        // new offset.
        configureHeaderView();
        invalidate();
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}

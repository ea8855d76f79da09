/*
 * Lays out a head tip, the single child from the layout file and a foot tip as one column shifted
 * by the pull distance. dispatchTouchEvent sees every event before the child: while the child
 * cannot scroll further it turns finger movement into pullDownY or pullUpY and switches between
 * INIT and the release states. On release it enters REFRESHING or LOADING and calls the listener.
 * The state then stays put until refreshFinish or loadMoreFinish sets DONE, after which
 * hideRunnable resets the distances and returns to INIT; moves in REFRESHING, LOADING or DONE
 * leave the pull alone.
 */
package com.callatra.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvelio.sifakaoshi.R;

/**
 * 下拉刷新、上拉加载布局。在布局文件里只放一个子控件（列表），
 * 头部和底部提示由这里添加。列表滚到顶后继续下拉、超过头部高度松手即刷新，
 * 滚到底后继续上拉、超过底部高度松手即加载更多；
 * 数据返回后调用 refreshFinish / loadMoreFinish（0 成功，其他失败），提示片刻后收回。
 */
public class PullToRefreshLayout extends RelativeLayout {

    /**
     * 刷新和加载更多的回调
     */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    // 结果：成功
    private static final int SUCCEED = 0;

    // 状态
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;

    // 手指移动距离与布局移动距离之比
    private static final float RESISTANCE = 2f;
    // 显示结果后收回的延迟（毫秒）
    private static final long HIDE_DELAY = 800;

    private int state = INIT;
    private OnRefreshListener onRefreshListener;
    private TextView headView;
    private TextView footView;
    private View pullableView;
    // 下拉距离（>=0）和上拉距离（<=0）
    private float pullDownY = 0;
    private float pullUpY = 0;
    private float lastY;
    private boolean pulling;
    /**
     * Height of both tips and the distance a pull must reach: 60dp, e.g. 120 px at density 2.
     */
    private int refreshDist;

    /**
     * Runs HIDE_DELAY after a result is shown; requestLayout makes onLayout move the column back
     * to offset 0.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            pullDownY = 0;
            pullUpY = 0;
            changeState(INIT);
            requestLayout();
        }
    };

    public PullToRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        refreshDist = (int) (60 * getResources().getDisplayMetrics().density);
        headView = createTipView(context);
        footView = createTipView(context);
        changeState(INIT);
    }

    private TextView createTipView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(getResources().getColor(R.color.widget_refresh_bg));
        view.setTextColor(getResources().getColor(R.color.widget_text_gray));
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Read before the tips are added, so index 0 is the child from the layout file.
        pullableView = getChildAt(0);
        addView(headView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, refreshDist));
        addView(footView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, refreshDist));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /**
     * Only sets tip text; DONE has no case, so the result text written by refreshFinish or
     * loadMoreFinish stays on screen.
     */
    private void changeState(int to) {
        state = to;
        switch (state) {
            case INIT:
                headView.setText(R.string.widget_pull_to_refresh);
                footView.setText(R.string.widget_pullup_to_load);
                break;
            case RELEASE_TO_REFRESH:
                headView.setText(R.string.widget_release_to_refresh);
                break;
            case REFRESHING:
                headView.setText(R.string.widget_refreshing);
                break;
            case RELEASE_TO_LOAD:
                footView.setText(R.string.widget_release_to_load);
                break;
            case LOADING:
                footView.setText(R.string.widget_loading_more);
                break;
        }
    }

    /**
     * 刷新结束：0 成功，其他失败。不在刷新中时（如首次加载）不做变化。
     */
    public void refreshFinish(int refreshResult) {
        if (state != REFRESHING) {
            return;
        }
        headView.setText(refreshResult == SUCCEED ? R.string.widget_refresh_succeed
                : R.string.widget_refresh_fail);
        changeState(DONE);
        postDelayed(hideRunnable, HIDE_DELAY);
    }

    /**
     * 加载更多结束：0 成功，其他失败。不在加载中时不做变化。
     */
    public void loadMoreFinish(int loadResult) {
        if (state != LOADING) {
            return;
        }
        footView.setText(loadResult == SUCCEED ? R.string.widget_load_succeed
                : R.string.widget_load_fail);
        changeState(DONE);
        postDelayed(hideRunnable, HIDE_DELAY);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                if (state == INIT || state == RELEASE_TO_REFRESH || state == RELEASE_TO_LOAD) {
                    // A downward pull starts only when the child is at its top and no upward pull
                    // is active; once pullDownY is positive every move feeds it, up or down, until
                    // it returns to 0.
                    if (pullDownY > 0 || (dy > 0 && pullUpY == 0
                            && !pullableView.canScrollVertically(-1))) {
                        // RESISTANCE halves the finger movement: a 240 px drag gives pullDownY
                        // 120, which with refreshDist 120 reaches RELEASE_TO_REFRESH.
                        pullDownY = Math.max(0, pullDownY + dy / RESISTANCE);
                        pulling = true;
                        changeState(pullDownY >= refreshDist ? RELEASE_TO_REFRESH : INIT);
                    } else if (pullUpY < 0 || (dy < 0 && !pullableView.canScrollVertically(1))) {
                        // Mirror of the pull-down, clamped at or below zero; -pullUpY compared
                        // with refreshDist picks RELEASE_TO_LOAD.
                        pullUpY = Math.min(0, pullUpY + dy / RESISTANCE);
                        pulling = true;
                        changeState(-pullUpY >= refreshDist ? RELEASE_TO_LOAD : INIT);
                    }
                }
                // pulling is reset only on the next ACTION_DOWN, so every later move in the same
                // gesture is also cancelled for the child.
                if (pulling) {
                    requestLayout();
                    // 拉动时列表不再滚动，也不触发点击
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // CANCEL is handled like UP, so a gesture cancelled from above still triggers the
                // refresh or load, or snaps back.
                if (state == RELEASE_TO_REFRESH) {
                    changeState(REFRESHING);
                    // Holding pullDownY at refreshDist keeps the head tip fully in view while
                    // refreshing.
                    pullDownY = refreshDist;
                    requestLayout();
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    changeState(LOADING);
                    pullUpY = -refreshDist;
                    requestLayout();
                    if (onRefreshListener != null) {
                        onRefreshListener.onLoadMore(this);
                    }
                } else if (state == INIT && (pullDownY != 0 || pullUpY != 0)) {
                    pullDownY = 0;
                    pullUpY = 0;
                    requestLayout();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // At most one of pullDownY and pullUpY is non-zero, so their sum is the signed shift: +120
        // moves everything down 120 px and brings the head tip, placed at offset - refreshDist,
        // into view.
        int offset = (int) (pullDownY + pullUpY);
        headView.layout(0, offset - refreshDist, width, offset);
        // The child keeps the layout's full height; the tips sit just above and below it and show
        // only when the column is shifted.
        pullableView.layout(0, offset, width, offset + height);
        footView.layout(0, offset + height, width, offset + height + refreshDist);
    }
}

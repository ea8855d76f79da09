/*
 * Keeps a list of expanded item ids and builds each row as a container with a top slot and a
 * bottom slot, filled by the subclass's getTitleView and getContentView. getView reapplies
 * visibility from the id list on every bind and attaches a click listener that calls toggle(View),
 * which animates the bottom slot's height and updates the list. toggle(int), expand and collapse
 * use that path for visible rows and only edit the list for off-screen ones. setAbsListView must
 * be called before toggling or looking up rows, since visible rows are found by scanning the
 * list's children.
 */
package com.nhaarman.listviewanimations.itemmanipulation;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nhaarman.listviewanimations.ExpandAnimationListener;
import com.nhaarman.listviewanimations.ListViewSetter;
import com.nhaarman.listviewanimations.util.AdapterViewUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This BaseAdapter is an adapter that enables the expanding and collapsing of items with smooth
 * animations. An item consists of a top view, which is always rendered, and a bottom view, which
 * is rendered when the item is expanded.
 * To provide a custom layout, call any of the constructors with the parameter layoutResId.
 * This layout must contain the two containers whose ids are passed to the constructor.
 *
 * @see #getTitleView(int, View, ViewGroup)
 * @see #getContentView(int, View, ViewGroup)
 * @see #getTitleView(int)
 * @see #getContentView(int)
 */
@TargetApi(8)
public abstract class AnimatedExpandableListItemAdapter<T> extends ArrayAdapter<T> implements ListViewSetter {

    /**
     * Default ids of the top and bottom containers in the built-in RootView layout. They are used when
     * no layout resource is given.
     */
    private static final int DEFAULTTITLEPARENTRESID = 10000;

    private static final int DEFAULTCONTENTPARENTRESID = 10001;

    /**
     * Used to build the default RootView or to inflate a custom row layout.
     */
    private final Context mContext;

    /**
     * Ids (from getItemId) of expanded items, oldest first. When the limit in mLimit is reached, entry
     * 0 is the one collapsed, so order matters. Ids must be stable and unique, or items share
     * expansion state.
     */
    private final List<Long> mExpandedIds;

    private ExpandAnimationListener mAnimationListener;

    /**
     * Layout resource for each row; 0 selects the built-in RootView layout.
     */
    private int mViewLayoutResId;

    /**
     * Looked up once per new row in getView to find the top slot. With a custom layout, this id
     * comes from the constructor.
     */
    private final int mTitleParentResId;

    private final int mContentParentResId;

    /**
     * Must be set through setAbsListView(AbsListView) before any lookup of visible rows, because findViewForPosition reads it
     * without a null check.
     */
    private AbsListView mAbsListView;

    /**
     * Maximum number of expanded items; 0 or less means no limit.
     */
    private int mLimit;

    /**
     * Id of the view inside a row that toggles expansion; 0 makes the whole row the click target.
     */
    private int mActionViewResId;

    /**
     * Optional. When it is null, expand and collapse happen without callbacks.
     */
    private ExpandCollapseListener mExpandCollapseListener;

    /**
     * Creates a new Adapter instance without items.
     * <p/>
     * Note: you must call {@link #setAbsListView(android.widget.AbsListView)} manually.
     *
     * @param context the Context.
     */
    public AnimatedExpandableListItemAdapter(Context context, ExpandAnimationListener animationListener) {
        this(context, null, animationListener);
    }

    /**
     * Creates a new Adapter instance.
     * <p/>
     * Note: you must call {@link #setAbsListView(android.widget.AbsListView)} manually.
     *
     * @param context the Context.
     * @param items   the items for this Adapter.
     */
    public AnimatedExpandableListItemAdapter(Context context, List<T> items, ExpandAnimationListener animationListener) {
        // No layout is given, so mViewLayoutResId stays 0 and the container ids point at
        // RootView's default containers.
        super(items);
        this.mContext = context;
        this.mTitleParentResId = DEFAULTTITLEPARENTRESID;
        this.mContentParentResId = DEFAULTCONTENTPARENTRESID;
        this.mAnimationListener = animationListener;
        // Starts empty, so every item begins collapsed.
        mExpandedIds = new ArrayList<Long>();
    }

    /**
     * Creates a new Adapter instance without items.
     * <p/>
     * Note: you must call {@link #setAbsListView(android.widget.AbsListView)} manually.
     *
     * @param context the Context.
     * @param layoutResId  the XML layout to use for the item.
     */
    public AnimatedExpandableListItemAdapter(Context context, int layoutResId, int firstContainerId,
            int secondContainerId, ExpandAnimationListener animationListener) {
        this(context, layoutResId, firstContainerId, secondContainerId, null, animationListener);
    }

    /**
     * Creates a new Adapter instance.
     *
     * @param context the Context.
     * @param items        the items for this Adapter.
     * @param layoutResId  the XML layout to use for the item.
     */
    public AnimatedExpandableListItemAdapter(Context context, int layoutResId, int firstContainerId,
            int secondContainerId, List<T> items, ExpandAnimationListener animationListener) {
        // The layout behind layoutResId must contain views with both container ids, or getView
        // cannot fill them.
        super(items);
        this.mContext = context;
        this.mViewLayoutResId = layoutResId;
        this.mTitleParentResId = firstContainerId;
        this.mContentParentResId = secondContainerId;
        this.mAnimationListener = animationListener;
        mExpandedIds = new ArrayList<Long>();
    }

    @Override
    public void setAbsListView(AbsListView listView) {
        // Besides row lookup, the expand animation uses this list to measure the row against and
        // to scroll it.
        this.mAbsListView = listView;
    }

    public void setActionViewResId(int viewId) {
        // Takes effect only for rows whose top view changes afterwards, because getView attaches
        // the listener only then. Every row must contain a view with this id, since getView calls
        // setOnClickListener on the lookup result without a check.
        this.mActionViewResId = viewId;
    }

    /**
     * Sets the limit of items to remain expanded.
     * All currently expanded items are collapsed.
     *
     * @param value the limit value.
     */
    public void setLimit(int value) {
        // Clearing also drops the expansion of items now off-screen; the refresh redraws every row
        // collapsed.
        mLimit = value;
        mExpandedIds.clear();
        notifyDataSetChanged();
    }

    /**
     * Sets a new listener that will be notified when an item
     * is expanded or collapsed.
     *
     * @param listener the new listener.
     */

    public void setExpandCollapseListener(ExpandCollapseListener listener) {
        mExpandCollapseListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are recycled: a convertView from this adapter always carries the ViewHolder set
        // below.
        ViewGroup container = (ViewGroup) convertView;
        if (container == null) {
            // A new row looks up its two slots once and keeps them in the ViewHolder tag, so a
            // reused row skips findViewById.
            container = createView(parent);
            viewHolder = new ViewHolder();
            viewHolder.titleParent = (ViewGroup) container.findViewById(mTitleParentResId);
            viewHolder.contentParent = (ViewGroup) container.findViewById(mContentParentResId);
            container.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) container.getTag();
        }

        ViewGroup topContainer = viewHolder.titleParent;
        View oldView = viewHolder.titleView;
        // The previous top view is passed back so the subclass can rebind it instead of building a
        // new one.
        View newView = getTitleView(position, oldView, topContainer);
        // The click listener is attached only when the top view changes. A reused top view keeps
        // its listener, which is bound to this row's bottom container, and that container is
        // reused with the row.
        if (newView != oldView) {
            // Only a changed top view replaces the slot contents, so a reused view is not detached
            // and added again.
            topContainer.removeAllViews();
            topContainer.addView(newView);
            if (mActionViewResId == 0) {
                // With no action view id, the whole row is clickable. The listener captures this
                // row's bottom slot, not a position, so the item is found later from that slot's
                // tag.
                container.setOnClickListener(new TitleViewOnClickListener(viewHolder.contentParent));
            } else {
                container.findViewById(mActionViewResId)
                        .setOnClickListener(new TitleViewOnClickListener(viewHolder.contentParent));
            }
        }
        // Recorded even when unchanged, so the next bind passes it back as convertView.
        viewHolder.titleView = newView;

        ViewGroup bottomContainer = viewHolder.contentParent;
        oldView = viewHolder.contentView;
        // The bottom view is rebuilt on every bind, including for collapsed rows, and follows the
        // same reuse rule.
        newView = getContentView(position, oldView, bottomContainer);
        if (newView != oldView) {
            bottomContainer.removeAllViews();
            bottomContainer.addView(newView);
        }
        viewHolder.contentView = newView;

        // Visibility comes from the id list, not from the recycled row, so a reused row never
        // shows another item's expansion.
        viewHolder.contentParent.setVisibility(mExpandedIds.contains(getItemId(position)) ? View.VISIBLE : View.GONE);
        // toggle(View) reads this tag back as a Long to find the item, so it must be the item id.
        viewHolder.contentParent.setTag(getItemId(position));

        // Reset the height of the child.
        ViewGroup.LayoutParams lp = viewHolder.contentParent.getLayoutParams();
        // Animations leave an explicit height (0 after collapse), so a recycled row must return to
        // WRAP_CONTENT or it keeps that height.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        viewHolder.contentParent.setLayoutParams(lp);

        return container;
    }

    private ViewGroup createView(ViewGroup parent) {
        // mViewLayoutResId == 0 builds the default layout in code. Otherwise the layout is inflated without
        // attaching, so the list can add the row itself.
        return mViewLayoutResId == 0 ? new RootView(mContext)
                : (ViewGroup) LayoutInflater.from(mContext).inflate(mViewLayoutResId, parent, false);
    }

    /**
     * Call this method to check whether the item at the specified
     * position is expanded.
     *
     * @param position the position of the item.
     * @return true if the item at the specified position is expanded,
     * false otherwise.
     */

    public boolean isExpanded(int position) {
        long id = getItemId(position);
        // Reads the id list, so it answers for off-screen items too, and an expanded item that
        // moves to another position stays expanded.
        return mExpandedIds.contains(id);
    }

    /**
     * Returns the top view for the item at the specified position.
     *
     * @param position the position of the item.
     * @return the top view associated with the item, or null if the item is not shown.
     */

    public View getTitleView(int position) {
        // Null when the position is not among the list's current children.
        View result = null;
        View view = findViewForPosition(position);
        if (view != null) {
            Object tag = view.getTag();
            if (tag instanceof ViewHolder) {
                // The tag check skips children whose tag is not a ViewHolder.
                result = ((ViewHolder) tag).titleView;
            }
        }
        return result;
    }

    /**
     * Returns the bottom view for the item at the specified position.
     *
     * @param position the position of the item.
     * @return the bottom view associated with the item.
     */

    public View getContentView(int position) {
        // Null when the item is not currently a child of the list.
        View result = null;
        View view = findViewForPosition(position);
        if (view != null) {
            Object tag = view.getTag();
            if (tag instanceof ViewHolder) {
                result = ((ViewHolder) tag).contentView;
            }
        }
        return result;
    }

    @Override
    public void notifyDataSetChanged() {
        // Pruning keeps stale ids from counting toward the limit in mLimit, and from expanding a
        // later item that reuses the same id.
        super.notifyDataSetChanged();
        // Prunes expanded ids whose items are gone. Example: expanded [3, 7] and adapter ids now
        // {7, 9} leave {3}, so the list becomes [7].
        Set<Long> removedIds = new HashSet<Long>(mExpandedIds);
        for (int i = 0; i < getCount(); i++) {
            removedIds.remove(getItemId(i));
        }
        mExpandedIds.removeAll(removedIds);
    }

    /**
     * Returns the bottom container for the item at the specified
     * position.
     */

    private View getContentParent(int position) {
        // Null for off-screen rows; callers then change only the id list.
        View result = null;
        View view = findViewForPosition(position);
        if (view != null) {
            Object tag = view.getTag();
            if (tag instanceof ViewHolder) {
                result = ((ViewHolder) tag).contentParent;
            }
        }
        return result;
    }

    /**
     * Expands the item at the specified position.
     * This method will result in the bottom container being shown.
     *
     * @param position the position of the item to expand.
     */

    public void expand(int position) {
        // Acts only when the item is collapsed, since toggle always flips the state.
        long id = getItemId(position);
        if (!mExpandedIds.contains(id)) {
            toggle(position);
        }
    }

    /**
     * Collapses the item at the specified position.
     * This method will hide the bottom container for the specified item,
     * if it were visible.
     *
     * @param position the position of the item to collapse.
     */

    public void collapse(int position) {
        // Acts only when the item is expanded, since toggle always flips the state.
        long id = getItemId(position);
        if (mExpandedIds.contains(id)) {
            toggle(position);
        }
    }

    /**
     * The cost grows with the number of visible children, not with getCount.
     */
    private View findViewForPosition(int position) {
        View result = null;
        int index = 0;
        // Scans visible children only and stops at the first child whose position matches.
        while (index < mAbsListView.getChildCount() && result == null) {
            View view = mAbsListView.getChildAt(index);
            int pos = AdapterViewUtil.getPositionForView(mAbsListView, view);
            if (pos == position) {
                result = view;
            }
            index++;
        }
        return result;
    }

    private int findPositionForId(long id) {
        // Linear search where the first match wins; -1 means the id is no longer in the adapter.
        for (int position = 0; position < getCount(); position++) {
            if (getItemId(position) == id) {
                return position;
            }
        }
        return -1;
    }

    /**
     * Toggles the expanded state of the item at the specified position.
     * Calling this method will show or hide the bottom container, depending
     * on the current state.
     *
     * @param position the position of the item to toggle.
     */

    public void toggle(int position) {
        long itemId = getItemId(position);
        // Stored state decides only the off-screen branches below. For on-screen rows,
        // toggle(View) decides from visibility.
        boolean isChecked = mExpandedIds.contains(itemId);
        // A visible row animates through toggle(View), which also updates mExpandedIds and notifies
        // the listener.
        View bottomContainer = getContentParent(position);
        if (bottomContainer != null) {
            toggle(bottomContainer);
        }

        // Off-screen rows only flip the stored id. Expanding here skips the limit in mLimit and
        // notifies no listener, while collapsing calls onItemCollapsed on the listener.
        if (bottomContainer == null && isChecked) {
            // The long is boxed and matched by value through remove(Object), because the list has
            // no remove(long) to pick.
            mExpandedIds.remove(itemId);
            if (mExpandCollapseListener != null) {
                mExpandCollapseListener.onItemCollapsed(position);
            }
        } else if (bottomContainer == null && !isChecked) {
            mExpandedIds.add(itemId);
        }
    }

    private void toggle(View view) {
        // State is read from visibility rather than from mExpandedIds, so the click path follows what is on
        // screen.
        boolean isChecked = view.getVisibility() == View.VISIBLE;
        // Example: with mLimit = 2 and two ids stored, opening a third collapses the oldest first,
        // keeping at most two expanded.
        boolean shouldCollapseOtherItem = !isChecked && mLimit > 0 && mExpandedIds.size() >= mLimit;
        if (shouldCollapseOtherItem) {
            Long otherItemId = mExpandedIds.get(0);
            // otherPos is -1 if the oldest id has left the adapter, and that value still reaches
            // the listener.
            int otherPos = findPositionForId(otherItemId.longValue());
            // When the oldest item has no visible row, no animation runs and only its id is
            // removed.
            View otherView = getContentParent(otherPos);
            if (otherView != null) {
                ExpandCollapseHelper.animateCollapsing(otherView);
            }
            mExpandedIds.remove(otherItemId);
            if (mExpandCollapseListener != null) {
                mExpandCollapseListener.onItemCollapsed(otherPos);
            }
        }
        // The tag is set in getView; the cast holds only while nothing else tags the bottom
        // container.
        Long itemId = (Long) view.getTag();
        // position is -1 if the item has left the adapter, and it is passed on as is to the
        // listener and to the animation.
        int position = findPositionForId(itemId.longValue());
        // Both branches update the id list at once while the animation is still running, so the
        // stored state changes before the view finishes moving.
        if (isChecked) {
            // Visibility turns GONE only when the collapse animation ends, so until then this row
            // still reads as expanded here.
            ExpandCollapseHelper.animateCollapsing(view);
            mExpandedIds.remove(itemId);
            if (mExpandCollapseListener != null) {
                mExpandCollapseListener.onItemCollapsed(position);
            }
        } else {
            // The animation scrolls mAbsListView to keep this row in view and reports position to
            // mAnimationListener when it ends.
            ExpandCollapseHelper.animateExpanding(view, mAbsListView, position, mAnimationListener);
            // The id is appended, so it becomes the newest entry and is collapsed last under the
            // limit.
            mExpandedIds.add(itemId);
            if (mExpandCollapseListener != null) {
                mExpandCollapseListener.onItemExpanded(position);
            }
        }
    }

    /**
     * Returns the top view of an expandable list item.
     *
     * @param position    the position of the item that is being displayed.
     * @param convertView the old child view. Hint: if possible, you should cast the old view into
     *                    the desired layout instance.
     * @param parent      the parent ViewGroup that will be used for this View.
     * @return a View that will act as a child for the container.
     */

    public abstract View getTitleView(int position, View convertView, ViewGroup parent);

    /**
     * Returns the bottom view of an expandable list item.
     *
     * @param position    the position of the item that is being displayed.
     * @param convertView the old child view. Hint: if possible, you should cast the old view into
     *                    the desired layout instance.
     * @param parent      the parent ViewGroup that will be used for this View.
     * @return a View that will act as a child for the container.
     */

    public abstract View getContentView(int position, View convertView, ViewGroup parent);

    /*
     * ViewHolder
     */

    private static class ViewHolder {

        /**
         * Top and bottom containers, fixed for the life of the row.
         */
        ViewGroup titleParent;

        /**
         * contentParent is also tagged in getView with the item id, which links click listeners
         * back to items.
         */
        ViewGroup contentParent;

        /**
         * Last views returned by getTitleView and getContentView, passed back as convertView so
         * subclasses can reuse them.
         */
        View titleView;

        View contentView;

    }

    /*
     * OnClickListener
     */

    private class TitleViewOnClickListener implements View.OnClickListener {

        /**
         * Bottom container of the row this listener was attached for. Clicks toggle it directly
         * through toggle(View), bypassing toggle(int).
         */
        private final View mContentParent;

        private TitleViewOnClickListener(View targetView) {
            this.mContentParent = targetView;
        }

        @Override
        public void onClick(View view) {
            AnimatedExpandableListItemAdapter.this.toggle(mContentParent);
        }

    }

    /*
     * Default Split Item Layout
     */

    private static class RootView extends LinearLayout {

        /**
         * The default row's two slots. getView finds them again through their ids rather than
         * through these fields.
         */
        private ViewGroup mTitleViewGroup;

        private ViewGroup mContentViewGroup;

        public RootView(Context context) {
            super(context);
            init();
        }

        private void init() {
            // Top container first and bottom second, so the bottom view sits below. The ids must
            // equal DEFAULTTITLEPARENTRESID and DEFAULTCONTENTPARENTRESID because getView looks them up by default.
            setOrientation(LinearLayout.VERTICAL);

            mTitleViewGroup = new FrameLayout(getContext());
            mTitleViewGroup.setId(DEFAULTTITLEPARENTRESID);
            addView(mTitleViewGroup);

            mContentViewGroup = new FrameLayout(getContext());
            mContentViewGroup.setId(DEFAULTCONTENTPARENTRESID);
            addView(mContentViewGroup);
        }

    }

    /**
     * Class that holds methods to collapse and expand views with a height animation.
     */

    private static class ExpandCollapseHelper {

        public static void animateCollapsing(final View view) {
            // Animates from the current height to 0, and the listener sets the view GONE. getView
            // restores WRAP_CONTENT on reuse.
            ValueAnimator animator = createHeightAnimator(view, view.getHeight(), 0);
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    // GONE after the animation removes the slot from layout, and toggle(View) then
                    // reads the row as collapsed.
                    view.setVisibility(View.GONE);
                }

            });
            animator.start();
        }

        public static void animateExpanding(final View view, final AbsListView listView, final int position,
                final ExpandAnimationListener callback) {
            // Visible from the start so the growing height is seen.
            view.setVisibility(View.VISIBLE);
            // The bottom slot must already be attached to a parent View, whose inner width limits
            // the measurement.
            View parent = (View) view.getParent();
            // Width is at most the parent's inner width and height is unconstrained, giving the
            // natural content height. Example: a parent 720 wide with 16 padding on each side
            // allows up to 688.
            final int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth()
                    - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.AT_MOST);
            final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // Measured with these specs rather than the view's own layout params, so a height left
            // at 0 by an earlier collapse does not shrink the target.
            view.measure(widthSpec, heightSpec);
            // Starts from 0, so the slot grows from nothing to its measured height.
            ValueAnimator animator = createHeightAnimator(view, 0, view.getMeasuredHeight());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                // These fields are captured once when the listener is built, before the animation
                // starts.
                final int listViewHeight = listView.getHeight();

                // Bottom padding is added to the scroll distance, so the row clears the padded
                // area and not just the list's edge.
                final int listViewBottomPadding = listView.getPaddingBottom();

                // The whole row is tracked, not the bottom slot, since the list scrolls by rows.
                final View listChild = ExpandCollapseHelper.findDirectChild(view, listView);

                // Scroll the list so that the expanding item stays visible.
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Positions are read on every frame because the row keeps growing and the list
                    // may already be scrolling.
                    int bottom = listChild.getBottom();
                    // Scrolls only while the row runs past the list's bottom and its top is still
                    // below the list's top.
                    if (bottom > listViewHeight) {
                        int top = listChild.getTop();
                        if (top > 0) {
                            // The distance is capped by top, so the row's top never moves above
                            // the list. Example: list height 1000, bottom padding 20, row bottom
                            // 1100 and top 300 give min(120, 300) = 120.
                            listView.smoothScrollBy(Math.min(bottom - listViewHeight + listViewBottomPadding, top), 0);
                        }
                    }
                }

            });
            animator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    // callback is the listener given to the adapter's constructor and is used here
                    // without a null check.
                    callback.onExpandAnimationStart(1);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // position was resolved when the expansion began, and it is not updated if
                    // items move during the animation.
                    callback.onExpandAnimationEnd(position);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

            });
            animator.start();
        }

        /**
         * Helper method that determines the view that is a direct child of a list.
         *
         * @param view The view to get the child of.
         * @return view The child of the list.
         */

        private static View findDirectChild(View view, AbsListView listView) {
            // Walks up until the parent is listView; view must lie inside listView, since the walk
            // has no other stop.
            View container = (View) view.getParent();
            while (container != listView) {
                view = container;
                container = (View) view.getParent();
            }
            return view;
        }

        /**
         * Helper method that creates an Animator object that specifies the target
         * view's height before and after the animation.
         */

        public static ValueAnimator createHeightAnimator(final View view, int start, int end) {
            // Returns an animator that has not been started; callers add their own listeners
            // before calling start.
            ValueAnimator animator = ValueAnimator.ofInt(new int[]{start, end});
            // Each update writes the animated value into the layout height, and setLayoutParams
            // makes the view lay out again.
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int value = (Integer) valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = value;
                    view.setLayoutParams(layoutParams);
                }

            });
            return animator;
        }

    }

}

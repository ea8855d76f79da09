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
 * @see #a(int, View, ViewGroup)
 * @see #b(int, View, ViewGroup)
 * @see #d(int)
 * @see #e(int)
 */
@TargetApi(8)
public abstract class d<T> extends ArrayAdapter<T> implements ListViewSetter {

    /**
     * Default ids of the top and bottom containers in the built-in b_2 layout. They are used when
     * no layout resource is given.
     */
    private static final int b = 10000;

    private static final int c = 10001;

    private final Context d_3;

    /**
     * Ids (from getItemId) of expanded items, oldest first. When the limit in k is reached, entry
     * 0 is the one collapsed, so order matters. Ids must be stable and unique, or items share
     * expansion state.
     */
    private final List<Long> i;

    private com.nhaarman.listviewanimations.d j;

    /**
     * Layout resource for each row; 0 selects the built-in b_2 layout.
     */
    private int e;

    private final int f_3;

    private final int g_3;

    /**
     * Must be set through setAbsListView(AbsListView) before any lookup of visible rows, because j reads it
     * without a null check.
     */
    private AbsListView l;

    /**
     * Maximum number of expanded items; 0 or less means no limit.
     */
    private int k;

    /**
     * Id of the view inside a row that toggles expansion; 0 makes the whole row the click target.
     */
    private int h;

    private ExpandCollapseListener m;

    /**
     * Creates a new Adapter instance without items.
     * <p/>
     * Note: you must call {@link #setAbsListView(android.widget.AbsListView)} manually.
     *
     * @param context the Context.
     */
    public d(Context context, com.nhaarman.listviewanimations.d animationListener) {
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
    public d(Context context, List<T> items, com.nhaarman.listviewanimations.d animationListener) {
        // No layout is given, so e stays 0 and the container ids point at b_2's default
        // containers.
        super(items);
        this.d_3 = context;
        this.f_3 = b;
        this.g_3 = c;
        this.j = animationListener;
        i = new ArrayList<Long>();
    }

    /**
     * Creates a new Adapter instance without items.
     * <p/>
     * Note: you must call {@link #setAbsListView(android.widget.AbsListView)} manually.
     *
     * @param context the Context.
     * @param layoutResId  the XML layout to use for the item.
     */
    public d(Context context, int layoutResId, int firstContainerId,
            int secondContainerId, com.nhaarman.listviewanimations.d animationListener) {
        this(context, layoutResId, firstContainerId, secondContainerId, null, animationListener);
    }

    /**
     * Creates a new Adapter instance.
     *
     * @param context the Context.
     * @param items        the items for this Adapter.
     * @param layoutResId  the XML layout to use for the item.
     */
    public d(Context context, int layoutResId, int firstContainerId,
            int secondContainerId, List<T> items, com.nhaarman.listviewanimations.d animationListener) {
        // The layout behind layoutResId must contain views with both container ids, or getView
        // cannot fill them.
        super(items);
        this.d_3 = context;
        this.e = layoutResId;
        this.f_3 = firstContainerId;
        this.g_3 = secondContainerId;
        this.j = animationListener;
        i = new ArrayList<Long>();
    }

    @Override
    public void setAbsListView(AbsListView listView) {
        this.l = listView;
    }

    public void a(int viewId) {
        this.h = viewId;
    }

    /**
     * Sets the limit of items to remain expanded.
     * All currently expanded items are collapsed.
     *
     * @param value the limit value.
     */
    public void b(int value) {
        // Clearing also drops the expansion of items now off-screen; the refresh redraws every row
        // collapsed.
        k = value;
        i.clear();
        notifyDataSetChanged();
    }

    /**
     * Sets a new listener that will be notified when an item
     * is expanded or collapsed.
     *
     * @param listener the new listener.
     */

    public void a(ExpandCollapseListener listener) {
        m = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        d_2 mHolder;
        // Rows are recycled: a convertView from this adapter always carries the d_2 holder set
        // below.
        ViewGroup container = (ViewGroup) convertView;
        if (container == null) {
            container = a(parent);
            mHolder = new d_2();
            mHolder.a = (ViewGroup) container.findViewById(f_3);
            mHolder.b = (ViewGroup) container.findViewById(g_3);
            container.setTag(mHolder);
        } else {
            mHolder = (d_2) container.getTag();
        }

        ViewGroup topContainer = mHolder.a;
        View oldView = mHolder.c;
        View newView = a(position, oldView, topContainer);
        // The click listener is attached only when the top view changes. A reused top view keeps
        // its listener, which is bound to this row's bottom container, and that container is
        // reused with the row.
        if (newView != oldView) {
            topContainer.removeAllViews();
            topContainer.addView(newView);
            if (h == 0) {
                container.setOnClickListener(new c_2(mHolder.b));
            } else {
                container.findViewById(h)
                        .setOnClickListener(new c_2(mHolder.b));
            }
        }
        mHolder.c = newView;

        ViewGroup bottomContainer = mHolder.b;
        oldView = mHolder.d;
        newView = b(position, oldView, bottomContainer);
        if (newView != oldView) {
            bottomContainer.removeAllViews();
            bottomContainer.addView(newView);
        }
        mHolder.d = newView;

        // Visibility comes from the id list, not from the recycled row, so a reused row never
        // shows another item's expansion.
        mHolder.b.setVisibility(i.contains(getItemId(position)) ? View.VISIBLE : View.GONE);
        // a(View) reads this tag back as a Long to find the item, so it must be the item id.
        mHolder.b.setTag(getItemId(position));

        // Reset the height of the child.
        ViewGroup.LayoutParams lp = mHolder.b.getLayoutParams();
        // Animations leave an explicit height (0 after collapse), so a recycled row must return to
        // WRAP_CONTENT or it keeps that height.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mHolder.b.setLayoutParams(lp);

        return container;
    }

    private ViewGroup a(ViewGroup parent) {
        // e == 0 builds the default layout in code. Otherwise the layout is inflated without
        // attaching, so the list can add the row itself.
        return e == 0 ? new b_2(d_3)
                : (ViewGroup) LayoutInflater.from(d_3).inflate(e, parent, false);
    }

    /**
     * Call this method to check whether the item at the specified
     * position is expanded.
     *
     * @param position the position of the item.
     * @return true if the item at the specified position is expanded,
     * false otherwise.
     */

    public boolean c(int position) {
        long id = getItemId(position);
        return i.contains(id);
    }

    /**
     * Returns the top view for the item at the specified position.
     *
     * @param position the position of the item.
     * @return the top view associated with the item, or null if the item is not shown.
     */

    public View d(int position) {
        // Null when the position is not among the list's current children.
        View result = null;
        View view = j(position);
        if (view != null) {
            Object tag = view.getTag();
            if (tag instanceof d_2) {
                result = ((d_2) tag).c;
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

    public View e(int position) {
        // Null when the item is not currently a child of the list.
        View result = null;
        View view = j(position);
        if (view != null) {
            Object tag = view.getTag();
            if (tag instanceof d_2) {
                result = ((d_2) tag).d;
            }
        }
        return result;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Prunes expanded ids whose items are gone. Example: expanded [3, 7] and adapter ids now
        // {7, 9} leave {3}, so the list becomes [7].
        Set<Long> s = new HashSet<Long>(this.i);
        for (int i = 0; i < getCount(); i++) {
            s.remove(getItemId(i));
        }
        this.i.removeAll(s);
    }

    /**
     * Returns the bottom container for the item at the specified
     * position.
     */

    private View i(int position) {
        // Null for off-screen rows; callers then change only the id list.
        View result = null;
        View view = j(position);
        if (view != null) {
            Object tag = view.getTag();
            if (tag instanceof d_2) {
                result = ((d_2) tag).b;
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

    public void f(int position) {
        // Acts only when the item is collapsed, since h always flips the state.
        long id = getItemId(position);
        if (!i.contains(id)) {
            h(position);
        }
    }

    /**
     * Collapses the item at the specified position.
     * This method will hide the bottom container for the specified item,
     * if it were visible.
     *
     * @param position the position of the item to collapse.
     */

    public void g(int position) {
        // Acts only when the item is expanded, since h always flips the state.
        long id = getItemId(position);
        if (i.contains(id)) {
            h(position);
        }
    }

    private View j(int position) {
        View result = null;
        int index = 0;
        // Scans visible children only and stops at the first child whose position matches.
        while (index < l.getChildCount() && result == null) {
            View view = l.getChildAt(index);
            int pos = AdapterViewUtil.getPositionForView(l, view);
            if (pos == position) {
                result = view;
            }
            index++;
        }
        return result;
    }

    private int a(long id) {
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

    public void h(int position) {
        long mobileLong = getItemId(position);
        boolean isChecked = i.contains(mobileLong);
        // A visible row animates through a(View), which also updates i and notifies the listener.
        View bottomContainer = i(position);
        if (bottomContainer != null) {
            a(bottomContainer);
        }

        // Off-screen rows only flip the stored id. Expanding here skips the limit in k and
        // notifies no listener, while collapsing calls onItemCollapsed on the listener.
        if (bottomContainer == null && isChecked) {
            i.remove(mobileLong);
            if (m != null) {
                m.onItemCollapsed(position);
            }
        } else if (bottomContainer == null && !isChecked) {
            i.add(mobileLong);
        }
    }

    private void a(View view) {
        // State is read from visibility rather than from i, so the click path follows what is on
        // screen.
        boolean isChecked = view.getVisibility() == View.VISIBLE;
        // Example: with k = 2 and two ids stored, opening a third collapses the oldest first,
        // keeping at most two expanded.
        boolean shouldCollapseOtherItem = !isChecked && k > 0 && i.size() >= k;
        if (shouldCollapseOtherItem) {
            Long otherMobileLong = i.get(0);
            // otherPos is -1 if the oldest id has left the adapter, and that value still reaches
            // the listener.
            int otherPos = a(otherMobileLong.longValue());
            View otherView = i(otherPos);
            if (otherView != null) {
                a_2.a(otherView);
            }
            i.remove(otherMobileLong);
            if (m != null) {
                m.onItemCollapsed(otherPos);
            }
        }
        // The tag is set in getView; the cast holds only while nothing else tags the bottom
        // container.
        Long mobileLong = (Long) view.getTag();
        int position = a(mobileLong.longValue());
        if (isChecked) {
            a_2.a(view);
            i.remove(mobileLong);
            if (m != null) {
                m.onItemCollapsed(position);
            }
        } else {
            a_2.a(view, l, position, j);
            // The id is appended, so it becomes the newest entry and is collapsed last under the
            // limit.
            i.add(mobileLong);
            if (m != null) {
                m.onItemExpanded(position);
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

    public abstract View a(int position, View convertView, ViewGroup parent);

    /**
     * Returns the bottom view of an expandable list item.
     *
     * @param position    the position of the item that is being displayed.
     * @param convertView the old child view. Hint: if possible, you should cast the old view into
     *                    the desired layout instance.
     * @param parent      the parent ViewGroup that will be used for this View.
     * @return a View that will act as a child for the container.
     */

    public abstract View b(int position, View convertView, ViewGroup parent);

    /*
     * ViewHolder
     */

    private static class d_2 {

        /**
         * Top and bottom containers, fixed for the life of the row.
         */
        ViewGroup a;

        ViewGroup b;

        /**
         * Last views returned by a and b, passed back as convertView so subclasses can reuse them.
         */
        View c;

        View d;

    }

    /*
     * OnClickListener
     */

    private class c_2 implements View.OnClickListener {

        /**
         * Bottom container of the row this listener was attached for. Clicks toggle it directly
         * through a(View), bypassing h.
         */
        private final View b;

        private c_2(View targetView) {
            this.b = targetView;
        }

        @Override
        public void onClick(View view) {
            d.this.a(b);
        }

    }

    /*
     * Default Split Item Layout
     */

    private static class b_2 extends LinearLayout {

        private ViewGroup a;

        private ViewGroup b;

        public b_2(Context context) {
            super(context);
            a();
        }

        private void a() {
            // Top container first and bottom second, so the bottom view sits below. The ids must
            // equal d.b and d.c because getView looks them up by default.
            setOrientation(LinearLayout.VERTICAL);

            a = new FrameLayout(getContext());
            a.setId(d.b);
            addView(a);

            b = new FrameLayout(getContext());
            b.setId(d.c);
            addView(b);
        }

    }

    /**
     * Class that holds methods to collapse and expand views with a height animation.
     */

    private static class a_2 {

        public static void a(final View view) {
            // Animates from the current height to 0, and the listener sets the view GONE. getView
            // restores WRAP_CONTENT on reuse.
            ValueAnimator animator = a(view, view.getHeight(), 0);
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.GONE);
                }

            });
            animator.start();
        }

        public static void a(final View view, final AbsListView listView, final int position,
                final com.nhaarman.listviewanimations.d callback) {
            // Visible from the start so the growing height is seen.
            view.setVisibility(View.VISIBLE);
            View parent = (View) view.getParent();
            // Width is at most the parent's inner width and height is unconstrained, giving the
            // natural content height. Example: a parent 720 wide with 16 padding on each side
            // allows up to 688.
            final int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth()
                    - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.AT_MOST);
            final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec, heightSpec);
            ValueAnimator animator = a(view, 0, view.getMeasuredHeight());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                // These fields are captured once when the listener is built, before the animation
                // starts.
                final int listViewHeight = listView.getHeight();

                final int listViewBottomPadding = listView.getPaddingBottom();

                final View listChild = a_2.b(view, listView);

                // Scroll the list so that the expanding item stays visible.
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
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
                    callback.b(1);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    callback.a(position);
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

        private static View b(View view, AbsListView listView) {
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

        public static ValueAnimator a(final View view, int start, int end) {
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

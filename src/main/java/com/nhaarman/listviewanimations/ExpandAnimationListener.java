/*
 * Callback pair for the adapter's expand animation. The adapter always passes 1 as the start
 * value, and the expanded item's position at the end.
 */
package com.nhaarman.listviewanimations;

/**
 * Told about an item's expand animation by the expandable adapter
 * (itemmanipulation.AnimatedExpandableListItemAdapter): onExpandAnimationStart when the animation
 * starts, onExpandAnimationEnd with the item's position when it ends.
 */
public interface ExpandAnimationListener {

    void onExpandAnimationEnd(int position);

    void onExpandAnimationStart(int value);
}

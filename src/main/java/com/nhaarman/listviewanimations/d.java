package com.nhaarman.listviewanimations;

/**
 * Told about an item's expand animation by the expandable adapter
 * (itemmanipulation.d): b when the animation starts, a with the item's position when it ends.
 */
public interface d {

    void a(int position);

    void b(int value);
}

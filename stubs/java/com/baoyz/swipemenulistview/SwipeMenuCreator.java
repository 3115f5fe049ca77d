// Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview), written for this project.
package com.baoyz.swipemenulistview;

/** Builds the menu that a row of a SwipeMenuListView reveals when swiped. */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}

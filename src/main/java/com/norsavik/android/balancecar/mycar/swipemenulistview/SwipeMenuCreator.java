package com.norsavik.android.balancecar.mycar.swipemenulistview;

/** Fills the menu of one row; SwipeMenuListView calls it once for every row it makes. */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}

package com.norsavik.android.balancecar.mycar.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/** The items a row shows, left to right, when it slides open. */
public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}

/*
 * Builds the swipe menu for each car row: a single delete item, sized with DpUtils and labelled
 * from a string resource, is added to the menu it is given.
 */
package com.norsavik.android.balancecar.mycar.carlist;

import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.mycar.swipemenulistview.SwipeMenu;
import com.norsavik.android.balancecar.mycar.swipemenulistview.SwipeMenuCreator;
import com.norsavik.android.balancecar.mycar.swipemenulistview.SwipeMenuItem;
import com.norsavik.android.balancecar.util.DpUtils;

final class CarDeleteMenuCreator implements SwipeMenuCreator {

    final MyCarListFragment fragment;

    CarDeleteMenuCreator(MyCarListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void create(SwipeMenu menu) {
        // create "delete" item
        fragment.menuItem = new SwipeMenuItem(fragment.activity);
        // The item is stored in fragment.menuItem, and each create call overwrites it.
        fragment.menuItem.width = DpUtils.dpToPx(fragment.activity);
        // The label comes from fragment.getString, so the fragment must be attached when the menu
        // is created.
        fragment.menuItem.title = fragment.getString(R.string.car_list_delete);
        fragment.menuItem.titleSize = 14;
        fragment.menuItem.titleColor = R.color.color_text_ff7500;
        fragment.menuItem.build();
        // add to menu
        menu.addMenuItem(fragment.menuItem);
    }
}

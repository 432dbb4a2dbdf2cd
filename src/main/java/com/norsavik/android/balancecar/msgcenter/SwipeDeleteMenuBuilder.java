/*
 * Fills the swipe menu it is given with one delete item: its width comes from DpUtils.dpToPx for
 * the activity, its title is the localized delete string at size 14, and its title color is the
 * color_text_ff7500 resource. MessageCenterFragment installs it as the list view's menu creator.
 */
package com.norsavik.android.balancecar.msgcenter;

import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.mycar.swipemenulistview.SwipeMenu;
import com.norsavik.android.balancecar.mycar.swipemenulistview.SwipeMenuCreator;
import com.norsavik.android.balancecar.mycar.swipemenulistview.SwipeMenuItem;
import com.norsavik.android.balancecar.util.DpUtils;

final class SwipeDeleteMenuBuilder implements SwipeMenuCreator {
    final MessageCenterFragment fragment;

    SwipeDeleteMenuBuilder(MessageCenterFragment msgcenterfragment) {
        fragment = msgcenterfragment;
    }

    @Override
    public final void create(SwipeMenu swipemenu) {
        SwipeMenuItem swipemenuitem = new SwipeMenuItem(fragment.activity);
        swipemenuitem.width = DpUtils.dpToPx(fragment.activity);
        swipemenuitem.title = swipemenuitem.context.getString(R.string.common_delete);
        swipemenuitem.titleSize = 14;
        swipemenuitem.titleColor = R.color.color_text_ff7500;
        swipemenuitem.build();
        swipemenu.addMenuItem(swipemenuitem);
    }
}

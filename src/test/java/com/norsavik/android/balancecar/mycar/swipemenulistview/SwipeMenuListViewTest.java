/*
 * Builds a SwipeMenuListView on a bare activity with three plain rows and a single 90-pixel
 * "Delete" menu item. The test swipes the middle row and checks that it snaps fully open, then
 * taps the menu item and checks that the listener received the row's position and that the row
 * closed again.
 */
package com.norsavik.android.balancecar.mycar.swipemenulistview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.norsavik.android.balancecar.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListViewTest {

    @Test
    public void swipedRowOpensAndItsMenuTapReachesTheListenerWithTheRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeMenuListView list = new SwipeMenuListView(activity, null);
        list.menuCreator = menu -> {
            SwipeMenuItem item = new SwipeMenuItem(activity);
            // The menu's width is the scroll distance of a fully open row, checked below as 90.
            item.width = 90;
            item.title = "Delete";
            item.titleSize = 14;
            item.titleColor = android.R.color.black;
            item.build();
            menu.addMenuItem(item);
        };
        List<Integer> swiped = new ArrayList<>();
        // Collects each position the swipe listener receives.
        list.swipeListener = swiped::add;
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b", "c"}));
        activity.setContentView(list);
        // Runs the pending layout so the rows exist before getChildAt.
        ShadowLooper.idleMainLooper();

        SwipeMenuListView.MenuRow row = (SwipeMenuListView.MenuRow) list.getChildAt(1);
        float y = row.getTop() + row.getHeight() / 2f;
        // A drag from x 300 to 220 moves 80 pixels, past half of the 90-pixel menu (45), so on
        // release the row opens fully.
        AppHost.drag(list, 300, y, 220, y);
        assertEquals("let go past half the menu, the row snaps open", 90, row.getScrollX());

        row.menuView.getChildAt(0).performClick();
        // Position 1, the middle of the three rows.
        assertEquals("[1]", swiped.toString());
        assertEquals(0, row.getScrollX());
    }
}

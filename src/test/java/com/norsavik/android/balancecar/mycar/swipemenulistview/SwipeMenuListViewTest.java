package com.norsavik.android.balancecar.mycar.swipemenulistview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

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
            item.width = 90;
            item.title = "Delete";
            item.titleSize = 14;
            item.titleColor = android.R.color.black;
            item.build();
            menu.addMenuItem(item);
        };
        List<Integer> swiped = new ArrayList<>();
        list.swipeListener = swiped::add;
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b", "c"}));
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();

        SwipeMenuListView.MenuRow row = (SwipeMenuListView.MenuRow) list.getChildAt(1);
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 260, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 220, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 220, y, 0));
        assertEquals("let go past half the menu, the row snaps open", 90, row.getScrollX());

        row.menuView.getChildAt(0).performClick();
        assertEquals("[1]", swiped.toString());
        assertEquals(0, row.getScrollX());
    }
}

package com.calnotra.qysw.uikit.ui.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.calnotra.qysw.uikit.ui.refresh.base.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

    @Test
    public void pullDownShowsHeaderPullUpFooterAndDisabledNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshScrollView view = new PullToRefreshScrollView(activity, null);
        activity.setContentView(view);
        PullToRefreshHelper.initLabels(activity, view);
        List<String> calls = new ArrayList<>();
        view.setOnRefreshListener((PullToRefreshBase<ScrollView> v) ->
                calls.add(v.headerLayout.isShown() ? "header" : v.footerLayout.isShown() ? "footer" : "none"));

        pull(view, 300);
        assertEquals("[header]", calls.toString());
        pull(view, 300);
        assertEquals("a second pull waits for the first to complete", 1, calls.size());
        view.onRefreshComplete();
        ShadowLooper.idleMainLooper();
        assertFalse(view.headerLayout.isShown());

        pull(view, 20);
        assertEquals("a short pull does not refresh", 1, calls.size());
        pull(view, -300);
        assertEquals("[header, footer]", calls.toString());
        PullToRefreshHelper.setLoadMoreLabel(view, "No more");
        view.onRefreshComplete();

        view.setMode(PullToRefreshBase.PullToRefreshMode.DISABLED);
        pull(view, 300);
        assertEquals(2, calls.size());
        view.setMode(PullToRefreshBase.PullToRefreshMode.BOTH);
        pull(view, -300);
        assertTrue(view.footerLayout.isShown());
        assertEquals(3, calls.size());
    }

    private static void pull(PullToRefreshScrollView view, int dy) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, 400 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, 400 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 400 + dy, 0));
        ShadowLooper.idleMainLooper();
    }
}

/*
 * Robolectric test of a pull-to-refresh scroll view: a long pull down refreshes with the header
 * shown, a long pull up refreshes with the footer, and DISABLED mode ignores pulls until BOTH is
 * set again.
 */
package com.calnotra.qysw.uikit.ui.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ScrollView;

import com.calnotra.qysw.uikit.ui.refresh.base.PullToRefreshBase;
import com.norsavik.android.balancecar.AppHost;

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
        // The listener records which loading layout is showing when refresh fires, so each entry
        // names the direction of the pull.
        view.setOnRefreshListener((PullToRefreshBase<ScrollView> v) ->
                calls.add(v.headerLayout.isShown() ? "header" : v.footerLayout.isShown() ? "footer" : "none"));

        // Drags y from 400 to 700, a 300 px pull down; drag sends a down, a move to the midpoint,
        // a move to the end, then an up.
        AppHost.drag(view, 50, 400, 50, 700);
        assertEquals("[header]", calls.toString());
        AppHost.drag(view, 50, 400, 50, 700);
        assertEquals("a second pull waits for the first to complete", 1, calls.size());
        view.onRefreshComplete();
        // The header is hidden only after the main looper runs, so the looper is idled before the
        // check.
        ShadowLooper.idleMainLooper();
        assertFalse(view.headerLayout.isShown());

        // A 20 px pull, 400 to 420, is too short to refresh, so the list keeps one entry.
        AppHost.drag(view, 50, 400, 50, 420);
        assertEquals("a short pull does not refresh", 1, calls.size());
        AppHost.drag(view, 50, 400, 50, 100);
        assertEquals("[header, footer]", calls.toString());
        view.onRefreshComplete();

        view.setMode(PullToRefreshBase.PullToRefreshMode.DISABLED);
        AppHost.drag(view, 50, 400, 50, 700);
        assertEquals(2, calls.size());
        view.setMode(PullToRefreshBase.PullToRefreshMode.BOTH);
        AppHost.drag(view, 50, 400, 50, 100);
        assertTrue(view.footerLayout.isShown());
        assertEquals(3, calls.size());
    }
}

/*
 * Runs the launch path twice. On the first launch, the splash starts the welcome guide only after
 * the main looper advances. The guide's enter button shows only on the last of its three pages and
 * leads to login. The second launch skips the guide and goes straight to login, relying on state
 * left by the first.
 */
package com.norsavik.android.balancecar.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.norsavik.android.balancecar.AppHost;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.login.activity.NewLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Job 1: the splash, the welcome guide on the first launch only, then login. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Test
    public void firstLaunchShowsTheGuideThenLaterLaunchesGoStraightToLogin() throws Exception {
        Activity splash = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // Nothing has started yet, because the splash's next step is delayed.
        assertEquals(null, AppHost.next());
        // Advancing the main looper by 200 ms runs the delayed step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Activity welcome = AppHost.next();
        assertTrue(welcome instanceof WelcomeActivity);
        assertTrue(splash.isFinishing());

        ViewPager pager = welcome.findViewById(R.id.welcome_viewpager);
        View enter = welcome.findViewById(R.id.welcome_enter);
        assertEquals(3, pager.getAdapter().getCount());
        // The enter button stays hidden until index 2, the last page.
        assertEquals(View.INVISIBLE, enter.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertTrue(AppHost.next() instanceof NewLoginActivity);

        AppHost.open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // No welcome guide this time; the splash opens login directly.
        assertTrue(AppHost.next() instanceof NewLoginActivity);
    }
}

package com.calnotra.qysw.uikit.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.norsavik.android.balancecar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The driving screen's dial and lock switch. */
@RunWith(RobolectricTestRunner.class)
public class DashboardWidgetsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void speedDialTurnsToTheSpeed() {
        ColorArcProgressBar bar = new ColorArcProgressBar(activity);
        bar.setCurrentValues(20.0f);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(20.0f, bar.currentValue, 0.0f);
        assertEquals(120.0f, bar.angle, 0.01f);
        assertEquals(6.0f, bar.angleOffset, 0.0f);
    }

    @Test
    public void lockSwitchReportsNoReleaseThatLeavesItAsItIs() {
        MySwitchButton button = new MySwitchButton(activity, null);
        button.setImageResources(R.drawable.car_locked_status, R.drawable.car_locked_status,
                R.drawable.progress_red, R.drawable.common_clear_btn_bg, R.drawable.progress_red);
        List<Boolean> changes = new ArrayList<>();
        button.listeners.add(changes::add);

        release(button, 0);
        assertTrue(changes.isEmpty());
    }

    private static void release(MySwitchButton button, float x) {
        long now = SystemClock.uptimeMillis();
        button.onTouch(button, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        button.onTouch(button, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
    }
}

/*
 * Robolectric tests that drive each widget directly, without an inflated screen: set a value or
 * lay the view out, then read its fields, the recorded canvas calls, or its text after a simulated
 * touch.
 */
package com.calnotra.qysw.uikit.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.norsavik.android.balancecar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The driving screen's dial, battery and lock switch; the login's clear field. */
@RunWith(RobolectricTestRunner.class)
public class DashboardWidgetsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void speedDialTurnsToTheSpeed() {
        ColorArcProgressBar bar = new ColorArcProgressBar(activity);
        bar.setCurrentValues(20.0f);
        // The dial moves to its value over time on the main looper; idling for a second lets it
        // arrive before the fields are read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(20.0f, bar.currentValue, 0.0f);
        // Speed 20 gives angle 120 and offset 6, consistent with 20 × 6 = 120.
        assertEquals(120.0f, bar.angle, 0.01f);
        assertEquals(6.0f, bar.angleOffset, 0.0f);
    }

    @Test
    public void batteryBarsStartAtTheMiddleOfTheViewAsLaidOut() {
        BatterView battery = new BatterView(activity);
        battery.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        battery.layout(0, 0, 200, 100);
        List<float[]> lines = new ArrayList<>();
        // This Canvas subclass records each drawLine call as start x, start y and stop y instead
        // of drawing it.
        battery.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                lines.add(new float[]{startX, startY, stopY});
            }
        });
        // The first bar starts at x 100, half of the 200 px width given to layout; its start y is
        // below the middle (over 50) and its end y is above the bottom (under 100).
        assertEquals(100.0f, lines.get(0)[0], 0.0f);
        assertTrue(lines.get(0)[1] > 50 && lines.get(0)[2] < 100);
    }

    @Test
    public void clearFieldClearsAtItsShownIconWhereverItSits() {
        LinearLayout row = new LinearLayout(activity);
        // The 100 px left padding shifts the field within the row, while the tap at x 190 is in
        // the field's own coordinates, near its right edge where the 20 px icon sits.
        row.setPadding(100, 0, 0, 0);
        ClearEditText field = new ClearEditText(activity);
        row.addView(field, 200, 50);
        row.measure(0, 0);
        row.layout(0, 0, 300, 50);
        Drawable icon = activity.getDrawable(R.drawable.common_clear_btn_bg);
        icon.setBounds(0, 0, 20, 20);
        field.setCompoundDrawables(null, null, icon, null);
        field.setText("alice");
        tap(field, 190);
        assertEquals("", field.getText().toString());
        field.setText("alice");
        field.setCompoundDrawables(null, null, null, null); // hidden, as the login's password field
        tap(field, 190);
        assertEquals("alice", field.getText().toString());
    }

    /**
     * Sends only an ACTION_UP straight to onTouchEvent, at y 10, inside the 50 px field height.
     */
    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void lockSwitchReportsNoReleaseThatLeavesItAsItIs() {
        MySwitchButton button = new MySwitchButton(activity, null);
        button.setImageResources(R.drawable.car_locked_status, R.drawable.car_locked_status,
                R.drawable.progress_red, R.drawable.common_clear_btn_bg, R.drawable.progress_red);
        List<Boolean> changes = new ArrayList<>();
        // Records every state change the switch reports.
        button.listeners.add(changes::add);

        // A press and release at x 0 with no movement must not report a change.
        release(button, 0);
        assertTrue(changes.isEmpty());
    }

    /**
     * Down and up at the same point and time, passed to onTouch with the switch itself as the
     * view.
     */
    private static void release(MySwitchButton button, float x) {
        long now = SystemClock.uptimeMillis();
        button.onTouch(button, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        button.onTouch(button, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
    }
}

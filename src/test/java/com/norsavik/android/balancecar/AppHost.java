package com.norsavik.android.balancecar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.classic.okhttp.base.callback.ResponseCallback;
import com.norsavik.android.balancecar.api.ServerApi;
import com.norsavik.android.balancecar.login.activity.NewLoginActivity;
import com.norsavik.android.balancecar.login.activity.RegisterActivity;
import com.norsavik.android.balancecar.main.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import carserver.CarServer;

/**
 * The host's part, with Robolectric as Android: the server stand-in on loopback, the app created
 * as Android creates it (CarApplication, then the launcher SplashActivity), the main looper run,
 * and each screen the app opens followed and printed with its visible texts. Outside the default
 * test run; README.md gives the command. The jobs' tests use the same pieces.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    /** Starts the server stand-in and points the app at it (port 0: a free port). */
    public static CarServer startServer(int port) throws Exception {
        CarServer server = CarServer.start(port);
        Field baseUrl = ServerApi.class.getDeclaredField("baseUrl");
        baseUrl.setAccessible(true);
        baseUrl.set(null, server.url());
        return server;
    }

    private static final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private static Application screensApp;

    /** This test's screens in the order they were opened, the top one last: it alone is resumed, the rest stopped. */
    private static Deque<ActivityController<? extends Activity>> screens() {
        if (screensApp != RuntimeEnvironment.getApplication()) {
            screens.clear();
            screensApp = RuntimeEnvironment.getApplication();
        }
        return screens;
    }

    /** The phone this app runs on: its external storage is mounted before the app is created. */
    public static final class Phone implements TestEnvironmentLifecyclePlugin {
        @Override
        public void onSetupApplicationState() {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        }
    }

    /**
     * Shows the screen the intent names on top, as the system would: the screen below is paused
     * first and stopped once the new one is resumed. An intent with CLEAR_TOP and SINGLE_TOP for
     * a screen already open finishes those above it and brings it back with the new intent.
     * Returns the screen on top afterwards, or null when none is left (the new one closed at once).
     */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        // The dashboard widgets redraw from onDraw; frames then come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        ActivityController<? extends Activity> below = screens().peekLast();
        if (below != null) {
            below.pause();
        }
        ActivityController<? extends Activity> reused = null;
        int clearSingleTop = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        for (ActivityController<? extends Activity> screen : screens) {
            if ((intent.getFlags() & clearSingleTop) == clearSingleTop && !screen.get().isFinishing()
                    && screen.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                reused = screen;
            } else if (reused != null) {
                screen.get().finish();
            }
        }
        if (reused == null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screens.addLast(Robolectric.buildActivity(type, intent).setup());
        } else {
            screens.remove(reused);
            screens.addLast((reused == below ? reused : reused.restart()).newIntent(intent).resume());
        }
        if (below != null && below != reused) {
            below.stop();
        }
        settle();
        return screens.isEmpty() ? null : screens.getLast().get();
    }

    /**
     * The user goes back: the top screen handles Back unless it has finished already. Returns
     * the screen on top afterwards.
     */
    public static Activity back() {
        if (!screens().getLast().get().isFinishing()) {
            screens.getLast().get().onBackPressed();
        }
        settle();
        return screens.isEmpty() ? null : screens.getLast().get();
    }

    /**
     * As the system does after a finish: finished screens are destroyed, and the one that comes
     * back on top is restarted and resumed. A finished top screen that has asked for another
     * stays until that one is opened over it.
     */
    private static void settle() {
        ActivityController<? extends Activity> top = screens().peekLast();
        boolean asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        for (Iterator<ActivityController<? extends Activity>> it = screens.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> screen = it.next();
            if (screen.get().isFinishing() && !(screen == top && asked)) {
                if (screen == top) {
                    screen.pause().stop();
                }
                screen.destroy();
                it.remove();
            }
        }
        if (!screens.isEmpty() && screens.getLast() != top) {
            screens.getLast().restart().resume();
        }
    }

    /** Opens the screen the app last asked for, or returns null when it asked for none. */
    public static Activity next() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : open(intent);
    }

    /** Waits for the app to ask for a screen, then opens it. */
    public static Activity awaitNext() throws Exception {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next();
    }

    /**
     * A new user as the app makes one: registered with the code the server sends, then logged in
     * on the login screen (which remembers the account and the code as its password). Returns
     * the home screen.
     */
    public static Activity signIn(CarServer server, String account) throws Exception {
        Activity register = open(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        ((EditText) register.findViewById(R.id.et_account)).setText(account);
        register.findViewById(R.id.tv_get_code).performClick();
        await(() -> server.codeFor(account) != null);
        ((EditText) register.findViewById(R.id.et_code)).setText(server.codeFor(account));
        register.findViewById(R.id.tv_submit).performClick();
        awaitNext();
        Activity login = open(new Intent(RuntimeEnvironment.getApplication(), NewLoginActivity.class));
        login.findViewById(R.id.tv_sign).performClick();
        return awaitNext();
    }

    /** Sends a request through ServerApi and returns the server's answer, which must be a success. */
    public static String call(Consumer<ResponseCallback> request) throws InterruptedException {
        String[] answer = {null};
        request.accept(new ResponseCallback() {
            @Override
            public void onResponse(String result) {
                answer[0] = result;
            }
        });
        await(() -> answer[0] != null);
        assertTrue(answer[0], answer[0].contains("\"resultCode\":100"));
        return answer[0];
    }

    /**
     * Runs the main looper, moving the clock, until the condition holds (at most about 10 s); the
     * screens that finish meanwhile are closed as the system closes them.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            settle();
        }
        settle();
        assertTrue(condition.getAsBoolean());
    }

    /** The text of the TextView with this id inside the view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A finger put down on the view at one point, moved to another and lifted. */
    public static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** The screen's name and the texts a user sees on it. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append(':');
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void run() throws Exception {
        URI address = URI.create(System.getProperty("balancecar.server"));
        CarServer server = startServer(address.getPort());
        Activity screen = open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        System.out.println(describe(screen));
        for (int second = 0; second < 5; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (Activity opened = next(); opened != null; opened = next()) {
                screen = opened;
                System.out.println(describe(screen));
            }
        }
        server.stop();
    }
}

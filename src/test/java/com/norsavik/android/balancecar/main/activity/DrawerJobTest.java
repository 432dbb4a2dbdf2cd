/*
 * Checks the side drawer opened from the home title bar. It shows the signed-in account, stores
 * the server's extra info and counts unread messages, and every row opens its screen. Messages are
 * inserted straight into the message table. The count is read by reopening the drawer from home,
 * so a new drawer instance computes it. Rows and their expected screens are two parallel arrays
 * walked by one index.
 */
package com.norsavik.android.balancecar.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norsavik.android.balancecar.AppHost;
import com.norsavik.android.balancecar.CarApplication;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.SessionState;
import com.norsavik.android.balancecar.dao.MessageInfoDao;
import com.norsavik.android.balancecar.model.MessageInfo;
import com.norsavik.android.balancecar.msgcenter.MessageCenterActivity;
import com.norsavik.android.balancecar.mycar.carlist.MyCarListActivity;
import com.norsavik.android.balancecar.user.activity.AboutActivity;
import com.norsavik.android.balancecar.user.activity.HelpActivity;
import com.norsavik.android.balancecar.user.activity.PersonalInfoActivity;
import com.norsavik.android.balancecar.user.activity.ProductIntroActivity;
import com.norsavik.android.balancecar.user.activity.VersionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import carserver.CarServer;

/** Job 14: the drawer from the home screen's title bar. */
@RunWith(RobolectricTestRunner.class)
public class DrawerJobTest {
    private CarServer server;
    private Activity drawer;

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Builds a message for the given account in which only the read and deleted flags vary. Every
     * other field is fixed, so any difference in the count comes from the account, read and
     * deleted values alone.
     */
    private static MessageInfo message(String account, boolean read, boolean deleted) {
        return new MessageInfo(null, 0L, 0L, "", account, 0L, "0", "News", "0", "", read, false, deleted);
    }

    /** The unread count on a drawer opened again from the home screen's title bar, once back there. */
    private String unread(Activity home) throws Exception {
        // Returns from the drawer to home first, so the next tap opens a new drawer that reads the
        // messages stored so far.
        AppHost.back();
        home.findViewById(R.id.common_titlebar_personal_iv).performClick();
        drawer = AppHost.next();
        TextView count = drawer.findViewById(R.id.nav_left_main_msg_unread_tv);
        assertEquals(View.VISIBLE, count.getVisibility());
        return count.getText().toString();
    }

    @Test
    public void drawerShowsTheUserAndUnreadCountAndOpensEachRow() throws Exception {
        server = AppHost.startServer(0);
        Activity home = AppHost.signIn(server, "drawer@mail.example");
        home.findViewById(R.id.common_titlebar_personal_iv).performClick();
        drawer = AppHost.next();
        assertTrue(drawer instanceof NewPersonalDrawerLeftActivity);
        TextView name = drawer.findViewById(R.id.nav_left_main_user_name_tv);
        AppHost.await(() -> name.getText().toString().equals("drawer@mail.example"));
        // The extra info arrives asynchronously; waiting until exactly one row is stored keeps the
        // URL check below from racing it.
        AppHost.await(() -> CarApplication.getDaoSession().otherInfoDao.loadAll().size() == 1);
        assertEquals("https://shop.example.com/youzan", SessionState.getOtherInfo().getYouzanUrl());
        // With no messages yet, the badge is hidden rather than showing zero.
        assertEquals(View.GONE, drawer.findViewById(R.id.nav_left_main_msg_unread_tv).getVisibility());

        // Only this account's unread messages that are not deleted count, 99 at most.
        MessageInfoDao messages = CarApplication.getDaoSession().messageInfoDao;
        // Of these four messages, only the first belongs to this account and is both unread and
        // not deleted, so the badge reads 1.
        messages.insertInTx(message("drawer@mail.example", false, false), message("drawer@mail.example", true, false),
                message("drawer@mail.example", false, true), message("other@mail.example", false, false));
        assertEquals("1", unread(home));
        // Adding 99 more makes 100 qualifying messages, yet the badge must show 99.
        for (int i = 0; i < 99; i++) {
            messages.insert(message("drawer@mail.example", false, false));
        }
        assertEquals("99", unread(home));

        // Each row at index i must open the class at the same index in screens, so both arrays
        // must keep the same length and order.
        int[] rows = {R.id.nav_left_main_head_iv, R.id.nav_left_main_item_mycar, R.id.nav_left_main_item_msg,
                R.id.nav_left_main_item_intro, R.id.nav_left_main_item_buy, R.id.nav_left_main_item_version,
                R.id.nav_left_main_item_about, R.id.nav_left_main_item_help};
        Class<?>[] screens = {PersonalInfoActivity.class, MyCarListActivity.class, MessageCenterActivity.class,
                ProductIntroActivity.class, WebViewActivity.class, VersionActivity.class, AboutActivity.class,
                HelpActivity.class};
        for (int i = 0; i < rows.length; i++) {
            drawer.findViewById(rows[i]).performClick();
            // getNextStartedActivity takes the intent off Robolectric's queue, so each pass sees
            // only the intent its own click started.
            Intent started = shadowOf(drawer).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Opening each screen and backing out checks that it can start, and returns to the
            // drawer before the next row is clicked.
            AppHost.open(started);
            AppHost.back();
        }
        drawer.findViewById(R.id.nav_left_main_close_iv).performClick();
        // The close button finishes the drawer itself.
        assertTrue(drawer.isFinishing());
    }
}

/*
 * Drives a push message end to end against a local car server. A broadcast in the push receiver's
 * format stores the message unread, posts a notification and raises the drawer's unread count, and
 * tapping the notification opens the message and marks it read. The helper push builds that
 * broadcast and waits on the static unread counter, so each call expects exactly one more unread
 * message; stored looks a message up by its id in the DAO. The second half signs out first, so the
 * tap must pass through the login before the home opens the pushed web page.
 */
package com.norsavik.android.balancecar.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.norsavik.android.balancecar.AppHost;
import com.norsavik.android.balancecar.CarApplication;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.dao.MessageInfoDao;
import com.norsavik.android.balancecar.login.activity.NewLoginActivity;
import com.norsavik.android.balancecar.main.activity.MainActivity;
import com.norsavik.android.balancecar.main.activity.NewPersonalDrawerLeftActivity;
import com.norsavik.android.balancecar.model.MessageInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.test.platform.app.InstrumentationRegistry;
import carserver.CarServer;

/** Job 21: a push through the push service stand-in, stored unread, notified, opened by a tap. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    /**
     * Used both to sign in and to check the owner of the message that arrives while signed out.
     */
    private static final String ACCOUNT = "push21@mail.example";
    private final Application app = RuntimeEnvironment.getApplication();
    private CarServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aPushIsStoredUnreadAndNotifiedAndItsTapOpensItOrLoginFirst() throws Exception {
        // A notifier left by an earlier test in this process would hold that test's application.
        MessageNotifier.instance = null;
        server = AppHost.startServer(0);
        Activity home = AppHost.signIn(server, ACCOUNT);
        // The drawer is opened before any push so it can be resumed later and its badge read.
        home.findViewById(R.id.common_titlebar_personal_iv).performClick();
        Activity drawer = AppHost.next();

        Notification shown = push(71, "\"title\":\"Ride safe\",\"description\":\"Wear a helmet.\",\"open_type\":\"0\"");
        assertEquals("Ride safe", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Wear a helmet.", shown.extras.getString(Notification.EXTRA_TEXT));
        MessageInfo stored = stored(71);
        assertEquals(false, stored.getIsread());
        // The drawer stayed open while the push arrived, so it is resumed by hand before its badge
        // text is checked.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(drawer);
        assertEquals("1", ((TextView) drawer.findViewById(R.id.nav_left_main_msg_unread_tv)).getText().toString());
        // A malformed push (no title) is neither stored nor counted
        long rows = CarApplication.getDaoSession().messageInfoDao.count();
        String malformed = "{\"description\":\"No title\",\"open_type\":\"0\"}";
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, malformed));
        // A dropped push changes neither the count nor the rows, so the receiver's last content is
        // the only sign that it was handled.
        AppHost.await(() -> malformed.equals(MyReceiver.lastPushContent));
        // Still 1, the count left by message 71.
        assertEquals(1, NewPersonalDrawerLeftActivity.unreadCount);
        assertEquals(rows, CarApplication.getDaoSession().messageInfoDao.count());

        // Sending the notification's PendingIntent stands for the user's tap.
        shown.contentIntent.send();
        Activity details = AppHost.awaitNext();
        assertEquals("Wear a helmet.", ((TextView) details.findViewById(R.id.msgdetails_content)).getText().toString());
        assertEquals(true, stored(71).getIsread());
        assertEquals(0, NewPersonalDrawerLeftActivity.unreadCount);

        // Signed out through the profile (every screen closes), a tap asks for the login, and the
        // home it opens then opens the message.
        String password = CarApplication.getShareStore().getString("parmas_pwd", "");
        AppHost.back().findViewById(R.id.nav_left_main_head_iv).performClick();
        AppHost.next().findViewById(R.id.login_out_btn).performClick();
        assertTrue(AppHost.next() instanceof NewLoginActivity);
        String manual = server.url() + "manual.pdf";
        // Open type "1" with a url asks for a web page, here the server's manual.
        push(72, "\"title\":\"Manual\",\"description\":\"The manual.\",\"open_type\":\"1\",\"url\":\"" + manual + "\"")
                .contentIntent.send();
        Activity login = AppHost.awaitNext();
        assertTrue(login instanceof NewLoginActivity);
        ((EditText) login.findViewById(R.id.et_username)).setText(ACCOUNT);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tv_sign).performClick();
        assertTrue(AppHost.awaitNext() instanceof MainActivity);
        // After the login the home opens first, and the web page is the next activity it starts.
        Activity web = AppHost.next();
        assertEquals(manual, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        // The message arrived while signed out, yet it ends up owned by the account that then
        // signed in.
        assertEquals(ACCOUNT, stored(72).getUserAccount());
        assertEquals(true, stored(72).getIsread());
        assertEquals(0, NewPersonalDrawerLeftActivity.unreadCount);
    }

    /** Sends the push as the push service does and returns the notification it raised. */
    private Notification push(long msgId, String fields) throws Exception {
        // Sent twice: as its own extra and, through JSONObject.quote, as an escaped string inside
        // the message, so {"msgId":71} becomes "{\"msgId\":71}" there.
        String custom = "{\"msgId\":" + msgId + "}";
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Read before sending, so the wait ends when exactly one more message is unread.
        int count = NewPersonalDrawerLeftActivity.unreadCount;
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, "{" + fields + ",\"custom_content\":" + JSONObject.quote(custom) + "}")
                .putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT, custom));
        AppHost.await(() -> NewPersonalDrawerLeftActivity.unreadCount == count + 1);
        // Takes the first of the notifications the shadow manager holds.
        return shadowOf(notifications).getAllNotifications().get(0);
    }

    private static MessageInfo stored(long msgId) {
        MessageInfoDao dao = CarApplication.getDaoSession().messageInfoDao;
        // unique gives null when no row matches and throws when more than one does, so each
        // message id must be stored at most once.
        return dao.queryBuilder().where(MessageInfoDao.Properties.MsgId.eq(msgId)).unique();
    }
}

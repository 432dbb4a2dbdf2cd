/*
 * Walks the message centre for an account the server gives three messages. It checks the
 * newest-first listing, deleting by swipe and in edit mode, marking read, and opening details and
 * a web page. After each step, assertUnread checks that three counts agree: unread rows in the
 * message table, the drawer's static unreadCount and the drawer's badge after a resume. Deleted
 * messages stay in the table, flagged, so stored() keeps returning three rows.
 */
package com.norsavik.android.balancecar.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavik.android.balancecar.AppHost;
import com.norsavik.android.balancecar.CarApplication;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.dao.MessageInfoDao;
import com.norsavik.android.balancecar.main.activity.NewPersonalDrawerLeftActivity;
import com.norsavik.android.balancecar.model.MessageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;
import carserver.CarServer;

/** Job 20: the message centre, opened from the drawer's message row. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterJobTest {

    /** The account that server.properties gives a message of its own, besides those to all. */
    private static final String ACCOUNT = "tester@mail.example";
    private CarServer server;
    private Activity drawer;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void messagesAreStoredOnceNewestFirstAndReadOrDeletedWithTheUnreadCountKept() throws Exception {
        server = AppHost.startServer(0);
        AppHost.signIn(server, ACCOUNT).findViewById(R.id.common_titlebar_personal_iv).performClick();
        drawer = AppHost.next();
        drawer.findViewById(R.id.nav_left_main_item_msg).performClick();
        Activity center = AppHost.next();
        ListView list = center.findViewById(R.id.msg_swipelistview);
        // The list fills after the server answers; settle then lets the rows be laid out, since
        // titles reads the list's child views.
        AppHost.await(() -> list.getAdapter().getCount() == 3);
        settle();
        assertEquals("[Service reminder, After-sales manual, Welcome]", titles(list));
        // All three messages start unread.
        assertUnread(3);

        // A swipe's Delete: the row goes, kept as deleted, and the next load does not bring it back.
        ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
        assertUnread(2);
        View refresh = center.findViewById(R.id.msgcenter_pulltorefresh);
        View header = ((ViewGroup) refresh).getChildAt(0);
        // Drags from y 10 down to y 400 at x 100 to pull the list and reload; the header shows
        // while loading and hides afterwards.
        AppHost.drag(refresh, 100, 10, 100, 400);
        assertEquals(View.VISIBLE, header.getVisibility());
        AppHost.await(() -> header.getVisibility() == View.GONE);
        settle();
        assertEquals("[After-sales manual, Welcome]", titles(list));
        // Still three rows stored: the deleted one remains in the table, flagged.
        assertEquals(3, stored().size());
        assertUnread(2);

        // Edit mode: one row checked and marked read; then opening it shows its details.
        View edit = center.findViewById(R.id.common_title_new_right_text);
        edit.performClick();
        settle();
        // Row 1 is now "Welcome"; checking it and marking it read leaves one unread message,
        // "After-sales manual".
        list.getChildAt(1).findViewById(R.id.syscenter_item_check).performClick();
        center.findViewById(R.id.msgcenter_markread).performClick();
        assertUnread(1);
        settle();
        // "Welcome" is already read, so opening its details leaves the count at 1.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity details = AppHost.next();
        assertEquals("Thank you for riding with us. Check the tyres and charge the battery before each ride.",
                ((TextView) details.findViewById(R.id.msgdetails_content)).getText().toString());
        assertUnread(1);

        // A type "1" message opens its web page and is read.
        AppHost.back();
        // Row 0 is the type "1" message; opening it loads the server's manual.pdf under the
        // message title and marks it read.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity web = AppHost.next();
        assertEquals(server.url() + "manual.pdf", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("After-sales manual", ((TextView) web.findViewById(R.id.common_title_new_title)).getText().toString());
        assertUnread(0);

        // Edit mode: all selected and deleted, all kept as deleted.
        AppHost.back();
        edit.performClick();
        // Select all, then delete, empties the list and hides the edit button once nothing
        // remains.
        center.findViewById(R.id.msgcenter_selectall).performClick();
        center.findViewById(R.id.msgcenter_delete).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.GONE, edit.getVisibility());
        for (MessageInfo info : stored()) {
            assertEquals(true, info.getIsDeleted());
        }
        assertUnread(0);
    }

    private static void settle() {
        // Runs main-looper work due within 100 ms, so pending list layout happens before the rows
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static List<MessageInfo> stored() {
        MessageInfoDao dao = CarApplication.getDaoSession().messageInfoDao;
        // Every row for ACCOUNT, deleted or not.
        return dao.queryBuilder().where(MessageInfoDao.Properties.UserAccount.eq(ACCOUNT)).list();
    }

    private static String titles(ListView list) {
        List<CharSequence> titles = new ArrayList<>();
        // Only child views on screen are read, so the result reflects the visible rows, not the
        // adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.syscenter_item_title)).getText());
        }
        return titles.toString();
    }

    /** The count kept in memory, the stored unread messages and the drawer's badge, once back there, agree. */
    private void assertUnread(int count) {
        int stored = 0;
        for (MessageInfo info : stored()) {
            // Read or deleted messages do not count as unread.
            stored += info.getIsread() || info.getIsDeleted() ? 0 : 1;
        }
        assertEquals(count, stored);
        assertEquals(count, NewPersonalDrawerLeftActivity.unreadCount);
        // The drawer sits behind the centre, so it is resumed by hand to refresh its badge.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(drawer);
        TextView badge = drawer.findViewById(R.id.nav_left_main_msg_unread_tv);
        // Mapping a hidden badge to "gone" lets one comparison cover both cases: zero expects the
        // badge hidden, and any other count expects its number.
        assertEquals(count == 0 ? "gone" : "" + count, badge.getVisibility() == View.GONE ? "gone" : badge.getText().toString());
    }
}

/*
 * Covers the drawer's information screens, using a local server where they need one. They are the
 * version screen and its update check, the about screen's links, the buy and product-intro pages
 * whose addresses come from the server's info, the manual's download and pager, and the help web
 * page with its back handling. ServerApi's private static client version is set by reflection, and
 * tearDown restores "1.2.8" so the next test sees the default. Offline cases clear the active
 * network and expect the timeout dialog instead of a new screen. One test writes chunk offsets
 * beyond the int range straight into the download store's database.
 */
package com.norsavik.android.balancecar.user.activity;

import static com.norsavik.android.balancecar.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.classic.core.download.db.model.ChunkInfo;
import com.classic.core.download.manager.TaskManager;
import com.classic.core.util.StorageDirs;
import com.classic.okhttp.base.HttpClient;
import com.norsavik.android.balancecar.AppHost;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.SessionState;
import com.norsavik.android.balancecar.api.ServerApi;
import com.norsavik.android.balancecar.main.activity.NewPersonalDrawerLeftActivity;
import com.norsavik.android.balancecar.main.activity.WebViewActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import carserver.CarServer;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/** Jobs 23-27: version, about, product intro and manual, buy, help (the drawer's pages). */
@RunWith(RobolectricTestRunner.class)
public class DrawerPagesJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Started only by the tests that need a server, so it can still be null in tearDown.
     */
    private CarServer server;
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() throws Exception {
        // The help test runs without a server.
        if (server != null) {
            server.stop();
        }
        // Undoes the version change even when an assertion failed partway through.
        clientVersion("1.2.8");
    }

    /**
     * The field is private and static, so it is made accessible and written with a null receiver.
     */
    private static void clientVersion(String version) throws Exception {
        Field field = ServerApi.class.getDeclaredField("clientVersion");
        field.setAccessible(true);
        field.set(null, version);
    }

    /**
     * Assumes the newest dialog uses the tip dialog layout.
     */
    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tip_dialog_message)).getText().toString();
    }

    @Test
    public void versionShowsTheAppsVersionThenTheServersLatestOrNoNewerOrTheTimeout() throws Exception {
        server = AppHost.startServer(0);
        Activity version = AppHost.open(new Intent(app, VersionActivity.class));
        // The app's own version, with a "V" prefix.
        assertEquals("V1.2.8", text(version.getWindow().getDecorView(), R.id.pers_vernumber));
        version.findViewById(R.id.pers_introduce).performClick();
        Activity info = AppHost.next();
        View update = info.findViewById(R.id.common_title_new_right_text);
        // The update button appears only once the server's answer has arrived, so its visibility
        // is what the test waits on.
        AppHost.await(() -> update.getVisibility() == View.VISIBLE);
        assertEquals("1.3.0", text(info.getWindow().getDecorView(), R.id.ver_num));
        assertTrue(text(info.getWindow().getDecorView(), R.id.ver_content).startsWith("1. Ride history loads faster."));
        update.performClick();
        // Tapping update asks for confirmation first; confirming starts an ACTION_VIEW for the apk
        // address.
        assertEquals(app.getString(R.string.version_is_update), dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_dialog_confirm).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://www.example.com/download/balancecar-1.3.0.apk", open.getDataString());

        // With the reported version equal to the server's latest, 1.3.0, the screen says there is
        // nothing newer and hides the button.
        clientVersion("1.3.0");
        Activity latest = AppHost.open(new Intent(app, VersionInfoActivity.class));
        AppHost.await(() -> text(latest.getWindow().getDecorView(), R.id.ver_content).equals(app.getString(R.string.version_no_new_version)));
        assertEquals(View.GONE, latest.findViewById(R.id.common_title_new_right_text).getVisibility());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Two backs close both info screens and return to the version screen.
        AppHost.back();
        AppHost.back().findViewById(R.id.pers_introduce).performClick();
        // Offline, no info screen opens; the timeout dialog shows instead.
        assertNull(AppHost.next());
        assertEquals(app.getString(R.string.message_http_time_out), dialogMessage());
    }

    @Test
    public void versionScreensDownloadStoreReadsChunkOffsetsPastTwoGigabytesWhole() {
        TaskManager store = new TaskManager(app); // as VersionInfoActivity builds it
        ContentValues chunk = new ContentValues();
        chunk.put("task_id", 1);
        // 3,000,000,000 and 5,000,000,000 exceed Integer.MAX_VALUE (2,147,483,647), so reading
        // them back unchanged shows the offsets are read as long, not int.
        chunk.put("begin", 3000000000L);
        chunk.put("end", 5000000000L);
        // Written as a raw row through the store's own database, bypassing any insert code.
        store.chunkDao.database.insert("chunks", null, chunk);
        ChunkInfo read = store.chunkDao.queryChunks(1).get(0);
        assertEquals(3000000000L, read.begin);
        assertEquals(5000000000L, read.end);
    }

    @Test
    public void aboutOpensTheServersSiteTheBrandStoryAndTheDialer() throws Exception {
        server = AppHost.startServer(0);
        Activity about = AppHost.open(new Intent(app, AboutActivity.class));
        // Closed before the site's address comes (the server busy meanwhile): the late answer is
        // dropped, no error shows
        synchronized (server) {
            about.findViewById(R.id.pers_officialweb_Rely).performClick();
            AppHost.next();
            AppHost.back();
        }
        // HttpClient's static OkHttp client is reached by reflection, so the test can wait until
        // the late call has ended and the main looper is idle before checking that no toast
        // appeared.
        Field client = HttpClient.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
        AppHost.await(() -> calls.runningCallsCount() == 0 && Looper.getMainLooper().getQueue().isIdle());
        assertNull(ShadowToast.getLatestToast());
        // Opened again with the server free, the site loads.
        about.findViewById(R.id.pers_officialweb_Rely).performClick();
        OfficialWebActivity site = (OfficialWebActivity) AppHost.next();
        AppHost.await(() -> "https://www.example.com/".equals(shadowOf(site.webView).getLastLoadedUrl()));

        AppHost.back();
        about.findViewById(R.id.pers_band_Rely).performClick();
        Intent brand = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals(app.getString(R.string.about_brand), brand.getStringExtra(WebViewActivity.PARAMS_WEBVIEW_TITLE));

        about.findViewById(R.id.pers_phonenumber).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + app.getString(R.string.about_phone_number), dial.getDataString());
    }

    /**
     * Gives null when no activity was started.
     */
    private String urlOfNextPage() {
        Intent page = shadowOf(app).getNextStartedActivity();
        return page == null ? null : page.getStringExtra(WebViewActivity.PARAMS_WEBVIEW_URL);
    }

    @Test
    public void introAndBuyOpenTheServersPagesAndTheManualIsDownloadedOnceThenPaged() throws Exception {
        // The server's data in a folder of its own, whose manual the operator can take away
        Path data = folder.getRoot().toPath();
        // The copies let the test remove the manual from this server's data without touching the
        // stub folder.
        for (String name : new String[]{"server.properties", "manual.pdf"}) {
            Files.copy(Paths.get("stubs/server/carserver", name), data.resolve(name));
        }
        // The property is set only while the server starts, pointing it at the copy, and is
        // cleared at once afterwards.
        System.setProperty("carserver.dir", data.toString());
        server = AppHost.startServer(0);
        System.clearProperty("carserver.dir");
        // Without server info, neither buy link opens anything.
        SessionState.setOtherInfo(null); // nothing from the server yet, as on a fresh start
        Activity buy = AppHost.open(new Intent(app, BuyActivity.class));
        buy.findViewById(R.id.buy_taobao_rlay).performClick();
        buy.findViewById(R.id.buy_zanzhushang_rlay).performClick();
        assertNull(AppHost.next());
        AppHost.back();

        AppHost.signIn(server, "intro@mail.example");
        Activity drawer = AppHost.open(new Intent(app, NewPersonalDrawerLeftActivity.class));
        // Opening the drawer fetches the server's info; the wait ends when it is stored.
        AppHost.await(() -> SessionState.getOtherInfo() != null);
        buy = AppHost.open(new Intent(app, BuyActivity.class));
        buy.findViewById(R.id.buy_taobao_rlay).performClick();
        assertEquals("https://shop.example.com/taobao", urlOfNextPage());
        buy.findViewById(R.id.buy_zanzhushang_rlay).performClick();
        assertEquals("https://shop.example.com/youzan", urlOfNextPage());
        AppHost.back();

        drawer.findViewById(R.id.nav_left_main_item_intro).performClick();
        Activity intro = AppHost.next();
        intro.findViewById(R.id.product_intro_video_rlay).performClick();
        assertEquals("https://www.example.com/video.html", urlOfNextPage());
        intro.findViewById(R.id.product_intro_test_rlay).performClick();
        assertEquals("https://www.example.com/report.html", urlOfNextPage());

        // A manual the server does not have: the failure is told, and the next opening downloads it
        Files.move(data.resolve("manual.pdf"), data.resolve("away.pdf"));
        intro.findViewById(R.id.product_intro_shouhou_rlay).performClick();
        PDFReadingActivity failed = (PDFReadingActivity) AppHost.next();
        // Waits for the download-failure toast, whose text is compared exactly as the app shows
        // it.
        AppHost.await(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog is closed on failure, not left behind.
        assertFalse(failed.loadingDialog.isShowing());
        Files.move(data.resolve("away.pdf"), data.resolve("manual.pdf"));
        AppHost.back();
        intro.findViewById(R.id.product_intro_shouhou_rlay).performClick();
        PDFReadingActivity manual = (PDFReadingActivity) AppHost.next();
        // The stub manual has three pages.
        AppHost.await(() -> manual.pageCount == 3);
        assertEquals(0, failed.pageCount); // the closed screen no longer hears the download
        assertFalse(manual.loadingDialog.isShowing());
        // The downloaded copy is kept under a fixed name in the books folder and has the stub's
        // full size.
        File stored = new File(StorageDirs.getBooksPath(), "shouhou.pdf");
        assertEquals(new File("stubs/server/carserver/manual.pdf").length(), stored.length());
        View manualPage = manual.getWindow().getDecorView();
        assertEquals("1 / 3", text(manualPage, R.id.page_current_total));
        manual.findViewById(R.id.page_next).performClick();
        manual.findViewById(R.id.page_next).performClick();
        // Three taps of next from page 1 still end on 3 / 3, so next stops at the last page.
        manual.findViewById(R.id.page_next).performClick();
        assertEquals("3 / 3", text(manualPage, R.id.page_current_total));
        manual.findViewById(R.id.page_previous).performClick();
        assertEquals("2 / 3", text(manualPage, R.id.page_current_total));

        // Later, from the drawer again: the server's info is fetched anew, the stored manual stays.
        Activity drawerAgain = AppHost.open(new Intent(app, NewPersonalDrawerLeftActivity.class));
        // Ends when the session holds a newer info object than the one the manual screen recorded,
        // meaning it was fetched again.
        AppHost.await(() -> SessionState.getOtherInfo() != manual.manualRecord);
        drawerAgain.findViewById(R.id.nav_left_main_item_intro).performClick();
        AppHost.next().findViewById(R.id.product_intro_shouhou_rlay).performClick();
        PDFReadingActivity again = (PDFReadingActivity) AppHost.next();
        // No loading dialog is ever created, because the stored manual opens without a download.
        assertNull(again.loadingDialog);
        assertEquals("1 / 3", text(again.getWindow().getDecorView(), R.id.page_current_total));
    }

    @Test
    public void helpOpensTheFaultPageOnlineThatStepsBackOrShowsTheTimeoutOffline() throws Exception {
        Activity help = AppHost.open(new Intent(app, HelpActivity.class));
        help.findViewById(R.id.fault_intro_rely).performClick();
        HelpInfoActivity info = (HelpInfoActivity) AppHost.next();
        ShadowWebView web = shadowOf(info.webView);
        // The page engine's part: each load succeeds and enters the history.
        web.performSuccessfulPageLoadClientCallbacks();
        // The shadow runs no page engine, so the test fires the load callbacks and records each
        // history entry itself.
        web.pushEntryToHistory(web.getLastLoadedUrl());
        // The screen's client takes the link over and loads it in the same view, returning true.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(info.webView, "https://www.example.com/fault/2"));
        assertEquals("https://www.example.com/fault/2", web.getLastLoadedUrl());
        web.pushEntryToHistory(web.getLastLoadedUrl());
        // The progress bar hides once the loads have finished.
        AppHost.await(() -> info.progressBar.getVisibility() == View.GONE);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With two history entries, the first back steps the page back once and is consumed.
        assertTrue(info.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(info.isFinishing());
        info.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // With one entry left, the second back closes the screen.
        assertTrue(info.isFinishing());

        // Offline, the help page does not open; the timeout dialog shows instead.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppHost.back().findViewById(R.id.fault_intro_rely).performClick();
        assertNull(AppHost.next());
        assertEquals(app.getString(R.string.message_http_time_out), dialogMessage());
    }
}

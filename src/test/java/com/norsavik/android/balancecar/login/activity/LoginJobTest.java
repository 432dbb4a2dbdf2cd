/*
 * Signs an account in through AppHost to learn its password, clears the remembered credentials,
 * then logs in through NewLoginActivity using the login helper. Online, a malformed account is
 * refused before any request, and a wrong password is refused by the server; a good login stores
 * the key and remembers the account and password. Offline, with no user in memory, only the
 * remembered pair opens MainActivity.
 */
package com.norsavik.android.balancecar.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.norsavik.android.balancecar.AppHost;
import com.norsavik.android.balancecar.CarApplication;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.SessionState;
import com.norsavik.android.balancecar.api.ServerApi;
import com.norsavik.android.balancecar.main.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import carserver.CarServer;

/** Job 2: log in online (home, key kept, account and password remembered) and offline. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    private CarServer server;

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Opens a fresh login screen on each call, fills both fields and taps sign in; the caller
     * checks the result by toast or by the next activity.
     */
    private static Activity login(String account, String password) throws Exception {
        Activity login = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), NewLoginActivity.class));
        ((EditText) login.findViewById(R.id.et_username)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tv_sign).performClick();
        return login;
    }

    @Test
    public void logsInOnlineThenOfflineOnlyWithTheRememberedAccountAndPassword() throws Exception {
        server = AppHost.startServer(0);
        String account = "login.job@mail.example";
        AppHost.signIn(server, account);
        String code = CarApplication.getShareStore().getString("parmas_pwd", "");
        // Blanking both preferences ensures that the values checked later were written by this
        // login.
        CarApplication.getShareStore().putString("parmas_account", "");
        CarApplication.getShareStore().putString("parmas_pwd", "");

        login("rider", code);
        // This is checked at once without waiting, so the refusal happens on the phone.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.message_input_correct_account), ShadowToast.getTextOfLatestToast());
        Activity screen = login(account, "wrong");
        AppHost.await(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        // After the server's refusal the sign button is enabled again for another try.
        assertTrue(screen.findViewById(R.id.tv_sign).isEnabled());

        login(account, code);
        assertTrue(AppHost.awaitNext() instanceof MainActivity);
        String stored = CarApplication.getDaoSession().userInfoDao.loadAll().get(0).getKey();
        // dataKey is private in ServerApi, so it is read by reflection to compare with the DAO
        // key.
        Field dataKey = ServerApi.class.getDeclaredField("dataKey");
        dataKey.setAccessible(true);
        assertEquals(stored, dataKey.get(null));
        assertEquals(account, CarApplication.getShareStore().getString("parmas_account", ""));
        assertEquals(code, CarApplication.getShareStore().getString("parmas_pwd", ""));

        // Offline, as a new process with no user in memory.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network is how the shadow makes the phone offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        SessionState.setUser(null);
        login("other@mail.example", code);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.message_acc_error), ShadowToast.getTextOfLatestToast());
        login(account, code + "1");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.message_pwd_error), ShadowToast.getTextOfLatestToast());
        // Neither refusal started an activity.
        assertEquals(null, AppHost.next());
        login(account, code);
        assertTrue(AppHost.next() instanceof MainActivity);
        assertEquals(account, SessionState.getUser().getUserAccount());
        // The user is restored and the session is flagged offline.
        assertTrue(SessionState.isOffline());
    }
}

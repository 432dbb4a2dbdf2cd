/*
 * Signs an account in to get a remembered password, forgets the user, then resets the password
 * through ForgetPwdActivity with the code that CarServer issued. The reset must land on
 * MainActivity with the account set and the key stored in the user DAO. The login screen then
 * shows the code as the password, refuses the old one and accepts the code.
 */
package com.norsavik.android.balancecar.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.norsavik.android.balancecar.AppHost;
import com.norsavik.android.balancecar.CarApplication;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.SessionState;
import com.norsavik.android.balancecar.main.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import carserver.CarServer;

/**
 * Job 4: reset the password by a code; the code is then the password. Nothing in the app starts
 * ForgetPwdActivity (the login screen's "forgot password" opens RegisterActivity), so it is
 * started directly.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdJobTest {

    private CarServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theCodeBecomesThePasswordAndTheOldOneIsRefused() throws Exception {
        server = AppHost.startServer(0);
        Application app = RuntimeEnvironment.getApplication();
        String account = "forget.job@mail.example";
        AppHost.signIn(server, account);
        // The sign-in's password, kept under the parmas_pwd preference, is tried later and must be
        // refused.
        String old = CarApplication.getShareStore().getString("parmas_pwd", "");
        // Clearing the user makes the reset run as it would on a signed-out phone.
        SessionState.setUser(null);

        Activity reset = AppHost.open(new Intent(app, ForgetPwdActivity.class));
        ((EditText) reset.findViewById(R.id.et_account)).setText(account);
        reset.findViewById(R.id.tv_get_code).performClick();
        // The code request completes later; codeFor stays null until the server has issued a code.
        AppHost.await(() -> server.codeFor(account) != null);
        String code = server.codeFor(account);
        ((EditText) reset.findViewById(R.id.et_code)).setText(code);
        reset.findViewById(R.id.tv_submit).performClick();
        assertTrue(AppHost.awaitNext() instanceof MainActivity);
        assertEquals(account, SessionState.getUser().getUserAccount());
        // The in-memory key equals the one stored on the first user row.
        assertEquals(SessionState.getUser().getKey(), CarApplication.getDaoSession().userInfoDao.loadAll().get(0).getKey());

        Activity login = AppHost.open(new Intent(app, NewLoginActivity.class));
        EditText password = login.findViewById(R.id.et_password);
        // The login screen prefills the remembered password, which is now the code.
        assertEquals(code, password.getText().toString());
        password.setText(old);
        login.findViewById(R.id.tv_sign).performClick();
        AppHost.await(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        password.setText(code);
        login.findViewById(R.id.tv_sign).performClick();
        assertTrue(AppHost.awaitNext() instanceof MainActivity);
    }
}

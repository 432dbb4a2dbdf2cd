/*
 * Drives registration from the login screen to home. An invalid account is refused without sending
 * anything. A valid one gets a code from the server and starts the resend countdown. An empty code
 * is refused, and the server's code then completes registration into the home screen. The final
 * checks read the result from three places: the in-memory session, the shared preferences and the
 * user table.
 */
package com.norsavik.android.balancecar.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calnotra.qysw.uikit.ui.dialog.TipDialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import carserver.CarServer;

/** Job 3: register with the code the server sends; logged in, home opens with the new user. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

    private CarServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void sendsTheCodeCountsDownAndRegistersIntoHome() throws Exception {
        server = AppHost.startServer(0);
        Application app = RuntimeEnvironment.getApplication();
        String account = "register.job@mail.example";
        // The register screen is reached by tapping the register link on a freshly opened login
        // screen; AppHost.next() then yields the activity that tap started.
        AppHost.open(new Intent(app, NewLoginActivity.class)).findViewById(R.id.tv_register).performClick();
        Activity register = AppHost.next();
        EditText accountInput = register.findViewById(R.id.et_account);
        TextView send = register.findViewById(R.id.tv_get_code);

        // "rider" is no mail address, so sending is refused with a toast and the button stays
        // clickable, which shows no countdown started.
        accountInput.setText("rider");
        send.performClick();
        assertEquals(app.getString(R.string.message_input_correct_account), ShadowToast.getTextOfLatestToast());
        assertTrue(send.isClickable());

        accountInput.setText(account);
        send.performClick();
        // The tip dialog appears only after the server answers, so the test waits for it instead
        // of asserting at once.
        AppHost.await(() -> ShadowDialog.getLatestDialog() instanceof TipDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(send.isClickable());
        // Once the code is sent, the button is disabled and its label becomes the resend text
        // followed by a parenthesised countdown starting with the digit 5.
        assertTrue(send.getText().toString().startsWith(app.getString(R.string.forget_pwd_send_code_again) + "(5"));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tip_dialog_message);
        assertEquals(app.getString(R.string.message_code_send_success2), message.getText().toString());
        // The code is read back from the server under the same account, so it matches only if the
        // app sent that exact address.
        String code = server.codeFor(account);

        register.findViewById(R.id.tv_submit).performClick();
        // Submitting before a code is typed must stop at a toast without leaving the screen.
        assertEquals(app.getString(R.string.message_input_code), ShadowToast.getTextOfLatestToast());
        ((EditText) register.findViewById(R.id.et_code)).setText(code);
        register.findViewById(R.id.tv_submit).performClick();
        assertTrue(AppHost.awaitNext() instanceof MainActivity);
        assertEquals(account, SessionState.getUser().getUserAccount());
        // The code itself is stored under the "parmas_pwd" key, the value SignedInElsewhereJobTest
        // later sends as the account's password.
        assertEquals(code, CarApplication.getShareStore().getString("parmas_pwd", ""));
        assertEquals(account, CarApplication.getDaoSession().userInfoDao.loadAll().get(0).getUserAccount());
    }
}

/*
 * Logs the same account in a second time through ServerApi, as another device would. It then
 * checks that the app's next request, the one made when the message centre opens, ends in a tip
 * dialog with the signed-in-elsewhere message. Confirming that dialog must open the login screen.
 * The second login uses the password the first sign-in stored in shared preferences.
 */
package com.norsavik.android.balancecar.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.calnotra.qysw.uikit.ui.dialog.TipDialog;
import com.norsavik.android.balancecar.AppHost;
import com.norsavik.android.balancecar.CarApplication;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.api.ResultCallback;
import com.norsavik.android.balancecar.api.ServerApi;
import com.norsavik.android.balancecar.login.activity.NewLoginActivity;
import com.norsavik.android.balancecar.msgcenter.MessageCenterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import carserver.CarServer;

/** Job 5: a login of the same account elsewhere; this app's next request shows the dialog. */
@RunWith(RobolectricTestRunner.class)
public class SignedInElsewhereJobTest {

    private CarServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theNextRequestAfterALoginElsewhereShowsTheDialogWhoseConfirmOpensLogin() throws Exception {
        server = AppHost.startServer(0);
        String account = "elsewhere.job@mail.example";
        Activity home = AppHost.signIn(server, account);
        // The other device: the same account and password, its answer kept there.
        boolean[] other = {false};
        ServerApi.login(null, account, CarApplication.getShareStore().getString("parmas_pwd", ""), new ResultCallback() {
            @Override
            public void onSuccess() {
                other[0] = true;
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        AppHost.await(() -> other[0]);

        // Opening the message centre from the drawer makes the app's next request.
        home.findViewById(R.id.common_titlebar_personal_iv).performClick();
        AppHost.next().findViewById(R.id.nav_left_main_item_msg).performClick();
        assertTrue(AppHost.next() instanceof MessageCenterActivity);
        // The dialog appears only after the server answers, hence the wait.
        AppHost.await(() -> ShadowDialog.getLatestDialog() instanceof TipDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Your account has signed in on another device", ((TextView) dialog.findViewById(R.id.tip_dialog_message)).getText().toString());
        dialog.findViewById(R.id.tip_dialog_confirm).performClick();
        assertTrue(AppHost.next() instanceof NewLoginActivity);
    }
}

/*
 * Opens the HTTP test screen against the local server and waits for the user text it shows after
 * logging in. It then checks that the button appends a second, freshly fetched user record after
 * that text. The try/finally stops the server even when an await or assertion fails.
 */
package com.norsavik.android.balancecar.main.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norsavik.android.balancecar.AppHost;
import com.norsavik.android.balancecar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import carserver.CarServer;

/** Job 29: the HTTP test screen logs in, shows the user, and its button fetches the user again. */
@RunWith(RobolectricTestRunner.class)
public class HttpTestJobTest {

    @Test
    public void logsInShowsTheUserThenTheButtonAppendsItFetchedAgain() throws Exception {
        CarServer server = AppHost.startServer(0);
        try {
            TestActivity test = (TestActivity) AppHost.open(new Intent(RuntimeEnvironment.getApplication(), TestActivity.class));
            AppHost.await(() -> test.resultView.getText().toString().contains("userAccount='tester@mail.example'"));
            // Kept so the button's output can be isolated as the text added after it.
            String shown = test.resultView.getText().toString();
            test.findViewById(R.id.button).performClick();
            AppHost.await(() -> test.resultView.getText().length() > shown.length());
            String added = test.resultView.getText().toString().substring(shown.length());
            // The appended text is passed as the failure message, so a mismatch shows what was
            // actually added.
            assertTrue(added, added.startsWith("UserInfo{") && added.contains("userAccount='tester@mail.example'"));
        } finally {
            server.stop();
        }
    }
}

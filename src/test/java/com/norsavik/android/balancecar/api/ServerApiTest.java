/*
 * Feeds a ResultCallback an empty body, then sends a request to a server that is already stopped,
 * recording each callback as a string in calls.
 */
package com.norsavik.android.balancecar.api;

import static org.junit.Assert.assertEquals;

import com.norsavik.android.balancecar.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The error branches of a request that no job reaches: an empty answer, and no answer at all. */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {

    private final List<String> calls = new ArrayList<>();

    private final ResultCallback result = new ResultCallback() {
        @Override
        public void onError(int code, String msg) {
            calls.add("error " + code + " " + msg);
        }

        @Override
        public void onSuccess() {
            calls.add("success");
        }

        @Override
        public void onHttpError(int code) {
            calls.add("http " + code);
        }
    };

    @Test
    public void anEmptyAnswerReachesOnErrorAndARequestNoServerAnswersReachesOnHttpError() throws Exception {
        result.onResponse("");
        // An empty body gives code -1 and an empty message, hence the trailing space after -1.
        assertEquals(Arrays.asList("error -1 "), calls);

        // The server is started and stopped at once so the request gets no answer; onHttpError
        // then receives -1, and await waits because that callback comes later.
        AppHost.startServer(0).stop();
        ServerApi.getUserInfo(null, result);
        AppHost.await(() -> calls.contains("http -1"));
    }
}

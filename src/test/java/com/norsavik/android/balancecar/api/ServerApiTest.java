package com.norsavik.android.balancecar.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.Base64;

import com.norsavik.android.balancecar.AppHost;
import com.norsavik.android.balancecar.model.UserInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The server's answers routed by result code, and requests as they go out. */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {

    private final List<String> calls = new ArrayList<>();
    private LoopbackServer server;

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

    private final JsonCallback<UserInfo> json = new JsonCallback<UserInfo>() {
        @Override
        public void onSuccess(UserInfo user) {
            calls.add("user " + user.getUserAccount() + " " + user.getKey());
        }

        @Override
        public Type getDataType() {
            return UserInfo.class;
        }

        @Override
        public void onError(int code, String msg) {
            calls.add("error " + code + " " + msg);
        }
    };

    @Before
    public void startServer() throws Exception {
        server = new LoopbackServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void answersAreRoutedByResultCode() {
        result.onResponse("{\"resultCode\":100,\"returnMsg\":\"ok\"}");
        result.onResponse("{\"resultCode\":510,\"returnMsg\":\"no such account\"}");
        result.onResponse("");
        json.onResponse("{\"resultCode\":100,\"returnMsg\":\"ok\",\"returnObject\":{\"userAccount\":\"a@b.cn\",\"key\":\"k1\"}}");
        json.onResponse("{\"resultCode\":511,\"returnMsg\":\"wrong password\"}");
        assertEquals(Arrays.asList("success", "error 510 no such account", "error -1 ",
                "user a@b.cn k1", "error 511 wrong password"), calls);

        // 201: signed in elsewhere, broadcast for the screens with the server's message
        calls.clear();
        result.onResponse("{\"resultCode\":201,\"returnMsg\":\"signed in elsewhere\"}");
        json.onResponse("{\"resultCode\":201,\"returnMsg\":\"signed in elsewhere\"}");
        assertTrue(calls.isEmpty());
        List<Intent> sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(2, sent.size());
        assertEquals("com.hzdracom.okbalancecar.ACTION_OTHER_LOGIN", sent.get(1).getAction());
        assertEquals("signed in elsewhere", sent.get(1).getStringExtra("other_login_data_parmas"));
    }

    @Test
    public void requestsGoOutEncryptedAsFormOrQueryAndFailuresReachOnHttpError() throws Exception {
        ServerApi.login(null, "rider@mail.example", "secret", result);
        AppHost.await(() -> calls.contains("success"));
        String[] request = server.requests.get(0).split(" ");
        assertEquals("POST", request[0]);
        assertEquals("/login.do", request[1]);
        Map<String, String> form = new HashMap<>();
        for (String pair : request[2].split("&")) {
            form.put(pair.split("=")[0], URLDecoder.decode(pair.split("=")[1], "UTF-8"));
        }
        assertEquals("2bb80d537b1da3e38bd30361aa855686bde0eacd7162fef6a25fe97bf527a25b",
                new JSONObject(decrypt(form.get("data"))).getString("userPassword"));
        assertEquals("rider@mail.example", new JSONObject(decrypt(form.get("base"))).getString("userAccount"));

        ServerApi.getWebSiteInfo(null, result);
        AppHost.await(() -> server.requests.size() == 2);
        assertTrue(server.requests.get(1).startsWith("GET /getWebSiteInfo.do?base="));

        server.status = 500;
        ServerApi.getUserInfo(null, result);
        AppHost.await(() -> calls.contains("http 500"));
    }

    /** The crypto rule shared with the server: AES/ECB/PKCS5 keyed by SHA-256 of the key text, Base64. */
    private static String decrypt(String text) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest("YOUR_SECRET_KEY".getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"));
        return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), "UTF-8");
    }
}

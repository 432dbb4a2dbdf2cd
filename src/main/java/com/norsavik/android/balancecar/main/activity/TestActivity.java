/*
 * Manual screen for trying server calls. onCreate sets an account on ServerApi, logs in with
 * BeanCallback, and wires the send button to TestClickListener. BeanCallback parses the login
 * reply as UserInfo through TestBeanTypeToken, keeps it, passes its key to ServerApi.setDataKey
 * and prints it. TextCallback appends raw text to resultView.
 */
package com.norsavik.android.balancecar.main.activity;

import okhttp3.Response;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.classic.okhttp.base.callback.StringCallback;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.api.JsonCallback;
import com.norsavik.android.balancecar.api.ServerApi;
import com.norsavik.android.balancecar.model.UserInfo;

import java.io.IOException;
import java.lang.reflect.Type;

public class TestActivity extends Activity {
    TextView resultView;
    private Context context;
    private ScrollView scrollView;
    private TextCallback textCallback;
    private BeanCallback beanCallback;
    TestActivity activity;
    private Button sendButton;
    private EditText inputEdit;
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_http_test);
        activity = this;
        context = this;
        resultView = (TextView) findViewById(R.id.content);
        sendButton = (Button) findViewById(R.id.button);
        inputEdit = (EditText) findViewById(R.id.edit_text);
        scrollView = (ScrollView) findViewById(R.id.view);
        textCallback = new TextCallback();
        beanCallback = new BeanCallback();
        ServerApi.setUserAccount("tester@mail.example");
        ServerApi.login(activity, "tester@mail.example", "PASSWORD_PLACEHOLDER", beanCallback);
        sendButton.setOnClickListener(new TestClickListener(this));
    }

    /**
     * Its other overrides just call super. appendText is the one that adds behavior, writing each
     * text as its own line in resultView.
     */
    private final class TextCallback extends StringCallback {

        @Override
        public final String parseResponse(Response response) throws IOException {
            return super.readBody(response);
        }

        @Override
        public final void onError(int code, String message) {
            super.onError(code, message);
        }

        @Override
        public final void onResponse(String result) {
            super.onResponse(result);
        }

        @Override
        public final void appendText(String text) {
            resultView.append(text.toString() + "\n");
        }

        @Override
        public final String readBody(Response response) throws IOException {
            return super.readBody(response);
        }
    }

    final class BeanCallback extends JsonCallback {

        @Override
        public final String parseResponse(Response response) throws IOException {
            return super.readBody(response);
        }

        @Override
        public final void onHttpError(int code) {
            super.onHttpError(code);
        }

        @Override
        public final void onError(int code, String message) {
            super.onError(code, message);
        }

        @Override
        public final void onResponse(String result) {
            super.onResponse(result);
        }

        @Override
        public final String readBody(Response response) throws IOException {
            return super.readBody(response);
        }

        @Override
        public final Type getDataType() {
            // Tells JsonCallback which type to parse the reply into. onSuccess casts to UserInfo,
            // so the token's type has to match.
            return new TestBeanTypeToken(this).getType();
        }

        @Override
        public final void onSuccess(Object response) {
            UserInfo data = (UserInfo) response;
            // Writes the outer activity's field, which this non-static inner class can reach.
            userInfo = data;
            ServerApi.setDataKey(userInfo.getKey());
            resultView.setText(data.toString());
        }
    }


}

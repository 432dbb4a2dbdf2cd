/*
 * Receives the user-info response requested by TestClickListener and appends either the error text
 * or the returned UserInfo's string form to the test screen's result view.
 */
package com.norsavik.android.balancecar.main.activity;

import java.lang.reflect.Type;

import com.norsavik.android.balancecar.api.JsonCallback;
import com.norsavik.android.balancecar.model.UserInfo;

final class TestApiCallback extends JsonCallback {
    final TestClickListener listener;

    TestApiCallback(TestClickListener testclicklistener) {
        listener = testclicklistener;
    }

    @Override
    public final void onError(int i, String s) {
        listener.activity.resultView.append(s);
    }

    @Override
    public final void onSuccess(Object obj) {
        obj = (UserInfo)obj;
        listener.activity.resultView.append(obj.toString());
    }

    @Override
    public final Type getDataType() {
        // The Type comes from a new ConfigTypeToken built around this callback.
        return (new ConfigTypeToken(this)).getType();
    }
}

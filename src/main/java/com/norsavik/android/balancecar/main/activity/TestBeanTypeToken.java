/*
 * Gson TypeToken subclass that captures UserInfo for TestActivity.BeanCallback. The listener
 * reference is only stored.
 */
package com.norsavik.android.balancecar.main.activity;

import com.norsavik.android.balancecar.model.UserInfo;
import com.google.gson.reflect.TypeToken;

final class TestBeanTypeToken extends TypeToken<UserInfo> {

    final TestActivity.BeanCallback listener;

    TestBeanTypeToken(TestActivity.BeanCallback listener) {

        this.listener = listener;
    }
}

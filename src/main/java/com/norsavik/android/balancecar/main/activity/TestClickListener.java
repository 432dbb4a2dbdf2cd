/*
 * Click handler for the test screen: each click requests the user info from ServerApi and hands
 * the reply to a TestApiCallback.
 */
package com.norsavik.android.balancecar.main.activity;

import android.view.View;

import com.norsavik.android.balancecar.api.ServerApi;

final class TestClickListener implements View.OnClickListener {
    final TestActivity activity;

    TestClickListener(TestActivity testactivity) {
        activity = testactivity;
    }

    @Override
    public final void onClick(View view) {
        ServerApi.getUserInfo(activity.activity, new TestApiCallback(this));
    }
}

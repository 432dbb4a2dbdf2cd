/*
 * Screen that hosts the message list: start opens it from any non-null activity, initData places a
 * new MessageCenterFragment in the container, and destroying the screen resets the fragment's
 * static edit flag.
 */
package com.norsavik.android.balancecar.msgcenter;

import android.app.Activity;
import android.content.Intent;

import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.base.TActivity;

public class MessageCenterActivity extends TActivity {

    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, MessageCenterActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public final void initData() {
        super.initData();
        MessageCenterFragment fragment = new MessageCenterFragment();
        showFragment(R.id.msgcenter_container, fragment);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // editMode is static, so without this reset a later list would start with the flag still
        // set.
        MessageCenterFragment.editMode = false;
    }
}

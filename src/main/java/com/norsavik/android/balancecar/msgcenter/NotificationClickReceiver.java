/*
 * Handles the tap broadcast from a message notification, acting only on NTF_MSG_ACTION with the
 * notifier's token. A logged-in user gets the notifier's current message in the web view for type
 * "1" or in the details screen otherwise; without a user the login screen opens and
 * MessageNotifier.loginPending is set.
 */
package com.norsavik.android.balancecar.msgcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norsavik.android.balancecar.SessionState;
import com.norsavik.android.balancecar.login.activity.NewLoginActivity;
import com.norsavik.android.balancecar.main.activity.WebViewActivity;

final class NotificationClickReceiver extends BroadcastReceiver {
    final MessageNotifier helper;

    NotificationClickReceiver(MessageNotifier helper) {
        this.helper = helper;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intent startIntent = null;
        if("NTF_MSG_ACTION".equals(intent.getAction())
                && helper.clickToken.equals(intent.getStringExtra("ntf_token"))) {

            if (SessionState.getUser() != null) {
                if (helper.message.getMsgType().equals("1")) {
                    startIntent = new Intent(context, WebViewActivity.class);
                    // NEW_TASK is needed because the start comes from a receiver context rather
                    // than an activity.
                    startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startIntent.putExtra("params_webview_title", helper.message.getMsgTitle());
                    startIntent.putExtra("params_webview_url", helper.message.getMsgUrl());
                    startIntent.putExtra("msginfo", helper.message);

                } else {
                    startIntent = new Intent(context, MsgDetailsActivity.class);
                    startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startIntent.putExtra("msginfo", helper.message);
                }
            } else {
                startIntent = new Intent(context, NewLoginActivity.class);
                // The login screen gets no message extra; only this static flag records the
                // pending tap.
                MessageNotifier.loginPending = true;
                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(startIntent);

        }
    }
}

/*
 * Push receiver that turns each new push payload into a stored MessageInfo and a system
 * notification. onMessage parses the JSON, inserts the row, raises the static unread count, then
 * fills the MessageNotifier singleton with the message and posts a notification whose tap reaches
 * NotificationClickReceiver. The other callbacks are empty apart from a log line in
 * onNotificationClicked.
 */
package com.norsavik.android.balancecar.msgcenter;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.norsavik.android.balancecar.CarApplication;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.SessionState;
import com.norsavik.android.balancecar.dao.MessageInfoDao;
import com.norsavik.android.balancecar.main.activity.NewPersonalDrawerLeftActivity;
import com.norsavik.android.balancecar.model.MessageInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends PushMessageReceiver {
    /**
     * Static, so an identical payload delivered twice in a row within the process is handled once.
     */
    public static String lastPushContent = "";
    private MessageInfo message;
    private MessageInfoDao messageDao;

    public MyReceiver() {
        super();
    }

    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
    }

    @Override
    public void onMessage(Context context, String message, String customContent) {
        // Looked up here, not when the receiver is made: the host may make manifest receivers
        // before the application's onCreate has opened the database.
        messageDao = CarApplication.getDaoSession().messageInfoDao;
        if (message == null || lastPushContent.equals(message)) {
            return;
        }
        // Recorded before parsing, so a payload that fails to parse is not retried when it arrives
        // again.
        lastPushContent = message;
        try {
            JSONObject jsonObject = new JSONObject(message);
            String content = jsonObject.getString("description");

            String openType = jsonObject.getString("open_type");
            String msgUrl = "";

            // The url key is read only for open_type "1"; other types keep an empty URL.
            if (openType.equals("1")) {
                msgUrl = jsonObject.getString("url");
            }

            String title = jsonObject.getString("title");
            // custom_content holds a JSON string, so it is parsed a second time to read msgId.
            JSONObject obj = new JSONObject(jsonObject.getString("custom_content"));
            Long msgId = obj.getLong("msgId");


            this.message = new MessageInfo();
            this.message.setMsgContent(content);
            this.message.setMsgType(openType);
            this.message.setMsgTitle(title);
            this.message.setMsgUrl(msgUrl);
            this.message.setIsread(false);
            this.message.setIscheck(false);
            this.message.setMsgId(msgId);
            // Stamped with the receive time, which the message list sorts by, newest first.
            this.message.setLastModifyTime(System.currentTimeMillis());
            this.message.setIsDeleted(false);

            // The account is stamped only when a user is logged in; the message list and
            // saveMessages both filter rows by account.
            if (SessionState.getUser() != null) {
                this.message.setUserAccount(
                        SessionState.getUser().getUserAccount());
            }
            messageDao.insert(this.message);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        NewPersonalDrawerLeftActivity.unreadCount++;

        // The notifier is a singleton, so its message field holds the latest push and a tap opens
        // that one.
        MessageNotifier helper = MessageNotifier.getInstance(context);
        helper.message = this.message;
        if (helper.message != null) {
            MessageNotifier.notificationManager = (NotificationManager) helper.context.getSystemService(Context.NOTIFICATION_SERVICE);
            helper.builder.setContentTitle(helper.message.getMsgTitle());
            helper.builder.setContentText(helper.message.getMsgContent());
            Intent intent = new Intent("NTF_MSG_ACTION");
            // Limited to this app's package and carrying the notifier's token, which
            // NotificationClickReceiver checks.
            intent.setPackage(helper.context.getPackageName());
            intent.putExtra("ntf_token", helper.clickToken);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
            // extras for each push.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(helper.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            helper.builder.setContentIntent(pendingIntent);
            helper.builder.build().flags = Notification.FLAG_AUTO_CANCEL;
            // The fixed id R.string.app_name means each new push replaces the previous
            // notification rather than adding one.
            MessageNotifier.notificationManager.notify(R.string.app_name, helper.builder.build());
        }

    }

    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContent) {
        Log.i(TAG, "onNotificationClicked: ");
    }

    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContent) {

    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {

    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {

    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {

    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {

    }
}

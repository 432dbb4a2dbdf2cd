/*
 * Process-wide singleton that holds the notification builder and the message last posted by
 * MyReceiver; the first getInstance call builds it with that call's context and registers a
 * NotificationClickReceiver for the NTF_MSG_ACTION broadcast.
 */
package com.norsavik.android.balancecar.msgcenter;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.model.MessageInfo;

import java.math.BigInteger;
import java.security.SecureRandom;

public final class MessageNotifier {

    /**
     * Set by NotificationClickReceiver when a notification is tapped while nobody is logged in.
     */
    public static boolean loginPending = false;


    public MessageInfo message;
    public static MessageNotifier instance;

    Notification.Builder builder;
    public static NotificationManager notificationManager;

    Context context;

    /**
     * 130 random bits in base 32, drawn anew for each singleton; MyReceiver puts it in the
     * notification's broadcast and NotificationClickReceiver ignores broadcasts without it.
     */
    final String clickToken = new BigInteger(130, new SecureRandom()).toString(32);

    private BroadcastReceiver clickReceiver = new NotificationClickReceiver(this);

    public static MessageNotifier getInstance(Context context) {
        if(instance == null) {
            instance = new MessageNotifier(context);
        }
        return instance;
    }

    private MessageNotifier(Context context) {
        this.context = context;
        builder = new Notification.Builder(context);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setAutoCancel(true);
        IntentFilter clickFilter = new IntentFilter();
        clickFilter.addAction("NTF_MSG_ACTION");
        context.registerReceiver(clickReceiver, clickFilter);
    }



}

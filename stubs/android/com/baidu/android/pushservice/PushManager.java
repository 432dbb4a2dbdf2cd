/*
 * Stand-in for the Baidu push service client (com.baidu.android.pushservice.PushManager), which no
 * registry serves. The real startWork connects the app to the push cloud; here there is no cloud:
 * a push reaches the app only as a local broadcast of PushMessageReceiver.ACTION_MESSAGE, which
 * the manifest's receiver hands to onMessage.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    /**
     * Nothing to start here: pushes arrive as ACTION_MESSAGE broadcasts.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
    }
}

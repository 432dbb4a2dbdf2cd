/*
 * Wraps a Context in an instance and offers static fields that callers assign to share an instance
 * and a TelephonyManager.
 */
package com.classic.core.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 应用全局Context实例
 */
public final class AppContext {
    public static AppContext instance;
    public static TelephonyManager telephonyManager;

    public Context context;

    public AppContext(Context context) {
        this.context = context;
    }
}

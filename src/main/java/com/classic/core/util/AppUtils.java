package com.classic.core.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppUtils {

    /** The app's versionName from its manifest, or "" when the package cannot be read. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

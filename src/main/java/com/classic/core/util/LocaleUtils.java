/*
 * Reads the language of the current resources configuration. getLanguageCode maps Chinese to CN
 * and everything else to EN. ensureEnglishUnlessChinese switches non-Chinese configurations to
 * English in place.
 */
package com.classic.core.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

public final class LocaleUtils {

    public static String getLanguageCode(Context context) {
        String language = context.getResources().getConfiguration().locale.getLanguage();
        // endsWith("zh") matches the language code zh, so fr or de returns EN.
        return language.endsWith("zh") ? "CN" : "EN";
    }

    public static void ensureEnglishUnlessChinese(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        boolean isChinese = language.endsWith("zh");
        if (!isChinese) {
            configuration.locale = Locale.ENGLISH;
            // updateConfiguration changes the resources of this Context, so strings loaded
            // afterward come from the English resources.
            resources.updateConfiguration(configuration, displayMetrics);
        }
    }
}

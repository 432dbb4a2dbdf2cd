/*
 * Wraps one private SharedPreferences file and writes each value with a synchronous commit through
 * a single stored editor.
 */
package com.classic.core.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore {

    private SharedPreferences prefs;

    private SharedPreferences.Editor editor;

    private PrefsStore() {}

    public PrefsStore(Context ctx, String storeName) {
        // One editor is reused for every put.
        prefs = ctx.getSharedPreferences(storeName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public final void putString(String key, String value) {
        editor.putString(key, value).commit();
    }

    public final void putBoolean(String key, boolean b) {
        editor.putBoolean(key, b).commit();
    }

    public final boolean getBoolean(String key) {
        // A missing key reads as true, not false.
        return prefs.getBoolean(key, true);
    }

    public final String getString(String key, String defaultVal) {
        // Returns defaultVal when the key is absent.
        return prefs.getString(key, defaultVal);
    }
}

/*
 * Turns bytes into one line of standard Base64 using Android's Base64 class.
 */
package com.classic.okhttp.util.crypto;

import android.util.Base64;

public final class EncodeUtil {

    /**
     * Standard Base64 without line breaks.
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}

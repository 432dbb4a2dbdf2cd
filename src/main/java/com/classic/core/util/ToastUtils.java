/*
 * Shows the text at once in a short toast on the given Context.
 */
package com.classic.core.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {

    public static void show(Context context, String txt) {
        Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
    }
}

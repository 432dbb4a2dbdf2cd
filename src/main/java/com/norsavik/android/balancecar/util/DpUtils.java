/*
 * Converts a fixed 88 dp to whole pixels with the context's display density; at density 2.0 it
 * returns 176.
 */
package com.norsavik.android.balancecar.util;

import android.content.Context;
import android.util.TypedValue;

public final class DpUtils {
    public static int dpToPx(Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                88f,
                context.getResources().getDisplayMetrics());
    }
}

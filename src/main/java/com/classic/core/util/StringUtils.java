/*
 * Holds a static table of punctuation characters and a blank check that treats null or
 * whitespace-only text as blank.
 */
package com.classic.core.util;

public final class StringUtils {
    private static char[] PUNCTUATION = {'\u300d', '\uff0c', '\u3002', '\uff1f', '\u2026', '\uff1a', '\uff5e', '\u3010', '\uff03',
            '\u3001', '\uff05', '\uff0a', '\uff06', '\uff04', '\uff08', '\u2018', '\u2019', '\u201c', '\u201d',
            '\u300e', '\u3014', '\uff5b', '\u3010', '\uffe5', '\uffe1', '\u2016', '\u3016', '\u300a', '\u300c',
            '\u300b', '\u3017', '\u3011', '\uff5d', '\u3015', '\u300f', '\u201d', '\uff09', '\uff01', '\uff1b',
            '\u2014'};


    public static boolean isBlank(String str) {
        // trim removes characters up to U+0020, so two spaces or a tab count as blank. A
        // full-width space is above that range and is not removed.
        return str == null || str.trim().length() == 0;
    }
}

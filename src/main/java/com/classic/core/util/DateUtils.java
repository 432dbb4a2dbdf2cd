/*
 * Formats timestamps with fixed patterns in the China locale. formatTimestamp shows only the time
 * for moments since local midnight today and the date otherwise. format accepts seconds or
 * milliseconds and chooses between them by digit count.
 */
package com.classic.core.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    public static final SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
    public static final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    private static final Calendar calendar = Calendar.getInstance();

    public static String formatTimestamp(long timestamp) {
        String formatTimeString = "";
        // A zero timestamp gives an empty string.
        if (timestamp != 0) {
            Calendar c = Calendar.getInstance();
            // Clearing hour, minute, second and millisecond of the current time gives the start of
            // today in local time.
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.MILLISECOND, 0);
            // Midnight counts as today, so a value at exactly 00:00:00.000 formats as 00:00.
            if (timestamp >= c.getTimeInMillis()) {
                formatTimeString = timeFormat.format(timestamp);
            } else {
                formatTimeString = dateFormat.format(timestamp);
            }
        }
        return formatTimeString;
    }

    public static String format(SimpleDateFormat fmt, Long timestamp) {
        if (timestamp == null) {
            return "";
        }
        // Zero and negative values return empty, as null does above.
        if (timestamp <= 0) {
            return "";
        }
        Date date = null;
        // A 13-digit value such as 1000000000000 is read as milliseconds. Any other length is read
        // as seconds and multiplied by 1000, so 1000000000 gives the same instant.
        if (String.valueOf(timestamp).length() == 13) {
            date = new Date(timestamp);
        } else {
            date = new Date(timestamp * 1000);
        }

        return fmt.format(date);
    }
}

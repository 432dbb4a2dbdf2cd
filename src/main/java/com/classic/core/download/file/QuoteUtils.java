/*
 * Wraps an integer's decimal text in single quotes, so 5 becomes '5'.
 */
package com.classic.core.download.file;

public final class QuoteUtils {

    /**
     * 将int转换为String，并将其在首尾两侧加上单引号
     */
    public static String quote(int value) {
        return "'" + value + "'";
    }
}

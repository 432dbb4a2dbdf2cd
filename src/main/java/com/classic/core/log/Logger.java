/*
 * Queues log events on one background thread, so callers do not wait for logcat or file I/O, and
 * appends formatted text to files. Because the executor is single-threaded, events run in
 * submission order. It also means the shared date formats are used from that one thread only.
 */
package com.classic.core.log;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 封装Log打印
 */
public final class Logger {

    static String logDir;
    /**
     * Events below DEBUG still go to logcat but are not written to a file.
     */
    static int logLevel = Log.DEBUG;
    static final DateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault());
    static final DateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    private static final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * 打印Log
     *
     * @param tag 日志的TAG
     * @param msg 日志的描述
     */
    public static void log(String tag, String msg) {
        // The timestamp and thread id are captured here on the caller's thread, so they reflect
        // the call rather than the moment the task runs.
        executor.execute(new LogTask(System.currentTimeMillis(), tag, Thread.currentThread().getId(), msg));
    }

    /**
     * Returns false for empty text or an empty path, or when opening or writing fails. FileWriter
     * opens in append mode, so repeated calls add to the end of the same file.
     */
    static boolean writeToFile(String log, String logFile) {
        if (TextUtils.isEmpty(log) || TextUtils.isEmpty(logFile)) {
            return false;
        }

        boolean result = true;
        try {
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(logFile, true));
            try {
                bufferedWriter.write(log);
                bufferedWriter.flush();
            } finally {
                bufferedWriter.close();
            }
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }
}

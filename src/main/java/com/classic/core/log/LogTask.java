/*
 * Carries one log event captured on the caller's thread. When run on the logger's executor, it
 * prints the event to logcat and appends it to a daily file. It reads Logger's shared directory,
 * level and date formats at run time, so changes to them also affect tasks already queued. File
 * output happens only when the event level is at least Logger.logLevel and a directory is set.
 */
package com.classic.core.log;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.Date;

final class LogTask implements Runnable {
    final String tag;
    final long threadId;
    final String message;
    final int level;
    final Throwable throwable;
    final long timestamp;


    /**
     * This is the only constructor, so every task is built at INFO level with no throwable.
     */
    LogTask(long timestamp, String tag, long threadId, String message) {
        this.timestamp = timestamp;
        this.level = Log.INFO;
        this.tag = tag;
        this.threadId = threadId;
        this.message = message;
        this.throwable = null;
    }

    @Override
    public void run() {
        final String dateTime = Logger.timeFormat.format(new Date(timestamp));
        // Logcat receives every event before the level and directory checks run. A null throwable
        // gives an empty stack trace string.
        Log.println(level, tag, threadId + "/" + message + "\n" + Log.getStackTraceString(throwable));

        if (Logger.logLevel <= level) {
            if (!TextUtils.isEmpty(Logger.logDir)) {
                // 日志字符串
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append(dateTime)
                        .append(": ")
                        .append(tag)
                        .append(": ")
                        .append(message).append("\n");
                if (throwable != null) {
                    logBuilder.append(Log.getStackTraceString(throwable)).append("\n");
                }
                final String logMessage = logBuilder.toString();

                // 日志文件路径
                File logDir = new File(Logger.logDir);
                // mkdirs creates the directory and any missing parents on the first write.
                if (!logDir.exists()) {
                    logDir.mkdirs();
                }
                StringBuilder logPathBuilder = new StringBuilder();
                logPathBuilder.append(Logger.logDir).append("/");
                StringBuilder logFileNameBuilder = new StringBuilder();
                // The file name uses the date at run time, not the event timestamp, so a queued
                // event goes into whichever day's yyyyMMdd.log is current when it runs.
                logFileNameBuilder.append(Logger.dayFormat.format(new Date()));
                // With an empty prefix the file name is just the day followed by .log.
                final String prefix = "";
                if (!TextUtils.isEmpty(prefix)) {
                    logFileNameBuilder.append(".").append(prefix);
                }
                logFileNameBuilder.append(".").append("log");
                logPathBuilder.append(logFileNameBuilder.toString());
                String logPath = logPathBuilder.toString();
                Logger.writeToFile(logMessage, logPath);
            }
        }
    }
}

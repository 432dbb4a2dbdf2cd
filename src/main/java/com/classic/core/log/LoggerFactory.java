/*
 * Replaces the provider with a new DefaultLoggerProvider on each create call, then delegates the
 * tag to it.
 */
package com.classic.core.log;

public final class LoggerFactory {
    private static LoggerProvider provider = new DefaultLoggerProvider();

    public static LogConfig create(String tag) {
        provider = new DefaultLoggerProvider();
        return provider.create(tag);
    }
}

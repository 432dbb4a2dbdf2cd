package com.classic.core.log;

/**
 * Gives every tag the default log configuration.
 */
final class DefaultLoggerProvider implements LoggerProvider {

    @Override
    public LogConfig create(String tag) {
        return new LogConfig();
    }
}

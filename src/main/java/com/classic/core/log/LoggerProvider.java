/*
 * Contract for producing a LogConfig for a given tag.
 */
package com.classic.core.log;

public interface LoggerProvider {
    LogConfig create(String tag);
}

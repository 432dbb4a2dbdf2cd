/*
 * Contract for any object that reports an integer position through getPosition.
 */
package com.classic.core.callback;

public interface Positioned {
    int getPosition();
}

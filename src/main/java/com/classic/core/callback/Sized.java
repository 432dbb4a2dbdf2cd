/*
 * Contract for any object that reports an integer size through getSize.
 */
package com.classic.core.callback;

public interface Sized {
    int getSize();
}

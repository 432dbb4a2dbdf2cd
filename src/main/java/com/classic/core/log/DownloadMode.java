/*
 * Integer constants for the download mode. values returns a copy, so changing the returned array
 * leaves the shared one intact.
 */
package com.classic.core.log;

/**
 * 下载模式
 */
public final class DownloadMode {

    public static final int FULL = 1;
    public static final int NONE = 2;

    private static final int[] VALUES = {FULL, NONE};

    public static int[] values() {
        return VALUES.clone();
    }

    protected DownloadMode() {
        // NO-OP
    }
}

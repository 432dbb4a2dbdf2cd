/*
 * Holds logging settings, defaulting to verbose level, enabled, zero max files and full mode.
 */
package com.classic.core.log;

import android.util.Log;

public final class LogConfig {

    private int level = Log.VERBOSE;
    private boolean enabled = true;
    private int maxFiles = 0;
    private int mode = DownloadMode.FULL;
}

/*
 * Hands debug and info messages to Android's Log under the caller's tag, through one shared
 * instance that is created when the class loads.
 */
package com.rentalio.commons.logging;

import android.util.Log;

/**
 * The readers' log.
 */
public class Logger {
    private static final Logger instance = new Logger();

    public static Logger getInstance() {
        return instance;
    }

    public void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public void logInfo(String tag, String message) {
        Log.i(tag, message);
    }
}

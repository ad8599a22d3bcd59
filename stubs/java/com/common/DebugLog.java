// Stands in for the maker's unpublished utility library (its logger).
package com.common;

import android.util.Log;

/**
 * Writes to android.util.Log while {@link #enabled} is true; every other call is dropped.
 */
public class DebugLog {

    private static final String TAG = "DebugLog";

    public static boolean enabled = true;

    public static void log(String message) {
        write(Log.DEBUG, message, null);
    }

    public static void log(Throwable throwable) {
        write(Log.DEBUG, null, throwable);
    }

    public static void logd(String message) {
        write(Log.DEBUG, message, null);
    }

    public static void debug(String message) {
        write(Log.DEBUG, message, null);
    }

    public static void info(String message) {
        write(Log.INFO, message, null);
    }

    public static void logInfo(String message) {
        write(Log.INFO, message, null);
    }

    public static void logWarning(String message) {
        write(Log.WARN, message, null);
    }

    public static void logWarning(Throwable throwable) {
        write(Log.WARN, null, throwable);
    }

    public static void logError(String message) {
        write(Log.ERROR, message, null);
    }

    public static void logError(Throwable throwable) {
        write(Log.ERROR, null, throwable);
    }

    public static void error(String message) {
        write(Log.ERROR, message, null);
    }

    public static void error(Throwable throwable) {
        write(Log.ERROR, null, throwable);
    }

    public static void loge(String message) {
        write(Log.ERROR, message, null);
    }

    public static void loge(Throwable throwable) {
        write(Log.ERROR, null, throwable);
    }

    public static void logException(Throwable throwable) {
        write(Log.ERROR, "Exception", throwable);
    }

    public static void exception(Throwable throwable) {
        write(Log.ERROR, "Exception", throwable);
    }

    public static void logOutOfMemory(Throwable throwable) {
        write(Log.ERROR, "Out of memory", throwable);
    }

    public static void logCrash(Throwable throwable) {
        write(Log.ERROR, "Crash", throwable);
    }

    private static void write(int priority, String message, Throwable throwable) {
        if (!enabled) {
            return;
        }
        String text = message != null ? message : "";
        if (throwable != null) {
            text = text + "\n" + Log.getStackTraceString(throwable);
        }
        Log.println(priority, TAG, text);
    }
}

/*
 * Wraps android.util.Log with one switch: each method writes at its level only while the private
 * debugEnabled flag is true, and does nothing otherwise.
 */
package app.download.util;

import android.util.Log;

public class Logger {
    /**
     * Private so the class is used only through its static methods.
     */
    private Logger() {
    }

    private static boolean debugEnabled;

    public static void logDebug(String tag, String message) {
        if (debugEnabled)
            Log.d(tag, message);
    }

    public static void logError(String tag, String message) {
        if (debugEnabled)
            Log.e(tag, message);
    }

    public static void logInfo(String tag, String message) {
        if (debugEnabled)
            Log.i(tag, message);
    }

    public static void logVerbose(String tag, String message) {
        if (debugEnabled)
            Log.v(tag, message);
    }

    public static void logWarn(String tag, String message) {
        if (debugEnabled)
            Log.w(tag, message);
    }

}

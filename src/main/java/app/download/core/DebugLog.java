/*
 * Static wrappers around Android's Log that forward each message only while the enabled flag is
 * true.
 */
package app.download.core;

import android.util.Log;

public class DebugLog {

    /**
     * Checked by every method; it is private with no setter, so it keeps its false default.
     */
    private static boolean enabled = false;

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private DebugLog() {
    }

    public static void debug(String tag, String msg) {
        if (enabled)
            Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (enabled)
            Log.e(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (enabled)
            Log.i(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        if (enabled)
            Log.v(tag, msg);
    }

    public static void warning(String tag, String msg) {
        if (enabled)
            Log.w(tag, msg);
    }
}

/*
 * Static wrappers over android.util.Log, one per level, that write only while the enabled flag is
 * true; the flag defaults to false.
 */
package app.pay.util;

import android.util.Log;

public class Logger {

    private static boolean enabled;

    public static void info(String tag, String msg) {
        if (enabled)
            Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled)
            Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (enabled)
            Log.e(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        if (enabled)
            Log.v(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (enabled)
            Log.w(tag, msg);
    }

    /**
     * Private, so the class is used only through its static methods.
     */
    private Logger() {

    }
}

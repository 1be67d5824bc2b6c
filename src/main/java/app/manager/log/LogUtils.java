/*
 * Static wrappers around android.util.Log that forward each message at the matching level, debug,
 * error, info, verbose or warn, only while debugEnabled is true.
 */
package app.manager.log;

import android.util.Log;

/**
 * log工具
 *
 */
public class LogUtils {
    /**
     * Private, starts false and is not changed anywhere in this class, so as written every method
     * here logs nothing.
     */
    private static boolean debugEnabled = false;

    /**
     * Private so the class is used only through its static methods.
     */
    private LogUtils() {
    }
    /**
     * Description 输出d(debug)级别日志
     */
    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }
    /**
     * Description 输出e(error)级别日志
     */
    public static void error(String tag, String msg) {
        if (debugEnabled) {
            Log.e(tag, msg);
        }
    }
    /**
     * Description 输出i(info)级别日志
     */
    public static void info(String tag, String msg) {
        if (debugEnabled) {
            Log.i(tag, msg);
        }
    }

    /**
     * Description 输出v(verbose)级别日志
     */
    public static void verbose(String tag, String msg) {
        if (debugEnabled) {
            Log.v(tag, msg);
        }
    }

    /**
     * Description 输出w(warn)级别日志
     */
    public static void warn(String tag, String msg) {
        if (debugEnabled) {
            Log.w(tag, msg);
        }
    }
}

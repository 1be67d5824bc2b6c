/*
 * Thin static front over LogUtils: each level method passes its tag and message unchanged to the
 * LogUtils method of the same level. The private constructor keeps the class from being
 * instantiated.
 */
package app.util2;

import app.manager.log.LogUtils;

/**
 * 调试日志: 各级别交给 app.manager.log.LogUtils, 由它的开关统一控制是否输出.
 */
public class DebugLogger {

    private static final String TAG = "DebugLogger";

    private DebugLogger() {
    }

    public static void debug(String tag, String msg) {
        LogUtils.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        LogUtils.info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        LogUtils.warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        LogUtils.error(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        LogUtils.verbose(tag, msg);
    }

    /** 只有消息、没有 tag 的调用 */
    public static void wtfArgs(String msg) {
        // Logged at error level under this class's own TAG.
        LogUtils.error(TAG, msg);
    }
}

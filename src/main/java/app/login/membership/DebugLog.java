/*
 * Offers static logging entry points for verbose, debug, info, warn and error levels, each with a
 * variant that also takes a Throwable. Every body is empty, so a call only evaluates its arguments
 * and writes nothing.
 */
package app.login.membership;

// Logging is switched off: every method is a no-op.
public class DebugLog {
    /**
     * A compile-time constant false, so any code guarded by if (DebugLog.DEBUG) can never run.
     */
    public static final boolean DEBUG = false;

    public static void logVerbose(String tag, String message) {
    }

    public static void logVerboseWithError(String tag, String message,
                                           Throwable error) {
    }

    public static void logDebug(String tag, String message) {
    }

    public static void logDebugWithError(String tag, String message,
                                         Throwable error) {
    }

    public static void logInfo(String tag, String message) {
    }

    public static void logInfoWithError(String tag, String message,
                                        Throwable error) {
    }

    public static void logWarn(String tag, String message) {
    }

    public static void logWarnWithError(String tag, String message,
                                        Throwable error) {
    }

    public static void logError(String tag, String message) {
    }

    public static void logErrorWithError(String tag, String message,
                                         Throwable error) {
    }

}

/*
 * Runs a callback on the main thread after a delay, through one Handler tied to the main Looper
 * that every call shares.
 */
package app.base.core.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程延时执行回调.
 */
public class DelayUtils {

    public interface DelayCallback {
        void run();
    }

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private DelayUtils() {
    }

    public static void postDelayed(long delayMillis, final DelayCallback callback) {
        // A null callback is dropped without posting anything.
        if (callback == null) {
            return;
        }
        MAIN_HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.run();
            }
        }, delayMillis);
    }
}

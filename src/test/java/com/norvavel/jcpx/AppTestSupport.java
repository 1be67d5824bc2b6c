package com.norvavel.jcpx;

import android.os.Looper;

import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import backend.StubServer;

/**
 * Test support: one stand-in backend for the test JVM, pointed at through the app's setting
 * (system property app.backend), and a wait that runs the main looper while the app's
 * background requests finish.
 */
public final class AppTestSupport {
    private static StubServer server;

    private AppTestSupport() {
    }

    public static synchronized StubServer backend() throws java.io.IOException {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("app.backend", server.address());
        }
        return server;
    }

    /**
     * ARouter initialises once per process and keeps the first test's Application; each test
     * has its own, so routes are pointed at it.
     */
    public static void routeFromThisTestsApplication() throws Exception {
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, org.robolectric.RuntimeEnvironment.getApplication());
    }

    /** Screens left open by earlier tests (one JVM) stay on the default EventBus: give each test a new one. */
    public static void freshEventBus() {
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
    }

    /** Runs the main looper until the condition holds, or fails after 10 s. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}

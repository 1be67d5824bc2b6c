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

    /** What stays in the test JVM between tests: the event bus, the prefs object (an earlier test's app), the cached VIP state. */
    public static void freshProcessState() {
        freshEventBus();
        org.robolectric.util.ReflectionHelpers.setStaticField(app.login.user.UserPrefs.class, "instance", null);
        app.login.settings.LoginAppConfig.loginFlag = false;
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

    /**
     * Waits for the app's okhttputils requests still under way and hands their answers to this test's
     * app: one arriving later would run in the next test's environment, before its app exists.
     */
    public static void finishRequests() throws Exception {
        okhttp3.Dispatcher calls = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        do {
            waitFor("the requests under way", () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
            Shadows.shadowOf(Looper.getMainLooper()).idle(); // an answer may ask again
        } while (calls.runningCallsCount() + calls.queuedCallsCount() > 0);
    }

    /** Logs in as the login code does: the user info it fetched, saved through LoginManager3. */
    public static void login(String uid) throws Exception {
        String url = backend().address() + "/user/info/api/QueryUserInfo?uid=" + uid;
        try (java.io.InputStream in = new java.net.URL(url).openStream(); java.util.Scanner s = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A")) {
            com.jc.libs_login.bean.UserinfoLoginBean bean = new com.google.gson.Gson().fromJson(s.next(), com.jc.libs_login.bean.UserinfoLoginBean.class);
            app.login.membership.LoginManager3.getInstance().saveUserInfo(uid, bean, org.robolectric.RuntimeEnvironment.getApplication());
        }
    }

    /** The row of a list whose text view textId shows that text, or null. */
    public static android.view.View row(android.support.v7.widget.RecyclerView list, int textId, String text) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView t = list.getChildAt(i).findViewById(textId);
            if (t != null && text.contentEquals(t.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The text of the latest toast (the app's own toast view shows it in tv_prompt). */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        android.widget.TextView v = t == null || t.getView() == null ? null : t.getView().findViewById(com.norvavel.jcpx.R.id.tv_prompt);
        return v == null ? org.robolectric.shadows.ShadowToast.getTextOfLatestToast() : v.getText().toString();
    }

    /** The latest dialog still showing that holds a view with this id, or null (a loading dialog shown after it is passed over). */
    public static android.app.Dialog dialog(int viewId) {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.app.Dialog d = shown.get(i);
            if (d.isShowing() && d.findViewById(viewId) != null) {
                return d;
            }
        }
        return null;
    }

    /** The view with this id in the latest showing dialog that holds one, or null. */
    public static <T extends android.view.View> T inDialog(int viewId) {
        android.app.Dialog d = dialog(viewId);
        return d == null ? null : d.findViewById(viewId);
    }

    /** The right button of the latest showing dialog when it reads that text, or null. */
    public static android.view.View button(String text) {
        return button(null, text);
    }

    /** The right button reading that text of the latest showing dialog with that message (any message when null), or null. */
    public static android.view.View button(String message, String text) {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.app.Dialog d = shown.get(i);
            android.widget.TextView b = d.isShowing() ? d.findViewById(com.norvavel.jcpx.R.id.dia_sign_out_ok) : null;
            android.widget.TextView m = d.findViewById(com.norvavel.jcpx.R.id.tv_dialog_sing_out_second_title);
            if (b != null && text.contentEquals(b.getText()) && (message == null || m != null && message.contentEquals(m.getText()))) {
                return b;
            }
        }
        return null;
    }

    /** Like waitFor, letting the main looper's clock run (players and downloads work on delayed posts). */
    public static void runClock(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 150; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}

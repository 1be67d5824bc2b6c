/*
 * Keeps the application Context in a static field, along with a lazily created singleton backed by
 * one private SharedPreferences file. Before the singleton can be made, setContext must have run
 * or a Context must be passed to the first getInstance call. Cookies share the file with other
 * keys and are set apart by a prefix on the host.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存应用 Context, 并提供按键读写的本地存储(包括按 host 保存的 cookie).
 */
public class ContextHolder {

    private static final String PREFS_NAME = "app_common_prefs";
    private static final String COOKIE_PREFIX = "cookie_";

    private static Context appContext;
    private static ContextHolder instance;

    private final SharedPreferences preferences;

    private ContextHolder(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** 初始化: 保存应用级 Context */
    public static void setContext(Context context) {
        if (context != null) {
            // Storing the application context instead of an Activity keeps the static field from
            // holding a screen in memory.
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return appContext;
    }

    public static synchronized ContextHolder getInstance(Context context) {
        if (instance == null) {
            // The argument matters only on the first call; after that, every call returns the same
            // instance and ignores it.
            Context ctx = context != null ? context : appContext;
            if (ctx == null) {
                throw new IllegalStateException("ContextHolder: no Context, call setContext() first");
            }
            setContext(ctx);
            instance = new ContextHolder(appContext);
        }
        return instance;
    }

    public void saveCookie(String host, String cookie) {
        // apply writes in the background; the key is the prefix plus the host, so host "a.com" is
        // stored as cookie_a.com.
        preferences.edit().putString(COOKIE_PREFIX + host, cookie).apply();
    }

    public void removeCookie(String host) {
        preferences.edit().remove(COOKIE_PREFIX + host).apply();
    }

    public String getCookie(String host) {
        // Missing entries read as an empty string, never null.
        return preferences.getString(COOKIE_PREFIX + host, "");
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }
}

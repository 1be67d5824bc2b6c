/*
 * Wraps SharedPreferences in one cached instance per file name, with typed put, get, remove and
 * clear calls. getInstance maps a blank name to a fixed default and builds the instance from an
 * application context the first time a name is asked for. Later calls return the cached one. Each
 * write uses apply unless the WithCommit variant gets true, and each plain getter supplies a fixed
 * default.
 */
package app.download.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.util.SimpleArrayMap;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Suppresses lint's ApplySharedPref warning raised by the commit calls below.
 */
@SuppressLint("ApplySharedPref")
public final class SpUtils {

    /**
     * Instances keyed by preference file name; an entry is added once per name and never removed.
     */
    private static final SimpleArrayMap<String, SpUtils> instances = new SimpleArrayMap<>();
    private SharedPreferences preferences;
    /**
     * Context used when callers pass null.
     */
    private static Context appContext;

    private SpUtils(Context context, final String spName) {
        preferences = context.getApplicationContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    private SpUtils(Context context, final String spName, final int mode) {
        preferences = context.getApplicationContext().getSharedPreferences(spName, mode);
    }

    public static SpUtils getDefault() {
        // Works only if a context was given earlier through init or another getter, or the
        // default-name instance already exists; otherwise getInstance throws.
        return get(null);
    }

    public static SpUtils get(Context context) {
        return getInstance(context, "", Context.MODE_PRIVATE);
    }

    public static SpUtils getWithMode(Context context, final int mode) {
        return getInstance(context, "", mode);
    }

    public static SpUtils getByName(Context context, String spName) {
        return getInstance(context, spName, Context.MODE_PRIVATE);
    }

    public static SpUtils getInstance(Context context, String spName, final int mode) {
        // Null, empty or all-whitespace names map to the default file name.
        if (isBlankName(spName)) {
            spName = "MyDownloadSP";
        }
        SpUtils instance = instances.get(spName);
        // The mode is used only when the instance is first created; later calls for the same name
        // get the cached instance whatever mode they pass.
        if (instance == null) {
            if (context == null && appContext == null) {
                throw new RuntimeException("SharedPreferences工具使用的Context为null，请先调用init()初始化");
            } else {
                if (context != null) {
                    // A given context replaces the stored one with its application context; with a
                    // null context the one stored earlier is used.
                    appContext = context.getApplicationContext();
                }
            }
            instance = new SpUtils(appContext, spName, mode);
            instances.put(spName, instance);
        }
        return instance;
    }

    public static void init(Context context) {
        // Stores the context as passed, while getInstance stores the application context.
        appContext = context;
    }

    private static boolean isBlankName(final String spName) {
        if (spName == null) return true;
        // Returns false at the first non-whitespace character, so an empty string counts as blank.
        for (int i = 0, len = spName.length(); i < len; ++i) {
            if (!Character.isWhitespace(spName.charAt(i))) {
                return false;
            }
        }
        return true;
    }


    public void putFloat(@NonNull final String key, final float value) {
        putFloatWithCommit(key, value, false);
    }

    public void putFloatWithCommit(@NonNull final String key, final float value, final boolean isCommit) {
        // commit writes synchronously and blocks the caller; apply updates memory at once and
        // writes to disk in the background.
        if (isCommit) {
            preferences.edit().putFloat(key, value).commit();
        } else {
            preferences.edit().putFloat(key, value).apply();
        }
    }

    public void putInt(@NonNull final String key, final int value) {
        putIntWithCommit(key, value, false);
    }

    public void putIntWithCommit(@NonNull final String key, final int value, final boolean isCommit) {
        if (isCommit) {
            preferences.edit().putInt(key, value).commit();
        } else {
            preferences.edit().putInt(key, value).apply();
        }
    }

    public void putLong(@NonNull final String key, final long value) {
        putLongWithCommit(key, value, false);
    }

    public void putLongWithCommit(@NonNull final String key, final long value, final boolean isCommit) {
        if (isCommit) {
            preferences.edit().putLong(key, value).commit();
        } else {
            preferences.edit().putLong(key, value).apply();
        }
    }

    public void putString(@NonNull final String key, final String value) {
        putStringWithCommit(key, value, false);
    }

    public void putStringWithCommit(@NonNull final String key, final String value, final boolean isCommit) {
        if (isCommit) {
            preferences.edit().putString(key, value).commit();
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }

    public void putStringSet(@NonNull final String key, final Set<String> value) {
        putStringSetWithCommit(key, value, false);
    }

    public void putStringSetWithCommit(@NonNull final String key, final Set<String> value, final boolean isCommit) {
        if (isCommit) {
            preferences.edit().putStringSet(key, value).commit();
        } else {
            preferences.edit().putStringSet(key, value).apply();
        }
    }

    public void putBoolean(@NonNull final String key, final boolean value) {
        putBooleanWithCommit(key, value, false);
    }

    public void putBooleanWithCommit(@NonNull final String key, final boolean value, final boolean isCommit) {
        if (isCommit) {
            preferences.edit().putBoolean(key, value).commit();
        } else {
            preferences.edit().putBoolean(key, value).apply();
        }
    }

    public void remove(@NonNull final String key) {
        removeWithCommit(key, false);
    }

    public void removeWithCommit(@NonNull final String key, final boolean isCommit) {
        if (isCommit) {
            preferences.edit().remove(key).commit();
        } else {
            preferences.edit().remove(key).apply();
        }
    }

    public void clear() {
        clearWithCommit(false);
    }

    public void clearWithCommit(final boolean isCommit) {
        if (isCommit) {
            preferences.edit().clear().commit();
        } else {
            preferences.edit().clear().apply();
        }
    }

    public boolean contains(@NonNull final String key) {
        return preferences.contains(key);
    }

    public Map<String, ?> getAll() {
        // Returns the platform's map, which callers must not modify.
        return preferences.getAll();
    }

    public boolean getBoolean(@NonNull final String key) {
        // Missing keys read as false.
        return getBooleanWithDefault(key, false);
    }

    public boolean getBooleanWithDefault(@NonNull final String key, final boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * 获取当前日期
     **/
    public String getTodayDate() {
        // Formats the current day in the device's default locale as a four-digit year, month and
        // day joined by dashes.
        SimpleDateFormat simpParser = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return simpParser.format(new Date());
    }


    public float getFloat(@NonNull final String key) {
        // Missing keys read as -1; getInt and getLong use the same default, so a stored -1 looks
        // like no entry.
        return getFloatWithDefault(key, -1f);
    }

    public float getFloatWithDefault(@NonNull final String key, final float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public int getInt(@NonNull final String key) {
        return getIntWithDefault(key, -1);
    }

    public int getIntWithDefault(@NonNull final String key, final int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(@NonNull final String key) {
        return getLongWithDefault(key, -1L);
    }

    public long getLongWithDefault(@NonNull final String key, final long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public String getString(@NonNull final String key) {
        // Missing keys read as the empty string, so a stored empty string looks the same as no
        // entry.
        return getStringWithDefault(key, "");
    }

    public String getStringWithDefault(@NonNull final String key, final String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public Set<String> getStringSet(@NonNull final String key) {
        // Missing keys give an immutable empty set.
        return getStringSetWithDefault(key, Collections.<String>emptySet());
    }

    public Set<String> getStringSetWithDefault(@NonNull final String key, final Set<String> defaultValue) {
        return preferences.getStringSet(key, defaultValue);
    }

    public int getVersionCode(Context context) {
        // Returns 0 when the package lookup fails; the instance's preferences are not touched.
        String packageName = context.getPackageName();
        int versionCode = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }
        return versionCode;
    }
}

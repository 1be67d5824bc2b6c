/*
 * Holds app-wide settings as static fields. Public mutable flags and strings, which any class can
 * change at run time without locking, sit beside fixed constants such as file name prefixes and a
 * retry limit.
 */
package app.config.constants;

import android.os.Environment;

import java.io.File;

public class AppConstants {
    public static int selectedTab = 1;
    public static int lastSelectedIndex = -1;
    public static boolean isAdEnabled = true;
    public static boolean isUpdateEnabled = true;
    public static boolean isLogEnabled = true;
    public static boolean isCacheEnabled = true;

    public static boolean isAutoPlay = true;
    public static boolean isNetworkTip = true;

    public static final String EXPIRED_KEY = "zc_expired";
    public static final String LIVE_FILE_PREFIX = "LuBo_";
    public static final String BROADCAST_FILE_PREFIX = "ZhiBo_";
    /**
     * Built once when the class loads, from the external storage root plus "Download" and a
     * trailing separator, so file names can be appended directly.
     */
    public static final String DOWNLOAD_DIR = (String.valueOf(Environment.getExternalStorageDirectory()) + File.separator) + "Download" + File.separator;
    public static String APP_ROOT_DIR = "APP_JCApp";
    public static String BRAND_PREFIX = "JC";
    public static String AD_SUFFIX = "_AD";
    public static final int DEFAULT_MODE = 1;
    public static final String APP_DIR_NAME = "APP_JCApp";
    public static final int RETRY_LIMIT = 15;
    public static String SERVICE_PHONE = "400-000-0000";
    public static boolean isDebugMode = true;
    public static boolean isFirstLaunch = true;
    public static String FILE_URI_PREFIX = "file:";
}

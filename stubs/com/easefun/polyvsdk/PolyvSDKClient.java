// Stand-in for the Polyv VOD SDK's client singleton: holds the application context and the SDK's download and
// cache folders (under the app's own storage unless set).
package com.easefun.polyvsdk;

import android.content.Context;

import java.io.File;

public class PolyvSDKClient {

    private static final PolyvSDKClient INSTANCE = new PolyvSDKClient();

    private Context context;
    private File downloadDir;
    private File cacheDir;

    private PolyvSDKClient() {
    }

    public static PolyvSDKClient getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application context; the default folders are made under it.
     */
    public void initSetting(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public void setDownloadDir(File downloadDir) {
        this.downloadDir = downloadDir;
    }

    /**
     * The set folder, else "polyvdownload" in the app's external (or internal) files folder; null before
     * initSetting when none was set.
     */
    public File getDownloadDir() {
        if (downloadDir == null && context != null) {
            File base = context.getExternalFilesDir(null);
            downloadDir = new File(base != null ? base : context.getFilesDir(), "polyvdownload");
        }
        return downloadDir;
    }

    /**
     * "polyvcache" in the app's cache folder; null before initSetting.
     */
    public File getCacheDir() {
        if (cacheDir == null && context != null) {
            cacheDir = new File(context.getCacheDir(), "polyvcache");
        }
        return cacheDir;
    }
}

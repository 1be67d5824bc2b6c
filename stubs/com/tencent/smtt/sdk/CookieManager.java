// Stand-in for the Tencent X5 browser core's CookieManager. The stand-in X5 WebView keeps its cookies in the
// platform android.webkit.CookieManager, so this hands on to it.
package com.tencent.smtt.sdk;

public class CookieManager {

    private static final CookieManager INSTANCE = new CookieManager();

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    public void removeAllCookie() {
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
    }
}

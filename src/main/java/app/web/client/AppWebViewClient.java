/*
 * WebView client that routes link clicks. Tel links go to an ACTION_VIEW intent, http and https
 * links load in the same WebView, and other schemes are handed to an external app. It shows a
 * ProgressBar while a page loads and posts a delayed message to an optional Handler. It also
 * remembers the last intercepted URL so goBackFromWeixin can unwind history.
 */
package app.web.client;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import android.net.http.SslError;

import java.util.HashMap;
import java.util.Map;

import app.manager.log.LogUtils;

@SuppressWarnings("deprecation")
public class AppWebViewClient extends WebViewClient {

    private static final String TAG = AppWebViewClient.class.getSimpleName();
    /**
     * Message id posted to the caller's Handler 3000 ms after a page starts loading; the Handler's
     * owner decides what it does with it.
     */
    private static final int PROGRESS_TIMEOUT_MSG = 10010;

    private WebView webView;
    private ProgressBar progressBar;
    private Handler handler;
    private Activity activity;

    public AppWebViewClient(WebView webView) {
        this.webView = webView;
    }

    public AppWebViewClient(WebView webView, Activity activity) {
        this.webView = webView;
        this.activity = activity;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * Last URL passed to shouldOverrideUrlLoading; goBackFromWeixin reads it and resets it.
     */
    private String currentUrl;

    public void goBackFromWeixin() {
        // Goes back at most three history entries, each guarded by canGoBack, then empties
        // currentUrl so a repeat call does nothing until another such URL is intercepted.
        if (currentUrl != null && currentUrl.startsWith("weixin://")) {
            if (webView.canGoBack()) {
                webView.goBack();
            }
            if (webView.canGoBack()) {
                webView.goBack();
            }
            if (webView.canGoBack()) {
                webView.goBack();
            }
            currentUrl = "";
        }
    }

    /**
     * 加载外部app
     */
    private void openExternal(String url) {
        // Uses the Activity from the two-argument constructor. Any exception while parsing or
        // starting the intent is caught and printed, so an unhandled scheme does not crash the
        // page.
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onLoadResource(WebView view, String url) {
        LogUtils.debug(TAG, "onLoadResource");

        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        LogUtils.debug(TAG, "页面加载完成");

        super.onPageFinished(view, url);

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            // The delayed message is posted only when a ProgressBar is set, and onPageFinished
            // does not remove it.
            if (handler != null) {
                handler.sendEmptyMessageDelayed(PROGRESS_TIMEOUT_MSG, 3000);
            }
        }
        LogUtils.debug(TAG, "面加载开始");

        super.onPageStarted(view, url, favicon);
    }

    /**
     * Defers to the default WebViewClient handling, which cancels the load on an SSL error.
     */
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

        super.onReceivedSslError(view, handler, error);
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils.debug("1212", "用户单击超连接" + url);

        currentUrl = url;

        boolean isCanBrower = true;
        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so
            // the flag is added only when falling back to the view's own context.
            if (activity == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            (activity != null ? activity : view.getContext()).startActivity(intent);
            isCanBrower = false;
        }

        if (isCanBrower) {
            // The http prefix already matches https, so the second test never changes the outcome.
            if (url.startsWith("http") || url.startsWith("https")) {
                String releaseVer = Build.VERSION.RELEASE;
                // On release 4.4.3 and 4.4.4 the URL is reached through a small HTML page whose
                // script sets window.location; other releases use loadUrl with a Referer header.
                if ("4.4.3".equals(releaseVer) || "4.4.4".equals(
                        releaseVer)) {
                    view.loadDataWithBaseURL("http://www.app.example",
                            "<script>window.location.href=\"" + url
                                    + "\";</script>", "text/html", "utf-8", null);
                } else {

                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", "http://www.app.example");
                    view.loadUrl(url, extraHeaders);
                }
            } else {
                openExternal(url);
            }
        }

        // Always returns true, so the WebView never loads a URL by itself and every navigation
        // goes through the branches above.
        return true;
    }

}

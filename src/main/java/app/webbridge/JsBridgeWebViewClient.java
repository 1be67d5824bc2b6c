package app.webbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jc.libs_login.R;
import com.jc.libs_login.ui.web.ADFilterTool;

import java.net.URISyntaxException;
import java.util.List;

import app.manager.log.LogUtils;
import android.net.http.SslError;

public class JsBridgeWebViewClient extends WebViewClient {
    private static final String TAG = "--webview" + JsBridgeWebViewClient.class.getSimpleName();
    /**
     * Off by default. Only setJsBridge turns it on, so injectImageClickHandler does nothing until
     * then.
     */
    private boolean imageClickEnabled = false;// 是否支持图片点击
    private ProgressBar progressBar;
    private WebView webView;
    private WebPageListener listener;
    private String jsBridgeName = "WebJSBridge";
    private Context context;
    /**
     * Last URL passed to handleUrl, possibly with the appended parameter. backOutOfWeixin reads it
     * and resets it to empty.
     */
    private String currentUrl;
    private ADFilterTool adFilterTool;

    public JsBridgeWebViewClient(WebView webView, Context context) {
        this.webView = webView;
        this.context = context;
        // The field is still null at this point, so each instance built with a context creates its
        // own filter from the application context.
        if (adFilterTool == null) {//广告过滤
            adFilterTool = new ADFilterTool(context.getApplicationContext());
        }
    }

    public JsBridgeWebViewClient(WebView webView) {
        this.webView = webView;
    }

    /**
     * 注册一个图片点击的js事件
     */

    private void injectImageClickHandler() {
        // Runs only when a WebView is set and image clicks are enabled. Each img already on the
        // page gets an onclick that passes its src to openImage on the bridge object.
        if (webView != null && imageClickEnabled) {
            webView.loadUrl("javascript:(function(){"
                    + "var objs = document.getElementsByTagName(\"img\"); "
                    + "for(var i=0;i<objs.length;i++)  " + "{"
                    + "    objs[i].onclick=function()  " + "    {  "
                    + "        window." + jsBridgeName + ".openImage(this.src);  "
                    + "    }  " + "}"
                    + "})()");
        }
    }

    /**
     * 给js 绑定手机绑定事件
     */
    private void injectPhoneBindHandler(WebView webview) {
        // Builds a script that finds the element with id Accomplish and makes its click call
        // checkPhoneBind on the bridge. onPageFinished runs it on every page.
        StringBuffer js = new StringBuffer();
        js.append("javascript:(function(){");
        js.append("var bindPhoneBotton = document.getElementById(\"Accomplish\"); ");
        js.append(
                " bindPhoneBotton.onclick=function()  " + "    {  " + "        window." + jsBridgeName
                        + ".checkPhoneBind();  " + "    }  ");
        js.append("})()");
        webview.loadUrl(js.toString());
    }

    /**
     * 加载空白的js
     */
    private void loadBlankScript(WebView webview) {
        if (webview == null) {
            return;
        }
        // Runs an empty script. It is called on every resource load and again at page finish.
        webview.loadUrl("javascript:(function(){})()");
    }

    /**
     * 设置是否支持图片点击功能，以及js桥接对象名
     */
    public void setJsBridge(boolean enabled, String JsBridgeName) {
        // The name must match the object the page calls as window.<name>. Scripts read it when
        // they are built, so a change takes effect at the next page finish.
        imageClickEnabled = enabled;
        this.jsBridgeName = JsBridgeName;
    }

    @Override
    public void onLoadResource(WebView webView, String s) {
        LogUtils.info(TAG, "onLoadResource");
        loadBlankScript(this.webView);
        super.onLoadResource(webView, s);
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        // The progress bar is hidden before the scripts run. The injected handlers reach only
        // elements present in the page at this moment, and the listener hears of the finish last.
        loadBlankScript(this.webView);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // 注册图片点击事件JS
        injectImageClickHandler();
        // 绑定手机事件JS
        injectPhoneBindHandler(webView);
        LogUtils.info(TAG, "web页面加载完成：" + s);
        super.onPageFinished(webView, s);
        if (listener != null) {
            listener.onPageFinished(webView, s);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        // Shows the bar if one is set; onPageFinished hides it again.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        LogUtils.info(TAG, "web页面加载开始：" + s);
        super.onPageStarted(webView, s, bitmap);
        if (listener != null) {
            listener.onPageStarted(webView, s, bitmap);
        }

    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (listener != null) {
            listener.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    public void setPageListener(WebPageListener listener) {
        this.listener = listener;
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Every SSL error cancels the load, so a page with a certificate error is not shown.
        super.onReceivedSslError(view, handler, error);
        handler.cancel();
    }

    /**
     * Returns 1 when the URL is handled here, either reloaded with a parameter or handed to
     * another app, and 3 when the WebView should load it itself. Both overrides turn 1 into true
     * and 3 into the default behavior.
     */
    private int handleUrl(WebView view, String url) {
        this.currentUrl = url;
        // The contains check stops the parameter being added twice; the page is loaded again with it.
        if ((currentUrl.contains("training.example/mplay.aspx") || currentUrl.contains("training.example/courseDetail.aspx"))
                && !currentUrl.contains("type_id=684171")) {
            // For example, a URL ending mplay.aspx?id=5 becomes mplay.aspx?id=5&type_id=684171 and
            // is loaded again; if it comes back here, the contains check skips this branch.
            this.currentUrl += "&type_id=684171";
            url += "&type_id=684171";
            view.loadUrl(url);
            return 1;
        }

        LogUtils.info("---webview-url:", url);
        // Matches URLs that start with "tel:", and is checked before the http branch.
        if (url.toLowerCase().startsWith("tel:")) {
            try {
                // Hands the tel: URI to whichever app handles ACTION_VIEW. A failure is only
                // printed, and the WebView still never loads the URL because 1 is returned.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 1;
        }
        //处理http和https开头的url
        if (url.toLowerCase().startsWith("http")) {
            // 下载类文件交给外部应用打开
            if (url.toLowerCase().endsWith(".apk") || url.toLowerCase().endsWith(".exe") || url.toLowerCase().endsWith(".zip") || url.toLowerCase().endsWith(".rar")) {
                // Matching is done on the lowercased URL, so FILE.APK is caught too. These
                // downloads go to another app instead of the WebView.
                openExternalScheme(url);
                return 1;
            } else {
                // Ordinary http and https pages load inside the WebView.
                return 3;
            }
        } else {
            //处理自定义scheme;
            openExternalScheme(url);

            return 1;
        }
    }

    @Override
    @RequiresApi(api = 21)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        LogUtils.info("---webview--调用:", "shouldOverrideUrlLoading(WebView view, WebResourceRequest request)：" + request.getUrl().toString());
        // Both overloads go through handleUrl, so the same URL rules hold on old and new API
        // levels.
        int result = handleUrl(view, request.getUrl().toString());
        switch (result) {
            case 1:
                return true;
            case 2:
                return false;
            default:
                return super.shouldOverrideUrlLoading(view, request);
        }
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils.info("---webview--调用:", "shouldOverrideUrlLoading(WebView view, String url)：" + url);
        int result = handleUrl(view, url);
        switch (result) {
            case 1:
                return true;
            case 2:
                return false;
            default:
                return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private void openExternalScheme(String newurl) {
        try {
            if (newurl.toLowerCase().startsWith("intent://")) {
                try {

                    Intent intent = Intent.parseUri(newurl,
                            Intent.URI_INTENT_SCHEME);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        intent.setSelector(null);
                    }
                    List<ResolveInfo> resolves = context.getPackageManager()
                            .queryIntentActivities(intent, 0);
                    if (resolves.size() > 0) {
                        // Request code -1 means no result is expected back.
                        if (context instanceof Activity) {
                            ((Activity) context).startActivityIfNeeded(intent, -1);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            } else {
                LogUtils.info("---webview-yxx", "处理自定义scheme-->" + newurl);
                try {
                    // Other schemes open with ACTION_VIEW, and NEW_TASK lets a non-Activity
                    // context start them. If no app handles the scheme, the exception is caught
                    // and a centered toast is shown.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(newurl));
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                } catch (Exception e) { // 防止没有安装的情况
                    e.printStackTrace();
                    if (context != null) {
                        Toast toast = Toast.makeText(context,
                                context.getResources().getString(R.string.webview_open_app_error), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @RequiresApi(api = 21)
    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, WebResourceRequest request) {
        // Only logs http(s) requests. Returning the super result lets the WebView fetch every
        // request as usual.
        if (request.getUrl().toString().startsWith("http")) {
            LogUtils.info("---webview-拦截:", request.getUrl().toString());
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (url.startsWith("http")) {
            LogUtils.info("---webview-拦截:", url);
        }

        return super.shouldInterceptRequest(view, url);


    }

    public void backOutOfWeixin() {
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


}

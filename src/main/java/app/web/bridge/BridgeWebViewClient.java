/*
 * Steers page navigation in a WebView. handleUrl sorts each URL into links opened outside through
 * intents, one portal redirect, and ordinary http pages left to the default loader, and both
 * shouldOverrideUrlLoading overloads turn its code into their answer. Page start and finish toggle
 * an optional progress bar and, together with load errors, reach an optional WebPageListener.
 * After each page finishes, images can be bound to a JavaScript bridge named by configureBridge.
 * backFromWeixin checks currentUrl, which handleUrl writes.
 */
package app.web.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jc.libs_login.ui.web.ADFilterTool;
import com.norvavel.jcpx.R;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URISyntaxException;

import app.webbridge.WebPageListener;
import app.util2.DebugLogger;

public class BridgeWebViewClient extends WebViewClient {
    private Context context;
    private WebView webView;
    private String currentUrl;
    private boolean useImageListener;
    private String jsBridgeName = "WebJSBridge";
    private WebPageListener pageListener;
    private ProgressBar progressBar;
    private ADFilterTool adFilter;//广告屏蔽
    private static final String LOG_TAG = "--webview" + BridgeWebViewClient.class.getSimpleName();

    /**
     * Leaves context and adFilter null; launchExternalUrl needs a context for every intent it
     * starts, so use the two-argument constructor wherever links must reach other apps.
     */
    public BridgeWebViewClient(WebView webView) {
        this.webView = webView;
    }

    /**
     * Takes effect only when useImageListener is true; the script calls
     * window.<jsBridgeName>.openImage(src), which is WebJSBridge by default, so an object of that
     * name must be exposed to the page.
     */
    private void injectImageClickScript() {
        // 给页面中所有图片绑定点击事件，交给 JS 桥打开
        String js = "javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window."
                + jsBridgeName + ".openImage(this.src);      }  }})()";

        if (webView != null && isUseImageListener()) {
            webView.loadUrl(js);
        }
    }

    /**
     * Runs an empty JavaScript function in the page after each resource load, page finish and SSL
     * error, and does nothing for a null view.
     */
    private void flushJs(WebView view) {
        if (view == null) return;
        String js = "javascript:(function(){})()";
        view.loadUrl(js);
    }

    private int handleUrl(WebView view, String url) {
        currentUrl = url;
        // An mplay.aspx or courseDetail.aspx portal URL without the parameter gets &type_id=684171
        // appended and is reloaded: .../mplay.aspx?id=5 becomes
        // .../mplay.aspx?id=5&type_id=684171. When the reload comes back through handleUrl, the
        // parameter is present, so this branch is skipped instead of looping.
        if ((currentUrl.contains("training-portal.example/mplay.aspx") || currentUrl.contains("training-portal.example/courseDetail.aspx")) &&
                !currentUrl.contains("type_id=684171")
        ) {
            currentUrl += "&type_id=684171";
            url += "&type_id=684171";
            view.loadUrl(url);
            return 1;
        }

        DebugLogger.info("---webview-url:", url);

        // Matches URLs that start with "tel:".
        if (url.toLowerCase().startsWith("tel:")) {
            launchExternalUrl(url);
            return 1;
        }

        // The http prefix also covers https, and comparing a lowercase copy makes the match
        // case-insensitive.
        if (url.toLowerCase().startsWith("http")) {
            // 这里处理url进行操作
            //如果是下载全部交给系统处理
            if (url.toLowerCase().endsWith(".apk") ||
                    url.toLowerCase().endsWith(".exe") ||
                    url.toLowerCase().endsWith(".zip") ||
                    url.toLowerCase().endsWith(".rar")) {
                launchExternalUrl(url);
                return 1;
            } else {
                return 3;
            }

        } else {
            //非标准协议，由外部应用处理
            launchExternalUrl(url);
            return 1;
        }
    }

    /**
     * 启动外部应用
     *
     * @param newurl scheme
     */
    private void launchExternalUrl(String newurl) {
        try {

//            android版本处理:
//            scheme详解，处理http和https类型之外的跳转请求
//            请使用通用的跳转方式来处理，如下：
            if (newurl.toLowerCase().startsWith("intent://")) {
                try {
                    Intent intent2 = null;
                    intent2 = Intent.parseUri(newurl, Intent.URI_INTENT_SCHEME);
                    // intent2为非法intent时, 将抛出URISyntaxException异常，该异常按照正常流程进行处理即可
                    intent2.addCategory("android.intent.category.BROWSABLE");
                    // Clearing the component and, where supported, the selector, and adding
                    // BROWSABLE, mean the link cannot target a specific component and only
                    // activities that accept browsable intents can receive it.
                    intent2.setComponent(null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        intent2.setSelector(null);
                    }
                    // The intent starts only if some activity resolves it; otherwise nothing
                    // happens and no toast is shown.
                    if (context.getPackageManager().queryIntentActivities(intent2, 0).size() > 0) {
                        if (context instanceof Activity) {
                            ((Activity) context).startActivityIfNeeded(intent2, -1);
                        } else {
                            context.startActivity(intent2);
                        }
                    }

                } catch (URISyntaxException e) {
                    // 非法intent异常处理
                    e.printStackTrace();
                }
            } else {
                DebugLogger.info("---webview-dev", "处理自定义scheme-->" + newurl);
                try {
                    // Other schemes become an ACTION_VIEW intent; FLAG_ACTIVITY_NEW_TASK lets it
                    // start from a context that is not an Activity.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(newurl));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reached when startActivity throws, for instance when no app handles the
                    // scheme; the toast needs a non-null context.
                    if (context != null) {
                        Toast toast = Toast.makeText(context, context.getResources().getString(R.string.webview_open_app_error), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest(final WebView view, WebResourceRequest request) {
        // Only logs requests whose URL ends in html; the superclass still answers every request.
        if (request.getUrl().toString().endsWith("html")) {
            DebugLogger.info("---webview-拦截:", request.getUrl().toString());
        }

        return super.shouldInterceptRequest(view, request);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        DebugLogger.info("---webview--调用:", "shouldOverrideUrlLoading(WebView view, WebResourceRequest request)：" + request.getUrl().toString());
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

    public boolean isUseImageListener() {
        return useImageListener;
    }

    /**
     * Sets the image-click flag and the bridge name together; the change applies from the next
     * onPageFinished, when the script is built.
     */
    public void configureBridge(boolean useGesture, String jsBridgeName) {
        this.useImageListener = useGesture;
        this.jsBridgeName = jsBridgeName;
    }

    public void setUseImageListener(boolean useImageListener) {
        this.useImageListener = useImageListener;
    }

    @Override
    @Nullable
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (url.endsWith("html")) {
            DebugLogger.info("---webview-拦截:", url);
        }

        return super.shouldInterceptRequest(view, url);
    }

    public BridgeWebViewClient(WebView webView, Context context) {
        this.webView = webView;
        this.context = context;

        if (adFilter == null) adFilter = new ADFilterTool(context.getApplicationContext());

    }

    public void setPageListener(WebPageListener listener) {
        this.pageListener = listener;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void backFromWeixin() {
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

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        DebugLogger.info("---webview--调用:", "shouldOverrideUrlLoading(WebView view, String url)：" + url);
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

    @Override
    public void onLoadResource(WebView view, String url) {
        DebugLogger.info(LOG_TAG, "onLoadResource");
        flushJs(view);
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        flushJs(view);
        // Hides the progress bar and injects the image script before the listener hears of the
        // finish.
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        injectImageClickScript();
        DebugLogger.info(LOG_TAG, "web页面加载完成");
        super.onPageFinished(view, url);
        if (pageListener != null) {
            pageListener.onPageFinished(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        DebugLogger.info(LOG_TAG, "web页面加载开始");
        super.onPageStarted(view, url, favicon);
        if (pageListener != null) {
            pageListener.onPageStarted(view, url, favicon);
        }

    }

    @Override
    public void onReceivedError(WebView webview, int errorCode, String description, final String failingUrl) {
        super.onReceivedError(webview, errorCode, description, failingUrl);

        DebugLogger.info(LOG_TAG, "----onReceivedError-url-->" + errorCode + "<--->" + failingUrl + "--错误信息:" + description);
        if (pageListener != null) {
            pageListener.onReceivedError(webview, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

        super.onReceivedSslError(view, handler, error);
        // Cancelling the handler stops the load of any page with a certificate error instead of
        // proceeding.
        handler.cancel();
        flushJs(view);
    }
}

/*
 * Keeps the device's IP location in static fields that all callers share, starting from
 * placeholder values. The fields are filled in one of two ways. fetchIpCity posts to a server
 * endpoint, parses the JSON into an IpAddressBean, copies over each non-empty value and reports
 * the outcome through IpCallback. initIpWebView loads a bundled HTML page into a WebView and
 * exposes JsBridge, so script in that page can push the IP, province and city directly. The static
 * getters and setters read and overwrite the same fields, so whichever writer runs last wins.
 */
package app.login.membership;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.jc.libs_login.bean.IpAddressBean;

import java.util.LinkedHashMap;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import app.http.util.ParamEncoder;
import app.util2.DebugLogger;
import app.download.core.NetworkUtils;

import okhttp3.Call;

//查询Ip归属地


public class IpLocator {
    private String sohuIpUrl = "https://pv.sohu.com/cityjson?ie=utf-8&qq-pf-to=pcqq.group";
    private String neteaseIpUrl = "https://ip.ws.126.net/ipquery";

    private Context context;
    /**
     * Set only by initIpWebView; wv is the view the bridge, settings and clients are attached to.
     */
    private WebView wv;

    /**
     * These are static, so every IpLocator instance and every caller sees one shared location;
     * they keep these defaults until a fetch, the page bridge or a setter replaces them.
     */
    public static String ipAddress = "";
    public static String province = "未知";
    public static String city = "未知";
    public static String district = "未知";
    public static String address = "";

    public static String getIpAddress() {
        return ipAddress;
    }

    /**
     * Returns the shared city field, the same value read by the page bridge and fetchIpCity.
     */
    public static String getCity2() {
        return city;
    }

    public static String getProvince() {
        return province;
    }

    /**
     * The setters store whatever they are given, including empty or null, unlike fetchIpCity,
     * which keeps the old value when the server sends an empty one.
     */
    public static void setIpAddress(String ipV4) {
        ipAddress = ipV4;
    }

    public static void setCity(String ipCity) {
        city = ipCity;
    }

    public static void setProvince(String ipProvince) {
        province = ipProvince;
    }

    /**
     * Sends the request asynchronously; the result arrives later through the StringCallback, and
     * callback may be null because every call to it is guarded.
     */
    public void fetchIpCity(Context context, final IpCallback callback) {
        // With no network the method returns at once and never calls the callback, neither
        // onSuccess nor onFailure.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        // The map is empty, so the form carries only what ParamEncoder.encode builds from no
        // entries.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        PostFormBuilder login = OkHttpUtils.post().url("https://apidata.app.example/v2020/util/api/GetIpCity");
        login.params(ParamEncoder.encode(linkedHashMap)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (callback != null) {
                    // Any transport failure is reported with code 404, whatever actually went
                    // wrong, and the message passed on may be null.
                    callback.onFailure(e.getMessage(), 404);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                IpAddressBean bean = null;
                try {
                    // A parse error is caught and logged, leaving bean null so the branch below
                    // reports 406.
                    bean = gson.fromJson(response, IpAddressBean.class);
                } catch (Exception e) {
                    Log.e("----->>>", e.getMessage() + "--ip归属地初始化获取异常--");
                }
                // bean is also null when Gson is given an empty body, so a blank response fails
                // with code 406 and an empty string as the message.
                if (bean == null) {
                    if (callback != null) {
                        callback.onFailure(response, 406);
                    }
                    return;
                }
                // Only errcode 0 with a non-null data block updates anything; every other case
                // goes to the final else branch.
                if (bean.getErrcode() == 0 && bean.getData() != null) {
                    try {
                        // Each field is replaced only by a non-empty value; for example, prov "A"
                        // with city "" sets province to "A" and keeps the previous city.
                        ipAddress = TextUtils.isEmpty(bean.getData().getIp()) ? ipAddress : bean.getData().getIp();
                        province = TextUtils.isEmpty(bean.getData().getProv()) ? province : bean.getData().getProv();
                        city = TextUtils.isEmpty(bean.getData().getCity()) ? city : bean.getData().getCity();
                        district = TextUtils.isEmpty(bean.getData().getDistrict()) ? district : bean.getData().getDistrict();
                        // address falls back to province, which has just been updated, rather than
                        // to the old address; for example, prov "A" with an empty address sets
                        // address to "A".
                        address = TextUtils.isEmpty(bean.getData().getAddress()) ? province : bean.getData().getAddress();
                        if (callback != null) {
                            callback.onSuccess(response, bean);
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onFailure(e.getMessage(), 406);
                        }
                        Log.e("----->>>", e.getMessage() + "--ip归属地初始化获取异常--");
                    }

                } else if (callback != null) {
                    // Reached for a non-zero errcode or a missing data block; the raw response
                    // body is passed on with code 406.
                    callback.onFailure(response, 406);
                }
            }
        });
    }

    //fetchIpCityQuietly 不需要回调
    public void fetchIpCityQuietly(Context context) {
        // Runs the same request with a null callback, so only the static fields change and
        // failures go unreported.
        fetchIpCity(context, null);
    }

    /**
     * Stores the context and view, registers the bridge, starts loading the bundled page, then
     * configures settings and the two clients on the same view.
     */
    public void initIpWebView(Context context, WebView webView) {
        this.context = context;
        this.wv = webView;
        // Page script reaches the bridge as WebJSBridge, and only its @JavascriptInterface methods
        // are callable from script.
        wv.addJavascriptInterface(new JsBridge(), "WebJSBridge");

        // The page is loaded from the app's assets, so no network is needed to load the page
        // itself.
        wv.loadUrl("file:///android_asset/IPAddressInfoGet.html");
        WebSettings webSetting = this.wv.getSettings();
        CookieManager.getInstance().setAcceptCookie(true);
        // 开启JavascriptInterface交互
        webSetting.setJavaScriptEnabled(true);
        // 是否使用webview推荐的窗口
        webSetting.setUseWideViewPort(true);
        // 是否让webview 加载页面宽度自适应屏幕宽度
        webSetting.setLoadWithOverviewMode(true);
        // 单列布局
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 设置User-Agent
        webSetting.setUserAgentString("User-Agent");
        webSetting.setLightTouchEnabled(true);
        // 使用内置缩放控件
        webSetting.setBuiltInZoomControls(true);
        // 开启DOM存储和数据库存储
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        // 设置缓存模式
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 支持缩放
        webSetting.setSupportZoom(true);
        // 关闭触感反馈
        wv.setHapticFeedbackEnabled(false);
        // 开启插件
        webSetting.setPluginState(WebSettings.PluginState.ON);
        // WebView运行本地文件读取
        webSetting.setAllowFileAccess(true);
        webSetting.setAllowContentAccess(true);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setAllowFileAccessFromFileURLs(false);

        // This client only logs page start, finish and URLs, and does not change what is loaded.
        this.wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                Log.d("MainActivity", "加载结束");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d("MainActivity", "开始加载");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("MainActivity", "Url：" + url);
                // A navigation started by the page is loaded into this same WebView rather than
                // handed to another app.
                view.loadUrl(url);
                return false;
            }
        });
        // Answers JavaScript dialogs without showing any UI: alert is confirmed, confirm is
        // cancelled so the page sees false, and prompt is answered with its default value;
        // returning true marks each dialog as handled.
        this.wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
                result.confirm(defaultValue);
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Log.d("MainActivity", "newProgress：" + newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.d("MainActivity", "标题：" + title);
            }
        });
    }

    /**
     * Exposed to page script by initIpWebView; the private constructor means only IpLocator
     * creates it. WebView calls its methods on a background thread, not the main thread.
     */
    public class JsBridge {
        private JsBridge() {
        }

        @JavascriptInterface
        public void setAppIpAddressInfo(String iPstr,String provinceStr,String cityStr) {
            // Writes the three values exactly as the page sends them, including empty strings, and
            // leaves district and address unchanged.
            ipAddress = iPstr;
            province = provinceStr;
            city = cityStr;
            DebugLogger.info("---address:", ipAddress+"ip地址信息获取成功："+province+city);
        }
        @JavascriptInterface
        public void setAppIpAddressInfoTest() {
            android.util.Log.i("---address:","ip地址信息初始化成功");
        }
    }

    /**
     * onSuccess receives the raw JSON and the parsed bean; onFailure receives a message and code
     * 404 for a transport error or 406 for an unparsable, rejected or failed response.
     */
    public interface IpCallback {
        void onSuccess(String str, IpAddressBean bean);

        void onFailure(String errStr, int errorCode);
    }
}

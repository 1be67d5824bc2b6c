/*
 * Hosts a web page in a WebView and links it to native login, file picking and video playback. The
 * URL, title, title bar style and an optional bind-check URL arrive as intent extras.
 * initView(Bundle) must read them first, then build the views and the JS bridge, then configure
 * and load the WebView, then apply the video settings; later steps use fields that earlier steps
 * set. When a bind-check URL is given, a Handler polls it every 1.5 seconds until the response
 * reports success. It then stores the returned user id, fetches user info and moves to the home
 * screen. File inputs and the bridge's changeLogo go through one permission and camera-or-gallery
 * flow, and the pending ValueCallback fields carry the result back to the page.
 */
package com.jc.libs_login.ui.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jc.libs_login.R;
import com.jc.libs_login.ui.version2.BaseActivity2;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.util2.AppUtils2;
import app.util2.DebugLogger;
import app.download.core.NetworkUtils;
import app.avatar.FileUtils;
import app.login.user.UserPrefs;
import app.login.dialog.DialogCallback;
import app.login.dialog.DialogUtils;
import app.message.MessageHolder;
import app.login.membership.CommonUtils;
import app.login.membership.LoginManager3;
import app.webbridge.JsBridgeWebViewClient;
import app.webbridge.WebPageListener;

import java.io.File;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 通用h5组件包owebview加载页
 */
public class WebViewPublicActivity extends BaseActivity2 implements WebPageListener, app.webbridge.WebJsBridge.WebJsCallback {

    private static final String LOG_TAG = "---WebViewPublicActivity";
    /**
     * Intent extra key for the title bar text; when it is missing or empty, onReceivedTitle shows
     * the page's own title instead.
     */
    public static String WEB_TITLE = "title";
    //普通页面打开url 页面
    public static String WEB_URL = "url_web";

    //顶部栏样式类型，默认为0；为1时不显示浏览器打开按钮
    public static String WEB_TitleBarType = "web_titlebar_type";

    /**
     * Intent extra key for the bind-status URL; a non-empty value makes initWeb start the
     * MSG_CHECK_BIND polling loop.
     */
    public static String WEB_CheckBindURL = "check_yanzheng_url";//检查绑定状态的地址
    /**
     * Suffix added to getFilesDir() to build the WebView app-cache and database directory;
     * clearWebViewCacheAndCookie deletes the same directory.
     */
    public static final String APP_CACAHE_DIRNAME = "/webcache";


    /**
     * Bind-status URL read in initWeb; every MSG_CHECK_BIND sends one GET to it.
     */
    private String checkUrl;
    private TextView titleView;
    private ProgressBar centerProgress;
    public WebView mWebView;
    public app.webbridge.WebJsBridge webJSInterFace;
    private LinearLayout returnPageView;//返回上一页面按钮
    private LinearLayout finishPageView;
    private LinearLayout showBrowserView;
    private LinearLayout topTitleBar;
    private ProgressBar loadProgress;
    private Button refreshButton;
    private String webUrl = "";
    private String pageTitle = "";
    /**
     * Title bar style from the intent, 0 by default; only the value 1 changes anything, by hiding
     * the open-in-browser button.
     */
    private int titleBarType = 0;

    private JsBridgeWebViewClient webClient;
    private FileChromeClient chromeClient;


    //vidio视频播放全屏 相关
    private LinearLayout videoPortParent;
    private FrameLayout videoLandParent;
    /**
     * Last URL that failed to load, recorded by onReceivedError; the retry button reloads the
     * current page rather than this value.
     */
    private String failingUrl = "";
    private boolean autoRotate = true;
    /**
     * Tracks the orientation that changeScreen last requested; onHideCustomView rotates back only
     * when this is false, and the back key sets it true when it forces portrait.
     */
    private boolean isPortrait = true;
    /**
     * Request code shared by the chooser launch and both result handlers; a result with any other
     * code is ignored.
     */
    private static final int REQUEST_FILE_CHOOSER = 1;//上传图片
    private static final int MSG_CHECK_BIND = 10045;//检查绑定状态
    private static final int MSG_LOGIN_SUCCESS = 10056;//登录成功
    /**
     * Pending callback for the page's file input; every path that ends a pick calls onReceiveValue
     * once, with the files or null, and then clears the field, which releases the input.
     */
    private ValueCallback<Uri[]> filePathCallback;// 新版本webview路径
    /**
     * Single-Uri callback used by the chooseFile* methods; it is answered and cleared on the same
     * paths as filePathCallback.
     */
    private ValueCallback<Uri> uploadMsg;// 老版本webview路径
    /**
     * Set by takeCameraIImg before the chooser opens and passed to camera apps as EXTRA_OUTPUT; it
     * becomes the result when the returned intent has no data.
     */
    private Uri cameraImageUri = null;// 相机拍照的输出地址

    /**
     * Built during construction with the no-argument constructor, so it binds to the main thread's
     * Looper and each message runs on the UI thread. It drives the bind-polling loop and the move
     * to the home screen.
     */
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Stops the loop once the activity is gone; onDestroy also removes any messages still
            // queued.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MSG_CHECK_BIND:
                    //请求绑定检查地址，未绑定时稍后重试
                    OkHttpUtils.get().url(checkUrl).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A network error schedules another check 1.5 s later, so polling goes
                            // on until success or until the activity finishes.
                            messageHandler.sendEmptyMessageDelayed(MSG_CHECK_BIND, 1500);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            String userinfo = response;
                            DebugLogger.info("----", "绑定=正在绑定=userinfo=" + userinfo);
                            try {
                                JSONObject jsonObject = new JSONObject(userinfo);
                                String errcodeCompatible = "-1";
                                int errcodeInt = -1;
                                // errcode may be a JSON string or a number. For {"errcode":"0"}
                                // the string branch sets errcodeCompatible to "0"; for
                                // {"errcode":0} the other branch sets errcodeInt to 0. The unused
                                // variable keeps its -1 default.
                                Object errcode = jsonObject.get("errcode");
                                if (errcode instanceof String) {
                                    errcodeCompatible = jsonObject.getString("errcode");
                                } else {
                                    errcodeInt = jsonObject.getInt("errcode");
                                }
                                String errmsg = jsonObject.getString("errmsg");
                                // Success needs a zero errcode in either form and errmsg exactly
                                // "ok". For example, errcode "5" leaves errcodeInt at -1 and
                                // errcodeCompatible at "5", so the first clause is true and
                                // polling retries. errcode 0 with errmsg "ok" makes both clauses
                                // false and goes to the success branch.
                                if ((errcodeInt != 0 && !"0".equals(errcodeCompatible)) || !"ok".equals(errmsg)) {
                                    // 如果返回错误就重新检查
                                    messageHandler.sendEmptyMessageDelayed(MSG_CHECK_BIND, 1500);
                                    DebugLogger.info("---", "绑定---=没有绑定=");
                                } else {
                                    //绑定成功了，
                                    DebugLogger.info("---", "绑定---=成功绑定=");
                                    showDefaultMsg("绑定成功,即将跳转");
                                    // The data field must hold the user id; if it is missing,
                                    // getString throws, and the catch block schedules another
                                    // check.
                                    String userId = jsonObject.getString("data");
                                    UserPrefs.getInstance(getActivity()).setUserUid(userId);
                                    getUserInfo(userId);
                                    // Further polls stop here because no new MSG_CHECK_BIND is
                                    // queued; the short delay lets the saved uid and the info
                                    // request start before navigation.
                                    messageHandler.sendEmptyMessageDelayed(MSG_LOGIN_SUCCESS, 100);


                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A malformed response is treated like an unbound state and
                                // checked again 1.5 s later.
                                messageHandler.sendEmptyMessageDelayed(MSG_CHECK_BIND, 1500);
                            }
                        }
                    });
                    break;
                case MSG_LOGIN_SUCCESS:
                    // Checked again because this message was queued 100 ms earlier, and the
                    // activity may have finished in the meantime.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    // Broadcasts MessageHolder("0") on the default EventBus, then routes to the
                    // home activity with LoginState true before closing this page.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new MessageHolder("0"));
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/jc2/jcAppPath/HomeActivity")
                            .withBoolean("LoginState", true)
                            .withTransition(R.anim.push_right_in, R.anim.push_right_out)
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation();
                    getActivity().finish();
                    break;

            }
        }
    };

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_login_webview;
    }

    @Override
    public void initView(Bundle bundle) {
        // The order matters: initView needs titleBarType and pageTitle from initDefultData,
        // initWeb registers the bridge created in initView, and initVideoPlaySetting uses the
        // loaded webUrl.
        initDefultData();
        initView();
        initWeb();
        initVideoPlaySetting();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
    }

    /**
     * Reads the extras and turns null or empty strings into "", so later isEmpty and contains
     * checks never see null; titleBarType defaults to 0.
     */
    public void initDefultData() {
        //获取传过来的URL
        Intent intent = getIntent();
        webUrl = intent.getStringExtra(WEB_URL);
        pageTitle = intent.getStringExtra(WEB_TITLE);
        titleBarType=intent.getIntExtra(WEB_TitleBarType,0);

        webUrl = TextUtils.isEmpty(webUrl) ? "" : webUrl;
        pageTitle = TextUtils.isEmpty(pageTitle) ? "" : pageTitle;
    }

    private void initView() {
        titleView = (TextView) findViewById(R.id.tv_title_webview);
        // Shows the intent title at once; with an empty title the text stays blank until the
        // page's title arrives.
        titleView.setText(pageTitle);
        centerProgress = (ProgressBar) findViewById(R.id.web_pb_center_load);
        centerProgress.setVisibility(View.VISIBLE);
        topTitleBar = (LinearLayout) findViewById(R.id.lly_top_titlebar);
        mWebView = (WebView) findViewById(R.id.wv_webview);

        //初始化JavaScriptInterface
        webJSInterFace = new WebJsBridge(this, mWebView, this);
        loadProgress = (ProgressBar) findViewById(R.id.wv_pb_load);
        refreshButton = (Button) findViewById(R.id.btn_wv_refresh_again);
        showBrowserView = (LinearLayout) findViewById(R.id.ll_show_browser);
        finishPageView = (LinearLayout) findViewById(R.id.jc_finish_page_img);
        returnPageView = (LinearLayout) findViewById(R.id.jc_return_last_page_img);
        // INVISIBLE hides the browser button but keeps its layout space, so the title bar does not
        // shift.
        if(titleBarType==1){
            //不显示浏览器打开
            showBrowserView.setVisibility(View.INVISIBLE);
        }

        returnPageView.setOnClickListener(view -> {
            //回退
            DebugLogger.info("---web_url:", "back上一页:" + mWebView.getUrl());
            // Closes the page when the current URL is a substring of the start URL. For example, a
            // start URL of X plus "?a=1" and a current URL of X counts as the start page, so the
            // activity finishes instead of stepping back.
            if (!TextUtils.isEmpty(webUrl) && mWebView.getUrl() != null && webUrl.contains(mWebView.getUrl())) {
                finish();
            } else {
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });

        finishPageView.setOnClickListener(view -> {
            //点击退出
            finish();
        });

        showBrowserView.setOnClickListener(view -> {
            //使用系统自带浏览器打开链接
            if (!TextUtils.isEmpty(webUrl)) {
                // Tab characters are removed before parsing; the intent opens the start URL, not
                // the page currently shown.
                Uri uri = Uri.parse(webUrl.replace("\t", ""));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    /**
     * Adds page-callable methods to the shared bridge; initWeb exposes them to JavaScript under
     * bridgeName.
     */
    public class WebJsBridge extends app.webbridge.WebJsBridge {
        public WebJsBridge(FragmentActivity mAct, View mWeb, app.webbridge.WebJsBridge.WebJsCallback listener) {
            super(mAct,mWeb,listener);
        }


        /**
         * JavascriptInterface methods run on a WebView background thread, so the view change is
         * posted to the UI thread. It goes through the inherited callback as function 0, where 0
         * shows the bar and any other value hides it.
         */
        @JavascriptInterface
        public void setTopTitleBarVisibility(int type) {//0:显示顶部栏 其他:隐藏顶部栏
            WebViewPublicActivity.this.runOnUiThread(() -> {
                if(callback!=null){
                    callback.clickAppFunctionCallBack(0,type);
                }
            });
        }

        @JavascriptInterface
        public void changeLogo() {
            Log.i("HHH", "iconURL==changeLogochangeLogochangeLogo");
            // Starts the same permission and chooser flow as a file input. With no ValueCallback
            // pending, onActivityResult returns early and drops the picked image.
            WebViewPublicActivity.this.startTakePhoto();
        }



        /**
         * 由h5传过来的ip地址信息
         */
        @JavascriptInterface
        public void setAppIpAddressInfo(String ip, String provinceStr, String cityStr) {
            // Only logs the province and city; the ip argument is not used.
            DebugLogger.info("---login:", "ip地址信息初始化成功：" + provinceStr + cityStr);
        }

        /**
         * 测试h5调原生的方法
         */
        @JavascriptInterface
        public void setAppIpAddressInfoTest() {
            Log.i("---login:", "ip地址信息初始化成功==不删除，无实际意义方法1");

        }

        /**
         * 测试h5调原生的方法
         */
        @JavascriptInterface
        public void setAppIpAddressInfoTest0() {
            Log.i("---login:", "ip地址信息初始化成功==不删除，无实际意义方法2");
        }

    }

    @Override
    public void onPause() {
        try {
            // Calls WebView.onPause through reflection. Any exception is caught, so super.onPause
            // still runs; backOutOfWeixin sits in the same try block.
            mWebView.getClass().getMethod("onPause").invoke(mWebView, (Object[]) null);
            webClient.backOutOfWeixin();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        //打开video播放
        try {
            // Resumes the WebView after super.onResume so media paused in onPause can play again;
            // failures are only logged.
            mWebView.getClass().getMethod("onResume").invoke(mWebView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWeb() {
        checkUrl = getIntent().getStringExtra(WEB_CheckBindURL);
        // The first bind check runs 1.5 s after creation, and each later one is scheduled by the
        // previous response.
        if (!TextUtils.isEmpty(checkUrl)) {
            //网页绑定页：开始轮询绑定状态
            messageHandler.sendEmptyMessageDelayed(MSG_CHECK_BIND, 1500);
        }
        // getUid comes from the base class; cookies are cleared only when no user id is stored.
        if (TextUtils.isEmpty(getUid())){
            //未登录时清除cookie
            clearCookie();
    	}
        mWebView.addJavascriptInterface(webJSInterFace, app.webbridge.WebJsBridge.bridgeName);
        mWebView.requestFocus();
        /** 清除网页访问历史 */
        mWebView.clearHistory();
        WebSettings webSettings = mWebView.getSettings();

        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
		String ua = webSettings.getUserAgentString();
		// Appends the app marker and version code to the default user agent. For example, version
		// code 42 gives "<default UA>; AndroidJC&Version=42".
		ua += "; AndroidJC" + "&Version=" + AppUtils2.getVersionCode(getActivity());
		webSettings.setUserAgentString(ua);

        webSettings.setRenderPriority(
                WebSettings.RenderPriority.HIGH);// 提高渲染的等级

        // Online, the WebView cache is cleared and Cache-Control decides what is fetched; offline,
        // cached copies are used even when stale.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            mWebView.clearCache(true);
            // 根据cache-control决定是否从网络上取数据.
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            // 没网，则优先使用本地缓存，没有缓存时再从网络加载
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // 开启 Application Caches 功能
        webSettings.setAppCacheEnabled(true);
        //开启本地文件读取
        webSettings.setAllowFileAccess(true);
        //设置WebView是否使用localStorage。
        /*** * 请注意，localStorage 需要 DOM storage API 才能工作. */
        webSettings.setDomStorageEnabled(true);
        //启用数据库
        webSettings.setDatabaseEnabled(true);
        //针对WebView的安全加固，不能给js赋文件权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        String appCachePath =
                getApplicationContext().getFilesDir().getAbsolutePath()
                        + APP_CACAHE_DIRNAME;
        // 1024 * 1024 * 15 = 15,728,640 bytes of app cache.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 15);// 设置缓冲大小，
        webSettings.setAppCachePath(appCachePath);// 设置缓存的路径
        // 设置数据库缓存路径
        webSettings.setDatabasePath(appCachePath);
// 支持缩放
        webSettings.setSupportZoom(true);
// 启用内置缩放装置
        webSettings.setBuiltInZoomControls(true);
        //将图片调整到合适的webview的大小
        webSettings.setUseWideViewPort(true);

        webSettings.setLoadWithOverviewMode(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 兼容模式：允许图片、视频等混合内容，不加载http脚本等主动内容
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

         // The client reports page start, finish and errors back to this activity through
         // WebPageListener and updates the top progress bar during loads.
         webClient = new JsBridgeWebViewClient(mWebView, getActivity());
         webClient.setPageListener(this);
         webClient.setProgressBar(loadProgress);
         mWebView.setWebViewClient(webClient);
        chromeClient = new FileChromeClient();
        mWebView.setWebChromeClient(chromeClient);
        // Loads the intent URL; when none was given, webUrl is "".
        mWebView.loadUrl(webUrl);
        // 使用硬件加速渲染的方式
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Returns true when the package manager knows the package, including uninstalled packages
     * whose data is kept; an empty name returns false without a lookup.
     */
    public boolean checkApkExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

    }

    /**
     * Removes every cookie in the app's WebView cookie store, for all sites.
     */
    public void clearCookie() {
        CookieManager.getInstance().removeAllCookie();
    }

    /**
     * 清除WebView的缓存数据
     */
    public void clearWebViewCacheAndCookie() {
        clearCookie();
        try {
            // 清空数据库
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        File filesDir = new File(getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME);
        // 这种是缓存路径
        File browserCache = new File(getCacheDir().getAbsolutePath() + "/webviewCache");
        if (browserCache.exists()) {
            deleteDir(browserCache);
        }
        // 删除缓存文件夹
        if (filesDir.exists()) {
            deleteDir(filesDir);
        }

    }

    /**
     * Deletes depth-first: the children go before their directory, because File.delete fails on a
     * directory that is not empty. It returns true whenever the path existed, even if a delete
     * call failed.
     */
    public boolean deleteDir(File dir) {
        if (dir.exists()) {
            if (dir.isFile()) {
                // 判断是否是文件
                dir.delete();// 删除文件
            } else if (dir.isDirectory()) {
                // 否则如果它是一个目录
                File[] files = dir.listFiles();// 声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) {// 遍历目录下所有的文件
                    deleteDir(files[i]);// 把每个文件用这个方法进行迭代
                }
            }
            dir.delete();// 删除文件夹
            return true;
        }
        return false;
    }



    @Override
    public void showWebLoading() {
        showLoading();
    }

    @Override
    public void hideWebLoad() {
        hideLoading();
    }

    @Override
    public void closeActivityWindow() {
        getActivity().finish();
    }

    @Override
    public void showWebToast(String toast) {
        showDefaultMsg(toast);
    }

    /**
     * Dispatches bridge requests by number. 0 with an Integer shows the title bar for 0 and hides
     * it otherwise, so 2 gives GONE. 2 with a String fetches that user's info, and 3 opens the app
     * settings screen. 1, other numbers and arguments of the wrong type do nothing.
     */
    @Override
    public void clickAppFunctionCallBack(int fun,Object object) {
        switch (fun) {
            case 0: {
                if(object instanceof  Integer){
                    int type=(int)object;
                    //显示隐藏顶部bar
                    if(topTitleBar!=null){
                        topTitleBar.setVisibility(type==0?View.VISIBLE:View.GONE);
                    }
                }

                break;
            }
            case 1:
                break;
            case 2: {
                if(object instanceof String ){
                    String uid=(String)object;
                    getUserInfo(uid);

                }
                break;
            }
            case 3: {
                //跳转到应用设置界面中
                goToAppSetting();
                break;

            }
            default: {
                break;
            }
        }
    }

    @Override
    public void showWebAlert(String title, String msg, String alert) {
        // DialogUtils 的弹窗没有标题：右按钮为 alert 文字，正文为 msg
        DialogUtils.showConfirm(getActivity(), "", alert, msg, new DialogCallback() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * 获取用户信息
     * @param uid
     */
    private void getUserInfo(String uid) {
        // Only the loading indicator is linked to this request; success and failure are not
        // handled here.
        LoginManager3.getInstance().fetchUserInfo(getActivity(), uid, new LoginManager3.LoginCallback() {
            @Override
            public void showLoading() {
                WebViewPublicActivity.this.showLoading();
            }

            @Override
            public void hideLoading() {

                WebViewPublicActivity.this.hideLoading();
            }

            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFailure(Object o) {

            }
        });
    }

    //video视频播放全屏 相关
    private void initVideoPlaySetting() {
        videoPortParent = (LinearLayout) findViewById(R.id.lly_Video_Port_Parent);
        videoLandParent = (FrameLayout) findViewById(R.id.fl_Video_Land_Parent);

        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        //        cookie
        if (!TextUtils.isEmpty(webUrl)) {
            CookieManager cookieManager = CookieManager.getInstance();
            // Sets a cookie whose string is the literal "android" for the start URL and enables
            // cookie acceptance; this is skipped when no URL was given.
            String CookieStr = new StringBuffer()
                    .append("android")
                    .toString();
            cookieManager.setCookie(webUrl, CookieStr);
            cookieManager.setAcceptCookie(true);
        }
    }

    /**
     * 切换屏幕横竖屏
     */
    private void changeScreen() {
        // Toggles based on the real current orientation, not on isPortrait. For example, from
        // portrait it requests landscape and sets isPortrait to false.
        int ori = getResources().getConfiguration().orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            DebugLogger.info("---webToVmp", "横屏");
            isPortrait = false;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            DebugLogger.info("---webToVmp", "竖屏");
            isPortrait = true;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Hides the status bar in landscape and shows it again in portrait, so fullscreen video
        // fills the screen.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    /**
     * The constructor is private, so only this activity creates it, in initWeb. It hands file
     * choosing to the photo flow and swaps the WebView for the landscape container during
     * fullscreen video.
     */
    public class FileChromeClient extends WebChromeClient {
        private FileChromeClient() {
        }

        /**
         * 打开系統文件夾進行選取或者拍照功能
         */
        public void chooseFileLegacy(ValueCallback<Uri> uploadMsg) {
            WebViewPublicActivity.this.uploadMsg = uploadMsg;
            startTakePhoto();
        }

        /**
         * 打開系統文件夾進行選取或者拍照功能
         */
        public void chooseFileWithType(ValueCallback<Uri> uploadMsg,
                                       String acceptType) {
            WebViewPublicActivity.this.uploadMsg = uploadMsg;
            startTakePhoto();
        }

        /**
         * acceptType and capture are ignored; the flow is the same as chooseFileLegacy.
         */
        public void chooseFileWithCapture(
                ValueCallback<Uri> uploadMsg, String acceptType,
                String capture) {
            WebViewPublicActivity.this.uploadMsg = uploadMsg;
            startTakePhoto();
        }

        /**
         * 关闭 视頻播放 全屏
         */
        @Override
        public void onHideCustomView() {
            DebugLogger.info("---webClient", "onHideCustomView");
            // Rotates back only if fullscreen had switched to landscape; otherwise the screen
            // already has the right orientation.
            if (!isPortrait) {
                changeScreen();
            }

            mWebView.setVisibility(View.VISIBLE);
            videoPortParent.setVisibility(View.VISIBLE);
            videoLandParent.setVisibility(View.GONE);
            // Removing the player view empties the container so the next onShowCustomView can add
            // a new one.
            videoLandParent.removeAllViews();
            super.onHideCustomView();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // newProgress runs from 0 to 100 and goes straight to the top bar.
            loadProgress.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);

            // The page title only fills in when no title came with the intent and the received
            // title is not empty.
            if (titleView != null && !TextUtils.isEmpty(title) && TextUtils.isEmpty(pageTitle)) {
                titleView.setText(title);
            }
        }

        /**
         * 开始视频播放 全屏
         *
         * @param view
         * @param callback
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            DebugLogger.info("---webClient", "onShowCustomView");
            // Rotates before the views are swapped; isPortrait is then forced to false so leaving
            // fullscreen rotates back.
            changeScreen();

            mWebView.setVisibility(View.GONE);
            videoPortParent.setVisibility(View.GONE);
            videoLandParent.setVisibility(View.VISIBLE);
            videoLandParent.addView(view);
            isPortrait = false;
            super.onShowCustomView(view, callback);
        }

        //For Android 5.0+
        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that this code will answer filePathCallback, which
            // the result, cancel and permission paths all do.
            WebViewPublicActivity.this.filePathCallback = filePathCallback;
            startTakePhoto();
            return true;
        }
    }




    //视频播放

    @Override
    public void onPageStarted(View view, String url, Bitmap bitmap) {
        // A new load hides a retry button left from an earlier error and shows the center spinner;
        // the tooltip needs API 26.
        if (refreshButton.getVisibility() != View.GONE) {
            refreshButton.setVisibility(View.GONE);
        }
        if (centerProgress != null) {
            centerProgress.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                centerProgress.setTooltipText("正在加载中...");
            }
        }
    }

    @Override
    public void onPageFinished(View view, String url) {
        // Only the center spinner is hidden here; the retry button is left as onReceivedError set
        // it.
        if (centerProgress != null) {
            centerProgress.setVisibility(View.GONE);
        }
    }


    @Override
    public void onReceivedError(View view, int errorCode, String description, final String failingUrl) {
        //页面加载出错时显示重试按钮
        DebugLogger.info("---WebViewPublicActivity", "----onReceivedError-url-->" + errorCode + "<--->" + failingUrl + "--错误信息:" + description);
        // Shows the retry button and sets a new listener on each error, replacing the previous
        // one. A click reloads the WebView's current page and hides the button again.
        this.failingUrl = failingUrl;
        if (refreshButton.getVisibility() != View.VISIBLE) {
            refreshButton.setVisibility(View.VISIBLE);
        }
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.reload();
                refreshButton.setVisibility(View.GONE);
            }
        });
    }


    @TargetApi(16)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_CHOOSER
                || filePathCallback == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (data == null) {
                results = new Uri[]{cameraImageUri};
            } else {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                // When both are present, the single data URI wins. For example, three ClipData
                // items plus a data string give an array of one element.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
                if (results == null) {
                    results = new Uri[]{cameraImageUri};
                }
            }
        }
        try {
            // Only the first URI is checked; it must resolve to a path of an existing file longer
            // than 1 byte, or the page gets null.
            if (results != null && results.length > 0) {
                String path = FileUtils.getPathFromUri(getApplicationContext(), results[0]);
                if (TextUtils.isEmpty(path)) {
                    showDefaultMsg("文件地址获取失败，请选择其他文件");
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                    return;
                }
                File file = new File(path);
                DebugLogger.info(LOG_TAG, "---上传的文件:" + file.getPath());
                if (!file.exists() || !file.isFile() || file.length() <= 1) {//文件不存在或大小不超过1字节时视为无效
                    DebugLogger.info(LOG_TAG, "---文件不存在:" + file.getPath());
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                    return;
                }


            }
            // On a cancel, results is still null here, so the page gets null and the input is
            // released.
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;

        } catch (Exception e) {
            // Any failure while resolving the path shows the exception message and answers null,
            // so the callback is never left pending.
            showDefaultMsg(e.getMessage());
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }


    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onDestroy() {
        // Drops queued bind polls first, so no callback uses the activity after it is destroyed.
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (mWebView != null) {
            // Loads a blank page and clears history before detaching the WebView from its parent
            // and destroying it; the field is then nulled.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode != REQUEST_FILE_CHOOSER
                || (uploadMsg == null && filePathCallback == null)) {
            return;
        }
        Uri result = null;
        if (intent != null && resultCode == RESULT_OK) {
            result = intent.getData();
        }

        if (filePathCallback != null) {
            onActivityResultAboveL(requestCode, resultCode, intent);
        } else if (uploadMsg != null) {
            if (result != null) {
                // The chosen content URI is turned into a file path and back into a URI through
                // FileUtils.getUriForFile; an empty path answers null and stops.
                String path = FileUtils.getPathFromUri(getApplicationContext(), result);
                if (TextUtils.isEmpty(path)) {
                    showDefaultMsg("文件地址获取失败，请选择其他文件");
                    uploadMsg.onReceiveValue(null);
                    uploadMsg = null;
                    return;
                }
                Uri uri = FileUtils.getUriForFile(getActivity(), new File(path));
                uploadMsg.onReceiveValue(uri);
            } else {
                // Without a data URI, which includes a result other than OK, the camera output URI
                // is passed.
                uploadMsg.onReceiveValue(cameraImageUri);
            }
            uploadMsg = null;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the page when the start URL contains the current URL, the same test
        // as the return button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(webUrl) && mWebView.getUrl() != null && webUrl.contains(mWebView.getUrl())) {
                finish();
                return true;
            }
            // In landscape, the first back press only returns to portrait; history is used on a
            // later press.
            if (getResources().getConfiguration().orientation
                    != Configuration.ORIENTATION_PORTRAIT) {

                isPortrait = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
            return true;
        }
        // Keys other than back return false without calling super, so they are not consumed here.
        return false;
    }

    @SuppressLint("CheckResult")
    private void startTakePhotoPermissions() {
        //单独申请方法
         RxPermissions rxPermissions = getRxPermissions();

         rxPermissions
                .requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permission -> {
                    if (permission.granted) {
                        takeCameraIImg();
                             } else if (permission.shouldShowRequestPermissionRationale) {
                        // Denied permission without ask never again
                             DebugLogger.info("---dialog:", "===一个拒绝===");
                        // Both denial branches act the same: they show the missing permission,
                        // open the app settings and answer any pending callback with null.
                        getActivity().showDefaultMsg("缺少必要权限！" + permission.name);
                        getActivity().goToAppSetting();
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(null);
                            filePathCallback = null;

                        }
                        if (uploadMsg != null) {
                            uploadMsg.onReceiveValue(null);
                            uploadMsg = null;
                        }
                    } else {
                        // Denied permission with ask never again
                         DebugLogger.info("---dialog:", "===至少有一个===");
                        getActivity().showDefaultMsg("缺少必要权限！" + permission.name);
                        getActivity().goToAppSetting();
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(null);
                            filePathCallback = null;

                        }
                        if (uploadMsg != null) {
                            uploadMsg.onReceiveValue(null);
                            uploadMsg = null;
                        }
                    }
                });
    }

    /**
     * With camera and storage already granted, the chooser opens at once. Otherwise a dialog lists
     * only the missing permissions; "下一步" asks for them and "取消" answers the pending callbacks
     * with null.
     */
    public void startTakePhoto() {
        if (getRxPermissions().isGranted(Manifest.permission.CAMERA) &&
                getRxPermissions().isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
             takeCameraIImg();
        } else {
            StringBuffer br = new StringBuffer();
            if (!getRxPermissions().isGranted(Manifest.permission.CAMERA)) {
                br.append(getActivity().getResources().getString(R.string.app_promission_CAMERA));
            }
            if (!getRxPermissions().isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                br.append(getActivity().getResources().getString(R.string.app_promission_WRITE_EXTERNAL_STORAGE));
            }
            showErrorMsg(br.toString(), "取消", "下一步", new DialogCallback() {
                    @Override
                    public void onDismiss() {
                    }

                    @Override
                    public void onConfirm() {
                        //申请拍照所需权限
                        startTakePhotoPermissions();
                    }

                    @Override
                    public void onCancel() {//点击取消按钮，清空callback列队
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(null);
                            filePathCallback = null;
                        }
                        if (uploadMsg != null) {
                            uploadMsg.onReceiveValue(null);
                            uploadMsg = null;
                        }
                    }
                });
        }
    }

    /**
     * Needs mounted external storage. It prepares a target file named "IMG_" plus the current
     * milliseconds plus ".jpg", and its URI becomes cameraImageUri.
     */
    private void takeCameraIImg() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String imgDirPath = CommonUtils.getFolderPath(this, "Photo");
            File fileDir = new File(imgDirPath);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            String filePath = fileDir.getPath() + File.separator
                    + "IMG_" + String.valueOf(System.currentTimeMillis())
                    + ".jpg";
            File file = new File(filePath);
            cameraImageUri = FileUtils.getUriForFile(getActivity(), file);
            DebugLogger.info(LOG_TAG, "---相机img-捕捉->>"+cameraImageUri);


            // Camera.
            final List<Intent> cameraIntents = new ArrayList<>();
            final Intent captureIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            final PackageManager packageManager = getPackageManager();
            final List<ResolveInfo> listCam = packageManager
                    .queryIntentActivities(captureIntent, 0);
            // Each camera app gets its own explicit capture intent with EXTRA_OUTPUT, so the photo
            // lands in cameraImageUri and the result intent may carry no data.
            for (ResolveInfo res : listCam) {
                final String packageName = res.activityInfo.packageName;
                final Intent intent = new Intent(captureIntent);
                intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                intent.setPackage(packageName);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                cameraIntents.add(intent);
            }

            // Filesystem.
            final Intent galleryIntent = new Intent(
                    Intent.ACTION_GET_CONTENT);
            // The gallery intent is the chooser's main option, limited to openable image content.
            galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
            galleryIntent.setType("image/*");

            // Chooser of filesystem options.
            final Intent chooserIntent = Intent.createChooser(
                    galleryIntent, "Image Chooser");
            DebugLogger.info(LOG_TAG, "---相机img--》--捕捉->>"+cameraImageUri);


            // Add the camera options.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents
                    .toArray(new Parcelable[]{}));
            // Camera intents become extra chooser entries next to the gallery; the result comes
            // back in onActivityResult under REQUEST_FILE_CHOOSER.
            startActivityForResult(chooserIntent, REQUEST_FILE_CHOOSER);
        } else {
            // Without mounted storage no file can be prepared, so a toast is shown and both
            // pending callbacks get null.
            Toast.makeText(this, "无法保存上传的头像，请检查SD卡是否挂载",
                    Toast.LENGTH_SHORT).show();
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
            if (uploadMsg != null) {
                uploadMsg.onReceiveValue(null);
                uploadMsg = null;
            }
        }
    }

 }

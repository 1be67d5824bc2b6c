/*
 * Hosts a full-page smtt WebView that loads the answer page from LoginManager.buildH5Url and wires
 * a WebJsBridge so the page can ask the app for dialogs, loading indicators and toasts. A
 * BridgeWebViewClient reports page start, finish and error back to this fragment, which toggles
 * the loading indicator and a tap-to-retry layout. The inner ChromeClient moves fullscreen video
 * into a landscape container and flips the screen orientation. It also sends each file-chooser
 * entry point into one flow: permission check, then a chooser offering camera capture or gallery
 * pick, then onActivityResult, which returns the Uri through the stored pending callback. The two
 * callback fields uploadMessage and filePathCallback are the state that flow shares, and the paths
 * that answer a callback also clear its field.
 */
package com.norvavel.jcpx.ui.question.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvavel.jcpx.R;
import com.norvavel.jcpx.base.BaseLazyJCFragment;
import com.libs.baselibs.utils.TitleBarHelper;
import com.tbruyelle.rxpermissions2.Permission;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import login.LoginManager;
import app.message.MessageHolder;
import app.webbridge.WebPageListener;
import app.config.constants.AppConstants;
import app.profile.AvatarUploader;
import app.web.bridge.BridgeWebViewClient;
import app.web.bridge.WebJsBridge;
import ui.dialog.DialogFragmentCallback;
import app.util2.AppUtils2;
import app.util2.DebugLogger;
import app.download.core.NetworkUtils;
import app.avatar.FileUtils;
import app.manager.log.LogUtils;
import com.gyf.barlibrary.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * X5内核支持视屏的webView
 */
public class QuestionH5Fragment extends BaseLazyJCFragment implements WebPageListener {

    /**
     * Log tag for every LogUtils.debug call in this class.
     */
    private static final String TAG = QuestionH5Fragment.class.getSimpleName();

    public static String KEY_TITLE = "title";
    public static String KEY_URL = "url_web";

    /**
     * Placeholder address that initParams overwrites with LoginManager.buildH5Url's result;
     * setupWebView loads it and initWebSettings sets a cookie for it.
     */
    private String answerUrl = "https://m.demo-school.example/answer/";
    private String title = "";
    /**
     * Written by onReceivedError with the URL whose load failed.
     */
    private String failingUrl = "";//加载失败的网址
    /**
     * Set false when a fullscreen video is shown and flipped by toggleOrientation;
     * onHideCustomView rotates back only while it is false.
     */
    private boolean portrait = true;//当前网页方向是否是竖屏
    /**
     * Request code shared by openCamera's startActivityForResult and onActivityResult; any other
     * code is passed to AvatarUploader instead.
     */
    private final static int REQUEST_FILE_CHOOSER = 1;//文件上传需要返回的requestCode

    //根布局/网络为空数据的布局
    private LinearLayout portraitParent;//竖屏视频容器
    /**
     * Receives the fullscreen player view in onShowCustomView and is emptied again in
     * onHideCustomView.
     */
    private FrameLayout landscapeParent;//全屏播放容器
    private LinearLayout topBar;//头部标题布局
    private TextView titleText;//页面标题
    //加载空数据
    private LinearLayout emptyRootLayout;
    private TextView emptyContentText;

    /**
     * Nulled in onDestroy after destroy(), which is why the event handler checks it for null
     * before reloading.
     */
    public WebView webView;                     // web视图
    /**
     * Registered on the WebView under WebJsBridge.bridgeName and released at the end of onDestroy.
     */
    private WebJsBridge jsBridge;               // web与app交互的桥梁
    private BridgeWebViewClient webViewClient;
    private ChromeClient chromeClient;

    //相机拍照上传
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending answer for the page's file input: uploadMessage holds a single-Uri callback from the
     * openFileChooser variants, this field holds the Uri-array callback from onShowFileChooser,
     * and onActivityResult answers this one first when both are set.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private WebChromeClient.FileChooserParams fileChooserParams;
    /**
     * Content Uri of the photo file prepared in openCamera; used as the result whenever the
     * returning intent carries no data, as a capture writing to EXTRA_OUTPUT does.
     */
    private Uri cameraImageUri;
    /**
     * Appended to getFilesDir() for the app cache and database paths, and the same folder is
     * deleted by clearWebCache.
     */
    public static final String WEB_CACHE_DIR = "/webcache";

    /**
     * Replaces the placeholder answerUrl, so it must run before setupWebView calls loadUrl.
     */
    @Override
    public void initParams() {
        //加载网址参数处理
        answerUrl = LoginManager.buildH5Url(getActivity(), "https://m.demo-school.example/answer/");
    }

    @Override
    public void initListener() {

    }

    /**
     * Looks up the views, shows the retry layout at once if NetworkUtils reports no connection,
     * then runs setupWebView before initWebSettings; initWebSettings also finds the video
     * containers, so ChromeClient's fullscreen callbacks depend on both having run.
     */
    @Override
    public void bindViews(View view) {
        //标题栏
        topBar = view.findViewById(R.id.lly_web_top_bar);
        topBar.setVisibility(View.GONE);
        titleText = view.findViewById(R.id.tv_title_webview);
        //显示内容
        webView = view.findViewById(R.id.wv_webview);
        titleText.setText(title);
        //加载异常的布局和处理
        emptyRootLayout = view.findViewById(R.id.lly_empty_root_bg);
        emptyContentText = view.findViewById(R.id.tv_data_empty_content);
        emptyContentText.setText("加载异常，请检查网络，点击空白处重试");
        //无网络时显示加载异常布局
        emptyRootLayout.setVisibility(!NetworkUtils.isConnected(getActivity()) ? View.VISIBLE : View.GONE);
        // The reload triggers onPageStarted, which hides this layout again; a second failure makes
        // onReceivedError show it.
        emptyRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                webView.reload();
            }
        });
        //设置webView
        setupWebView();
        //常用设置信息
        initWebSettings( view);
    }

    //常用设置信息,
    private void initWebSettings( View view) {
        // The ChromeClient fullscreen callbacks use these two containers, so this lookup must
        // happen before any video goes fullscreen.
        portraitParent = view.findViewById(R.id.lly_Video_Port_Parent);
        landscapeParent = view.findViewById(R.id.fl_Video_Land_Parent);
        //禁止file URL跨域访问
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Looked up by reflection so the call happens only if the settings class exposes a
                // public method of this name taking a boolean; getMethod throws otherwise and the
                // catch just prints the trace.
                Method m = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (m != null) {
                    m.invoke(webView.getSettings(), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // DOM storage is enabled here and again in setupWebView; this block runs after the URL was
        // already passed to loadUrl.
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);
        //Android版本减5.0以上WebView默认不允许加载Http与Https混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 2: 兼容模式，允许图片、视频等混合内容，不加载http脚本等主动内容
            webView.getSettings().setMixedContentMode(2);
        }
        // Autoplay without a tap is allowed only from API 17 on, where the setter exists.
        if (Build.VERSION.SDK_INT >= 17) {
            // 设置视频是否自动播放
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        // Adds a cookie whose text is the literal android for answerUrl and turns cookie
        // acceptance on; this runs after setupWebView's optional clearCookies, so that wipe does
        // not remove it.
        CookieManager cookieManager = CookieManager.getInstance();
        StringBuffer sbCookie = new StringBuffer();
        sbCookie.append("android");
        cookieManager.setCookie(TextUtils.isEmpty(answerUrl) ? "" : answerUrl, sbCookie.toString());
        cookieManager.setAcceptCookie(true);
    }

    /**
     * 设置 Web
     */
    private void setupWebView() {

        // The bridge calls back into this fragment for page-driven UI: alerts go to
        // showCustomDialog, loading to show/hideLoading and toasts to showDefaultMsg.
        jsBridge = new WebJsBridge(getActivity(), webView
                , new WebJsBridge.WebJsCallback() {

            // The alert uses an empty label for the first button and btnTxt for the second; both
            // confirm and cancel only dismiss, so the page gets nothing back.
            @Override
            public void showWebAlert(String title,  String content, String btnTxt) {// 加自定义对话框
                // 显示web对话框，一般为成功失败提示
                showCustomDialog(title, content
                        , "", btnTxt, new DialogFragmentCallback() {
                            @Override
                            public void onFragmentConfirm(DialogFragment fragment, Object tag) {
                                fragment.dismiss();
                            }

                            @Override
                            public void onFragmentCancel(DialogFragment fragment, Object tag) {
                                fragment.dismiss();
                            }
                        });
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
            public void showWebToast(String msg) {
                showDefaultMsg(msg);//默认显示方式
            }

            @Override
            public void clickAppFunctionCallBack(int clickType,  Object obj) {

            }

            @Override
            public void closeActivityWindow() {
            }

        });

        // With an empty user id all cookies are removed before the first load; initWebSettings
        // then adds its own cookie afterwards.
        if (TextUtils.isEmpty(getUid())) {
            clearCookies();
        }
        // 给 webView 添加 bridge 交互功能
        webView.addJavascriptInterface(jsBridge, WebJsBridge.bridgeName);
        // 设置 获取焦点
        webView.requestFocus();
        // 清除历史信息
        webView.clearHistory();

        // 对 WebSettings 设置
        WebSettings webSettings = webView.getSettings();
        //禁用 WebView 缩放控件显示
        webSettings.setDisplayZoomControls(false);
        // 客户端支持与 js 交互，注意的【使用了addJavascriptInterface接口的适配版本 被越权访问的风险】
        webSettings.setJavaScriptEnabled(true);
        // 设置客户端的 webView 的 UA
        webSettings.setUserAgentString(webSettings.getUserAgentString()
                + "; AndroidJC&Version=" + AppUtils2.getVersionCode(getActivity()));
        // 设置客户端渲染优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Online, the cache is cleared and mode -1 always fetches fresh content; offline, mode 1
        // serves cached pages and goes to the network only when nothing is cached, so a page
        // visited before can still open without connection.
        if (NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
            // -1 (LOAD_DEFAULT): 从网络获取最新的内容
            webView.clearCache(true);//清除网页缓存
            webSettings.setCacheMode(-1);
        } else {
            // 1 (LOAD_CACHE_ELSE_NETWORK): 优先加载缓存，没有缓存时才从网络加载数据
            webSettings.setCacheMode(1);
        }
        //支持App内部缓存
        webSettings.setAppCacheEnabled(true);// 缓存相关
        //设置可以访问文件
        webSettings.setAllowFileAccess(true);
        //设置webView存储
        webSettings.setDomStorageEnabled(true);
        //设置数据库缓存
        webSettings.setDatabaseEnabled(true);
        // Both file-URL cross-access switches exist only from API 16, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            //禁止file URL中的JS访问其他文件
            webSettings.setAllowFileAccessFromFileURLs(false);
            //设置WebBiew是否允许加载跨域资源
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        //设置自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置WebView 缓存目录
        String appCachePath = getActivity().getApplicationContext()
                .getFilesDir().getAbsolutePath() + WEB_CACHE_DIR;
        // 设置 缓存
        //Sets the maximum size for the Application Cache content. The passed size will be rounded to the nearest value that is a multiple of 1024.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 15);
        // App cache and web database share one folder, filesDir plus /webcache; the cap 1024 *
        // 1024 * 15 is 15,728,640 bytes, which is already a multiple of 1024.
        webSettings.setAppCachePath(appCachePath);
        webSettings.setDatabasePath(appCachePath);
        //扩大比例的缩放
        webSettings.setSupportZoom(true);
        //设置内置的缩放控件,设为false时,不会有缩放的控制按钮
        webSettings.setBuiltInZoomControls(true);
        //自适应屏幕
        webSettings.setUseWideViewPort(true);
        // With setUseWideViewPort this fits a wide page into the screen width on first display.
        webSettings.setLoadWithOverviewMode(true);
        //解决 Android5.0 上加载 https 的问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 2: 兼容模式，允许图片、视频等混合内容，不加载http脚本等主动内容
            webSettings.setMixedContentMode(2);
        }

        // Passing this as the page listener routes onPageStarted, onPageFinished and
        // onReceivedError back into this fragment.
        webViewClient = new BridgeWebViewClient(webView, getActivity());
        webViewClient.setPageListener(this);
        webViewClient.configureBridge(false, WebJsBridge.bridgeName);
        webView.setWebViewClient(webViewClient);
        // 设置WebChromeClient，处理全屏视频和文件选择
        chromeClient = new ChromeClient();
        // Must be set so fullscreen video and file inputs reach ChromeClient; without it neither
        // the landscape container nor the picker flow is used.
        webView.setWebChromeClient(chromeClient);

        // Loading starts here, before bindViews calls initWebSettings and before hardware
        // acceleration is set.
        webView.loadUrl(answerUrl);
        // 开启硬件加速
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

    } //end setupWebView

    /**
     * Bridges the WebView's fullscreen video and file-input requests into the fragment; each
     * chooser callback stores the WebView's answer callback in the fragment and starts
     * checkCameraPermissionAndOpen.
     */
    public class ChromeClient extends WebChromeClient {

        /**
         * Private, so only this fragment creates it, in setupWebView.
         */
        private ChromeClient() {
        }

        /*
         * API<11时.WebView调用3个参数的openFileChooser方法
         * 3.0<=API< 4.1时.WebView调用4个参数的openFileChooser方法
         * 4.1<=API<5.0时.WebView调用5个参数的openFileChooser方法
         * API>=5.0时.WebView调用Uri[]类型FileChooserParams参数的onShowFileChooser方法
         */
        // API<4.1调用5.0以下通用的
        public void openFileChooserBasic(ValueCallback<Uri> uploadMsg) {
            uploadMessage = uploadMsg;
            checkCameraPermissionAndOpen();
        }

        // API<=3.0调用
        public void openFileChooserWithType(ValueCallback<Uri> uploadMsg, final String acceptType) {
            uploadMessage = uploadMsg;
            checkCameraPermissionAndOpen();
        }

        // 4.1<=API<5.0 调用
        public void openFileChooserWithCapture(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            uploadMessage = uploadMsg;
            checkCameraPermissionAndOpen();
        }

        //----------腾讯浏览器文件选择器------------
        @Override
        public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // The one single-Uri variant marked as an override; it stores the callback in
            // uploadMessage like the others.
            uploadMessage = uploadMsg;
            checkCameraPermissionAndOpen();
        }

        public void openFileChooserTbsWithType(com.tencent.smtt.sdk.ValueCallback<Uri> uploadMsg, final String acceptType) {
            uploadMessage = uploadMsg;
            checkCameraPermissionAndOpen();
        }

        public void openFileChooserTbsBasic(com.tencent.smtt.sdk.ValueCallback<Uri> uploadMsg) {
            uploadMessage = uploadMsg;
            checkCameraPermissionAndOpen();
        }

        // API>=5.0时.WebView调用该方法
        @Override
        public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true tells the WebView the app will answer filePathCallback itself; the
            // permission, chooser and result steps then pass it Uris or null and clear the field.
            QuestionH5Fragment.this.filePathCallback = filePathCallback;
            QuestionH5Fragment.this.fileChooserParams = fileChooserParams;
            checkCameraPermissionAndOpen();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Logs each progress step; no progress bar is updated here.
            LogUtils.debug(TAG, "onProgressChanged-->" + newProgress);
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            // Rotates first, then hides the WebView and portrait container and puts the player
            // view into the landscape container; portrait is forced false after toggleOrientation
            // either way, so onHideCustomView will call toggleOrientation again.
            LogUtils.debug(TAG, "onShowCustomView");
            toggleOrientation();
            webView.setVisibility(View.GONE);
            portraitParent.setVisibility(View.GONE);
            landscapeParent.setVisibility(View.VISIBLE);
            landscapeParent.addView(view);
            portrait = false;
            super.onShowCustomView(view, customViewCallback);
        }

        /*
         * 退出全屏视频时恢复竖屏布局
         */
        @Override
        public void onHideCustomView() {
            // Undoes onShowCustomView: rotate back if still landscape, restore the WebView and
            // portrait container, hide the landscape one.
            LogUtils.debug(TAG, "onHideCustomView");
            if (!portrait) {
                toggleOrientation();
            }
            webView.setVisibility(View.VISIBLE);
            portraitParent.setVisibility(View.VISIBLE);
            landscapeParent.setVisibility(View.GONE);
            // Dropping the player view leaves the container empty for the next fullscreen request,
            // so views don't pile up.
            landscapeParent.removeAllViews();
            super.onHideCustomView();
        }
    }

    /**
     * 横竖屏互相切换，并记录当前是否为竖屏
     */
    private void toggleOrientation() {
        // Decides from the current configuration, not from the portrait field: in portrait it
        // requests landscape and sets portrait false, otherwise it requests portrait and sets it
        // true.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            LogUtils.debug("---webToVmp", "横屏");
            portrait = false;
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            LogUtils.debug("---webToVmp", "竖屏");
            portrait = true;
        }
    }

    /**
     * Answers the pending file-input callback for the chooser request code and passes every other
     * request code to AvatarUploader.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_FILE_CHOOSER) {
            // A result with no pending callback is ignored.
            if (null == uploadMessage && null == filePathCallback) return;
            // Null when the user cancelled or no intent came back; the single-Uri branch then
            // falls back to cameraImageUri.
            Uri result = (intent == null || resultCode != Activity.RESULT_OK) ? null : intent.getData();
            // The Uri-array callback wins when both are set; handleFileChooserResult does its own
            // Uri handling.
            if (filePathCallback != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                //有返回值时改用返回的文件
                if (result != null) {
                    // A gallery pick replaces cameraImageUri with a provider Uri for the resolved
                    // file path, so the check below always looks at one Uri.
                    String filePath = FileUtils.getPathFromUri(getActivity().getApplicationContext(), result);
                    File file = new File(filePath);
                    cameraImageUri = FileUtils.getUriForFile(getActivity(), ".provider", file);
                }
                // The file behind the Uri must exist, be a regular file and be longer than one
                // byte; a 0 or 1 byte file counts as a failed read and the page gets null.
                String filePath = FileUtils.getPathFromUri(getActivity().getApplicationContext(), cameraImageUri);
                File file = new File(filePath);
                //校验文件是否读取成功
                if (!file.exists() || !file.isFile() || file.length() <= 1) {
                    LogUtils.debug(TAG, "---文件不存在:" + file.getPath());
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                    return;
                }
                //传递正确的地址
                uploadMessage.onReceiveValue(cameraImageUri);
                uploadMessage = null;
            }
        } else {
            //图片选择或者相机照片
            AvatarUploader.getInstance(getActivity()).onActivityResult(requestCode, resultCode, intent);
            // Any other request code clears both pending callbacks after AvatarUploader has
            // handled it.
            uploadMessage = null;
            filePathCallback = null;
        }
    }

    /**
     * 原横竖屏切换方法 监听当前屏幕是横屏或者竖屏，并修改UI布局
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape sets FLAG_FULLSCREEN and portrait sets FLAG_FORCE_NOT_FULLSCREEN; any other
        // orientation value leaves the window flags unchanged.
        super.onConfigurationChanged(newConfig);
        Configuration configuration = newConfig;
        switch (configuration.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: {   //当前设备切换成横屏
                // Each branch clears the opposite flag before adding its own so the two never stay
                // set together.
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            }
            case Configuration.ORIENTATION_PORTRAIT: {   //当前设备切换成竖屏
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            }
        }
    }

    @Override
    public void lazyLoadData() {

    }

    /**
     * Sticky, so the last posted sticky MessageHolder is also delivered when the subscriber
     * registers; a message text of 1 or 2 reloads the page and any other text is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventBusRefreshUserInfo(MessageHolder message) {
        if (message != null && ("1".equals(message.getMessage()) ||
                "2".equals(message.getMessage()))) {
            if (webView != null) {
                webView.reload();
            }
        }
    }

    @Override
    public boolean useEventBus() {
        // Returning true opts this fragment into EventBus so onEventBusRefreshUserInfo can receive
        // events.
        return true;
    }

    @Override
    public boolean useLoading() {
        // The loading indicator is used only while AppConstants.isFirstLaunch is true.
        return AppConstants.isFirstLaunch;
    }

    @Override
    public void configTitleBar(TitleBarHelper.Builder builder) {

    }

    @Override
    public void initData() {
    }

    @Override
    public void initLazyView(View view) {

    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        // Reapplies the status bar colour and dark font every time the fragment becomes visible,
        // since another screen may have changed them.
        if (visibility) {
            //设置状态栏
            ImmersionBar.with(getActivity())
                    .statusBarColor(R.color.app_bg_color1)
                    .statusBarDarkFont(true)
                    .init();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_jc_x5webview;
    }

    /**
     * 请求相机和存储权限
     */
    @SuppressLint("CheckResult")
    private void requestCameraAndStoragePermission() {
        //2.发起权限请求
        getRxPermissions().requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permission -> {
                    //3.根据请求结果做处理
                    handlePermissionResult(permission);
                });
    }

    /**
     * requestEachCombined emits one Permission for both: granted only if all were granted,
     * shouldShowRequestPermissionRationale if a denied one may still be asked again; both denial
     * branches show a message and the settings dialog and answer the pending callbacks with null
     * so the file input is released.
     */
    private void handlePermissionResult(Permission permission) throws Exception {
        if (permission.granted) {
            openCamera();
        } else if (permission.shouldShowRequestPermissionRationale) {
            //拒绝但未勾选不再询问
            DebugLogger.info("---dialog:", "===一个拒绝===");
            showDefaultMsg("缺少必要权限！" + permission.name);
            showDefaultSettingsDialog();
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
        } else {
            DebugLogger.info("---dialog:", "===至少有一个===");
            showDefaultMsg("缺少必要权限！" + permission.name);
            showDefaultSettingsDialog();//权限设置对话信息
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_FILE_CHOOSER) {
            if (filePathCallback == null) return;
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                if (intent == null || (intent.getData() == null && intent.getClipData() == null)) {
                    //返回空结果,直接用cameraImageUri
                    results = new Uri[]{cameraImageUri};
                } else {
                    //返回来的是具体地址
                    String dataString = intent.getDataString();//文件地址
                    ClipData clipData = intent.getClipData();
                    if (clipData != null) {
                        // Example: three gallery items in ClipData and no data string give a
                        // three-element array, but only the first is path-checked below.
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }
            }
            try {
                //多项对象
                if (results != null && results.length > 0) {
                    // The first Uri must resolve to a path; an empty path shows a message and
                    // answers null instead of passing an unreadable Uri to the page.
                    String filePath = FileUtils.getPathFromUri(getActivity().getApplicationContext(), results[0]);
                    if (TextUtils.isEmpty(filePath)) {
                        showDefaultMsg("文件地址获取失败，请选择其他文件");
                        filePathCallback.onReceiveValue(null);
                        filePathCallback = null;
                        return;
                    }
                    File file = new File(filePath);
                    LogUtils.debug(TAG, "---上传的文件:" + file.getPath());
                    //校验文件是否读取成功
                    if (!file.exists() || !file.isFile() || file.length() <= 1) {
                        LogUtils.debug(TAG, "---文件不存在:" + file.getPath());
                        filePathCallback.onReceiveValue(null);
                        filePathCallback = null;
                        return;
                    }
                }
                // On cancel results is still null here, so the page is told nothing was chosen;
                // either way the field is cleared so a later pick starts fresh.
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
            } catch (Exception e) {
                // Any exception during path checks still answers the callback with null so the
                // WebView is not left waiting.
                showDefaultMsg(e.getMessage());
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }
    }

    //打开手机相册或者相机
    private void openCamera() {
        // Needs mounted external storage to create the Photo folder and a target file named IMG_
        // plus the current time in milliseconds plus .jpg.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File f = new File(FileUtils.getFolderPath(getActivity()
                    , "Photo"));
            if (!f.exists()) {
                f.mkdirs();
            }
            String path = f.getPath() + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
            File imageFile = new File(path);
            cameraImageUri = FileUtils.getUriForFile(getActivity()
                    , ".provider", imageFile);
            LogUtils.debug(TAG, "---相机img-捕捉->>" + cameraImageUri);
            String action = MediaStore.ACTION_IMAGE_CAPTURE;
            Intent capture = new Intent(action);
            List<Intent> cameraIntents = new ArrayList<Intent>();
            final PackageManager packageManager = getActivity().getPackageManager();
            final List<ResolveInfo> listCam = packageManager.queryIntentActivities(capture, 0);

            for (ResolveInfo res : listCam) {
                final String packageName = res.activityInfo.packageName;
                final Intent intent = new Intent(capture);
                intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                intent.setPackage(packageName);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                cameraIntents.add(intent);
            }

            // The gallery side asks only for openable image content, so camera or picked image
            // both come back under REQUEST_FILE_CHOOSER.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            Intent chooserIntent;
            chooserIntent = Intent.createChooser(intent, "Image Chooser");
            LogUtils.debug(TAG, "---相机img--》--捕捉->>" + cameraImageUri);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
            startActivityForResult(chooserIntent, REQUEST_FILE_CHOOSER);
        } else {
            // Without mounted storage no photo file can be made, so both pending callbacks are
            // answered with null.
            Toast.makeText(getActivity(), "无法保存上传的头像，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
        }
    }

    /**
     * 清除cookies
     */
    public void clearCookies() {
        // The sync manager instance is created before using CookieManager; removeAllCookie removes
        // every cookie, including login state the page relied on.
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    /**
     * 清除缓存与cookies
     */
    public void clearWebCache() {
        // Removes cookies, the two WebView database files and both the /webcache and /webviewCache
        // folders; a failed database delete is only printed.
        clearCookies();//清空cookies数据
        try {
            //清除数据库
            getActivity().deleteDatabase("webview.db");
            getActivity().deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //清除缓存
        File dir = new File(getActivity().getFilesDir().getAbsolutePath() + WEB_CACHE_DIR);
        File cdir = new File(getActivity().getCacheDir().getAbsolutePath() + "/webviewCache");//缓存目录
        if (cdir.exists()) {
            deleteFileRecursive(cdir);//删除目录
        }
        if (dir.exists()) {
            deleteFileRecursive(dir);
        }
    }

    /**
     * 递归删除文件或者文件中的文件
     */
    public boolean deleteFileRecursive(File fileOrDirectory) {
        // Deletes depth first: children of a directory are removed before the directory itself;
        // returns true whenever the starting path existed, whether or not each delete succeeded,
        // and false only when it did not exist.
        if (fileOrDirectory.exists()) {
            if (fileOrDirectory.isFile()) {
                fileOrDirectory.delete();
            } else if (fileOrDirectory.isDirectory()) {
                for (File childFile : fileOrDirectory.listFiles()) {
                    deleteFileRecursive(childFile);
                }
            }
            fileOrDirectory.delete();
            return true;
        }
        return false;
    }

    /**
     * 判断是否有CAMERA和WRITE_EXTERNAL_STORAGE权限
     * 有则打开相机，没有则弹出对话框说明缺少的权限
     */
    public void checkCameraPermissionAndOpen() {
        // Opens the camera chooser at once if CAMERA and WRITE_EXTERNAL_STORAGE are both granted;
        // otherwise lists each missing permission's text in one dialog.
        DebugLogger.info("---webview:", "启动相机");
        if (!getRxPermissions().isGranted(Manifest.permission.CAMERA)
                ||//相机权限
                !getRxPermissions().isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ) {
            StringBuffer sb = new StringBuffer();
//        只要有一个权限没有获取到就可以显示再次提示
            if (!getRxPermissions().isGranted(Manifest.permission.CAMERA)) {
                sb.append(getActivity().getResources().getString(R.string.app_promission_CAMERA));
            }
//            存储权限,权限列表添加存储
            if (!getRxPermissions().isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                sb.append(getActivity().getResources().getString(R.string.app_promission_WRITE_EXTERNAL_STORAGE));
            }
//            弹出对话框显示禁用权限理由
            showPermissionsDialog(getActivity().getResources().getString(R.string.app_promission_title2)
                    , sb.toString()
                    , getResources().getString(R.string.app_promission_btn2)
                    , getResources().getString(R.string.app_promission_btn1)
                    , new DialogFragmentCallback() {
                        // This button gives up on the pick, answering any pending callback with
                        // null so the page's input does not wait forever.
                        @Override
                        public void onFragmentConfirm(DialogFragment fragment, Object tag) {
//                          取消返回关闭弹出框
                            fragment.dismiss();
                            //复位
                            if (filePathCallback != null) {
                                filePathCallback.onReceiveValue(null);
                                filePathCallback = null;
                            }
                            if (uploadMessage != null) {
                                uploadMessage.onReceiveValue(null);
                                uploadMessage = null;
                            }
                        }

                        @Override
                        public void onFragmentCancel(DialogFragment fragment, Object tag) {
//                          重新请求权限
                            fragment.dismiss();
                            // The other button asks for both permissions again;
                            // handlePermissionResult then opens the camera or answers null.
                            requestCameraAndStoragePermission();
                        }
                    });
        } else {
            openCamera();
        }
    }

    @Override
    public void onDestroy() {
        // Blanks the page and clears history, detaches the WebView from its parent and destroys it
        // before super.onDestroy; the bridge is released only afterwards.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        // 注意销毁JsBridge
        if (jsBridge != null) {
            jsBridge.release();
        }
    }

    @Override
    public void onPageFinished(View view, String url) {
        // Hides the loading indicator at the end of every page load, including reloads from the
        // retry layout or EventBus.
        hideLoading();
        LogUtils.debug(TAG, "----onPageFinished-url-->--完成:" + url);
    }

    @Override
    public void onPageStarted(View view, String url, Bitmap icon) {
        LogUtils.debug(TAG, "----web-url-->" + url);
        showLoading();
        // Hiding the retry layout at each start lets a successful reload clear a previous error
        // screen.
        emptyRootLayout.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(View view, int errorCode, String description, String url) {
        hideLoading();
        LogUtils.debug(TAG, "----onReceivedError-url-->" + errorCode + "<--->" + url + "--错误信息:" + description);
        // The failed address is kept and the retry layout shown; its tap reloads the current page.
        failingUrl = url;
        emptyRootLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 恢复页面
     */
    @Override
    public void onResume() {
        super.onResume();
        //通过反射调用 webView 的 onResume
        try {
            // Looks up the WebView's public no-argument onResume by reflection and invokes it; any
            // exception is only printed.
            webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

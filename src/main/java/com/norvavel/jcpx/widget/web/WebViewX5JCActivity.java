/*
 * Hosts an X5 WebView that shows the URL and title passed in the launch intent, with a JavaScript
 * bridge, page-state feedback, file upload through camera or gallery, and fullscreen video. Setup
 * runs through the base-class hooks: initDefultData reads the extras, initView finds views and
 * sets the title, initListener wires the buttons, and initData configures and loads the page, so
 * each needs the fields the one before it filled. Upload requests from the page are stored in
 * mUploadMessage or mUploadCallbackAboveL and stay pending until onActivityResult, a permission
 * refusal or a storage failure answers them once and clears them. isPressChangePortrait is shared
 * by changeScreen, the chrome client's fullscreen callbacks and onKeyDown so the screen is not
 * rotated twice when leaving fullscreen video.
 */
package com.norvavel.jcpx.widget.web;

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
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.norvavel.jcpx.base.BaseJCActivity;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import ui.dialog.DialogFragmentCallback;
import app.util2.AppUtils2;
import app.manager.log.LogUtils;
import app.download.core.NetworkUtils;
import app.avatar.FileUtils;
import app.login.membership.LoginManager3;
import app.webbridge.WebPageListener;
import app.util2.DebugLogger;
import app.profile.AvatarUploader;
import app.util.policy.AppPolicyManager;
import app.web.bridge.BridgeWebViewClient;
import app.web.bridge.WebJsBridge;

/**
 * Implements WebPageListener because initWeb registers this activity with BridgeWebViewClient,
 * which reports page start, finish and load errors back through onPageStarted, onPageFinished and
 * onReceivedError.
 */
public class WebViewX5JCActivity extends BaseJCActivity implements WebPageListener {

    /**
     * Appended to the app files directory; the resulting path serves as both the app-cache and
     * database path in initWeb and is deleted again in clearWebViewCacheAndCookie.
     */
    public static final String APP_CACAHE_DIRNAME = "/webcache";
    // 全屏全屏有关代码
    private FrameLayout mVideoLandParent;
    /**
     * Hidden while a fullscreen video is showing and shown again when it is dismissed.
     */
    private LinearLayout mVideoPortParent;

    private static final String TAG = "---X5WebActivity";
    private LinearLayout llyEmptyRootBg, lly_web_top_bar;
    private TextView tvDataEmptyContent;
    private LinearLayout x5finishAct;
    //图片上传 开始============
    private final static int FILECHOOSER_RESULTCODE = 1;
    /**
     * Pending single-file upload callback set by the chrome client's chooser methods; whichever
     * path finishes the upload calls onReceiveValue and then nulls it, so the page gets exactly
     * one answer.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending multi-file upload callback from onShowFileChooser; onActivityResult checks it before
     * mUploadMessage.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Output target for the camera set in takeCameraIImg; it is also used as the result when the
     * chooser returns no intent or no data, since a camera writing to EXTRA_OUTPUT may return
     * nothing else.
     */
    private Uri imageUri;
    //图片上传==============结束
    private WebJsBridge webJavaScriptInterface;
    /**
     * Created in initWeb and kept as a field so the image-click bridge setting applies to this
     * same client.
     */
    private BridgeWebViewClient mWebViewClient;
    /**
     * Never null after initDefultData; the back handlers close the screen when this launch URL
     * contains the WebView's current URL.
     */
    private String url_web = "";
    private String defultTitle = "";
    /**
     * Records the URL of the last failed load, set in onReceivedError.
     */
    private String errorUrl = "";
    //h5图片点击监听
    private boolean isOpenListenerImg = false;
    //是否播放全屏切换回到竖屏
    private boolean isPressChangePortrait = true;

    /*
     * 网页地址
     * */
    public static String WEB_URL = "url_web";
    /*
     * 网页标题
     * */
    public static String WEB_TITLE = "title";

    /*
     * 图片点击监听
     * */
    public static String WEB_IMG_OPEN_LISTENER = "web_img_onclik";

    /**
     * Set in initView and nulled in onDestroy after it has been destroyed.
     */
    public WebView mWebView;

    /**
     * 切换横竖屏
     */
    private void changeScreen() {
        // Switches to the other orientation based on the current configuration and records the
        // direction in isPressChangePortrait; for example, starting in portrait it requests
        // landscape and sets the flag false, so onHideCustomView later calls it again to return to
        // portrait.
        int conf = this.getResources().getConfiguration().orientation;
        if (conf == Configuration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            DebugLogger.debug("---webToVmp", "横屏");
            isPressChangePortrait = false;
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            DebugLogger.debug("---webToVmp", "竖屏");
            isPressChangePortrait = true;
        }
    }

    /**
     * Triggered by bridge call type 2 with a uid string; only the loading-indicator callbacks are
     * forwarded to this activity.
     */
    private void getUserInfo(String uid) {
        LoginManager3.getInstance().fetchUserInfo(getActivity(), uid, new LoginManager3.LoginCallback() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFailure(Object data) {

            }

            @Override
            public void hideLoading() {
                WebViewX5JCActivity.this.hideLoading();
            }

            @Override
            public void showLoading() {
                WebViewX5JCActivity.this.showLoading();
            }
        });
    }

    /**
     * 视频支持--设置
     */
    private void initVideoPlaySetting() {
        // Looked up here rather than in initView; the chrome client's fullscreen callbacks use
        // these views, so this must run before any video goes fullscreen.
        mVideoPortParent = (LinearLayout) findViewById(R.id.lly_Video_Port_Parent);
        mVideoLandParent = (FrameLayout) findViewById(R.id.fl_Video_Land_Parent);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 2: 兼容模式，允许图片、视频等混合内容，不加载http脚本等主动内容
            mWebView.getSettings().setMixedContentMode(2);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets page video start without a user tap.
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        //同步cookei
        CookieManager cookieManager = CookieManager.getInstance();
        // Sets the cookie string "android" for the launch URL; url_web is already non-null here,
        // so the check only maps an empty URL to an empty string.
        cookieManager.setCookie(TextUtils.isEmpty(url_web) ? "" : url_web,
                new StringBuffer().append("android")
                        .toString());
        cookieManager.setAcceptCookie(true);
    }

    /**
     * Builds the JS bridge, configures settings, attaches the page and chrome clients and only
     * then loads url_web, so the first load already uses every setting and can reach the bridge.
     */
    private void initWeb() {
        webJavaScriptInterface = new WebJsBridge(this, mWebView,
                new WebJsBridge.WebJsCallback() {
                    @Override
                    public void clickAppFunctionCallBack(int funcType, Object data) {
                        // Bridge action dispatch: type 0 with an Integer shows the top bar for 0
                        // and hides it for any other value, type 2 with a String fetches that
                        // user's info, type 3 opens the app settings; data of any other type is
                        // ignored.
                        if (funcType == 0) {
                            //0显示 其他隐藏
                            if (data instanceof Integer) {
                                if (lly_web_top_bar != null) {
                                    lly_web_top_bar.setVisibility((int) data == 0 ? View.VISIBLE : View.GONE);
                                }
                            }
                        } else if (funcType == 1) {


                        } else if (funcType == 2) {
                            if (data instanceof String) {
                                getUserInfo((String) data);
                            }
                        } else if (funcType == 3) {
                            goToAppSetting();
                        }
                    }

                    /**
                     * 显示提示弹框
                     *
                     * @param okbtn
                     */
                    @Override
                    public void showWebAlert(String title, String content, String okbtn) {
                        // Shown with an empty cancel label; both buttons only dismiss the dialog.
                        showErrorMsg(title,
                                content,
                                "",
                                okbtn, new DialogFragmentCallback() {
                                    @Override
                                    public void onFragmentConfirm(DialogFragment mDialog, Object obj) {
                                        mDialog.dismiss();
                                    }

                                    @Override
                                    public void onFragmentCancel(DialogFragment mDialog, Object obj) {
                                        mDialog.dismiss();
                                    }
                                });
                    }

                    /**
                     *显示Toast
                     */
                    @Override
                    public void showWebToast(String str) {
                        showDefaultMsg(str);
                    }
                    /**
                     * h5页面加载完成回调
                     */
                    @Override
                    public void hideWebLoad() {
                        hideLoading();
                    }

                    @Override
                    public void showWebLoading() {
                        showLoading();
                    }

                    @Override
                    public void closeActivityWindow() {
                        // Lets the page close this screen through the bridge.
                        getActivity().finishActivity();
                    }
                });
        // With no uid, all stored cookies are removed so the page loads without cookies from an
        // earlier session.
        if (TextUtils.isEmpty(getUid())) {
            clearCookie();
        }
        // Registered before loadUrl so scripts on the first page can already reach the bridge
        // under WebJsBridge.bridgeName.
        mWebView.addJavascriptInterface(webJavaScriptInterface, WebJsBridge.bridgeName);
        mWebView.requestFocus();
        mWebView.clearHistory();
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true); // 支持js
        // Appends the app version code to the user agent; with version code 42 the agent ends in
        // "; AndroidJC&Version=42", letting the page tell it runs inside this app.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "; AndroidJC&Version=" + AppUtils2.getVersionCode(getActivity()));
        DebugLogger.debug("---web:", "浏览器信息：" + webSettings.getUserAgentString());
        //设置渲染的优先级,但不能保证实现
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Online: cached content is wiped and the default cache mode is used, so pages come fresh;
        // offline: cached copies are preferred over the network.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            mWebView.clearCache(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);  //无网络时优先使用缓存
        }
        // 开启DOM storage API 功能
        webSettings.setAppCacheEnabled(true);  //尝试开启app H5 cache
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {//(区分API版本)
            // Scripts in file URLs may not read other file or remote content, even though file
            // access itself is enabled above.
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        String appCachePath = getApplicationContext().getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        // 1024 * 1024 * 15 = 15,728,640 bytes.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 15);// 设置缓冲大小，15M
        webSettings.setAppCachePath(appCachePath);//设置缓存路径
        webSettings.setDatabasePath(appCachePath);
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放功能
        webSettings.setUseWideViewPort(true);
        // 设置此属性，可任意比例缩放。大视图模式
        webSettings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(2);
        }
        // 设置 WebViewClient
        mWebViewClient = new BridgeWebViewClient(mWebView, getActivity());
        mWebViewClient.setPageListener(this);
        mWebViewClient.configureBridge(isOpenListenerImg, WebJsBridge.bridgeName);
        mWebView.setWebViewClient(mWebViewClient);
        videoWebChromeClient = new VideoWebChromeClient();
        mWebView.setWebChromeClient(videoWebChromeClient);
        // url_web may be an empty string when no URL was passed.
        mWebView.loadUrl(url_web);
        // Renders the WebView on a hardware layer.
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null); //设置硬件加速
        // Reads the cookie for the WebView's current URL right after loading starts.
        logCookie();
    }

    /**
     * Created in initWeb; the chrome client reads and writes this activity's fields directly.
     */
    private VideoWebChromeClient videoWebChromeClient;

    /**
     * webView上传照片回调，安卓5.0以上
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Handles the multi-file chooser result only when a pending multi-file callback exists;
        // any other request is left to the caller.
        if (requestCode != FILECHOOSER_RESULTCODE || mUploadCallbackAboveL == null) {
            return;
        }
        // Result selection: cancelled gives null; OK with no intent gives the camera imageUri; OK
        // with clip data gives each item's URI, but a non-null data string replaces that list with
        // one URI; if neither is present the camera imageUri is used. For example, a gallery
        // returning two clip items and no data string yields two URIs.
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent == null) {
                results = new Uri[]{imageUri};
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
                if (results == null) {
                    results = new Uri[]{imageUri};
                }
            }
        }
        // Only the first URI is checked: it must resolve to a path, and the path must be an
        // existing regular file larger than one byte, or the page is answered with null. A
        // cancelled result skips the checks and passes null straight through.
        try {
            if (results != null && results.length > 0) {
                String path = FileUtils.getPathFromUri(getApplicationContext(), results[0]);
                if (TextUtils.isEmpty(path)) {
                    showDefaultMsg("文件地址获取失败，请选择其他文件");
                    mUploadCallbackAboveL.onReceiveValue(null);
                    mUploadCallbackAboveL = null;
                    return;
                }
                File uploadFile = new File(path);
                DebugLogger.debug(TAG, "---上传的文件:" + uploadFile.getPath());
                // A length of zero or one byte is treated as nothing chosen, since an empty file
                // can already exist at the camera output path.
                if (!uploadFile.exists() || !uploadFile.isFile() || (uploadFile.length() <= 1)) {
                    DebugLogger.debug(TAG, "---文件不存在:" + uploadFile.getPath());
                    mUploadCallbackAboveL.onReceiveValue(null);
                    mUploadCallbackAboveL = null;
                    return;
                }
            }
            // Answers the page once and drops the callback so a later result cannot reach it.
            mUploadCallbackAboveL.onReceiveValue(results);
            mUploadCallbackAboveL = null;
        } catch (Exception e) {
            showDefaultMsg(e.getMessage());
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }


    }

    /**
     * 检测权限
     */
    @SuppressLint("CheckResult")
    private void startTakePhotoPermissions() {
        // Asks for camera and storage together; requestEachCombined emits one combined result, so
        // the camera starts only when both are granted. Both refusal branches show the missing
        // permission, open the app settings and answer every pending upload callback with null.
        getRxPermissions()
                .requestEachCombined(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permission -> {
                    if (permission.granted) {
                        takeCameraIImg();
                        //用户已经同意该权限
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                        // Denied permission without ask never again
                        LogUtils.info("---dialog:", "===一个拒绝===");
                        // Refused without "never ask again"; the request can be shown again next
                        // time.
                        getActivity().showDefaultMsg("缺少必要权限！" + permission.name);
                        getActivity().goToAppSetting();
                        if (mUploadCallbackAboveL != null) {
                            mUploadCallbackAboveL.onReceiveValue(null);
                            mUploadCallbackAboveL = null;
                        }
                        if (mUploadMessage != null) {
                            mUploadMessage.onReceiveValue(null);
                            mUploadMessage = null;
                        }
                    } else {
                        LogUtils.info("---dialog:", "===至少有一个===");
                        // 用户拒绝了该权限，并且选中『不再询问』
                        // Denied permission with ask never again
                        // Need to go to the settings
                        getActivity().showDefaultMsg("缺少必要权限！" + permission.name);
                        getActivity().goToAppSetting();
                        if (mUploadCallbackAboveL != null) {
                            mUploadCallbackAboveL.onReceiveValue(null);
                            mUploadCallbackAboveL = null;
                        }
                        if (mUploadMessage != null) {
                            mUploadMessage.onReceiveValue(null);
                            mUploadMessage = null;
                        }

                    }
                });
    }

    /**
     * 拍照
     */
    private void takeCameraIImg() {
        // 判断sd卡是否存在
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // 判断并在SD卡上生成文件夹
            File file = new File(FileUtils.getFolderPath(this, "Photo"));
            // Creates the photo folder when it is missing, before a file inside it is named.
            if (!file.exists()) {
                file.mkdirs();
            }
            // 指定的路径和文件名称，保存拍照获得的照片
            String fileName = "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
            // The file name is "IMG_" plus the current time in milliseconds plus ".jpg", so each
            // capture gets a new name.
            String fileDir = file.getPath() + File.separator + fileName;
            File loadFile = new File(fileDir);
            // imageUri is built through FileUtils with the ".provider" suffix so camera apps can
            // write to this file.
            imageUri = FileUtils.getUriForFile(getActivity(), ".provider", loadFile);
            DebugLogger.debug(TAG, "---相机img-捕捉->>" + imageUri);
            // One explicit intent per camera activity found, each carrying imageUri as
            // EXTRA_OUTPUT, so whichever camera the user picks writes into the same file.
            List<Intent> cameraIntents = new ArrayList<>();
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            PackageManager packageManage = getPackageManager();
            List<ResolveInfo> list = packageManage.queryIntentActivities(captureIntent, 0);
            for (ResolveInfo res : list) {
                String packageName = res.activityInfo.packageName;
                Intent intent = new Intent(captureIntent);
                intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                intent.setPackage(packageName);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                cameraIntents.add(intent);
            }
            // 设置通过手机相册方式获取图片
            Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
            galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
            galleryIntent.setType("image/*");
            // 设置选择器
            Intent chooserIntent = Intent.createChooser(galleryIntent, "Image Chooser");
            DebugLogger.debug(TAG, "---相机img--》--捕捉->>" + imageUri);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
            // The result comes back to onActivityResult under FILECHOOSER_RESULTCODE.
            startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
        } else {
            // Without mounted external storage no photo file can be made, so both pending
            // callbacks are answered with null.
            Toast.makeText(WebViewX5JCActivity.this, "无法保存上传的头像，请检查SD卡是否挂载",
                    Toast.LENGTH_SHORT).show();
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            return;
        }
    }

    /**
     * 退出登录，清除cookies  退出登录，需要清除cookies 防止cookie经常保留登录过期
     */
    public void clearCookie() {
        // Clears cookies in both the platform cookie manager and the X5 SDK's own cookie manager;
        // the sync manager instance is created first.
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        com.tencent.smtt.sdk.CookieManager.getInstance().removeAllCookie();
    }

    /**
     * Clears cookies, then the two WebView database files and both WebView cache directories;
     * database deletion failures are only printed.
     */
    public void clearWebViewCacheAndCookie() {
        clearCookie();
        try {
            this.deleteDatabase("webview.db");
            this.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // WebView 缓存文件
        File webviewCacheDir = new File(getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME);
        // 缓存目录
        File webviewCacheDir1 = new File(getCacheDir().getAbsolutePath() + "/webviewCache");
        if (webviewCacheDir1.exists()) {
            deleteDir(webviewCacheDir1);
        }
        // 删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            deleteDir(webviewCacheDir);
        }
    }

    /**
     * 递归删除 文件/文件夹
     *
     * @param dir
     */
    public boolean deleteDir(File dir) {
        // Deletes depth-first: files inside a directory go before the directory itself. Returns
        // true when the path existed and false otherwise, whatever the individual deletes return.
        if (dir.exists()) {
            if (dir.isFile()) {
                dir.delete();
            } else if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (int i = 0; i < files.length; i++) {
                    this.deleteDir(files[i]);
                }
            }
            dir.delete();
            return true;
        }
        return false;
    }


    @Override
    public int attachLayoutRes() {
        // Layout inflated by the base activity; every findViewById in this class looks up ids from
        // it.
        return R.layout.activity_jc_x5webview;
    }

    @Override
    public void initData() {
        // initWeb runs first because initVideoPlaySetting reads mWebView settings and the chrome
        // client created in initWeb needs the video parents found next before any fullscreen video
        // starts.
        initWeb();
        initVideoPlaySetting();
    }

    @Override
    public void initDefultData() {
        // Missing extras become empty strings, so later code can call equals and contains on them
        // without null checks.
        url_web = getIntent().getStringExtra(WEB_URL);
        defultTitle = getIntent().getStringExtra(WEB_TITLE);
        isOpenListenerImg = getIntent().getBooleanExtra(WEB_IMG_OPEN_LISTENER, false);
        url_web = TextUtils.isEmpty(url_web) ? "" : url_web;
        defultTitle = TextUtils.isEmpty(defultTitle) ? "" : defultTitle;
        // Unless the policy flag is off or the title equals the feedback screen title, a user who
        // is not logged in has the screen finished at once; for example, the feedback title stays
        // open for logged-out users.
        if (!AppPolicyManager.isFlagOff() && !defultTitle.equals(getResources().getString(R.string.title_act_feedback))) {
            if (!isLogin()) {
                finishActivity();
            }
        }
    }

    @Override
    public void initListener() {
        // Back button: when a launch URL exists and contains the current URL (launch "page?id=1"
        // contains current "page"), the screen closes; otherwise it goes back in web history if
        // possible, and closes when there is none.
        findViewById(R.id.jc_return_last_page_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLogger.debug("---web-url:", "back上一页:" + mWebView.getUrl());
                if (!TextUtils.isEmpty(url_web)) {
                    if (mWebView.getUrl() != null && url_web.contains(mWebView.getUrl())) {
                        finish();
                    } else if (mWebView != null && mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }
                } else if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        // Closes the screen directly, skipping web history.
        x5finishAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Runs after initDefultData, so defultTitle is already set when the title view gets its
        // text.
        lly_web_top_bar = (LinearLayout) findViewById(R.id.lly_web_top_bar);
        mTitleView = (TextView) findViewById(R.id.tv_title_webview);
        mWebView = (WebView) findViewById(R.id.wv_webview);
        mTitleView.setText(defultTitle);
        llyEmptyRootBg = (LinearLayout) this.findViewById(R.id.lly_empty_root_bg);
        tvDataEmptyContent = (TextView) this.findViewById(R.id.tv_data_empty_content);
        x5finishAct = (LinearLayout) this.findViewById(R.id.jc_finish_page_x5);
        tvDataEmptyContent.setText("加载异常，请检查网络，点击空白处重试");
        // The error panel starts visible when there is no connection; tapping it shows the loader
        // and reloads the page.
        llyEmptyRootBg.setVisibility(NetworkUtils.isConnected(this) ? View.GONE : View.VISIBLE);
        llyEmptyRootBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showLoading();
                mWebView.reload();
            }
        });
    }

    private TextView mTitleView;

    /**
     * Logs only whether a cookie exists for the current URL, never its value.
     */
    public void logCookie() {
        String cookies = CookieManager.getInstance().getCookie(mWebView.getUrl());
        // 不输出cookie内容，只记录是否存在
        DebugLogger.verbose(TAG, "当前Current Cookie:" + (cookies == null ? "null" : "<hidden>"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Chooser results go to the pending callback; the multi-file callback takes precedence and
        // is handled by onActivityResultAboveL.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage && null == mUploadCallbackAboveL) {
                return;
            }
            // Null when cancelled or when no intent came back; then imageUri from the camera setup
            // is used below.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            if (mUploadCallbackAboveL != null) {
                //5.0
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (mUploadMessage != null) {
                // A gallery pick replaces imageUri with a provider URI for the picked file's path,
                // so the checks and the answer below use the same URI for camera and gallery
                // results.
                if (result != null) {
                    String path = FileUtils.getPathFromUri(getApplicationContext(), result);
                    if (TextUtils.isEmpty(path)) {
                        showDefaultMsg("文件地址获取失败，请选择其他文件");
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                        return;
                    }
                    imageUri = FileUtils.getUriForFile(getActivity(), ".provider", new File(path));
                }
                // Example: the user backs out of the camera; result is null, imageUri still points
                // to the empty camera file, its length fails the size check and the page receives
                // null.
                String path = FileUtils.getPathFromUri(getApplicationContext(), imageUri);
                // 部分机型选择图片后，未选择会返回，创建路径成功，在此需要判断图片大小，不大于1表示未选择。
                File uploadFile = new File(path);
                if (!uploadFile.exists() || !uploadFile.isFile() || (uploadFile.length() <= 1)) {
                    DebugLogger.debug(TAG, "---文件不存在:" + uploadFile.getPath());
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                    return;
                }
                // Only a file that exists and is over one byte reaches the page.
                mUploadMessage.onReceiveValue(imageUri);
                mUploadMessage = null;
            }
        } else {
            //图片选择
            AvatarUploader.getInstance(WebViewX5JCActivity.this).onActivityResult(requestCode, resultCode, intent);
            // Any other request code is passed to AvatarUploader, and both pending upload
            // callbacks are dropped without being answered.
            mUploadMessage = null;
            mUploadCallbackAboveL = null;
        }
    }

    /**
     * 全屏全屏
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape gets a fullscreen window and portrait drops it; changeScreen and the back key
        // trigger these changes while fullscreen video is showing.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                //竖屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                //横屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            default:
                break;
        }
    }

    /**
     * Only created in initWeb; it moves fullscreen video into mVideoLandParent and starts uploads
     * for every chooser entry point.
     */
    public class VideoWebChromeClient extends WebChromeClient {
        private VideoWebChromeClient() {
        }

        /**
         * 全屏播放配置
         */
        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            DebugLogger.debug(TAG, "onShowCustomView");
            // Rotates first, then swaps the WebView out for the video view. If fullscreen starts
            // in landscape, changeScreen turns to portrait and sets the flag true; the line below
            // then sets it false anyway.
            changeScreen();
            mWebView.setVisibility(View.GONE);
            mVideoPortParent.setVisibility(View.GONE);
            mVideoLandParent.setVisibility(View.VISIBLE);
            mVideoLandParent.addView(view);
            isPressChangePortrait = false;
            super.onShowCustomView(view, customViewCallback);
        }

        @Override
        public void onHideCustomView() {
            DebugLogger.debug(TAG, "onHideCustomView");
            // A false flag means the screen is still in the rotation set by fullscreen, so it is
            // turned back; when the back key already set portrait the flag is true and no second
            // rotation happens.
            if (!isPressChangePortrait) {
                changeScreen();
            }
            mWebView.setVisibility(View.VISIBLE);
            mVideoPortParent.setVisibility(View.VISIBLE);
            mVideoLandParent.setVisibility(View.GONE);
            mVideoLandParent.removeAllViews();
            super.onHideCustomView();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            DebugLogger.debug(TAG, "onProgressChanged-->" + newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // 更新界面标题
            if (mTitleView != null && (!TextUtils.isEmpty(title))) {
                if (TextUtils.isEmpty(defultTitle)) {
                    mTitleView.setText(title);
                }
            }
        }

        /**
         * onActivityResult会接收处理结果
         */
        @Override
        public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            // Stores the single-file callback; startTakePhoto then asks for permissions or opens
            // the chooser, and onActivityResult answers it.
            mUploadMessage = valueCallback;
            startTakePhoto();
        }

        /**
         * onActivityResult会接收处理结果
         */
        public void chooseUploadFile(ValueCallback<Uri> uploadMsg) {
            // Same handling as openFileChooser: stores the callback and starts the photo flow.
            mUploadMessage = uploadMsg;
            startTakePhoto();
        }

        /**
         * onActivityResult会接收处理结果
         */
        public void chooseUploadFileWithType(ValueCallback<Uri> uploadMsg, String acceptType) {
            // The accept type is not looked at; the photo flow is the same.
            mUploadMessage = uploadMsg;
            startTakePhoto();
        }

        /**
         * onActivityResult会接收处理结果
         */
        public void chooseUploadFileWithCapture(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // The accept type and capture hint are not looked at.
            mUploadMessage = uploadMsg;
            startTakePhoto();
        }

        /**
         * onActivityResult会接收处理结果
         */
        public void chooseUploadFileX5(com.tencent.smtt.sdk.ValueCallback<Uri> uploadMsg) {
            // Same as chooseUploadFile for an X5 callback.
            mUploadMessage = uploadMsg;
            startTakePhoto();
        }

        /**
         * onActivityResult会接收处理结果
         */
        public void chooseUploadFileX5WithType(com.tencent.smtt.sdk.ValueCallback<Uri> uploadMsg, String acceptType) {
            // The accept type is not looked at; same handling as chooseUploadFileX5.
            mUploadMessage = uploadMsg;
            startTakePhoto();
        }

        /**
         * 多文件选择回调
         *
         * @param webView
         * @param filePathCallback
         * @param fileChooserParams
         * @return
         */
        @Override
        public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true tells the WebView this activity will answer filePathCallback, which
            // it does through onActivityResult or one of the failure paths.
            mUploadCallbackAboveL = filePathCallback;
            startTakePhoto();
            return true;
        }
    }

    /**
     * 拍照选择图片---分析是否有权限求告诉弹框
     */
    public void startTakePhoto() {
        LogUtils.info("---webview:", "启动相机");
        // Checks both permissions before doing anything; with both granted the chooser opens at
        // once.
        boolean iCamera = getRxPermissions().isGranted(Manifest.permission.CAMERA);
        boolean iWRITE_EXTERNAL_STORAGE = getRxPermissions().isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!iCamera || !iWRITE_EXTERNAL_STORAGE) {
            // The message lists only the missing permissions; with only the camera missing it
            // holds just the camera text.
            StringBuffer textMsg = new StringBuffer();
            if (!iCamera) {//没有授权
                textMsg.append(getActivity().getResources().getString(R.string.app_promission_CAMERA));
            }
            if (!iWRITE_EXTERNAL_STORAGE) {
                textMsg.append(getActivity().getResources().getString(R.string.app_promission_WRITE_EXTERNAL_STORAGE));
            }
            showPermissionsDialog(getActivity().getResources().getString(R.string.app_promission_title2),
                    textMsg.toString(),
                    getResources().getString(R.string.app_promission_btn2),
                    getResources().getString(R.string.app_promission_btn1),
                    new DialogFragmentCallback() {
                        @Override
                        public void onFragmentConfirm(DialogFragment mDialog, Object obj) {
                            mDialog.dismiss();
                            // The confirm button abandons the upload and answers the page with
                            // null.
                            if (mUploadCallbackAboveL != null) {
                                mUploadCallbackAboveL.onReceiveValue(null);
                                mUploadCallbackAboveL = null;
                            }
                            if (mUploadMessage != null) {
                                mUploadMessage.onReceiveValue(null);
                                mUploadMessage = null;
                            }
                        }

                        @Override
                        public void onFragmentCancel(DialogFragment mDialog, Object text) {
                            mDialog.dismiss();
                            // The cancel button goes on to the real permission request, which
                            // starts the camera once both are granted.
                            startTakePhotoPermissions();//检测权限
                        }
                    });
        } else {
            takeCameraIImg();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Calls the WebView's onResume through reflection; any failure is only printed, so
            // resuming the screen never depends on it.
            Method method = mWebView.getClass().getMethod("onResume");
            method.invoke(mWebView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageStarted(View view, String url, Bitmap bitmap) {
        DebugLogger.debug(TAG, "----web-url-->" + url);
        // Each new page shows the loader and hides the error panel, which onReceivedError may show
        // again.
        showLoading();
        llyEmptyRootBg.setVisibility(View.GONE);
    }

    @Override
    public void onPageFinished(View view, String url) {
        hideLoading();
        //关闭弹框
        DebugLogger.debug(TAG, "----onPageFinished-url-->--完成:" + url);

    }

    //通知加载错误了
    @Override
    public void onReceivedError(View view, final int errorCode, final String description, final String failingUrl) {
        hideLoading();
        DebugLogger.debug(TAG, "----onReceivedError-url-->" + errorCode + "<--->" + failingUrl + "--错误信息:" + description);
        errorUrl = failingUrl;
        // Shows the error panel; tapping it reloads the page.
        llyEmptyRootBg.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Like the back button, but in landscape with the current URL outside the launch URL the
        // first press returns to portrait and sets the flag true so onHideCustomView does not
        // rotate again. Back is always consumed; every other key returns false without calling the
        // base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(url_web)) {
                if (mWebView.getUrl() != null && url_web.contains(mWebView.getUrl())) {
                    finish();
                } else if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                    isPressChangePortrait = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            } else if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                isPressChangePortrait = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // Loads a blank page and clears history, then detaches the WebView from its parent
            // before destroying it; this runs before super.onDestroy.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ViewGroup viewGroup = (ViewGroup) mWebView.getParent();
            viewGroup.removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
        if (webJavaScriptInterface != null) {
            // The bridge is released after the WebView it was registered on has been destroyed.
            webJavaScriptInterface.release();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}

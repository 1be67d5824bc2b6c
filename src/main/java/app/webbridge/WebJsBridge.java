/*
 * Exposes native app functions to page script through @JavascriptInterface methods on a bridge
 * that holds the hosting activity, the web view and a WebJsCallback, through which toasts, loading
 * state, function codes and window closing go back to the host. Script calls arrive off the UI
 * thread, so methods that touch views post their work to the activity's UI thread, and
 * windowScreenShotSaveLocal blocks its caller until that work finishes. Image saving and
 * screenshots share one storage-permission path: a missing grant shows a confirm dialog, confirm
 * calls requestStoragePermission, and handlePermissionResult resumes the action by type (0
 * screenshot, 1 base64 image). release() tears down the web view and drops the activity, after
 * which the methods that check getActivity2() return early.
 */
package app.webbridge;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jc.libs_login.R;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;

import app.login.dialog.DialogCallback;
import app.login.dialog.DialogUtils;
import app.login.membership.CommonUtils;
import app.login.membership.LoginManager;
import app.login.settings.LoginAppConfig;
import app.login.user.UserPrefs;
import app.message.MessageHolder;
import app.pay.config.PayConfig;
import app.route.RouteUtils;
import app.share.ShareSdkConfig;
import app.util2.AppUtils2;
import app.util2.CryptoHelper;
import app.util2.DebugLogger;
import app.util2.ImageSaveUtils;
import app.util2.DensityUtils;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Html页面桥接接口类
 * H5和APP交互解析类
 */
public class WebJsBridge {

    /**
     * Every use in this bridge checks for null, so a bridge built without a callback skips toasts
     * and host notifications without error.
     */
    public WebJsCallback callback;//供APP外的其它工程类调用的接口

    /**
     * Read mostly through getActivity2() and set to null by release().
     */
    public Activity activity;
    /**
     * Typed as View; the WebView-only calls (reload, destroy) are guarded by instanceof checks.
     */
    public View webView;

    public static String bridgeName = "WebJSBridge";//接口名称
    public String logPrefix = "---interface:";

    /**
     * 构造函数
     *
     * @param mAct      activity
     * @param mWeb      WebView
     * @param listener 桥接接口交互回调监听
     */
    public WebJsBridge(Activity mAct, View mWeb, WebJsCallback listener) {
        this.activity = mAct;
        this.webView = mWeb;
        this.callback = listener;
    }

    /**
     * 询问用户没有授权之后,用户重新选择之后执行的操作
     * @param actionType ---动作类型：0=截屏保存,1=base64数据
     */
    public static void retryStorageAction(final WebJsBridge webJsBridge, final int actionType, final String imgBase64) {
        // Static entry that lets SaveImageDialogCallback reach the private permission request on
        // the given bridge.
        webJsBridge.requestStoragePermission(actionType, imgBase64);
    }

    //再次请求授权
    @SuppressLint("CheckResult")
    private void requestStoragePermission(final int actionType/*动作类型：0=截屏保存,1=base64数据*/, final String imgBase64) {
        // The cast throws ClassCastException unless the host activity is a FragmentActivity.
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) getActivity2());
        rxPermissions.setLogging(true);
        // requestEachCombined folds the outcome for the listed permissions into one Permission, so
        // accept runs with a single combined result.
        rxPermissions.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        handlePermissionResult(actionType, imgBase64, permission);
                    }
                });
    }

    //处理请求结果
    // permission.granted:是否全部授权
    // permission.shouldShowRequestPermissionRationale;是否有一个或者多个禁止授权
    private void handlePermissionResult(int actionType, String imgBase64, Permission permission) throws Exception {
        // Resumes the original action: type 0 captures the screen and any other type saves
        // imgBase64. For example, a retry from SaveImageDialogCallback passes 1 and lands in
        // saveBase64Image.
        if (permission.granted) {//全部同意后调用
            if (actionType == 0) {//截屏方式
                windowScreenShotSaveLocal();
            } else {
                saveBase64Image(imgBase64);
            }
        } else if (permission.shouldShowRequestPermissionRationale) {//这里只要有一个拒绝就执行了

            // Both denial branches act the same: a toast naming the permission, then host code 3
            // with no data. Only the log text differs.
            DebugLogger.info("---dialog:", "===一个拒绝===");
            if (callback != null) {
                callback.showWebToast("缺少必要权限！" + permission.name);
                callback.clickAppFunctionCallBack(3, null);
            }
        } else {//全部拒绝 下次不再提示
            DebugLogger.info("---dialog:", "===至少有一个===");
            if (callback != null) {
                callback.showWebToast("缺少必要权限！" + permission.name);
                callback.clickAppFunctionCallBack(3, null);
            }
        }
    }

    //释放操作 -------------------------------------------------
    public void release() {
        // The page is blanked and its history cleared before the view is detached from its parent
        // and destroyed. The field is then nulled, so later refreshPage or screenshot calls skip
        // the view.
        if (webView != null && webView instanceof WebView) {
            ((WebView) webView).loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            ((WebView) webView).clearHistory();

            if ((ViewGroup) webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            ((WebView) webView).destroy();
            webView = null;
        }
        // Runs before activity is cleared because it needs the current activity.
        LoginManager.reserveHook(getActivity2());
        // From here getActivity2() returns null, so the bridge methods that check it return early.
        activity = null;
    }

    /**
     * 供web端调用，与供js调用的方法一样
     */
    @JavascriptInterface
    public void commonShareToApp(final int shareType/*-----分享方式，2表示分享图片*/
            , final int platformType/*-----分享平台*/
            , final String imgNetURL/*----------图片地址*/
            , final String title/*--------分享标题*/
            , final String contentDescription/*---------分享内容*/
            , final String shareWebUrl/*-----分享的url*/
            , final String imgBase64/*-------图片base64数据或者本地路径*/) {
        DebugLogger.info(logPrefix, "shareType:" + shareType);
        DebugLogger.info(logPrefix, "platformType:" + platformType);

        // The image path is taken only when shareType is 2 and image data is present. Otherwise
        // the network image URL, title, description and page URL are shared with no bitmap.
        if (!TextUtils.isEmpty(imgBase64) && shareType == 2) {
            Bitmap mBitmap;
            try {
                // Decodes the same way as Base64ImageSaver: a data URL is decoded from the text
                // after its first comma, and anything else is read as a file path. Decoding errors
                // reach the catch and become a toast.
                if (imgBase64.contains("data:image") && imgBase64.contains("base64")) {
                    byte[] imageAsBytes = android.util.Base64.decode(imgBase64.split(",")[1], android.util.Base64.DEFAULT);
                    mBitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
                } else {
                    mBitmap = BitmapFactory.decodeFile(imgBase64);
                }
                if (null != mBitmap) {
                    // The bitmap is shared with the raw imgBase64 string as its path, and all text
                    // fields are left empty.
                    CommonUtils.share(getActivity2(), shareType, platformType, mBitmap, imgBase64, "", "", "", "");
                } else {
                    if (callback != null) {
                        callback.showWebToast("图片数据异常");
                    }
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.showWebToast("图片数据异常" + e.getMessage());
                }
            }
        } else {
            // Non-image shares pass a null bitmap and an empty path, so only imgNetURL and the
            // text fields describe the content.
            CommonUtils.share(getActivity2(), shareType, platformType, null, "", imgNetURL, title, contentDescription, shareWebUrl);
        }
    }

    /**
     * js接口供页面调用显示toast提示
     *
     * @param toastMsg
     */
    @JavascriptInterface
    public void showToast(String toastMsg) {
        if (callback != null) {
            callback.showWebToast(toastMsg);
        }
    }

    @JavascriptInterface
    public void showAlert(String title, String textMesage, String bottomTitle) {
        if (callback != null) {
            callback.showWebAlert(title, textMesage, bottomTitle);
        }
    }


    //获取登录者信息
    @JavascriptInterface
    public String getUserInfo() {
        DebugLogger.info(logPrefix, "---getUserInfo--");
        // Builds a flat JSON object of string values from UserPrefs. loginname and truename read
        // the same stored key. gradeInt is the stored VIP type as text, so 2 becomes "2" and a
        // missing value becomes "0".
        Map<String, String> rootMap = new HashMap<>();
        rootMap.put("uid", UserPrefs.getInstance(getActivity2()).getUserUid());
        rootMap.put("loginname", UserPrefs.getInstance(getActivity2()).readString("jc_user_name"));
        rootMap.put("truename", UserPrefs.getInstance(getActivity2()).readString("jc_user_name"));
        rootMap.put("img", UserPrefs.getInstance(getActivity2()).readString(UserPrefs.userIcon));
        // These three values are read with readDecryptedString, unlike the readString fields
        // above.
        rootMap.put("vipExpiretime", UserPrefs.getInstance(getActivity2()).readDecryptedString("jc_VipExpiretime"));//会员到期时间
        rootMap.put("vipExpiredays", UserPrefs.getInstance(getActivity2()).readDecryptedString("jc_VipExpiredays"));//过期天数
        rootMap.put("phone", UserPrefs.getInstance(getActivity2()).readDecryptedString(UserPrefs.userPhone));//手机号
        rootMap.put("gradeInt", UserPrefs.getInstance(getActivity2()).readInt("user_vip_type", 0) + "");// 会员等级
        JSONObject mJSONObject = new JSONObject(rootMap);
        DebugLogger.info("---userinfo:", mJSONObject.toString());
        return mJSONObject.toString();
    }

    /**
     * 是否在APP内
     *
     * @return 1
     */
    @JavascriptInterface
    public int inApp() {
        DebugLogger.info(logPrefix, "---inApp--");
        return 1;
    }

    //获取登录用户的会员类型
    @JavascriptInterface
    public int getUserVipType() {
        // Defaults to 0 when no VIP type is stored; the value is read once for the log and again
        // for the return.
        DebugLogger.info(logPrefix, "---getUserVipType--" + UserPrefs.getInstance(getActivity2()).readInt("user_vip_type", 0));
        return UserPrefs.getInstance(getActivity2()).readInt("user_vip_type", 0);
    }

    //获取登录用户ID
    @JavascriptInterface
    public String getUserid() {
        DebugLogger.info(logPrefix, "---getUserid--");
        // "0" is returned when the activity is gone or finishing, or when no uid is stored, so the
        // page always gets a non-empty id.
        String mUserId = "0";
        if (getActivity2() != null && !getActivity2().isFinishing()) {
            mUserId = UserPrefs.getInstance(getActivity2()).getUserUid();
            if (TextUtils.isEmpty(mUserId)) {
                mUserId = "0";
            }
            DebugLogger.info(logPrefix, "---getUserid--:" + mUserId);
        }
        return mUserId;
    }

    //获取设备deviceId
    @JavascriptInterface
    public String getUserDeviceInfo() {
        DebugLogger.info(logPrefix, "---getDevice-Info--");
        // Every value is a string. App_sys_screen is width then height, such as "1080x1920", and
        // App_sys_brand joins brand, model and manufacturer with commas.
        Map<String, String> deviceMap = new HashMap<>();
        deviceMap.put("AppName", LoginAppConfig.appDisplayName);
        deviceMap.put("AppVersionName", AppUtils2.getVersionName(getActivity2()));
        deviceMap.put("AppVersionCode", String.valueOf(AppUtils2.getVersionCode(getActivity2())));

        deviceMap.put("DeviceVersion", android.os.Build.VERSION.RELEASE);
        deviceMap.put("App_sys_screen", DensityUtils.getScreenWidth(getActivity2()) + "x" + DensityUtils.getScreenHeight(getActivity2()));
        deviceMap.put("App_sys_brand", android.os.Build.BRAND + "," + AppUtils2.getModel(getActivity2()) + "," + AppUtils2.getManufacturer());
        // The app tag and the stored channel name are joined directly: tag T and channel C give
        // "TC". The same value is inserted as regFriend in shareDownloadUrl.
        deviceMap.put("AppRegistTag", LoginAppConfig.appTag + UserPrefs.getInstance(getActivity2()).readString(UserPrefs.channelName));//渠道
        deviceMap.put("AppRegistName", LoginAppConfig.appTag);

        deviceMap.put("AppTypeNumber", LoginAppConfig.appType + "");

        //-------------------------
        String userid = UserPrefs.getInstance(getActivity2()).getUserUid();
        String deviceId = AppUtils2.getUniqueId(getActivity2(), userid, "");

        deviceMap.put("AppDeviceID", deviceId);
        JSONObject mJSONObject = new JSONObject(deviceMap);
        DebugLogger.info("---Device-Info:", mJSONObject.toString());
        return mJSONObject.toString();
    }

    //跳转到登录界面
    @JavascriptInterface
    public void jumpLogin() {
        DebugLogger.info(logPrefix, "---jumpLogin--");
        if (getActivity2() != null && !getActivity2().isFinishing()) {
            // This LoginManager is the one in package login, not the imported app.login.membership
            // class that the rest of this bridge uses.
            login.LoginManager.getInstance().startQuickLogin(getActivity2());
        }
    }

    @JavascriptInterface
    public void setAppUserInfo(String jsonParam) {
        // Expects JSON with a string uid and a boolean isEncode. If either key is missing, a
        // JSONException is thrown and only printed, so nothing is stored.
        if (!TextUtils.isEmpty(jsonParam)) {
            DebugLogger.info("---setAppUserInfo:", jsonParam);
            try {
                JSONObject msgJsonParam = new JSONObject(jsonParam);
                String mUserid = msgJsonParam.getString("uid");
                // uid是否经过加密
                boolean isEncryptUid = msgJsonParam.getBoolean("isEncode");
                if (!TextUtils.isEmpty(mUserid)) {
                    // An encoded uid is decrypted with CryptoHelper before storage; a plain one is
                    // stored as given.
                    if (isEncryptUid) {
                        CryptoHelper mCryptoHelper = new CryptoHelper();
                        mUserid = mCryptoHelper.decrypt(mUserid);
                    }
                    UserPrefs.getInstance(getActivity2()).setUserUid(mUserid);

                    // After the uid is stored, a MessageHolder holding "0" is posted on the
                    // default EventBus and the host gets code 2 with the uid. An empty uid skips
                    // storing, posting and notifying.
                    EventBus.getDefault().post(new MessageHolder("0"));
                    if (callback != null) {
                        callback.clickAppFunctionCallBack(2, mUserid);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void checkPhoneBind() {
        Log.i("------", "==CheckBindPhone");
        if (callback != null) {
            callback.clickAppFunctionCallBack(1, null);
        }
    }

    //刷新页面
    @JavascriptInterface
    public void refreshPage() {
        // The page calls in on the bridge's thread; the web view is touched on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips the reload when release() has nulled the field or the host passed a view
                // that is not a WebView.
                if (webView != null && webView instanceof WebView) {
                    ((WebView) webView).reload();
                }
            }
        });
    }

    //跳转首页（关闭当前activity）
    @JavascriptInterface
    public void gohome() {
        if (getActivity2() != null && !getActivity2().isFinishing()) {
            // Opens the home route in a new task with LoginState true, then asks the host to close
            // this window. goHomeActivity below does the same but can leave the window open.
            ARouter.getInstance().build("/jc2/jcAppPath/HomeActivity").withBoolean("LoginState", true).withTransition(R.anim.push_right_in, R.anim.push_right_out).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
            if (callback != null) {
                callback.closeActivityWindow();
            }
        }
    }

    /**
     * 跳转到主页
     *
     * @param currentBackUnfinish 为0时关闭当前页面
     */
    @JavascriptInterface
    public void goHomeActivity(int currentBackUnfinish) {
        if (getActivity2() != null && !getActivity2().isFinishing()) {
            ARouter.getInstance().build("/jc2/jcAppPath/HomeActivity").withBoolean("LoginState", true).withTransition(R.anim.push_right_in, R.anim.push_right_out).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
            // With 0 the host window is closed after navigation; any other value, such as 1,
            // leaves it open.
            if (currentBackUnfinish == 0 && callback != null) {
                callback.closeActivityWindow();
            }
        }
    }

    /**
     * 跳转到考试结果页面
     *
     * @param PageParamsValue 页面参数，可包含point、nameID、ExamID
     */
    @JavascriptInterface
    public void goExameResultPage(String PageParamsValue) {
        DebugLogger.info("---web-goExameResultPage:", "" + PageParamsValue);
        if (getActivity2() != null && !getActivity2().isFinishing()) {
            // An empty argument does nothing at all; a null map from parseQuery shows a toast and
            // keeps the window open.
            if (!TextUtils.isEmpty(PageParamsValue)) {
                int point = 0;
                String nameID = "";
                String ExamID = "";
                Map<String, String> messageParams = RouteUtils.parseQuery(PageParamsValue);
                if (null != messageParams) {
                    try {
                        // A point that is absent or not an integer becomes 0 ("85" gives 85, "abc"
                        // gives 0), and absent ids become empty strings. The raw string is
                        // forwarded as well, and then the host closes this window.
                        point = TextUtils.isEmpty(messageParams.get("point")) ? 0 : Integer.parseInt(messageParams.get("point"));
                    } catch (NumberFormatException e) {
                        point = 0;
                    }
                    nameID = TextUtils.isEmpty(messageParams.get("nameID")) ? "" : messageParams.get("nameID");
                    ExamID = TextUtils.isEmpty(messageParams.get("ExamID")) ? "" : messageParams.get("ExamID");
                    ARouter.getInstance().build("/jc10/jcAppPath/ExameResultActivity").withBoolean("LoginState", true).withString("PageParamsValue", PageParamsValue).withString("point", "" + point).withString("nameID", nameID).withString("ExamID", ExamID).withTransition(R.anim.push_right_in, R.anim.push_right_out).navigation();
                    if (callback != null) {
                        callback.closeActivityWindow();
                    }
                } else {
                    showToast("参数解析异常");
                }
            }
        }
    }

    /**
     * 调用小程序
     *
     * @param wxAppID         该应用程序的ID
     * @param wxMiniOriginalId 该小程序原始id(小程序ID)
     * @param pagePathParams   跳转的小程序路径
     * @param miniProgramMode 传入参数： 0表示正式版；1表示测试版；2表示体验版 ，默认为0：正式版
     */
    @JavascriptInterface
    public void go2MiniProgram(String wxAppID/*小程序的ID*/, String wxMiniOriginalId/*该小程序原始id(小程序ID)*/
            , String pagePathParams/*path跳转的路径*/, int miniProgramMode/*传入参数： 0表示正式版；1表示测试版；2表示体验版 ，默认为0：正式版*/) {

        if (getActivity2() != null && !getActivity2().isFinishing()) {
            boolean isInstalledWechat = AppUtils2.isAppInstalled(getActivity2(), AppUtils2.WECHAT_PACKAGE);
            // Stops with a toast when WeChat is not installed, before any API object is created.
            if (!isInstalledWechat) {
                showToast("无法跳转小程序，请先安装微信APP！");
                return;
            }
            // An empty wxAppID falls back to the configured payment app id.
            String mAppID = TextUtils.isEmpty(wxAppID) ? PayConfig.WX_APP_ID : wxAppID;
            IWXAPI api = WXAPIFactory.createWXAPI(getActivity2(), mAppID);
            //1.初始化小程序跳转对象
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            //2.小程序原始id(小程序ID)
            req.userName = wxMiniOriginalId;
            //3.path跳转的路径
            req.path = pagePathParams;
            //4.传入参数： 0表示正式版；1表示测试版；2表示体验版 ，默认为0：正式版
            switch (miniProgramMode) {
                case 0:
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                    break;

                case 1:
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;
                    break;

                case 2:
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
                    break;

                // Any mode other than 1 or 2, such as 5, launches the release build, the same as
                // 0.
                default:
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                    break;
            }

            //5.调起微信拉起小程序调用
            api.sendReq(req);
        }
    }

    //-------------------------------------------------------------------以下是旧接口
    /**
     * js接口供页面调用关闭
     */
    @JavascriptInterface
    public void closeWindow() {
        DebugLogger.info(logPrefix, "---closeWindow--");
        if (callback != null) {
            callback.closeActivityWindow();
        }
    }

    @JavascriptInterface
    public String windowScreenShotSaveLocal() {
        // A one-element array lets the UI-thread task pass the path back here, because the
        // anonymous Runnable cannot assign a local variable.
        final String[] shotPath = {null};
        // Wrapped in a FutureTask so the calling script thread can wait on get() until the UI
        // thread has run the work. The null result is unused; only completion matters.
        FutureTask<Void> shotTask = new FutureTask<>(new Runnable() {
            @Override
            public void run() {
                RxPermissions rxPermissions = new RxPermissions((FragmentActivity) getActivity2());
                rxPermissions.setLogging(true);
                // The permission is only checked here, not requested; the request happens after
                // the user confirms the dialog.
                boolean isGranted = rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (isGranted) {
                    if (webView != null && getActivity2() != null) {
                        shotPath[0] = ImageSaveUtils.captureView(getActivity2(), webView);
                    }
                    // A null or empty path from captureView, or a missing view or activity, is
                    // reported as failure.
                    if (!TextUtils.isEmpty(shotPath[0])) {
                        if (callback != null) {
                            callback.showWebToast("截屏保存成功！");
                        }
                    } else {
                        if (callback != null) {
                            callback.showWebToast("截屏失败！");
                        }
                    }
                } else {
                    StringBuffer ipBuffer = new StringBuffer();
                    if (!rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ipBuffer.append(getActivity2().getResources().getString(R.string.app_promission_WRITE_EXTERNAL_STORAGE));
                    }

                    // Without the grant no screenshot is taken. Confirming requests the permission
                    // with type 0, so a grant calls this method again, but the current call still
                    // returns null.
                    DialogUtils.showConfirm(getActivity2(), "取消", "下一步", ipBuffer.toString(), new DialogCallback() {
                        @Override
                        public void onConfirm() {
                            requestStoragePermission(0, "");
                        }

                        @Override
                        public void onDismiss() {

                        }

                        @Override
                        public void onCancel() {
                        }

                    });
                }
            }
        }, null);
        // When called on the UI thread, runOnUiThread runs the task at once, so get() does not
        // wait. Exceptions from the task are printed, and the method returns whatever path was
        // set, or null if none was.
        getActivity2().runOnUiThread(shotTask);
        try {
            shotTask.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shotPath[0];
    }


    @JavascriptInterface
    public void saveBase64Image(String item) {
        // Posts the save to the UI thread and returns at once; the page learns the outcome only
        // through host toasts.
        getActivity2().runOnUiThread(new Base64ImageSaver(this, item));
    }

    /**
     * js接口供页面调用获取当前app的版本
     *
     * @return 获取app版本号
     */
    @JavascriptInterface
    public int getCurrentVersion() {
        DebugLogger.info(logPrefix, "---getCurrentVersion--");
        // The same number that getUserDeviceInfo reports as AppVersionCode text.
        return AppUtils2.getVersionCode(getActivity2());
    }

    /**
     * js接口供页面调用绑定账号
     */
    @JavascriptInterface
    public void bindJCAppAccount(int bindPlatform/*1表示微信，其它表示QQ*/) {
        DebugLogger.info(logPrefix, "---bindJCAppAccount--" + bindPlatform);
        // The listener is set on the shared LoginManager before the bind starts, so its progress
        // and result reach this bridge's host. A value of 1 binds through WeChat; any other value,
        // such as 0 or 2, binds through QQ.
        LoginManager.getInstance().setListener(new LoginManager.LoginListener() {

            @Override
            public void onShowProgress() {
                if (callback != null) {
                    callback.showWebLoading();
                }
            }

            @Override
            public void onDismissProgress() {
                if (callback != null) {
                    callback.hideWebLoad();
                }
            }

            @Override
            public void onBound(String result) {
                if (callback != null) {
                    callback.showWebToast(result);
                }
            }
        });
        switch (bindPlatform) {
            case 1:
                LoginManager.getInstance().shareWechat(getActivity2());
                break;
            default:
                LoginManager.getInstance().shareQq(getActivity2());
                break;
        }
    }

    /**
     * js接口供页面调用分享应用下载地址
     */
    @JavascriptInterface
    public void shareDownloadUrl(final String imgNetURL/*----------图片地址*/
            , final String title/*--------分享标题*/
            , final String contentDescription/*---------分享内容*/
            , String shareWebUrl/*-----当前分享H5页面的地址*/) {
        // Returns without sharing when the activity is gone, when there is no network (type -1,
        // which also shows a short toast) or when the URL is empty.
        if (getActivity2() == null || getActivity2().isFinishing()) {
            DebugLogger.error(logPrefix, "getActivity异常，已经finish");
            return;
        }
        if (-1 == CommonUtils.getNetworkType(getActivity2())) {
            Toast.makeText(getActivity2(), "没有网络", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(shareWebUrl)) {
            return;
        }
        // Inserts a regFriend tag right after the last '?' unless one is already present. With tag
        // T and channel C, "h/p?a=1" becomes "h/p?regFriend=TC&a=1". A URL without '?' is shared
        // unchanged.
        if (shareWebUrl.contains("?") && !shareWebUrl.contains("regFriend=")) {
            int index = shareWebUrl.lastIndexOf("?") + 1;
            String flgs = LoginAppConfig.appTag + UserPrefs.getInstance(getActivity2()).readString(UserPrefs.channelName);
            shareWebUrl = shareWebUrl.substring(0, index) + "regFriend=" + flgs + "&" + shareWebUrl.substring(index, shareWebUrl.length());
        }
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        //隐藏为空配置信息的面板
        if (TextUtils.isEmpty(ShareSdkConfig.getQqAppId())) {
            oks.addHiddenPlatform(QQ.NAME);
        }
        if (TextUtils.isEmpty(ShareSdkConfig.getQzoneAppId())) {
            oks.addHiddenPlatform(QZone.NAME);
        }
        if (TextUtils.isEmpty(ShareSdkConfig.getWechatAppId())) {
            oks.addHiddenPlatform(Wechat.NAME);
        }
        if (TextUtils.isEmpty(ShareSdkConfig.getWechatMomentsAppId())) {
            oks.addHiddenPlatform(WechatMoments.NAME);
        }
        if (TextUtils.isEmpty(ShareSdkConfig.getSinaWeiboAppKey())) {
            oks.addHiddenPlatform(SinaWeibo.NAME);
        }
        // The possibly rewritten URL serves as title link, target URL and site link alike.
        oks.setTitle(title);
        oks.setTitleUrl(shareWebUrl);
        oks.setText(contentDescription);
        oks.setImageUrl(imgNetURL);
        oks.setUrl(shareWebUrl);
        oks.setComment(LoginAppConfig.appDisplayName);
        oks.setSite(LoginAppConfig.appDisplayName);
        oks.setSiteUrl(shareWebUrl);
        // A final copy is needed because shareWebUrl is reassigned above and the click listener
        // captures it. The copied link includes any added regFriend tag.
        final String copyUrl = shareWebUrl;
        oks.setCustomerLogo(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_share_copy_link), "复制链接", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("Label", copyUrl));
                if (callback != null) {
                    callback.showWebToast("分享链接复制成功");
                }
            }
        });
        // The screenshot entry runs the same permission-checked capture as the page call, from a
        // click on the UI thread.
        oks.setCustomerLogo(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_share_down_img), "保存截屏", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    windowScreenShotSaveLocal();
                }
            }
        });
        //打开分享dialog
        oks.show(getActivity2());
    }

    //----------------------
    public Activity getActivity2() {
        return activity;
    }

    @JavascriptInterface
    public void controlNativePageViewLayout(int bindPlatform) {
        // The argument passes through unchanged as the host function code, so its meaning is
        // whatever the host gives it.
        if (getActivity2() == null || getActivity2().isFinishing()) {
            return;
        }
        if (callback != null) {
            callback.clickAppFunctionCallBack(bindPlatform, null);
        }
    }

    /**
     * 桥接接口交互回调
     */
    public interface WebJsCallback {
        /**
         * Codes this bridge sends are 1 for the phone-bind check, 2 after a user id is stored
         * (data is the uid) and 3 when storage permission is denied, plus any code a page passes
         * to controlNativePageViewLayout. data is null except for code 2.
         */
        void clickAppFunctionCallBack(int functionCode, Object data);

        void closeActivityWindow();

        void hideWebLoad();

        void showWebAlert(String title, String msg, String bottomBtnTxt);

        void showWebLoading();

        void showWebToast(String msg);
    }

}

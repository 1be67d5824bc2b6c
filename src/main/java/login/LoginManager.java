/*
 * Entry point of a login module: it stores the Application and a configuration, copies configured
 * values into shared static settings, starts ARouter and the shared OkHttp client, and opens the
 * login screen that matches the configured login version. init must run first, since the start
 * methods return without opening anything while application is null and initSdk throws through
 * getApplication. It also builds H5 URLs carrying the channel tag, wrapping them in a passport
 * jump with a digest token for a logged-in user, launches mini programs, and keeps a
 * first-registration flag both in memory and in preferences.
 */
package login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.jc.libs_login.base.LoginVersion;
import com.jc.libs_login.db.BaseSharedPreferences;
import com.jc.libs_login.ui.version1.CommonLoginActivity;
import com.jc.libs_login.ui.version2.PWDLoginActivity2;
import com.jc.libs_login.ui.version2.PhoneLoginActivity2;
import com.jc.libs_login.ui.version2.QuickLoginActivity2;
import com.jc.libs_login.ui.version3.PWDLoginActivity3;
import com.jc.libs_login.ui.version3.PhoneLoginActivity3;
import com.jc.libs_login.ui.version3.QuickLoginActivity3;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.libs.base_net.landevex.log.RequestInterceptor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.zhy.http.okhttp.OkHttpUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import app.login.membership.DebugLog;
import app.login.settings.LoginAppConfig;
import app.login.settings.LoginAppInfo;
import app.login.settings.ServerUrls;
import app.login.user.UserPrefs;
import app.pay.config.PayConfig;
import app.util2.AppUtils2;
import app.util2.CryptoHelper;
import app.util2.DebugLogger;
import app.util2.DigestUtil;

import okhttp3.OkHttpClient;

public class LoginManager {

    public final String tag = LoginManager.class.getSimpleName();
    /**
     * Last configuration given to applyConfig; being static, it is shared by every instance.
     */
    public static LoginAppInfo config = null;

    /**
     * volatile so that the double-checked locking in getInstance never publishes a half-built
     * instance.
     */
    public volatile static LoginManager instance = null;
    /**
     * Set by init; getApplication throws while it is null, and the start methods silently return.
     */
    public static Application application = null;

    /**
     * Adds tracking parameters to http URLs and, when a uid is stored, wraps the result in a
     * passport jump URL. Example: with no uid, a URL ending in /page becomes
     * /page?source=1&regFriend= followed by appTag plus the stored channel name. A URL already
     * containing = gets & instead of ?, and one ending in ? gets no separator. URLs not starting
     * with http or HTTP come back unchanged.
     */
    public static String buildH5Url(Context mCon, String endH5Url) {
        // The first getInstance call receives the application context rather than an Activity.
        UserPrefs.getInstance(mCon instanceof Activity ? mCon.getApplicationContext() : mCon);
        String uid = UserPrefs.getUserUid();
        String spreadTag = LoginAppConfig.appTag + UserPrefs.getInstance(mCon).readString(UserPrefs.channelName);
        StringBuffer sbPayBack = new StringBuffer();
        // Only the lowercase http or uppercase HTTP prefix counts; a mixed-case prefix such as
        // Http gets no parameters.
        if (endH5Url.startsWith("http") || endH5Url.startsWith("HTTP")) {
            if (!endH5Url.endsWith("?")) {
                if (!endH5Url.contains("=")) {
                    sbPayBack.append("?");
                } else {
                    sbPayBack.append("&");
                }
            }
            sbPayBack.append("source=");
            sbPayBack.append("1");
            sbPayBack.append("&regFriend=");
            sbPayBack.append(spreadTag);
        }
        // Without a stored uid, the URL is returned with only the parameters added above.
        if (!TextUtils.isEmpty(uid)) {
            long t = System.currentTimeMillis();
            String urlCallback = endH5Url + sbPayBack.toString();
            try {
                urlCallback = URLEncoder.encode(urlCallback, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The whole URL built so far goes in as the encoded callback; the token digests uid,
            // the same timestamp sent as ts and a fixed suffix, concatenated in that order.
            endH5Url = "https://passport.company.example/openidloginJump?mode=user"
                    + "&u=" + uid
                    + "&ts=" + t
                    + "&token=" + DigestUtil.digest(uid + t + "TOKEN_SALT_PLACEHOLDER")
                    + "&callback=" + urlCallback;
        }
        return endH5Url;
    }

    public static Application getApplication() {
        if (application == null) {
            throw new RuntimeException("登录初始化失败，当前Context=null");
        }
        return application;
    }

    /**
     * Lazily created singleton; the second null check inside the lock stops two threads that both
     * saw null from each creating an instance.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Installs one shared client for OkHttpUtils, with a RequestInterceptor at level NONE.
     */
    private void setupHttpLogging() {
        RequestInterceptor logInterceptor = new RequestInterceptor();
        logInterceptor.setLevel(RequestInterceptor.Level.NONE);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(logInterceptor)
                .build();
        OkHttpUtils.initClient(okHttpClient);
    }

    /**
     * Used by configure: a null config throws here, whereas applyConfig on its own only logs it.
     */
    private void checkAndApplyConfig(LoginAppInfo config) {
        if (config == null) {
            throw new RuntimeException("登录初始化失败异常，配置参数为空");
        }
        applyConfig(config);
    }

    /**
     * Copies config values into the static LoginAppConfig and ServerUrls settings. Only a non-null
     * login version, non-empty strings and a non-zero icon overwrite the current setting, so an
     * unset field keeps the earlier value; appType is always overwritten.
     */
    private void applyConfig(LoginAppInfo config) {
        this.config = config;
        if (this.config == null) {
            DebugLogger.error(tag, "请先检查登录模块初始化参数，当前config == null");
            return;
        }
        if (config.getLoginVersion() != null) {
            LoginAppConfig.loginVersion = config.getLoginVersion();
        }
        if (!TextUtils.isEmpty(config.getAppNameTag())) {
            LoginAppConfig.appName = config.getAppNameTag();
        }
        if (!TextUtils.isEmpty(config.getAppNameText())) {
            LoginAppConfig.appDisplayName = config.getAppNameText();
        }
        if (!TextUtils.isEmpty(config.getRegisterKey())) {
            LoginAppConfig.appTag = config.getRegisterKey();
        }
        if (!TextUtils.isEmpty(config.getUserPact())) {
            ServerUrls.serviceUrl = config.getUserPact();
        }
        if (!TextUtils.isEmpty(config.getPrivatePact())) {
            ServerUrls.privacyUrl = config.getPrivatePact();
        }
        if (!TextUtils.isEmpty(config.getAppDownloadPage())) {
            ServerUrls.appDownloadUrl = config.getAppDownloadPage();
        }
        if (config.getAppIcon() != 0) {
            LoginAppConfig.lastPageCode = config.getAppIcon();
        }
        LoginAppConfig.appType = config.getAppType();
    }

    /**
     * 启动账号登录
     *
     * @param lastPageARouterPath   返回上一个页面的路由路径
     * @param targetARouterPagePath 返回时需要自动跳转的页面路由路径
     */
    public void startPwdLogin(Context mCon, int mRequestCode, String lastPageARouterPath, String targetARouterPagePath, Bundle bundle) {
        DebugLog.logInfo(tag, "------登录模块初始化注册成功-------" + "跳转前2");
        // Stored before the null checks, so these change even when no screen is opened.
        LoginAppConfig.pendingToken = lastPageARouterPath;
        LoginAppConfig.pendingUserPact = targetARouterPagePath;
        if (mCon == null || application == null) {
            return;
        }
        Intent intent = null;
        // Version1 uses one shared activity that key_page_type tells which screen to show (0 here,
        // 1 for phone); versions 2 and 3 have separate activities. Any other version, including
        // null, leads to the exception below.
        if (LoginAppConfig.loginVersion == LoginVersion.version1) {
            intent = new Intent(mCon, CommonLoginActivity.class);
            intent.putExtra("key_page_type", 0);
        } else if (LoginAppConfig.loginVersion == LoginVersion.version2) {
            intent = new Intent(mCon, PWDLoginActivity2.class);
            intent.putExtra(LoginAppConfig.lastPageJumpCodeKey, 0);
        } else if (LoginAppConfig.loginVersion == LoginVersion.version3) {
            intent = new Intent(mCon, PWDLoginActivity3.class);
        }
        if (intent == null) {
            throw new RuntimeException("登录activity设置的intent==null");
        }
        // The bundle is kept both in the static lastPageBundle and as an extra.
        if (bundle != null) {
            LoginAppConfig.lastPageBundle = bundle;
            intent.putExtra(LoginAppConfig.lastPageBundleKey, bundle);
        }
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(mCon instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Request code 0 means no result is wanted; a non-zero code is honoured only for an
        // Activity, since only an Activity can receive results, and otherwise the screen starts
        // normally.
        if (mRequestCode == 0) {
            mCon.startActivity(intent);
        } else {
            if (mCon instanceof Activity) {
                ((Activity) mCon).startActivityForResult(intent, mRequestCode);
            } else {
                mCon.startActivity(intent);
            }
        }
    }

    /**
     * 启动手机验证码登录
     */
    public void startPhoneLogin(Context mCon) {
        // Opens the phone screen with no request code, empty route paths and no bundle.
        startPhoneLoginWithParams(mCon, 0, "", "", null);
    }

    /**
     * 启动手机验证码登录
     *
     * @param lastPageARouterPath   返回上一个页面的路由路径
     * @param targetARouterPagePath 返回时需要自动跳转的页面路由路径
     */
    public void startPhoneLoginWithParams(Context mCon, int mRequestCode, String lastPageARouterPath, String targetARouterPagePath, Bundle bundle) {
        // Same flow as startPwdLogin, differing only in the activities chosen and in key_page_type
        // 1 for version1.
        DebugLog.logInfo(tag, "------登录模块初始化注册成功-------" + "跳转前2");
        LoginAppConfig.pendingToken = lastPageARouterPath;
        LoginAppConfig.pendingUserPact = targetARouterPagePath;
        if (mCon == null || application == null) {
            return;
        }
        Intent intent = null;
        if (LoginAppConfig.loginVersion == LoginVersion.version1) {
            intent = new Intent(mCon, CommonLoginActivity.class);
            intent.putExtra("key_page_type", 1);
        } else if (LoginAppConfig.loginVersion == LoginVersion.version2) {
            intent = new Intent(mCon, PhoneLoginActivity2.class);
            intent.putExtra(LoginAppConfig.lastPageJumpCodeKey, 0);
        } else if (LoginAppConfig.loginVersion == LoginVersion.version3) {
            intent = new Intent(mCon, PhoneLoginActivity3.class);
        }
        if (intent == null) {
            throw new RuntimeException("登录activity设置的intent==null");
        }
        if (bundle != null) {
            LoginAppConfig.lastPageBundle = bundle;
            intent.putExtra(LoginAppConfig.lastPageBundleKey, bundle);
        }
        if (!(mCon instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (mRequestCode == 0) {
            mCon.startActivity(intent);
        } else {
            if (mCon instanceof Activity) {
                ((Activity) mCon).startActivityForResult(intent, mRequestCode);
            } else {
                mCon.startActivity(intent);
            }
        }
    }

    /**
     * 启动快速登录
     */
    public void startQuickLogin(Context mCon) {
        // Opens the quick screen with no request code, empty route paths and no bundle.
        startQuickLoginWithParams(mCon, 0, "", "", null);
    }

    /**
     * 启动快速登录
     *
     * @param lastPageARouterPath   返回上一个页面的路由路径
     * @param targetARouterPagePath 返回时需要自动跳转的页面路由路径
     */
    public void startQuickLoginWithParams(Context mCon, int mRequestCode, String lastPageARouterPath, String targetARouterPagePath, Bundle bundle) {
        // Same flow as startPwdLogin, except that version1 gets no key_page_type extra and
        // version2 no jump-code extra.
        DebugLog.logInfo(tag, "------登录模块初始化注册成功-------" + "跳转前1");
        LoginAppConfig.pendingToken = lastPageARouterPath;
        LoginAppConfig.pendingUserPact = targetARouterPagePath;
        if (mCon == null || application == null) {
            return;
        }
        Intent intent = null;
        if (LoginAppConfig.loginVersion == LoginVersion.version1) {
            intent = new Intent(mCon, CommonLoginActivity.class);
        } else if (LoginAppConfig.loginVersion == LoginVersion.version2) {
            intent = new Intent(mCon, QuickLoginActivity2.class);
        } else if (LoginAppConfig.loginVersion == LoginVersion.version3) {
            intent = new Intent(mCon, QuickLoginActivity3.class);
        }
        if (intent == null) {
            throw new RuntimeException("登录activity设置的intent==null");
        }
        if (bundle != null) {
            LoginAppConfig.lastPageBundle = bundle;
            intent.putExtra(LoginAppConfig.lastPageBundleKey, bundle);
        }
        if (!(mCon instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (mRequestCode == 0) {
            mCon.startActivity(intent);
        } else {
            if (mCon instanceof Activity) {
                ((Activity) mCon).startActivityForResult(intent, mRequestCode);
            } else {
                mCon.startActivity(intent);
            }
        }
    }

    // 跳转微信小程序
    public void openMiniProgram(Activity context, String strWxAppID, String strUserName, String strPath, int miniType) {
        // Does nothing for a null or finishing Activity.
        if (context == null || context.isFinishing()) {
            return;
        }
        // Shows a toast and stops when WeChat is not installed.
        boolean isWechatInstalled = AppUtils2.isAppInstalled(context, AppUtils2.WECHAT_PACKAGE);
        if (!isWechatInstalled) {
            Toast.makeText(context, "无法跳转小程序，请先安装微信APP！", Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty app id falls back to PayConfig.WX_APP_ID.
        IWXAPI api = WXAPIFactory.createWXAPI(context, TextUtils.isEmpty(strWxAppID) ? PayConfig.WX_APP_ID : strWxAppID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = strUserName; // 填小程序原始id
        req.path = strPath; // 拉起小程序页面的可带参路径
        // miniType 0 opens release, 1 test and 2 preview; any other value falls back to release.
        switch (miniType) {
            case 0:
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                break;
            case 1:
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;// 可选打开 开发版，体验版和正式版
                break;
            case 2:
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;// 可选打开 开发版，体验版和正式版
                break;
            default:
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        }
        api.sendReq(req);
    }

    /**
     * 登录模块初始化入口
     */
    public void init(Application mApp, LoginAppInfo config) {
        // application is stored before the config check, so a null config throws after application
        // has been set; applyConfig then runs before initSdk.
        if (mApp == null) {
            throw new RuntimeException("登录初始化初始化失败，当前application=null");
        }
        application = mApp;
        if (config == null) {
            throw new RuntimeException("登录初始化失败异常，配置参数为空");
        }
        if (application == null) {
            DebugLogger.error(tag, "请先检查是否调用初始化initConfig()，当前mContext == null");
            return;
        }
        applyConfig(config);
        // initSdk reads the application stored above, so it must follow that assignment.
        initSdk();
    }

    /**
     * Public, but it relies on init having set application, because getApplication throws
     * otherwise.
     */
    public void initSdk() {
        DebugLog.logInfo(tag, "------登录模块初始化注册成功-----" + "开始----");
        // 用 Application 初始化
        ARouter.init(getApplication());
        // 配置网络请求客户端
        setupHttpLogging();
    }

    /**
     * Once the cached flag is true it is returned for any uid without reading storage, and an
     * empty uid also just returns the cached flag. Otherwise the flag is read under the fixed
     * prefix plus the encrypted uid, then under the older uid-plus-suffix key if that key exists.
     * Any exception is printed and the cached value is returned.
     */
    public boolean isFirstRegister(Context mContext, String uid) {
        if (!LoginAppConfig.firstRegister && !TextUtils.isEmpty(uid)) {
            try {
                String data = "IS_User_First_Regist" + new CryptoHelper().encrypt(uid);
                String sharePreKey = uid + "IS_User_First_Regist";
                LoginAppConfig.firstRegister = UserPrefs.getInstance(mContext).readBoolean(data);
                if (!LoginAppConfig.firstRegister) {
                    UserPrefs.getInstance(mContext);
                    // 兼容旧的以 uid 拼接的存储键
                    if (BaseSharedPreferences.clearAndGetPrefs().contains(sharePreKey)) {
                        LoginAppConfig.firstRegister = UserPrefs.getInstance(mContext).readBoolean(sharePreKey);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return LoginAppConfig.firstRegister;
    }

    /**
     * 模块配置
     */
    public void configure(LoginAppInfo config) {
        // Applies a new config without restarting ARouter or the HTTP client; a null config
        // throws.
        checkAndApplyConfig(config);
    }

    /**
     * The in-memory flag is set even for an empty uid, which is then not persisted. It is saved
     * only under the encrypted-uid key, never the older key, and a failed save keeps the in-memory
     * value.
     */
    public void setFirstRegister(Context mContext, String uid, boolean isFirst) {
        LoginAppConfig.firstRegister = isFirst;
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        try {
            String data = "IS_User_First_Regist" + new CryptoHelper().encrypt(uid);
            UserPrefs.getInstance(mContext).saveBoolean(data, isFirst);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Splits startup into work done on every launch and work gated on the user's consent. onCreate
 * sets up networking, preferences, the download managers, activity tracking, the route tables and
 * the login module, in that order. initHttpRequestParams and initThirdPartySdk are public and
 * synchronized for later callers. The second returns early until the consent preference reads "1",
 * and after that runs its body at most once per process. Keys and secrets are read from manifest
 * meta-data through metaData, which gives an empty string for an absent key.
 */
package com.norvavel.jcpx.app;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.base.base_app.BaseApplication;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.migrate.LocalVideoMigrate;
import com.norvavel.jcpx.R;

import java.lang.reflect.Method;
import java.util.List;

import app.config3.HttpConfig;
import app.course.play.LiveRoomManager;
import app.download.core.DownloadConfig;
import app.download.manager.DownloadManager;
import app.download.util.SpUtils;
import app.login.settings.LoginAppInfo;
import app.login.user.UserPrefs;
import app.manager.AppManager;
import app.net.UrlConstants;
import app.net2.HttpManager;
import app.pay.config.PayConfig;
import app.share.MobShareHelper;
import app.share.ShareSdkConfig;
import app.util2.AppUtils2;
import app.util2.DebugLogger;
import app.util2.RequestParams;
import course.download.manager.DownloadCourseManager;
import login.LoginManager;

/**
 * 应用入口：网络、下载、登录(含路由)模块在启动时初始化；
 * 第三方SDK要等用户同意隐私协议后，由启动页/首页调用 initThirdPartySdk 初始化。
 */
public class MyAppApplication extends BaseApplication {
    private static final String TAG = "----MyAppApplication:";

    /**
     * 随包发布的 ARouter 路由表。ARouter 靠扫描 dex 找到它们；没有 dex 可扫时(在 JVM 上运行)，
     * 在 ARouter.init 之前按类名交给它。
     */
    private static final String[] ROUTE_TABLES = {"Root$$arouterapi", "Providers$$arouterapi",
            "Root$$app", "Root$$scene_login_login", "Providers$$scene_login_login",
            "Root$$scene_jcExamPaper_examlib", "Providers$$scene_jcExamPaper_examlib"};

    /**
     * Static, so it holds across the process. It is set only as the last step, so a call that
     * throws partway leaves it false and the next call runs the whole setup again.
     */
    private static boolean thirdPartySdkReady = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // 启动页在用户同意协议前就会请求版本接口，所以网络框架最先初始化
        HttpManager.getInstance().init(this, new HttpConfig());
        SpUtils.init(this);
        DownloadManager.getInstance().init(this);
        DownloadConfig downloadConfig = new DownloadConfig();
        downloadConfig.setDownloadSendType(1); // 课程下载状态通过EventBus发给各界面
        DownloadCourseManager.getInstance().init(this, downloadConfig);
        AppManager.getInstance().registerActivityCallbacks(this);

        // Must come before LoginManager.init below, which initialises ARouter.
        registerRouteTables();
        LoginAppInfo loginAppInfo = new LoginAppInfo();
        loginAppInfo.setAppNameTag(getString(R.string.JC_app_name));
        loginAppInfo.setAppNameText(getString(R.string.JC_app_name));
        loginAppInfo.setAppIcon(R.mipmap.jc_app_icon);
        loginAppInfo.setUserPact(UrlConstants.serviceUrl);
        loginAppInfo.setPrivatePact(UrlConstants.privacyPolicyUrl);
        loginAppInfo.setAppDownloadPage(UrlConstants.downloadUrl);
        LoginManager.getInstance().init(this, loginAppInfo); // 其中初始化 ARouter
    }

    /**
     * Registers each table by calling LogisticsCenter's static register(String) through reflection
     * with the full generated class name. Each table is tried on its own: a failure is logged and
     * the loop goes on, so one missing class does not stop the rest.
     */
    private static void registerRouteTables() {
        for (String table : ROUTE_TABLES) {
            try {
                Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
                // getDeclaredMethod also finds non-public methods; setAccessible lets the call
                // through.
                register.setAccessible(true);
                // Null receiver because the method is static; Root$$app becomes
                // com.alibaba.android.arouter.routes.ARouter$$Root$$app.
                register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$" + table);
            } catch (Exception e) {
                DebugLogger.error(TAG, "路由表" + table + "注册失败：" + e);
            }
        }
    }

    /**
     * 请求的公共参数(设备、应用、系统、屏幕、品牌)，用户同意协议后设置
     */
    public synchronized void initHttpRequestParams() {
        // Stays empty if the lookup throws, so the other parameters are still set.
        String deviceId = "";
        try {
            deviceId = AppUtils2.getDeviceId(this);
        } catch (Exception e) {
            DebugLogger.error(TAG, "设备ID获取失败：" + e.getMessage());
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The user agent falls back to "android" when the http.agent property is unset, and the
        // screen is sent as width x height, e.g. 1080x2340.
        RequestParams.setSessionInfo(deviceId, System.getProperty("http.agent", "android"),
                getString(R.string.JC_app_name), "Android", Build.VERSION.RELEASE,
                dm.widthPixels + "x" + dm.heightPixels, Build.BRAND);
    }

    /**
     * 第三方SDK初始化：在工作线程和主线程都会被调用，且可能多次；用户同意协议后只执行一次
     */
    public synchronized void initThirdPartySdk() {
        // Both guards return before any side effect, so calls made before consent change nothing
        // and the method can be called again once consent is given.
        if (thirdPartySdkReady || !"1".equals(UserPrefs.getInstance(this).readString(UserPrefs.SHOW_OPEN_SERVICE_KEY))) {
            return;
        }
        // 渠道(百度统计的渠道号)，网页和直播的渠道参数从这里读取
        UserPrefs.getInstance(this).saveString(UserPrefs.channelName, AppUtils2.getBaiduChannel(this));

        ShareSdkConfig shareSdkConfig = new ShareSdkConfig();
        shareSdkConfig.setMobAppKey(metaData("Mob-AppKey"));
        shareSdkConfig.setMobAppSecret(metaData("Mob-AppSecret"));
        // WeChat chat and moments sharing both use the payment app id from PayConfig.
        shareSdkConfig.setWechatAppId(PayConfig.WX_APP_ID);
        shareSdkConfig.setWechatMomentsAppId(PayConfig.WX_APP_ID);
        shareSdkConfig.setQqAppId(metaData("QQ-AppId"));
        shareSdkConfig.setQqSecret(metaData("QQ-AppSecret"));
        shareSdkConfig.setQzoneAppId(metaData("QQ-AppId")); // QQ空间与QQ共用同一应用
        shareSdkConfig.setQzoneSecret(metaData("QQ-AppSecret"));
        // Only reached after the consent check above.
        shareSdkConfig.setAgreePolicy(true);
        MobShareHelper.init(this, shareSdkConfig);

        // Polyv VOD client first, then the live-room credentials, all read from meta-data.
        initPolyvCilent();
        LiveRoomManager.getInstance().setPolyvCredentials(metaData("POLYV_USER_ID"),
                metaData("POLYV_APP_ID"), metaData("POLYV_APP_SECRET"));
        thirdPartySdkReady = true;
    }

    /**
     * 保利威点播客户端；播放出错(20010)时会重新初始化
     */
    public void initPolyvCilent() {
        PolyvSDKClient.getInstance().initSetting(this);
        // 旧版本SDK下载的加密视频转换格式(每个视频一次)
        LocalVideoMigrate.migrateLocalVideos(metaData("POLYV_SECRET_KEY"), new LocalVideoMigrate.MigrateListener() {
            @Override
            public void onMigrated(List<String> videos) {
                // Only logs the migrated list; nothing here waits on it.
                DebugLogger.info(TAG, "本地视频迁移完成：" + videos);
            }
        });
    }

    /**
     * 清单文件 application 下 meta-data 的字符串值，没有时为空串
     */
    private String metaData(String key) {
        // Reads the manifest bundle on each call; one initThirdPartySdk run makes ten lookups,
        // counting the one in initPolyvCilent.
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // String.valueOf also covers values the manifest parser stores as numbers, so a
            // numeric id 12345 comes back as "12345".
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Logged, and the empty string below is returned.
            DebugLogger.error(TAG, e.getMessage());
        }
        return "";
    }
}

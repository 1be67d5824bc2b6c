/*
 * Holds the ids and secrets for five share platforms in static fields and registers each
 * platform's dev info with ShareSDK on request. Each init method reads its fields and compares the
 * id with what ShareSDK currently reports. It also checks a per-platform flag. When a registration
 * is due, it builds a key/value map and passes it to setPlatformDevInfo. It then re-reads the SDK
 * to set the flag. Otherwise it only logs the current values. Ids must be set before an init
 * method runs, or that platform is skipped.
 */
package app.share;

import android.text.TextUtils;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import app.download.core.DebugLog;

import java.util.HashMap;

public class ShareSdkConfig {

    /**
     * All keys, ids and secrets are public static, so they are shared process-wide and can be
     * written directly or through the setters. Each starts empty, which the init methods treat as
     * not configured.
     */
    public static String mobAppKey = "";
    public static String mobAppSecret = "";
	
	public static String qqAppId = "";
    public static String qqSecret = "";
	
	public static String qzoneAppId = "";
    public static String qzoneSecret = "";
	
	public static String sinaWeiboAppKey = "";
    public static String sinaWeiboSecret = "";
	
	public static String wechatMomentsAppId = "";
    public static String wechatMomentsSecret = "";
	
	public static String wechatAppId = "";
    public static String wechatSecret = "";
	
	/**
	 * Only stored and returned in this class; no init method here reads it.
	 */
	public static boolean agreePolicy = false;

    /**
     * Each flag is set after a registration from whether the SDK then reports a non-empty id.
     * Because the flag starts false, the first call with a non-empty id registers even when the
     * SDK already holds an equal id.
     */
    private static boolean sinaWeiboInitialized = false;
    private static boolean qqInitialized = false;
    private static boolean wechatInitialized = false;
    private static boolean wechatMomentsInitialized = false;
    private static boolean qzoneInitialized = false;

    public static String getMobAppKey() {
        return mobAppKey;
    }

    /**
     * The setters are instance methods but write the static fields, so a value set through any
     * instance is seen by every caller and by the static init methods.
     */
    public void setMobAppKey(String mobAppKey) {
        ShareSdkConfig.mobAppKey = mobAppKey;
    }

    public static String getMobAppSecret() {
        return mobAppSecret;
    }

    public void setMobAppSecret(String mobAppSecret) {
        ShareSdkConfig.mobAppSecret = mobAppSecret;
    }

    public static String getQqAppId() {
        return qqAppId;
    }

    public void setQqAppId(String qqAppId) {
        ShareSdkConfig.qqAppId = qqAppId;
    }

    public static String getQqSecret() {
        return qqSecret;
    }

    public void setQqSecret(String qqSecret) {
        ShareSdkConfig.qqSecret = qqSecret;
    }

    public static String getQzoneAppId() {
        return qzoneAppId;
    }

    public void setQzoneAppId(String qzoneAppId) {
        ShareSdkConfig.qzoneAppId = qzoneAppId;
    }

    public static String getQzoneSecret() {
        return qzoneSecret;
    }

    public void setQzoneSecret(String qzoneSecret) {
        ShareSdkConfig.qzoneSecret = qzoneSecret;
    }

    public static String getSinaWeiboAppKey() {
        return sinaWeiboAppKey;
    }

    public void setSinaWeiboAppKey(String sinaWeiboAppKey) {
        ShareSdkConfig.sinaWeiboAppKey = sinaWeiboAppKey;
    }

    public static String getSinaWeiboSecret() {
        return sinaWeiboSecret;
    }

    public void setSinaWeiboSecret(String sinaWeiboSecret) {
        ShareSdkConfig.sinaWeiboSecret = sinaWeiboSecret;
    }

    public static String getWechatMomentsAppId() {
        return wechatMomentsAppId;
    }

    public void setWechatMomentsAppId(String wechatMomentsAppId) {
        ShareSdkConfig.wechatMomentsAppId = wechatMomentsAppId;
    }

    public static String getWechatMomentsSecret() {
        return wechatMomentsSecret;
    }

    public void setWechatMomentsSecret(String wechatMomentsSecret) {
        ShareSdkConfig.wechatMomentsSecret = wechatMomentsSecret;
    }

    public static String getWechatAppId() {
        return wechatAppId;
    }

    public void setWechatAppId(String wechatAppId) {
        ShareSdkConfig.wechatAppId = wechatAppId;
    }

    public static String getWechatSecret() {
        return wechatSecret;
    }

    public void setWechatSecret(String wechatSecret) {
        ShareSdkConfig.wechatSecret = wechatSecret;
    }

    public static boolean isAgreePolicy() {
        return agreePolicy;
    }

    public void setAgreePolicy(boolean agreePolicy) {
        ShareSdkConfig.agreePolicy = agreePolicy;
    }

    /**
     * Registers the platforms in a fixed order: Wechat, Moments, QQ, QZone, then Weibo. Each step
     * decides on its own whether to register, so a missing id only skips that one platform.
     */
    public void initAll(){
        initWechat();
        initWechatMoments();
        initQq();
        initQzone();
        initSinaWeibo();
    }

    // Each platform is registered only when its id is set and differs from the registered one or was not set up yet
    public static void initQq() {
        // For example, with qqAppId "A", the first call finds the flag false and registers. A
        // later call, with the SDK still reporting "A" and the flag true, only logs. After qqAppId
        // is set to "B" the ids differ, so it registers again. An empty id never registers.
        if (!TextUtils.isEmpty(getQqAppId())
                && (!getQqAppId().equals(ShareSDK.getDevinfo(QQ.NAME, "AppId")) || !qqInitialized)) {
            // This branch only logs, with the secret masked, when the secret is empty or already
            // matches the SDK value; the registration below goes ahead either way.
            if (TextUtils.isEmpty(getQqSecret())
                    || getQqSecret().equals(ShareSDK.getDevinfo(QQ.NAME, "AppSecret"))) {
                DebugLog.info("---share--value:", "QQ参数-AppSecret=" + (TextUtils.isEmpty(getQqSecret()) ? "" : "***")
                        + "--是否初始化过：" + qqInitialized);
            }
            // The map carries the dev info keys passed to the SDK for this platform, with every
            // value as a string. AppId and AppSecret are read from the static fields at call time.
            HashMap<String, Object> qqMap = new HashMap<String, Object>();
            qqMap.put("Id", "7");
            qqMap.put("SortId", "7");
            qqMap.put("AppId", getQqAppId());
            qqMap.put("AppSecret", getQqSecret());
            // QQ passes false here, while QZone and Weibo pass true; the SDK receives these flags
            // unchanged.
            qqMap.put("ShareByAppClient", "false");
            qqMap.put("BypassApproval", "false");
            qqMap.put("Enable", "true");
            ShareSDK.setPlatformDevInfo(QQ.NAME, qqMap); //必须引入import java.util.HashMap;
            DebugLog.info("---share--value:", "======QQ参数初始化执行======");
            // The flag reflects the SDK's state after the call, not just that the call ran. If the
            // SDK still reports an empty AppId, the flag stays false and the next call tries
            // again.
            qqInitialized = !TextUtils.isEmpty(ShareSDK.getDevinfo(QQ.NAME, "AppId"));
            DebugLog.info("---share--json:", "====QQ_AppId():" + getQqAppId()
                    + "__配置获取AppId=" + ShareSDK.getDevinfo(QQ.NAME, "AppId"));
            // Returning here leaves the log below for the skipped case only.
            return;
        }
        // Reached when the id is empty, or when it equals the registered id and the flag is
        // already set.
        DebugLog.info("---share--value:", "QQ参数-AppId=" + getQqAppId()
                + "==参数获取AppId：" + ShareSDK.getDevinfo(QQ.NAME, "AppId") + "--是否初始化过：" + qqInitialized);
    }

    public static void initQzone() {
        // Same rule and steps as initQq, applied to the QZone dev info and its own flag.
        if (!TextUtils.isEmpty(getQzoneAppId())
                && (!getQzoneAppId().equals(ShareSDK.getDevinfo(QZone.NAME, "AppId")) || !qzoneInitialized)) {
            if (TextUtils.isEmpty(getQzoneSecret())
                    || getQzoneSecret().equals(ShareSDK.getDevinfo(QZone.NAME, "AppSecret"))) {
                DebugLog.info("---share--value:", "QQ空间参数-AppSecret=" + (TextUtils.isEmpty(getQzoneSecret()) ? "" : "***")
                        + "--是否初始化过：" + qzoneInitialized);
            }
            HashMap<String, Object> qzMap = new HashMap<String, Object>();
            qzMap.put("Id", "3");
            qzMap.put("SortId", "3");
            qzMap.put("AppId", getQzoneAppId());
            qzMap.put("AppSecret", getQzoneSecret());
            qzMap.put("ShareByAppClient", "true");
            qzMap.put("BypassApproval", "false");
            qzMap.put("Enable", "true");
            ShareSDK.setPlatformDevInfo(QZone.NAME, qzMap); //必须引入import java.util.HashMap;
            DebugLog.info("---share--value:", "======QQ空间参数初始化执行======");
            qzoneInitialized = !TextUtils.isEmpty(ShareSDK.getDevinfo(QZone.NAME, "AppId"));
            DebugLog.info("---share--json:", "====QZone_AppId()=" + getQzoneAppId()
                    + "__配置获取AppId=" + ShareSDK.getDevinfo(QZone.NAME, "AppId"));
            return;
        }
        DebugLog.info("---share--value:", "QQ空间参数-AppId=" + getQzoneAppId()
                + "==参数获取AppId：" + ShareSDK.getDevinfo(QZone.NAME, "AppId") + "--是否初始化过：" + qzoneInitialized);
    }

    public static void initSinaWeibo() {
        if (!TextUtils.isEmpty(getSinaWeiboAppKey())
                && (!getSinaWeiboAppKey().equals(ShareSDK.getDevinfo(SinaWeibo.NAME, "AppKey")) || !sinaWeiboInitialized)) {
            if (TextUtils.isEmpty(getSinaWeiboSecret())
                    || getSinaWeiboSecret().equals(ShareSDK.getDevinfo(SinaWeibo.NAME, "AppSecret"))) {
                DebugLog.info("---share--value:", "新浪微博参数-AppSecret=" + (TextUtils.isEmpty(getSinaWeiboSecret()) ? "" : "***")
                        + "--是否初始化过：" + sinaWeiboInitialized);
            }
            HashMap<String, Object> swbMap = new HashMap<String, Object>();
            swbMap.put("Id", "3");
            swbMap.put("SortId", "3");
            swbMap.put("AppKey", getSinaWeiboAppKey());
            swbMap.put("AppSecret", getSinaWeiboSecret());
            // Weibo also receives a fixed callback URI in its dev info, which the other platforms
            // do not set.
            swbMap.put("CallbackUri", "http://www.sharesdk.cn");
            swbMap.put("ShareByAppClient", "true");
            swbMap.put("BypassApproval", "false");
            swbMap.put("Enable", "true");
            ShareSDK.setPlatformDevInfo(SinaWeibo.NAME, swbMap); //必须引入import java.util.HashMap;
            DebugLog.info("---share--value:", "======新浪微博参数初始化执行=====");
            sinaWeiboInitialized = !TextUtils.isEmpty(ShareSDK.getDevinfo(SinaWeibo.NAME, "AppKey"));
            DebugLog.info("---share--json:", "====SinaWeibo_AppId():" + getSinaWeiboAppKey()
                    + "__配置获取AppId：" + ShareSDK.getDevinfo(SinaWeibo.NAME, "AppKey"));
            return;
        }
        DebugLog.info("---share--value:", "新浪微博参数-AppKey=" + getSinaWeiboAppKey()
                + "==参数获取AppId=" + ShareSDK.getDevinfo(SinaWeibo.NAME, "AppId") + "--是否初始化过：" + sinaWeiboInitialized);
    }

    public static void initWechatMoments() {
        // Same rule as initQq, applied to Moments; its map has no ShareByAppClient entry.
        if (!TextUtils.isEmpty(getWechatMomentsAppId())
                && (!getWechatMomentsAppId().equals(ShareSDK.getDevinfo(WechatMoments.NAME, "AppId")) || !wechatMomentsInitialized)) {
            if (TextUtils.isEmpty(getWechatMomentsSecret())
                    || getWechatMomentsSecret().equals(ShareSDK.getDevinfo(WechatMoments.NAME, "AppSecret"))) {
                DebugLog.info("---share--value:", "微信朋友圈参数-AppSecret=" + (TextUtils.isEmpty(getWechatMomentsSecret()) ? "" : "***")
                        + "--是否初始化过：" + wechatMomentsInitialized);
            }
            HashMap<String, Object> wxmomentsMap = new HashMap<String, Object>();
            wxmomentsMap.put("Id", "5");
            wxmomentsMap.put("SortId", "5");
            wxmomentsMap.put("AppId", getWechatMomentsAppId());
            wxmomentsMap.put("AppSecret", getWechatMomentsSecret());
            wxmomentsMap.put("BypassApproval", "false");
            wxmomentsMap.put("Enable", "true");
            ShareSDK.setPlatformDevInfo(WechatMoments.NAME, wxmomentsMap); //必须引入import java.util.HashMap;
            DebugLog.info("---share--value:", "======微信朋友圈参数初始化执行======");
            wechatMomentsInitialized = !TextUtils.isEmpty(ShareSDK.getDevinfo(WechatMoments.NAME, "AppId"));
            DebugLog.info("---share--json:", "====WechatMoments_AppId():"
                    + getWechatMomentsAppId() + "__配置获取AppId：" + ShareSDK.getDevinfo(WechatMoments.NAME, "AppId"));
            return;
        }
        DebugLog.info("---share--value:", "微信朋友圈参数-AppId=" + getWechatMomentsAppId()
                + "==参数获取AppId：" + ShareSDK.getDevinfo(WechatMoments.NAME, "AppId") + "--是否初始化过：" + wechatMomentsInitialized);
    }

    public static void initWechat() {
        // Same rule as initQq. Alongside the id and secret, the map adds a fixed mini program
        // path, WithShareTicket and MiniprogramType.
        if (!TextUtils.isEmpty(getWechatAppId())
                && (!getWechatAppId().equals(ShareSDK.getDevinfo(Wechat.NAME, "AppId")) || !wechatInitialized)) {
            if (TextUtils.isEmpty(getWechatSecret())
                    || getWechatSecret().equals(ShareSDK.getDevinfo(Wechat.NAME, "AppSecret"))) {
                DebugLog.info("---share--value:", "微信参数-AppSecret=" + (TextUtils.isEmpty(getWechatSecret()) ? "" : "***")
                        + "--是否初始化过：" + wechatInitialized);
            }
            HashMap<String, Object> wxMap = new HashMap<String, Object>();
            wxMap.put("Id", "4");
            wxMap.put("SortId", "4");
            wxMap.put("AppId", getWechatAppId());
            wxMap.put("AppSecret", getWechatSecret());
            wxMap.put("path", "pages/index/index.html?id=1");
            wxMap.put("BypassApproval", "false");
            wxMap.put("WithShareTicket", "true");
            wxMap.put("MiniprogramType", "0");
            wxMap.put("Enable", "true");
            ShareSDK.setPlatformDevInfo(Wechat.NAME, wxMap); //必须引入import java.util.HashMap;
            DebugLog.info("---share--value:", "======微信参数初始化执行======");
            wechatInitialized = !TextUtils.isEmpty(ShareSDK.getDevinfo(Wechat.NAME, "AppId"));
            DebugLog.info("---share--json:", "====getWechat_AppId():" + getWechatAppId()
                    + "__配置获取AppId：" + ShareSDK.getDevinfo(Wechat.NAME, "AppId"));
            return;
        }
        DebugLog.info("---share--value:", "微信参数-AppId=" + getWechatAppId()
                + "==参数获取AppId：" + ShareSDK.getDevinfo(Wechat.NAME, "AppId") + "--是否初始化过：" + wechatInitialized);
    }

}

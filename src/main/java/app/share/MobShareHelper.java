/*
 * Wraps ShareSDK sharing, third-party authorization and SecVerify one-key phone login behind one
 * lazily created singleton. init configures the platforms through ShareSdkConfig, starts MobSDK
 * and reports the stored policy consent. Each share or authorize entry point first checks that the
 * target app is installed, then registers that platform's ids through initPlatformSdk, and then
 * either shows the OnekeyShare menu or starts the platform's user lookup. Login runs preVerify,
 * builds the auth-page UiSettings, hooks the page events and calls verify, then turns the result
 * into an ordered parameter map for LoginCallback. Shared state lives in ShareSdkConfig statics
 * and in MobSDK's stored context.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jc.libs_mobshare.R;
import com.jc.libs_mobshare.utils.ShareMobType;
import com.mob.MobSDK;
import com.mob.secverify.OAuthPageEventCallback;
import com.mob.secverify.OperationCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.VerifyCallback;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.UiSettings;
import com.mob.secverify.datatype.VerifyResult;

import app.util2.AppUtils2;
import app.download.core.DebugLog;
import app.util.LoginCallback;

import java.net.URLEncoder;
import java.util.LinkedHashMap;

/**
 * Mob的分享、登录辅助类
 */
public class MobShareHelper {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed helper, not a half-built one.
     */
    public static volatile MobShareHelper instance = null;

    /**
     * The first null check skips the lock once an instance exists. The second check runs under the
     * class lock, so two threads racing here cannot each create a helper.
     */
    public static MobShareHelper getInstance() {
        if (instance == null) {
            synchronized (MobShareHelper.class) {
                if (instance == null) {
                    instance = new MobShareHelper();
                }
            }
        }
        return instance;
    }

    /**
     * With a config object, this calls initAll, starts MobSDK only when a context is given, and
     * always reports the consent flag. With a null config it touches neither SDK and just returns
     * the singleton.
     */
    public static MobShareHelper init(Context mContext, ShareSdkConfig sdkPlatformDevInfo) {
        if (sdkPlatformDevInfo != null) {
            //ShareSdk
            sdkPlatformDevInfo.initAll();
            //mob
            if (mContext != null) {
                // The key and secret are read through ShareSdkConfig's static getters, not from
                // the sdkPlatformDevInfo instance passed in.
                MobSDK.init(mContext, ShareSdkConfig.getMobAppKey(), ShareSdkConfig.getMobAppSecret());
            }
            MobSDK.submitPolicyGrantResult(ShareSdkConfig.isAgreePolicy(), null);
        }
        return getInstance();
    }

    //==========================================分享===========================================

    /**
     * 设置AppId
     *
     * @param mContext 上下文
     * @param shareType 枚举
     */
    public void initPlatformSdk(Context mContext, ShareMobType shareType) {
        // Without a context nothing is registered and MobSDK is not started. The caller goes on to
        // show the menu or authorize anyway.
        if (mContext == null) {
            DebugLog.error("----mobshare:", "异常了---mContext=null");
            return;
        }
        // shareType must not be null, because switching on a null enum throws
        // NullPointerException. Each case registers only the chosen platform's ids. Any type not
        // listed falls back to WeChat friends, matching the fallback in showShareMenu and
        // authorize.
        switch (shareType) {
            case QQ:
                ShareSdkConfig.initQq();
                // MobSDK is started lazily here only if it has no context yet and an app key
                // exists. An empty key leaves MobSDK unstarted, which later matters because the
                // share menu opens on MobSDK's context.
                if (MobSDK.getContext() == null && !TextUtils.isEmpty(ShareSdkConfig.getMobAppKey())) {
                    MobSDK.init(mContext, ShareSdkConfig.getMobAppKey(), ShareSdkConfig.getMobAppSecret());
                }
                break;
            case Wechat:
                ShareSdkConfig.initWechat();
                if (MobSDK.getContext() == null && !TextUtils.isEmpty(ShareSdkConfig.getMobAppKey())) {
                    MobSDK.init(mContext, ShareSdkConfig.getMobAppKey(), ShareSdkConfig.getMobAppSecret());
                }
                break;
            case WechatMoments:
                ShareSdkConfig.initWechatMoments();
                if (MobSDK.getContext() == null && !TextUtils.isEmpty(ShareSdkConfig.getMobAppKey())) {
                    MobSDK.init(mContext, ShareSdkConfig.getMobAppKey(), ShareSdkConfig.getMobAppSecret());
                }
                break;
            case QZone:
                ShareSdkConfig.initQzone();
                if (MobSDK.getContext() == null && !TextUtils.isEmpty(ShareSdkConfig.getMobAppKey())) {
                    MobSDK.init(mContext, ShareSdkConfig.getMobAppKey(), ShareSdkConfig.getMobAppSecret());
                }
                break;
            default:
                // The fallback registers WeChat friends, so an unmatched type shares or authorizes
                // through WeChat.
                ShareSdkConfig.initWechat();
                if (MobSDK.getContext() == null && !TextUtils.isEmpty(ShareSdkConfig.getMobAppKey())) {
                    MobSDK.init(mContext, ShareSdkConfig.getMobAppKey(), ShareSdkConfig.getMobAppSecret());
                }
                break;
        }
    }

    /**
     * 检查对应平台的App是否已安装，未安装时提示
     *
     * @return true 已安装
     */
    public boolean checkPlatformInstalled(Context mContext, ShareMobType shareType) {
        // A null context returns false without any toast, so callers stop silently.
        if (mContext == null) {
            DebugLog.error("----mobshare:", "异常了---mContext=null");
            return false;
        }
        // QZone reuses QQ's package check and WeChat Moments reuses WeChat's. Any other type skips
        // the check and counts as installed.
        switch (shareType) {
            case QZone:
            case QQ:
                if (!AppUtils2.isAppInstalled(mContext, AppUtils2.QQ_PACKAGE)) {
                    // The toast is the only feedback the user gets. Every caller here just returns
                    // when the result is false.
                    Toast.makeText(mContext, "请先安装QQ", Toast.LENGTH_SHORT).show();
                    return false;
                }
                break;
            case WechatMoments:
            case Wechat:
                if (!AppUtils2.isAppInstalled(mContext, AppUtils2.WECHAT_PACKAGE)) {
                    Toast.makeText(mContext, "请先安装微信", Toast.LENGTH_SHORT).show();
                    return false;
                }
                break;
        }
        return true;
    }

    /**
     * 显示分享菜单
     */
    private void showShareMenu(OnekeyShare oks, ShareMobType shareType, ShareContentCustomizeCallback callback) {
        //未配置的平台不显示
        if (TextUtils.isEmpty(ShareSdkConfig.getQqAppId())) {
            // A platform whose id is empty is hidden, so the menu offers only platforms that have
            // ids configured at the moment this runs.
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
        // The target platform is chosen with the same WeChat fallback as initPlatformSdk, so the
        // ids registered there belong to the platform opened here. The menu then opens on MobSDK's
        // stored context, not on a caller context.
        switch (shareType) {
            case QQ:
                oks.setPlatform(QQ.NAME);
                break;
            case Wechat:
                oks.setPlatform(Wechat.NAME);
                break;
            case WechatMoments:
                oks.setPlatform(WechatMoments.NAME);
                break;
            case QZone:
                oks.setPlatform(QZone.NAME);
                break;
            default:
                oks.setPlatform(Wechat.NAME);
                break;
        }
        //分享内容自定义回调
        oks.setShareContentCustomizeCallback(callback);
        //显示分享界面
        oks.show(MobSDK.getContext());
    }

    //==========================================登录===========================================

    /**
     * 一键登录
     */
    public void oneKeyLogin(Context mContext, final String baidu_channelName, String mobAppKey, String mobAppSecret, String baidu_zhuceTag, LoginCallback callbackListener) {
        // Uses the defaults: checkbox pre-checked, no custom UiSettings, button id 1 (the bundled
        // blue button), no drawable and no page-event callbacks.
        startOneKeyLogin(mContext, baidu_channelName, mobAppKey, mobAppSecret, baidu_zhuceTag, true, null, 1, null, null, null, callbackListener);
    }

    /**
     * 一键登录授权页显示checkbox的默认状态
     */
    public void oneKeyLoginWithCheck(Context mContext, final String baidu_channelName, String mobAppKey, String mobAppSecret, String baidu_zhuceTag, boolean isCheckXY, LoginCallback callbackListener) {
        // Same as oneKeyLogin except that the caller chooses the checkbox's default state. These
        // locals spell out the other defaults that are passed on.
        UiSettings uiSettings = null;
        OAuthPageEventCallback.LoginBtnClickedCallback loginBtnClickedCallback = null;
        OAuthPageEventCallback.CheckboxStatusChangedCallback checkboxStatusChangedCallback = null;
        int btnImgId = 1;
        Drawable btnImg = null;
        startOneKeyLogin(mContext, baidu_channelName, mobAppKey, mobAppSecret, baidu_zhuceTag, isCheckXY, uiSettings, btnImgId, btnImg, loginBtnClickedCallback, checkboxStatusChangedCallback, callbackListener);
    }

    /**
     * 一键登录封装具体实现
     *
     * @param baidu_channelName             渠道名
     * @param mobAppKey                     mob的key
     * @param mobAppSecret                  mob的secret
     * @param baidu_zhuceTag                注册tag，作为appname提交
     * @param isCheckXY                     隐私协议是否默认选中
     * @param uiSettings                    授权页UI配置，为null时按按钮参数生成
     * @param btnImgId                      登录按钮图片资源id，1为默认蓝色按钮，0为不定制
     * @param btnImg                        登录按钮背景图，不为null时优先于btnImgId
     * @param loginBtnClickedCallback       授权页登录按钮点击回调 默认值null
     * @param checkboxStatusChangedCallback 授权页勾选框改变回调  默认值null
     * @param callbackListener              回调
     */
    public void startOneKeyLogin(Context mContext, final String baidu_channelName, final String mobAppKey, final String mobAppSecret, final String baidu_zhuceTag, final boolean isCheckXY, UiSettings uiSettings, final int btnImgId, Drawable btnImg, OAuthPageEventCallback.LoginBtnClickedCallback loginBtnClickedCallback, OAuthPageEventCallback.CheckboxStatusChangedCallback checkboxStatusChangedCallback, final LoginCallback callbackListener) {
        // callbackListener must be non-null. onLoadingStart fires before preVerify, and each
        // callback path below (other login, cancel, success, verify failure, preVerify failure)
        // calls onLoadingEnd, so loading indicators stay balanced.
        callbackListener.onLoadingStart();
        //预登陆
        SecVerify.preVerify(new OperationCallback<Void>() {
            @Override
            public void onComplete(Void data) {
                //预登陆通过
                DebugLog.info("-----一键预登录：", "预登陆onComplete，data=Void= " + data);
                // A caller-supplied UiSettings is used unchanged, and the button parameters are
                // then ignored.
                UiSettings mUiSettings = uiSettings;
                if (mUiSettings == null) {
                    // Branch choice, traced: id 1 with no drawable gives the bundled blue
                    // selector; any non-null drawable wins (id 1 plus a drawable reaches the
                    // second branch); an id other than 0 or 1 with no drawable is used as a
                    // resource id (e.g. 5); id 0 with no drawable sets no button image. Every
                    // branch uses a bottom-aligned dialog that closes on a mask tap and takes its
                    // checkbox default from isCheckXY.
                    if (btnImgId != 0 && btnImgId == 1 && btnImg == null) {
                        //默认蓝色按钮
                        mUiSettings = new UiSettings.Builder()
                                .setCheckboxDefaultState(isCheckXY)
                                .setDialogTheme(true)
                                .setDialogAlignBottom(true)
                                .setDialogMaskBackgroundClickClose(true)
                                .setLoginBtnImgId(mContext.getResources().getDrawable(R.drawable.selector_btn_blue_180dp))
                                .build();
                    } else if (btnImg != null) {
                        //自定义按钮背景图
                        mUiSettings = new UiSettings.Builder()
                                .setCheckboxDefaultState(isCheckXY)
                                .setDialogTheme(true)
                                .setDialogAlignBottom(true)
                                .setDialogMaskBackgroundClickClose(true)
                                .setLoginBtnImgId(btnImg)
                                .build();
                    } else if (btnImgId != 0 && btnImgId != 1) {
                        //自定义按钮图片资源
                        mUiSettings = new UiSettings.Builder()
                                .setCheckboxDefaultState(isCheckXY)
                                .setDialogTheme(true)
                                .setDialogAlignBottom(true)
                                .setDialogMaskBackgroundClickClose(true)
                                .setLoginBtnImgId(btnImgId)
                                .build();
                    } else {
                        //默认效果
                        mUiSettings = new UiSettings.Builder()
                                .setCheckboxDefaultState(isCheckXY)
                                .setDialogTheme(true)
                                .setDialogAlignBottom(true)
                                .setDialogMaskBackgroundClickClose(true)
                                .build();
                    }
                }
                // Settings and page-event hooks are installed before verify is called, so the auth
                // page it opens uses them.
                SecVerify.setUiSettings(mUiSettings);
                // The caller's optional callbacks are wrapped, so either one may be null. The
                // wrappers check for null on every event.
                SecVerify.OtherOAuthPageCallBack(new OAuthPageEventCallback() {
                    @Override
                    public void initCallback(OAuthPageEventResultCallback callback) {
                        //勾选框改变
                        callback.checkboxStatusChangedCallback(new CheckboxStatusChangedCallback() {
                            @Override
                            public void handle(boolean checked) {
                                if (checkboxStatusChangedCallback != null) {
                                    checkboxStatusChangedCallback.handle(checked);
                                }
                            }
                        });

                        //登录按钮点击回调
                        callback.loginBtnClickedCallback(new LoginBtnClickedCallback() {
                            @Override
                            public void handle() {
                                if (loginBtnClickedCallback != null) {
                                    loginBtnClickedCallback.handle();
                                }
                            }
                        });
                    }
                });

                //请求验证
                SecVerify.verify(new VerifyCallback() {
                    @Override
                    public void onOtherLogin() {
                        DebugLog.info("-----一键登录：", "data=onOtherLogin= ");
                        // onTypeSelected codes: 1 means the user chose another login method, 2
                        // means the user cancelled. The code is delivered before onLoadingEnd.
                        callbackListener.onTypeSelected(1);
                        callbackListener.onLoadingEnd();
                    }

                    @Override
                    public void onUserCanceled() {
                        DebugLog.info("-----一键登录：", "data=onUserCanceled= ");
                        callbackListener.onTypeSelected(2);
                        callbackListener.onLoadingEnd();
                    }

                    @Override
                    public void onComplete(VerifyResult data) {
                        //登录成功，令牌不写入日志
                        DebugLog.info("-----一键登录onComplete：", "data=aa= " + (data != null ? "***" : null));
                        DebugLog.info("-----一键登录onComplete", "data=getOperator= " + data.getOperator());
                        DebugLog.info("-----一键登录onComplete", "data=getOpToken= " + (TextUtils.isEmpty(data.getOpToken()) ? "" : "***"));
                        DebugLog.info("-----一键登录onComplete", "data=getToken= " + (TextUtils.isEmpty(data.getToken()) ? "" : "***"));
                        DebugLog.info("-----一键登录：", "baidu_channelName= " + baidu_channelName);
                        // Only the client token is URL-encoded. The opToken is concatenated with
                        // an empty string, so a null opToken becomes the text null.
                        String token = URLEncoder.encode(data.getToken());
                        // LinkedHashMap keeps insertion order, so consumers that iterate see func
                        // first and timestamp last. Every value is a String at runtime.
                        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
                        // func, source and vipexp are fixed values. The channel name is carried
                        // under regFriend, and the Mob secret is included alongside the key.
                        params.put("func", "join");
                        params.put("appkey", mobAppKey);
                        params.put("clientToken", token);
                        params.put("opToken", data.getOpToken() + "");
                        params.put("operator", data.getOperator());
                        params.put("appSecret", mobAppSecret);
                        params.put("source", "1");
                        params.put("regFriend", baidu_channelName);
                        params.put("vipexp", "1");
                        //获取IMEI
                        String imei_meid_android = AppUtils2.getImei(0, mContext);
                        if (TextUtils.isEmpty(imei_meid_android)) {
                            imei_meid_android = AppUtils2.getMeid(0, mContext);
                        }
                        try {
                            if (TextUtils.isEmpty(imei_meid_android)) {
                                imei_meid_android = AppUtils2.getDeviceId(mContext);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        params.put("IMEI", imei_meid_android);
                        params.put("os", android.os.Build.VERSION.RELEASE);
                        params.put("ver", "" + AppUtils2.getVersionCode(mContext));
                        params.put("appname", baidu_zhuceTag);
                        // device_id is fetched separately from getDeviceId and added only when
                        // non-empty, so the key may be missing while IMEI still holds the same
                        // value.
                        String imeiMEID_DeviceIDAndroidQ = null;
                        try {
                            imeiMEID_DeviceIDAndroidQ = AppUtils2.getDeviceId(mContext);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(imeiMEID_DeviceIDAndroidQ)) {
                            params.put("device_id", imeiMEID_DeviceIDAndroidQ);
                        }
                        // Milliseconds since the epoch, taken when verification completes rather
                        // than when login started.
                        params.put("timestamp", "" + System.currentTimeMillis());

                        //只记录参数名，不记录密钥和令牌
                        DebugLog.info("-----一键登录onComplete：", "参数= " + params.keySet().toString());
                        // Loading ends before onSuccess, so a success handler can start its own
                        // loading without being cleared here.
                        callbackListener.onLoadingEnd();
                        callbackListener.onSuccess(params);
                    }

                    @Override
                    public void onFailure(VerifyException e) {
                        //登录失败
                        DebugLog.info("-----一键预登录onFailure：", "登录data=VerifyException= " + e.getMessage());
                        // After reporting the failure, the auth page is closed explicitly. The
                        // cancel and other-login paths do not close it here.
                        callbackListener.onLoadingEnd();
                        callbackListener.onFailure(e);
                        SecVerify.finishOAuthPage();//收起授权页
                    }
                });
            }

            @Override
            public void onFailure(VerifyException e) {
                //预登陆失败
                DebugLog.info("-----一键登录onFailure：", "预登陆onFailure");
                // preVerify failed, so the auth page was never opened and there is nothing to
                // close.
                callbackListener.onLoadingEnd();
                callbackListener.onFailure(e);
                DebugLog.info("-----一键登录onFailure：", "预登陆data=VerifyException= " + e.getMessage());
            }
        });
    }

    //==========================================授权===========================================

    /**
     * 开启第三方授权
     *
     * @param mContext               Activity
     * @param shareType              平台
     * @param platformActionListener 授权回调
     */
    public void authorize(Activity mContext, ShareMobType shareType, PlatformActionListener platformActionListener) {
        //先判断是否安装app
        if (!checkPlatformInstalled(mContext, shareType)) {
            // Returns before any SDK work; the user only sees the toast from
            // checkPlatformInstalled.
            return;
        }
        //根据发送的平台设置AppKey
        initPlatformSdk(mContext, shareType);
        //获取平台
        Platform plat = null;
        // Uses the same type-to-platform mapping and WeChat fallback as showShareMenu, so the
        // platform matches the ids registered by initPlatformSdk.
        switch (shareType) {
            case QZone:
                plat = ShareSDK.getPlatform(QZone.NAME);
                break;
            case Wechat:
                plat = ShareSDK.getPlatform(Wechat.NAME);
                break;
            case WechatMoments:
                //朋友圈
                plat = ShareSDK.getPlatform(WechatMoments.NAME);
                break;
            case QQ:
                plat = ShareSDK.getPlatform(QQ.NAME);
                break;
            default:
                plat = ShareSDK.getPlatform(Wechat.NAME);
                break;
        }
        // Any still-valid authorization is removed, so each call goes through authorization again
        // instead of reusing a cached account.
        if (plat.isAuthValid()) {
            //清除授权信息
            plat.removeAccount(true);
        }
        //false==使用SSO授权
        plat.SSOSetting(false);
        //设置授权事件回调
        plat.setPlatformActionListener(platformActionListener);
        //设置Activity环境
        ShareSDK.setActivity(mContext);
        // The Activity and listener must be set before this call. Asking for the user's info
        // starts authorization, and the results reach platformActionListener.
        plat.showUser(null);
    }

    /**
     * 分享方法
     *
     * @param mContext    上下文
     * @param oks         oks
     * @param shareType   分享平台
     * @param mapCallback 点击回调
     */
    public void shareWithOks(Context mContext, cn.sharesdk.onekeyshare.OnekeyShare oks, ShareMobType shareType, ShareContentCustomizeCallback mapCallback) {
        //先判断是否安装app
        if (!checkPlatformInstalled(mContext, shareType)) {
            // Stops without showing the menu, and the passed oks is left unshown.
            return;
        }
        //根据发送的平台设置AppKey
        initPlatformSdk(mContext, shareType);
        //显示分享
        showShareMenu(oks, shareType, mapCallback);
    }

    /**
     * 分享view
     *
     * @param mContext    上下文
     * @param shareType   分享平台
     * @param mView       view
     * @param mapCallback 点击回调
     */
    public void shareView(Context mContext, ShareMobType shareType, View mView, ShareContentCustomizeCallback mapCallback) {
        //先判断是否安装app
        if (!checkPlatformInstalled(mContext, shareType)) {
            return;
        }
        // A new OnekeyShare is made for each call, so hidden platforms and settings never carry
        // over from an earlier share.
        OnekeyShare oks = new OnekeyShare();
        //根据发送的平台设置AppKey
        initPlatformSdk(mContext, shareType);
        //具体分享的视图
        oks.setViewToShare(mView);
        //显示分享
        showShareMenu(oks, shareType, mapCallback);
    }

    /**
     * 分享方法
     *
     * @param mContext     上下文
     * @param appName      应用名，标题为空时用于生成默认标题
     * @param shareTitle   标题
     * @param titleUrl     标题URL链接
     * @param shareUrl     分享链接
     * @param shareText    分享内容
     * @param imageUrl     图片地址
     * @param site         网站名
     * @param siteUrl      网站链接
     * @param comment      备注，为空时使用默认值
     * @param shareBitmap  分享bitMap
     * @param shareType    分享平台
     * @param mapCallback  点击回调
     */
    public void shareContent(Context mContext, String appName, String shareTitle, String titleUrl, String shareUrl, String shareText, String imageUrl, String site, String siteUrl, String comment, Bitmap shareBitmap, ShareMobType shareType, ShareContentCustomizeCallback mapCallback) {
        //先判断是否安装app
        if (!checkPlatformInstalled(mContext, shareType)) {
            // Returns before any OnekeyShare is built or initPlatformSdk runs.
            return;
        }
        cn.sharesdk.onekeyshare.OnekeyShare oks = new cn.sharesdk.onekeyshare.OnekeyShare();
        //图片
        oks.setImageUrl(imageUrl);
        // The same imageUrl string is given as both the image URL and the local image path, so one
        // parameter can carry either form.
        oks.setImagePath(imageUrl);
        // The Bitmap is added only when present, alongside the URL and path already set.
        if (shareBitmap != null) {
            oks.setImageData(shareBitmap);
        }
        //qq空间标题链接
        oks.setTitleUrl(titleUrl);
        //分享文本
        oks.setText(shareText);
        // An empty title is replaced with a default built from appName: for appName X it becomes
        // [仅差一人]我在用X学课程. A null appName appears as the text null.
        oks.setTitle(TextUtils.isEmpty(shareTitle) ? "[仅差一人]我在用" + appName + "学课程" : shareTitle);//分享标题
        //分享链接
        oks.setUrl(shareUrl);
        oks.setSiteUrl(siteUrl);//第三方站点URL地址
        oks.setSite(site);//第三方站点名称
        //备注初始值
        oks.setComment(TextUtils.isEmpty(comment) ? "云课直播平台" : comment);
        //根据发送的平台设置AppKey
        initPlatformSdk(mContext, shareType);
        //显示分享
        showShareMenu(oks, shareType, mapCallback);

    }

    /**
     * The choice is stored in ShareSdkConfig.agreePolicy first, then forwarded to MobSDK with the
     * caller's callback. init reports consent through ShareSdkConfig.isAgreePolicy.
     */
    public void submitPolicyGrantResult(boolean isAgreed, com.mob.OperationCallback<Void> callback) {
        ShareSdkConfig.agreePolicy = isAgreed;
        MobSDK.submitPolicyGrantResult(isAgreed, callback);
    }
}

/*
 * Controls entry into a cloud-class live or playback room. init stores the activity and config,
 * then creates the scene login manager, a login progress dialog and a broadcast receiver for room
 * control events. setAppIdSecret initializes the SDK and writes credentials into the config and
 * the SDK client. startLoginLive or startLoginPlayback shows the dialog, logs in with the config's
 * ids and, on success, launches PLVLCCloudClassActivity with a viewer identity built from the
 * config. RxBusCloudLiveA events arrive by broadcast and go to the registered callback, while
 * RxBusCloudLiveB collect-state events are broadcast within this package; onDestroy releases the
 * login manager, dialog and receiver.
 */
package com.easefun.polyv.livecloudclass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.easefun.polyv.livecloudclass.rxbus.RxBusCloudLiveA;
import com.easefun.polyv.livecloudclass.rxbus.RxBusCloudLiveB;
import com.easefun.polyv.livecloudclass.scenes.CloudLiveConfig;
import com.easefun.polyv.livecloudclass.scenes.PLVLCCloudClassActivity;
import com.easefun.polyv.livecommon.module.config.PLVLiveChannelConfigFiller;
import com.easefun.polyv.livecommon.module.config.PLVLiveSDKConfig;
import com.easefun.polyv.livecommon.module.config.PLVLiveScene;
import com.easefun.polyv.livecommon.module.modules.player.floating.PLVFloatingPlayerManager;
import com.easefun.polyv.livecommon.module.utils.result.PLVLaunchResult;
import com.easefun.polyv.livescenes.config.PolyvLiveSDKClient;
import com.plv.foundationsdk.log.PLVCommonLog;
import com.plv.foundationsdk.utils.PLVUtils;
import com.plv.livescenes.config.PLVLiveChannelType;
import com.plv.livescenes.feature.login.IPLVSceneLoginManager;
import com.plv.livescenes.feature.login.PLVLiveLoginResult;
import com.plv.livescenes.feature.login.PLVPlaybackLoginResult;
import com.plv.livescenes.feature.login.PLVSceneLoginManager;
import com.plv.livescenes.playback.video.PLVPlaybackListType;
import com.plv.thirdpart.blankj.utilcode.util.ToastUtils;

/**
 * Holds per-activity state. init must run before either login method or onDestroy, because they
 * use the dialog and login manager that init creates without checking them for null.
 */
public class PLVLCCloudClassManager {

    /**
     * 上下文
     */
    private Activity mContext;


    /**
     * 数据源
     */
    private CloudLiveConfig liveConfigBean;
    /**
     * 当前业务场景
     */
    private PLVLiveScene curScene = PLVLiveScene.CLOUDCLASS;

    /**
     * 登录管理器
     */
    private IPLVSceneLoginManager loginManager;
    /**
     * 显示登录进度对话框
     */
    private ProgressDialog loginProgressDialog;
    /**
     * Created and registered by initRoomControlEvent; onDestroy unregisters it.
     */
    private LiveRoomEventReciveA liveRoomEventRecive;
    /**
     * Set by setOnLiveRoomControlEventCallBack and may stay null, in which case received control
     * events are dropped.
     */
    private LiveRoomControlEventCallBack mRoomListener;

    /**
     * 跳转广播标识
     */
    public static final String Action_RxBusCloudLiveA = "JC_Action_RxBusCloudLiveA";
    /**
     * Extra key under which LiveRoomEventReciveA reads the RxBusCloudLiveA parcelable.
     */
    public static final String KEY_RxBusCloudLiveA = "JC_Key_RxBusCloudLiveA";
    /**
     * setLiveCollectState uses this action and key to send RxBusCloudLiveB payloads within this
     * package.
     */
    public static final String Action_RxBusCloudLiveB = "JC_Action_RxBusCloudLiveB";
    public static final String KEY_RxBusCloudLiveB = "JC_Key_RxBusCloudLiveB";
    /**
     * log标签
     */
    private static final String TAG = "PLVLCCloudClassManager";

    // <editor-fold defaultstate="collapsed" desc="内部方法">


    private void checkPolyvAppId(String mPolyvAppId) {
        // TextUtils.isEmpty treats null and a zero-length string alike. Failure throws an
        // unchecked exception, so the caller stops before any login or config update.
        if (TextUtils.isEmpty(mPolyvAppId)) {
            throw new RuntimeException("polyvAppId为空，请设置先初始化设置polyvAppId");
        }
    }

    /**
     * Throws instead of returning null, so any use before init fails at once.
     */
    private Activity getContext() {
        if (mContext == null)
            throw new RuntimeException("直播初始化失败，当前页面activity=null");
        return mContext;
    }

    private String getViewerAvatar() {
        // Built by appending the config's image url to a string that starts out empty; with no
        // config nothing is appended.
        String userAvatar = "";
        if (liveConfigBean != null) {
            userAvatar += liveConfigBean.getJcUserImgUrl();
        }
        return userAvatar;
    }

    /**
     * 初始播放器的观看者Id
     */
    private String getViewerId() {
        // Prefers the config's user uid and falls back to the device Android id only when no
        // config is stored.
        String userId;
        if (liveConfigBean != null)
            userId = liveConfigBean.getJcUserUid();
        else
            userId = "" + PLVUtils.getAndroidId(getContext());
        return userId;
    }

    /**
     * 初始播放器的观看者昵称
     */
    private String getViewerName() {
        String userName;
        if (liveConfigBean != null) {
            // Joins name, grade and uid with underscores and appends _AD; for example, name Tom,
            // grade 3 and uid 42 give Tom_3_42_AD.
            userName = liveConfigBean.getJcUserName() + "_" + liveConfigBean.getJcUserGrade() + "_" + liveConfigBean.getJcUserUid() + "_AD";
        } else {
            // The fallback puts a fixed label before the viewer id and keeps the same _AD suffix.
            userName = "观众" + getViewerId() + "_AD";
        }
        return userName;
    }

    /**
     * 初始化对话框
     */
    private void initDialog(Context context) {
        // A dialog that is already on screen is reused so it stays visible; otherwise a new dialog
        // is bound to the given context.
        if (loginProgressDialog == null || !loginProgressDialog.isShowing()) // 对话框未显示时才重新创建
            loginProgressDialog = new ProgressDialog(context);
        loginProgressDialog.setMessage("正在登录中，请稍等...");
        // Every dismissal calls destroy on the login manager, including those in both login
        // callbacks and in onDestroy.
        loginProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                loginManager.destroy();
            }
        });
    }

    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="生命周期">

    /**
     * 初始化直播参数（给窗口提供配置数据对象）
     */
    public void init(Activity context, CloudLiveConfig liveConfigBean) {
        if (context == null) {
            throw new RuntimeException("直播初始化失败，当前页面activity=null");
        }
        this.mContext = context;
        this.liveConfigBean = liveConfigBean;

        if (liveConfigBean == null) {
            throw new RuntimeException("直播初始化参数失败，缺少LiveConfigBean");
        }

        // Rejects a config without an app id before any login resources are created.
        checkPolyvAppId(liveConfigBean.getPolyvAppId());

        // Order matters: the login manager must exist before initDialog attaches the dismiss
        // listener that calls it.
        loginManager = new PLVSceneLoginManager();
        initDialog(getContext());
        initRoomControlEvent();

    }

    /**
     * 初始化广播
     */
    public void initRoomControlEvent() {
        // Only Action_RxBusCloudLiveA is listened for. Each call creates and registers a new
        // receiver and replaces the one held in the field.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Action_RxBusCloudLiveA);
        liveRoomEventRecive = new LiveRoomEventReciveA();
        // The receiver export flags exist only from API 33; RECEIVER_NOT_EXPORTED stops other apps
        // from delivering this action. Below API 33 the sender must hold the app's own
        // signature permission instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(liveRoomEventRecive, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(liveRoomEventRecive, filter, mContext.getPackageName() + ".permission.LIVE_ROOM_EVENT", null);
        }
    }

    public void onDestroy() {
        // Destroys the login manager first, then dismisses the dialog, which fires its listener,
        // then removes the receiver.
        loginManager.destroy();
        if (loginProgressDialog != null)
            loginProgressDialog.dismiss();

        if (getContext() != null && liveRoomEventRecive != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, for example when onDestroy runs twice; that case is printed and ignored.
            try {
                getContext().unregisterReceiver(liveRoomEventRecive);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置APP_ID | SECRET_KEY
     */
    public void setAppIdSecret(String polyvUserId, String polyvAppId, String polyvAppSecret, PLVLiveSDKConfig.Parameter polyvParameter) {
        // 更新参数
        if (liveConfigBean != null) {
            // When a config exists, a blank user id keeps the value already stored, but the app id
            // and secret are always overwritten. An empty app id throws here, before the SDK is
            // initialized.
            if (!TextUtils.isEmpty(polyvUserId))
                liveConfigBean.setPolyvUserId(polyvUserId);
            checkPolyvAppId(polyvAppId);
            liveConfigBean.setPolyvAppId(polyvAppId);
            liveConfigBean.setPolyvAppSecret(polyvAppSecret);
        }
        // 点播、直播SDK库初始化
        if (polyvParameter == null) {
            // Without caller parameters, the SDK is initialized on the application context with
            // debug logging and HTTP DNS turned off.
            PLVLiveSDKConfig.init(new PLVLiveSDKConfig.Parameter(getContext().getApplication())
                    .isOpenDebugLog(false)
                    .isEnableHttpDns(false));
        } else {
            PLVLiveSDKConfig.init(polyvParameter);
        }
        // Receives the raw arguments, so a blank user id is passed on here even though the config
        // kept its previous one.
        PolyvLiveSDKClient.getInstance().setAppIdSecret(polyvUserId, polyvAppId, polyvAppSecret);
    }
    /**
     *设置直播的收藏状态
     */
    public void setLiveCollectState(boolean isCollect) {
        // The first constructor argument is fixed at 2 and is followed by the collect flag. The
        // object travels as a parcelable under KEY_RxBusCloudLiveB.
        RxBusCloudLiveB rxBusCloudLiveB = new RxBusCloudLiveB(2,isCollect);
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_RxBusCloudLiveB,rxBusCloudLiveB);
        Intent intent = new Intent();
        intent.setAction(Action_RxBusCloudLiveB);
        // setPackage limits delivery to receivers inside this app's package.
        intent.setPackage(getContext().getPackageName());
        intent.putExtras(bundle);
        getContext().sendBroadcast(intent);
    }

    public void setOnLiveRoomControlEventCallBack(LiveRoomControlEventCallBack listener) {
        mRoomListener = listener;
    }

    // <editor-fold defaultstate="collapsed" desc="直播模块">
    /**
     * 登录直播
     */
    public void startLoginLive() {
        if (liveConfigBean == null) {
            throw new RuntimeException("直播初始化参数失败，缺少LiveConfigBean");
        }
        // Shown before the asynchronous login starts; both callbacks dismiss it.
        loginProgressDialog.show();

        PLVFloatingPlayerManager.getInstance().clear(); // 进入页面时，尝试清空‘小窗实例对象’
        final String appId = liveConfigBean.getPolyvAppId();
        checkPolyvAppId(appId);
        final String appSecret = liveConfigBean.getPolyvAppSecret();
        final String userId = liveConfigBean.getPolyvUserId();
        final String channelId = liveConfigBean.getPolyvChannelId();
        // The listener runs later, so the values it needs are captured in final locals rather than
        // read again from the config.
        loginManager.loginLiveNew(appId, appSecret, userId, channelId, new IPLVSceneLoginManager.OnLoginListener<PLVLiveLoginResult>() {
            @Override
            public void onLoginSuccess(PLVLiveLoginResult plvLiveLoginResult) {
                loginProgressDialog.dismiss();
                // The account is recorded for later room setup only after a successful login.
                PLVLiveChannelConfigFiller.setupAccount(userId, appId, appSecret);
                PLVLiveChannelType channelType = plvLiveLoginResult.getChannelTypeNew();
                // curScene is never reassigned from CLOUDCLASS, so this branch always runs. A
                // channel type the scene cannot show produces a toast instead of a launch.
                if (curScene == PLVLiveScene.CLOUDCLASS) {
                    if (PLVLiveScene.isCloudClassSceneSupportType(channelType)) {
                        // The viewer id, name and avatar are computed at launch time from the
                        // stored config.
                        PLVLaunchResult result = PLVLCCloudClassActivity.launchLiveJC(getContext(), liveConfigBean, channelId, channelType,
                                getViewerId(),
                                getViewerName(),
                                getViewerAvatar()
                        );
                        // A launch can fail without throwing, and its error message is then shown
                        // as a toast.
                        if (!result.isSuccess()) {
                            ToastUtils.showShort(result.getErrorMessage());
                        }
                    } else {
                        ToastUtils.showShort(R.string.plv_scene_login_toast_cloudclass_no_support_type);
                    }
                }
            }

            @Override
            public void onLoginFailed(String errorReason, Throwable throwable) {
                loginProgressDialog.dismiss();
                ToastUtils.showShort(errorReason);
                // The toast shows the reason to the user, and the throwable's message goes to the
                // log.
                PLVCommonLog.e(TAG, "loginLive onLoginFailed:" + throwable.getMessage());
            }
        });
    }
    //</editor-fold>

    // <editor-fold defaultstate="collapsed" desc="回放模块">

    /**
     * 登录
     *
     * @param isSwtichPlaybackVodlistSw 是否切换回放历史数据 true/切换 false/不切换
     */
    public void startLoginPlayback(final boolean isSwtichPlaybackVodlistSw, final String tempStoreFileId) {
        if (liveConfigBean == null) {
            throw new RuntimeException("直播初始化参数失败，缺少LiveConfigBean");
        }
        loginProgressDialog.show();
        final String appId = liveConfigBean.getPolyvAppId();
        checkPolyvAppId(appId);
        final String appSecret = liveConfigBean.getPolyvAppSecret();
        final String userId = liveConfigBean.getPolyvUserId();
        final String channelId = liveConfigBean.getPolyvChannelId();
        // The video id goes to the playback login and, together with tempStoreFileId, is passed
        // unchanged to the launched activity.
        final String vid = liveConfigBean.getPolyvVideoId();
        loginManager.loginPlaybackNew(appId, appSecret, userId, channelId, vid, new IPLVSceneLoginManager.OnLoginListener<PLVPlaybackLoginResult>() {
            @Override
            public void onLoginSuccess(PLVPlaybackLoginResult plvPlaybackLoginResult) {
                loginProgressDialog.dismiss();
                PLVLiveChannelConfigFiller.setupAccount(userId, appId, appSecret);
                PLVLiveChannelType channelType = plvPlaybackLoginResult.getChannelTypeNew();
                // This check runs before the scene check: asking for the VOD list on a PPT channel
                // ends with a toast and no launch.
                if (isSwtichPlaybackVodlistSw && channelType == PLVLiveChannelType.PPT) {
                    // 切换到历史回放时，三分屏频道不支持
                    ToastUtils.showShort(R.string.plv_scene_login_toast_cloudclass_loing_no_support_vod_playback);
                    return;
                }
                if (curScene == PLVLiveScene.CLOUDCLASS) {
                    if (PLVLiveScene.isCloudClassSceneSupportType(channelType)) {
                        // 切换到历史回放时使用VOD列表类型，否则使用普通回放类型
                        PLVLaunchResult plvLaunchResult = PLVLCCloudClassActivity.launchPlaybackJC(getContext(), liveConfigBean, channelId, channelType, vid,tempStoreFileId,
                                getViewerId(),
                                getViewerName(),
                                getViewerAvatar(),
                                isSwtichPlaybackVodlistSw ? PLVPlaybackListType.VOD : PLVPlaybackListType.PLAYBACK);
                        // Launch failures are reported the same way as for live login.
                        if (!plvLaunchResult.isSuccess()) {
                            ToastUtils.showShort(plvLaunchResult.getErrorMessage());
                        }
                    } else {
                        ToastUtils.showShort(R.string.plv_scene_login_toast_cloudclass_no_support_type);
                    }
                }
            }

            @Override
            public void onLoginFailed(String errorReason, Throwable throwable) {
                loginProgressDialog.dismiss();
                ToastUtils.showShort(errorReason);
                // Same failure handling as live login, with a different log prefix.
                PLVCommonLog.e(TAG, "loginPlayback onLoginFailed:" + throwable.getMessage());
            }
        });

    }
    //</editor-fold>
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="广播接收方法">
    public class LiveRoomEventReciveA extends BroadcastReceiver {
        /**
         * Runs on the main thread for each matching broadcast. The action is checked again even
         * though the filter already limits it.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            PLVCommonLog.i("---log-Recive：", "启动广播接收聊天室点击");
            if (Action_RxBusCloudLiveA.equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                // The payload is forwarded as it is, so the callback receives null when the extra
                // is missing from the bundle.
                RxBusCloudLiveA valueFromBundle = bundle.getParcelable(KEY_RxBusCloudLiveA);
                if (mRoomListener != null) {
                    mRoomListener.onControlViewChangeEvent(valueFromBundle);
                }
            }
        }
    }


    // </editor-fold>


    /**
     * 自定义控件监听
     */
    public interface LiveRoomControlEventCallBack {
        /**
         * @param bean 监听控件的行为
         */
        void onControlViewChangeEvent(RxBusCloudLiveA bean);

        /**
         * @param bean 设置控件的行为
         */
        void setControlViewChangeEvent(RxBusCloudLiveB bean);
    }


}

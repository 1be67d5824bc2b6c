/*
 * Binds a Polyv SDK video view and its overlay widgets, all found under a supplied root view, to
 * one lesson page and reports lesson events back through a PlayerViewCallback. The required order
 * is: construct; call startPlayback if its settings are needed; call restoreState, which runs
 * setupPlayerUi, then setClickListeners, then setupLogParams; then call startPolyvPlayback or
 * startLivePlayback. Those last two store lesson data in fields and hand a vid or local path to
 * playVideo. playVideo resets every overlay and loads the source. Retries, network changes and the
 * flow-play button reuse the fields currentVid, bitrate, startNow and playingFromLocal to reload.
 * The lifecycle callbacks manage a bound background-play service and a picture-in-picture
 * broadcast receiver.
 */
package app.course.play;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.PolyvSDKUtil;
import com.easefun.polyvsdk.cast.PolyvScreencastManager;
import com.easefun.polyvsdk.cast.widget.PolyvScreencastSearchLayout;
import com.easefun.polyvsdk.cast.widget.PolyvScreencastStatusLayout;
import com.easefun.polyvsdk.fragment.PolyvPlayerDanmuFragment;
import com.easefun.polyvsdk.marquee.PolyvMarqueeItem;
import com.easefun.polyvsdk.marquee.PolyvMarqueeView;
import com.easefun.polyvsdk.player.PolyvPlayerAudioCoverView;
import com.easefun.polyvsdk.player.PolyvPlayerAuditionView;
import com.easefun.polyvsdk.player.PolyvPlayerAuxiliaryView;
import com.easefun.polyvsdk.player.PolyvPlayerLightView;
import com.easefun.polyvsdk.player.PolyvPlayerMediaController;
import com.easefun.polyvsdk.player.PolyvPlayerPlayErrorView;
import com.easefun.polyvsdk.player.PolyvPlayerPlayRouteView;
import com.easefun.polyvsdk.player.PolyvPlayerProgressView;
import com.easefun.polyvsdk.player.PolyvPlayerVolumeView;
import com.easefun.polyvsdk.po.ppt.PolyvPptInfo;
import com.easefun.polyvsdk.ppt.PolyvPPTDirLayout;
import com.easefun.polyvsdk.ppt.PolyvPPTErrorLayout;
import com.easefun.polyvsdk.ppt.PolyvPPTView;
import com.easefun.polyvsdk.ppt.PolyvViceScreenLayout;
import com.easefun.polyvsdk.service.PolyvBackgroundPlayService;
import com.easefun.polyvsdk.srt.PolyvSRTItemVO;
import com.easefun.polyvsdk.util.PlayMode;
import com.easefun.polyvsdk.util.PolyvNetworkDetection;
import com.easefun.polyvsdk.util.PolyvScreenUtils;
import com.easefun.polyvsdk.video.PolyvPlayErrorReason;
import com.easefun.polyvsdk.video.PolyvVideoUtil;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.PolyvVideoViewListenerEvent;
import com.easefun.polyvsdk.video.auxiliary.PolyvAuxiliaryVideoView;
import com.easefun.polyvsdk.video.listener.IPolyvOnAdvertisementCountDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnAdvertisementEventListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnAdvertisementOutListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnChangeModeListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnCompletionListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureClickListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureDoubleClickListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLongTouchListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeLeftListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeRightListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGetCurrentPositionListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnInfoListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnPPTStatusListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPlayPauseListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreloadPlayListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnTeaserCountDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnTeaserOutListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoSRTListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoSRTPreparedListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoStatusListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoTimeoutListener;
import com.easefun.polyvsdk.view.PolyvLoadingLayout;
import com.easefun.polyvsdk.view.PolyvTouchSpeedLayout;
import com.easefun.polyvsdk.vo.PolyvADMatterVO;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.app.MyAppApplication;
import com.norvavel.jcpx.base.BaseMvpJCActivity;
import com.norvavel.jcpx.ui.main.activity.MainJCActivity;
import com.tbruyelle.rxpermissions2.Permission;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.player.callback.PlayerViewCallback;
import app.player.callback.VideoActivityCallback;
import app.config.constants.AppConstants;
import app.event.EventMessage;
import app.manager.log.LogUtils;
import app.login.user.UserPrefs;
import app.util2.DebugLogger;
import io.reactivex.functions.Consumer;

/**
 * Drives the Polyv video view for a lesson page and reports back through PlayerViewCallback. The
 * static accessors that take a controller remain for the trial and authorisation checks and for
 * the permission dialog classes.
 */
public class PolyvPlayerController implements View.OnClickListener, VideoActivityCallback {

    /**
     * Set by startPolyvPlayback, startLivePlayback and startPlayback. It is passed back to the
     * lesson callback when a try-watch limit is reached.
     */
    private int courseId;
    private int lessonId;
    private String courseName;
    private String playName;

    private BaseMvpJCActivity activity;
    /**
     * Receives every lesson-level event (selection, first-view state, collect, share, notes, next
     * lesson, try-watch end). It also answers queries such as the playing lesson id, the user id
     * and the history position.
     */
    private PlayerViewCallback lessonController;
    private View rootView;

    private TryWatchTask watchTask;
    public static String lessonInfoKey = "KEY_LocalLessonInfo";


    /**
     * Returned by getTag and used as the log tag by every listener in this class.
     */
    private static final String TAG = PolyvPlayerController.class.getSimpleName();

    //--------控制层
    /**
     * 0：视频，1：音频
     */
    private int mediaType = 0;
    /**
     * Created in initNetworkDetection. playVideo, the network-change listener and the flow-play
     * button all read or change its mobile-allowed flag. startPolyvPlayback turns the flag on and
     * startLivePlayback turns it off.
     */
    private PolyvNetworkDetection networkDetection; // 网络类型检测监听器
    private LinearLayout flowPlayLayout; // 流量播放提示
    private TextView flowPlayButton; //流量播放按钮
    private TextView cancelFlowPlayButton; //取消流量播放按钮
    /**
     * Kept in a field so playVideo can reattach the same handler to flowPlayButton each time it
     * shows the mobile-data prompt.
     */
    private View.OnClickListener flowPlayClickListener;
    /**
     * Returns the last value passed to setCollectState, or 0 before the first call.
     */
    public int getCollectState() {
        return collectState;
    }

    private int collectState;
    private FrameLayout shareTopLayout;
    private ImageView shareImage;
    private FrameLayout backLayout;
    private FrameLayout collectLayout;
    private ImageView collectImage;
    private ImageView collectLandImage;
    /**
     * Every danmu call in this class checks both that danmuFragment is non-null and that this flag
     * is true, so a false value turns all danmu handling off.
     */
    private boolean danmuEnabled = false;// 弹幕是否开启
    private FrameLayout addNotePortLayout;
    private ImageView addNoteLandImage;
    private LinearLayout collectLandLayout;
    /**
     * Shown or hidden by setSelectVideoShown; a click on it goes to onClick, which opens the
     * lesson's video list.
     */
    private TextView selectVideoView = null;
    private ImageView nextLandImage;
    private PolyvPlayerDanmuFragment danmuFragment;// 弹幕fragment

    private ImageView screenCaptureImage;// 截屏图片
    /**
     * Passed to disableScreenCAP in initVideoListeners and again at the start of every playVideo.
     * onConfigurationChanged reads the video view's state to decide whether to show
     * screenCaptureImage.
     */
    private boolean screenCaptureDisabled = false;//是否禁止截屏

    //-------投屏
    private boolean useScreencast = false;// 是否使用投屏

    /**
     * screenType 1 stands for this portrait search panel and screenType 2 for the landscape one in
     * screencastSearchLandLayout. Both are looked up even when screencasting is off, so
     * releaseScreencast can destroy them.
     */
    private PolyvScreencastSearchLayout screencastSearchLayout;//竖屏投屏搜索布局
    private PolyvScreencastSearchLayout screencastSearchLandLayout;//横屏搜索布局
    private ImageView screencastSearchImage;
    private ImageView screencastSearchLandImage;
    private PolyvScreencastStatusLayout screencastStatusLayout;
    /**
     * Obtained only when initScreencast runs with useScreencast true, so it stays null otherwise;
     * releaseScreencast checks it for null before releasing.
     */
    private PolyvScreencastManager screencastManager;//投屏管理器
    private ImageView castImage;

    private RelativeLayout viewLayout = null;
    private LinearLayout rootVideoLayout; //保利威视布局
    /**
     * Central SDK view; almost every listener, gesture handler and lifecycle method reads or
     * drives it. initViews assigns it, so every other method assumes initViews has already run.
     */
    private PolyvVideoView videoView = null;
    private PolyvMarqueeView marqueeView = null;
    /**
     * Created on the first setVideoTitle call and reused afterwards, so later calls only change
     * its text and settings.
     */
    private PolyvMarqueeItem marqueeItem = null;
    private PolyvPlayerMediaController mediaController = null;

    //字幕
    private TextView srtView = null;
    private TextView topSrtView = null;

    //试看
    private PolyvPlayerAuditionView auditionView = null;
    //暖贴//视频广告
    private PolyvAuxiliaryVideoView auxiliaryVideoView = null;
    //暖贴//视频广告加载进度
    private ProgressBar auxiliaryLoadingBar = null;
    private PolyvPlayerAuxiliaryView auxiliaryView = null;
    //视频广告倒计时
    private TextView countDownView = null;
    //ppt
    private PolyvPPTView pptView;
    private PolyvViceScreenLayout viceScreenLayout;
    private PolyvPPTDirLayout pptDirPortLayout;
    private PolyvPPTDirLayout pptDirLandLayout;
    private PolyvPPTErrorLayout pptErrorLayout;
    //观看状态的View
    private PolyvPlayerLightView lightView = null;
    private PolyvPlayerVolumeView volumeView = null;
    private PolyvPlayerProgressView progressView = null;

    private PolyvTouchSpeedLayout touchSpeedLayout = null;

    private PolyvPlayerAudioCoverView coverView = null;
    private PolyvPlayerAudioCoverView sourceAudioCoverView = null;
    private PolyvLoadingLayout loadingLayout = null;
    private PolyvPlayerPlayErrorView playErrorView = null;

    /**
     * Counts reinitialise-and-retry attempts for error 20010 and stops at 3. A status of 60 or
     * more resets it, and so does any other error reason.
     */
    private int retryCount = 0;//播放错误重试次数
    private PolyvPlayerPlayRouteView playRouteView = null;
    /**
     * Set on a back key press that reaches the final branch of onKeyDown. onStop then skips
     * starting the background-play notification.
     */
    private boolean backPressed;

    /**
     * Target position in milliseconds built up during a horizontal swipe. 0 means no swipe is in
     * progress, so the next callback starts from the current position. -1 marks a backward swipe
     * that went past the start, and it is clamped to 0 when the swipe ends.
     */
    private int seekTarget = 0;//快进/快退的目标位置
    /**
     * Holds the result of videoView.onActivityStop from onStop. onResume resumes the view only
     * when it is true and background play is disabled.
     */
    private boolean stoppedInBackground = false;

    // 是否允许后台播放
    private boolean backgroundPlayEnabled = true;
    /**
     * Registered only while in picture-in-picture mode and unregistered when the mode ends, so it
     * is non-null only during that window.
     */
    private BroadcastReceiver pipReceiver;

    /**
     * Empty bundle passed as extras each time the background service is started from onStop or
     * onScreenChanged.
     */
    private Bundle extras = new Bundle();

    private boolean inPictureInPicture;

    /**
     * Holds either a Polyv vid or a local file path, depending on playingFromLocal. Set by
     * playVideo and by every start method.
     */
    private String currentVid;
    private boolean startNow;
    /**
     * startPlayback sets it from PolyvBitRate.ziDong. In playVideo a value of 0 selects the
     * local-copy checks that take no bitrate argument.
     */
    private int bitrate;
    private boolean playingFromLocal;
    /**
     * Try-watch limit in seconds, -1 by default. Any value of 0 or below turns off the try-watch
     * cutoff in both the position listener and TryWatchTask, which compare it times 1000 against
     * positions in milliseconds.
     */
    private int tryWatchTime = -1;
    /**
     * PlayMode code chosen by startPlayback. setupPlayerUi uses it to pick full or small screen,
     * and the back handlers use it to decide whether back returns to portrait or finishes the
     * activity.
     */
    private int screenPlayMode = PlayMode.portrait.getCode();
    //本地视频路径
    private String localPath = "";
    //跑马灯内容
    private String marqueeContent = "";
    //跳转到其他页面时不启动后台播放
    private boolean backgroundPlayAllowed = true;

    /**
     * Null until the background service connects. Every use is null-checked, so before that point
     * background and PiP notifications are skipped.
     */
    private PolyvBackgroundPlayService.PlayBinder playBinder;
    private ServiceConnection serviceConnection;

    /**
     * permissions and permissionDescriptions are parallel arrays: index i of the second describes
     * index i of the first. initPermissions fills both lazily together.
     */
    private String[] permissions = null;
    private String[] permissionDescriptions = null;
    /**
     * Speed saved when a long press starts, so that releasing the press restores it.
     */
    private float playbackSpeed;

    /**
     * Set to true by playVideo and both start methods. onPrepared uses it once to seek to the
     * history position and then clears it, so later prepares do not seek again.
     */
    private boolean seekToLastPosition = true;
    /**
     * Set to the wall-clock milliseconds at each onPlay callback and returned by getPlayStartTime.
     */
    private long playStartTime;
    //历史观看时长
    private long lastHistoryPosition = 0;

    private String pendingText = "";

    /**
     * Only the value 1 allows opening the screencast search and automatic resume in onResume.
     * startPolyvPlayback and startLivePlayback set it; pausePlayback resets it to 0.
     */
    private int lessonAuthState = 0;

    /**
     * Only stores the three references and fails fast with a RuntimeException if any is null. No
     * view is touched until setupPlayerUi runs.
     */
    public PolyvPlayerController(BaseMvpJCActivity mCon, View view, PlayerViewCallback listener) {
        if (mCon == null) {
            throw new RuntimeException("Activity异常为null");
        }
        if (view == null) {
            throw new RuntimeException("保利威视播放器布局异常为null");
        }
        if (listener == null) {
            throw new RuntimeException("JcVideoCallbackController异常为null");
        }
        this.activity = mCon;
        this.rootView = view;
        lessonController = listener;
    }

    private BaseMvpJCActivity getActivity() {
        return activity;
    }

    private View getRootView() {
        return rootView;
    }


    /**
     * Pairs with postponeEnterTransition in setupPlayerUi: restoreState calls this after the views
     * are built, so the shared-element transition resumes once the player exists. The log
     * parameters are the user id, and the user name joined directly with the stored
     * "Membership_Grade" preference.
     */
    public void setupLogParams() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().startPostponedEnterTransition();
        }
        if (null != videoView) {
            videoView.setViewLogParam1(getUserId());
            UserPrefs.getInstance(getActivity());
            videoView.setViewLogParam2(UserPrefs.getUserName() + UserPrefs.getInstance(getActivity()).readString("Membership_Grade"));
        }
    }

    /**
     * Order matters here. initViews must run before the listener setup methods because they
     * dereference the views it finds. initScreencast needs mediaController. Screencast and
     * play-mode setup read useScreencast and screenPlayMode, so startPlayback must come first for
     * its values to take effect.
     */
    public void setupPlayerUi(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().postponeEnterTransition();
        }
        initViews();
        initVideoListeners();
        initPlayErrorListeners();
        initRouteListener();
        initScreencast();
        //初始化
        PolyvScreenUtils.generateHeight16_9(getActivity());
        //设置视频的默认模式
        PlayMode playMode = PlayMode.getPlayMode(screenPlayMode);
        // An unknown play-mode code falls back to portrait, which selects the small-screen layout.
        if (playMode == null) {
            playMode = PlayMode.portrait;
        }
        switch (playMode) {
            case landScape:
                mediaController.changeToFullScreen();
                break;
            case portrait:
                mediaController.changeToSmallScreen();
                break;
            default:
                break;
        }
        // Uses the current mediaType, which startPlayback sets to 0, so the controller's flow
        // prompt is set up for video.
        initNetworkDetection(mediaType);

        // The binder is stored when the background service connects; onStop, onResume,
        // onScreenChanged and onDestroy use it to start or stop the notification.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                playBinder = (PolyvBackgroundPlayService.PlayBinder) service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // Pairs with unbindService in onDestroy, which uses this same serviceConnection.
        PolyvBackgroundPlayService.bindService(getActivity(), serviceConnection);
    }


    /**
     * 初始化控件
     */
    private void initViews() {
        // Each view is looked up under the supplied root view. The root video layout is made
        // visible immediately.
        rootVideoLayout = getRootView().findViewById(R.id.lly_video_root_polyv);
        rootVideoLayout.setVisibility(View.VISIBLE);
        viewLayout = (RelativeLayout) getRootView().findViewById(R.id.view_layout);
        videoView = (PolyvVideoView) getRootView().findViewById(R.id.polyv_video_view);
        marqueeView = (PolyvMarqueeView) getRootView().findViewById(R.id.polyv_marquee_view);
        mediaController = (PolyvPlayerMediaController) getRootView().findViewById(R.id.polyv_player_media_controller_daodao);
        srtView = (TextView) getRootView().findViewById(R.id.srt);
        topSrtView = (TextView) getRootView().findViewById(R.id.top_srt);
        auditionView = (PolyvPlayerAuditionView) getRootView().findViewById(R.id.polyv_player_audition_view);
        auxiliaryVideoView = (PolyvAuxiliaryVideoView) getRootView().findViewById(R.id.polyv_auxiliary_video_view);
        auxiliaryLoadingBar = (ProgressBar) getRootView().findViewById(R.id.auxiliary_loading_progress);
        auxiliaryView = (PolyvPlayerAuxiliaryView) getRootView().findViewById(R.id.polyv_player_auxiliary_view);
        countDownView = (TextView) getRootView().findViewById(R.id.count_down);
        lightView = (PolyvPlayerLightView) getRootView().findViewById(R.id.polyv_player_light_view);
        volumeView = (PolyvPlayerVolumeView) getRootView().findViewById(R.id.polyv_player_volume_view);
        progressView = (PolyvPlayerProgressView) getRootView().findViewById(R.id.polyv_player_progress_view);
        touchSpeedLayout = (PolyvTouchSpeedLayout) getRootView().findViewById(R.id.polyv_player_touch_speed_layout);
        loadingLayout = (PolyvLoadingLayout) getRootView().findViewById(R.id.loading_layout);
        coverView = (PolyvPlayerAudioCoverView) getRootView().findViewById(R.id.polyv_cover_view);
        sourceAudioCoverView = (PolyvPlayerAudioCoverView) getRootView().findViewById(R.id.polyv_source_audio_cover);
        playErrorView = (PolyvPlayerPlayErrorView) getRootView().findViewById(R.id.polyv_player_play_error_view);
        playRouteView = (PolyvPlayerPlayRouteView) getRootView().findViewById(R.id.polyv_player_play_route_view);
        flowPlayLayout = (LinearLayout) getRootView().findViewById(R.id.flow_play_layout);
        flowPlayButton = (TextView) getRootView().findViewById(R.id.flow_play_button);
        cancelFlowPlayButton = (TextView) getRootView().findViewById(R.id.cancel_flow_play_button);

        // The screenshot button lives inside the media controller's own layout, so it is looked up
        // there rather than in the root view.
        screenCaptureImage = (ImageView) mediaController.findViewById(R.id.iv_screens);

        // Must follow the mediaController lookup because every top-bar view is found inside the
        // controller.
        initTopViews();
        pptDirPortLayout = (PolyvPPTDirLayout) getRootView().findViewById(R.id.ppt_dir_layout_port);
        pptDirLandLayout = (PolyvPPTDirLayout) getRootView().findViewById(R.id.ppt_dir_layout_land);
        pptErrorLayout = (PolyvPPTErrorLayout) getRootView().findViewById(R.id.ppt_error_layout_land);
        // Links the landscape directory to its error layout before initPptListeners attaches the
        // regain listener to both error layouts.
        pptDirLandLayout.bindLandPptErrorLayout(pptErrorLayout);
        initPptListeners();

        // Builds the PPT vice-screen asynchronously, so viceScreenLayout and pptView are still
        // null when this method returns.
        initPptLayout(videoView);
        mediaController.hideOrShowCenterButtonPlayer(false);
        mediaController.setCanAutoSwitchOrientation(false);
        mediaController.initConfig(viewLayout);
        mediaController.setAudioCoverView(coverView);
        mediaController.setDanmuFragment(danmuFragment);
        mediaController.setCanDragSeekBar(true);
        auditionView.setPolyvVideoView(videoView);
        auxiliaryVideoView.setPlayerBufferingIndicator(auxiliaryLoadingBar);
        auxiliaryView.setPolyvVideoView(videoView);
        auxiliaryView.setDanmakuFragment(danmuFragment);
        videoView.setMediaController(mediaController);
        videoView.setAuxiliaryVideoView(auxiliaryVideoView);
        videoView.setPlayerBufferingIndicator(loadingLayout);
        loadingLayout.bindVideoView(videoView);
        mediaController.hideOrVisibleDanMuView(false);
        // At this point marqueeContent holds whatever startPlayback stored. If it is empty,
        // setVideoTitle falls back to the brand text built from the user id.
        setVideoTitle(marqueeContent);

    }

    /**
     * 初始化ppt布局
     */
    private void initPptLayout(final PolyvVideoView videoView) {
        // Posted so it runs after the video view is laid out; getBottom then returns a real
        // position for placing the vice-screen in the window. Until it runs, viceScreenLayout and
        // pptView are null, which is why other code null-checks them.
        this.videoView.post(new Runnable() {
            @Override
            public void run() {
                viceScreenLayout = PolyvViceScreenLayout.addViceLayoutInWindow(activity, PolyvPlayerController.this.videoView.getBottom());
                mediaController.setPPTLayout(viceScreenLayout, pptDirLandLayout);
                pptView = new PolyvPPTView(activity);
                viceScreenLayout.addView(pptView);
                viceScreenLayout.bindView(videoView, pptView);
            }
        });
    }


    /**
     * 投屏：检查权限，未授予时先提示
     */
    @SuppressLint("CheckResult")
    private void checkPermissionsAndOpen(final int screenType){
        // Returns early for a destroyed activity, before any dialog or permission request can be
        // created against it.
        if(getActivity().isDestroyed()){
            return;
        }
        if(permissions==null){
            initPermissions();
        }
        // Stops at the first permission that is not granted; one missing permission is enough to
        // show the explanation dialog first.
        boolean needCheck = false;
        for (int i=0; i < permissions.length; i++) {
            boolean granted = getActivity().getRxPermissions().isGranted(permissions[i]);
            if(!granted){
                needCheck=true;
                break;
            }
        }
        // With everything already granted, it goes straight to the request. The RxPermissions
        // combined request then emits granted at once and the search panel opens.
        if(!needCheck){
            requestScreencastPermission(screenType);
        }else{
            // Collects the description of each missing permission by matching index and then adds
            // the generic splash_permissions_need2 text. For example, with only coarse location
            // missing, the message is that permission's description followed by that text.
            final StringBuffer promission = new StringBuffer();
            for (int i=0; i < permissions.length; i++) {
                boolean granted = getActivity().getRxPermissions().isGranted(permissions[i]);
                if(!granted){
                    promission.append(permissionDescriptions[i]);
                }
            }
            // The dialog is built on the UI thread; choosing yes continues to the real request,
            // and no simply closes the dialog.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final android.support.v7.app.AlertDialog.Builder normalDialog = new android.support.v7.app.AlertDialog.Builder(getActivity());
                    promission.append(getActivity().getResources().getString(R.string.splash_permissions_need2));
                    normalDialog.setTitle("提示");
                    normalDialog.setMessage(promission);
                    normalDialog.setPositiveButton("是",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestScreencastPermission(screenType);
                                    dialog.dismiss();
                                }
                            });
                    normalDialog.setNegativeButton("否",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    // 显示
                    normalDialog.setCancelable(false);
                    normalDialog.show();
                }
            });
        }
    }


    /**
     * 请求投屏权限
     */
    @SuppressLint("CheckResult")
    private void requestScreencastPermission(final int screenType) {
        // Both checks return silently when the activity is destroyed or when the search panel for
        // the requested orientation was never found.
        if(getActivity().isDestroyed()){
            return;
        }
        if (screenType == 1) {
            if (screencastSearchLayout == null) {
                return;
            }
        }else{
            if(screencastSearchLandLayout==null){
                return;
            }
        }
        if (permissions == null) {
            initPermissions();
        }

        // requestEachCombined emits a single Permission for the whole array, so one callback
        // decides between opening the panel, asking again, or sending the user to settings.
        getActivity().getRxPermissions().requestEachCombined(permissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    if (screenType == 1) {
                        // In portrait the icon's selected state follows the panel's visibility,
                        // through the listener set in initScreencast. A second tap therefore hides
                        // an open panel, while landscape only ever shows it.
                        if (screencastSearchImage.isSelected()) {
                            screencastSearchLayout.hide(true);
                        } else {
                            screencastSearchLayout.show();
                        }
                    } else {
                        screencastSearchLandLayout.show();
                    }
                } else {
                    // If the user denied but can still be asked, confirming calls this method
                    // again, so the flow can repeat for as long as the user keeps confirming.
                    if (permission.shouldShowRequestPermissionRationale) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("提示");
                        builder.setMessage("投屏需要获取位置权限，是否继续授权？");
                        builder.setPositiveButton("是",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        requestScreencastPermission(screenType);
                                        dialog.dismiss();
                                    }
                                });
                        builder.setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        // 显示
                        builder.setCancelable(false);
                        builder.show();
                    } else {
                        // Permanently denied: the only option offered is the app's system settings
                        // page. It is opened with request code 125 through
                        // startActivityForResultSafe, which also stops background play on the next
                        // onStop.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("提示");
                        builder.setMessage(getActivity().getResources().getString(R.string.splash_permissions_need2));
                        builder.setPositiveButton("是",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                                        startActivityForResultSafe(intent, 125);
                                        dialog.dismiss();
                                    }
                                });
                        builder.setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        // 显示
                        builder.setCancelable(false);
                        builder.show();
                    }
                }
            }
        });
    }

    /**
     * 初始化权限
     */
    private void initPermissions() {
        // Only one permission is requested; its description comes from string resources so the
        // dialogs can list it by name.
        permissions = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
        };
        permissionDescriptions = new String[]{
                getActivity().getResources().getString(R.string.app_promission_ACCESS_COARSE_LOCATION)
        };
    }

    /**
     * 初始化投屏
     */
    private void initScreencast() {
        // Without a media controller the search icons cannot be found, so the whole screencast
        // setup is skipped.
        if (mediaController == null)
            return;
        screencastSearchLayout = (PolyvScreencastSearchLayout) getRootView().findViewById(R.id.fl_screencast_search);
        screencastSearchLandLayout = (PolyvScreencastSearchLayout) getRootView().findViewById(R.id.fl_screencast_search_land);
        // When screencasting is off, any existing search panels and the manager are released. No
        // icon gets a click listener, so a later setScreencastShown changes only the icons'
        // visibility.
        if (!useScreencast) {
            releaseScreencast();
            return;
        }


        screencastSearchImage = (ImageView) mediaController.findViewById(R.id.iv_screencast_search);
        screencastSearchLandImage = (ImageView) mediaController.findViewById(R.id.iv_screencast_search_land);
        screencastSearchImage.setVisibility(useScreencast ? View.VISIBLE : View.GONE);
        screencastSearchLandImage.setVisibility(useScreencast ? View.VISIBLE : View.GONE);

        // The status layout is wired to both search panels, the video view and the controller so
        // it can show and control a cast session.
        screencastStatusLayout = (PolyvScreencastStatusLayout) getRootView().findViewById(R.id.fl_screencast_status);
        screencastStatusLayout.setScreencastSearchLayout(screencastSearchLayout);
        screencastStatusLayout.setLandScreencastSearchLayout(screencastSearchLandLayout);
        screencastStatusLayout.setVideoView(videoView);
        screencastStatusLayout.setMediaController(mediaController);

        // The manager is initialised only once per process; getInstance then returns the shared
        // manager used by both search panels.
        if (!PolyvScreencastManager.isInited()) {
            PolyvScreencastManager.init("YOUR_SCREENCAST_APP_ID", "YOUR_SCREENCAST_APP_SECRET");
        }
        screencastManager = PolyvScreencastManager.getInstance(getActivity());
        screencastSearchLayout.setScreencastStatusLayout(screencastStatusLayout);
        screencastSearchLayout.setScreencastManager(screencastManager);
        screencastSearchLandLayout.setScreencastStatusLayout(screencastStatusLayout);
        screencastSearchLandLayout.setScreencastManager(screencastManager);


        // A click only opens the search for a lesson whose auth state is exactly 1 and that is not
        // playing a local file. Otherwise it shows course_content_2 or course_content_4 and stops.
        // screenType 1 selects the portrait panel.
        screencastSearchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getLessonAuthState(PolyvPlayerController.this) != 1) {
                    getHostActivity(PolyvPlayerController.this).showDefaultMsg(getHostActivity(PolyvPlayerController.this).getResources().getString(R.string.course_content_2));
                    return;
                }
                if (isPlayingFromLocal(PolyvPlayerController.this)) {
                    getHostActivity(PolyvPlayerController.this).showDefaultMsg(getHostActivity(PolyvPlayerController.this).getResources().getString(R.string.course_content_4));
                    return;
                }
                openScreencastSearch(PolyvPlayerController.this, 1);
            }
        });

        // Same checks as the portrait icon, but screenType 2 makes requestScreencastPermission
        // show the landscape panel.
        screencastSearchLandImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getLessonAuthState(PolyvPlayerController.this) != 1) {
                    getHostActivity(PolyvPlayerController.this).showDefaultMsg(getHostActivity(PolyvPlayerController.this).getResources().getString(R.string.course_content_2));
                    return;
                }
                if (isPlayingFromLocal(PolyvPlayerController.this)) {
                    getHostActivity(PolyvPlayerController.this).showDefaultMsg(getHostActivity(PolyvPlayerController.this).getResources().getString(R.string.course_content_4));
                    return;
                }
                openScreencastSearch(PolyvPlayerController.this, 2);
            }
        });

        // Keeps the portrait icon's selected state equal to the panel being visible;
        // requestScreencastPermission relies on this to toggle the panel.
        screencastSearchLayout.setOnVisibilityChangedListener(new PolyvScreencastSearchLayout.OnVisibilityChangedListener() {
            @Override
            public void onVisibilityChanged(@NonNull View changedView, int visibility) {
                screencastSearchImage.setSelected(visibility == View.VISIBLE);
            }
        });
    }

    /**
     * 初始化ppt监听
     */
    private void initPptListeners() {

        // One listener instance serves both the landscape error layout and the portrait
        // directory's error layout, so a retry from either place updates all PPT views.
        PolyvPPTErrorLayout.OnPPTRegainSuccessListener successListener = new PolyvPPTErrorLayout.OnPPTRegainSuccessListener() {
            @Override
            public void onFail(String vid, String msg, int errorCode) {
                // On failure pptView receives the flag true with a null PPT object; it is
                // null-checked because it is created later in a posted runnable.
                if (pptView != null) {
                    pptView.acceptPPTCallback(videoView, vid, true, null);
                }
            }

            @Override
            public void onProgress(int progress) {
                if (pptView != null) {
                    pptView.acceptProgress(progress);
                }
            }

            @Override
            public void onSuccess(String vid, PolyvPptInfo ppt) {
                // On success the PPT info is passed to the vice-screen, when it exists, and to
                // both directory layouts and the error layout.
                if (viceScreenLayout != null) {
                    viceScreenLayout.acceptPPTCallback(vid, true, ppt);
                }
                pptDirPortLayout.acceptPPTCallback(videoView, vid, true, ppt);
                pptDirLandLayout.acceptPPTCallback(videoView, vid, true, ppt);
                pptErrorLayout.acceptPPTCallback(videoView, vid, true, ppt);
            }
        };
        pptErrorLayout.setOnPPTRegainSuccessListener(successListener);
        pptDirPortLayout.getPptErrorLayout().setOnPPTRegainSuccessListener(successListener);

    }


    //-------网络检测
    private void initNetworkDetection(final int mediaType) {
        // The controller receives the detector and the three flow-prompt views so it can show the
        // mobile-data prompt itself.
        networkDetection = new PolyvNetworkDetection(getActivity());
        mediaController.setPolyvNetworkDetetion(networkDetection,
                flowPlayLayout,
                flowPlayButton,
                cancelFlowPlayButton,
                mediaType
        );
        networkDetection.setOnNetworkChangedListener(new PolyvNetworkDetection.IOnNetworkChangedListener() {
            @Override
            public void onChanged(int networkType) {
                // Local playback ignores network changes entirely.
                if(videoView.isLocalPlay()){
                    return;
                }
                // On a mobile network, playback pauses and the prompt appears only when mobile
                // data is not allowed, the source is not local and the video is playing. The
                // cancel button is hidden so the user cannot carry on without allowing mobile
                // data.
                if (networkDetection.isMobileType()) { // 2G、3G、4G
                    if (!networkDetection.isAllowMobile() && !playingFromLocal && videoView.isPlaying()) {
                        videoView.pause(true);
                        flowPlayLayout.setVisibility(View.VISIBLE);
                        cancelFlowPlayButton.setVisibility(View.GONE);
                    }
                } else if (networkDetection.isWifiType()) { // WiFi
                    // Back on Wi-Fi, this acts only if the prompt was showing. It hides the
                    // prompt, then resumes a loaded video or reloads from the stored fields with
                    // startNow true when nothing was loaded.
                    if (flowPlayLayout.getVisibility() == View.VISIBLE) {
                        flowPlayLayout.setVisibility(View.GONE);
                        if (videoView.isInPlaybackState()) {
                            videoView.start();
                        } else {
                            playVideo(currentVid, lessonController.getPlayingLessonID(), bitrate, true, playingFromLocal);
                        }
                    }

                }
            }
        });
    }

    //--------
    private void initVideoListeners() {

        //开启片头广告
        videoView.setOpenAd(true);
        //是否打开暖贴
        videoView.setOpenTeaser(true);
        //是否打开问答
        videoView.setOpenQuestion(true);
        //是否打开字幕
        videoView.setOpenSRT(true);
        //设置打开视频预加载
        videoView.setOpenPreload(true, 2);
        //打开跑马灯
        videoView.setOpenMarquee(true);
        videoView.setAutoContinue(false);
        //设置是否需要手势控制器
        videoView.setNeedGestureDetector(true);
        // Seek type and the load and buffer timeouts (60 and 30 seconds) are passed to the SDK
        // here. A buffer timeout triggers the toast in the timeout listener below.
        videoView.setSeekType(0);
        videoView.setLoadTimeoutSecond(false, 60);
        videoView.setBufferTimeoutSecond(false, 30);

        //禁止截屏
        videoView.disableScreenCAP(getActivity(), screenCaptureDisabled);

        ((PolyvVideoViewListenerEvent) videoView).setOnPreparedListener(new IPolyvOnPreparedListener2() {
            // Runs each time a source finishes preparing. It fixes the audio cover, sizes the
            // progress view, seeks once to the saved history position and pauses when startNow is
            // false.
            @Override
            public void onPrepared() {
                //音频源时只展示封面
                if (videoView.getVideo() != null && videoView.getVideo().isMp3Source()) {
                    // For an MP3 source only the cover is shown over the player; any other source
                    // hides that cover.
                    sourceAudioCoverView.onlyShowCover(videoView);
                } else {
                    sourceAudioCoverView.hide();
                }
                mediaController.preparedView();
                // The duration is in milliseconds and is narrowed to int for the progress view's
                // maximum.
                progressView.setViewMaxValue((int) videoView.getDuration());
                if (seekToLastPosition) {
                    // With no user id, the history position is 0, so anonymous viewers always
                    // start from the beginning.
                    lastHistoryPosition = TextUtils.isEmpty(getUserId()) ? 0 : lessonController.getVideoLastHistoryPosition();
                    //距结尾不足10秒则从头播放
                    if (lastHistoryPosition > 0 && videoView.getDuration() > 0 && (lastHistoryPosition + 10 * 1000) > videoView.getDuration()) {
                        // Example: with a duration of 600000 ms and a history of 595000 ms, 595000
                        // + 10000 exceeds 600000, so playback starts from 0 rather than a few
                        // seconds before the end.
                        lastHistoryPosition = 0;
                    }
                    //跳转到历史位置
                    videoView.seekTo(lastHistoryPosition);
                    LogUtils.debug("----kj:", "快进到：" + lastHistoryPosition + "（毫秒）--视频时长：" + videoView.getDuration());
                    // Cleared after the first seek so a later prepare of the same video, such as
                    // after a route change, does not jump back to the history position.
                    seekToLastPosition = false;
                    if (getTryWatchTime(PolyvPlayerController.this) > 0) {
                        resetLessonState();
                    }
                }

                // When the caller asked not to start, the prepared video is paused straight away.
                if (!startNow) {
                    videoView.pause(true);
                }
            }
        });
        // Polled about every 1000 ms. With a 60-second try-watch limit, a time of 61000 exceeds 60
        // * 1000. If the history position is 0, the video pauses and the lesson callback is told
        // the try-watch has ended. The check repeats on every later poll while the position stays
        // above the limit.
        videoView.setOnGetCurrentPositionListener(1000L, new IPolyvOnGetCurrentPositionListener() {
            @Override
            public void onGet(String vid, int time) {
                DebugLogger.info("---JcVideoTask-polyv：", "-setOnGetCurrentPositionListener:" + time +
                        "_jcTryWatchTime:" + getTryWatchTime(PolyvPlayerController.this) + "-当前：" + vid + "-" + time);

                if (getTryWatchTime(PolyvPlayerController.this) > 0 && time > 0 && time > getTryWatchTime(PolyvPlayerController.this) * 1000) {
                    if (getLastHistoryPosition(PolyvPlayerController.this) == 0) {
                        showLoading();
                        if (getLessonController(PolyvPlayerController.this) != null) {
                            getLessonController(PolyvPlayerController.this).videoTryWatchEndListener(getCourseId(PolyvPlayerController.this), getLessonId(PolyvPlayerController.this), getCurrentVid(PolyvPlayerController.this), 0);
                        }
                    }
                }
            }
        });
        // Danmu begins when the SDK reports the preloaded video starting to play.
        videoView.setOnPreloadPlayListener(new IPolyvOnPreloadPlayListener() {
            @Override
            public void onPlay() {
                if (danmuFragment != null && danmuEnabled) {
                    danmuFragment.start();
                }
            }
        });
        ((PolyvVideoViewListenerEvent) videoView).setOnInfoListener(new IPolyvOnInfoListener2() {
            @Override
            public boolean onInfo(int what, int extra) {
                // Codes 701 and 702 (buffering start and end, as their comments say) pause and
                // resume danmu and switch the touch-speed indicator. Danmu resumes only if the
                // user has not paused the video.
                switch (what) {
                    case 701: // 开始缓冲
                        if (danmuFragment != null && danmuEnabled) {
                            danmuFragment.pause(false);
                        }
                        touchSpeedLayout.updateStatus(true);
                        break;
                    case 702: // 缓冲结束
                        if (!videoView.isPausState() && danmuFragment != null && danmuEnabled) {
                            danmuFragment.resume(false);
                        }
                        touchSpeedLayout.updateStatus(false);
                        break;
                }
                // Returns true for every code, including those not handled.
                return true;
            }
        });
        videoView.setOnPlayPauseListener(new IPolyvOnPlayPauseListener() {
            @Override
            public void onCompletion() {
                // On completion the audio cover animation stops and the PiP button switches to
                // play. The lesson callback is then told that the lesson has ended.
                coverView.stopAnimation();
                // 更新画中画action
                mediaController.updatePictureInPictureActions(R.drawable.polyv_btn_play_port, "pause", 1, 1);
                lessonController.addLessonEndComment_Call();
            }

            @Override
            public void onPause() {
                coverView.stopAnimation();
                if (danmuFragment != null && danmuEnabled)
                    danmuFragment.pause();
                // 更新画中画action
                mediaController.updatePictureInPictureActions(R.drawable.polyv_btn_play_port, "pause", 1, 1);
            }

            @Override
            public void onPlay() {
                // Recorded on every play event, including resumes, so getPlayStartTime returns the
                // time of the latest start, not the first.
                playStartTime = System.currentTimeMillis();
                coverView.startAnimation();
                if (danmuFragment != null && danmuEnabled)
                    danmuFragment.resume();
                // 更新画中画action
                mediaController.updatePictureInPictureActions(R.drawable.polyv_btn_pause_port, "start", 2, 2);
                LogUtils.debug(getTag(), "mediaController开始开始");
            }

        });
        videoView.setOnChangeModeListener(new IPolyvOnChangeModeListener() {
            @Override
            public void onChangeMode(String modeType) {
                // Refits the audio cover whenever the SDK switches between video and audio modes.
                coverView.changeModeFitCover(videoView, modeType);
            }
        });
        videoView.setOnVideoTimeoutListener(new IPolyvOnVideoTimeoutListener() {
            @Override
            public void onBufferTimeout(int timeoutSec, int times) {
                Toast.makeText(activity, "视频加载速度缓慢，请切换到低清晰度的视频或调整网络", Toast.LENGTH_LONG).show();
            }
        });
        videoView.setOnVideoStatusListener(new IPolyvOnVideoStatusListener() {
            @Override
            public void onStatus(int status) {
                // A status below 60 shows an error toast. Any other status counts as healthy and
                // resets the retry counter used for error 20010.
                if (status < 60) {
                    //出问题
                    Toast.makeText(activity, "状态错误 " + status, Toast.LENGTH_SHORT).show();
                } else {
                    //处理正常
                    retryCount = 0;
                    Log.d(getTag(), String.format("状态正常 %d", status));
                }
            }
        });
        videoView.setOnVideoPlayErrorListener(new IPolyvOnVideoPlayErrorListener2() {
            @Override
            public boolean onVideoPlayError(
                    @PolyvPlayErrorReason.PlayErrorReason final int errorReason) {
                // Handling is posted to the video view's queue so the error view and any retry run
                // on the UI thread.
                videoView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Error 20010 reinitialises the player client through the application and
                        // reloads, up to 3 times. For example, the fourth 20010 in a row finds
                        // retryCount already at 3, resets it and shows the error. Since the reason
                        // in this branch is 20010, the code list below never matches it.
                        if (errorReason == 20010) {
                            if (retryCount < 3) {
                                //重新初始化播放器客户端后重试
                                retryCount++;
                                MyAppApplication app1 = (MyAppApplication) getActivity().getApplication();
                                app1.initPolyvCilent();
                                playErrorView.show(errorReason, videoView);
                                playVideo(currentVid, lessonController.getPlayingLessonID(), bitrate, true, playingFromLocal);
                            } else {
                                retryCount = 0;
                                if (errorReason == 20001
                                        || errorReason == 20003
                                        || errorReason == 20016
                                        || errorReason == 30015
                                        || errorReason == 30027
                                        || errorReason == 30029
                                        || errorReason == 30031
                                        || (errorReason == 30029 && playingFromLocal)) {
                                    playErrorView.show(20007, videoView);
                                } else {
                                    playErrorView.show(errorReason, videoView);
                                }
                            }
                        } else {
                            // For any other reason, the listed codes are shown on the error view
                            // as 20007, and all other codes are shown as they are.
                            retryCount = 0;
                            if (errorReason == 20001
                                    || errorReason == 20003
                                    || errorReason == 20016
                                    || errorReason == 30015
                                    || errorReason == 30027
                                    || errorReason == 30029
                                    || errorReason == 30031
                                    || (errorReason == 30029 && playingFromLocal)) {
                                playErrorView.show(20007, videoView);
                            } else {
                                playErrorView.show(errorReason, videoView);
                            }
                        }
                    }
                });
                // Returns true whatever the reason.
                return true;
            }
        });
        videoView.setOnAdvertisementOutListener(new IPolyvOnAdvertisementOutListener2() {
            @Override
            public void onOut(@NonNull PolyvADMatterVO video) {
                // An advertisement that runs out is passed to the auxiliary view.
                auxiliaryView.show(video);
            }

        });

        videoView.setOnAdvertisementCountDownListener(new IPolyvOnAdvertisementCountDownListener() {
            @Override
            public void onCountDown(int time) {
                // Updates the countdown text each tick; onEnd hides both the countdown and the
                // auxiliary view.
                countDownView.setText("广告也精彩：" + time + "秒");
                countDownView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onEnd() {
                countDownView.setVisibility(View.GONE);
                auxiliaryView.hide();
            }
        });
        videoView.setOnAdvertisementEventListener(new IPolyvOnAdvertisementEventListener2() {
            @Override
            public void onClick(PolyvADMatterVO video) {
                // The ad address must be non-empty and parse as a java.net.URL. A malformed
                // address is only logged; a valid one opens an ACTION_VIEW intent through
                // startActivitySafe, so background play is skipped on the next onStop.
                String url = video.getAddrUrl();
                if (!TextUtils.isEmpty(url)) {
                    try {
                        new URL(url);
                    } catch (MalformedURLException e) {
                        Log.i(getTag(), PolyvSDKUtil.getExceptionFullMessage(e, -1));
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(video.getAddrUrl()));
                    startActivitySafe(intent);
                }
            }

            @Override
            public void onShow(PolyvADMatterVO video) {
                Log.i(getTag(), "开始播放视频广告");
            }
        });
        videoView.setOnPPTStatusListener(new IPolyvOnPPTStatusListener() {
            @Override
            public void onPPTCallback(String vid, boolean isPPTVideo, PolyvPptInfo ppt) {
                // When PPT is disabled on the view, every consumer is told the video has no PPT,
                // whatever the SDK reported.
                if (!videoView.isPPTEnabled()) {
                    isPPTVideo = false;
                    ppt = null;
                }
                // viceScreenLayout is null-checked because initPptLayout creates it in a posted
                // runnable.
                if (viceScreenLayout != null) {
                    viceScreenLayout.acceptPPTCallback(vid, isPPTVideo, ppt);
                }
                pptDirPortLayout.acceptPPTCallback(videoView, vid, isPPTVideo, ppt);
                pptDirLandLayout.acceptPPTCallback(videoView, vid, isPPTVideo, ppt);
                pptErrorLayout.acceptPPTCallback(videoView, vid, isPPTVideo, ppt);
            }
        });
        videoView.setOnTeaserOutListener(new IPolyvOnTeaserOutListener() {
            @Override
            public void onOut(@NonNull String url) {
                // A teaser that runs out is shown through the same auxiliary view as ads and
                // hidden when its countdown ends.
                auxiliaryView.show(url);
            }

        });
        videoView.setOnTeaserCountDownListener(new IPolyvOnTeaserCountDownListener() {
            @Override
            public void onEnd() {
                auxiliaryView.hide();
            }
        });
        ((PolyvVideoViewListenerEvent) videoView).setOnCompletionListener(new IPolyvOnCompletionListener2() {
            @Override
            public void onCompletion() {
                // Completion pauses danmu so comments stop with the video.
                if (danmuFragment != null && danmuEnabled)
                    danmuFragment.pause();
            }
        });
        videoView.setOnVideoSRTPreparedListener(new IPolyvOnVideoSRTPreparedListener() {
            @Override
            public void onVideoSRTPrepared() {
                LogUtils.info("---video:", "字幕准备完成");
                // Once subtitles are ready, the controller is given the video view so it can build
                // its subtitle options.
                mediaController.preparedSRT(videoView);
            }
        });

        videoView.setOnVideoSRTListener(new IPolyvOnVideoSRTListener() {
            @Override
            public void onVideoSRT(@Nullable List<PolyvSRTItemVO> srtList) {
                // Both subtitle lines are cleared first, so positions missing from the new list go
                // blank. When several items share a position, the last one wins. Both views are
                // made visible even for a null list.
                srtView.setText("");
                topSrtView.setText("");
                if (srtList != null) {
                    for (PolyvSRTItemVO vo : srtList) {
                        if (vo.isBottomCenterSubTitle()) {
                            srtView.setText(vo.getSubTitle());
                        } else if (vo.isTopCenterSubTitle()) {
                            topSrtView.setText(vo.getSubTitle());
                        }
                    }
                }
                srtView.setVisibility(View.VISIBLE);
                topSrtView.setVisibility(View.VISIBLE);
            }
        });

        // left手势: up 上调亮度
        videoView.setOnGestureLeftUpListener(new IPolyvOnGestureLeftUpListener() {
            @Override
            public void callback(boolean isLeft, boolean done) {
                Log.d(getTag(), String.format("LeftUp %b %b brightness %d", isLeft, done, videoView.getBrightness(activity)));
                // Every gesture handler below returns at once while the controller is locked.
                if (mediaController.isLocked())
                    return;
                // Each left-side upward step adds 5 brightness points, capped at 100; for example
                // 98 becomes 100.
                int brightness = videoView.getBrightness(activity);
                brightness = brightness + 5;
                if (brightness > 100) {
                    brightness = 100;
                }

                videoView.setBrightness(activity, brightness);
                lightView.setViewLightValue(brightness, done);
            }
        });

        // left手势 down: 调暗亮度
        videoView.setOnGestureLeftDownListener(new IPolyvOnGestureLeftDownListener() {
            @Override
            public void callback(boolean isLeft, boolean done) {
                Log.d(getTag(), String.format("LeftDown %b %b brightness %d", isLeft, done, videoView.getBrightness(activity)));
                if (mediaController.isLocked())
                    return;
                // Each left-side downward step removes 5 points, floored at 0; for example 3
                // becomes 0.
                int brightness = videoView.getBrightness(activity);
                brightness = brightness - 5;
                if (brightness < 0) {
                    brightness = 0;
                }

                videoView.setBrightness(activity, brightness);
                lightView.setViewLightValue(brightness, done);
            }
        });

        // right手势： up 上调音量
        videoView.setOnGestureRightUpListener(new IPolyvOnGestureRightUpListener() {
            @Override
            public void callback(boolean isRight, boolean done) {
                Log.d(getTag(), String.format("RightUp %b %b volume %d", isRight, done, videoView.getVolume()));
                if (mediaController.isLocked())
                    return;
                // Each right-side upward step adds 10 to the volume, capped at 100; for example 95
                // becomes 100.
                int volume = videoView.getVolume();
                volume += 10;
                if (volume > 100) {
                    volume = 100;
                }

                videoView.setVolume(volume);
                volumeView.setViewVolumeValue(volume, done);
            }
        });

        // right手势： down 调小音量
        videoView.setOnGestureRightDownListener(new IPolyvOnGestureRightDownListener() {
            @Override
            public void callback(boolean isRight, boolean done) {
                Log.d(getTag(), String.format("RightDown %b %b volume %d", isRight, done, videoView.getVolume()));
                if (mediaController.isLocked())
                    return;
                // Each right-side downward step removes 10, floored at 0.
                int volume = videoView.getVolume();
                volume -= 10;
                if (volume < 0) {
                    volume = 0;
                }

                videoView.setVolume(volume);
                volumeView.setViewVolumeValue(volume, done);
            }
        });

        // 左滑快退
        videoView.setOnGestureSwipeLeftListener(new IPolyvOnGestureSwipeLeftListener() {
            @Override
            public void callback(boolean isLeft, int changePosition, boolean done) {
                Log.d(getTag(), String.format("SwipeLeft %b %b", isLeft, done));
                if (mediaController.isLocked())
                    return;
                mediaController.hideTickTips();
                // A swipe starts from the current position. Example: starting at 30000 ms, steps
                // of 10 and then 25 give 20000 and then -5000, which is stored as -1. When the
                // swipe ends, -1 is clamped to 0 and the video seeks to the start.
                if (seekTarget == 0)
                    seekTarget = videoView.getCurrentPosition();
                if (done) {
                    if (seekTarget < 0)
                        seekTarget = 0;
                    videoView.seekTo(seekTarget);
                    if (danmuFragment != null && danmuEnabled)
                        danmuFragment.seekTo();
                    // A finished video restarts after a backward seek, and danmu resumes with it.
                    if (videoView.isCompletedState()) {
                        videoView.start();
                        if (danmuFragment != null && danmuEnabled)
                            danmuFragment.resume();
                    }
                    // Reset to 0 so the next swipe reads a fresh starting position.
                    seekTarget = 0;
                } else {
                    seekTarget -= changePosition * 1000;
                    if (seekTarget <= 0) {
                        seekTarget = -1;
                    }
                }
                // Shows the target against the duration; the last argument false marks this as a
                // backward seek.
                progressView.setViewProgressValue(seekTarget, (int) videoView.getDuration(), done, false);
            }
        });

        // 右滑快进
        videoView.setOnGestureSwipeRightListener(new IPolyvOnGestureSwipeRightListener() {

            @Override
            public void callback(boolean isRight, int changePosition, boolean done) {
                Log.d(getTag(), String.format("SwipeRight %b %b", isRight, done));
                if (mediaController.isLocked())
                    return;
                mediaController.hideTickTips();
                // Example: with a duration of 600000 ms, a start at 590000 and a step of 20, the
                // target of 610000 is clamped to 600000 both while moving and when the swipe ends.
                if (seekTarget == 0)
                    seekTarget = videoView.getCurrentPosition();
                if (done) {
                    if (seekTarget > videoView.getDuration())
                        seekTarget = (int) videoView.getDuration();
                    // A video that is not finished just seeks. A finished video seeks and restarts
                    // only when the target is before the end, so swiping a finished video to its
                    // very end does nothing.
                    if (!videoView.isCompletedState()) {
                        videoView.seekTo(seekTarget);
                        if (danmuFragment != null && danmuEnabled)
                            danmuFragment.seekTo();
                    } else if (videoView.isCompletedState() && seekTarget != videoView.getDuration()) {
                        videoView.seekTo(seekTarget);
                        if (danmuFragment != null && danmuEnabled)
                            danmuFragment.seekTo();
                        videoView.start();
                        if (danmuFragment != null && danmuEnabled)
                            danmuFragment.resume();
                    }
                    seekTarget = 0;
                } else {
                    seekTarget += changePosition * 1000;
                    if (seekTarget > videoView.getDuration())
                        seekTarget = (int) videoView.getDuration();
                }
                // The last argument true marks the progress display as a forward seek.
                progressView.setViewProgressValue(seekTarget, (int) videoView.getDuration(), done, true);
            }
        });

        videoView.setOnGestureClickListener(new IPolyvOnGestureClickListener() {
            @Override
            public void callback(boolean isCenterClick, boolean remote) {
                // A single tap toggles the controller only while playable or after an exceptional
                // completion, so taps during loading or errors do nothing.
                if (videoView.isInPlaybackState() || videoView.isExceptionCompleted()) {
                    if (null != mediaController) {
                        if (mediaController.isShowing()) {
                            mediaController.hide();
                        } else {
                            mediaController.show();
                        }
                    }
                }
            }
        });

        videoView.setOnGestureDoubleClickListener(new IPolyvOnGestureDoubleClickListener() {
            @Override
            public void callback() {
                // A double tap toggles play and pause under the same state check, and not while
                // the controller is locked.
                if (videoView.isInPlaybackState() || videoView.isExceptionCompleted()) {
                    if (mediaController != null && !mediaController.isLocked())
                        mediaController.playOrPause();
                }
            }
        });

        videoView.setOnGestureLongTouchListener(new IPolyvOnGestureLongTouchListener() {
            @Override
            public void callback(boolean isLongTouchLeft, boolean check, boolean done) {
                // While a long press lasts, playback runs at 2x, but only if it is playing,
                // unlocked and slower than 2x. Releasing restores the saved speed and updates the
                // speed view with speed times 10; for example 1.5 becomes 15.
                if (check) {
                    //长按
                    playbackSpeed = videoView.getSpeed();
                    if (playbackSpeed < 2 && videoView.isPlaying() && !mediaController.isLocked()) {
                        videoView.setSpeed(2f);
                        touchSpeedLayout.show();
                    }
                } else {

                    //恢复原播放倍速
                    videoView.setSpeed(playbackSpeed);
                    mediaController.initSpeedView((int) (playbackSpeed * 10));
                    touchSpeedLayout.hide();
                }
            }
        });

        // Allows mobile data for the detector, then reloads from the stored fields with startNow
        // true. The same listener is saved so playVideo can reattach it.
        flowPlayButton.setOnClickListener(flowPlayClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 允许在移动网络下播放
                networkDetection.allowMobile();

                // 流量播放提示
                flowPlayLayout.setVisibility(View.GONE);
                playVideo(currentVid, lessonController.getPlayingLessonID(), bitrate, true, playingFromLocal);
            }
        });

        // Cancelling hides the prompt and resumes the loaded video.
        cancelFlowPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flowPlayLayout.setVisibility(View.GONE);
                videoView.start();
            }
        });
    }

    private void initPlayErrorListeners() {
        // A retry from the error view reloads from the stored fields with startNow true.
        playErrorView.setRetryPlayListener(new PolyvPlayerPlayErrorView.IRetryPlayListener() {
            @Override
            public void onRetry() {
                playVideo(currentVid, lessonController.getPlayingLessonID(), bitrate, true, playingFromLocal);
            }
        });
        // The error view can open the route picker. Choosing a route hides the error and asks the
        // video view to switch route.
        playErrorView.setShowRouteViewListener(new PolyvPlayerPlayErrorView.IShowRouteViewListener() {
            @Override
            public void onShow() {
                playRouteView.show(videoView);
            }
        });
    }

    private void initRouteListener() {
        playRouteView.setChangeRouteListener(new PolyvPlayerPlayRouteView.IChangeRouteListener() {
            @Override
            public void onChange(int route) {
                playErrorView.hide();
                videoView.changeRoute(route);
            }
        });
    }

    /************************************************************************
     * 创建顶层菜单
     * **********************************************************************
     */
    private void initTopViews() {
        // Posts an EventMessage with code 5 on the default EventBus, then looks up the top-bar
        // views, all inside the media controller.
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(5));
        shareImage = (ImageView) mediaController.findViewById(R.id.iv_share);
        backLayout = (FrameLayout) mediaController.findViewById(R.id.ll_back);
        collectLayout = (FrameLayout) mediaController.findViewById(R.id.ll_collect);
        collectImage = (ImageView) mediaController.findViewById(R.id.iv_collect);
        collectLandImage = (ImageView) mediaController.findViewById(R.id.iv_collect_land);

        shareTopLayout = (FrameLayout) mediaController.findViewById(R.id.ll_share_top);

        addNotePortLayout = (FrameLayout) mediaController.findViewById(R.id.fl_ployv_add_note_port);
        addNoteLandImage = (ImageView) mediaController.findViewById(R.id.iv_add_note_land);
        collectLandLayout = (LinearLayout) mediaController.findViewById(R.id.ll_collect_land);
        selectVideoView = (TextView) mediaController.findViewById(R.id.tv_select_video);
        nextLandImage = (ImageView) mediaController.findViewById(R.id.iv_play_land_next);

    }

    /**
     *保利威视设置事件监听
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setClickListeners() {
        // All top-bar clicks go to this class's onClick. initTopViews must have run first, or
        // these views are null.
        shareImage.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        shareTopLayout.setOnClickListener(this);
        collectLandLayout.setOnClickListener(this);
        selectVideoView.setOnClickListener(this);
        addNotePortLayout.setOnClickListener(this);
        addNoteLandImage.setOnClickListener(this);
        nextLandImage.setOnClickListener(this);
    }

    private void initMenuViews() {
        // The guard makes this run once. startLivePlayback calls it to hide the share button, the
        // landscape collect button and the portrait back button, and to route the finish button to
        // onClick.
        if (menuInitialized) return;
        menuInitialized = true;
        ((ImageView) mediaController.findViewById(R.id.iv_finish)).setOnClickListener(this);
        ImageView backPort = (ImageView) mediaController.findViewById(R.id.iv_port);
        LinearLayout collectLand = (LinearLayout) mediaController.findViewById(R.id.ll_collect_land);
        shareImage = (ImageView) mediaController.findViewById(R.id.iv_share);
        collectLand.setVisibility(View.INVISIBLE);
        shareImage.setVisibility(View.INVISIBLE);
        backPort.setVisibility(View.INVISIBLE);
    }

    public boolean menuInitialized = false;

    public static String getTag() {
        return TAG;
    }

    /**
     * The user id comes from the lesson callback each time; an empty value disables history
     * seeking and try-watch resets.
     */
    public String getUserId() {
        return lessonController.getUserID();
    }


    /**
     * 播放保利威视视频
     *
     * @param currentVid   vid或本地路径
     * @param lessonId     课时id
     * @param bitrateTemp  清晰度
     * @param nowStartPlay 是否立即播放
     * @param isLocal      是否播放本地
     */
    private void playVideo(String currentVid, int lessonId, int bitrateTemp, boolean nowStartPlay, boolean isLocal) {
        // Reapplies screenshot blocking and hides any error before anything else. That includes
        // the case where the vid turns out to be empty.
        videoView.disableScreenCAP(getActivity(), screenCaptureDisabled);
        playErrorView.hide();
        lessonController.setLessonAdapterSelect_Call(lessonId);
        // All five values are stored before the empty-vid check. Retries, network changes and the
        // flow button rely on these fields to reload, even when this call returns early.
        this.startNow = nowStartPlay;
        this.seekToLastPosition = true;
        this.currentVid = currentVid;
        this.bitrate = bitrateTemp;
        this.playingFromLocal = isLocal;
        if (TextUtils.isEmpty(this.currentVid))
            return;
        // The mobile-data gate applies only on a mobile network with mobile data not allowed and a
        // non-local source. startPolyvPlayback allows mobile data first, so that path never stops
        // here.
        if (networkDetection.isMobileType() && !networkDetection.isAllowMobile() && !playingFromLocal) {
            if (mediaType == 0) {
                // For video, the prompt appears unless a downloaded copy exists: at the given
                // bitrate, or at any bitrate when bitrateTemp is 0.
                if ((bitrateTemp != 0 && !PolyvVideoUtil.validateLocalVideo(currentVid, bitrateTemp).hasLocalVideo()) || (bitrateTemp == 0 && !PolyvVideoUtil.validateLocalVideo(currentVid).hasLocalVideo())) {
                    flowPlayButton.setOnClickListener(flowPlayClickListener);
                    flowPlayLayout.setVisibility(View.VISIBLE);
                    cancelFlowPlayButton.setVisibility(View.GONE);
                    return;
                }
            } else {
                // For audio, a downloaded MP3 counts as well as a downloaded video before the
                // prompt is skipped.
                if ((bitrateTemp != 0 && PolyvVideoUtil.validateMP3Audio(currentVid, bitrateTemp) == null && !PolyvVideoUtil.validateLocalVideo(currentVid, bitrateTemp).hasLocalVideo()) || (bitrateTemp == 0 && PolyvVideoUtil.validateMP3Audio(currentVid).size() == 0 && !PolyvVideoUtil.validateLocalVideo(currentVid).hasLocalVideo())) {
                    flowPlayButton.setOnClickListener(flowPlayClickListener);
                    flowPlayLayout.setVisibility(View.VISIBLE);
                    cancelFlowPlayButton.setVisibility(View.GONE);
                    return;
                }
            }
        }
        // While a cast session is showing, switching videos needs confirmation. The dialog calls
        // this method again after hiding the status layout.
        if (null != screencastStatusLayout && screencastStatusLayout.getVisibility() == View.VISIBLE) {
            showSwitchVideoDialog(currentVid, bitrateTemp, nowStartPlay, playingFromLocal);
            return;
        }

        if (castImage != null && castImage.getVisibility() == View.VISIBLE) {
            castImage.setVisibility(View.GONE);
        }
        if (null != viceScreenLayout)
            viceScreenLayout.hide();
        pptDirPortLayout.setVisibility(View.GONE);
        pptErrorLayout.setVisibility(View.GONE);
        pptErrorLayout.setVisibility(View.GONE);
        // Releases the previous source and resets every overlay, subtitle and progress view, so
        // nothing from the last video stays on screen.
        videoView.release();
        srtView.setVisibility(View.GONE);
        topSrtView.setVisibility(View.GONE);
        mediaController.hide();
        mediaController.resetView();
        loadingLayout.setVisibility(View.GONE);
        auditionView.hide();
        auxiliaryVideoView.hide();
        auxiliaryLoadingBar.setVisibility(View.GONE);
        auxiliaryView.hide();
        countDownView.setVisibility(View.GONE);
        // The lesson callback receives -1 with a null vid while the new video loads.
        lessonController.setPlayFirstView_Call(-1, null);
        progressView.resetMaxValue();
        sourceAudioCoverView.hide();
        // Danmu is pointed at the new vid when it is enabled.
        if (danmuFragment != null && danmuEnabled) {
            danmuFragment.setVid(currentVid.trim(), videoView);
        }

        // mediaType 0 prefers video and 1 prefers audio; other values leave the priority mode
        // unchanged.
        if (mediaType == 0) {
            videoView.setPriorityMode("video");
        } else if (1 == mediaType) {
            videoView.setPriorityMode("audio");
        }

        // Local sources load by trimmed file path. Online sources load by trimmed vid with the
        // chosen bitrate and the local flag.
        if (nowStartPlay) {
            if (playingFromLocal) {
                LogUtils.debug("---play:", "播放视频--本地：" + courseId + "__" + playingFromLocal + "_vid：" + currentVid);
                videoView.setVideoPath(currentVid.trim());
            } else {
                LogUtils.debug("---play:", "播放视频--网络：" + courseId + "__" + playingFromLocal + "_vid：" + currentVid);
                videoView.setVid(currentVid.trim(), bitrateTemp, playingFromLocal);
            }

        } else {
            // When not starting now, nothing is loaded. If nothing is playing, the lesson callback
            // receives state 2 with the vid, presumably to show its own first view.
            if (!videoView.isPlaying()) {
                lessonController.setPlayFirstView_Call(2, currentVid);
            }
        }
        // Video-priority playback hides the audio cover view.
        if ("video".equals(videoView.getPriorityMode())) {
            coverView.hide();
        }
    }

    /**
     * 是否播放本地
     */
    public static boolean isPlayingFromLocal(PolyvPlayerController controller) {
        // Static accessors like this one expose private state to other classes that hold a
        // controller, such as the try-watch task and the permission dialogs.
        return controller.playingFromLocal;
    }

    /**
     * 切换视频提示对话框
     */
    private void showSwitchVideoDialog(final String currentVid, final int bitrateTemp, final boolean nowStartPlay, final boolean isLocal) {
        // Confirming hides the cast status layout first, so the repeated playVideo passes the
        // casting check and loads. Cancelling leaves casting and the current video unchanged.
        new AlertDialog.Builder(getActivity(), com.caltavan.word.R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle("提示").setCancelable(false)
                .setMessage("切换视频后会退出当前的投屏，是否继续")
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (null != screencastStatusLayout) {
                            screencastStatusLayout.hide(true);
                        }
                        playVideo(currentVid, lessonController.getPlayingLessonID(), bitrateTemp, nowStartPlay, isLocal);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    /**
     * Each part is null-checked, so this can run whether or not screencasting was ever set up.
     */
    private void releaseScreencast() {
        if (null != screencastSearchLayout) {
            screencastSearchLayout.destroy();
        }
        if (null != screencastSearchLandLayout) {
            screencastSearchLandLayout.destroy();
        }

        if (null != screencastManager) {
            screencastManager.release();
        }

    }

    /**
     * Clears backgroundPlayAllowed so the onStop caused by this navigation does not start the
     * background notification; onResume sets it back.
     */
    public void startActivityForResultSafe(Intent intent, int requestCode) {
        getActivity().startActivityForResult(intent, requestCode);
        backgroundPlayAllowed = false;
    }

    /**
     * Same rule as startActivityForResultSafe, for activities started without a result.
     */
    public void startActivitySafe(Intent intent) {
        getActivity().startActivity(intent);
        backgroundPlayAllowed = false;
    }

    public static String getCurrentVid(PolyvPlayerController controller) {
        return controller.currentVid;
    }

    public static int getCourseId(PolyvPlayerController controller) {
        return controller.courseId;
    }

    public static int getLessonId(PolyvPlayerController controller) {
        return controller.lessonId;
    }

    /**
     * Goes straight to the system request, skipping the explanation dialog that
     * openScreencastSearch shows when permissions are missing.
     */
    public static void requestPermissionsFor(PolyvPlayerController controller, int screenType) {
        controller.requestScreencastPermission(screenType);
    }

    /**
     * Entry point used by both screencast icons; screenType 1 is portrait and 2 is landscape.
     */
    public static void openScreencastSearch(PolyvPlayerController controller, int screenType) {
        controller.checkPermissionsAndOpen(screenType);
    }

    /**
     * Returns the stored auth state; the screencast icons require it to equal 1.
     */
    public static int getLessonAuthState(PolyvPlayerController controller) {
        return controller.lessonAuthState;
    }

    public static PlayerViewCallback getLessonController(PolyvPlayerController controller) {
        return controller.lessonController;
    }

    /**
     * Returns the try-watch limit in seconds, or a value of 0 or less when none applies.
     */
    public static int getTryWatchTime(PolyvPlayerController controller) {
        return controller.tryWatchTime;
    }

    /**
     * True only for a non-null activity that is not finishing; TryWatchTask uses it before posting
     * to the UI thread.
     */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    public static void resetTryWatchFromTask(PolyvPlayerController controller){
        controller.resetTryWatch();
    }

    private void resetTryWatch() {

    }

    public static BaseMvpJCActivity getHostActivity(PolyvPlayerController controller){
        return controller.getActivity();
    }

    /**
     * Returns the history position read at the last onPrepared; a non-zero value stops the
     * try-watch cutoff.
     */
    public static long getLastHistoryPosition(PolyvPlayerController controller) {
        return controller.lastHistoryPosition;
    }

    private void resetLessonState() {

    }

    /**
     * Starts online playback and must run after setupPlayerUi, because it dereferences
     * networkDetection, flowPlayLayout and mediaController. It allows mobile data, sets the
     * orientation, refreshes the marquee and plays with the stored bitrate.
     */
    @Override
    public void startPolyvPlayback(int lessonAuthState, boolean startNow, boolean isLandscape, int courseId, String courseName, int lessonId, String currentVid, int tryWatchTime, String playName, int lessonState, String lessonMD5FileName) {

        if (rootVideoLayout != null) {
            rootVideoLayout.setVisibility(View.VISIBLE);
        }
        this.tryWatchTime = tryWatchTime;
        // A try-watch time of 0 or below calls resetTryWatch before the lesson starts.
        if(tryWatchTime<=0){
            resetTryWatch();
        }
        this.lessonAuthState = lessonAuthState;
        this.startNow = startNow;
        this.courseId = courseId;
        this.courseName = courseName;
        this.lessonId = lessonId;
        this.playName = playName;
        this.playingFromLocal = false;
        this.seekToLastPosition = true;
        // The vid is trimmed before it is stored and before it is passed to the lesson callback
        // and playVideo.
        this.currentVid = currentVid.trim();
        networkDetection.allowMobile();
        flowPlayLayout.setVisibility(View.GONE);
        //投屏时，优先级最高的标题
        mediaController.setControllerVideoTitleName(playName);
        // The lesson callback gets the lesson id, file name, vid and -1, plus whether playback
        // starts now.
        lessonController.updatePlayingVideoInfo(lessonId,lessonMD5FileName,this.currentVid,-1,startNow);
        //横竖屏切换
        if (isLandscape) {
            PolyvScreenUtils.setLandscape(getActivity());
        } else {
            PolyvScreenUtils.setPortrait(getActivity());
        }
        setVideoTitle(marqueeContent);
        playVideo(this.currentVid, lessonId, bitrate, startNow, playingFromLocal);
    }

    @Override
    public void setVideoMode(int mode) {

    }

    /**
     * Answers false instead of failing when the video view has not been set up.
     */
    @Override
    public boolean isPlaying() {
        return videoView != null ? videoView.isPlaying() : false;
    }

    @Override
    public long getDuration() {
        return videoView != null ? videoView.getDuration() : 0;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // The order matters: views and listeners first, then click listeners on the top views,
        // then log parameters and the resumed enter transition. savedInstanceState is passed on
        // but not read.
        setupPlayerUi(savedInstanceState);
        setClickListeners();
        setupLogParams();
    }

    @Override
    public void saveState(Bundle outState) { }


    @Override
    public void setPlayerMode(final int playerType) {
        // playerType 0 hides every collect control; any other value shows them. Each view is
        // null-checked in case initTopViews has not run.
        if (collectImage != null) {
            collectImage.setVisibility(playerType == 0 ? View.GONE : View.VISIBLE);
        }
        if (collectLandImage != null) {
            collectLandImage.setVisibility(playerType == 0 ? View.GONE : View.VISIBLE);
        }
        if (collectLandLayout != null) {
            collectLandLayout.setVisibility(playerType == 0 ? View.GONE : View.VISIBLE);
        }

        if (collectLayout != null) {
            collectLayout.setVisibility(playerType == 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void handleIntent(Intent intent) { showLoading(); if (lessonController != null) { lessonController.setPlayFirstView_Call(3, ""); } }

    @Override
    public void startPlayback(final String filePath, boolean startNow, boolean isLocal, int screenPlayMode, int course_id, String courseName, String localPath, String marqueeContent, boolean playByPptMode) {
        currentVid = filePath;
        bitrate = PolyvBitRate.ziDong.getNum();
        this.startNow = startNow;
        playingFromLocal = isLocal;
        mediaType = 0;
        courseId = course_id;
        this.screenPlayMode = screenPlayMode;
        this.courseName = courseName;
        this.localPath = localPath;
        this.marqueeContent = marqueeContent;
        useScreencast = playByPptMode;

    }

    @Override
    public void initPlayer() {
        // Resumes only a source that is already in a playback state; otherwise it does nothing.
        if (videoView != null && videoView.isInPlaybackState()) {
            LogUtils.debug("-----videoViewPause:", "videoViewStart开始播放--保利威");
            videoView.start();
        }
    }

    @Override
    public void setLandscape(boolean landscape) {
        if (landscape) {
            PolyvScreenUtils.setLandscape(getActivity());
        } else {
            PolyvScreenUtils.setPortrait(getActivity());
        }
    }

    @Override
    public void restartFromBeginning() {
        // Only for the Polyv player type with a known duration: it seeks to 0 and resumes when the
        // source is playable.
        if (lessonController.isPolyvPlayerType() && videoView != null && videoView.getDuration() > 0) {
            videoView.seekTo(0);
            initPlayer();
        }
    }

    @Override
    public void reloadVideo() {
        // Reloads the current source from the stored fields, keeping the previous startNow value.
        if (lessonController.isPolyvPlayerType()) {
            playVideo(currentVid, lessonController.getPlayingLessonID(), bitrate, startNow, playingFromLocal);
        }
    }

    @Override
    public void showLoading() {
        // Despite the name, it shows nothing: it only pauses the video when a source is in a
        // playback state.
        if (null != videoView && videoView.isInPlaybackState()) {
            LogUtils.debug("-----videoViewPause:", "videoViewPause暂停播放--保利威");
            videoView.pause();
        }
    }

    /**
     * Hides the player and sets the auth state to 0, which blocks screencasting and the automatic
     * resume in onResume. It then pauses playback.
     */
    @Override
    public void pausePlayback() {
        if (rootVideoLayout != null) {
            rootVideoLayout.setVisibility(View.GONE);
        }
        lessonAuthState = 0;
        showLoading();
        resetTryWatch();
    }

    @Override
    public void setScreencastShown(int shown) {
        // 0 hides both screencast icons and any other value shows them. Click handlers exist only
        // if initScreencast ran with screencasting enabled.
        useScreencast = shown == 0 ? false : true;
        if (screencastSearchImage != null) {
            screencastSearchImage.setVisibility(useScreencast ? View.VISIBLE : View.GONE);
        }
        if (screencastSearchLandImage != null) {
            screencastSearchLandImage.setVisibility(useScreencast ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setVideoTitle(String currentVideoTitle) {
        if (null == videoView) {
            return;
        }
        // An empty title, or one that equals just the brand prefix plus the ad suffix, is replaced
        // by the prefix, the user id and the suffix. For example, an empty title with user id 42
        // becomes BRAND_PREFIX + "42" + AD_SUFFIX.
        marqueeContent = (TextUtils.isEmpty(currentVideoTitle) || currentVideoTitle.equals(AppConstants.BRAND_PREFIX + AppConstants.AD_SUFFIX) ? AppConstants.BRAND_PREFIX + getUserId() + AppConstants.AD_SUFFIX : currentVideoTitle);
        LogUtils.debug("---marguee--pl2:", currentVideoTitle + "--" + marqueeContent);
        if (marqueeItem == null) {
            marqueeItem = new PolyvMarqueeItem();
        }
        // The marquee scrolls once over 10000 ms in 10sp white text with a blurred stroke, then
        // reappears every 120000 ms.
        marqueeItem.setStyle(1)// 滚动
                .setDuration(10000)// 滚动一次历时10秒
                .setText(marqueeContent)//
                .setSize(10)// 10sp
                .setColor(Color.WHITE)//
                .setTextAlpha(20)//
                .setInterval(1000)// 间隔1秒
                .setLifeTime(1000)//
                .setTweenTime(1000)//
                .setHasStroke(true)// 有描边
                .setBlurStroke(true)// 描边模糊处理
                .setStrokeWidth(2)//
                .setStrokeColor(Color.WHITE)//
                .setReappearTime(120000)// 重现时间2分钟
                .setStrokeAlpha(90);// 90%
        // The marquee view is set again on every call, so a title change applies to the current
        // video.
        videoView.setMarqueeView(marqueeView, marqueeItem);
    }

    /**
     * A value of 0 hides the select-video button; any other value shows it.
     */
    @Override
    public void setSelectVideoShown(int shown) {
        if (selectVideoView != null) {
            selectVideoView.setVisibility((shown == 0 ? View.GONE : View.VISIBLE));
        }
    }

    @Override
    public void setVolume2(int volume) {
        // A non-zero value shows the controller's notes view and 0 hides it.
        mediaController.setNotesViewVisibility(volume != 0);
    }

    @Override
    public void setCollectState(int collectStatus) {
        // The value is stored and sent to the lesson callback. Only 1 shows the collected icon;
        // any other value shows the uncollected one. The portrait view sets an image and the
        // landscape view sets a background.
        collectState = collectStatus;
        lessonController.setCollectState_Call(collectStatus);
        if (collectImage != null) {
            if (1 == collectStatus) {
                collectImage.setImageResource(R.drawable.live_shoucang);
            } else {
                collectImage.setImageResource(R.drawable.live_un_shoucang);
            }
        }
        if (collectLandImage != null) {
            if (1 == collectStatus) {
                collectLandImage.setBackgroundResource(R.drawable.live_shoucang);
            } else {
                collectLandImage.setBackgroundResource(R.drawable.live_un_shoucang);
            }
        }

    }

    @Override
    public void startLivePlayback(final int lessonAuthState,
                                  boolean startNow, boolean isLandscape,
                                  int courseId, String courseName,
                                  int lessonId, String playName,
                                  String currentVid,
                                  int tryWatchTime,
                                  int lessonState,
                                  String lessonMD5FileName,
                                  String localPath) {

        if (rootVideoLayout != null) {
            rootVideoLayout.setVisibility(View.VISIBLE);
        }
        this.tryWatchTime = tryWatchTime;
        if(tryWatchTime<=0){
            resetTryWatch();
        }
        this.lessonAuthState = lessonAuthState;
        this.startNow = startNow;
        this.courseId = courseId;
        this.courseName = courseName;
        this.lessonId = lessonId;
        this.playName = playName;
        this.playingFromLocal = true;
        this.seekToLastPosition = true;
        this.currentVid = currentVid.trim();
        this.localPath = localPath;
        initMenuViews();
        networkDetection.notAllowMobile();
        flowPlayLayout.setVisibility(View.GONE);
        //投屏时，优先级最高的标题
        mediaController.setControllerVideoTitleName(playName);
        //横竖屏切换
        if (isLandscape) {
            PolyvScreenUtils.setLandscape(getActivity());
        } else {
            PolyvScreenUtils.setPortrait(getActivity());
        }
        lessonController.updatePlayingVideoInfo(lessonId,lessonMD5FileName,this.currentVid,-1,startNow);
        //播放视频
        LogUtils.debug("----video:","本地："+" id:"+ lessonController.getPlayingLessonID()+"==name:"+playName);
        // The lesson id comes from the callback after updatePlayingVideoInfo, and the local path
        // is what gets played.
        playVideo(this.localPath, lessonController.getPlayingLessonID(), bitrate, startNow, playingFromLocal);
        lessonController.setLessonAdapterSelect_Call(lessonId);
        ((TextView) mediaController.findViewById(R.id.tv_title)).setText(playName);
        ((TextView) mediaController.findViewById(R.id.tv_title_port)).setText(playName);
        setVideoTitle(marqueeContent);
    }

    @Override
    public int onBackPressed() {
        // Always returns 0.
        return 0;
    }

    @Override
    public int dispatchTouchEvent(MotionEvent ev) {
        // Returns 2 when a tap left of an open landscape search panel or PPT directory closed it;
        // otherwise it returns 0.
        if (hideViewOnTouchOutside(ev, screencastSearchLandLayout)) {
            return 2;
        }
        if (hideViewOnTouchOutside(ev, pptDirLandLayout)) {
            return 2;
        }
        return 0;
    }

    @Override
    public int dispatchKeyEvent(KeyEvent event) {
        // Always returns 0.
        return 0;
    }

    @Override
    public String getVideoTitleName() {
        return mediaController.getControllerVideoTitleName();
    }

    @Override
    public String takeScreenshot() {
        // Delegates to the controller's local screenshot and returns its result.
        return mediaController.localScreenshot();
    }

    @Override
    public long getPlayStartTime() {
        return playStartTime;
    }

    @Override
    public long getCurrentPosition() {
        return videoView != null ? videoView.getCurrentPosition() : 0;
    }

    @Override
    public void onStart() { }

    @Override
    public void onPause() { }

    @Override
    public void onStop() {
        // The controller is paused first. Outside PiP, background play starts a notification
        // through the service unless back was pressed or a safe-start navigation is under way;
        // with background play off, the view is stopped instead. In every case the video is paused
        // at the end.
        mediaController.pause();
        if (!isInPictureInPictureMode2()) {
            if (backgroundPlayEnabled && !inPictureInPicture) {
                if (playBinder != null && !backPressed && backgroundPlayAllowed) {
                    playBinder.start("正在后台播放视频", "点击进入播放页面", R.mipmap.jc_app_icon, extras, getActivity().getClass());
                }
            } else {
                stoppedInBackground = videoView.onActivityStop();
                if (danmuFragment != null && danmuEnabled) danmuFragment.pause();
            }
        }
        // Passes the PiP flag to the SDK helper so it can remove the single-instance PiP task on
        // stop.
        PolyvScreenUtils.removePIPSingleInstanceTask(getActivity(), getActivity().getClass().getName(), inPictureInPicture);
        showLoading();
    }

    @Override
    public void onResume() {
        // Re-arms background play for the next stop. Outside PiP, this either resumes a view
        // stopped in onStop or stops the background notification.
        backgroundPlayAllowed = true;
        if (!isInPictureInPictureMode2()) {
            if (!backgroundPlayEnabled) {
                if (stoppedInBackground) {
                    videoView.onActivityResume();
                    if (danmuFragment != null && danmuEnabled) danmuFragment.resume();
                    if (auxiliaryView.isPauseAdvert()) auxiliaryView.hide();
                }
            } else {
                if (playBinder != null) playBinder.stop();
            }
        }
        mediaController.resume();
        // Resumes automatically only for an authorised lesson (state 1) on the Polyv player type
        // while the lesson callback reports its player view as not visible.
        if (1 == lessonAuthState && null != lessonController && lessonController.getPlayerViewVisibility() != View.VISIBLE && lessonController.isPolyvPlayerType()) {
            initPlayer();
        }

    }

    @Override
    public void onScreenChanged(boolean inPictureInPictureMode, Configuration newConfig) {
        // Entering PiP registers a receiver for the "media_control" action and shows the
        // small-window notification. Leaving unregisters it, brings back a vice-screen hidden for
        // PiP and stops the notification.
        inPictureInPicture = inPictureInPictureMode;
        if (inPictureInPictureMode) {
            pipReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null || !"media_control".equals(intent.getAction())) {
                        return;
                    }

                    // Actions are ignored unless the video is playable or completed by an
                    // exception. control_type 1 starts and 2 pauses, matching the PiP actions set
                    // in the play and pause listeners.
                    if (!videoView.isInPlaybackState() && !videoView.isExceptionCompleted()) {
                        return;
                    }

                    int controlType = intent.getIntExtra("control_type", 0);
                    switch (controlType) {
                        case 1:
                            videoView.start();
                            break;
                        case 2:
                            videoView.pause();
                            break;
                        default:
                            break;
                    }
                }
            };
            getActivity().registerReceiver(pipReceiver, new IntentFilter("media_control"));
            if (playBinder != null) {
                playBinder.start("正在小窗播放视频", "点击进入播放页面", R.mipmap.jc_app_icon, extras, getActivity().getClass());
            }
        } else {
            if (pipReceiver != null) {
                getActivity().unregisterReceiver(pipReceiver);
                pipReceiver = null;
            }

            if (mediaController.isViceHideInPipMode()) {
                viceScreenLayout.show();
            }

            if (playBinder != null) {
                playBinder.stop();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Destroys the video view and hides the overlays. It then releases screencast, network
        // detection and the vice-screen, stops the service notification and unbinds. This needs
        // the serviceConnection made in setupPlayerUi.
        if (videoView != null) videoView.destroy();
        if (auditionView != null) auditionView.hide();
        //释放试看的
        resetTryWatch();
        auxiliaryView.hide();
        lessonController.setPlayFirstView_Call(-1, null);
        coverView.hide();
        mediaController.disable();
        //销毁投屏
        releaseScreencast();
        networkDetection.destroy();
        //销毁PPT布局
        if (null != viceScreenLayout) viceScreenLayout.destroy();

        if (playBinder != null) playBinder.stop();
        getActivity().unbindService(serviceConnection);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // The screenshot button is hidden whenever the video view reports screen capture as
        // disabled, and shown otherwise.
        screenCaptureImage.setVisibility(videoView.isDisableScreenCAP() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initState(Bundle savedInstanceState) {

    }

    @Override
    public int onKeyDown(int keyCode, KeyEvent event) {
        // For local playback, back either returns a landscape screen to portrait, when the default
        // mode is portrait, or finishes the activity; it always returns 0. Otherwise, each open
        // panel, a lock or full screen consumes back with 2.
        if (KeyEvent.KEYCODE_BACK == keyCode && playingFromLocal) {
            if (PolyvScreenUtils.isLandscape(getActivity()) && PlayMode.getPlayMode(screenPlayMode) == PlayMode.portrait) {
                PolyvScreenUtils.setPortrait(getActivity());
            } else {
                getActivity().finishActivity();
            }
        } else if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (pptDirLandLayout.getVisibility() == View.VISIBLE) {
                pptDirLandLayout.setVisibility(View.GONE);
                return 2;
            }

            if (screencastSearchLayout != null && screencastSearchLayout.getVisibility() == View.VISIBLE) {
                screencastSearchLayout.hide(true);
                return 2;
            }
            if (screencastSearchLandLayout != null && screencastSearchLandLayout.getVisibility() == View.VISIBLE) {
                screencastSearchLandLayout.hide(true);
                return 2;
            }
            if (mediaController != null && mediaController.isLocked())
                return 2;
            if (mediaController != null && mediaController.isFullScreen()) {
                mediaController.changeToSmallScreen();
                return 2;
            }
            // When back reaches this point it marks a real exit, so onStop skips background play.
            backPressed = true;
            int lastTaskId = AppConstants.lastSelectedIndex;
            int taskId = getActivity().getTaskId();
            // When a task index other than -1 is recorded and differs from this task, the main
            // activity opens and this task is removed.
            if (lastTaskId != -1 && taskId != lastTaskId && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent intent = new Intent(getActivity(), MainJCActivity.class);
                startActivitySafe(intent);
                getActivity().finishAndRemoveTask();
            }
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Collect, add-note and next-lesson actions first require login; without it the click is
        // ignored. Back and finish follow the same portrait-or-finish rule as the local back key.
        switch (v.getId()) {
            case R.id.iv_share:
            case R.id.iv_course_detail_share:
            case R.id.ll_share_top:
                lessonController.showDialogShare_Call();
                break;
            case R.id.iv_finish:
            case R.id.ll_back:
                if (PolyvScreenUtils.isLandscape(getActivity()) && PlayMode.getPlayMode(screenPlayMode) == PlayMode.portrait) {
                    PolyvScreenUtils.setPortrait(getActivity());
                } else {
                    getActivity().finishActivity();
                }
                break;
            case R.id.ll_collect_land:
            case R.id.iv_detail_sc:
            case R.id.ll_collect:
                if (!getActivity().isLogin()) return;
                lessonController.setCollectOrCancel_Call();
                break;
            case R.id.tv_select_video:
                lessonController.onClickSelectVideoList();
                break;
            case R.id.fl_ployv_add_note_port:
            case R.id.iv_add_note_land:
                if (!getActivity().isLogin()) return;
                lessonController.addNotesPermissions_Call();
                break;
            case R.id.iv_play_land_next:
            case R.id.tv_course_next_lesson:
                if (!getActivity().isLogin()) return;
                lessonController.playerNextVideo_Call();
                break;
            default:
                break;
        }
    }

    /**
     * Acts only on ACTION_DOWN while the view is visible. A touch whose x is left of the view's
     * window x hides it. For example, with the view at x 800 and a touch at 300, the panel closes
     * and true is returned.
     */
    private boolean hideViewOnTouchOutside(MotionEvent ev, View view) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && view != null && view.getVisibility() == View.VISIBLE) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            if (ev.getX() < location[0]) {
                if (view instanceof PolyvScreencastSearchLayout) {
                    ((PolyvScreencastSearchLayout) view).hide(true);
                } else {
                    view.setVisibility(View.GONE);
                }
                return true;
            }
        }
        return false;
    }

    private Timer timer;

    /**
     * Runs on a timer thread. It checks that the host activity is alive and then repeats the
     * position listener's try-watch check on the UI thread, using the controller's current
     * position.
     */
    public class TryWatchTask extends TimerTask {
        @Override
        public void run() {
            if (isActivityAlive(getHostActivity(PolyvPlayerController.this))) {
                getHostActivity(PolyvPlayerController.this).runOnUiThread(new Runnable() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void run() {
                        DebugLogger.info("---JcVideoTask-polyv：", "currentPositionJc:" + getCurrentPosition() + "_jcTryWatchTime:" + getTryWatchTime(PolyvPlayerController.this));
                        if (getTryWatchTime(PolyvPlayerController.this) > 0 && getCurrentPosition() > 0 && getCurrentPosition() > getTryWatchTime(PolyvPlayerController.this) * 1000) {
                            if (getLastHistoryPosition(PolyvPlayerController.this) == 0) {
                                showLoading();
                                if (getLessonController(PolyvPlayerController.this) != null) {
                                    getLessonController(PolyvPlayerController.this).videoTryWatchEndListener(getCourseId(PolyvPlayerController.this), getLessonId(PolyvPlayerController.this), getCurrentVid(PolyvPlayerController.this), 0);
                                    // After notifying the lesson callback, it resets try-watch
                                    // only when a user id is present.
                                    if (!TextUtils.isEmpty(getUserId())) {
                                        resetTryWatchFromTask(PolyvPlayerController.this);
                                    }
                                }
                            }

                        }
                    }
                });
            }
        }
    }


    private boolean isInPictureInPictureMode2() {
        // On API 26 and lower it returns false without asking the activity.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            return getActivity().isInPictureInPictureMode();
        } else {
            return false;
        }
    }
}

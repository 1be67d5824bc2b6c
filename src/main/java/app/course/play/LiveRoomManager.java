/*
 * Drives entry into a live class room or its playback. requestLiveAuth checks the network, the
 * course id and the user id, then asks the server whether the user may join the lesson. On
 * approval, initAndStartLive builds a CloudLiveConfig and hands it to a new
 * PLVLCCloudClassManager. Before the SDK starts, the collect state may be fetched, and on Android
 * 6+ with a FragmentActivity the microphone plus Bluetooth or location permissions are checked and
 * requested, with dialogs pointing to app settings on refusal. The singleton keeps the activity,
 * ids, config and manager as shared state overwritten per request, and the static credentials must
 * be set through setPolyvCredentials first, or initAndStartLive throws.
 */
package app.course.play;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.easefun.polyv.livecloudclass.PLVLCCloudClassManager;
import com.easefun.polyv.livecloudclass.rxbus.RxBusCloudLiveA;
import com.easefun.polyv.livecloudclass.rxbus.RxBusCloudLiveB;
import com.easefun.polyv.livecloudclass.scenes.CloudLiveConfig;
import com.easefun.polyvsdk.util.PolyvNetworkUtils;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.dialog.PermissionsDialogFragment;
import com.norvavel.libs_bean.liveVideo.CollectStateBean;
import com.norvavel.libs_bean.liveVideo.LiveCourseDetailBean;
import com.norvavel.libs_bean.liveVideo.LiveCourseLessonListBean;
import com.norvavel.libs_bean.liveVideo.LiveClassAuthBean;
import com.libs.baselibs.utils.PermissionHelper;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.LinkedHashMap;

import app.login.user.UserPrefs;
import app.config.constants.AppConstants;
import app.login.settings.ServerUrls;
import app.net.ApiFactory;
import app.player.callback.LivePlaybackCallback;
import app.rx.scheduler.TransformerFactory;
import app.util2.DebugLogger;
import app.download.core.NetworkUtils;
import app.util2.RequestParams;
import app.util2.ToastUtils2;
import ui.dialog.DialogFragmentCallback;

/**
 * Each call to requestLiveAuth overwrites the previous room's fields, so one instance tracks only
 * the latest room, and room control events from it route back to submitCollect and shareCourse.
 */
public class LiveRoomManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static LiveRoomManager instance;
    /**
     * Local copy of the collect flag; it is written into the config before start and pushed to the
     * SDK after each server toggle.
     */
    private boolean isCollect = false;
    /**
     * The three credentials are static, so they apply to every instance and every later room; they
     * stay empty strings until setPolyvCredentials runs, and only the app id is mandatory.
     */
    private static String polyvUserId = "";
    private static String polyvAppId = "";
    private static String polyvAppSecret = "";

    /**
     * Filled lazily by initPermissions and then kept; the two arrays are parallel, so
     * permissionNames[i] is the display text for permissions[i].
     */
    private String[] permissions = null;
    private String[] permissionNames = null;
    /**
     * Replaced on every initAndStartLive, so destroy only releases the manager of the latest room.
     */
    private PLVLCCloudClassManager cloudClassManager;
    private CloudLiveConfig config;
    private RxPermissions rxPermissions;
    private String lessonId, courseId;
    private String courseName;
    /**
     * Activity of the latest request; every resource lookup, toast and dialog goes through
     * currentActivity(), which returns null until requestLiveAuth has run once.
     */
    private Activity activity;
    /**
     * Public and kept between calls so showDialog can dismiss the previous dialog before building
     * a new one.
     */
    public AlertDialog.Builder dialogBuilder;
    public AlertDialog dialog;


    /**
     * The constructor is public, so separate instances with their own room state can exist beside
     * the shared one, while the static credentials are still shared.
     */
    public LiveRoomManager() {
    }

    /**
     * 单例：获取实例
     */
    public static LiveRoomManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check under the lock
        // stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (LiveRoomManager.class) {
                if (instance == null) {
                    instance = new LiveRoomManager();
                }
            }
        }
        return instance;
    }

    /**
     * Copies the ids into fields, builds the config from the static credentials, stored user
     * values and the arguments, maps the collect argument, then either starts directly or fetches
     * the collect state first, and finally attaches the control callback.
     */
    private void initAndStartLive(Activity activity, String mUid, int liveClassState
            , String vid, int getLiveOrPlayType, String videoId, String courseId, String courseName,
                                  String lessonId, int isCollect) {

        this.activity = activity;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.courseName = courseName;
        // A fresh manager per room, so a previous room's manager is no longer reachable from here
        // once this runs.
        cloudClassManager = new PLVLCCloudClassManager();
        // 配置直播间设置
        config = new CloudLiveConfig();
        // An empty user id is simply not set, whereas an empty app id aborts the whole start with
        // a RuntimeException.
        if (!TextUtils.isEmpty(polyvUserId)) {
            config.setPolyvUserId(polyvUserId);
        }
        if (TextUtils.isEmpty(polyvAppId)) {
            throw new RuntimeException("polyvAppId为空");
        }
        config.setPolyvAppId(polyvAppId);
        config.setPolyvAppSecret(polyvAppSecret);
        config.setPolyvChannelId(videoId);

        //自定义设置
        config.setJcUserUid(mUid);
        // These profile values are read from UserPrefs by fixed keys at start time, so later
        // profile changes do not reach a running room.
        config.setJcUserName(UserPrefs.getInstance(activity).readString("jc_user_name"));
        config.setJcUserGrade(UserPrefs.getInstance(activity).readString("Membership_Grade"));
        // The concatenation turns the id into a String; when reached through requestLiveAuth the
        // course id has already been checked as non-empty.
        config.setJcCourseID(this.courseId + "");
        config.setJcLessonID(this.lessonId);
        config.setPolyvVideoId(vid);
        config.setJcVisibleCollectView(true);
        config.setJcVisibleShareView(true);
        config.setJcMarqueeLogo(AppConstants.BRAND_PREFIX);
        config.setJcUserLearnerID(UserPrefs.getInstance(activity).readString("md5_leanerid"));
        // The log remark is the app root directory followed by the stored channel name.
        config.setJcLogRemark(AppConstants.APP_ROOT_DIR + UserPrefs.getInstance(activity).readString(UserPrefs.channelName));
        // Only 1 means collected; 0 and -1 both give false here, and for -1 that value stays until
        // the server answer replaces it.
        if (isCollect == 1) {
            this.isCollect = true;
        } else {
            this.isCollect = false;
        }
        config.setJcIsCollect(this.isCollect);

        // A value of -1 means the collect state is unknown, so it is fetched from the server first
        // and the room starts only from that response. If there is no network or the ids are empty,
        // the room is never started. If the request fails or errcode is not 0, it starts with the
        // provisional state.
        if (isCollect == -1) {
            // In both branches the control callback below is attached only after this call
            // returns.
            loadCollectState(currentActivity(), mUid, liveClassState, vid);
        } else {
            startWithPermissionCheck(liveClassState, vid);
        }


        //直播间控制事件回调
        cloudClassManager.setOnLiveRoomControlEventCallBack(new PLVLCCloudClassManager.LiveRoomControlEventCallBack() {
            @Override
            public void onControlViewChangeEvent(RxBusCloudLiveA controlEventBean) {
                //收藏按钮点击回调
                if (controlEventBean.getRxCode() == 3) {
                    // rxCode 3 is the collect button and toggles the state on the server; rxCode 1
                    // is share; any other code is ignored.
                    submitCollect(currentActivity(), mUid);
                } else if (controlEventBean.getRxCode() == 1) {
                    //分享按钮点击回调
                    String shareTitle = "我在" + currentActivity().getResources().getString(R.string.JC_app_name) + "学习课程快来参加吧";
                    String webpageUrl = "https://www.course-site.example/live/" + LiveRoomManager.this.courseId;
                    String ImageUrl = "https://dl.course-site.example/app/images/app_logo/logo_app.png";
                    shareCourse(currentActivity(), shareTitle, LiveRoomManager.this.courseName, LiveRoomManager.this.courseId, webpageUrl, ImageUrl);
                }

            }

            @Override
            public void setControlViewChangeEvent(RxBusCloudLiveB controlEventBean) {

            }
        });

    }


    /**
     * 权限初始化
     */
    private void initPermissions() {
        // Index 0 is overwritten by the version branch below, so BLUETOOTH_CONNECT is kept only on
        // API 31 and above.
        permissions = new String[]{
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.RECORD_AUDIO,};
        // Names are resolved once from the current activity; since the arrays are not rebuilt
        // later, they keep the language of the first room.
        permissionNames = new String[]{
                currentActivity().getResources().getString(R.string.app_promission_BLUETOOTH_CONNECT),
                currentActivity().getResources().getString(R.string.app_promission_RECORD_AUDIO)};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {//android 12
            permissions[0] = Manifest.permission.BLUETOOTH_CONNECT;
            permissionNames[0] = currentActivity().getResources().getString(R.string.app_promission_BLUETOOTH_CONNECT);
        } else {
            // For example, on API 30 the arrays become ACCESS_FINE_LOCATION and RECORD_AUDIO, and
            // the name shown for index 0 comes from the coarse-location string resource.
            permissions[0] = Manifest.permission.ACCESS_FINE_LOCATION;
            permissionNames[0] = currentActivity().getResources().getString(R.string.app_promission_ACCESS_COARSE_LOCATION);
        }
    }


    /**
     * The null check makes a toggle answer that arrives when no manager exists do nothing.
     */
    private void setCollectState(boolean isCollect) {
        if (cloudClassManager != null) {
            cloudClassManager.setLiveCollectState(isCollect);
        }
    }


    /**
     * 启动直播或回放
     *
     * @param liveClassState  当前直播状态
     * @param vid             回放id
     */
    private void startLiveOrPlayback(int liveClassState, String vid) {
        // State 2 starts playback of vid; 0, 1 and any other value log in to the live stream.
        if (liveClassState == 2) {
            cloudClassManager.startLoginPlayback(false, vid);
        } else {
            // 启动云课堂
            cloudClassManager.startLoginLive();
        }
    }


    @SuppressLint("CheckResult")
    private void startWithPermissionCheck(int liveClassState, String vid) {
        // init runs before every start path, so both direct starts and the permission flow later
        // start an initialised manager.
        cloudClassManager.init(currentActivity(), config);
        // getRxPermissions returns null when the activity is not a FragmentActivity, and then the
        // room starts without any permission check.
        if (getRxPermissions() == null) {
            startLiveOrPlayback(liveClassState, vid);
        } else {
            //版本适配
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkPermissions(liveClassState, vid);
            } else {
                startLiveOrPlayback(liveClassState, vid);
            }
        }
    }


    /**
     * 权限检查
     *
     * @param liveClassState  当前直播状态
     * @param vid             回放id
     */
    @SuppressLint("NewApi")
    private void checkPermissions(final int liveClassState, final String vid) {
        // A destroyed activity ends the flow here, and the room is not started.
        if (currentActivity().isDestroyed()) {
            return;
        }
        if (permissions == null) {
            initPermissions();
        }
        // When all are granted, the flow still goes through requestAllPermissions, so the start
        // always comes from the permission result.
        boolean isAllGranted = true;
        for (int i = 0; i < permissions.length; i++) {
            if (!getRxPermissions().isGranted(permissions[i])) {
                isAllGranted = false;
                break;
            }
        }
        if (isAllGranted) {
            requestAllPermissions(liveClassState, vid);
        } else {
            // Names of the refused permissions are appended with no separator, so with both
            // refused the two names appear back to back.
            final StringBuffer result = new StringBuffer();
            for (int i = 0; i < permissions.length; i++) {
                if (!getRxPermissions().isGranted(permissions[i])) {
                    result.append(permissionNames[i]);
                }
            }

            // The dialog is built on the UI thread because this may be reached from a background
            // callback.
            currentActivity().runOnUiThread(new PermissionDialogTask(this, result, liveClassState, vid));

        }
    }

    /**
     * Static nested class that holds the manager explicitly and keeps the state and vid so the
     * request can be retried from the dialog.
     */
    static class PermissionDialogTask implements Runnable {
        private final StringBuffer result;
        private final LiveRoomManager manager;
        private final int liveClassState;
        private final String vid;

        public PermissionDialogTask(LiveRoomManager manager, StringBuffer result,
                                    int liveClassState, String vid) {
            this.result = result;
            this.manager = manager;
            this.liveClassState = liveClassState;
            this.vid = vid;
        }


        @Override
        public void run() {
            // Lists the refused permissions in a cancelable dialog shown on the current activity,
            // which must be a FragmentActivity for the cast to succeed.
            new PermissionsDialogFragment.Builder()
                    .setTitle(manager.currentActivity().getResources().getString(R.string.app_promission_title2))
                    .setContentMsg(result.toString()).setLeftBtnTxt(manager.currentActivity().getResources().getString(R.string.app_promission_btn2))
                    .setRightBtnTxt(manager.currentActivity().getResources().getString(R.string.app_promission_btn1))
                    .setCancelable(true)
                    .setListener(new PermissionDialogCallback(this))
                    .show((FragmentActivity) manager.currentActivity());
        }

        static class PermissionDialogCallback implements DialogFragmentCallback {

            private final PermissionDialogTask task;

            public PermissionDialogCallback(PermissionDialogTask task) {
                this.task = task;
            }

            /**
             * Confirm only dismisses, so the room is not started on this path.
             */
            @Override
            public void onFragmentConfirm(DialogFragment dialog, Object result) {
                dialog.dismiss();
            }

            @Override
            public void onFragmentCancel(DialogFragment dialog, Object result) {
                dialog.dismiss();
                // Cancel goes on to the system request with the captured state and vid, which may
                // then start the room.
                task.manager.requestAllPermissions(task.liveClassState, task.vid);
            }

        }
    }

    private Activity currentActivity() {
        return activity;
    }

    /**
     * 请求所有权限
     */
    @SuppressLint("CheckResult")
    private void requestAllPermissions(int liveClassState, String vid) {
        if (permissions == null) {
            initPermissions();
        }
        // requestEachCombined emits one combined Permission for the whole array, and that single
        // result decides whether the room starts.
        getRxPermissions().requestEachCombined(permissions).subscribe(permission -> onPermissionResult(liveClassState, vid, permission));
    }

    private void onPermissionResult(int liveClassState, String vid, Permission permission) throws Exception {
        // granted is true only when every permission in the array was granted.
        if (permission.granted) {
            DebugLogger.info("-------dialog:", "===0个拒绝===");
            startLiveOrPlayback(liveClassState, vid);
        } else if (permission.shouldShowRequestPermissionRationale) {
            DebugLogger.info("-------dialog:", "===一个拒绝===");
            Toast.makeText(currentActivity(), currentActivity().getResources().getString(R.string.splash_permissions_need3)
                            + permission.name,
                    Toast.LENGTH_LONG).show();
            showPermissionDialog();
        } else {
            //拒绝并且不在询问
            DebugLogger.info("-------dialog:", "===至少有一个===");
            Toast.makeText(currentActivity(), currentActivity().getResources().getString(R.string.splash_permissions_need3)
                            + permission.name,
                    Toast.LENGTH_LONG).show();
            showPermissionDialog();
        }
    }

    /**
     * 提示用户进入设置打开权限
     */
    public void showPermissionDialog() {
        // A null message selects the default content, and type true makes the confirm button open
        // the app settings.
        showDialog(null, true, null, null);
    }

    /**
     * @param type          为 true 时点击确认后跳转设置
     * @param msg           弹窗提示文字可自定义
     * @param listenerOK    确认事件可自定义
     * @param listenerClose 关闭事件可自定义
     */
    public void showDialog(String msg, boolean type, DialogInterface.OnClickListener listenerOK, DialogInterface.OnClickListener listenerClose) {
        // A dialog cannot be shown on a destroyed activity, so nothing happens in that case.
        if (currentActivity().isDestroyed()) {
            return;
        }
        // Dismissing the previous dialog keeps at most one of these on screen.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new AlertDialog.Builder(currentActivity(), com.caltavan.word.R.style.Theme_AppCompat_Light_Dialog_Alert);
        dialogBuilder.setTitle(R.string.DIALOG_SET_UP_TITLE);
        if (TextUtils.isEmpty(msg)) {
            dialogBuilder.setMessage(R.string.DIALOG_SET_UP_CONTENT);
        } else {
            dialogBuilder.setMessage(msg);
        }
        // Not cancelable, so the user must pick one of the two buttons to close it.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton(R.string.DIALOG_SET_UP_GO, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The stored field is dismissed as well; the custom listener runs before the
                // settings screen is opened.
                LiveRoomManager.this.dialog.dismiss();
                if (listenerOK != null) {
                    listenerOK.onClick(dialog, which);
                }
                if (type) {
                    PermissionHelper.openAppSettings(currentActivity());
                }
            }
        });
        dialogBuilder.setNegativeButton(R.string.DIALOG_SET_UP_CANCEL, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The close button only dismisses and runs the optional listener; it never starts
                // the room.
                LiveRoomManager.this.dialog.dismiss();
                if (listenerClose != null) {
                    listenerClose.onClick(dialog, which);
                }
            }
        });
        // A freshly created dialog is not yet showing, so this check passes each time and the
        // dialog is shown.
        dialog = dialogBuilder.create();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 销毁
     */
    public void destroy() {
        // Only the SDK manager is released; the stored activity, ids and config stay until the
        // next request overwrites them.
        if (cloudClassManager != null) {
            cloudClassManager.onDestroy();
        }
    }

    /**
     * 设置保利用户信息
     *
     * @param polyvUserID POLYV_USERID
     * @param appID       POLYV_APPID
     * @param appSecret   POLYV_APPSECRET
     */
    public void setPolyvCredentials(String polyvUserID, String appID, String appSecret) {
        // Must run before requestLiveAuth leads to initAndStartLive, which throws while the app id
        // is empty.
        LiveRoomManager.polyvUserId = polyvUserID;
        LiveRoomManager.polyvAppId = appID;
        LiveRoomManager.polyvAppSecret = appSecret;
    }


    /**
     * @param activity    当前页面
     * @param Title       分享标题
     * @param CourseName  分享课程名称
     * @param CourseID    分享课程ID
     * @param ShareUrl    分享链接(默认)
     * @param CourseIcon  课程图标
     */
    public void shareCourse(final Activity activity, String Title, String CourseName, String CourseID, String ShareUrl, String CourseIcon) {
        // Without a network a toast is shown and no share sheet opens.
        if (!NetworkUtils.isConnected(activity)) {
            ToastUtils2.getInstance().showText(activity.getApplicationContext(), "没有网络");
            return;
        }
        // An empty title or URL falls back to a default title and to the app download URL.
        if (TextUtils.isEmpty(Title)) {
            Title = "[仅差一人]我在用" + activity.getResources().getString(R.string.JC_app_name) + "拼课程,拼着买更便宜";
        }
        if (TextUtils.isEmpty(ShareUrl)) {
            ShareUrl = ServerUrls.appDownloadUrl;
        }
        // Final copy so the copy-link listener below can read the resolved URL.
        final String shareLink = ShareUrl;
        final OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(Title);
        oks.setTitleUrl(ShareUrl);
        oks.setText("一款工控人的直播平台");
        oks.setImageUrl(CourseIcon);
        oks.setUrl(ShareUrl);
        oks.setComment("示例直播平台");
        oks.setSite(activity.getResources().getString(R.string.JC_app_name));
        oks.setSiteUrl(ShareUrl);

        // Adds a copy-link entry that puts the resolved share URL on the clipboard as plain text.
        oks.setCustomerLogo(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_share_link),
                "复制链接", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText("Label", shareLink));
                        Toast.makeText(activity, "已复制", Toast.LENGTH_SHORT).show();

                    }
                });
        // The cancel entry only calls disableSSOWhenAuthorize again.
        oks.setCustomerLogo(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_login_close),
                "取消分享", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        oks.disableSSOWhenAuthorize();
                    }
                });

        oks.show(activity);
    }


    /**
     * 查询视频收藏状态
     */
    public void loadCollectState(Activity mActivity, String mUid, int liveClassState, String vid) {
        if (!PolyvNetworkUtils.isConnected(mActivity)) {
            Toast.makeText(mActivity, "没有网络", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(mUid)) {
            return;
        }
        // The course id and user id are sent as class_id and uid, and the map is signed by
        // RequestParams before the request.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("class_id", courseId);
        params.put("uid", mUid);

        ApiFactory.getApiDataV2020Api().
                queryLiveClassDetail(RequestParams.signParams(params)).compose(TransformerFactory.sharedTransformer()).subscribe(new Consumer<LiveCourseDetailBean>() {
                    @Override
                    public void accept(LiveCourseDetailBean liveContentBean) throws Exception {
                        DebugLogger.info("----sendhistory:", "成功");
                        if (liveContentBean != null) {
                            if (liveContentBean.getErrcode() == 0) {

                                // Collected only when the class info reports 1; any other value
                                // means not collected.
                                isCollect = (liveContentBean.getData().getClassInfo().getIsCollect() == 1);
                                // The config is updated before startWithPermissionCheck, which
                                // passes it to init, so the SDK starts with the server state.
                                config.setJcIsCollect(isCollect);
                                startWithPermissionCheck(liveClassState, vid);
                                return;
                            }
                        }
                        // A null body or a non-zero errcode still starts the room, with the
                        // collect state set earlier.
                        startWithPermissionCheck(liveClassState, vid);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLogger.info("----sendhistory:", "失败：" + throwable.getMessage());
                        // The error path also starts the room, so a failed lookup does not block
                        // entry.
                        startWithPermissionCheck(liveClassState, vid);
                    }
                });
    }

    /**
     * 提交收藏
     */
    public void submitCollect(Activity mActivity, String mUid) {
        // Offline, a toast is shown and the collect state stays unchanged.
        if (!PolyvNetworkUtils.isConnected(mActivity)) {
            Toast.makeText(mActivity, "没有网络", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(mUid)) {
            return;
        }
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("uid", mUid);
        params.put("id", this.courseId);
        params.put("object_type", "227");
        params.put("title", "");

        ApiFactory.getApiDataV2020Api().
                getCollectState(RequestParams.signParams(params)).compose(TransformerFactory.sharedTransformer()).subscribe(new Consumer<CollectStateBean>() {
                    @Override
                    public void accept(CollectStateBean collectStateBean) throws Exception {
                        DebugLogger.info("----sendhistory:", "成功");
                        // Server data 1 means now collected and 2 means not; any other value keeps
                        // the previous flag, which is still pushed to the SDK.
                        if (collectStateBean != null && collectStateBean.getErrcode() == 0) {
                            if (1 == collectStateBean.getData()) {

                                isCollect = true;
                            } else if (2 == collectStateBean.getData()) {
                                isCollect = false;
                            }
                            setCollectState(isCollect);

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLogger.info("----sendhistory:", "失败：" + throwable.getMessage());
                    }
                });
    }

    /**
     * 用于权限管理
     * 获取权限申请工具
     */
    public RxPermissions getRxPermissions() {
        // A new RxPermissions is created on every call and replaces the field; null means
        // permission handling is skipped.
        if (currentActivity() instanceof FragmentActivity) {
            rxPermissions = new RxPermissions((FragmentActivity) currentActivity());
            rxPermissions.setLogging(true);
            return rxPermissions;
        }
        return null;
    }

    /**
     * 获取直播直播权限
     *
     * @param activity        直播页面
     * @param mUid            用户id
     * @param liveClassState  当前直播状态
     * @param vid             回放id
     * @param getLiveOrPlayer 播放器类型
     */
    @SuppressLint("CheckResult")
    public void requestLiveAuth(Activity activity, String mUid, int liveClassState, String vid
            , int getLiveOrPlayer, String videoId, String courseId, String courseName,
                                String lessonId, int view_collect, LiveCourseLessonListBean.DataBean.SyllabusListBean
                                        mSyllabusListBean, LivePlaybackCallback live) {
        // Fields are set before validation, so the failure messages below can use this activity's
        // resources.
        this.activity = activity;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.courseName = courseName;
        // 检测网络连接状态
        if (!NetworkUtils.isConnected(activity)) {
            // Each early failure reports its text with code 0 through updateLiveStatus and stops
            // before any request.
            live.updateLiveStatus(currentActivity().getResources().getString(R.string.net_error1), 0);
            return;
        }

        if (TextUtils.isEmpty(this.courseId)) {
            live.updateLiveStatus(currentActivity().getResources().getString(R.string.course_content_5), 0);
            return;
        }

        if (TextUtils.isEmpty(mUid)) {
            live.updateLiveStatus("请先登录！", 0);
            return;
        }
        // Reported before the authority request is sent, whatever its result.
        live.onLessonLoaded();
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("uid", mUid);
        params.put("class_id", this.courseId);
        params.put("lesson_id", lessonId);

        ApiFactory.getApiDataV2020Api().getLiveClassAuthority(RequestParams.signParams(params))
                .compose(TransformerFactory.<LiveClassAuthBean>applySchedulers())
                .subscribe(liveClassAuthBean -> {
                    // onLiveStart runs first in both the success and the error handler.
                    live.onLiveStart();
                    // Entry requires data with allow equal to 1; a null body or null data gives
                    // the generic message, and other answers pass the server message and errcode
                    // to setLiveStatus.
                    if (liveClassAuthBean != null && liveClassAuthBean.getData() != null
                            && 1 == liveClassAuthBean.getData().getAllow()) {
                        if (TextUtils.isEmpty(videoId)) {
                            live.updateLiveStatus("房间号为空", 0);
                        } else {
                            // States 0, 1 and 2 set a status text, and any other value sets none;
                            // for example state 2 shows the ended text and then initAndStartLive
                            // starts playback of vid.
                            switch (liveClassState) {
                                case 0:
                                    live.updateLiveStatus("直播还未开始", 0);
                                    break;
                                case 1:
                                    live.updateLiveStatus("直播已开始", 0);
                                    break;
                                case 2:
                                    live.updateLiveStatus("直播已结束", 0);
                                    break;
                            }
                            /* 启动直播*/
                            initAndStartLive(currentActivity(), mUid, liveClassState, vid, getLiveOrPlayer
                                    , videoId, this.courseId, this.courseName, this.lessonId, view_collect);
                        }
                    } else {
                        if (liveClassAuthBean != null && liveClassAuthBean.getData() != null) {
                            live.setLiveStatus(liveClassAuthBean.getData().getMsg(), liveClassAuthBean.getErrcode());
                        } else {
                            live.updateLiveStatus(currentActivity().getResources().getString(R.string.course_content_11), 0);
                        }
                    }
                }, throwable -> {
                    live.onLiveStart();
                    // The error handler appends the throwable message to the generic failure text.
                    live.updateLiveStatus(currentActivity().getResources().getString(R.string.course_content_11) + throwable.getMessage(), 0);
                });
    }

}

/*
 * Plays one lesson of a course: either a downloaded lesson decrypted on the device or an online
 * lesson streamed through the PolyvPlayerController built in initView. Start-up reads the intent,
 * builds the controller, then asks the presenter for course detail and the lesson list. It falls
 * back to the download database when offline or when the list returns a nonzero error code.
 * Selected, next and auto-played lessons go through lessonItemClickPlayer, whose
 * PlayPrepareCallback later calls startPlayLocalVideo or playOnlineVideo; both save history for
 * the outgoing lesson first. The controller reads and updates the playing lesson through the
 * PlayerViewCallback methods.
 */
package com.norvavel.jcpx.ui.home.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.mobstat.StatService;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.easefun.polyvsdk.base.PolyvConstants;
import com.easefun.polyvsdk.util.PlayMode;
import com.easefun.polyvsdk.util.PolyvScreenUtils;
import com.norvavel.downloadCourse.bean.LessonInfoBean;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.base.BaseMvpJCActivity;
import com.norvavel.jcpx.bean.CourseSaveBean;
import com.norvavel.jcpx.bean.downloadIngLessonBean;
import com.norvavel.jcpx.dialog.CommentEndDialogFrag;
import com.norvavel.jcpx.dialog.CommentTeacherDialogFrag;
import com.norvavel.jcpx.dialog.CourseNoteBookDialogFrag;
import com.norvavel.jcpx.dialog.PermissionsDialogFragment;
import com.norvavel.jcpx.dialog.ShareBottomDialogFrag;
import com.norvavel.jcpx.mvp.presenter.home.ActCourseDetailPresenter;
import com.norvavel.jcpx.service.CourseLogSaveService;
import com.norvavel.jcpx.widget.JcPolyvPlayerPreviewView;
import com.norvavel.jcpx.widget.web.WebViewX5JCActivity;
import com.norvavel.libs_bean.home.CourseCommentListBean;
import com.norvavel.libs_bean.home.CourseFreeLessonBean;
import com.norvavel.libs_bean.home.CourseNotesBean;
import com.norvavel.libs_bean.home.CourseQuestionListBean;
import com.norvavel.libs_bean.home.MyCourseDetailBean;
import com.norvavel.libs_bean.home.MyCourseLessonListBean;
import com.norvavel.libs_bean.liveVideo.CollectStateBean;
import com.norvavel.libs_bean.my.DoSuccessBean;
import com.libs.baselibs.utils.rxtools.RxTimeTool;

import app.api.contract.CourseContract;
import app.cache.history.CourseHistoryDao;
import app.config.constants.AppConstants;
import app.course.play.LessonVideoInfo;
import app.course.play.LocalVideoPlayerHelper;
import app.course.play.PolyvPlayerController;
import app.course.play.VideoSelectDialog;
import app.download.core.LessonBeanMapper;
import course.download.manager.DownloadCourseManager;
import app.event.EventMessage;
import login.LoginManager;
import app.message.MessageHolder;
import app.login.membership.IpLocator;
import app.login.user.UserPrefs;
import app.player.callback.PlayerViewCallback;
import app.player.callback.VideoActivityCallback;
import ui.dialog.DialogFragmentCallback;
import app.util2.CryptoHelper;
import app.util2.DebugLogger;
import app.download.core.NetworkUtils;
import app.manager.log.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's View2 for course detail and lesson-list results, as the click listener
 * for the landscape next button, and as the PlayerViewCallback through which the controller reads
 * the playing lesson and calls the *_Call hooks.
 */
@Route(path = "/jc7/jcAppPath/PlayerLocalActivity")
public class LocalPlayerPolyvActivity  extends BaseMvpJCActivity<ActCourseDetailPresenter> implements CourseContract.View2, View.OnClickListener,
        PlayerViewCallback {

    private static final String mTAG = LocalPlayerPolyvActivity.class.getSimpleName();

    /**
     * Intent extra key for the serialized LessonInfoBean; createrIntent writes it and
     * initIntentData reads it, so both must use this same value.
     */
    public static String KEY_LocalLessonInfo = "KEY_Local_LessonInfo";
    /**
     * Static, so one value is shared by every instance of this activity. initDefultData resets it
     * to true, startPlayerNow sets it from the player type (0 gives true, anything else false),
     * startPlayLocalVideo forces true, and isPolyvPlayerType reports it to the controller.
     */
    private static boolean isPolyvVideoType = true;



    /**
     * Package-private so PlayPrepareCallback can read it. Comes from the intent with -2 when
     * absent, or from restored state with -1 when absent. A value of 0 shows an error dialog at
     * start-up, and any value at or below 0 makes requestCourseDetail send nothing.
     */
    int mCourseId;
    private boolean mStartNow;
    /**
     * True selects the downloaded-lesson path. PlayPrepareCallback overwrites it before each
     * switch. It decides whether initData reports a view, what onNewIntent reloads, and the online
     * and network flags written by savePlayHistory.
     */
    boolean isMustFromLocal = true;

    private String courseNameStr = "";
    private boolean isFirstPlayer = true;
    private String courseIMGUrl = "";
    /**
     * Auth value handed to the controller and stored in each history record; returnCourseDetail
     * sets it from the course, startPlayerNow from the lesson.
     */
    private int isHaveAuthState = 0; //默认0


    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState; a value saved under
     * one name and read under another is lost after recreation.
     */
    private String KEY_SAVE_CourseId = "KEY_SAVE_Course_Id";
    private String KEY_SAVE_isFirstPlayer = "KEY_SAVE_isFirstPlayer";
    private String KEY_SAVE_videoid_now = "KEY_SAVE_videoid_now";
    private String KEY_SAVE_lesson_id1_now = "KEY_SAVE_lesson_id1_now";
    private String KEY_SAVE_tryTime_now = "KEY_SAVE_tryTime_now";
    private String KEY_SAVE_isMustFromLocal = "KEY_SAVE_isMustFromLocal";

    /**
     * The lesson now playing, set from the intent, restored state and updatePlayingVideoInfo.
     * History saving, the note dialog and next-lesson lookup read these, so switches save history
     * while they still name the outgoing lesson.
     */
    private int lesson_id_now = 0;
    private String lesson_md5_now = "";
    private String VideoId_now = "";
    private int tryTime_now = 0;


    /**
     * Created in initView; nearly every lifecycle, key, history and position method dereferences
     * it, so those must not run before initView has built it.
     */
    private VideoActivityCallback playPolyvLayoutManager;
    /**
     * Start/preview overlay. While it is VISIBLE, savePlayHistory writes nothing and the list
     * handlers may still auto-play the intent's lesson.
     */
    private JcPolyvPlayerPreviewView playerFirstStartView;
    private MyCourseDetailBean mCourseDetailBean;
    private FrameLayout videoframeLayout;


    /**
     * Server lesson list, in the order next-lesson lookup walks it; package-private for
     * PlayPrepareCallback. returnCourseLessonList replaces it. When only the database path has run
     * it stays empty, so next-lesson lookup finds nothing.
     */
    List<MyCourseLessonListBean.DataBean.ChapterlistBean.LessonListBean> mAllCourseLessonListBean = new ArrayList<>();
    /**
     * -1 means no index yet. lastLessonIndex is written by updateNowLastTimeVideoLesson and
     * playerNextVideo, and nextLessonIndex is playerNextVideo's working state.
     */
    private int lastLessonIndex = -1;
    private int nowLessonIndex = -1;
    private int nextLessonIndex = -1;


    /**
     * Downloaded lesson to play, from the intent or set by startPlayLocalVideo. While non-null,
     * requestCourseData starts it locally if nothing has played, and both list handlers skip
     * auto-playing the intent's lesson.
     */
    private LessonInfoBean mdbLessonInfoBean;
    /**
     * Entries for the lesson select dialog, rebuilt from the server list or the database rows. It
     * is null until one of them loads, and selectVideo does nothing while it is null.
     */
    private ArrayList<LessonVideoInfo> allVideoList;
    /**
     * Built on first use and reused afterwards; setLessonAdapterSelect_Call moves its selection.
     */
    private VideoSelectDialog selectVideoDialog;


    /**
     * The extra keys here must match the ones read in initIntentData. The local lesson info is
     * only put when non-null, so getSerializableExtra returns null and the network lesson-list path
     * is used instead.
     */
    public static Intent createrIntent(Context context, String videoId_now, boolean mStartNow, boolean isMustFromLocal, int mCourseId, int lesson_id, LessonInfoBean dbLessonInfo, String courseIMG) {
        Intent intent = new Intent(context, LocalPlayerPolyvActivity.class);
        intent.putExtra("value", videoId_now);
        intent.putExtra("startNow", mStartNow);
        intent.putExtra("isMustFromLocal", isMustFromLocal);
        intent.putExtra("courseid", mCourseId);
        intent.putExtra("LessonId", lesson_id);
        intent.putExtra("courseIMG", courseIMG);
        if (dbLessonInfo != null) {
            intent.putExtra(KEY_LocalLessonInfo, dbLessonInfo);
        }
        return intent;
    }

    /**
     * Starts the player with a shared-element transition on API 21+ when views are given. Pairs
     * are built up to the shorter array: 3 views and 2 tag names give 2 pairs, and the third view
     * is not animated. No local lesson is passed, so playback starts from the network path.
     */
    public static void intentTo(Activity context, String videoId_now, boolean mStartNow, boolean isMustFromLocal, int mCourseId, int LessonId, View[] viewS, String[] viewListTagName, String courseIMG) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && viewS != null && viewS.length > 0) {
            int paramsCount = Math.min(viewS.length, viewListTagName.length);
            Pair<View, String>[] pairs = new Pair[paramsCount];
            for (int i = 0; i < paramsCount; i++) {
                pairs[i] = Pair.create(viewS[i], viewListTagName[i]);
            }
            ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(context, pairs);
            context.startActivity(createrIntent(context, videoId_now, mStartNow, isMustFromLocal, mCourseId, LessonId, null, courseIMG), activityOptions.toBundle());
        } else {
            context.startActivity(createrIntent(context, videoId_now, mStartNow, isMustFromLocal, mCourseId, LessonId, null, courseIMG));
        }
    }

    /**
     * Passes lesson id -1 and no local lesson, and forwards the options only on API 21+.
     */
    public static void intentTo(Context context, String polyv_id, boolean isStartNow, boolean isLocalMust, int courseId, ActivityOptions activityOptions, String courseIMG ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && activityOptions != null) {
            intentTo(context, polyv_id, isStartNow, isLocalMust, courseId, -1, null, activityOptions, courseIMG);
        } else {
            intentTo(context, polyv_id, isStartNow, isLocalMust, courseId, -1, null,  null, courseIMG);
        }
    }

    //下载管理点击课程进入
    public static void intentTo(Context context, String vid, boolean startNow, boolean isMustFromLocal, int mCourseId, int lesson_id, LessonInfoBean dbLessonInfo, ActivityOptions activityOptions, String courseIMG) {
        // dbLessonInfo travels in the intent so requestCourseData can start the downloaded lesson
        // without waiting for the lesson list. The options bundle is applied only on API 21+ and
        // when non-null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && activityOptions != null) {
            context.startActivity(createrIntent(context, vid, startNow, isMustFromLocal, mCourseId, lesson_id, dbLessonInfo, courseIMG), activityOptions.toBundle());
        } else {
            context.startActivity(createrIntent(context, vid, startNow, isMustFromLocal, mCourseId, lesson_id, dbLessonInfo, courseIMG));
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initBaseBar(boolean isPaddingTop) {
        super.initBaseBar(false);
    }

    /*********************************************************************************************************
     * 初始化
     **/


    @Override
    public void initData() {
        // Loads lesson data and then resumes the enter transition postponed in initView. The
        // watch-count update is sent only when not playing from local storage.
        initDataDaoDao();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Matches postponeEnterTransition in initView; without this call the postponed enter
            // transition would not start.
            startPostponedEnterTransition();
        }
        //在线观看,更新看课次数
        if (!isMustFromLocal) {
            LinkedHashMap<String, Object> parmas = new LinkedHashMap<>();
            parmas.put("course_id", mCourseId);
            parmas.put("func", "click");
            mPresenter.updataJCVideoSeeCount(parmas);
        }
    }

    @Override
    public void initDefultData() {
        // Resets the static player type each time this activity sets up defaults, since another
        // instance may have changed it.
        isPolyvVideoType = true;//默认是保利威播放器
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initListener() {
        // Only back and share act; start and collect clicks are ignored and the collect state is
        // always reported as 0.
        playerFirstStartView.setPolyvPlayerPreviewViewCallback(new JcPolyvPlayerPreviewView.PreviewCallback() {
            @Override
            public void onStartClick(int collectState) {
            }

            @Override
            public void onBackClick() {
                finishActivity();
            }

            @Override
            public void onShareClick() {
                showDialogShare();
            }

            @Override
            public int getCollectState() {
                return 0;
            }

            @Override
            public void onCollectClick() {
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        showDefaultMsg("正在解析，请稍等...");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            postponeEnterTransition();
        }

        // Intent data must be read first, because startPlayback below takes VideoId_now,
        // mStartNow, isMustFromLocal and mCourseId.
        initIntentData(getIntent());

        initViewDaoDao();

        /**
         * 初始化控制界面
         */
        FrameLayout jcPlayerParent = (FrameLayout) findViewById(R.id.fl_course_top_layout1);
        // Inflated with no parent, so layout_ attributes on the layout's root are not applied;
        // addView then gives it the frame's default layout params.
        View polyvMediaControllerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_course_player_polyv, null);
        jcPlayerParent.addView(polyvMediaControllerView);

        //包括播放器也在这里初始化
        playPolyvLayoutManager = new PolyvPlayerController(getActivity(), polyvMediaControllerView,this);
        // The controller receives the intent's lesson state here. The text built from
        // BRAND_PREFIX, the user id and AD_SUFFIX is rebuilt the same way in
        // onEventBusRefreshUserInfo. restoreState then runs on the controller just built.
        playPolyvLayoutManager.startPlayback(VideoId_now, mStartNow, isMustFromLocal, PlayMode.landScape.getCode(), mCourseId, courseNameStr, "", AppConstants.BRAND_PREFIX + getUid() + AppConstants.AD_SUFFIX, PolyvConstants.useScreencast);
        playPolyvLayoutManager.restoreState(savedInstanceState);
        playPolyvLayoutManager.setPlayerMode(0);
        playPolyvLayoutManager.setVolume2(0);

        playPolyvLayoutManager.setVideoMode(0);
        playPolyvLayoutManager.setScreencastShown(0);
    }

    @Override
    public boolean isPolyvPlayerType() { //保利威播放器的控制界面
        return isPolyvVideoType;
    }

    private void initDataDaoDao() {
        //百度统计
        StatService.onEvent(getActivity().getApplicationContext(), "CourseDetails", "进入课程详情", 1);
        // Records an analytics event and starts the data load; true is passed on toward the
        // presenter request.
        requestCourseData(true);

    }

    private void initViewDaoDao() {
        // Posts event type 5 to other subscribers before the views are looked up.
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(5));

        playerFirstStartView = findViewById(R.id.polyv_player_first_start_view);
        // The cover from the intent shows on the preview; returnCourseDetail may later replace it,
        // and it is also written into each history record.
        courseIMGUrl = getIntent().getStringExtra("courseIMG");
        playerFirstStartView.setBackImg(courseIMGUrl);

        videoframeLayout = (FrameLayout) findViewById(R.id.fl_video_root);
    }

    private void initIntentData(Intent intent) {
        VideoId_now = intent.getStringExtra("value");
        mStartNow = intent.getBooleanExtra("startNow", false);
        isMustFromLocal = intent.getBooleanExtra("isMustFromLocal", false);
        mCourseId = intent.getIntExtra("courseid", -2); // 默认负数
        // Called from initView and from onNewIntent after setIntent, so the lesson id read through
        // getIntent() comes from the same intent as the other extras.
        lesson_id_now = getIntent().getIntExtra("LessonId", -1); //课时id

        // Only exactly 0 opens this dialog; the -2 default for a missing extra does not. Its
        // cancel callback closes the activity if it still exists, while confirm only dismisses.
        if (mCourseId == 0) {
            showErrorMsg(getResources().getString(R.string.course_content_5), new DialogFragmentCallback() {
                @Override
                public void onFragmentConfirm(DialogFragment mDialog, Object data) {
                    mDialog.dismiss();
                }

                @Override
                public void onFragmentCancel(DialogFragment mDialog, Object data) {
                    mDialog.dismiss();
                    if (getActivity() != null && !getActivity().isDestroyed()) {
                        finishActivity();
                    }
                }
            });
        }

        // Null when the intent carries no local lesson, which in onNewIntent also drops the
        // previously played local lesson.
        mdbLessonInfoBean = (LessonInfoBean) intent.getSerializableExtra(KEY_LocalLessonInfo);
    }

    /**
     * 请求课程课时数据
     *
     * @param isShow
     */
    private void requestCourseData(boolean isShow) {
        if (mdbLessonInfoBean != null) {
            // Starts the local lesson only while the player position is 0 or below, so reloads
            // from event 7 or a user refresh do not restart a lesson already playing. The list
            // passed may still be empty, and startPlayLocalVideo refuses unless the lesson's auth
            // is 1.
            if (getCurrentPosition() <= 0) {
                LogUtils.debug("---play:", "播放视频：" + mCourseId + "__" + isMustFromLocal + "__pos:" + getCurrentPosition());
                startPlayLocalVideo(0, mAllCourseLessonListBean, mdbLessonInfoBean, true, mdbLessonInfoBean.getAuth());
            }
        }
        // The detail and list request runs whether or not a local lesson started.
        requestCourseDetail(isShow); //继续请求课程详情信息
    }

    /**
     * 初始化内容，答疑视图，课程视图的数据请求
     */
    private void requestCourseDetail(boolean isShow) {
        // Ids of 0 or below, including both missing-value defaults, send nothing and skip the
        // database fallback too.
        if (mCourseId <= 0) {
            return;
        }
        if (NetworkUtils.isConnected(getActivity())) {
            LinkedHashMap<String, Object> parmas = new LinkedHashMap<>();
            parmas.put("course_id", mCourseId);
            parmas.put("uid", getUid());
            LinkedHashMap<String, Object> parmas_history = new LinkedHashMap<>();
            parmas_history.put("course_id", mCourseId);
            parmas_history.put("uid", getUid());
            // A guest (empty uid) gets sourceName only in the history parameters.
            if (TextUtils.isEmpty(getUid())) {
                parmas_history.put("sourceName", "experience");//未登录时
            }
            mPresenter.loadCourseLessons(parmas, parmas_history, isShow);
        } else {
            //这里直接读取本地课程列表数据库信息
            requestDbLessonListData();
        }
    }

    //查询本地已下载的课时列表
    public void requestDbLessonListData() {
        // Offline path: queries rows for this course with downloadState 5 on the io scheduler and
        // builds the select list on the main thread. It uses the same auto-play rule as
        // returnCourseLessonList.
        Observable.create(new ObservableOnSubscribe<List<downloadIngLessonBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<downloadIngLessonBean>> emitter) throws Exception {
                List<downloadIngLessonBean> lessonList = new ArrayList<>();
                List<LessonInfoBean> lessonDBList;
                lessonDBList = DownloadCourseManager.getDao().queryLessons(new
                        String[]{"course_id",
                        "downloadState"}, new String[]{"" + mCourseId, "5"});
                for (int i = 0; i < lessonDBList.size(); i++) {
                    lessonList.add(new downloadIngLessonBean(false, lessonDBList.get(i)));
                }
                emitter.onNext(lessonList);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<List<downloadIngLessonBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<downloadIngLessonBean> allLessonList) {
                        allVideoList = new ArrayList<LessonVideoInfo>();
                        for (int i = 0; i < allLessonList.size(); i++) {
                            LessonInfoBean dbBean = allLessonList.get(i).getDbLessonInfoBean();
                            // Rows carry no player type or publish flag, so both go in as 0. The
                            // lesson id is stored as text, which findLessonName compares and
                            // selectVideo parses back.
                            allVideoList.add(new LessonVideoInfo(mCourseId + "", "", dbBean.getLesson_id() + "", dbBean.getName(), dbBean.getPolvyVID(), dbBean.getAuth(), 0, 0, (int) dbBean.getDuration(), dbBean.getM3u8MD5(), dbBean.getDownloadState(), dbBean.getFile_key()));

                            //特殊处理播放逻辑（网络数据没有得情况）
                            if(playerFirstStartView.getVisibility() == View.VISIBLE  &&  getDuration()<=0 && getCurrentPosition() <= 0 && mStartNow){
                                    // Auto-plays the intent's lesson only while the preview is
                                    // still visible, nothing has loaded (duration and position at
                                    // or below 0) and start-now is set. A local lesson from the
                                    // intent takes precedence. Try time is 0 and no extra
                                    // parameters are passed.
                                    if(dbBean.getLesson_id() == lesson_id_now && mdbLessonInfoBean == null) {
                                        lessonItemClickPlayer(0, 0, (int) dbBean.getLesson_id(), dbBean.getPolvyVID(), 0, dbBean.getName(), dbBean.getAuth(), dbBean.getM3u8MD5(), null);
                                    }
                            }
                        }
                        //list设置完成
                        playPolyvLayoutManager.setSelectVideoShown(1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed query only shows a message; allVideoList keeps whatever it held
                        // before.
                        showDefaultMsg("加载课程列表错误" );
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        DebugLogger.info("----down:", "加载本地课程列表" );
    }

    /*********************************************************************************************************
     * 播放器部分
     **/

    private long getCurrentPosition() {
        return playPolyvLayoutManager.getCurrentPosition();
    }

    private long getDuration() {
        return playPolyvLayoutManager.getDuration();
    }

    private long getStartTimeStamp() {
        return playPolyvLayoutManager.getPlayStartTime();
    }

    private boolean isPlaying() {
        return playPolyvLayoutManager.isPlaying();
    }

    /**
     * Needs the detail loaded, and any nonzero course auth passes, whereas the lesson play checks
     * demand exactly 1.
     */
    private boolean isHaveCourseAuth() {
        return mCourseDetailBean != null && mCourseDetailBean.getData().getCourseInfo().getAuth() != 0;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        playPolyvLayoutManager.onConfigurationChanged(newConfig);
    }

    @Override
    public void onStart() {
        // Each lifecycle callback calls the framework first and then forwards to the controller.
        super.onStart();
        playPolyvLayoutManager.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Landscape is forced again on every resume.
        PolyvScreenUtils.setLandscape(getActivity());
        playPolyvLayoutManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        playPolyvLayoutManager.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        playPolyvLayoutManager.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // History is saved after super.onDestroy but before the controller is destroyed, since it
        // reads position, duration and start time from the controller. LocalVideoPlayerHelper is
        // released in between.
        savePlayHistory(lesson_id_now + "");
        LocalVideoPlayerHelper.getInstance().release(getActivity());
        playPolyvLayoutManager.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Results 1 to 4 mean the controller consumed the back press; any other value lets the
        // activity handle it.
        int orientation = playPolyvLayoutManager.onBackPressed();
        switch (orientation) {
            case 1:
            case 2:
                return;
            case 3:
                return;
            case 4:
                return;
        }

        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Result 1 returns false and 2 returns true without the default handling; 3, 4 and every
        // other value go to super.
        int orientation = playPolyvLayoutManager.onKeyDown(keyCode, event);
        switch (orientation) {
            case 1:
                return false;
            case 2:
                return true;
            case 3:
                return super.onKeyDown(keyCode, event);
            case 4:
                return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Same mapping as onKeyDown: 1 gives false, 2 gives true, and anything else runs the
        // default dispatch.
        int orientation = playPolyvLayoutManager.dispatchKeyEvent(event);
        switch (orientation) {
            case 1:
                return false;
            case 2:
                return true;
            case 3:
                return super.dispatchKeyEvent(event);
            case 4:
                return super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // History goes out for the lesson still playing before the new intent overwrites
        // lesson_id_now.
        savePlayHistory(lesson_id_now + "");

        // setIntent must come before initIntentData, which reads the lesson id through
        // getIntent().
        setIntent(intent);

        initIntentData(intent);

        playPolyvLayoutManager.handleIntent(intent);

        // Online intents reload the video in the controller; local ones call requestCourseData
        // only when they carry a local lesson, otherwise nothing new starts.
        if (!isMustFromLocal) {
            playPolyvLayoutManager.reloadVideo();
        } else {
            if (mdbLessonInfoBean != null) {
                requestCourseData(false);
            }

        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        playPolyvLayoutManager.onScreenChanged(isInPictureInPictureMode, newConfig);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtils.debug("----重建", "onRestoreInstanceState-恢复");
        //重建关键
        mCourseId = savedInstanceState.getInt(KEY_SAVE_CourseId, -1);
        isFirstPlayer = savedInstanceState.getBoolean(KEY_SAVE_isFirstPlayer, isFirstPlayer);
        VideoId_now = savedInstanceState.getString(KEY_SAVE_videoid_now, VideoId_now);
        lesson_id_now = savedInstanceState.getInt(KEY_SAVE_lesson_id1_now, lesson_id_now);
        tryTime_now = savedInstanceState.getInt(KEY_SAVE_tryTime_now, tryTime_now);
        isMustFromLocal = savedInstanceState.getBoolean(KEY_SAVE_isMustFromLocal, false);

        // The controller gets the restored bundle after these fields are set.
        playPolyvLayoutManager.saveState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_SAVE_CourseId, mCourseId);
        outState.putBoolean(KEY_SAVE_isFirstPlayer, isFirstPlayer);
        outState.putString(KEY_SAVE_videoid_now, VideoId_now);
        outState.putInt(KEY_SAVE_lesson_id1_now, lesson_id_now);
        outState.putInt(KEY_SAVE_tryTime_now, tryTime_now);
        outState.putBoolean(KEY_SAVE_isMustFromLocal, isMustFromLocal);

        LogUtils.debug("----重建", "onSaveInstanceState-保存");
        // The controller's entries go into the same outState before super saves it.
        playPolyvLayoutManager.initState(outState);

        super.onSaveInstanceState(outState);
    }

    public String getLastHistoryTag() {
        // Concatenates with no separator; for example, course 12 and lesson 345 give LuBo_12345.
        return "LuBo_" + mCourseId + getPlayingLessonID();
    }

    /**
     * Getters the controller calls through PlayerViewCallback. They return the fields last set
     * from the intent, restored state or updatePlayingVideoInfo.
     */
    @Override
    public String getPlayingVideoId() {
        return VideoId_now;
    }

    @Override
    public int getPlayingLessonID() {
        return lesson_id_now;
    }

    @Override
    public String getPlayingLessonMd5() {
        return lesson_md5_now;
    }

    @Override
    public int getPlayingCourseId() {
        return mCourseId;
    }

    @Override
    public String getPlayingCourseName() {
        return courseNameStr;
    }

    @Override
    public String getUserID() {
        return getUid();
    }

    /**
     * 获取历史播放进度
     *
     * @return 数据库记录的播放进度
     */
    @Override
    @SuppressLint("CheckResult")
    public long getVideoLastHistoryPosition() {
        // The one-element array only holds the result. The uid is encrypted to match how history
        // rows are keyed; if encryption throws, the stack trace is printed and the query still
        // runs.
        final long[] lastTime = {0};
        String encryptUserId = "";
        try {
            encryptUserId = new CryptoHelper().encrypt(getUid());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Rows match on user, course and lesson ids as strings. The first row's last-seen position
        // is returned, or 0 when there is none.
        List<CourseFreeLessonBean> dbList = CourseHistoryDao.getInstance().queryByKeys(new String[]{"USER_ID", "COURSE_ID", "LESSON_ID"}, new String[]{encryptUserId, mCourseId + "", lesson_id_now + ""});
        if (dbList != null && dbList.size() > 0) {
            lastTime[0] = dbList.get(0).getLastSeePosition();
        }
        return lastTime[0];
    }


    /**
     * 更改播放状态
     */
    @Override
    public void updatePlayingVideoInfo(int lessonId, String lessonMd5, String videoId, int tryTime, boolean stateNow) {
        // Called through PlayerViewCallback to keep the activity in step with the controller;
        // stateNow overwrites mStartNow, which gates auto-play in both list handlers.
        this.lesson_id_now = lessonId;
        this.VideoId_now = videoId;
        this.tryTime_now = tryTime;
        this.lesson_md5_now = lessonMd5;
        this.mStartNow = stateNow;

    }

    /**
     * 获取播放器显示状态
     *
     * @return {@link View#VISIBLE}代表显示{@link View#INVISIBLE}代表隐藏{@link View#GONE}表示播放器不存在
     */
    @Override
    public int getPlayerViewVisibility() {
        // Maps the preview overlay: VISIBLE stays VISIBLE, INVISIBLE stays INVISIBLE, and GONE or
        // a null view both report GONE.
        if (playerFirstStartView != null && playerFirstStartView.getVisibility() != View.GONE) {
            if (playerFirstStartView.getVisibility() == View.VISIBLE) {
                return View.VISIBLE;
            }
            return View.INVISIBLE;
        }
        return View.GONE;
    }

    /**
     * 外部 播放视频的接口，停止当前播放
     *
     * @param videoPlayerType 播放器类型
     * @param vid
     * @param lessonId
     * @param trytime         播放几分钟试看
     * @param lessonName
     * @param lessonAuth      认证字段信息
     * @param lesson_md5
     */
    public void playOnlineVideo(final int videoPlayerType, final String vid, final int lessonId, final int trytime, final String lessonName, final int lessonAuth, final String lesson_md5) {
        // Only lesson auth exactly 1 may play; anything else shows an error and returns before any
        // state or history changes.
        if (1 != lessonAuth) {
            showErrorMsg(getResources().getString(R.string.course_content_1)); //没有权限
            return;
        }
        LogUtils.debug("----video:", "在线： lesson_id_now:" + lesson_id_now + "==id:" + lessonId + "==name:" + lessonName);

        // Both run while lesson_id_now still names the outgoing lesson, so its index and history
        // are recorded before the switch.
        updateNowLastTimeVideoLesson(mAllCourseLessonListBean, lesson_id_now);
        savePlayHistory(lesson_id_now + "");

        // setting_flow2 defaults to 0. Traced: 0 on mobile data shows a prompt; 0 on Wi-Fi or with
        // no connection plays at once; any other value plays at once, with a message when not on
        // Wi-Fi.
        int playMode = UserPrefs.getInstance(this).readInt("setting_flow2", 0);
        if (playMode == 0) {
            if (NetworkUtils.isConnected(getActivity())) {
                if (!NetworkUtils.isWifiConnected(getActivity())) {
                    // The prompt's cancel callback stores 1, so later switches skip it, and then
                    // plays. Confirm only dismisses, and nothing plays.
                    showErrorMsg(getResources().getString(R.string.course_see_title),
                            getResources().getString(R.string.course_see_content),
                            getResources().getString(R.string.course_see_cancle),
                            getResources().getString(R.string.course_see_ok), new DialogFragmentCallback() {
                                @Override
                                public void onFragmentConfirm(DialogFragment dialogFragment, Object data) {
                                    dialogFragment.dismiss();
                                }

                                @Override
                                public void onFragmentCancel(DialogFragment dialogFragment, Object data) {
                                    dialogFragment.dismiss();
                                    UserPrefs.getInstance(mContext).saveInt("setting_flow2", 1);
                                    startPlayerNow(videoPlayerType, vid, lessonId, trytime, lessonName, lessonAuth, lesson_md5);
                                }
                            });
                } else {
                    startPlayerNow(videoPlayerType, vid, lessonId, trytime, lessonName, lessonAuth, lesson_md5);
                }
            }else{
                startPlayerNow(videoPlayerType, vid, lessonId, trytime, lessonName, lessonAuth, lesson_md5);
            }
        } else {
            if (!NetworkUtils.isWifiConnected(getActivity())) {
                showDefaultMsg(getActivity().getString(R.string.course_content_12));
            }
            startPlayerNow(videoPlayerType, vid, lessonId, trytime, lessonName, lessonAuth, lesson_md5);
        }
    }

    /**
     * 开始继续播放视频
     *
     * @param videoPlayerType
     * @param vid
     * @param lessonId
     * @param trytime
     * @param lessonName
     * @param lessonAuth
     * @param lesson_md5
     */
    private void startPlayerNow(final int videoPlayerType, final String vid, final int lessonId, final int trytime, final String lessonName, final int lessonAuth, final String lesson_md5) {
        // Auth, player type and mStartNow are recorded even when vid is empty, in which case
        // nothing starts. When not on Wi-Fi, a message is shown first.
        isHaveAuthState = lessonAuth;
        isPolyvVideoType = videoPlayerType == 0 ? true : false;
        mStartNow = true;
        if (!TextUtils.isEmpty(vid)) {
            if (!NetworkUtils.isWifiConnected(getActivity())) {
                showDefaultMsg(getActivity().getString(R.string.course_content_12));

            }
            // Course name and vid are trimmed of surrounding whitespace, and the landscape state
            // is read at call time.
            playPolyvLayoutManager.startPolyvPlayback(isHaveAuthState, mStartNow, PolyvScreenUtils.isLandscape(getActivity()), mCourseId, courseNameStr.trim(), lessonId, vid.trim(), trytime, lessonName, lessonAuth, lesson_md5);
        }
    }

    /**
     * 返回播放下一课的结果，为播放下一课准备数据
     *
     * @param videoList
     * @param last_lessonid
     */
    private void updateNowLastTimeVideoLesson(List<MyCourseLessonListBean.DataBean.ChapterlistBean.LessonListBean> videoList, int last_lessonid) {
        // Finds the outgoing lesson by id, stores its index in lastLessonIndex and builds one
        // CourseFreeLessonBean with the current position both formatted and in whole seconds. Only
        // the first match is used, and no match changes nothing.
        if (videoList == null || videoList.size() <= 0) {
            LogUtils.debug("----video:", "课时列表异常，为空" );
        }
        for (int i = 0; i < videoList.size(); i++) {
            if (last_lessonid == videoList.get(i).getLesson_id()) {
                lastLessonIndex = i;
                List<CourseFreeLessonBean> freeList = new ArrayList<>();
                // The int cast applies before the division, so a position of 95400 gives 95.
                freeList.add(LessonBeanMapper.buildFreeLessonBean(mCourseId,courseNameStr, RxTimeTool.formatDuration(getCurrentPosition(), true), (int) getCurrentPosition() / (1000), true, videoList.get(i)));
                returnCourseHistoryLessonList(freeList, true); //发送一次，更新数组
                return;
            }
        }
    }


    /**
     * Plays the lesson after video_lessonid in videoList. Traced with ids [10, 20, 30] and current
     * 20: i=1 matches and sets nextLessonIndex to 2, then i=2 equals it. Lesson 30 starts with its
     * type, publish flag and type-chosen vid, FileKey goes in the extra map, and lastLessonIndex
     * becomes 1.
     */
    public void playerNextVideo(List<MyCourseLessonListBean.DataBean.ChapterlistBean.LessonListBean> videoList, int video_lessonid) {

        if (videoList == null || videoList.size() <= 0) {
            LogUtils.debug("----video:", "播放下一节，课时列表异常，为空" );
        }
        if (video_lessonid == 0) {
            LogUtils.debug("----video:", "播放下一节，课时列表异常，video_lessonid为空" );
        }
        nextLessonIndex = -1;
        for (int i = 0; i < videoList.size(); i++) {
            if (video_lessonid == videoList.get(i).getLesson_id()) {
                LogUtils.debug("----video:", "当前：" + i + "==lesson_id_now=" + video_lessonid + "==get_id=" + videoList.get(i).getLesson_id() + "==name:" + videoList.get(i).getName());
                nextLessonIndex = i + 1;
            } else if (nextLessonIndex == i) {
                LogUtils.debug("----video:", "下一节：" + i + "==lesson_id_now=" + video_lessonid + "==get_id=" + videoList.get(i).getLesson_id() + "==name:" + videoList.get(i).getName());
                HashMap<String, Object> others = new HashMap<>();
                others.put("FileKey", videoList.get(nextLessonIndex).getKey());
                lessonItemClickPlayer(videoList.get(nextLessonIndex).getVideoType(), videoList.get(nextLessonIndex).getPublish(),
                        videoList.get(nextLessonIndex).getLesson_id(),
                        videoList.get(nextLessonIndex).getVideoType() == 0 ? videoList.get(nextLessonIndex).getPolvyVID() : videoList.get(nextLessonIndex).getCcVID(),
                        0, videoList.get(nextLessonIndex).getName(), videoList.get(nextLessonIndex).getAuth(), videoList.get(nextLessonIndex).getM3u8MD5(), others);
                lastLessonIndex = i - 1; //播放的时候,赋值
                return;
            }
        }
        // Reached only when no lesson was started. The message shows for an empty list or when the
        // current lesson is last (three lessons, current at index 2, gives 3). An id missing from
        // a non-empty list leaves nextLessonIndex at -1 and shows nothing.
        if (videoList.size() == 0 || nextLessonIndex == videoList.size()) {
            showDefaultMsg(getResources().getString(R.string.course_content_15));//已经到最后一节
        }
    }

    @Override
    public void playerNextVideo_Call() {
        playerNextVideo(mAllCourseLessonListBean, lesson_id_now);
    }

    /**
     * 设置课程的底部adpter的显示
     *
     * @param id
     */
    @Override
    public void setLessonAdapterSelect_Call(final int id) {
        // Ids of 0 or below are ignored, and nothing happens before the select dialog exists.
        if (selectVideoDialog != null) {
            if (id > 0) {
                selectVideoDialog.setLessonId(id);
            }
        }

    }

    @Override
    public void setPlayFirstView_Call(int isFirstMode, String vid) {
        if (playerFirstStartView != null) {
            // Mode -1 hides the preview, 0 and 1 are passed on as the collect state, and 2 plays
            // vid in the preview and then calls videoViewPause. Other values do nothing.
            switch (isFirstMode) {
                case -1:
                    playerFirstStartView.hidePlayer();
                    break;
                case 0:
                    playerFirstStartView.setCollectState(isFirstMode);
                    break;
                case 1:
                    playerFirstStartView.setCollectState(isFirstMode);
                    break;
                case 2:
                    playerFirstStartView.playVideo(vid);
                    videoViewPause();
                    break;
            }
        }
    }

    @Override
    public void addNotesPermissions_Call() {
        addNotesPermissions();
    }

    //添加笔记的前置权限
    @SuppressLint("CheckResult")
    private void addNotesPermissions() {
        // Checks run in order: activity destroyed, no network, no course auth, then storage
        // permissions; each failed check stops here.
        if (getActivity().isDestroyed()) {
            return;
        }

        if (!NetworkUtils.isConnected(getActivity())) {
            showDefaultMsg(getActivity().getResources().getString(R.string.download_content_8));
            return;
        }
        if (!isHaveCourseAuth()) {
            // Without course auth, a dialog offers a web page instead. Its cancel callback logs an
            // analytics event and opens the page built by LoginManager.buildH5Url in
            // WebViewX5JCActivity.
            showErrorMsg("", getResources().getString(R.string.course_content_18), getResources().getString(R.string.course_see_cancle), getResources().getString(R.string.course_see_ok), new DialogFragmentCallback() {
                @Override
                public void onFragmentConfirm(DialogFragment mDialog, Object data) {
                    mDialog.dismiss();
                }

                @Override
                public void onFragmentCancel(DialogFragment mDialog, Object data) {
                    mDialog.dismiss();
                    //百度统计
                    StatService.onEvent(getActivity().getApplicationContext(), "MemberDetails", "进入会员详情页面", 1);
                    Intent intent = new Intent(getActivity(), WebViewX5JCActivity.class);
                    intent.putExtra(WebViewX5JCActivity.WEB_TITLE, "会员中心");
                    intent.putExtra(WebViewX5JCActivity.WEB_URL, LoginManager.buildH5Url(getActivity(), "https://m.edu-portal.example/vip"));
                    startActivity(intent);
                }
            });
            return;
        }

        //同意读取sd卡
        String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        // The explanation lists only the permissions not yet granted.
        final StringBuffer mPermissionsMsg = new StringBuffer();
        if (!getRxPermissions().isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
            mPermissionsMsg.append(getResources().getString(R.string.app_promission_WRITE_EXTERNAL_STORAGE));
        }
        if (!getRxPermissions().isGranted("android.permission.READ_EXTERNAL_STORAGE")) {
            mPermissionsMsg.append(getResources().getString(R.string.app_promission_READ_EXTERNAL_STORAGE));
        }

        // Either permission already granted goes straight to addNotes, which still requests both.
        // Otherwise the explanation dialog comes first, and only its cancel callback continues to
        // addNotes.
        if (getRxPermissions().isGranted(permissions[0]) || getRxPermissions().isGranted(permissions[1])) {
            addNotes();
        } else {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new PermissionsDialogFragment.Builder().setTitle(getActivity().getResources().getString(R.string.app_promission_title2)).setContentMsg(mPermissionsMsg.toString()).setLeftBtnTxt(getActivity().getResources().getString(R.string.app_promission_btn2)).setRightBtnTxt(getActivity().getResources().getString(R.string.app_promission_btn1)).setCancelable(true).setListener(new DialogFragmentCallback() {
                        @Override
                        public void onFragmentConfirm(DialogFragment mDialog, Object data) {
                            mDialog.dismiss();
                        }

                        @Override
                        public void onFragmentCancel(DialogFragment mDialog, Object data) {
                            mDialog.dismiss();
                            addNotes();
                        }
                    }).show(getActivity());
                }
            });

        }
    }

    @SuppressLint("CheckResult")
    private void addNotes() {
        videoViewPause();
        // requestEachCombined gives one result for both permissions, granted only when all are
        // granted. Both refusal branches below show the same message and open the app settings,
        // whether or not a rationale should be shown.
        getRxPermissions().requestEachCombined("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").subscribe(permission -> {
            if (permission.granted) {
                // The value from takeScreenshot is logged as the screenshot path and handed to the
                // note dialog as its picture content.
                String current_picture_content = playPolyvLayoutManager.takeScreenshot();
                LogUtils.debug("---course-img:", "截图地址：" + current_picture_content);
                // The note dialog gets the course and lesson ids as text, the playing vid, and the
                // position and duration cast to int.
                CourseNoteBookDialogFrag.newInstance(current_picture_content, mCourseId + "", lesson_id_now + "", VideoId_now, (int) getCurrentPosition(), (int) getDuration()).setListener(new DialogFragmentCallback() {
                    @Override
                    public void onFragmentConfirm(DialogFragment mDialog, Object data) {

                    }

                    @Override
                    public void onFragmentCancel(DialogFragment mDialog, Object data) {
                        // The dialog returns its note as a Bundle through the cancel callback. A
                        // null bundle does nothing, and empty text only shows a message.
                        Bundle bundle = (Bundle) data;
                        if (bundle == null) {
                            return;
                        }
                        String imagePath = bundle.getString("KEY_NOTE_IMG_PATCH");
                        String noteContent = bundle.getString("KEY_NOTE_Content");

                        if (TextUtils.isEmpty(noteContent)) {
                            showDefaultMsg(getString(R.string.course_add_comment2));
                        } else {
                            LinkedHashMap<String, Object> hashMapParams = new LinkedHashMap<>();//有图片上传，使用LinkedHashMap
                            hashMapParams.put("source", 1);
                            hashMapParams.put("type", 0);
                            hashMapParams.put("uid", getUid());
                            hashMapParams.put("course_id", bundle.getString("KEY_NOTE_CourseID"));
                            hashMapParams.put("lesson_id", bundle.getString("KEY_NOTE_Course_Lesson_ID"));
                            // Screen time is divided by 1000 with integer division, so 125800
                            // becomes 125.
                            hashMapParams.put("time", (bundle.getInt("KEY_NOTE_Screen_Time")) / 1000);
                            hashMapParams.put("name", noteContent);
                            // With an image path, the file is uploaded along with the parameters;
                            // without one, image is sent empty through submitCourseQuestion.
                            if (!TextUtils.isEmpty(imagePath)) {
                                File imageFile = new File(imagePath);
                                mPresenter.uploadCourseAttachment(hashMapParams, 0, mDialog, imageFile, getUid(), "2a9a17f0-5f7e-4c7e-8294-28dc45804f16");
                            } else {
                                hashMapParams.put("image", "");
                                mPresenter.submitCourseQuestion(hashMapParams, mDialog);
                            }
                        }
                    }
                }).showWithTag(getSupportFragmentManager(), "note");
            } else if (permission.shouldShowRequestPermissionRationale) {
                showDefaultMsg(getResources().getString(R.string.splash_permissions_need4) + getResources().getString(R.string.app_promission_WRITE_EXTERNAL_STORAGE));
                goToAppSetting();
            } else {
                showDefaultMsg(getResources().getString(R.string.splash_permissions_need4) + getResources().getString(R.string.app_promission_WRITE_EXTERNAL_STORAGE));
                goToAppSetting();
            }
        });
    }

    //播放结束
    @Override
    public void addLessonEndComment_Call() {
        addLessonEndComment();
    }

    public void addLessonEndComment() {
        // Offline, the end dialog is skipped and the next lesson starts at once. Online,
        // videoViewPause runs and the dialog's replay restarts from the beginning, while next,
        // countdown end and close all move on to the next lesson.
        if (NetworkUtils.isConnected(getActivity())) {
            videoViewPause();
            CommentEndDialogFrag.newInstance().setListener(new CommentEndDialogFrag.EndActionListener() {
                @Override
                public void onWatchAgain(final DialogFragment mDialog) {
                    mDialog.dismiss();
                    playPolyvLayoutManager.restartFromBeginning();
                }

                @Override
                public void onWatchNext(DialogFragment mDialog) {
                    mDialog.dismiss();
                    playerNextVideo(mAllCourseLessonListBean, lesson_id_now);
                }

                @Override
                public void onStateSelected(DialogFragment mDialog, int score, String comment) {
                    // Score 2 submits the comment from this dialog; any other score closes it and
                    // opens the teacher comment dialog with the same text. In both, an empty
                    // comment only shows a message and dismisses without moving on.
                    if (score == 2) {
                        LinkedHashMap<String, Object> hashMapParams = new LinkedHashMap<>();
                        hashMapParams.put("uid", getUid());
                        hashMapParams.put("id", mCourseId);
                        hashMapParams.put("source", 1);
                        hashMapParams.put("type", 4);
                        hashMapParams.put("comment", comment);
                        //可选参数 上传归属地
                        if (!TextUtils.isEmpty(IpLocator.getProvince())) {
                            // The province is added only when IpLocator has one.
                            hashMapParams.put("iPAttach", IpLocator.getProvince());
                        }

                        if (!TextUtils.isEmpty(comment)) {
                            mPresenter.submitCourseComment(hashMapParams, mDialog);
                        } else {
                            showDefaultMsg(getResources().getString(R.string.course_add_comment5));
                            mDialog.dismiss();
                        }
                    } else {//老师评语
                        mDialog.dismiss();
                        CommentTeacherDialogFrag.newInstance(comment).setListener(new CommentTeacherDialogFrag.TeacherCommentListener() {
                            @Override
                            public void onCancel(DialogFragment mDialog) {
                                mDialog.dismiss();
                                // Cancelling the teacher dialog moves to the next lesson without
                                // submitting.
                                playerNextVideo(mAllCourseLessonListBean, lesson_id_now);
                            }

                            @Override
                            public void onSubmit(DialogFragment mDialog, int score, String comment) {
                                LinkedHashMap<String, Object> hashMapParams = new LinkedHashMap<>();
                                hashMapParams.put("uid", getUid());
                                hashMapParams.put("id", mCourseId);
                                hashMapParams.put("source", 1);
                                hashMapParams.put("type", 4);
                                hashMapParams.put("comment", comment);
                                //可选参数
                                if (!TextUtils.isEmpty(IpLocator.getProvince())) {
                                    hashMapParams.put("iPAttach", IpLocator.getProvince());
                                }

                                if (!TextUtils.isEmpty(comment)) {
                                    mPresenter.submitCourseComment(hashMapParams, mDialog);
                                } else {
                                    showDefaultMsg(getResources().getString(R.string.course_add_comment5));
                                    mDialog.dismiss();
                                }

                            }
                        }).showWithTag(getSupportFragmentManager(), "CommentTeacherDialogFrag");
                    }

                }

                @Override
                public void onCountdownEnd(DialogFragment mDialog) {
                    mDialog.dismiss();
                    playerNextVideo(mAllCourseLessonListBean, lesson_id_now);

                }

                @Override
                public void onClose(DialogFragment mDialog) {
                    mDialog.dismiss();
                    playerNextVideo(mAllCourseLessonListBean, lesson_id_now);
                }
            }).showWithTag(getSupportFragmentManager(), "CommentEndDialogFrag");

        } else {
            playerNextVideo(mAllCourseLessonListBean, lesson_id_now);

        }
    }


    /**
     * 分享课程
     */
    @Override
    public void showDialogShare_Call() {
        showDialogShare();
    }

    public void showDialogShare() {

        // Without course detail, a new detail request is sent and no dialog appears; the user must
        // share again once the detail has arrived.
        if (mCourseDetailBean == null) {
            LogUtils.debug("----error:", "payvip--课程信息null");
            requestCourseDetail(true);
        } else {
            String share_title = "";
            String share_desc = "";
            String share_icon = "";

            if (mCourseDetailBean != null) {
                share_title = mCourseDetailBean.getData().getCourseInfo().getName();
                share_icon = mCourseDetailBean.getData().getCourseInfo().getCover();
                share_desc = mCourseDetailBean.getData().getCourseInfo().getIntroduction();
            } else {
                share_title = "我在" + getResources().getString(R.string.JC_app_name) + "学习课程快来参加吧";
                share_desc = "";
                share_icon = "https://dl.edu-portal.example/app/images/app_logo/logo.png";
            }
            // The share link ends with the course id and a slash; the cover is passed as both icon
            // arguments.
            String share_url = "http://course.edu-portal.example/" + mCourseId + "/";
            ShareBottomDialogFrag shareBottomDialogFrag = ShareBottomDialogFrag.newInstance(share_title, share_url, share_desc, share_icon, share_icon).setListener(new DialogFragmentCallback() {
                @Override
                public void onFragmentConfirm(DialogFragment mDialog, Object data) {
                    mDialog.dismiss();
                }

                @Override
                public void onFragmentCancel(DialogFragment mDialog, Object data) {
                    // The cancel callback logs a share-click analytics event with the course name,
                    // id and a count of 1.
                    mDialog.dismiss();
                    //分享课程
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("课程名称", courseNameStr + "");
                    map.put("课程id", mCourseId + "");
                    map.put("点击次数", "1");
                    StatService.onEvent(getApplicationContext(), "click_share", "分享点击", 1, map);

                }
            });

            shareBottomDialogFrag.showWithTag(getSupportFragmentManager(), "shareCourse");
        }
    }


    //播放本地课时
    @Override
    public void startPlayLocalVideo(int localCacheVideoType, List<MyCourseLessonListBean.DataBean.ChapterlistBean.LessonListBean> videoList, LessonInfoBean dbLessonInfo, boolean isDown, int courseAuty) {
        // Local lessons play only with auth exactly 1; otherwise a message is shown and nothing
        // changes.
        if (1 != courseAuty) {
            getActivity().showErrorMsg(getActivity().getResources().getString(R.string.course_content_1));
            return;
        }
        // History for the outgoing lesson is saved before mdbLessonInfoBean and the play state
        // change.
        updateNowLastTimeVideoLesson(videoList, getPlayingLessonID());
        savePlayHistory(lesson_id_now + "");

        mdbLessonInfoBean = dbLessonInfo;
        isPolyvVideoType = true;
        mStartNow = true;

        // The helper decrypts the downloaded lesson. Loading shows on prepare and hides on done,
        // complete and ready. Auth or other errors only show a message, leaving the lesson state
        // as set above.
        LocalVideoPlayerHelper.getInstance().decryptAndPlay(getActivity(),
                dbLessonInfo,
                new LocalVideoPlayerHelper.VideoAuthListener() {
                    @Override
                    public void onPrepare() {
                        getActivity().showLoading();
                    }

                    @Override
                    public void onDone() {
                        getActivity().hideLoading();
                    }

                    @Override
                    public void onAuthDenied(String errorMessage, int errorCode) {
                        getActivity().showDefaultMsg(errorMessage);
                    }

                    @Override
                    public void onError2(String errorMessage, int errorCode) {
                        getActivity().showDefaultMsg(errorMessage);
                    }

                    @Override
                    public void onDecryptComplete(LessonInfoBean dbInfo) {
                        getActivity().hideLoading();
                        // Playback starts from the decrypted row's id, name, vid, auth, md5 and
                        // trimmed save path, with -1 in the try-time position; isDown passes
                        // through from the caller.
                        playPolyvLayoutManager.startLivePlayback(isHaveAuthState, mStartNow, isDown, mCourseId, courseNameStr, (int) dbInfo.getLesson_id(), dbInfo.getName(), dbInfo.getPolvyVID().trim(), -1, dbInfo.getAuth(), dbInfo.getM3u8MD5(), dbInfo.getFileSavePath().trim());

                    }

                    @Override
                    public void onPlayReady(int courseId, int lessonId, String localVid, int tryBitrate) {
                        getActivity().hideLoading();
                    }
                }
        );
    }

    //播放在线课时
    private void lessonItemClickPlayer(final int videoPlayerType, int lessonPublish, final int lessonId, final String polvyVID, final int trytime, final String lessonName, final int mLessonAuth, final String lesson_md5, HashMap<String, Object> otherParamsMap) {
        // Asks the helper whether the lesson may play without a trial. The PlayPrepareCallback
        // keeps the player type, vid, try time, name, md5 and extras so it can start the lesson
        // later, locally or online; lessonPublish goes to the helper.
        LocalVideoPlayerHelper.getInstance().requestPlayNoTrial(getApplicationContext(), lessonPublish, "", "", getUid(), mCourseId, lessonId, polvyVID, new PlayPrepareCallback(this, otherParamsMap, videoPlayerType, polvyVID, trytime, lessonName, lesson_md5));
    }


    @Override
    public void returnSubmitComment(DoSuccessBean successBean) {
        // A submitted end-of-lesson comment moves playback to the next lesson.
        playerNextVideo(mAllCourseLessonListBean, lesson_id_now);
    }


    @Override
    public void returnSubmitCourseNote(DoSuccessBean doSuccessBean) {
    }


    @Override
    public void returnSubmitCourseQuestion(DoSuccessBean doSuccessBean) {
    }


    @Override
    public void videoTryWatchEndListener(int videoListBeanCourseId, int videoListBeanlessonId, String vid, int tryWatchNum) {
    }

    private void videoViewPause() {
        // Used by the note, end-of-lesson, preview and event-6 paths; it calls the controller's
        // showLoading.
        playPolyvLayoutManager.showLoading();

    }

    private void videoViewStart() {
        playPolyvLayoutManager.initPlayer();

    }


    @Override
    public ActCourseDetailPresenter createPresenter() {
        return new ActCourseDetailPresenter();
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_course_local_layout;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play_land_next:
                // The next lesson starts only when isLogin returns true.
                if (isLogin()) {
                    playerNextVideo(mAllCourseLessonListBean, lesson_id_now);
                }
                break;
        }
    }


    @Override
    public void onClickSelectVideoList() {
        selectVideo();
    }

    private void selectVideo() {
        // Nothing opens before a lesson list has loaded.
        if (allVideoList == null) {
            return;
        }
        // Created once with the list and lesson id current at that time; later selection changes
        // go through setLessonAdapterSelect_Call.
        if (null == selectVideoDialog) {
            selectVideoDialog = new VideoSelectDialog(getActivity(), allVideoList, lesson_id_now, new VideoSelectDialog.OnVideoSelectListener() {
                @Override
                public void onVideoSelected(int position, LessonVideoInfo videoData) {
                    // The lesson id stored as text is parsed back to int; a picked lesson starts
                    // with try time 0 and no extras.
                    lessonItemClickPlayer(videoData.getVideoType(), videoData.getVideoPublish(), Integer.parseInt(videoData.getLessonId()), videoData.getLessonVid(),
                            0, videoData.getLessonName(), videoData.getVideoAuth(), videoData.getLessonMd5(), null);
                }
            });
        }
        selectVideoDialog.show();
        selectVideoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
    }

    //从播放器发送过来的配置
    @Override
    public void finishActivity_Call() {
        finishActivity();
    }

    /*********************************************************************************************************
     * calback
     **/


    //设置已经收藏的UI显示
    @Override
    public void setCollectState_Call(int IsCollect) {
        if (playerFirstStartView != null) {
            playerFirstStartView.setCollectState(IsCollect);
        }
    }

    @Override
    public void setCollectOrCancel_Call() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThreadMsg(EventMessage eventMessage) {
        // Type 6 calls videoViewPause and hands the message text to LogonOnlyOne. Type 7 reloads
        // data without the loading flag, and type 2 closes the activity; any other type is
        // ignored.
        if (6 == eventMessage.getEventType()) {
            videoViewPause();
            LogonOnlyOne(true, (String) eventMessage.getMessage());
        } else if (7 == eventMessage.getEventType()) {
            requestCourseData(false);
        } else if (2 == eventMessage.getEventType()) {
            finishActivity();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusRefreshUserInfo(MessageHolder mls) {

        // Only message "1" acts: it reloads course data and sets the controller's video title to
        // the text rebuilt from the current user id.
        if ("1".equals(mls.getMessage())) {
            requestCourseData(false);
            String share_content = AppConstants.BRAND_PREFIX + getUid() + AppConstants.AD_SUFFIX;
            playPolyvLayoutManager.setVideoTitle(share_content);
        }
    }


    /**
     * 保存播放记录
     *
     * @param isErrorPlayer 课时id
     */
    @Override
    public void savePlayHistory(String isErrorPlayer) {
        // isErrorPlayer carries the lesson id as text (callers pass lesson_id_now + ""). The
        // record is built from the controller's live position, duration and start time and handed
        // to CourseLogSaveService.
        int currentPosition = (int) getCurrentPosition();
        // Nothing is saved for a guest, a position of 0 or below, a visible preview, or an empty
        // or "0" lesson id.
        if (TextUtils.isEmpty(getUid()) || currentPosition <= 0 || getPlayerViewVisibility() == View.VISIBLE || TextUtils.isEmpty(isErrorPlayer) || isErrorPlayer.equals("0")) {
            return;
        }

        // Watch time is whole seconds since the controller's start time; nothing is saved when
        // that is 0 or below or no start time is set.
        long watchVideoTime = (System.currentTimeMillis() - getStartTimeStamp()) / 1000;
        LogUtils.debug("----se", "-currentPosition=" + currentPosition);
        if (watchVideoTime <= 0 || getStartTimeStamp() <= 0) {
            return;
        }

        // Watch time is capped at the video length: 100 seconds watched of a lesson whose duration
        // is 60000 records 60.
        if (watchVideoTime > (getDuration() / 1000)) {
            watchVideoTime = getDuration() / 1000;
        }


        //启动服务保存播放记录
        Intent intentVideoSaveService = new Intent(getActivity(), CourseLogSaveService.class);
        //时间格式保持一致
        SimpleDateFormat mdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        CourseSaveBean courseSaveLogBean = new CourseSaveBean();
        courseSaveLogBean.setCourseId(mCourseId + "");
        courseSaveLogBean.setCourse_img(courseIMGUrl);
        courseSaveLogBean.setLessonid(TextUtils.isEmpty(isErrorPlayer) ? ""
                : isErrorPlayer + "");
        courseSaveLogBean.setLesson_md5(TextUtils.isEmpty(lesson_md5_now) ? ""
                : lesson_md5_now);
        courseSaveLogBean.setTimelength(watchVideoTime);
        // Video length is sent in whole minutes; for example, 1830000 gives 30.
        courseSaveLogBean.setVideolength((getDuration() / 1000 / 60) + "");
        // Used as the start time only if formatting the controller's start time throws.
        String starttime = "0000-00-00 00:00:01";
        try {
            starttime = mdformat.format(new Date(getStartTimeStamp()));
        } catch (Exception ex) {
            //时间异常时使用默认值
        }
        courseSaveLogBean.setStarttime(starttime + "");
        courseSaveLogBean.setEndtime(mdformat.format(new Date(System.currentTimeMillis())));
        courseSaveLogBean.setUid(getUid());
        courseSaveLogBean.setSource(1);
        courseSaveLogBean.setFileSavePath("");
        // Both flags are 0 for local playback and 1 for online.
        courseSaveLogBean.setOnline(isMustFromLocal ? 0 : 1);
        courseSaveLogBean.setEndseetime(RxTimeTool.formatDuration(getCurrentPosition(), true));
        courseSaveLogBean.setNetworkstatus(isMustFromLocal ? 0 : 1);
        courseSaveLogBean.setCourse_name(courseNameStr);
        courseSaveLogBean.setLesson_name(findLessonName(isErrorPlayer));
        courseSaveLogBean.setAuth(isHaveAuthState);
        courseSaveLogBean.setPolvyVID(VideoId_now);
        courseSaveLogBean.setDownurl("");//播放连接

        //保存到课表
        courseSaveLogBean.setVideoduration(RxTimeTool.formatDuration(getDuration(), true)); //课程总时长
        courseSaveLogBean.setLastSeePositionDec(RxTimeTool.formatDuration(getCurrentPosition(), true));
        courseSaveLogBean.setLastSeePosition((int) getCurrentPosition());
        courseSaveLogBean.setDuration((int) getDuration());
        intentVideoSaveService.putExtra("SaveLogBean", courseSaveLogBean);

        // From API 26, startForegroundService is used. It lets the service start while the app is
        // in the background, but obliges the service to call startForeground soon after.
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(intentVideoSaveService);
        } else {
            startService(intentVideoSaveService);
        }
    }


    /**
     * Looks first in allVideoList by text id, then in mdbLessonInfoBean, and returns an empty
     * string when neither matches.
     */
    private String findLessonName(String lessonId) {
        if (allVideoList != null) {
            for (LessonVideoInfo info : allVideoList) {
                if (lessonId.equals(info.getLessonId())) {
                    return info.getLessonName();
                }
            }
        }
        if (mdbLessonInfoBean != null && lessonId.equals(mdbLessonInfoBean.getLesson_id() + "")) {
            return mdbLessonInfoBean.getName();
        }
        return "";
    }

    @Override
    public void returnCourseCollect(CollectStateBean collectStateBean) {

    }

    @Override
    public void returnCourseCommentList(CourseCommentListBean courseCommentListBean) {

    }


    @Override
    public void returnFirstFreeTryLesson(MyCourseLessonListBean.DataBean.ChapterlistBean.LessonListBean lessonListBeans) {

    }



    @Override //课程详情界面数据
    public void returnCourseDetail(MyCourseDetailBean myCourseDetailBean) {
        // Stores the detail that isHaveCourseAuth and sharing depend on, and takes the course's
        // auth for later history records.
        mCourseDetailBean = myCourseDetailBean;
        isHaveAuthState = mCourseDetailBean.getData().getCourseInfo().getAuth();
        String courseDescUrl = myCourseDetailBean.getData().getCourseInfo().getCover();
        if (!TextUtils.isEmpty(courseDescUrl)) {
            // The preview cover changes only while the preview is visible and nothing is playing,
            // and only for a non-empty cover.
            if (playerFirstStartView.getVisibility() == View.VISIBLE && !isPlaying()) { //暂停的时候，才更新
                playerFirstStartView.setBackImg(courseDescUrl);
            }
        }
        // courseIMGUrl takes the detail cover even when it is empty, so later history records
        // carry that value.
        courseIMGUrl = courseDescUrl;
        // The controller's setVolume2 gets 1 with course auth and 0 without, the same 0 it got in
        // initView.
        playPolyvLayoutManager.setVolume2(isHaveCourseAuth() ? 1 : 0);
    }


    /***
     * 课程数据返回成功
     */
    @Override
    public void returnCourseLessonList(ArrayList<MultiItemEntity> data, MyCourseLessonListBean mCourseLessonListBean, List<MyCourseLessonListBean.DataBean.ChapterlistBean.LessonListBean> videoList, int isHaveAuthState, boolean isDown) {
        LogUtils.debug("-----coursedetail", "---=====显示==returnCourseLessonList");
        // Errcode 0 means the list is used; any other value falls back to the downloaded lessons
        // in the database.
        if (mCourseLessonListBean.getErrcode() == 0) {

            // The old list is cleared and the field then replaced by videoList. nextLessonIndex is
            // reset so next-lesson lookup starts fresh.
            mAllCourseLessonListBean.clear();
            nextLessonIndex = -1;
            mAllCourseLessonListBean = videoList;
            allVideoList = new ArrayList<LessonVideoInfo>();
            for (int i = 0; i < videoList.size(); i++) {
                // Player type 0 takes getPolvyVID and any other type takes getCcVID;
                // playerNextVideo makes the same choice.
                allVideoList.add(new LessonVideoInfo(mCourseId + "", "", videoList.get(i).getLesson_id() + "", videoList.get(i).getName(), videoList.get(i).getVideoType() == 0 ? videoList.get(i).getPolvyVID() : videoList.get(i).getCcVID(), videoList.get(i).getAuth(), videoList.get(i).getVideoType(), videoList.get(i).getPublish(), videoList.get(i).getDuration(), videoList.get(i).getM3u8MD5(), videoList.get(i).getDownloadState(), videoList.get(i).getKey()));

                //自动播放当前课时
                if (playerFirstStartView.getVisibility() == View.VISIBLE && getDuration() <= 0 && getCurrentPosition() <= 0 && mStartNow) {
                    // Same auto-play rule as the database path: the intent's lesson starts only
                    // before anything has loaded and when no local lesson is set.
                    if (videoList.get(i).getLesson_id() == lesson_id_now && mdbLessonInfoBean == null) {
                        lessonItemClickPlayer(videoList.get(i).getVideoType(), videoList.get(i).getPublish(), videoList.get(i).getLesson_id(), videoList.get(i).getVideoType() == 0 ? videoList.get(i).getPolvyVID() : videoList.get(i).getCcVID(), 0, videoList.get(i).getName(), videoList.get(i).getAuth(), videoList.get(i).getM3u8MD5(), null);
                    }
                }
            }
            //list设置完成
            playPolyvLayoutManager.setSelectVideoShown(1);
        } else {
            requestDbLessonListData();
        }

    }


    //问题列表返回
    @Override
    public void returnCourseQuestionList(CourseQuestionListBean mCourseQuestionListBean) {
    }

    @Override
    public void returnLessonNotes(CourseNotesBean businessCourseNotesBean) {
    }

    @Override
    public void returnCourseHistoryLessonList(List<CourseFreeLessonBean> mFreeList, boolean isInit) {
    }

}

/*
 * Course detail screen with an embedded video player. On creation it reads the course and lesson
 * from the launching intent, builds the player controller (playPolyvLayoutManager), and asks the
 * presenter for course detail, lesson list, questions, comments and notes. Each return* callback
 * fills its section and re-measures the section offsets that the tab strip uses for jumping and
 * highlighting. Playback requests go through lessonItemClickPlayer, and the controller reports
 * back through the PlayerViewCallback methods. Several fields are shared by the whole flow:
 * lesson_id_now, VideoId_now, mCourseDetailBean and isHaveLastLessonHistory. initView must run
 * before initData, because initDataDaoDao attaches adapters to views that initViewDaoDao finds.
 */
package com.norvavel.jcpx.ui.home.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StrikethroughSpan;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.easefun.polyvsdk.base.PolyvConstants;
import com.easefun.polyvsdk.util.PlayMode;
import com.easefun.polyvsdk.util.PolyvScreenUtils;
import com.norvavel.downloadCourse.bean.LessonInfoBean;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.adapter.home.CourseCommentAdapter;
import com.norvavel.jcpx.adapter.home.CourseNotesAdapter;
import com.norvavel.jcpx.adapter.home.CourseQuestionAdapter;
import com.norvavel.jcpx.adapter.home.ExpandableItemCourseAdapter;
import com.norvavel.jcpx.adapter.home.FreeCourseAdapter;
import com.norvavel.jcpx.base.BaseMvpJCActivity;
import com.norvavel.jcpx.bean.CourseSaveBean;
import com.norvavel.jcpx.dialog.CommentCourseDialogFrag;
import com.norvavel.jcpx.dialog.CommentEndDialogFrag;
import com.norvavel.jcpx.dialog.CommentTeacherDialogFrag;
import com.norvavel.jcpx.dialog.CourseNoteBookDialogFrag;
import com.norvavel.jcpx.dialog.PermissionsDialogFragment;
import com.norvavel.jcpx.dialog.SeeBigImgDialogFrag;
import com.norvavel.jcpx.dialog.ShareBottomDialogFrag;
import com.norvavel.jcpx.mvp.presenter.home.ActCourseDetailPresenter;
import com.norvavel.jcpx.service.CourseLogSaveService;
import com.norvavel.jcpx.ui.my.activity.PayOrderActivity;
import com.norvavel.jcpx.ui.study.activity.DownloadMoreActivity;
import com.norvavel.jcpx.widget.JcPlayerPreviewView;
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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ui.dialog.DialogFragmentCallback;
import app.imageloader.glide.CircleBorderTransformation;
import app.util2.CryptoHelper;
import app.util2.DensityUtils;
import app.download.core.NetworkUtils;
import app.text.StringUtils;
import app.manager.log.LogUtils;
import login.LoginManager;
import app.message.MessageHolder;
import app.login.user.UserPrefs;
import app.login.membership.IpLocator;
import app.login.membership.LoginManager3;
import app.webbridge.JsBridgeWebViewClient;
import app.util2.DebugLogger;
import app.cache.history.CourseHistoryDao;
import app.config.constants.AppConstants;
import app.event.EventMessage;
import app.api.contract.CourseContract;
import app.player.callback.PlayerViewCallback;
import app.player.callback.PlaybackController;
import app.player.callback.VideoActivityCallback;
import app.profile.TextFormatUtils;
import app.course.play.LessonVideoInfo;
import app.course.play.LocalVideoPlayerHelper;
import app.course.play.PolyvPlayerController;
import app.course.play.VideoSelectDialog;
import app.web.bridge.WebJsBridge;
import app.download.core.LessonBeanMapper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ARouter can start this activity by the path on the annotation. It implements three roles. As
 * CourseContract.View2 it receives the presenter's return* callbacks. As OnClickListener it
 * handles every view wired in initListener. As PlayerViewCallback it lets the player controller
 * read and update the playing course, lesson and video.
 */
@Route(path = "/jc5/jcAppPath/PlayerLBActivity")
public class CourseDetailActivity extends BaseMvpJCActivity<ActCourseDetailPresenter> implements CourseContract.View2, View.OnClickListener, PlayerViewCallback {

    private static final String mTAG = CourseDetailActivity.class.getSimpleName();

    /**
     * Intent extra key for a serializable LessonInfoBean that describes a locally stored lesson.
     * initIntentData reads it into mdbLessonInfoBean, and onNewIntent uses that bean to start
     * local playback.
     */
    public static String KEY_LocalLessonInfo = "KEY_LocalLessonInfo";

    /**
     * Static, so one value is shared by every instance of this activity. initDefultData resets it
     * to true. startPlayerNow sets it from playType, where 0 gives true. videoViewPause,
     * videoViewStart and startPlayerNow only drive the controller while isPolyvPlayerType()
     * returns it as true.
     */
    static boolean isPolyvVideoType = true;

    /**
     * Overlay drawn above the player. Its visibility gates several paths: savePlayHistory skips
     * while it is VISIBLE, the auto-start in returnCourseLessonList only fires while it is
     * VISIBLE, and videoTryWatchEndListener shows its login or buy-VIP layers.
     */
    private JcPlayerPreviewView playerFirstStartView;

    TextView mTvCourseName;

    private ImageView mIvCourseCollect;
    private ImageView mIvCourseAuth;
    private TextView mTvCourseSeePeople;
    private TextView mTvCoursePrice;
    private TextView mTvCourseOldPrice;
    private TextView tvTeacherName;
    private ImageView ivTeacherIMG;
    private TextView tvTeacherContent;
    private TextView tvTeacherLikeNum;
    private TextView tvTeacherSKNum;
    private LinearLayout lly_course_teacher_detail;
    private RecyclerView mRvCourseCommentList;
    private RecyclerView mRvCourseQuestionList;
    private RecyclerView mRvFreeCourseList;
    private TextView tvCoursePresentDetail_d;
    private WebView webCoursePresentDetail_d;
    private TextView tvCoursePresentDetail_a;
    private TextView tvCoursePresentDetail_b;
    private TextView tvCoursePresentDetail_c;
    private TextView tvCoursePresentDetail_aa;
    private TextView tvCoursePresentDetail_bb;
    private TextView tvCoursePresentDetail_cc;
    private TextView tvCoursePresentDetail_auth;
    private RecyclerView mRvCourseNotesList;
    private TextView tvCourseCommentNum;
    private TextView tvCourseQuestionNum;
    private NestedScrollView scrollview_root;
    private RecyclerView mRvCourseList;
    /**
     * Second lesson list, inside the lly_course_scroll_list_0 block. returnCourseLessonList binds
     * the lesson adapter here instead of mRvCourseList when isHaveLastLessonHistory is true, which
     * places the catalog above the details section.
     */
    private RecyclerView mRvCourseList_0;
    private ConstraintLayout cl_course_type_detail;
    private ConstraintLayout cl_course_type_list;
    private ConstraintLayout cl_course_type_teacher;
    private ConstraintLayout cl_course_type_comment;
    private ConstraintLayout cl_course_type_book;
    private RadioButton rbt_course_type_detail;
    private RadioButton rbt_course_type_list;
    private RadioButton rbt_course_type_teacher;
    private RadioButton rbt_course_type_comment;
    private RadioButton rbt_course_type_book;
    /**
     * Section containers inside the scroll view. refreshViewY turns their tops into jump targets
     * for tab taps, and calculatedTagHeight compares their on-screen positions to decide which tab
     * to highlight.
     */
    private LinearLayout lly_course_scroll_content;
    private LinearLayout lly_course_scroll_list;
    private LinearLayout lly_course_scroll_list_0;
    private LinearLayout lly_course_scroll_question;
    private LinearLayout lly_course_scroll_comment;
    private LinearLayout lly_course_scroll_book;
    private LinearLayout lly_course_scroll_parents;

    private TextView tv_course_comment_input;
    private TextView tv_course_question_input;
    private LinearLayout lly_course_tag_toorbar;

    /**
     * Empty views for the notes, questions, comments and lesson lists, all inflated in
     * initViewDaoDao. The plain error layouts retry through requestCourseNullData when tapped. The
     * *Btn layouts are shown when a load succeeds with zero items, and their button opens the
     * matching input dialog.
     */
    private View emptyViewNotes;
    private View emptyLoadingViewNotes;
    private View emptyViewQuestion;
    private View emptyViewQuestionBtn;
    private View emptyViewComment;
    private View emptyViewCommentBtn;
    private View emptyViewLesson;
    private View emptyViewLesson_0;

    private TextView tv_course_last_title;
    private TextView tv_course_next_lesson;
    private LinearLayout lly_course_last_see;
    private Button btn_add_my_course;
    private TextView tv_total_lesson;
    private TextView tv_add_study_plan;
    private ImageView iv_course_reverse;
    private ImageView iv_course_download;
    private TextView tv_total_lesson_0;
    private TextView tv_add_study_plan_0;
    private ImageView iv_course_reverse_0;
    private ImageView iv_course_download_0;

    private FrameLayout videoframeLayout;
    private AppBarLayout appbar_course_player;

    private TextView tv_course_detail_score;
    private ImageView iv_course_detail_share;
    private TextView tv_course_pay;
    private TextView tv_course_pay_vip;
    private TextView tv_course_more_question;
    private TextView tv_course_more_comment;
    private TextView tv_course_book_num;
    private SwipeRefreshLayout srf_refresh_course_detail;

    /**
     * Written only by initTryWatchTime, as 10 or 0. It is then passed as the trytime argument of
     * every lesson play request made from this screen.
     */
    private int jcTryWatchTime = 0;

    /**
     * In the shown code this value is only written to and read back from the saved instance state.
     */
    private boolean isFirstPlayer = true;
    private String courseIMGUrl = "";
    private String teacherImgUrl = "";
    /**
     * Authorization value taken from the course detail response and overwritten by startPlayerNow
     * with the lesson's authState. It is forwarded to the controller and stored in each
     * CourseSaveBean.
     */
    int isHaveAuthState = 0;

    /**
     * Gate for the scroll listener. refreshViewY clears it and calculatedTagHeight sets it again.
     * After a tab tap, the smooth scroll therefore does not re-highlight tabs until a touch MOVE
     * or UP runs calculatedTagHeight directly.
     */
    private boolean isCanScroolCalculated = true;

    /**
     * Bundle keys used by onSaveInstanceState and onRestoreInstanceState. They must stay identical
     * in both methods for the values to round-trip.
     */
    private String KEY_SAVE_CourseId = "KEY_SAVE_Course_Id";
    private String KEY_SAVE_isFirstPlayer = "KEY_SAVE_isFirstPlayer";

    private String KEY_SAVE_videoid_now = "KEY_SAVE_videoid_now";
    private String KEY_SAVE_lesson_id1_now = "KEY_SAVE_lesson_id1_now";
    private String KEY_SAVE_tryTime_now = "KEY_SAVE_tryTime_now";
    private String KEY_SAVE_isMustFromLocal = "KEY_SAVE_isMustFromLocal";

    /**
     * Lesson being played or about to be played, with -1 when the intent has none. It can be
     * replaced by updatePlayingVideoInfo, selectVideo, state restore, and, for logged-out users,
     * by firstLessonBean. Notes, questions, next-lesson lookup and history saving all read it.
     */
    private int lesson_id_now = 0;
    private String lesson_md5_now = "";
    private String VideoId_now = "";
    /**
     * Course id from the "courseid" extra, defaulting to -2 when the extra is absent.
     * initIntentData treats exactly 0 as an invalid course and offers to close the screen.
     */
    int mCourseId;
    private int tryTime_now = 0;
    /**
     * True when the caller asked for playback from a local file. While true, initData skips the
     * view-count update and saved history is marked as offline (online and networkstatus set to
     * 0).
     */
    boolean isMustFromLocal;

    /**
     * Decided only by the first returnCourseHistoryLessonList call, which
     * requestLessonHistoryCount guards. When true, the catalog block sits above the details block
     * and the first two tab labels swap. lastColorLessonId then keeps the history lesson's id for
     * highlighting in the lesson list.
     */
    private boolean isHaveLastLessonHistory = false;
    private int lastColorLessonId = 0;
    private int requestLessonHistoryCount = 0;

    /**
     * Entry point for taking a note on the current frame. In order, it returns when the activity
     * is destroyed, shows a message when offline, and asks non-authorized users to buy a VIP. It
     * then continues to addNotes, either directly when a storage permission is already granted or
     * after an explanatory dialog.
     */
    @SuppressLint("CheckResult")
    private void addNotesPermissions() {
        if (getActivity().isDestroyed()) {
            return;
        }
        // A message is shown here only when offline; the note upload in addNotes needs the
        // network.
        if (!NetworkUtils.isConnected(getActivity())) {
            showDefaultMsg(getActivity().getResources().getString(R.string.download_content_8));
            return;
        }
        // isHaveCourseAuth is false while mCourseDetailBean is still null, so this prompt also
        // appears before the detail response arrives.
        if (!isHaveCourseAuth()) {
            // The confirm callback only dismisses the dialog. The cancel callback dismisses it and
            // opens the VIP page through goToBuyVip.
            showErrorMsg("", getResources().getString(R.string.course_content_18), getResources().getString(R.string.course_see_cancle), getResources().getString(R.string.course_see_ok), new DialogFragmentCallback() {
                @Override
                public void onFragmentConfirm(DialogFragment mDialog, Object data) {
                    mDialog.dismiss();
                }

                @Override
                public void onFragmentCancel(DialogFragment mDialog, Object data) {
                    mDialog.dismiss();
                    goToBuyVip();
                }
            });
            return;
        }
        String[] mPermissionList = new String[]{
                "android.permission.WRITE_EXTERNAL_STORAGE",//往SD卡写入数据权限
                "android.permission.READ_EXTERNAL_STORAGE"//读取SD卡中数据权限
        };
        // Lists only the permissions still missing. With both missing, the message is the write
        // text followed by the read text.
        StringBuffer msgBuffer = new StringBuffer();
        if (!getRxPermissions().isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
            msgBuffer.append(getResources().getString(R.string.app_promission_WRITE_EXTERNAL_STORAGE));
        }
        if (!getRxPermissions().isGranted("android.permission.READ_EXTERNAL_STORAGE")) {
            msgBuffer.append(getResources().getString(R.string.app_promission_READ_EXTERNAL_STORAGE));
        }
        // Continues as soon as either permission is granted, not only when both are. addNotes then
        // requests both again through RxPermissions.
        if (getRxPermissions().isGranted(mPermissionList[0]) || getRxPermissions().isGranted(mPermissionList[1])) {
            addNotes();
        } else {
            // The explanation dialog is built and shown inside a runOnUiThread task on the
            // activity's main looper.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new PermissionsDialogFragment.Builder()
                            .setTitle(getActivity().getResources().getString(R.string.app_promission_title2))
                            .setContentMsg(msgBuffer.toString())
                            .setLeftBtnTxt(getActivity().getResources().getString(R.string.app_promission_btn2))
                            .setRightBtnTxt(getActivity().getResources().getString(R.string.app_promission_btn1))
                            .setCancelable(true)
                            .setListener(new DialogFragmentCallback() {
                                // Confirm only dismisses. The cancel callback below is the path
                                // that goes on to addNotes, which performs the actual permission
                                // request.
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


    /**
     * Same explanation flow as addNotesPermissions, without the network and authorization checks,
     * and ending in addCourseQuestion. onClick uses it only when playback position is above zero,
     * that is, when a screenshot will be taken.
     */
    @SuppressLint("CheckResult")
    private void addQuestionPermissions() {
        if (getActivity().isDestroyed()) {
            return;
        }
        String[] mPermissionList = new String[]{
                "android.permission.WRITE_EXTERNAL_STORAGE",//往SD卡写入数据权限
                "android.permission.READ_EXTERNAL_STORAGE"//读取SD卡中数据权限
        };
        StringBuffer msgBuffer = new StringBuffer();
        if (!getRxPermissions().isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
            msgBuffer.append(getResources().getString(R.string.app_promission_WRITE_EXTERNAL_STORAGE));
        }
        if (!getRxPermissions().isGranted("android.permission.READ_EXTERNAL_STORAGE")) {
            msgBuffer.append(getResources().getString(R.string.app_promission_READ_EXTERNAL_STORAGE));
        }
        // Either granted permission is enough to skip the explanation dialog.
        if (getRxPermissions().isGranted(mPermissionList[0]) || getRxPermissions().isGranted(mPermissionList[1])) {
            addCourseQuestion();
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new PermissionsDialogFragment.Builder()
                            .setTitle(getActivity().getResources().getString(R.string.app_promission_title2))
                            .setContentMsg(msgBuffer.toString())
                            .setLeftBtnTxt(getActivity().getResources().getString(R.string.app_promission_btn2))
                            .setRightBtnTxt(getActivity().getResources().getString(R.string.app_promission_btn1))
                            .setCancelable(true)
                            .setListener(new DialogFragmentCallback() {
                                @Override
                                public void onFragmentConfirm(DialogFragment mDialog, Object data) {
                                    mDialog.dismiss();
                                }

                                @Override
                                public void onFragmentCancel(DialogFragment mDialog, Object data) {
                                    mDialog.dismiss();
                                    addCourseQuestion();
                                }
                            }).show(getActivity());
                }
            });
        }
    }

    /**
     * Calls videoViewPause, requests both storage permissions, and on success captures a frame
     * from the controller. It then opens the note dialog with the course, lesson, video id,
     * position and duration. The result arrives in the dialog's cancel callback as a Bundle.
     */
    @SuppressLint("CheckResult")
    private void addNotes() {
        videoViewPause();

        // requestEachCombined reports one combined result for both permissions. The granted branch
        // therefore runs only when both are granted.
        getRxPermissions().requestEachCombined(
                "android.permission.WRITE_EXTERNAL_STORAGE",//往SD卡写入数据权限
                "android.permission.READ_EXTERNAL_STORAGE"//读取SD卡中数据权限
        ).subscribe(permission -> {
            if (permission.granted) {
                String imgPath = playPolyvLayoutManager.takeScreenshot();
                DebugLogger.info("---course-img:", "截图地址：" + imgPath);
                // Position and duration are longs from the controller, narrowed to int for the
                // dialog.
                CourseNoteBookDialogFrag.newInstance(imgPath, "" + mCourseId, "" + lesson_id_now, VideoId_now, (int) getCurrentPosition(), (int) getDuration()).setListener(new DialogFragmentCallback() {
                    @Override
                    public void onFragmentConfirm(DialogFragment mDialog, Object data) {

                    }

                    @Override
                    public void onFragmentCancel(DialogFragment mDialog, Object data) {
                        // A null bundle means there is nothing to submit, so the dialog is left as
                        // it is.
                        Bundle bundle = (Bundle) data;
                        if (bundle==null){
                            return;
                        }

                        String noteImgPath = bundle.getString("KEY_NOTE_IMG_PATCH");
                        String notecontent = bundle.getString("KEY_NOTE_Content");
                        // Empty note text shows a prompt and keeps the dialog open, so the user
                        // can type and submit again.
                        if (TextUtils.isEmpty(notecontent)) {
                            showDefaultMsg(getString(R.string.course_add_comment2));
                        } else {
                            LinkedHashMap courseNotesParams = new LinkedHashMap();
                            courseNotesParams.put("source", 1);
                            courseNotesParams.put("type", 0);
                            courseNotesParams.put("uid", getUid());
                            courseNotesParams.put("course_id", bundle.getString("KEY_NOTE_CourseID"));
                            courseNotesParams.put("lesson_id", bundle.getString("KEY_NOTE_Course_Lesson_ID"));
                            // The dialog reports a millisecond timestamp, which is sent as whole
                            // seconds. For example, 83500 becomes 83.
                            courseNotesParams.put("time", bundle.getInt("KEY_NOTE_Screen_Time")/1000);
                            courseNotesParams.put("name", notecontent);

                            // With a screenshot, the params and the open dialog go to
                            // uploadCourseAttachment with kind 0. Without one, "image" is sent
                            // empty and submitCourseQuestion gets the same params. The presenter
                            // receives the dialog in both cases.
                            if (!TextUtils.isEmpty(noteImgPath)) {
                                mPresenter.uploadCourseAttachment(courseNotesParams, 0, mDialog, new File(noteImgPath), getUid(), "YOUR_UPLOAD_APP_ID");
                            } else {
                                courseNotesParams.put("image", "");
                                mPresenter.submitCourseQuestion(courseNotesParams, mDialog);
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

    /**
     * 随堂问答，视频已播放时附带截图
     */
    @SuppressLint("CheckResult")
    private void addCourseQuestion() {
        // Read before videoViewPause runs, so the screenshot decision reflects the position at the
        // moment of the tap. A position of 0 means nothing has played and no frame is captured.
        boolean isVideoIMG = getCurrentPosition() > 0;
        videoViewPause();
        final boolean finalIsVideoIMG = isVideoIMG;
        // Storage permissions are requested only when a frame will be captured. Without a frame
        // the dialog opens immediately with an empty image path.
        if (isVideoIMG) {
            getRxPermissions().requestEachCombined(
                    "android.permission.WRITE_EXTERNAL_STORAGE",//往SD卡写入数据权限
                    "android.permission.READ_EXTERNAL_STORAGE"//读取SD卡中数据权限
            ).subscribe(permission -> {
                if (permission.granted) {
                    String imgPath = finalIsVideoIMG ? playPolyvLayoutManager.takeScreenshot() : "";
                    DebugLogger.info("---course-img:", "截图地址：" + imgPath);
                    showBottomQuestion(imgPath);
                } else if (permission.shouldShowRequestPermissionRationale) {
                    showDefaultMsg(getResources().getString(R.string.splash_permissions_need4) + getResources().getString(R.string.app_promission_WRITE_EXTERNAL_STORAGE));
                    goToAppSetting();
                } else {
                    showDefaultMsg(getResources().getString(R.string.splash_permissions_need4) + getResources().getString(R.string.app_promission_WRITE_EXTERNAL_STORAGE));
                    goToAppSetting();
                }
            });
        } else {
            showBottomQuestion("");
        }
    }

    /**
     * Opens the same note dialog as addNotes, with a trailing argument of 1 that the notes call
     * does not pass. The submitted Bundle is turned into a question request.
     */
    private void showBottomQuestion(String imgPath) {
        CourseNoteBookDialogFrag.newInstance(imgPath, "" + mCourseId, "" + lesson_id_now, VideoId_now, (int) getCurrentPosition(), (int) getDuration(), 1)
                .setListener(new DialogFragmentCallback() {
                    @Override
                    public void onFragmentConfirm(DialogFragment mDialog, Object data) {

                    }

                    @Override
                    public void onFragmentCancel(DialogFragment mDialog, Object data) {
                        Bundle bundle = (Bundle) data;
                        if (bundle==null){
                            return;
                        }

                        String noteImgPath = bundle.getString("KEY_NOTE_IMG_PATCH");
                        String notecontent = bundle.getString("KEY_NOTE_Content");
                        if (TextUtils.isEmpty(notecontent)) {
                            showDefaultMsg(getString(R.string.course_add_comment2));
                        } else {
                            LinkedHashMap questuonParams = new LinkedHashMap();
                            questuonParams.put("uid", getUid());
                            questuonParams.put("course_id", bundle.getString("KEY_NOTE_CourseID"));
                            String lesson_id = bundle.getString("KEY_NOTE_Course_Lesson_ID");
                            // lesson_id is left out when the dialog reports an empty value or "0",
                            // so the question is posted against the course alone.
                            if (!TextUtils.isEmpty(lesson_id) && !lesson_id.equals("0")) {
                                questuonParams.put("lesson_id", bundle.getString("KEY_NOTE_Course_Lesson_ID"));
                            }
                            questuonParams.put("content", notecontent);
                            // Province text from IpLocator is attached only when it is non-empty.
                            if (!TextUtils.isEmpty(IpLocator.getProvince())) {
                                questuonParams.put("iPAttach", IpLocator.getProvince());
                            }
                            // With an image the attachment is uploaded with kind 1. Without one,
                            // the presenter's showCommentDialog receives the params with an empty
                            // "image".
                            if (!TextUtils.isEmpty(noteImgPath)) {
                                mPresenter.uploadCourseAttachment(questuonParams, 1, mDialog, new File(noteImgPath), getUid(), "YOUR_UPLOAD_APP_ID");
                            } else {
                                questuonParams.put("image", "");
                                mPresenter.showCommentDialog(questuonParams, mDialog);
                            }
                        }
                    }
                })
                .showWithTag(getSupportFragmentManager(), "questionDialog");
    }

    /**
     * Created lazily by requestCourseDetail. returnCourseHistoryLessonList and the last-lesson
     * click read it, so they rely on requestCourseDetail having run first.
     */
    private FreeCourseAdapter mfreeCourseAdapter;
    /**
     * Created and bound once, by the first returnCourseLessonList call. Later responses only
     * replace its data.
     */
    private ExpandableItemCourseAdapter courseListAdapter;

    /**
     * Null until the first course detail response. Share, pay, teacher detail and lesson playback
     * re-request the detail instead of acting while it is null.
     */
    private MyCourseDetailBean mCourseDetailBean;

    private TextView tv_course_last_lesson;
    private FrameLayout flPayView;
    private List<CourseFreeLessonBean> mFreeHistoryList;

    /**
     * Promotion price from the detail response. A value of 0 hides the pay bar, and the value is
     * passed to the order screen as its price.
     */
    private float coursePrice = 0;
    private float courseOldPrice = 0;

    /**
     * Built on the first selectVideo call with the allVideoList of that moment, then reused.
     * setLessonAdapterSelect keeps its highlighted lesson in sync.
     */
    private VideoSelectDialog selectVideoDialog;

    //笔记adapter
    private CourseNotesAdapter myNotesAdapter;
    //课程评价list
    private CourseCommentAdapter mCourseCommentAdapter;
    private CourseCommentListBean mCourseCommentBean;
    //课程问答list
    private CourseQuestionAdapter mCourseQuestionAdapter;
    private CourseQuestionListBean mCourseQuestionBean;
    //笔记列表
    private CourseNotesBean mCourseNotesBean;

    private MyCourseLessonListBean mCourseListBean;

    /**
     * Jump targets in scroll-view content coordinates: section top plus the top of
     * lly_course_scroll_parents. refreshViewY computes them, and the tab taps in onClick scroll to
     * them.
     */
    private int scroll_content_Height;
    private int scroll_list_Height;
    private int scroll_question_Height;
    private int scroll_comment_Height;
    private int scroll_book_Height;

    /**
     * Flat list of every lesson across chapters. Each successful lesson response replaces it, and
     * next-lesson lookup and history updates read it.
     */
    List<MyCourseLessonListBean.DataBean.ChapterlistBean.LessonListBean> mAllCourseLessonListBean = new ArrayList<>();
    /**
     * First free-trial lesson reported by the presenter. initTryWatchTime grants trial time only
     * for this lesson, and logged-out users are pointed at it before auto-start.
     */
    private MyCourseLessonListBean.DataBean.ChapterlistBean.LessonListBean firstLessonBean;
    /**
     * Index bookkeeping for lesson navigation. playerNextVideo resets nextLessonIndex to -1 on
     * each call and sets it to the current index plus 1 when it finds the current lesson.
     */
    private int lastLessonIndex = -1;
    private int nowLessonIndex = -1;
    private int nextLessonIndex = -1;
    /**
     * Parallel list of LessonVideoInfo built from mAllCourseLessonListBean. It feeds the
     * select-video dialog and findLessonName, and stays null until the first successful lesson
     * response.
     */
    private ArrayList<LessonVideoInfo> allVideoList;

    /**
     * Whether playback should start right away. It comes from the "startNow" extra and is forced
     * to true when there is no uid. startPlayerNow sets it to true, and updatePlayingVideoInfo
     * overwrites it with the controller's first-try flag.
     */
    boolean mStartNow;
    /**
     * Player controller created in initView. Most playback, lifecycle and input handling is
     * delegated to it, and the methods that call it expect initView to have already run.
     */
    VideoActivityCallback playPolyvLayoutManager;
    /**
     * 最后收藏状态
     */
    private int isCollect;

    /**
     * Highlights the tab whose section covers the top of the scroll view, portrait only. For each
     * section it compares the y of the scroll view's screen location with the section's. For
     * example, with the scroll view at 400, content at 300 and the list at 900, 400 lies in [300,
     * 900) and tab 1 is checked.
     */
    private void calculatedTagHeight() {
        // Re-enables the scroll listener, which refreshViewY disables.
        isCanScroolCalculated = true;
        if (PolyvScreenUtils.isPortrait(getActivity())) {
            int[] parentsLocation = new int[2];
            scrollview_root.getLocationOnScreen(parentsLocation);
            int[] contentLocation = new int[2];
            lly_course_scroll_content.getLocationOnScreen(contentLocation);
            int[] listLocation = new int[2];
            // When history exists, lly_course_scroll_list_0 is the visible catalog block, so its
            // position replaces that of lly_course_scroll_list.
            if (!isHaveLastLessonHistory) {
                lly_course_scroll_list.getLocationOnScreen(listLocation);
            } else {
                lly_course_scroll_list_0.getLocationOnScreen(listLocation);
            }
            int[] bookLocation = new int[2];
            lly_course_scroll_book.getLocationOnScreen(bookLocation);
            int[] questionLocation = new int[2];

            lly_course_scroll_question.getLocationOnScreen(questionLocation);
            int[] commentLocation = new int[2];
            lly_course_scroll_comment.getLocationOnScreen(commentLocation);

            if (!isHaveLastLessonHistory) {
                // Without the notes section (no course authorization) there is no range for tag 3.
                // Past the question section the choice is tag 4, and past the comment section it
                // is tag 5.
                if (lly_course_scroll_book.getVisibility() != View.VISIBLE) {
                    if (parentsLocation[1] >= contentLocation[1] && parentsLocation[1] < listLocation[1]) {
                        changeCheckTag(1);
                    } else if (parentsLocation[1] >= listLocation[1] && parentsLocation[1] < questionLocation[1]) {
                        changeCheckTag(2);
                    }  else if (parentsLocation[1] >= questionLocation[1]&& parentsLocation[1] < commentLocation[1]) {
                        changeCheckTag(4);
                    } else if (parentsLocation[1] >= commentLocation[1]) {
                        changeCheckTag(5);
                    }
                } else {

                    if (parentsLocation[1] >= contentLocation[1] && parentsLocation[1] < listLocation[1]) {
                        changeCheckTag(1);
                    } else if (parentsLocation[1] >= listLocation[1] && parentsLocation[1] < bookLocation[1]) {
                        changeCheckTag(2);
                    } else if (parentsLocation[1] >= bookLocation[1]  && parentsLocation[1] < questionLocation[1]) {
                        changeCheckTag(3);
                    }  else if (parentsLocation[1] >= questionLocation[1]&& parentsLocation[1] < commentLocation[1]) {
                        changeCheckTag(4);
                    } else if (parentsLocation[1] >= commentLocation[1]) {
                        changeCheckTag(5);
                    }
                }
            } else {

                if (lly_course_scroll_book.getVisibility() != View.VISIBLE) {
                    if (parentsLocation[1] >= listLocation[1] && parentsLocation[1] < contentLocation[1]) {
                        changeCheckTag(1);
                    } else if (parentsLocation[1] >= contentLocation[1] && parentsLocation[1] < questionLocation[1]) {
                        changeCheckTag(2);
                    }  else if (parentsLocation[1] >= questionLocation[1]&& parentsLocation[1] < commentLocation[1]) {
                        changeCheckTag(4);
                    } else if (parentsLocation[1] >= commentLocation[1]) {
                        changeCheckTag(5);
                    }
                } else {

                    if (parentsLocation[1] >= listLocation[1] && parentsLocation[1] < contentLocation[1]) {
                        changeCheckTag(1);
                    } else if (parentsLocation[1] >= contentLocation[1] && parentsLocation[1] < bookLocation[1]) {
                        changeCheckTag(2);
                    } else if (parentsLocation[1] >= bookLocation[1]  && parentsLocation[1] < questionLocation[1]) {
                        changeCheckTag(3);
                    }  else if (parentsLocation[1] >= questionLocation[1]&& parentsLocation[1] < commentLocation[1]) {
                        changeCheckTag(4);
                    } else if (parentsLocation[1] >= commentLocation[1]) {
                        changeCheckTag(5);
                    }
                }


            }
        }
    }

    /**
     * Unchecks all five tab buttons, then checks one, so exactly one stays checked. The mapping is
     * 1 for the first (detail) button, 2 for the list, 3 for notes, 4 for the teacher button,
     * which onClick ties to the question section, and any other value for comment.
     */
    private void changeCheckTag(int tag) {
        rbt_course_type_detail.setChecked(false);
        rbt_course_type_list.setChecked(false);
        rbt_course_type_teacher.setChecked(false);
        rbt_course_type_comment.setChecked(false);
        rbt_course_type_book.setChecked(false);
        switch (tag) {
            case 1:
                rbt_course_type_detail.setChecked(true);
                break;
            case 2:
                rbt_course_type_list.setChecked(true);
                break;
            case 3:
                rbt_course_type_book.setChecked(true);
                break;
            case 4:
                rbt_course_type_teacher.setChecked(true);
                break;
            default:
                rbt_course_type_comment.setChecked(true);
                break;
        }
    }

    /**
     * Creates the comment, question and notes adapters, attaches them to the recycler views found
     * in initViewDaoDao, and wires every empty view. It then fires the first round of requests
     * through requestCourseData(true).
     */
    private void initDataDaoDao() {
        StatService.onEvent(getActivity().getApplicationContext(), "CourseDetails", "进入课程详情", 1);

        flPayView = findViewById(R.id.fl_bottom_vip_pay);
        // The pay bar stays hidden until returnCourseDetail decides from price and authorization.
        flPayView.setVisibility(View.GONE);

        mCourseCommentAdapter = new CourseCommentAdapter();
        mRvCourseCommentList.setAdapter(mCourseCommentAdapter);

        mCourseQuestionAdapter = new CourseQuestionAdapter(getActivity());
        mRvCourseQuestionList.setAdapter(mCourseQuestionAdapter);

        myNotesAdapter = new CourseNotesAdapter();
        myNotesAdapter.setItemType(0);
        myNotesAdapter.bindToRecyclerView(mRvCourseNotesList);
        // The notes list shows a loading placeholder until requestNoteData or returnLessonNotes
        // swaps in another empty view.
        myNotesAdapter.setEmptyView(emptyLoadingViewNotes);
        // Every error placeholder retries through requestCourseNullData, which re-requests only
        // the sections that failed or came back empty.
        emptyLoadingViewNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCourseNullData();
            }
        });
        emptyViewNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCourseNullData();
            }
        });
        emptyViewLesson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCourseNullData();
            }
        });
        emptyViewLesson_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCourseNullData();
            }
        });
        emptyViewComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCourseNullData();
            }
        });
        // The button inside the comment empty view opens the course comment dialog directly.
        emptyViewCommentBtn.findViewById(R.id.btn_data_empty_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addCourseComment();
            }
        });

        emptyViewQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCourseNullData();
            }
        });
        emptyViewQuestionBtn.findViewById(R.id.btn_data_empty_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addCourseQuestion();
            }
        });

        myNotesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Opens the course's note page in the web activity. The course id comes from the
                // first note of the clicked group, so each group is expected to hold at least one
                // note.
                CourseNotesBean.DataBean bean = (CourseNotesBean.DataBean) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), WebViewX5JCActivity.class);
                intent.putExtra(WebViewX5JCActivity.WEB_TITLE, bean.getCourseName());
                intent.putExtra(WebViewX5JCActivity.WEB_URL, LoginManager.buildH5Url(getActivity(), "https://m.learnsite.example/myStudy/note.aspx?courseid=" + bean.getNoteList().get(0).getTarget_id()));
                startActivity(intent);
            }
        });
        mCourseQuestionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CourseQuestionListBean.DataBean bean = (CourseQuestionListBean.DataBean) adapter.getData().get(position);
                // The attachment image opens in the large-image dialog. A reply opens there only
                // when its content starts with "http", that is, when the reply is itself an image
                // address.
                if (view.getId() == R.id.iv_course_question_1) {
                    SeeBigImgDialogFrag.newInstance(bean.getAttach_url()).showWithTag(getSupportFragmentManager(), "seeImg");
                } else if (view.getId() == R.id.tv_course_comment_huifu) {
                    if (!TextUtils.isEmpty(bean.getReplycontent()) && bean.getReplycontent().startsWith("http")) {
                        SeeBigImgDialogFrag.newInstance(bean.getReplycontent()).showWithTag(getSupportFragmentManager(), "seeImg");
                    }
                }
            }
        });
        requestCourseData(true);
    }

    /**
     * Issues all four section requests. On the first call mCourseDetailBean is still null, so
     * requestNoteData clears the notes list instead of loading it. returnCourseDetail calls
     * requestNoteData again once authorization is known.
     */
    private void requestCourseData(boolean isShow) {
        requestCourseDetail(isShow);
        requestCourseQuestion(isShow);
        requestCourseComment(isShow);
        requestNoteData(mCourseDetailBean, isShow);
    }

    /**
     * Copies the launch parameters into fields. onNewIntent also calls it after setIntent, so
     * getIntent() below refers to the same intent there.
     */
    private void initIntentData(Intent intent) {
        VideoId_now = intent.getStringExtra("value");
        // Logged-out users always start playback immediately, whatever the extra says.
        mStartNow = TextUtils.isEmpty(getUid()) ? true : intent.getBooleanExtra("startNow", false);
        isMustFromLocal = intent.getBooleanExtra("isMustFromLocal", false);
        mCourseId = intent.getIntExtra("courseid", -2);
        lesson_id_now = getIntent().getIntExtra("LessonId", -1);

        // A course id of 0 shows an error. The cancel callback closes the screen if it is still
        // alive, while confirm only dismisses.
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
        // Null when no local lesson was passed. onNewIntent only attempts local playback when this
        // is non-null.
        mdbLessonInfoBean = (LessonInfoBean) intent.getSerializableExtra(KEY_LocalLessonInfo);
    }

    /**
     * Looks up and configures every view the page uses. It also sets initial states that later
     * responses override: an empty collect star, hidden old price and teacher intro, and a
     * free-trial header.
     */
    private void initViewDaoDao() {
        // Broadcasts an EventMessage of type 5 on the default EventBus when the page is set up.
        EventBus.getDefault().post(new EventMessage(5));

        playerFirstStartView = findViewById(R.id.jc_player_first_start_view);
        courseIMGUrl = getIntent().getStringExtra("courseIMG");
        // The preview uses the image passed by the caller until returnCourseDetail may replace it
        // with the course cover.
        playerFirstStartView.setPreviewBackground(courseIMGUrl);
        mTvCourseName = (TextView) findViewById(R.id.tv_item_course_name);
        mIvCourseCollect = (ImageView) findViewById(R.id.iv_detail_sc);
        mIvCourseAuth = findViewById(R.id.iv_course_detail_auth);
        mTvCourseSeePeople = (TextView) findViewById(R.id.tv_detail_course_see);
        mTvCoursePrice = (TextView) findViewById(R.id.tv_course_bottom_price);
        mTvCourseOldPrice = findViewById(R.id.tv_course_old_price);
        mTvCourseOldPrice.setVisibility(View.INVISIBLE);
        tvTeacherName = (TextView) findViewById(R.id.tv_teacher_name);
        tvTeacherContent = findViewById(R.id.tv_course_teacher_content);
        tvTeacherContent.setVisibility(View.GONE);

        mIvCourseCollect.setBackground(getResources().getDrawable(R.drawable.ic_detail_star_empty_a));

        tvCoursePresentDetail_d = (TextView) findViewById(R.id.tv_course_present_detail_d);
        tvCoursePresentDetail_a = (TextView) findViewById(R.id.tv_course_present_detail_a1);
        tvCoursePresentDetail_b = (TextView) findViewById(R.id.tv_course_present_detail_b1);
        tvCoursePresentDetail_c = (TextView) findViewById(R.id.tv_course_present_detail_c1);
        tvCoursePresentDetail_aa = (TextView) findViewById(R.id.tv_course_present_detail_a);
        tvCoursePresentDetail_bb = (TextView) findViewById(R.id.tv_course_present_detail_b);
        tvCoursePresentDetail_cc = (TextView) findViewById(R.id.tv_course_present_detail_c);
        tvCoursePresentDetail_auth = (TextView) findViewById(R.id.tv_course_present_detail_auth1);
        ivTeacherIMG = (ImageView) findViewById(R.id.iv_detail_teacher);
        lly_course_teacher_detail = (LinearLayout) findViewById(R.id.lly_course_teacher_detail);
        webCoursePresentDetail_d = (WebView) findViewById(R.id.web_course_present_detail_d);
        tvTeacherLikeNum = (TextView) findViewById(R.id.tv_teacher_like_num);
        tvTeacherSKNum = (TextView) findViewById(R.id.tv_teacher_sk_num);
        mRvCourseCommentList = (RecyclerView) findViewById(R.id.rv_course_comment_list);
        mRvCourseCommentList.setLayoutManager(new LinearLayoutManager(getContext()));

        mRvCourseQuestionList = (RecyclerView) findViewById(R.id.rv_course_question_list);
        mRvCourseQuestionList.setLayoutManager(new LinearLayoutManager(getContext()));

        mRvCourseNotesList = (RecyclerView) findViewById(R.id.rv_course_notes);
        mRvCourseNotesList.setLayoutManager(new LinearLayoutManager(getContext()));

        tvCourseCommentNum = (TextView) findViewById(R.id.tv_course_comment_num);
        tvCourseQuestionNum = (TextView) findViewById(R.id.tv_course_question_num);

        scrollview_root = (NestedScrollView) findViewById(R.id.scrollview_content);

        mRvFreeCourseList = (RecyclerView) findViewById(R.id.rv_free_courselist);
        mRvFreeCourseList.setLayoutManager(new LinearLayoutManager(getContext()));

        cl_course_type_detail = findViewById(R.id.cl_course_type_detail);
        cl_course_type_list = findViewById(R.id.cl_course_type_list);
        cl_course_type_teacher = findViewById(R.id.cl_course_type_teacher);
        cl_course_type_comment = findViewById(R.id.cl_course_type_comment);
        cl_course_type_book = findViewById(R.id.cl_course_type_book);
        rbt_course_type_detail = findViewById(R.id.rbt_course_type_detail);
        rbt_course_type_list = findViewById(R.id.rbt_course_type_list);
        rbt_course_type_teacher = findViewById(R.id.rbt_course_type_teacher);
        rbt_course_type_comment = findViewById(R.id.rbt_course_type_comment);
        rbt_course_type_book = findViewById(R.id.rbt_course_type_book);

        lly_course_scroll_content = findViewById(R.id.lly_course_scroll_content);
        lly_course_scroll_list = findViewById(R.id.lly_course_scroll_list);
        lly_course_scroll_list_0 = findViewById(R.id.lly_course_scroll_list_0);
        lly_course_scroll_question = findViewById(R.id.lly_course_scroll_question);
        lly_course_scroll_comment = findViewById(R.id.lly_course_scroll_comment);
        lly_course_scroll_book = findViewById(R.id.lly_course_scroll_book);
        lly_course_scroll_parents = findViewById(R.id.lly_course_scroll_parents);
        lly_course_tag_toorbar = findViewById(R.id.lly_course_tag_toorbar);

        tv_course_comment_input = (TextView) findViewById(R.id.tv_course_comment_input);
        tv_course_question_input = findViewById(R.id.tv_course_question_input);

        // Empty views are inflated against their recycler view with attachToRoot false, so the
        // adapters can install them with setEmptyView later.
        emptyViewNotes = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_error_data, mRvCourseNotesList, false);
        emptyLoadingViewNotes = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_loading, mRvCourseNotesList, false);

        emptyViewQuestion = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_error_data, mRvCourseQuestionList, false);
        emptyViewQuestionBtn = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_question, mRvCourseQuestionList, false);

        emptyViewComment = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_error_data, mRvCourseCommentList, false);
        emptyViewCommentBtn = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_comment, mRvCourseCommentList, false);

        // Posted so the offsets are read after the first layout pass. getTop() returns 0 before
        // views are measured.
        lly_course_scroll_comment.post(new Runnable() {
            @Override
            public void run() {
                refreshViewY();
            }
        });
        changeCheckTag(1);


        tv_course_more_comment = findViewById(R.id.tv_course_more_comment);
        tv_course_more_question = findViewById(R.id.tv_course_more_question);
        tv_course_detail_score = findViewById(R.id.tv_course_detail_score);
        iv_course_detail_share = findViewById(R.id.iv_course_detail_share);
        tv_course_pay = findViewById(R.id.tv_course_pay);
        tv_course_pay_vip = findViewById(R.id.tv_course_pay_vip);
        btn_add_my_course = findViewById(R.id.btn_add_my_course);
        tv_course_last_title = findViewById(R.id.tv_course_last_title);
        tv_course_last_lesson = findViewById(R.id.tv_course_last_lesson);
        tv_course_next_lesson = findViewById(R.id.tv_course_next_lesson);
        lly_course_last_see = findViewById(R.id.lly_course_last_see);
        // The last-seen strip starts as a free-trial header with the last-lesson button hidden.
        // returnCourseHistoryLessonList switches it when a history lesson exists.
        tv_course_last_title.setText("免费试看");
        tv_course_last_lesson.setVisibility(View.INVISIBLE);
        tv_course_next_lesson.setVisibility(View.GONE);

        mRvCourseList = (RecyclerView) findViewById(R.id.rv_course_detail_list);
        mRvCourseList.setLayoutManager(new LinearLayoutManager(getContext()));
        emptyViewLesson = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_error_data, mRvCourseList, false);
        iv_course_reverse = findViewById(R.id.iv_course_detail_reverse);
        iv_course_download = findViewById(R.id.iv_course_detail_download);
        tv_add_study_plan = findViewById(R.id.tv_add_study_plan);
        tv_total_lesson = findViewById(R.id.tv_total_lesson);

        mRvCourseList_0 = (RecyclerView) findViewById(R.id.rv_course_detail_list_0);
        mRvCourseList_0.setLayoutManager(new LinearLayoutManager(getContext()));
        emptyViewLesson_0 = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_error_data, mRvCourseList_0, false);
        iv_course_reverse_0 = findViewById(R.id.iv_course_detail_reverse_0);
        iv_course_download_0 = findViewById(R.id.iv_course_detail_download_0);

        tv_add_study_plan_0 = findViewById(R.id.tv_add_study_plan_0);

        // Both study-plan buttons become INVISIBLE, keeping their space, while
        // AppConstants.isNetworkTip is set.
        tv_add_study_plan.setVisibility(AppConstants.isNetworkTip ? View.INVISIBLE : View.VISIBLE);
        tv_add_study_plan_0.setVisibility(AppConstants.isNetworkTip ? View.INVISIBLE : View.VISIBLE);

        tv_total_lesson_0 = findViewById(R.id.tv_total_lesson_0);
        tv_course_book_num = findViewById(R.id.tv_course_book_num);

        srf_refresh_course_detail = findViewById(R.id.srf_refresh_course_detail);
        srf_refresh_course_detail.setColorSchemeColors(getResources().getColor(R.color.color_blue_1));

        videoframeLayout = findViewById(R.id.fl_video_root);
        appbar_course_player = findViewById(R.id.appbar_course_player);
    }

    /**
     * 获取当前是否收藏
     *
     * @return isCollect 已经收藏
     */
    public int getCollectState() {
        return isCollect;
    }

    /**
     * Does nothing unless isLogin returns true. Otherwise it records a statistics event and opens
     * the membership page in the web activity.
     */
    private void goToBuyVip() {
        if (!isLogin()) {
            return;
        }
        StatService.onEvent(getActivity().getApplicationContext(), "MemberDetails", "进入会员详情页面", 1);
        Intent intent = new Intent(getActivity(), WebViewX5JCActivity.class);
        intent.putExtra(WebViewX5JCActivity.WEB_TITLE, "会员中心");
        intent.putExtra(WebViewX5JCActivity.WEB_URL, LoginManager.buildH5Url(getActivity(), "https://m.learnsite.example/vip"));
        startActivity(intent);
    }

    /**
     * Asks the presenter for course detail and lesson list in one call. Lesson-list params get
     * sourceName "experience" when there is no uid, so anonymous users receive the trial listing.
     */
    private void requestCourseDetail(boolean ShowLoading) {
        // Created here, before the request, so the history callback always finds the adapter in
        // place.
        if (mfreeCourseAdapter == null) {
            mfreeCourseAdapter = new FreeCourseAdapter();
            mfreeCourseAdapter.bindToRecyclerView(mRvFreeCourseList);
        }
        LinkedHashMap courseDetailParams = new LinkedHashMap();
        courseDetailParams.put("course_id", mCourseId);
        courseDetailParams.put("uid", getUid());
        LinkedHashMap lessonListParams = new LinkedHashMap();
        lessonListParams.put("course_id", mCourseId);
        lessonListParams.put("uid", getUid());
        if (TextUtils.isEmpty(getUid())) {
            lessonListParams.put("sourceName", "experience");
        }
        mPresenter.loadCourseLessons(courseDetailParams, lessonListParams, ShowLoading);
    }

    /**
     * Requests the first page of ten, with hot set to 0, through the presenter's
     * loadCourseComments. The result arrives in returnCourseCommentList.
     */
    private void requestCourseQuestion(boolean ShowLoading) {
        LinkedHashMap mCourseQuestionsParams = new LinkedHashMap();
        mCourseQuestionsParams.put("course_id", mCourseId);
        mCourseQuestionsParams.put("hot", 0);
        mCourseQuestionsParams.put("page", 1);
        mCourseQuestionsParams.put("pageSize", 10);
        mPresenter.loadCourseComments(mCourseQuestionsParams, ShowLoading);
    }

    /**
     * Requests page 1 of size 10 with type 1 and sortType 0 through the presenter's
     * loadCourseQuestions. The result arrives in returnCourseQuestionList.
     */
    private void requestCourseComment(boolean ShowLoading) {
        LinkedHashMap mCourseQuestionsParams = new LinkedHashMap();
        mCourseQuestionsParams.put("id", mCourseId);
        mCourseQuestionsParams.put("type", 1);
        mCourseQuestionsParams.put("sortType", 0);
        mCourseQuestionsParams.put("page", 1);
        mCourseQuestionsParams.put("pageSize", 10);
        mPresenter.loadCourseQuestions(mCourseQuestionsParams, ShowLoading);
    }

    /**
     * Loads the first ten notes for this course. With no uid, no detail yet, no detail data, or an
     * authorization of 0, it clears the list and shows the notes empty view instead of requesting
     * anything.
     */
    public void requestNoteData(MyCourseDetailBean bean, boolean ShowLoading) {
        LinkedHashMap mCourseNotesParams = new LinkedHashMap();
        if (TextUtils.isEmpty(getUid())||bean==null||bean.getData()==null||bean.getData().getCourseInfo().getAuth()==0){
            myNotesAdapter.setNewData(null);
            myNotesAdapter.setEmptyView(emptyViewNotes);
            return;
        }
        mCourseNotesParams.put("uid", getUid());
        mCourseNotesParams.put("tid", mCourseId);
        mCourseNotesParams.put("type", 0);
        mCourseNotesParams.put("page", 1);
        mCourseNotesParams.put("pageSize", 10);
        mPresenter.loadCourseNotes(mCourseNotesParams, ShowLoading);
    }


    /**
     * 设置是否收藏
     *
     * @param isCollect 是否收藏
     */
    private void setCollectState(int isCollect) {
        this.isCollect = isCollect;
        playPolyvLayoutManager.setCollectState(isCollect);
        setCollectState_Call(isCollect);
    }


    /**
     * Finds the lesson with the given id and, on the first match, records its index. It then
     * builds one history entry from the current position and pushes it through
     * returnCourseHistoryLessonList with isBase true, so the last-learned strip shows it. For
     * example, 95000 ms becomes a formatted duration plus 95 seconds.
     */
    private void updateNowLastTimeVideoLesson(List<MyCourseLessonListBean.DataBean.ChapterlistBean.LessonListBean> videoList, int last_lessonid) {
        if (videoList == null || videoList.size() <= 0) {
            DebugLogger.info("----video:", "课时列表异常，为空");
        }
        for (int i = 0; i < videoList.size(); i++) {
            if (last_lessonid == videoList.get(i).getLesson_id()) {
                lastLessonIndex = i;
                List<CourseFreeLessonBean> historybean = new ArrayList<>();
                // The history flag is true, so this entry also counts as a history lesson if this
                // is the first history callback.
                historybean.add(LessonBeanMapper.buildFreeLessonBean(mCourseId, mTvCourseName.getText().toString(), RxTimeTool.formatDuration(getCurrentPosition(), true), (int) getCurrentPosition() / 1000, true, videoList.get(i)));
                returnCourseHistoryLessonList(historybean, true);

                return;
            }
        }
    }

    /**
     * Central play request. It needs course detail, because authority text and grades come from
     * mCourseDetailBean. Without it the detail is re-requested and this tap does nothing further.
     * Otherwise LocalVideoPlayerHelper.requestPlay receives the access data and a
     * PlayVideoCallback that carries the remaining play arguments.
     */
    private void lessonItemClickPlayer(int playType, int isVideoPublic, int lessonId, String CourseVid, int trytime, String lessonname, int authState, String m3u8MD5, HashMap<String, Object> bundle) {

        if (mCourseDetailBean != null && mCourseDetailBean.getData() != null) {

            LocalVideoPlayerHelper.getInstance().requestPlay(getApplicationContext(),
                    isVideoPublic,
                    mCourseDetailBean.getData().getCourseAuthorityDic(),
                    mCourseDetailBean.getData().getCourseInfo().getAuthGrade(),
                    getUid(),
                    mCourseId,
                    lessonId,
                    CourseVid,
                    trytime,
                    new PlayVideoCallback(this, bundle, playType, CourseVid, trytime, lessonname, m3u8MD5));
        } else {
            requestCourseDetail(true);
        }
    }

    /**
     * 播放下一个视频
     *
     * @param videoList      课时列表
     * @param video_lessonid 当前课时id
     */
    public void playerNextVideo(List<MyCourseLessonListBean.DataBean.ChapterlistBean.LessonListBean> videoList, int video_lessonid) {
        if (videoList == null || videoList.size() <= 0) {
            DebugLogger.info("----video:", "播放下一节，课时列表异常，为空");
        }
        if (video_lessonid == 0) {
            DebugLogger.info("----video:", "播放下一节，课时列表异常，video_lessonid为空");
        }
        // Reset on every call so an index left over from an earlier call cannot match.
        nextLessonIndex = -1;
        for (int i = 0; i < videoList.size(); i++) {
            if (video_lessonid == videoList.get(i).getLesson_id()) {

                DebugLogger.info("----video:" + videoList.size(), "-当前：" + i + "==lesson_id_now="
                        + video_lessonid + "==get_id=" + videoList.get(i).getLesson_id() + "==name:"
                        + videoList.get(i).getName());
                nextLessonIndex = i + 1;
            } else if (nextLessonIndex == i) {
                DebugLogger.info("----video:", "下一节：" + i + "==lesson_id_now="
                        + video_lessonid + "==get_id=" + videoList.get(i).getLesson_id() + "==name:"
                        + videoList.get(i).getName());
                HashMap videoParams = new HashMap();
                videoParams.put("FileKey", videoList.get(nextLessonIndex).getKey());

                initTryWatchTime(videoList.get(nextLessonIndex).getLesson_id());
                // The video id is the PolvyVID when the video type is 0 and the CcVID otherwise.
                // The same rule applies at every play call site.
                lessonItemClickPlayer(videoList.get(nextLessonIndex).getVideoType(), videoList.get(nextLessonIndex).getPublish(), videoList.get(nextLessonIndex).getLesson_id(),
                        videoList.get(nextLessonIndex).getVideoType() == 0 ? videoList.get(nextLessonIndex).getPolvyVID() : videoList.get(nextLessonIndex).getCcVID(),
                        jcTryWatchTime, videoList.get(nextLessonIndex).getName(), videoList.get(nextLessonIndex).getAuth(), videoList.get(nextLessonIndex).getM3u8MD5(), videoParams);
                // Steps back to the current lesson's index before storing it. With nextLessonIndex
                // 2, lastLessonIndex becomes 1.
                i = i - 1;
                lastLessonIndex = i;
                return;
            }
        }
        if (videoList.size() == 0 || nextLessonIndex == videoList.size()) {
            showDefaultMsg(getResources().getString(R.string.course_content_15));
            return;
        }
    }

    /**
     * Plays a lesson that needs the network. Without authState 1 it shows an error. It refreshes
     * the last-learned strip and saves history for lesson_id_now as it stands before the switch.
     * On mobile data, unless "setting_flow2" is already 1, it asks first.
     */
    public void playOnlineVideo(int playType, String video_id, int lessonId, int trytime, String courseName, int authState, String m3u8MD5) {
        if (1 != authState) {
            showErrorMsg(getResources().getString(R.string.course_content_1));
            return;
        }
        DebugLogger.info("----video:", "在线： lesson_id_now:" + lesson_id_now + "==id:" + lessonId + "==name:" + courseName);

        updateNowLastTimeVideoLesson(mAllCourseLessonListBean, lesson_id_now);
        savePlayHistory("" + lesson_id_now);
        if (UserPrefs.getInstance(this).readInt("setting_flow2", 0) == 0) {
            if (NetworkUtils.isConnected(getActivity()) && !NetworkUtils.isWifiConnected(getActivity())) {
                // Confirm only dismisses. The cancel callback stores 1 under "setting_flow2", so
                // later plays skip this prompt, and then starts playback.
                showErrorMsg(getResources().getString(R.string.course_see_title), getResources().getString(R.string.course_see_content), getResources().getString(R.string.course_see_cancle), getResources().getString(R.string.course_see_ok), new DialogFragmentCallback() {
                    @Override
                    public void onFragmentConfirm(DialogFragment mDialog, Object data) {
                        mDialog.dismiss();
                    }

                    @Override
                    public void onFragmentCancel(DialogFragment mDialog, Object data) {
                        mDialog.dismiss();
                        UserPrefs.getInstance(mContext).saveInt("setting_flow2", 1);
                        startPlayerNow(playType, video_id, lessonId, trytime, courseName, authState, m3u8MD5);
                    }
                });
            } else {
                startPlayerNow(playType, video_id, lessonId, trytime, courseName, authState, m3u8MD5);
            }
        } else {
            startPlayerNow(playType, video_id, lessonId, trytime, courseName, authState, m3u8MD5);
        }
    }

    /**
     * Records authorization and player type and sets mStartNow, then returns if the video id is
     * empty. The off-Wi-Fi message is informational and does not block. Only the type-0 player is
     * started; any other type pauses the controller.
     */
    private void startPlayerNow(int playType, String playerVideoId, int lessonId, int trytime, String courseName, int authState, String m3u8MD5) {
        isHaveAuthState = authState;
        isPolyvVideoType = playType == 0 ? true : false;
        mStartNow = true;

        if (TextUtils.isEmpty(playerVideoId)) return;
        if (!NetworkUtils.isWifiConnected(getActivity())) {
            showDefaultMsg(getActivity().getString(R.string.course_content_12));
        }

        // 开始播放
        if (isPolyvPlayerType()) {
            playPolyvLayoutManager.startPolyvPlayback(isHaveAuthState,mStartNow, PolyvScreenUtils.isLandscape(getActivity()), mCourseId,
                    mTvCourseName.getText().toString().trim(), lessonId, playerVideoId.trim(), trytime, courseName, authState,m3u8MD5);
        } else {
            if (playPolyvLayoutManager != null) {
                playPolyvLayoutManager.pausePlayback();
            }
        }
    }

    /**
     * Local playback entry point. It refuses without authState 1, updates the last-learned strip
     * from getPlayingLessonID, and saves history. The PolyvPlayTask is posted through
     * mTvCourseName so it runs on the main thread after work already queued there.
     */
    @Override
    public void startPlayLocalVideo(int playType, List<MyCourseLessonListBean.DataBean.ChapterlistBean.LessonListBean> videoList_All, LessonInfoBean mdbLessonInfoBean, boolean startNow, int authState) {
        if (1 != authState) {
            getActivity().showErrorMsg(getActivity().getResources().getString(R.string.course_content_1));
            return;
        }
        updateNowLastTimeVideoLesson(videoList_All, getPlayingLessonID());
        savePlayHistory("" + lesson_id_now);

        mTvCourseName.post(new PolyvPlayTask(this, mdbLessonInfoBean, startNow));
    }


    /**
     * Builds the launch intent read by initIntentData. bookId is stored under the "fileType" key,
     * and the play mode is stored as its code.
     */
    public static Intent createrIntent(Context context, PlayMode playMode, String value, int bitrate, boolean startNow, boolean isMustFromLocal, int bookId, int courseId, int lessonID, String coueseImg_url) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra("playMode", playMode.getCode());
        intent.putExtra("value", value);
        intent.putExtra("bitrate", bitrate);
        intent.putExtra("startNow", startNow);
        intent.putExtra("isMustFromLocal", isMustFromLocal);
        intent.putExtra("fileType", bookId);
        intent.putExtra("courseid", courseId);
        intent.putExtra("LessonId", lessonID);
        intent.putExtra("courseIMG", coueseImg_url);
        return intent;
    }

    /**
     * Launches with bookId 0 and lesson id -1, so the page opens with no preselected lesson.
     */
    public static void intentTo(Activity context, PlayMode playMode, String value, int bitrate, boolean startNow, boolean isMustFromLocal, int courseId, ActivityOptions options, String coueseImg_url) {
        context.startActivity(createrIntent(context, playMode, value, bitrate, startNow, isMustFromLocal, 0, courseId, -1, coueseImg_url));
    }

    public static void intentTo(Activity context, PlayMode playMode, String value, int bitrate, boolean startNow, boolean isMustFromLocal, int courseId, int lessonid, ActivityOptions options, String coueseImg_url) {
        context.startActivity(createrIntent(context, playMode, value, bitrate, startNow, isMustFromLocal, 0, courseId, lessonid, coueseImg_url));
    }

    /**
     * On API 21+ with views supplied, it pairs views with transition names for a shared-element
     * transition. The pair count is the shorter array length: 3 views and 2 names give 2 pairs.
     * Otherwise it starts without a transition.
     */
    public static void intentTo(Activity context, PlayMode playMode, String value, int bitrate, boolean startNow, boolean isMustFromLocal, int courseId, int lessonid, View[] views, String[] transitionNames, String coueseImg_url) {
        if (Build.VERSION.SDK_INT >= 21 && views != null && views.length > 0) {
            int length = Math.min(views.length, transitionNames.length);
            Pair<View, String>[] sharedElements = new Pair[length];
            for (int i = 0; i < length; i++) {
                sharedElements[i] = Pair.create(views[i], transitionNames[i]);
            }
            ActivityOptions transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation(context, sharedElements);
            context.startActivity(createrIntent(context, playMode, value, bitrate, startNow, isMustFromLocal, 0, courseId, lessonid, coueseImg_url), transitionActivityOptions.toBundle());
        } else {
            context.startActivity(createrIntent(context, playMode, value, bitrate, startNow, isMustFromLocal, 0, courseId, lessonid, coueseImg_url));
        }
    }

    /**
     * Variant taking a plain Context, with no preselected lesson (-1).
     */
    public static void intentTo(Context context, PlayMode playMode, String value, int bitrate, boolean startNow, boolean isMustFromLocal, int courseId, String coueseImg_url) {
        context.startActivity(createrIntent(context, playMode, value, bitrate, startNow, isMustFromLocal, 0, courseId, -1, coueseImg_url));
    }

    /**
     * Updates the preview overlay's collect state when the overlay exists. Only 1 shows the filled
     * star; any other value shows the empty one.
     */
    @Override
    public void setCollectState_Call(int isCollect) {
        if (playerFirstStartView != null) {
            playerFirstStartView.setCollectState(isCollect);
        }

        if (1 == isCollect) {
            mIvCourseCollect.setBackground(getResources().getDrawable(R.drawable.ic_detail_star_empty_b));
        } else {
            mIvCourseCollect.setBackground(getResources().getDrawable(R.drawable.ic_detail_star_empty_a));
        }
    }

    /**
     * 设置收藏或取消收藏
     */
    public void setCollectOrCancel() {
        if (!isLogin()) {
            return;
        }
        LinkedHashMap courseCollectParams = new LinkedHashMap();
        courseCollectParams.put("uid", getUid());
        courseCollectParams.put("id", mCourseId);
        courseCollectParams.put("object_type", 1);
        courseCollectParams.put("title", mTvCourseName.getText().toString());
        mPresenter.setCourseCollect(courseCollectParams);
    }

    /**
     * Applies a collect result only when errcode is 0. Data 1 marks the course collected and 2
     * marks it not collected. Any other value keeps the previous isCollect, though it is still
     * pushed to the views.
     */
    @Override
    public void returnCourseCollect(CollectStateBean courseCollectBean) {
        if (courseCollectBean.getErrcode() == 0) {
            if (1 == courseCollectBean.getData()) {
                isCollect = 1;
            } else if (2 == courseCollectBean.getData()) {
                isCollect = 0;
            }
            setCollectState(isCollect);
        }
    }

    /**
     * Fills the header, prices, teacher line, description sections and detail body from the
     * response. It reloads notes now that authorization is known and finally re-measures section
     * offsets.
     */
    @Override
    public void returnCourseDetail(MyCourseDetailBean detailBean) {
        srf_refresh_course_detail.setRefreshing(false);

        mCourseDetailBean = detailBean;
        // Passing the fresh bean lets requestNoteData check authorization and actually load the
        // notes.
        requestNoteData(mCourseDetailBean, false);
        isHaveAuthState = detailBean.getData().getCourseInfo().getAuth();
        String coursePic = detailBean.getData().getCourseInfo().getCover();

        // The cover replaces the preview background only while nothing is playing and no live,
        // login or buy-VIP layer is showing, so an active layer keeps its background.
        if (!isPlaying() &&
                playerFirstStartView.getLiveLayoutView().getVisibility() != View.VISIBLE &&
                playerFirstStartView.getLoginLayoutView().getVisibility() != View.VISIBLE &&
                playerFirstStartView.getBuyVipLayoutView().getVisibility() != View.VISIBLE) {
            playerFirstStartView.setPreviewBackground(coursePic);
        }

        courseIMGUrl = coursePic;
        mTvCourseName.setText(TextUtils.isEmpty(detailBean.getData().getCourseInfo().getName()) ? "" : detailBean.getData().getCourseInfo().getName());
        setCollectState(detailBean.getData().getCourseInfo().getIsCollect());
        // A score of 0 is displayed as five stars.
        float starNum = detailBean.getData().getCourseInfo().getScore() == 0 ? 5 : detailBean.getData().getCourseInfo().getScore();
        setCourseStar(starNum);

        // Sets the player volume to 1 when the course is authorized and 0 otherwise.
        playPolyvLayoutManager.setVolume2(isHaveCourseAuth() ? 1 : 0);

        // The notes tab and notes section exist only for authorized users. calculatedTagHeight
        // picks its branch from this visibility.
        cl_course_type_book.setVisibility(isHaveCourseAuth() ? View.VISIBLE : View.GONE);
        lly_course_scroll_book.setVisibility(isHaveCourseAuth() ? View.VISIBLE : View.GONE);

        coursePrice = detailBean.getData().getCourseInfo().getPromotionsprice();
        courseOldPrice = detailBean.getData().getCourseInfo().getPrice();
        // The pay bar shows only for a non-zero promotion price when authorization is not 1.
        // videoTryWatchEndListener later reads this visibility to choose the buy-VIP layer.
        flPayView.setVisibility(coursePrice == 0 || detailBean.getData().getCourseInfo().getAuth() == 1 ? View.GONE : View.VISIBLE);
        mTvCoursePrice.setText("￥" + coursePrice);
        // The original price is set only when positive and is fully struck through. The view stays
        // INVISIBLE from initViewDaoDao.
        if (courseOldPrice > 0) {
            String oldPrice = "原价:" + courseOldPrice;
            SpannableString spannableString = new SpannableString(oldPrice);
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            spannableString.setSpan(strikethroughSpan, 0, oldPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvCourseOldPrice.setText(spannableString);
        }
        String Time = TextFormatUtils.formatPeopleCount(detailBean.getData().getCourseInfo().getClick_num());
        mTvCourseSeePeople.setText(Time);
        tvTeacherName.setText(TextUtils.isEmpty(detailBean.getData().getCourseInfo().getTeacher_name()) ? "" : detailBean.getData().getCourseInfo().getTeacher_name());
        tvTeacherSKNum.setText(detailBean.getData().getCourseInfo().getTeachercoursescount() + "");
        // HTML comments are removed before Html.fromHtml, and empty fields are shown as "".
        tvCoursePresentDetail_a.setText(TextUtils.isEmpty(detailBean.getData().getTarget()) ? "" : Html.fromHtml(StringUtils.removeHtmlComments(detailBean.getData().getTarget())));
        tvCoursePresentDetail_b.setText(TextUtils.isEmpty(detailBean.getData().getObjecter()) ? "" : Html.fromHtml(StringUtils.removeHtmlComments(detailBean.getData().getObjecter())));
        tvCoursePresentDetail_c.setText(TextUtils.isEmpty(detailBean.getData().getStudyway()) ? "" : Html.fromHtml(StringUtils.removeHtmlComments(detailBean.getData().getStudyway())));
        String subName = LoginManager3.buildGradeNames(mCourseDetailBean.getData().getCourseInfo().getAuthGrade());
        String tipCourseText = mCourseDetailBean.getData().getCourseAuthorityDic();
        // Uses the server's authority text when present. Otherwise it uses the grade names built
        // from getAuthGrade followed by a fixed suffix string.
        tvCoursePresentDetail_auth.setText(TextUtils.isEmpty(tipCourseText) ? subName + getResources().getString(R.string.course_add_comment4) : tipCourseText);

        tvCoursePresentDetail_aa.setVisibility(TextUtils.isEmpty(detailBean.getData().getTarget()) ? View.GONE : View.VISIBLE);
        tvCoursePresentDetail_bb.setVisibility(TextUtils.isEmpty(detailBean.getData().getObjecter()) ? View.GONE : View.VISIBLE);
        tvCoursePresentDetail_cc.setVisibility(TextUtils.isEmpty(detailBean.getData().getStudyway()) ? View.GONE : View.VISIBLE);

        tvCoursePresentDetail_a.setVisibility(TextUtils.isEmpty(detailBean.getData().getTarget()) ? View.GONE : View.VISIBLE);
        tvCoursePresentDetail_b.setVisibility(TextUtils.isEmpty(detailBean.getData().getObjecter()) ? View.GONE : View.VISIBLE);
        tvCoursePresentDetail_c.setVisibility(TextUtils.isEmpty(detailBean.getData().getStudyway()) ? View.GONE : View.VISIBLE);

        String htmlContent = detailBean.getData().getContent();

        // 含图片的详情用WebView展示，纯文本用TextView展示
        if (TextUtils.isEmpty(htmlContent) || htmlContent.contains("<img")) {
            initCourseDetailWebView();
            webCoursePresentDetail_d.setVisibility(View.VISIBLE);
            tvCoursePresentDetail_d.setVisibility(View.GONE);
            webCoursePresentDetail_d.loadDataWithBaseURL(null, TextUtils.isEmpty(htmlContent) ? "" : htmlContent, "text/html", "UTF-8", null);
            webCoursePresentDetail_d.getSettings().setJavaScriptEnabled(true);

            // This bridge client replaces the WebViewClient set in initCourseDetailWebView. The
            // page reaches the WebJsBridge object under the name "imagelistner".
            JsBridgeWebViewClient webViewClient = new JsBridgeWebViewClient(webCoursePresentDetail_d, getActivity());
            webViewClient.setJsBridge(true, "imagelistner");
            webCoursePresentDetail_d.addJavascriptInterface(new WebJsBridge(getActivity(), webCoursePresentDetail_d), "imagelistner");
            webCoursePresentDetail_d.setWebViewClient(webViewClient);
        } else {
            tvCoursePresentDetail_d.setVisibility(View.VISIBLE);
            webCoursePresentDetail_d.setVisibility(View.GONE);

            tvCoursePresentDetail_d.setText(!TextUtils.isEmpty(htmlContent) ? Html.fromHtml(StringUtils.removeHtmlComments(htmlContent)) : htmlContent);
            tvCoursePresentDetail_d.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // The body height may have changed, so the tab jump targets are recomputed.
        refreshViewY();
    }

    /**
     * Turns section tops into scroll targets and pauses scroll-driven tab highlighting. For
     * example, a parent top of 600 with a content top of 0 and a list top of 1200 gives targets of
     * 600 and 1800. With history, the two targets swap sources because the catalog block comes
     * first.
     */
    private void refreshViewY() {
        isCanScroolCalculated = false;
        int lly_course_scroll_parentsY = lly_course_scroll_parents.getTop();
        if (!isHaveLastLessonHistory) {
            scroll_content_Height = lly_course_scroll_content.getTop() + lly_course_scroll_parentsY;
            scroll_list_Height = lly_course_scroll_list.getTop() + lly_course_scroll_parentsY;
        } else {
            scroll_content_Height = lly_course_scroll_list_0.getTop() + lly_course_scroll_parentsY;
            scroll_list_Height = lly_course_scroll_content.getTop() + lly_course_scroll_parentsY;
        }
        scroll_question_Height = lly_course_scroll_question.getTop() + lly_course_scroll_parentsY;
        scroll_comment_Height = lly_course_scroll_comment.getTop() + lly_course_scroll_parentsY;
        scroll_book_Height = lly_course_scroll_book.getTop() + lly_course_scroll_parentsY;
        DebugLogger.info("---scroll:", "" + scroll_book_Height + "__" + scroll_list_Height);
    }

    /**
     * Prepares the detail WebView. It loads images, zooms text to 88%, enables JavaScript, opens
     * http and https downloads in an external viewer, and keeps link navigation inside the view.
     */
    private void initCourseDetailWebView() {
        webCoursePresentDetail_d.getSettings().setLoadsImagesAutomatically(true);

        webCoursePresentDetail_d.requestFocus();
        webCoursePresentDetail_d.getSettings().setTextZoom(88);

        webCoursePresentDetail_d.getSettings().setJavaScriptEnabled(true);
        webCoursePresentDetail_d.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
        webCoursePresentDetail_d.setWebChromeClient(new WebChromeClient());
        webCoursePresentDetail_d.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Handles a relaunch while the page exists. It saves history for the outgoing lesson before
     * the new intent overwrites the fields, then hands the intent to the controller. Online
     * launches reload the video; local launches play the passed lesson only if nothing has a
     * position yet.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        savePlayHistory("" + lesson_id_now);
        setIntent(intent);
        initIntentData(intent);
        playPolyvLayoutManager.handleIntent(intent);
        if (!isMustFromLocal) {
            playPolyvLayoutManager.reloadVideo();
        } else if (mdbLessonInfoBean != null && getCurrentPosition() <= 0) {
            DebugLogger.info("---play:", "播放视频：" + mCourseId + "__" + isMustFromLocal + "__pos:" + getCurrentPosition());

            // The play type passed on is 0 for the type-0 player and 1 otherwise.
            int playType = isPolyvPlayerType() ? 0 : 1;
            startPlayLocalVideo(playType, mAllCourseLessonListBean, mdbLessonInfoBean, false, mdbLessonInfoBean.getAuth());
        }
    }

    /**
     * Runs on the main thread. A message of "1" reloads every section without the loading UI and
     * refreshes the player's title text, which includes the current uid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusRefreshUserInfo(MessageHolder event) {
        if ("1".equals(event.getMessage())) {
            requestCourseData(false);
            String markText = AppConstants.BRAND_PREFIX + getUid() + AppConstants.AD_SUFFIX;
            playPolyvLayoutManager.setVideoTitle(markText);
        }
    }

    /**
     * Event type 2 closes the page. Type 6 pauses and shows the single-login notice with the
     * event's message. Type 7 reloads all sections.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThreadMsg(EventMessage event) {
        if (2 == event.getEventType()) {
            finishActivity();
        } else if (6 == event.getEventType()) {
            videoViewPause();
            LogonOnlyOne(true, (String) event.getMessage());
        } else if (7 == event.getEventType()) {
            requestCourseData(false);
        }
    }

    /**
     * PlayerViewCallback hooks from the controller that forward to this activity's own methods
     * with the current lesson state.
     */
    @Override
    public void playerNextVideo_Call() {
        playerNextVideo(mAllCourseLessonListBean, lesson_id_now);
    }

    @Override
    public void addNotesPermissions_Call() {
        addNotesPermissions();
    }

    @Override
    public void addLessonEndComment_Call() {
        addLessonEndComment();
    }

    @Override
    public void finishActivity_Call() {
        finishActivity();
    }

    @Override
    public void onClickSelectVideoList() {
        selectVideo();
    }

    /**
     * End-of-lesson flow. Offline, it goes straight to the next lesson. Online, it pauses and
     * shows the end dialog: watch-next, countdown end and close all advance, and watch-again
     * restarts the current video.
     */
    public void addLessonEndComment() {
        if (NetworkUtils.isConnected(getActivity())) {
            videoViewPause();
            CommentEndDialogFrag.newInstance().setListener(new CommentEndDialogFrag.EndActionListener() {
                @Override
                public void onWatchNext(DialogFragment dialog) {
                    dialog.dismiss();
                    playerNextVideo(mAllCourseLessonListBean, lesson_id_now);
                }

                @Override
                public void onWatchAgain(DialogFragment dialog) {
                    dialog.dismiss();
                    playPolyvLayoutManager.restartFromBeginning();
                }

                @Override
                public void onCountdownEnd(DialogFragment dialog) {
                    dialog.dismiss();
                    playerNextVideo(mAllCourseLessonListBean, lesson_id_now);
                }

                @Override
                public void onClose(DialogFragment dialog) {
                    dialog.dismiss();
                    playerNextVideo(mAllCourseLessonListBean, lesson_id_now);

                }

                @Override
                public void onStateSelected(DialogFragment dialog, int state, String content) {
                    // State 2 submits a course comment of type 4 directly. A successful submit
                    // reaches returnSubmitComment, which advances to the next lesson.
                    if (state == 2) {
                        LinkedHashMap courseCommentParams = new LinkedHashMap();
                        courseCommentParams.put("uid", getUid());
                        courseCommentParams.put("id", mCourseId);
                        courseCommentParams.put("source", 1);
                        courseCommentParams.put("type", 4);
                        courseCommentParams.put("comment", content);
                        if (!TextUtils.isEmpty(IpLocator.getProvince())) {
                            courseCommentParams.put("iPAttach", IpLocator.getProvince());
                        }
                        // Empty text shows a prompt and closes the dialog without advancing.
                        if (!TextUtils.isEmpty(content)) {
                            mPresenter.submitCourseComment(courseCommentParams, dialog);
                        } else {
                            showDefaultMsg(getResources().getString(R.string.course_add_comment5));
                            dialog.dismiss();
                        }
                    } else {
                        // Any other state closes this dialog and opens the teacher comment dialog
                        // seeded with the content. Cancelling that dialog advances to the next
                        // lesson.
                        dialog.dismiss();
                        CommentTeacherDialogFrag.newInstance(content).setListener(new CommentTeacherDialogFrag.TeacherCommentListener() {
                            @Override
                            public void onCancel(DialogFragment dialog) {
                                dialog.dismiss();
                                playerNextVideo(mAllCourseLessonListBean, lesson_id_now);

                            }

                            @Override
                            public void onSubmit(DialogFragment dialog, int state, String content) {
                                LinkedHashMap courseCommentParams1 = new LinkedHashMap();
                                courseCommentParams1.put("uid", getUid());
                                courseCommentParams1.put("id", mCourseId);
                                courseCommentParams1.put("source", 1);
                                courseCommentParams1.put("type", 4);
                                courseCommentParams1.put("comment", content);
                                if (!TextUtils.isEmpty(IpLocator.getProvince())) {
                                    courseCommentParams1.put("iPAttach", IpLocator.getProvince());
                                }
                                if (!TextUtils.isEmpty(content)) {
                                    mPresenter.submitCourseComment(courseCommentParams1, dialog);
                                } else {
                                    showDefaultMsg(getResources().getString(R.string.course_add_comment5));
                                    dialog.dismiss();
                                }
                            }
                        }).showWithTag(getSupportFragmentManager(), "CommentTeacherDialogFrag");
                    }
                }
            }).showWithTag(getSupportFragmentManager(), "CommentEndDialogFrag");
        } else {
            playerNextVideo(mAllCourseLessonListBean, lesson_id_now);
        }
    }

    /**
     * Opens the course comment dialog. Its cancel callback carries the content and tag in a
     * Bundle, which is posted as a type-1 comment through the presenter's submitLessonNote. The
     * Bundle is read without a null check, so the dialog must always supply one.
     */
    private void addCourseComment() {
        CommentCourseDialogFrag.newInstance().setListener(new DialogFragmentCallback() {
            @Override
            public void onFragmentConfirm(DialogFragment mDialog, Object data) {

            }

            @Override
            public void onFragmentCancel(DialogFragment mDialog, Object data) {
                Bundle bundle = (Bundle) data;
                String content = bundle.getString("KEY_Comment_Content");
                LinkedHashMap courseCommentParams1 = new LinkedHashMap();
                courseCommentParams1.put("uid", getUid());
                courseCommentParams1.put("id", mCourseId);
                courseCommentParams1.put("source", 1);
                courseCommentParams1.put("type", 1);
                courseCommentParams1.put("comment", content);
                courseCommentParams1.put("tag", bundle.getString("KEY_Comment_Tag"));
                if (!TextUtils.isEmpty(IpLocator.getProvince())) {
                    courseCommentParams1.put("iPAttach", IpLocator.getProvince());
                }
                if (!TextUtils.isEmpty(content)) {
                    mPresenter.submitLessonNote(courseCommentParams1, mDialog);
                } else {
                    showDefaultMsg(getResources().getString(R.string.course_add_comment5));
                    mDialog.dismiss();
                }
            }
        }).showWithTag(getSupportFragmentManager(), "CommentCourseDialogFrag");
    }

    /**
     * 设置选集
     */
    private void setLessonAdapterSelect(int training_lesson_choice) {
        if (courseListAdapter != null && training_lesson_choice > 0) {
            courseListAdapter.setPlayingLessonId(training_lesson_choice);
            courseListAdapter.notifyDataSetChanged();
        }

        // 选集弹窗
        if (selectVideoDialog != null && training_lesson_choice > 0) {
            selectVideoDialog.setLessonId(training_lesson_choice);
        }

    }

    /**
     * 设置上一次课时
     *
     * @param training_lesson_choice 课时id
     */
    private void setLessonAdapterLastSelect(int training_lesson_choice) {
        if (courseListAdapter != null && training_lesson_choice > 0) {
            courseListAdapter.setSelectedLessonId(training_lesson_choice);
            courseListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Asks the controller for its loading state, and only for the type-0 player.
     */
    private void videoViewPause() {
        if (isPolyvPlayerType()) {
            playPolyvLayoutManager.showLoading();
        }
    }

    /**
     * Calls initPlayer on the controller, again only for the type-0 player.
     */
    private void videoViewStart() {
        if (isPolyvPlayerType()) {
            playPolyvLayoutManager.initPlayer();
        }
    }

    /**
     * Called when the trial time runs out. It pauses, sizes the overlay to full height in
     * landscape or to the 16:9 height in portrait, keeping the old height if that height is not
     * positive. Then it shows login for anonymous users, buy-VIP when the pay bar is visible, or
     * else the preview image.
     */
    @Override
    public void videoTryWatchEndListener(int courseid, int lessonid, String videoId, int videoCode) {
        videoViewPause();
        ViewGroup.LayoutParams params = playerFirstStartView.getLayoutParams();
        if (PolyvScreenUtils.isLandscape(getActivity())) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            playerFirstStartView.setLayoutParams(params);
        } else {
            params.height = PolyvScreenUtils.getHeight16_9() <= 0 ? params.height : PolyvScreenUtils.getHeight16_9();
            playerFirstStartView.setLayoutParams(params);
        }
        if (TextUtils.isEmpty(getUid())) {
            playerFirstStartView.setLoginVisibility(View.VISIBLE);
            return;
        }
        if (flPayView != null && flPayView.getVisibility() == View.VISIBLE) {
            playerFirstStartView.setBuyVipVisibility(View.VISIBLE);
        } else {
            playerFirstStartView.setBuyVipVisibility(View.GONE);
            playerFirstStartView.setLoginVisibility(View.GONE);
            playerFirstStartView.setPreviewImgVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public ActCourseDetailPresenter createPresenter() {
        return new ActCourseDetailPresenter();
    }

    /**
     * Always passes false to the base bar setup, whatever the caller requests.
     */
    @Override
    public void initBaseBar(boolean isReturn) {
        super.initBaseBar(false);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_course_detail_layout;
    }

    /**
     * Postpones the shared-element enter transition on API 21+, which initData resumes. It reads
     * the intent, finds the views, inflates the player layout into its frame and creates the
     * controller. It then starts playback with a title built from the uid, restores the
     * controller's state and sets player mode 1.
     */
    @Override
    public void initView(Bundle savedInstanceState) {

        if (Build.VERSION.SDK_INT >= 21) {
            // 延迟进入动画
            postponeEnterTransition();
        }

        initIntentData(getIntent());


        initViewDaoDao();

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_course_top_layout1);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_course_player_polyv, null);
        frameLayout.addView(view);

        playPolyvLayoutManager = new PolyvPlayerController(getActivity(), view, this);

        // mTvCourseName is still empty here unless something set it earlier, so the controller
        // starts with an empty course name.
        playPolyvLayoutManager.startPlayback(VideoId_now, mStartNow, isMustFromLocal, PlayMode.portrait.getCode(), mCourseId, mTvCourseName.getText().toString(), "", AppConstants.BRAND_PREFIX + getUid() + AppConstants.AD_SUFFIX, PolyvConstants.useScreencast);

        playPolyvLayoutManager.restoreState(savedInstanceState);
        playPolyvLayoutManager.setPlayerMode(1);
    }

    /**
     * Resets the shared static player-type flag so a new instance starts with the type-0 player.
     */
    @Override
    public void initDefultData() {

        isPolyvVideoType = true;

    }

    LessonInfoBean mdbLessonInfoBean;

    /**
     * Sets up adapters and fires the first requests, then resumes the postponed enter transition.
     * The view count is reported only for online playback.
     */
    @Override
    public void initData() {


        initDataDaoDao();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 开始动画
            startPostponedEnterTransition();
        }
        if (!isMustFromLocal) {
            LinkedHashMap courseDetailParams = new LinkedHashMap();
            courseDetailParams.put("course_id", mCourseId);
            courseDetailParams.put("func", "click");
            mPresenter.updataJCVideoSeeCount(courseDetailParams);
        }
    }

    /**
     * Wires every clickable view to onClick and configures the preview overlay callbacks. It also
     * ties pull-to-refresh to the app bar offset.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initListener() {
        mIvCourseCollect.setOnClickListener(this);
        mIvCourseAuth.setOnClickListener(this);
        cl_course_type_detail.setOnClickListener(this);
        cl_course_type_list.setOnClickListener(this);
        cl_course_type_teacher.setOnClickListener(this);
        cl_course_type_comment.setOnClickListener(this);
        cl_course_type_book.setOnClickListener(this);
        rbt_course_type_detail.setOnClickListener(this);
        rbt_course_type_list.setOnClickListener(this);
        rbt_course_type_teacher.setOnClickListener(this);
        rbt_course_type_comment.setOnClickListener(this);
        rbt_course_type_book.setOnClickListener(this);
        // The scroll listener needs API 23. On older devices tab highlighting only follows touch
        // events in dispatchTouchEvent.
        if (Build.VERSION.SDK_INT >= 23) {
            scrollview_root.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (isCanScroolCalculated) {
                        calculatedTagHeight();
                    }
                }
            });
        }
        // Gives the overlay the 16:9 height when PolyvScreenUtils reports a positive value.
        ViewGroup.LayoutParams params = playerFirstStartView.getLayoutParams();
        params.height = PolyvScreenUtils.getHeight16_9() <= 0 ? params.height : PolyvScreenUtils.getHeight16_9();
        playerFirstStartView.setLayoutParams(params);

        playerFirstStartView.setOnClickPreviewListener(new PlaybackController() {
            @Override
            public void onBackClick() {
                // In landscape, back leaves full screen; in portrait it closes the page.
                if (PolyvScreenUtils.isLandscape(getActivity())) {
                    playPolyvLayoutManager.setLandscape(false);
                } else {
                    getActivity().finishActivity();
                }
            }

            @Override
            public void onShareClick() {
                showDialogShare();
            }

            @Override
            public void onCollectClick() {
                setCollectOrCancel();
            }

            @Override
            public void onCenterClick(int mop) {
            }

            // Calls isLogin only for what it does when the user is not logged in; the result is
            // ignored.
            @Override
            public void onLoginClick() {
                isLogin();
            }

            @Override
            public int getCollectState() {
                return CourseDetailActivity.this.getCollectState();
            }

            @Override
            public void onBuyVipClick() {
                goToBuyVip();
            }
        });

        tv_course_comment_input.setOnClickListener(this);
        tv_course_question_input.setOnClickListener(this);
        ivTeacherIMG.setOnClickListener(this);
        tv_course_more_comment.setOnClickListener(this);
        tv_course_more_question.setOnClickListener(this);
        iv_course_detail_share.setOnClickListener(this);
        tv_course_pay.setOnClickListener(this);
        tv_course_pay_vip.setOnClickListener(this);
        btn_add_my_course.setOnClickListener(this);

        lly_course_teacher_detail.setOnClickListener(this);
        tv_course_last_lesson.setOnClickListener(this);
        tv_course_next_lesson.setOnClickListener(this);
        iv_course_reverse.setOnClickListener(this);
        iv_course_download.setOnClickListener(this);
        tv_add_study_plan.setOnClickListener(this);
        iv_course_reverse_0.setOnClickListener(this);
        iv_course_download_0.setOnClickListener(this);
        tv_add_study_plan_0.setOnClickListener(this);


        // Pull-to-refresh works only while the app bar is fully expanded (offset 0). Any collapse
        // disables it and stops a running refresh.
        appbar_course_player.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset >= 0) {
                    srf_refresh_course_detail.setEnabled(true);
                } else {
                    srf_refresh_course_detail.setEnabled(false);
                    srf_refresh_course_detail.setRefreshing(false);
                }
            }
        });


        // A refresh reloads all four sections with the loading UI. Each return* callback stops the
        // spinner.
        srf_refresh_course_detail.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                srf_refresh_course_detail.setRefreshing(true);
                requestCourseData(true);
            }
        });
    }

    @Override
    public String getPlayingVideoId() {
        return VideoId_now;
    }

    /**
     * Concatenates a fixed prefix, the course id and the lesson id. Course 12 with lesson 345
     * gives "LuBo_12345".
     */
    public String getLastHistoryTag() {
        return "LuBo_" + mCourseId + getPlayingLessonID();
    }

    /**
     * 获取视频缓存
     *
     * @return position 播放的位置
     */
    @SuppressLint("CheckResult")
    @Override
    public long getVideoLastHistoryPosition() {
        long lastSeePosition = 0;
        String code = "";
        try {
            code = new CryptoHelper().encrypt(getUid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<CourseFreeLessonBean> lastVideoList = CourseHistoryDao.getInstance().queryByKeys(new String[]{"USER_ID", "COURSE_ID", "LESSON_ID"}, new String[]{code, mCourseId + "", lesson_id_now + ""});
        if (lastVideoList != null && lastVideoList.size() > 0) {
            lastSeePosition = lastVideoList.get(0).getLastSeePosition();
        }
        return lastSeePosition;
    }

    @Override
    public String getPlayingCourseName() {
        return mTvCourseName.getText().toString();
    }

    @Override
    public String getUserID() {
        return getUid();
    }

    @Override
    public int getPlayingCourseId() {
        return mCourseId;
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
    public boolean isPolyvPlayerType() {
        return isPolyvVideoType;
    }

    /**
     * True only once detail is loaded and the course's auth is non-zero.
     */
    private boolean isHaveCourseAuth() {
        return mCourseDetailBean != null && mCourseDetailBean.getData().getCourseInfo().getAuth() != 0;
    }

    /**
     * 设置试看时长：未登录用户观看首个试看课时可试看
     */
    public void initTryWatchTime(int lessonid) {
        if (TextUtils.isEmpty(getUid()) && firstLessonBean != null && firstLessonBean.getLesson_id() == lessonid) {
            jcTryWatchTime = 10;
        } else {
            jcTryWatchTime = 0;
        }
    }

    /**
     * Fills the lesson list and the teacher block from a successful response, then may auto-start
     * the preselected lesson. It also builds the list behind the select-video dialog. On failure
     * it shows the lesson empty view and hides the free list, and in every case it re-measures the
     * sections.
     */
    @Override
    public void returnCourseLessonList(ArrayList<MultiItemEntity> result, MyCourseLessonListBean bean, List<MyCourseLessonListBean.DataBean.ChapterlistBean.LessonListBean> allLessonList, int NowPlayGroupIndex, boolean isShowSelchanged) {
        srf_refresh_course_detail.setRefreshing(false);
        DebugLogger.info("-----coursedetail", "---=====显示==returnCourseLessonList");
        if (courseListAdapter == null) {
            courseListAdapter = new ExpandableItemCourseAdapter(null);
            // The recycler view is chosen once, by isHaveLastLessonHistory at that moment, so the
            // history callback must have settled the flag before the first lesson response.
            courseListAdapter.bindToRecyclerView(isHaveLastLessonHistory?mRvCourseList_0:mRvCourseList);
        }
        if (bean.getErrcode() == 0) {
            mAllCourseLessonListBean.clear();
            nextLessonIndex = -1;

            mAllCourseLessonListBean = allLessonList;
            mCourseListBean = bean;
            courseListAdapter.setNewData(result);
            // Opens the chapter group the presenter reports as holding the current lesson.
            courseListAdapter.expand(NowPlayGroupIndex);
            tv_total_lesson.setText("共" + allLessonList.size() + "节");
            tv_total_lesson_0.setText("共" + allLessonList.size() + "节");
            // With history the first tab leads to the catalog and the second to details, matching
            // the swapped section order in calculatedTagHeight and refreshViewY.
            rbt_course_type_detail.setText(isHaveLastLessonHistory ? "目录" : "详情");
            rbt_course_type_list.setText(isHaveLastLessonHistory ? "详情" : "目录");

            lly_course_scroll_list_0.setVisibility(isHaveLastLessonHistory ? View.VISIBLE : View.GONE);
            lly_course_scroll_list.setVisibility(isHaveLastLessonHistory ? View.GONE : View.VISIBLE);

            tvTeacherContent.setText(TextUtils.isEmpty(bean.getData().getTeacherinfo().getIntro().trim()) ? "" : bean.getData().getTeacherinfo().getIntro().trim());
            tvTeacherLikeNum.setText("" + bean.getData().getTeacherinfo().getLikenum());
            teacherImgUrl = bean.getData().getTeacherinfo().getImg();

            Glide.with(mContext)
                    .load(TextUtils.isEmpty(teacherImgUrl) ? (Object) R.drawable.ic_user_img_stroke : (Object) teacherImgUrl)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_user_img_stroke)
                            .error(R.drawable.ic_user_img_stroke)
                            .transform(new CircleBorderTransformation(1, Color.parseColor("#ffffff"))))
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(ivTeacherIMG);

            // Lesson taps set trial time first, then play through lessonItemClickPlayer with the
            // lesson's storage key as FileKey.
            courseListAdapter.setOnAdapterItemChildClickListener(new ExpandableItemCourseAdapter.CourseChildClickListener() {
                @Override
                public void onItemChildClick(Object object, int type) {
                    MyCourseLessonListBean.DataBean.ChapterlistBean.LessonListBean bean = (MyCourseLessonListBean.DataBean.ChapterlistBean.LessonListBean) object;
                    initTryWatchTime(bean.getLesson_id());
                    HashMap videoParams = new HashMap();
                    videoParams.put("FileKey", bean.getKey());

                    lessonItemClickPlayer(bean.getVideoType(), bean.getPublish(), bean.getLesson_id(), bean.getVideoType() == 0 ? bean.getPolvyVID() : bean.getCcVID(), jcTryWatchTime, bean.getName(), bean.getAuth(), bean.getM3u8MD5(), videoParams);
                }
            });
            if (isHaveLastLessonHistory) {
                setLessonAdapterLastSelect(lastColorLessonId);
            }
            RecyclerView rvList = isHaveLastLessonHistory?mRvCourseList_0:mRvCourseList;
            // Posted to run after the list lays out. Auto-start needs the overlay visible, no
            // duration or position yet, mStartNow set and a positive lesson id. Anonymous users
            // are first pointed at the free-trial lesson.
            rvList.post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(getUid()) && firstLessonBean != null) {
                        lesson_id_now = firstLessonBean.getLesson_id();
                    }
                    if (playerFirstStartView.getVisibility() == View.VISIBLE &&
                            getDuration() <= 0 &&
                            getCurrentPosition() <= 0 &&
                            mStartNow &&
                            lesson_id_now > 0) {
                        initTryWatchTime(lesson_id_now);
                        // Every entry whose id matches lesson_id_now is sent to
                        // lessonItemClickPlayer.
                        for (int index = 0; index < allLessonList.size(); index++) {
                            if (allLessonList.get(index).getLesson_id() == lesson_id_now) {
                                HashMap videoParams = new HashMap();
                                videoParams.put("FileKey", allLessonList.get(index).getKey());
                                lessonItemClickPlayer(allLessonList.get(index).getVideoType(), allLessonList.get(index).getPublish(), allLessonList.get(index).getLesson_id(), allLessonList.get(index).getVideoType() == 0 ? allLessonList.get(index).getPolvyVID() : allLessonList.get(index).getCcVID(), jcTryWatchTime, allLessonList.get(index).getName(), allLessonList.get(index).getAuth(), allLessonList.get(index).getM3u8MD5(), videoParams);
                            }
                        }
                    }
                }
            });

        /*
          配置选集弹窗
         */
            allVideoList = new ArrayList<>();
            for (int i = 0; i < allLessonList.size(); i++) {
                allVideoList.add(new LessonVideoInfo(mCourseId + "", "", allLessonList.get(i).getLesson_id() + "",
                        allLessonList.get(i).getName(), allLessonList.get(i).getVideoType() == 0 ? allLessonList.get(i).getPolvyVID() : allLessonList.get(i).getCcVID(),
                        allLessonList.get(i).getAuth(), allLessonList.get(i).getVideoType(),
                        allLessonList.get(i).getPublish(), allLessonList.get(i).getDuration(),
                        allLessonList.get(i).getM3u8MD5(), allLessonList.get(i).getDownloadState(),allLessonList.get(i).getKey()));
            }
            // Sets the controller's select-video state to 1 once this list is ready.
            playPolyvLayoutManager.setSelectVideoShown(1);
        } else {
            courseListAdapter.setNewData(null);

            LogUtils.info("----course","-----isHaveLastLessonHistory:"+isHaveLastLessonHistory);
            courseListAdapter.setEmptyView(isHaveLastLessonHistory ? emptyViewLesson_0 : emptyViewLesson);
            LogUtils.info("----course","-----isHaveLastLessonHistory===:"+isHaveLastLessonHistory);
            mRvFreeCourseList.setVisibility(View.GONE);
        }
        refreshViewY();

    }

    /**
     * On errcode 0 with items it shows them and the "more" link. With no items it shows the
     * add-comment empty view. On error it shows the retry view. The count shows the server's total
     * rows, not the page size.
     */
    @Override
    public void returnCourseCommentList(CourseCommentListBean bean) {
        srf_refresh_course_detail.setRefreshing(false);
        mCourseCommentBean = bean;
        if (bean.getErrcode() == 0) {
            if (bean.getData().size() > 0) {
                mCourseCommentAdapter.setNewData(bean.getData());
                tv_course_more_comment.setVisibility(View.VISIBLE);
                mCourseCommentAdapter.loadMoreComplete();
            } else {
                mCourseCommentAdapter.setNewData(null);
                mCourseCommentAdapter.setEmptyView(emptyViewCommentBtn);// emptyView:空布局
                tv_course_more_comment.setVisibility(View.GONE);

            }
            tvCourseCommentNum.setText(bean.getPage().getTotalrows() + "");
        } else {
            mCourseCommentAdapter.setNewData(null);
            mCourseCommentAdapter.setEmptyView(emptyViewComment);// emptyView:空布局
            tv_course_more_comment.setVisibility(View.GONE);
        }
    }


    /**
     * Same three-way handling as comments, using the question views. It also re-measures sections,
     * because the list height changed.
     */
    @Override
    public void returnCourseQuestionList(CourseQuestionListBean bean) {
        srf_refresh_course_detail.setRefreshing(false);
        mCourseQuestionBean = bean;
        if (bean.getErrcode() == 0) {
            if (bean.getData().size() > 0) {
                mCourseQuestionAdapter.setNewData(bean.getData());
                tv_course_more_question.setVisibility(View.VISIBLE);
                mCourseQuestionAdapter.loadMoreComplete();
            } else {
                mCourseQuestionAdapter.setNewData(null);
                mCourseQuestionAdapter.setEmptyView(emptyViewQuestionBtn);// emptyView:空布局
                tv_course_more_question.setVisibility(View.GONE);
            }
            tvCourseQuestionNum.setText(bean.getPage().getTotalrows() + "");
        } else {
            mCourseQuestionAdapter.setNewData(null);
            mCourseQuestionAdapter.setEmptyView(emptyViewQuestion);// emptyView:空布局

            tv_course_more_question.setVisibility(View.GONE);

        }
        refreshViewY();
        mCourseQuestionAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the notes or an empty or error view. The count text is the number of notes in this
     * page, at most the requested 10.
     */
    @Override
    public void returnLessonNotes(CourseNotesBean bean) {
        srf_refresh_course_detail.setRefreshing(false);
        mCourseNotesBean = bean;
        myNotesAdapter.setEnableLoadMore(true);
        if (bean.getErrcode() == 0) {

            tv_course_book_num.setText(bean.getData().size() + "个笔记");
            if (bean.getData().size() > 0) {
                myNotesAdapter.setNewData(bean.getData());
                myNotesAdapter.loadMoreComplete();
            } else {
                ((TextView) emptyViewNotes.findViewById(R.id.tv_data_empty_content)).setText("暂无笔记");
                myNotesAdapter.setNewData(null);
                myNotesAdapter.setEmptyView(emptyViewNotes);// emptyView:空布局
            }
        } else {
            TextView tvError = (TextView) emptyViewNotes.findViewById(R.id.tv_data_empty_content);
            tvError.setText(getResources().getString(R.string.empty_show_1));

            tv_course_book_num.setText("0个笔记");
            myNotesAdapter.setNewData(null);
            myNotesAdapter.setEmptyView(emptyViewNotes);// emptyView:空布局

        }
    }

    /**
     * 课程列表，最后观看视频存在
     *
     * @param freeList
     * @param isBase   是否显示最后播放视频
     */
    @Override
    public void returnCourseHistoryLessonList(List<CourseFreeLessonBean> freeList, boolean isBase) {
        srf_refresh_course_detail.setRefreshing(false);
        DebugLogger.info("----course", "---=====显示==returnCourseHistoryLessonList:" + freeList.size() + "==" + isBase);
        mFreeHistoryList = freeList;
        if (requestLessonHistoryCount == 0) {
            requestLessonHistoryCount++;
            isHaveLastLessonHistory = (freeList != null && freeList.size() != 0 && mFreeHistoryList.get(0).isHistoryLesson());
            lastColorLessonId = isHaveLastLessonHistory ? mFreeHistoryList.get(0).getLesson_id() : 0;
        }
        // With isBase false or an empty list, the strip is hidden.
        if (isBase && freeList.size() > 0) {
            DebugLogger.info("-----course", "---=====显示==returnCourseHistoryLessonList==" + freeList.get(0).isHistoryLesson());

            mfreeCourseAdapter.setNewData(freeList);
            mRvFreeCourseList.setVisibility(View.VISIBLE);
            mfreeCourseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    CourseFreeLessonBean bean = (CourseFreeLessonBean) adapter.getData().get(position);
                    initTryWatchTime(bean.getLesson_id());
                    lessonItemClickPlayer(bean.getVideoType(), bean.getPublish(), bean.getLesson_id(), bean.getVideoType() == 0 ? bean.getPolvyVID() : bean.getCcVID(), jcTryWatchTime, bean.getLesson_name(), bean.getAuth(), bean.getLesson_md5(), null);
                }
            });
            // A history entry switches the header to the last-learned text, shows the resume
            // button and marks that lesson in the list.
            if (freeList.get(0).isHistoryLesson()) {
                tv_course_last_title.setText("上次学习");

                tv_course_last_lesson.setVisibility(View.VISIBLE);
                setLessonAdapterLastSelect(freeList.get(0).getLesson_id());
            }
            lly_course_last_see.setVisibility(View.VISIBLE);

        } else {
            lly_course_last_see.setVisibility(View.GONE);

        }
        refreshViewY();
    }

    /**
     * Stores the trial lesson and recomputes trial time for the current lesson, which may be the
     * trial one.
     */
    @Override
    public void returnFirstFreeTryLesson(MyCourseLessonListBean.DataBean.ChapterlistBean.LessonListBean bean) {
        firstLessonBean = bean;
        initTryWatchTime(lesson_id_now);


    }

    /**
     * Any successful end-of-lesson comment moves on to the next lesson.
     */
    @Override
    public void returnSubmitComment(DoSuccessBean msgBean) {
        playerNextVideo(mAllCourseLessonListBean, lesson_id_now);
    }

    /**
     * A successful submission reloads the matching list with the loading UI.
     */
    @Override
    public void returnSubmitCourseQuestion(DoSuccessBean msgBean) {
        srf_refresh_course_detail.setRefreshing(false);
        requestCourseQuestion(true);
    }

    @Override
    public void returnSubmitCourseNote(DoSuccessBean msgBean) {
        srf_refresh_course_detail.setRefreshing(false);
        requestNoteData(mCourseDetailBean, true);
    }

    /**
     * Retry for the empty views. Each section is requested again only when its last response is
     * missing, has errcode 1, or has no data. In the lesson check, && binds tighter than ||, so an
     * empty lesson list counts only when the list exists.
     */
    private void requestCourseNullData() {
        if (mCourseDetailBean == null || mCourseDetailBean.getErrcode() == 1) {
            requestCourseDetail(true);
        }
        if (mCourseListBean == null || mCourseListBean.getErrcode() == 1 || mAllCourseLessonListBean != null && mAllCourseLessonListBean.size() == 0) {
            requestCourseDetail(true);
        }

        if (mCourseQuestionBean == null || mCourseQuestionBean.getErrcode() == 1 || mCourseQuestionBean.getData() == null || mCourseQuestionBean.getData().size() == 0) {
            requestCourseQuestion(true);
        }
        if (mCourseCommentBean == null || mCourseCommentBean.getErrcode() == 1 || mCourseCommentBean.getData() == null || mCourseCommentBean.getData().size() == 0) {
            requestCourseComment(true);
        }
        if (mCourseNotesBean == null || mCourseNotesBean.getErrcode() == 1 || mCourseNotesBean.getData() == null || mCourseNotesBean.getData().size() == 0) {
            requestNoteData(mCourseDetailBean, true);
        }
    }

    /**
     * Saves a watch record through CourseLogSaveService. It skips anonymous users, a visible
     * overlay, a position of 0 or less, and empty or "0" lesson ids. A record needs a positive
     * start time and elapsed time.
     */
    @Override
    public void savePlayHistory(String last_lesson_id) {
        int training_lesson_choice = (int) getCurrentPosition();
        if (TextUtils.isEmpty(getUid()) || getPlayerViewVisibility() == View.VISIBLE || training_lesson_choice <= 0 || TextUtils.isEmpty(last_lesson_id) || "0".equals(last_lesson_id)) {
            return;
        }
        // Wall-clock seconds since the controller's start time.
        long endtimes = (System.currentTimeMillis() - getStartTimeStamp()) / 1000;
        DebugLogger.info("----se", "-currentPosition=" + training_lesson_choice);
        if (endtimes > 0 && getStartTimeStamp() > 0) {
            // Capped at the video length. For example, 900 s elapsed on a 600000 ms video records
            // 600.
            long timelength = endtimes > getDuration() / 1000 ? getDuration() / 1000 : endtimes;

            Intent intent = new Intent(getActivity(), CourseLogSaveService.class);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            CourseSaveBean courseSaveBean = new CourseSaveBean();
            courseSaveBean.setCourseId(mCourseId + "");
            courseSaveBean.setCourse_img(courseIMGUrl);
            courseSaveBean.setLessonid(TextUtils.isEmpty(last_lesson_id) ? "" : last_lesson_id);
            courseSaveBean.setLesson_md5(TextUtils.isEmpty(lesson_md5_now) ? "" : lesson_md5_now);

            courseSaveBean.setTimelength(timelength);

            // Whole minutes: 600000 ms gives "10".
            courseSaveBean.setVideolength(getDuration() / 1000 / 60 + "");
            // Fallback start time used only if formatting the start timestamp throws.
            String s = "0000-00-00 00:00:01";
            try {
                s = sdf.format(new Date(getStartTimeStamp()));
            } catch (Exception e) {
            }
            courseSaveBean.setStarttime(s + "");
            courseSaveBean.setEndtime(sdf.format(new Date(System.currentTimeMillis())));
            courseSaveBean.setUid(getUid());
            courseSaveBean.setSource(1);

            courseSaveBean.setFileSavePath("");
            courseSaveBean.setOnline(isMustFromLocal ? 0 : 1);
            courseSaveBean.setEndseetime(RxTimeTool.formatDuration(getCurrentPosition(), true));
            courseSaveBean.setNetworkstatus(isMustFromLocal ? 0 : 1);

            courseSaveBean.setCourse_name(mTvCourseName.getText().toString());
            courseSaveBean.setLesson_name(findLessonName(last_lesson_id));
            courseSaveBean.setAuth(isHaveAuthState);
            courseSaveBean.setPolvyVID(VideoId_now);
            courseSaveBean.setDownurl("");
            courseSaveBean.setVideoduration(RxTimeTool.formatDuration(getDuration(), true));
            courseSaveBean.setLastSeePositionDec(RxTimeTool.formatDuration(getCurrentPosition(), true));
            courseSaveBean.setLastSeePosition((int) getCurrentPosition());
            courseSaveBean.setDuration((int) getDuration());

            intent.putExtra("SaveLogBean", courseSaveBean);

            // From API 26 the service has to be started as a foreground service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        }
    }

    /**
     * Looks up a lesson name by id in allVideoList, returning "" when the list is null or nothing
     * matches.
     */
    private String findLessonName(String lessonId) {
        if (allVideoList != null) {
            for (LessonVideoInfo info : allVideoList) {
                if (lessonId.equals(info.getLessonId())) {
                    return info.getLessonName();
                }
            }
        }
        return "";
    }

    /**
     * 页面点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finishActivity();
                break;
            case R.id.iv_share:
            case R.id.iv_course_detail_share:
            case R.id.ll_share_top:
                showDialogShare();
                break;
            case R.id.iv_detail_sc:
            case R.id.ll_collect:
            case R.id.ll_collect_land:
                if (!isLogin()) {
                    return;
                }
                setCollectOrCancel();
                break;
            case R.id.rbt_course_type_detail:
            case R.id.cl_course_type_detail:
                refreshViewY();
                DebugLogger.info("---click:-", "详情");
                scrollview_root.smoothScrollTo(0, scroll_content_Height);
                changeCheckTag(1);
                break;
            case R.id.rbt_course_type_teacher:
            case R.id.cl_course_type_teacher:
                refreshViewY();
                DebugLogger.info("---click:-", "讲师");
                // The teacher tab scrolls to the question section's offset and checks tag 4, the
                // same tag calculatedTagHeight uses for that section.
                scrollview_root.smoothScrollTo(0, scroll_question_Height);
                changeCheckTag(4);
                break;
            case R.id.rbt_course_type_comment:
            case R.id.cl_course_type_comment:
                refreshViewY();
                DebugLogger.info("---click:-", "评论");
                scrollview_root.fullScroll(View.FOCUS_DOWN);
                changeCheckTag(5);
                break;
            case R.id.rbt_course_type_book:
            case R.id.cl_course_type_book:
                refreshViewY();

                DebugLogger.info("---click:-", "笔记");
                scrollview_root.smoothScrollTo(0, scroll_book_Height);
                changeCheckTag(3);
                break;
            case R.id.rbt_course_type_list:
            case R.id.cl_course_type_list:
                refreshViewY();

                DebugLogger.info("---click:-", "目录");
                scrollview_root.smoothScrollTo(0, scroll_list_Height);
                changeCheckTag(2);
                break;
            case R.id.iv_course_detail_auth:
                if (mCourseDetailBean == null) {
                    return;
                }
                String subName = LoginManager3.buildGradeNames(mCourseDetailBean.getData().getCourseInfo().getAuthGrade());
                String tipCourseText = mCourseDetailBean.getData().getCourseAuthorityDic();
                showErrorMsg(TextUtils.isEmpty(tipCourseText) ? subName + getResources().getString(R.string.course_add_comment4) : tipCourseText);
                break;
            case R.id.iv_detail_teacher:
                SeeBigImgDialogFrag.newInstance(teacherImgUrl).showWithTag(getSupportFragmentManager(), "seeImg");
                break;
            // The note button, whose id is in the player layout, goes through the same permission
            // flow as the player's note action.
            case R.id.fl_ployv_add_note_port:
                if (!isLogin()) {
                    return;
                }
                addNotesPermissions();
                break;
            case R.id.tv_course_more_comment:
                if (!isLogin()) {
                    return;
                }
                Intent intent1 = new Intent(getActivity(), WebViewX5JCActivity.class);
                intent1.putExtra(WebViewX5JCActivity.WEB_TITLE, "更多评论");
                intent1.putExtra(WebViewX5JCActivity.WEB_URL, LoginManager.buildH5Url(getActivity(), "https://m.learnsite.example/course/moreComments.aspx?courseid=" + mCourseId));
                startActivity(intent1);
                break;
            case R.id.tv_course_comment_input:
                if (!isLogin()) {
                    return;
                }
                addCourseComment();
                break;
            case R.id.tv_course_more_question:
                if (!isLogin()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), MoreCourseQuestionActivity.class);
                intent.putExtra("KEY_Act_Page_Type", 1);
                intent.putExtra("KEY_Course_Name", "更多问答");
                intent.putExtra("KEY_Course_ID_List", mCourseId + "");

                startActivity(intent);
                break;
            case R.id.tv_course_question_input:
                if (!isLogin()) {
                    return;
                }
                // Questions asked during playback go through the permission explanation, because a
                // screenshot will be needed.
                boolean isVideoIMg = getCurrentPosition() > 0;
                if (isVideoIMg) {
                    addQuestionPermissions();
                } else {
                    addCourseQuestion();
                }
                break;
            case R.id.iv_course_detail_reverse:
            case R.id.iv_course_detail_reverse_0:

                // The presenter rebuilds the lesson list with the reverse flag true. The free list
                // is passed only when its first entry is a history lesson, otherwise null.
                List<CourseFreeLessonBean> currentData = mfreeCourseAdapter == null ? null : mfreeCourseAdapter.getData();
                mPresenter.refreshLessonList(mCourseListBean, currentData == null || currentData.size() <= 0 || !currentData.get(0).isHistoryLesson() ? null : currentData, true);
                break;
            case R.id.iv_course_detail_download:
            case R.id.iv_course_detail_download_0:
                if (!isLogin()) {
                    return;
                }
                // Download is allowed for VIP users or a course auth of exactly 1. Otherwise a
                // dialog is shown whose cancel callback opens the VIP page.
                if (mCourseDetailBean != null &&
                        (isVipUser() || mCourseDetailBean.getData().getCourseInfo().getAuth() == 1)) {
                    Intent intentDownload = new Intent(getActivity(), DownloadMoreActivity.class);
                    intentDownload.putExtra("KEY_Course_id", mCourseId);
                    intentDownload.putExtra("KEY_Course_Detail", mCourseDetailBean);
                    startActivity(intentDownload);
                } else {
                    showErrorMsg("", getResources().getString(R.string.course_content_3), getResources().getString(R.string.course_see_cancle), getResources().getString(R.string.course_see_ok), new DialogFragmentCallback() {
                        @Override
                        public void onFragmentConfirm(DialogFragment mDialog, Object data) {
                            mDialog.dismiss();
                        }

                        @Override
                        public void onFragmentCancel(DialogFragment mDialog, Object data) {
                            mDialog.dismiss();
                            goToBuyVip();
                        }
                    });
                }
                break;
            case R.id.tv_add_study_plan:
            case R.id.tv_add_study_plan_0:
                if (!isLogin()) {
                    return;
                }
                Intent intentPlan = new Intent(getActivity(), WebViewX5JCActivity.class);
                intentPlan.putExtra(WebViewX5JCActivity.WEB_TITLE, getResources().getString(R.string.my_study_plan_create));
                intentPlan.putExtra(WebViewX5JCActivity.WEB_URL, LoginManager.buildH5Url(getActivity(), "https://m.learnsite.example/myStudy/studyPlan.aspx?courseid=" + mCourseId));
                startActivity(intentPlan);
                break;
            case R.id.iv_play_land_next:
            case R.id.tv_course_next_lesson:
                if (!isLogin()) {
                    return;
                }
                playerNextVideo(mAllCourseLessonListBean, lesson_id_now);
                break;
            case R.id.tv_course_pay:
                if (!isLogin()) {
                    return;
                }
                if (mCourseDetailBean==null){
                    DebugLogger.info("----error:", "payvip--课程信息null");
                    requestCourseDetail(true);
                    return;
                }
                // Starts a new order at the promotion price, with no existing order id or number.
                // The course cover is sent as the order image.
                Intent intentPay = new Intent(mContext, PayOrderActivity.class);
                intentPay.putExtra(PayOrderActivity.KEY_mPayOrderPrice, coursePrice + "");
                intentPay.putExtra(PayOrderActivity.KEY_Course_ID, mCourseId + "");
                intentPay.putExtra(PayOrderActivity.KEY_mOrderId, 0);
                intentPay.putExtra(PayOrderActivity.KEY_mOrderNO, "");
                intentPay.putExtra(PayOrderActivity.KEY_Course_IMG_URL, courseIMGUrl);
                intentPay.putExtra(PayOrderActivity.KEY_mOrderDescription, mCourseDetailBean.getData().getCourseInfo().getName() + "");
                intentPay.putExtra(PayOrderActivity.KEY_isCreaterOrder, true);
                intentPay.putExtra(PayOrderActivity.KEY_Order_Coupon_Type, 279);
                startActivity(intentPay);
                break;
            case R.id.tv_course_pay_vip:
                goToBuyVip();
                break;
            case R.id.lly_course_teacher_detail:
                if (mCourseDetailBean==null){
                    DebugLogger.info("----error:", "payvip--课程信息null");
                    requestCourseDetail(true);
                    return;
                }
                Intent intentTeacher = new Intent(getActivity(), WebViewX5JCActivity.class);
                intentTeacher.putExtra(WebViewX5JCActivity.WEB_TITLE, "讲师");
                intentTeacher.putExtra(WebViewX5JCActivity.WEB_URL, LoginManager.buildH5Url(getActivity(), "https://m.learnsite.example/course/teacher.aspx?tid=" + mCourseDetailBean.getData().getCourseInfo().getLector_id() + "&name=" + mCourseDetailBean.getData().getCourseInfo().getTeacher_name()));
                startActivity(intentTeacher);
                break;
            case R.id.tv_course_last_lesson:
                // 上次学习
                List<CourseFreeLessonBean> lastLesson = mfreeCourseAdapter.getData();
                if (lastLesson != null && lastLesson.size() > 0) {
                    initTryWatchTime(lastLesson.get(0).getLesson_id());
                    CourseFreeLessonBean bean = lastLesson.get(0);
                    lessonItemClickPlayer(bean.getVideoType(), bean.getPublish(), bean.getLesson_id(), bean.getVideoType() == 0 ? bean.getPolvyVID() : bean.getCcVID(), jcTryWatchTime, bean.getLesson_name(),
                            bean.getAuth(), bean.getLesson_md5(), null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Lets the controller decide first: 1 returns false, 2 returns true, and any other result
     * defers to the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (playPolyvLayoutManager.dispatchKeyEvent(event)) {
            case 1:
                return false;
            case 2:
                return true;
            case 3:
                return super.dispatchKeyEvent(event);
            case 4:
                return super.dispatchKeyEvent(event);
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Result 0 falls out of the switch and also reaches the default handling.
        switch (playPolyvLayoutManager.onKeyDown(keyCode, event)) {
            case 0:
                break;
            case 1:
                return false;
            case 2:
                return true;
            case 3:
                return super.onKeyDown(keyCode, event);
            case 4:
                return super.onKeyDown(keyCode, event);
            default:
                return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Controller results 1 to 4 consume back; anything else closes normally.
     */
    @Override
    public void onBackPressed() {
        switch (playPolyvLayoutManager.onBackPressed()) {
            case 1:
            case 2:
            case 3:
            case 4:
                return;
            default:
                break;
        }
        super.onBackPressed();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ACTION_MOVE has no break, so both MOVE and UP recompute the highlighted tab. This also
        // re-enables the scroll listener.
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                DebugLogger.debug("--scroA--", "dispatchTouchEvent action:ACTION_DOWN:" + "---top:" + lly_course_scroll_list.getTop());
                break;
            case MotionEvent.ACTION_MOVE:
                DebugLogger.debug("--scroA--", "dispatchTouchEvent action:ACTION_MOVE：" + "---top:" + lly_course_scroll_list.getTop());
            case MotionEvent.ACTION_UP:
                calculatedTagHeight();
                DebugLogger.debug("--scroA--", "dispatchTouchEvent action:ACTION_UP:" + "---top:" + lly_course_scroll_list.getTop());
                break;
            case MotionEvent.ACTION_CANCEL:
                DebugLogger.debug("--scroA--", "dispatchTouchEvent action:ACTION_CANCEL：" + "---top:" + lly_course_scroll_list.getTop());
                break;
        }
        // After tab tracking, the controller decides how the touch is dispatched, using the same
        // result codes as key events; 0 uses the default.
        switch (playPolyvLayoutManager.dispatchTouchEvent(ev)) {
            case 0:
                break;
            case 1:
                return false;
            case 2:
                return true;
            case 3:
                return super.dispatchTouchEvent(ev);
            case 4:
                return super.dispatchTouchEvent(ev);
            default:
                return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The lifecycle callbacks below are forwarded to the controller after the framework call.
     */
    @Override
    public void onPause() {
        super.onPause();
        playPolyvLayoutManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        playPolyvLayoutManager.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        playPolyvLayoutManager.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        playPolyvLayoutManager.onStop();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        playPolyvLayoutManager.onScreenChanged(isInPictureInPictureMode, newConfig);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        playPolyvLayoutManager.onConfigurationChanged(newConfig);
    }

    /**
     * Saves history while the controller can still report a position. Only then are the local
     * player helper and the controller released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        savePlayHistory("" + lesson_id_now);
        LocalVideoPlayerHelper.getInstance().release(getActivity());
        playPolyvLayoutManager.onDestroy();
    }

    /**
     * Saves the playing state under the KEY_SAVE_* keys, and the controller's initState adds its
     * own entries before the framework saves views.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_SAVE_CourseId, mCourseId);
        outState.putBoolean(KEY_SAVE_isFirstPlayer, isFirstPlayer);
        outState.putString(KEY_SAVE_videoid_now, VideoId_now);
        outState.putInt(KEY_SAVE_lesson_id1_now, lesson_id_now);
        outState.putInt(KEY_SAVE_tryTime_now, tryTime_now);
        outState.putBoolean(KEY_SAVE_isMustFromLocal, isMustFromLocal);
        DebugLogger.info("----重建", "onSaveInstanceState-保存");
        playPolyvLayoutManager.initState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Restores the saved fields; a missing course id becomes -1. The controller's saveState
     * receives the restored bundle.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        DebugLogger.info("----重建", "onRestoreInstanceState-恢复");
        mCourseId = savedInstanceState.getInt(KEY_SAVE_CourseId, -1);
        isFirstPlayer = savedInstanceState.getBoolean(KEY_SAVE_isFirstPlayer, isFirstPlayer);
        VideoId_now = savedInstanceState.getString(KEY_SAVE_videoid_now, VideoId_now);
        lesson_id_now = savedInstanceState.getInt(KEY_SAVE_lesson_id1_now, lesson_id_now);
        tryTime_now = savedInstanceState.getInt(KEY_SAVE_tryTime_now, tryTime_now);
        isMustFromLocal = savedInstanceState.getBoolean(KEY_SAVE_isMustFromLocal, false);

        playPolyvLayoutManager.saveState(savedInstanceState);
    }

    /**
     * 分享
     */
    public void showDialogShare() {
        if (mCourseDetailBean == null) {
            DebugLogger.info("----error:", "payvip--课程信息null");
            requestCourseDetail(true);
            return;
        }

        String shareTitle;
        String shareUrl = "http://course.learnsite.example/" + mCourseId + "/";
        String shareDescription;
        String shareImg;
        String shareIcon;
        if (mCourseDetailBean != null) {
            shareTitle = mCourseDetailBean.getData().getCourseInfo().getName();
            shareIcon = shareImg = mCourseDetailBean.getData().getCourseInfo().getCover();
            shareDescription = mCourseDetailBean.getData().getCourseInfo().getIntroduction();
        } else {
            shareTitle = "我在" + getResources().getString(R.string.JC_app_name) + "学习课程快来参加吧";
            shareDescription = "";
            shareIcon = shareImg = "https://dl.learnsite.example/app/images/app_logo/logo_app.png";
        }

        ShareBottomDialogFrag.newInstance(shareTitle, shareUrl, shareDescription, shareImg, shareIcon).setListener(new DialogFragmentCallback() {
            @Override
            public void onFragmentConfirm(DialogFragment mDialog, Object data) {
                mDialog.dismiss();
            }

            @Override
            public void onFragmentCancel(DialogFragment mDialog, Object data) {
                mDialog.dismiss();
                Map map = new HashMap();
                map.put("课程名称", mTvCourseName.getText() + "");
                map.put("课程id", mCourseId + "");
                map.put("点击次数", "1");
                StatService.onEvent(getApplicationContext(), "click_share", "分享点击", 1, map);

            }
        }).showWithTag(getSupportFragmentManager(), "shareCourse");

    }

    /**
     * Opens the lesson picker once a lesson list has arrived. A selection sets the current lesson
     * and trial time, then plays through lessonItemClickPlayer. The id is parsed from the
     * LessonVideoInfo string, so it must be numeric.
     */
    private void selectVideo() {
        if (allVideoList == null) {
            return;
        }
        if (selectVideoDialog == null) {
            selectVideoDialog = new VideoSelectDialog(getActivity(), allVideoList, lesson_id_now, new VideoSelectDialog.OnVideoSelectListener() {
                @Override
                public void onVideoSelected(int position, LessonVideoInfo videoInfo) {
                    lesson_id_now = Integer.parseInt(videoInfo.getLessonId());
                    initTryWatchTime(lesson_id_now);
                    HashMap videoParams = new HashMap();
                    videoParams.put("FileKey", videoInfo.getFileKey());
                    lessonItemClickPlayer(videoInfo.getVideoType(), videoInfo.getVideoPublish(), Integer.parseInt(videoInfo.getLessonId()), videoInfo.getLessonVid(), jcTryWatchTime, videoInfo.getLessonName(), videoInfo.getVideoAuth(), videoInfo.getLessonMd5(),videoParams);
                }
            });
        }
        selectVideoDialog.show();
        selectVideoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    /**
     * Called by the controller when it switches videos, keeping lesson, video id, trial time, MD5
     * and the start flag in step with what is playing.
     */
    @Override
    public void updatePlayingVideoInfo(int lesson_id, String videoMD5, String videoPid, int trytime, boolean isFirstTry) {
        this.lesson_id_now = lesson_id;
        this.VideoId_now = videoPid;
        this.tryTime_now = trytime;
        this.lesson_md5_now = videoMD5;
        this.mStartNow = isFirstTry;
    }

    /**
     * Controller request for the overlay. -1 hides the preview, 0 and 1 set the collect state to
     * that value, and 2 clears the background and calls videoViewPause. Any other value is
     * ignored.
     */
    @Override
    public void setPlayFirstView_Call(int type, String imgPath) {
        if (playerFirstStartView == null) return;
        switch (type) {
            case -1:
                playerFirstStartView.hidePreview();
                break;
            case 0:
                playerFirstStartView.setCollectState(type);
                break;
            case 1:
                playerFirstStartView.setCollectState(type);
                break;
            case 2:
                playerFirstStartView.setPreviewBackground("");
                videoViewPause();
                break;

            default:
                break;
        }

    }

    /**
     * 获取当前播放状态
     *
     * @return isPlaying 是否播放
     */
    private boolean isPlaying() {
        return playPolyvLayoutManager.isPlaying();
    }

    /**
     * Controller position, treated as milliseconds throughout this class: divided by 1000 for
     * seconds.
     */
    private long getCurrentPosition() {
        return playPolyvLayoutManager.getCurrentPosition();
    }

    /**
     * Controller's playback start time in epoch milliseconds, compared with
     * System.currentTimeMillis in savePlayHistory.
     */
    private long getStartTimeStamp() {
        return playPolyvLayoutManager.getPlayStartTime();
    }

    private long getDuration() {
        return playPolyvLayoutManager.getDuration();
    }

    /**
     * Maps the overlay's state to GONE when the overlay is missing or gone, VISIBLE when shown,
     * and INVISIBLE otherwise.
     */
    @Override
    public int getPlayerViewVisibility() {
        if (playerFirstStartView == null || playerFirstStartView.getVisibility() == View.GONE) {
            return View.GONE;
        } else if (playerFirstStartView.getVisibility() == View.VISIBLE) {
            return View.VISIBLE;
        }
        return View.INVISIBLE;
    }

    @Override
    public void showDialogShare_Call() {
        showDialogShare();
    }

    @Override
    public void setCollectOrCancel_Call() {
        setCollectOrCancel();
    }

    /**
     * 底部设置课程评分
     */
    public void setCourseStar(float starCount) {
        tv_course_detail_score.setText(starCount == 0 ? "5.0" : starCount + "");
        int star = (int) starCount;
        if (starCount == 0) {
            star = 5;
        }
        LinearLayout lly_course_detail_star = findViewById(R.id.lly_course_detail_star);
        lly_course_detail_star.removeAllViews();

        for (int i = 0; i < star; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ImageView iv = new ImageView(mContext);
            if (i > 0) {
                params.leftMargin = DensityUtils.dp2px(mContext, 2);
            }
            iv.setLayoutParams(params);
            iv.setBackground(mContext.getResources().getDrawable(R.drawable.ic_detail_l_star_b));
            lly_course_detail_star.addView(iv);
        }
        for (int i = 0; i < 5 - star; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ImageView iv = new ImageView(mContext);
            if (i > 0) {
                params.leftMargin = DensityUtils.dp2px(mContext, 2);
            }
            iv.setLayoutParams(params);
            iv.setBackground(mContext.getResources().getDrawable(R.drawable.ic_detail_l_star_a));
            lly_course_detail_star.addView(iv);
        }
    }


    @Override
    public void setLessonAdapterSelect_Call(int training_lesson_choice) {
        setLessonAdapterSelect(training_lesson_choice);
    }

}

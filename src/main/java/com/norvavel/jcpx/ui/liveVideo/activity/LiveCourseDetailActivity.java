/*
 * Shows the detail page of a live course: a player area at the top, and below it sections for the
 * description, the lesson list, the teacher and the comments, all fed by a presenter. The
 * return... callbacks fill adapters and views, and each then calls refreshViewY so the
 * tab-to-section scroll offsets match the new layout. Lesson playback runs through LessonPlayer
 * into playOnlineVideo and startPlayerNow, which hand the video to the controller held in
 * playPolyvLayoutManager. The controller calls back through the PlayerViewCallback methods to
 * report the playing lesson, the collect state and preview changes. Shared fields such as
 * lesson_id_now, mAllCourseLessonListBean and isHaveLastLessonHistory tie together the lesson
 * list, the next-lesson logic and progress saving. initViewDaoDao must run before initDataDaoDao
 * and initListener, because both read the views it looks up.
 */
package com.norvavel.jcpx.ui.liveVideo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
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
import android.text.Spannable;
import android.text.SpannableString;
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
import android.webkit.WebSettings;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.easefun.polyv.livecloudclass.rxbus.RxBusCloudLiveB;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.base.PolyvConstants;
import com.easefun.polyvsdk.util.PlayMode;
import com.easefun.polyvsdk.util.PolyvScreenUtils;
import com.norvavel.downloadCourse.bean.LessonInfoBean;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.adapter.home.CourseCommentAdapter;
import com.norvavel.jcpx.adapter.liveVideo.ExpandableItemLiveCourseAdapter;
import com.norvavel.jcpx.adapter.liveVideo.FreeLiveCourseAdapter;
import com.norvavel.jcpx.adapter.liveVideo.LivePreviousReviewDetailAdapter;
import com.norvavel.jcpx.base.BaseMvpJCActivity;
import com.norvavel.jcpx.bean.LiveCourseSaveBean;
import com.norvavel.jcpx.dialog.CommentCourseDialogFrag;
import com.norvavel.jcpx.dialog.CommentEndDialogFrag;
import com.norvavel.jcpx.dialog.CommentTeacherDialogFrag;
import com.norvavel.jcpx.dialog.ShareBottomDialogFrag;
import com.norvavel.jcpx.mvp.presenter.liveVideo.ActLiveCourseDetailPresenter;
import com.norvavel.jcpx.service.LiveCourseLogSaveService;
import com.norvavel.jcpx.widget.JcPolyvPlayerPreviewView;
import com.norvavel.jcpx.widget.web.WebViewX5JCActivity;
import com.norvavel.libs_bean.home.CourseCommentListBean;
import com.norvavel.libs_bean.home.CourseFreeLessonBean;
import com.norvavel.libs_bean.home.CourseNotesBean;
import com.norvavel.libs_bean.home.MyCourseLessonListBean;
import com.norvavel.libs_bean.liveVideo.CollectStateBean;
import com.norvavel.libs_bean.liveVideo.DoSuccessMsgBean;
import com.norvavel.libs_bean.liveVideo.LiveCourseDetailBean;
import com.norvavel.libs_bean.liveVideo.LiveCourseLessonListBean;
import com.norvavel.libs_bean.liveVideo.LivePreviousReviewBean;
import com.norvavel.libs_bean.my.DoSuccessBean;
import com.libs.baselibs.utils.rxtools.RxTimeTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import login.LoginManager;
import app.message.MessageHolder;
import app.login.user.UserPrefs;
import app.login.membership.IpLocator;
import app.login.membership.LoginManager3;
import app.webbridge.JsBridgeWebViewClient;
import ui.dialog.DialogFragmentCallback;
import app.util2.CryptoHelper;
import app.util2.DensityUtils;
import app.download.core.NetworkUtils;
import app.text.StringUtils;
import app.player.callback.LivePlaybackCallback;
import app.player.callback.PlayerViewCallback;
import app.player.callback.VideoActivityCallback;
import app.config.constants.AppConstants;
import app.cache.history.CourseHistoryDao;
import app.event.EventMessage;
import app.live.course.LiveCourseContract;
import app.profile.TextFormatUtils;
import app.course.play.LessonPlayer;
import app.course.play.LessonVideoInfo;
import app.course.play.PolyvPlayerController;
import app.course.play.VideoSelectDialog;
import app.web.bridge.WebJsBridge;
import app.util2.DebugLogger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Router-addressable activity that acts as the MVP view for live course details, the click
 * listener for its own widgets and the callback target of the player controller. Lifecycle, key,
 * touch and back events are all forwarded to playPolyvLayoutManager, so that controller must exist
 * before any of them arrive.
 */
@Route(path = "/jc6/jcAppPath/PlayerLiveBackActivity")
public class LiveCourseDetailActivity extends BaseMvpJCActivity<ActLiveCourseDetailPresenter> implements
        LiveCourseContract.LiveCourseView, View.OnClickListener, PlayerViewCallback {
    private static final String mTAG = LiveCourseDetailActivity.class.getSimpleName();


    /**
     * Every network request on this page goes through the presenter returned here as mPresenter,
     * and its results come back through the return... methods of the view contract.
     */
    @Override
    public ActLiveCourseDetailPresenter createPresenter() {
        return new ActLiveCourseDetailPresenter();
    }

    /**
     * Created lazily by the first successful lesson list callback and then reused. It stays null
     * until then, which is why the highlight helpers check it before use.
     */
    private ExpandableItemLiveCourseAdapter courseListAdapter;
    private CourseCommentAdapter mCourseCommentAdapter;
    /**
     * A new adapter is built on every history callback that carries a non-empty free list. Until
     * the first such callback it is null.
     */
    private FreeLiveCourseAdapter mfreeCourseAdapter;
    private LivePreviousReviewDetailAdapter mLivePreviousReviewAdapter;
    /**
     * Assigned on every detail callback, even a null one. The pay, share and auth paths treat null
     * as "not loaded yet" and request the detail again instead of acting.
     */
    private LiveCourseDetailBean mCourseDetailBean;
    private LivePreviousReviewBean mlivePreviousReviewBean;
    private CourseCommentListBean mCourseCommentBean;
    private LiveCourseLessonListBean mCourseListBean;

    private JcPolyvPlayerPreviewView playerFirstStartView = null;

    private String trySeeTitle = "试看已结束, 点击报名";

    /**
     * Read from the "courseid" extra, with -1 when that extra is absent. It is sent as class_id or
     * id in every request and is restored from saved state.
     */
    private int mCourseId;

    private boolean isMustFromLocal;

    private boolean isFirstPlayer = true;

    /**
     * Starts as the "value" extra. updatePlayingVideoInfo replaces it with the id the controller
     * reports, and it is written into saved state and into each progress record.
     */
    private String VideoId_now;

    /**
     * Taken from the "startNow" extra. startPlayerNow forces it to true. The auto-play step posted
     * after a lesson list arrives only fires while it is true and lesson_id_now is positive.
     */
    public boolean mStartNow; // 默认不自动播放;

    /**
     * Static, so every instance of this activity shares it. initDefultData resets it to true, and
     * startPlayerNow sets it from the lesson's video type, where only type 0 counts as the Polyv
     * player.
     */
    private static boolean isPolyvVideoType = true;//是否是Polyv播放类型，默认为true
    private String courseIMGUrl = "";
    private String teacherImgUrl = "";
    /**
     * Discount price from the detail; it is shown as "￥" followed by the double, so 99 appears as
     * "￥99.0".
     */
    private double coursePrice;
    /**
     * List price. It is rendered struck through only when it is above zero; otherwise the
     * old-price view keeps whatever text it already had.
     */
    private double courseOldPrice;
    /**
     * Built on the first call to selectVideo and reused after that. setLessonAdapterSelect pushes
     * the currently playing lesson id into it.
     */
    private VideoSelectDialog selectVideoDialog;

    /*-----------------------播放器相关-------begin------------------*/

    private TextView mTvCourseName;
    private TextView mTvCourseTypeName;
    private ImageView mIvCourseCollect;
    private ImageView mIvCourseAuth;
    private TextView mTvCourseSeePeople;
    private TextView mTvCoursePrice;
    private TextView mTvCourseVipContent;
    private TextView mTvCourseOldPrice;
    private TextView tvCoursePresentDetail_a;
    private TextView tvCoursePresentDetail_b;
    private TextView tvCoursePresentDetail_c;
    private TextView tvCoursePresentDetail_aa;
    private TextView tvCoursePresentDetail_bb;
    private TextView tvCoursePresentDetail_cc;
    private TextView tvCoursePresentDetail_auth;
    private TextView tvCoursePresentDetail_d;
    private TextView tvCourseCommentNum;
    /**
     * Used instead of tvCoursePresentDetail_d when the course content is empty or contains an <img
     * tag; the two views are toggled so that only one is visible.
     */
    private WebView webCoursePresentDetail_d;
    private TextView tvMorePreviousLive;
    private RecyclerView mRvFreeCourseList;
    private RecyclerView mRvCourseCommentList;
    private RecyclerView mRlvLivePreviousReview;
    private NestedScrollView scrollview_root;

    /**
     * Each tab exists twice, as a container and as a radio button, and both trigger the same
     * scroll. changeCheckTag only ever changes the radio buttons.
     */
    private ConstraintLayout cl_course_type_detail;
    private ConstraintLayout cl_course_type_list;
    private ConstraintLayout cl_course_type_teacher;
    private ConstraintLayout cl_course_type_comment;
    private RadioButton rbt_course_type_detail;
    private RadioButton rbt_course_type_list;
    private RadioButton rbt_course_type_teacher;
    private RadioButton rbt_course_type_comment;

    /**
     * Scroll targets for the tabs. Exactly one of lly_course_scroll_list and
     * lly_course_scroll_list_0 is visible, chosen by isHaveLastLessonHistory, and refreshViewY and
     * calculatedTagHeight read whichever one applies.
     */
    private LinearLayout lly_course_scroll_detail;
    private LinearLayout lly_course_scroll_list;
    private LinearLayout lly_course_scroll_list_0;
    private LinearLayout lly_course_scroll_teacher;
    private LinearLayout lly_course_scroll_comment;
    private LinearLayout lly_course_scroll_parents;
    private LinearLayout lly_course_tag_toorbar;


    private TextView tv_course_comment_input;
    private View emptyViewComment;
    private View emptyViewCommentBtn;
    private TextView tv_course_more_comment;
    private TextView tv_course_detail_score;
    private ImageView iv_course_detail_share;
    private TextView tv_course_pay;
    private TextView tv_course_pay_vip;

    private LinearLayout lly_course_last_see;
    private Button btn_add_my_course;
    private TextView tv_course_last_title;
    private TextView tv_course_last_lesson;
    private TextView tv_course_next_lesson;

    private RecyclerView mRvCourseList;
    private View emptyViewLesson;
    private ImageView iv_course_reverse;
    private ImageView iv_course_download;
    private TextView tv_add_study_plan;
    private TextView tv_total_lesson;

    private RecyclerView mRvCourseList_0;
    private View emptyViewLesson_0;
    private ImageView iv_course_reverse_0;
    private ImageView iv_course_download_0;
    private TextView tv_add_study_plan_0;
    private TextView tv_total_lesson_0;

    private SwipeRefreshLayout srf_refresh_course_detail;
    private AppBarLayout appbar_course_player;
    private FrameLayout videoframeLayout;
    private FrameLayout flPayView;

    private View emptyViewLive;


    /**
     * Prepares the description web view for HTML that contains images. returnLiveCourseDetail
     * calls it on every such detail, then replaces the plain WebViewClient set here with its own
     * bridge client.
     */
    private void initCourseDetailWebView() {
        WebSettings webSettings = webCoursePresentDetail_d.getSettings();
        //自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //请求焦点
        webCoursePresentDetail_d.requestFocus();
        // 针对文本部分
        webSettings.setTextZoom(88);
        //允许JS执行
        webSettings.setJavaScriptEnabled(true);
        //http下载链接交给系统打开
        webCoursePresentDetail_d.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                // Only http and https download links are handed to the system as an ACTION_VIEW
                // intent; any other scheme, or a null url, is ignored.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
        webCoursePresentDetail_d.setWebChromeClient(new WebChromeClient());
        // Returning true after loadUrl keeps every followed link inside this view rather than
        // handing it to an external browser.
        webCoursePresentDetail_d.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //根据传入的参数再去加载新的网页
                view.loadUrl(url);
                return true;
            }
        });
    }

    /*-----------------------播放器相关-------end------------------*/


    //----------------状态保存键
    private String KEY_SAVE_CourseId = "KEY_SAVE_Course_Id";
    private String KEY_SAVE_isFirstPlayer = "KEY_SAVE_isFirstPlayer";
    private String KEY_SAVE_videoid_now = "KEY_SAVE_videoid_now";
    private String KEY_SAVE_lesson_id1_now = "KEY_SAVE_lesson_id1_now";
    private String KEY_SAVE_tryTime_now = "KEY_SAVE_tryTime_now";

    /**
     * Created in initView from the inflated player layout. Almost every lifecycle, input and
     * playback call on this screen goes through it.
     */
    private VideoActivityCallback playPolyvLayoutManager;
    private final boolean isShowBottomPayLayout = false;
    /**
     * Set to the detail's isApply value, where 1 hides the pay bar, and overwritten by is_study in
     * startPlayerNow. It is sent as the auth value in progress records.
     */
    private int isHaveAuthState = 0; //是否有权限

    /**
     * Comes from the "LessonId" extra, with -1 when absent, and is updated by
     * updatePlayingVideoInfo. It is the key for the next-lesson search, for saving progress and
     * for the local history lookup.
     */
    private int lesson_id_now = 0; //当前正在播放的视频节ID
    /**
     * Decided once, on the first history callback. When true, the lesson list is shown in
     * lly_course_scroll_list_0 above the description, and the first two tab labels and their
     * scroll targets are swapped.
     */
    private boolean isHaveLastLessonHistory = false; //是否有上次学习记录
    /**
     * Id of the lesson to mark as last seen. It is taken from the first history entry when
     * isHaveLastLessonHistory is set.
     */
    private int lastColorLessonId = 0; //上次学习节id


    /**
     * Guards the first-visit history check so that it runs only once per activity instance.
     * onNewIntent does not reset it, so the layout choice made on the first visit stays in place.
     */
    private int requestLessonHistoryCount = 0;//请求话历史次数

    /**
     * Rebuilt on each successful lesson list callback from the same lessons. selectVideo needs it
     * to be non-null before it will open the episode dialog.
     */
    private ArrayList<LessonVideoInfo> allVideoList;
    private List<LiveCourseLessonListBean.DataBean.SyllabusListBean> mFreeHistoryList;
    /**
     * After a successful lesson list callback this field points at the presenter's flat lesson
     * list. It feeds the live-entry search, next-lesson playback and episode selection, and
     * updateNowLastTimeVideoLesson changes its entries in place.
     */
    private List<LiveCourseLessonListBean.DataBean.SyllabusListBean> mAllCourseLessonListBean = new ArrayList<>();
    private LiveCourseDetailBean.DataBean.OrgInfoBean mPlatformDetialBean;
    /**
     * Collect state as 1 (collected) or 0. It is mirrored into the controller, the preview view
     * and the star icon by setCollectState.
     */
    private int isCollect;


    /**
     * Starts the page with lesson id -1, so the auto-play step never matches a lesson; only the
     * course and the initial video id are passed.
     */
    public static void intentTo(Activity context, PlayMode playMode, String vid, int bitrate, boolean startNow,
            boolean isMustFromLocal, int courseid, ActivityOptions options, String couseimg) {
        context.startActivity(createrIntent(context, playMode, vid, bitrate, startNow, isMustFromLocal, 0, courseid, -1, couseimg));
    }

    /**
     * Packs every launch parameter as an extra. initIntentData reads value, startNow,
     * isMustFromLocal, courseid and LessonId back by these same keys, so renaming a key on one
     * side breaks the other. playMode is stored as its numeric code.
     */
    public static Intent createrIntent(Context context, PlayMode playMode, String vid, int bitrate, boolean startNow,
            boolean isMustFromLocal, int fileType, int courseid, int lessonid, String couseimg) {
        Intent intent = new Intent(context, LiveCourseDetailActivity.class);
        intent.putExtra("playMode", playMode.getCode());
        intent.putExtra("value", vid);
        intent.putExtra("bitrate", bitrate);
        intent.putExtra("startNow", startNow);
        intent.putExtra("isMustFromLocal", isMustFromLocal);
        intent.putExtra("fileType", fileType);//文件类型
        intent.putExtra("courseid", courseid);//课程ID
        intent.putExtra("LessonId", lessonid);//课节ID
        intent.putExtra("courseIMG", couseimg);//课程封面URL
        return intent;
    }

    /**
     * Same as the first overload, but it carries a lesson id so the page can auto-play that lesson
     * once the lesson list arrives.
     */
    public static void intentTo(Activity context, PlayMode playMode, String vid, int bitrate, boolean startNow,
            boolean isMustFromLocal, int courseid, int lessonid, ActivityOptions options, String couseimg) {
        context.startActivity(createrIntent(context, playMode, vid, bitrate, startNow, isMustFromLocal, 0, courseid, lessonid, couseimg));
    }

    /**
     * Accepts any Context rather than an Activity and starts without a lesson id.
     */
    public static void intentTo(Context context, PlayMode playMode, String vid, int bitrate, boolean startNow,
            boolean isMustFromLocal, int courseid, String couseimg) {
        context.startActivity(createrIntent(context, playMode, vid, bitrate, startNow, isMustFromLocal, 0, courseid, -1, couseimg));
    }

    /**
     * Uses a shared-element transition on Lollipop and later when views are given, and otherwise
     * falls back to a plain start.
     */
    public static void intentTo(Activity context, PlayMode playMode, String vid, int bitrate, boolean startNow,
            boolean isMustFromLocal, int courseid, int lessonid, View[] viewS, String[] viewListTagName, String couseimg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && viewS != null && viewS.length > 0) {
            // Pairs only as many views as there are tag names; for example, 3 views with 2 names
            // yield 2 pairs, and the third view gets no transition.
            int size = Math.min(viewS.length, viewListTagName.length);
            Pair<View, String>[] pairs = new Pair[size];
            for (int i = 0; i < size; i++) {
                pairs[i] = Pair.create(viewS[i], viewListTagName[i]);
            }
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(
                    context,
                    pairs);
            context.startActivity(createrIntent(context, playMode, vid, bitrate, startNow, isMustFromLocal, 0, courseid, lessonid, couseimg), options.toBundle());
        } else {
            context.startActivity(createrIntent(context, playMode, vid, bitrate, startNow, isMustFromLocal, 0, courseid, lessonid, couseimg));
        }
    }

    /**
     * Reads the launch parameters. The video id and flags come from the intent passed in, while
     * the course and lesson ids come from getIntent(), which is why onNewIntent calls setIntent
     * before calling this.
     */
    private void initIntentData(Intent intent) {
        VideoId_now = intent.getStringExtra("value");
        mStartNow = intent.getBooleanExtra("startNow", false);
        isMustFromLocal = intent.getBooleanExtra("isMustFromLocal", false);
        mCourseId = getIntent().getIntExtra("courseid", -1);
        lesson_id_now = getIntent().getIntExtra("LessonId", -1);
        // The dialog appears only when the course id extra holds 0. Its confirm button only
        // dismisses, while cancel also closes the page unless the activity is already destroyed.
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

    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_livecourse_detail_layout;
    }

    /**
     * Runs after the views exist. It wires the adapters and loads the data, releases the enter
     * transition that initView postponed, and reports one more view of this course.
     */
    @Override
    public void initData() {
        this.initDataDaoDao();

        // Pairs with postponeEnterTransition in initView; the framework keeps the shared-element
        // entry waiting until this call runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //开始之前延迟的转场动画
            startPostponedEnterTransition();
        }
        LinkedHashMap<String, Object> map3 = new LinkedHashMap<>();
        map3.put("class_id", mCourseId);
        // 更新视频观看次数
        mPresenter.updataLiveVideoSeeCount(map3);
    }

    /**
     * Attaches the comment and past-live adapters, points every empty view at a retry or comment
     * action, and then fires the first full data load.
     */
    private void initDataDaoDao() {

        // Records an analytics event for each visit to the live course detail page.
        StatService.onEvent(getApplicationContext(), "liveCourseDetail", "进入课程详情-直播", 1);
        flPayView = ((FrameLayout) findViewById(R.id.fl_bottom_vip_pay));
        // The pay bar stays hidden until returnLiveCourseDetail knows whether the user has already
        // applied.
        flPayView.setVisibility(View.GONE);



        mCourseCommentAdapter = new CourseCommentAdapter();
        mRvCourseCommentList.setAdapter(mCourseCommentAdapter);

        mLivePreviousReviewAdapter = new LivePreviousReviewDetailAdapter();
        mRlvLivePreviousReview.setAdapter(mLivePreviousReviewAdapter);


        // Tapping an error empty view retries only the sections that are still missing or failed,
        // through requestCourseNullData.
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

        // The "no comments yet" empty view has its own button, which opens the comment dialog
        // instead of retrying.
        emptyViewCommentBtn.findViewById(R.id.btn_data_empty_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addComment();
            }
        });

        emptyViewLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCourseNullData();
            }
        });


        // Passes true so the first load is requested with isShow set; the event-driven reloads
        // later in this class pass false instead.
        requestCourseData(true);
    }

    /**
     * Opens the course comment dialog. Submission arrives through onFragmentCancel with a Bundle
     * that holds the text and the tag; onFragmentConfirm only closes the dialog.
     */
    private void addComment() {
        CommentCourseDialogFrag.newInstance().setListener(new DialogFragmentCallback() {
            @Override
            public void onFragmentConfirm(DialogFragment dialogFragment, Object data) {
                dialogFragment.dismiss();
            }

            @Override
            public void onFragmentCancel(DialogFragment dialogFragment, Object data) {
                Bundle bundle = (Bundle) data;
                String mContent = bundle.getString("KEY_Comment_Content");
                LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                map.put("uid", getUid());//
                map.put("id", mCourseId);// 课程id
                map.put("source", 1);// 来源
                map.put("type", 170826);// 数据类型
                map.put("comment", mContent);// 评论内容
                map.put("tag", bundle.getString("KEY_Comment_Tag"));// 点评标签
                // The province field is sent only when IpLocator returns a non-empty value;
                // otherwise the key is left out of the request.
                if (!TextUtils.isEmpty(IpLocator.getProvince())) {
                    map.put("iPAttach", IpLocator.getProvince());
                }
                // Empty text never reaches the server: the user gets a message and the dialog
                // closes. Non-empty text goes to the presenter together with the dialog.
                if (!TextUtils.isEmpty(mContent)) {
                    mPresenter.showApplyDialog(map, dialogFragment);
                } else {
                    showDefaultMsg(getResources().getString(R.string.course_add_comment5));
                    dialogFragment.dismiss();
                }
            }
        }).showWithTag(getSupportFragmentManager(), "CommentCourseDialogFrag");
    }

    /**
     * Sets up the screen before any data arrives: it postpones the transition, reads the intent,
     * looks up views and then builds the player controller inside the top frame.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //延迟共享动画的启动
            postponeEnterTransition();
        }
        initIntentData(getIntent());

        initViewDaoDao();

        FrameLayout fl_course_top_layout = (FrameLayout) findViewById(R.id.fl_course_top_layout2);
        // Inflated with a null parent and then added to the top frame, so the player layout takes
        // its size from that frame.
        View playerview = LayoutInflater.from(getActivity()).inflate(R.layout.layout_course_player_polyv, null);
        fl_course_top_layout.addView(playerview);
        playPolyvLayoutManager = new PolyvPlayerController(getActivity(), playerview, this);
        // At this point the course name view still holds its layout text, since the detail has not
        // loaded. The brand string is the prefix, then the uid, then the suffix;
        // onEventBusRefreshUserInfo rebuilds it after a login change.
        playPolyvLayoutManager.startPlayback(VideoId_now, mStartNow,
                isMustFromLocal, PlayMode.portrait.getCode(), mCourseId, mTvCourseName.getText().toString(), "", AppConstants.BRAND_PREFIX + getUid() + AppConstants.AD_SUFFIX, PolyvConstants.useScreencast);
        // savedInstanceState is null on a fresh launch; the controller receives it either way.
        playPolyvLayoutManager.restoreState(savedInstanceState);
        playPolyvLayoutManager.setPlayerMode(1);
    }

    /**
     * Looks up every view field and sets the initial visibility and text before any data arrives.
     * It begins by posting EventMessage type 5 on the event bus.
     */
    private void initViewDaoDao() {
        EventBus.getDefault().post(new EventMessage(5));
        playerFirstStartView = (JcPolyvPlayerPreviewView) findViewById(R.id.polyv_player_first_start_view);
        courseIMGUrl = getIntent().getStringExtra("courseIMG");
        playerFirstStartView.setBackImg(courseIMGUrl);

        mTvCourseName = (TextView) findViewById(R.id.tv_item_course_name);
        mTvCourseTypeName = (TextView) findViewById(R.id.tv_item_course_typename);
        mIvCourseCollect = (ImageView) findViewById(R.id.iv_detail_sc);
        mIvCourseAuth = (ImageView) findViewById(R.id.iv_course_detail_auth);
        mTvCourseSeePeople = (TextView) findViewById(R.id.tv_detail_course_see);
        mTvCoursePrice = (TextView) findViewById(R.id.tv_course_bottom_price);//课程价格
        mTvCoursePrice.setVisibility(View.GONE);
        mTvCourseVipContent = (TextView) findViewById(R.id.tv_course_bottom_vip_content);
        mTvCourseVipContent.setVisibility(View.VISIBLE);
        //原价
        mTvCourseOldPrice = (TextView) findViewById(R.id.tv_course_old_price);
        mTvCourseOldPrice.setVisibility(View.GONE);
        mIvCourseCollect.setBackground(getResources().getDrawable(R.drawable.ic_detail_star_empty_a));

        tvCoursePresentDetail_d = (TextView) findViewById(R.id.tv_course_present_detail_d);
        tvCoursePresentDetail_a = (TextView) findViewById(R.id.tv_course_present_detail_a1);
        tvCoursePresentDetail_b = (TextView) findViewById(R.id.tv_course_present_detail_b1);
        tvCoursePresentDetail_c = (TextView) findViewById(R.id.tv_course_present_detail_c1);
        tvCoursePresentDetail_aa = (TextView) findViewById(R.id.tv_course_present_detail_a);
        tvCoursePresentDetail_bb = (TextView) findViewById(R.id.tv_course_present_detail_b);
        tvCoursePresentDetail_cc = (TextView) findViewById(R.id.tv_course_present_detail_c);
        tvCoursePresentDetail_auth = (TextView) findViewById(R.id.tv_course_present_detail_auth1);//课程授权

        tvMorePreviousLive = (TextView) findViewById(R.id.tv_more_previous_live);
        webCoursePresentDetail_d = (WebView) findViewById(R.id.web_course_present_detail_d);

        mRvCourseCommentList = (RecyclerView) findViewById(R.id.rv_course_comment_list);
        mRvCourseCommentList.setLayoutManager(new LinearLayoutManager(getContext()));
        tvCourseCommentNum = (TextView) findViewById(R.id.tv_course_comment_num);

        mRlvLivePreviousReview = (RecyclerView) findViewById(R.id.rlv_live_history);
        LinearLayoutManager message_manager = new LinearLayoutManager(mContext);
        message_manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRlvLivePreviousReview.setLayoutManager(message_manager);

        scrollview_root = (NestedScrollView)findViewById(R.id.scrollview_content);
        mRvFreeCourseList = (RecyclerView) findViewById(R.id.rv_free_courselist);
        mRvFreeCourseList.setLayoutManager(new LinearLayoutManager(getContext()));

        cl_course_type_detail = (ConstraintLayout)findViewById(R.id.cl_course_type_detail);
        cl_course_type_list = (ConstraintLayout)findViewById(R.id.cl_course_type_list);
        cl_course_type_teacher = (ConstraintLayout)findViewById(R.id.cl_course_type_teacher);
        cl_course_type_comment = (ConstraintLayout)findViewById(R.id.cl_course_type_comment);
        rbt_course_type_detail = (RadioButton) findViewById(R.id.rbt_course_type_detail);
        rbt_course_type_list = (RadioButton) findViewById(R.id.rbt_course_type_list);
        rbt_course_type_teacher = (RadioButton) findViewById(R.id.rbt_course_type_teacher);
        rbt_course_type_comment = (RadioButton) findViewById(R.id.rbt_course_type_comment);

        lly_course_scroll_detail = (LinearLayout)findViewById(R.id.lly_course_scroll_present);
        lly_course_scroll_list = (LinearLayout)findViewById(R.id.lly_course_scroll_list);
        lly_course_scroll_list_0 = (LinearLayout)findViewById(R.id.lly_course_scroll_list_0);
        lly_course_scroll_teacher = (LinearLayout)findViewById(R.id.lly_course_scroll_teacher);
        lly_course_scroll_comment = (LinearLayout)findViewById(R.id.lly_course_scroll_comment);
        lly_course_scroll_parents = (LinearLayout)findViewById(R.id.lly_course_scroll_parents);
        lly_course_tag_toorbar = (LinearLayout)findViewById(R.id.lly_course_tag_toorbar);


        tv_course_comment_input = (TextView) findViewById(R.id.tv_course_comment_input); //我来说两句
        // Two empty views for the comment list: the error layout retries, and the empty-comment
        // layout invites the user to write one. returnLiveCourseCommentList picks between them by
        // error code.
        emptyViewComment = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_error_data, mRvCourseCommentList, false);
        emptyViewCommentBtn = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_comment, mRvCourseCommentList, false);

        // Posted so that refreshViewY runs after the first layout pass; before that, getTop
        // returns 0 and every tab would scroll to the top.
        lly_course_scroll_comment.post(new Runnable() {
            @Override
            public void run() {
                refreshViewY();
            }
        });
        // The description tab starts out highlighted.
        changeCheckTag(1);
        tv_course_more_comment = (TextView) findViewById(R.id.tv_course_more_comment); //大家都在说


        tv_course_detail_score = (TextView) findViewById(R.id.tv_course_detail_score); //分数
        iv_course_detail_share = (ImageView) findViewById(R.id.iv_course_detail_share); //分享
        tv_course_pay = (TextView) findViewById(R.id.tv_course_pay);
        tv_course_pay.setText("立即报名");
        tv_course_pay.setTextColor(getResources().getColor(R.color.color_while));
        tv_course_pay.setBackgroundColor(getResources().getColor(R.color.color_txt6));
        tv_course_pay_vip = (TextView) findViewById(R.id.tv_course_pay_vip);
        tv_course_pay_vip.setTextColor(getResources().getColor(R.color.color_while));
        tv_course_pay_vip.setText("VIP会员免费学");

        btn_add_my_course = (Button) findViewById(R.id.btn_add_my_course); //加入我的学习
        tv_course_last_title = (TextView) findViewById(R.id.tv_course_last_title);
        tv_course_last_lesson = (TextView) findViewById(R.id.tv_course_last_lesson); //开始学习btn
        tv_course_next_lesson = (TextView) findViewById(R.id.tv_course_next_lesson); //下一节btn
        lly_course_last_see = (LinearLayout) findViewById(R.id.lly_course_last_see);

        // Default label for the free-trial row; returnLiveCourseHistoryLessonList changes it when
        // the first free entry is a history lesson.
        tv_course_last_title.setText("免费试看");
        tv_course_last_lesson.setVisibility(View.INVISIBLE);
        tv_course_next_lesson.setVisibility(View.GONE);

        mRvCourseList = (RecyclerView) findViewById(R.id.rv_course_detail_list);
        mRvCourseList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Inflated against its list only for layout params (attach is false).
        // returnLiveCourseLessonList shows it when the lesson request fails.
        emptyViewLesson = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_error_data, mRvCourseList, false);

        iv_course_reverse = (ImageView) findViewById(R.id.iv_course_detail_reverse);
        iv_course_download = (ImageView) findViewById(R.id.iv_course_detail_download);
        iv_course_download.setVisibility(View.GONE);
        tv_add_study_plan = (TextView) findViewById(R.id.tv_add_study_plan);
        tv_add_study_plan.setVisibility(View.INVISIBLE);
        tv_total_lesson = (TextView) findViewById(R.id.tv_total_lesson);

        mRvCourseList_0 = (RecyclerView) findViewById(R.id.rv_course_detail_list_0);
        mRvCourseList_0.setLayoutManager(new LinearLayoutManager(getContext()));
        emptyViewLesson_0 = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_error_data, mRvCourseList_0, false);
        iv_course_reverse_0 = (ImageView) findViewById(R.id.iv_course_detail_reverse_0);
        iv_course_download_0 = (ImageView) findViewById(R.id.iv_course_detail_download_0);
        iv_course_download_0.setVisibility(View.GONE);
        tv_add_study_plan_0 = (TextView) findViewById(R.id.tv_add_study_plan_0);
        tv_add_study_plan_0.setVisibility(View.INVISIBLE);
        tv_total_lesson_0 = (TextView) findViewById(R.id.tv_total_lesson_0);

        srf_refresh_course_detail = (SwipeRefreshLayout) findViewById(R.id.srf_refresh_course_detail);
        // Only pull-to-refresh is enabled here; the app bar listener in initListener turns it off
        // whenever the bar is collapsed.
        srf_refresh_course_detail.setColorSchemeColors(getResources().getColor(R.color.color_blue_1));
        appbar_course_player = (AppBarLayout) findViewById(R.id.appbar_course_player);
        videoframeLayout = (FrameLayout) findViewById(R.id.fl_video_root);

        // Empty view for the past-live strip, used by returnLivePreviousReview for both the empty
        // and the error case.
        emptyViewLive = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_error_data, mRvCourseList_0, false);
    }

    /**
     * Connects clicks, the scroll-to-tab sync, the preview-view callbacks, app-bar gating of
     * pull-to-refresh and the refresh action.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initListener() {
        mIvCourseCollect.setOnClickListener(this);
        mIvCourseAuth.setOnClickListener(this);

        cl_course_type_detail.setOnClickListener(this);
        cl_course_type_list.setOnClickListener(this);
        cl_course_type_teacher.setOnClickListener(this);
        cl_course_type_comment.setOnClickListener(this);
        rbt_course_type_detail.setOnClickListener(this);
        rbt_course_type_list.setOnClickListener(this);
        rbt_course_type_teacher.setOnClickListener(this);
        rbt_course_type_comment.setOnClickListener(this);

        tv_course_more_comment.setOnClickListener(this);
        // setOnScrollChangeListener exists only from API 23. On older devices the tab highlight
        // follows the scroll only through dispatchTouchEvent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            scrollview_root.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int l, int t, int i2, int i3) {
                    // refreshViewY clears this flag before a tab-driven smooth scroll, so the
                    // animation does not flip the highlight. The next move or up touch calls
                    // calculatedTagHeight directly, which sets the flag back.
                    if (isCanScroolCalculated) {
                        calculatedTagHeight();
                    }
                }
            });
        }

        ViewGroup.LayoutParams layoutParams = playerFirstStartView.getLayoutParams();
        // Sizes the preview to a 16:9 height when the utility reports a positive value, and
        // otherwise keeps the layout's own height.
        layoutParams.height = PolyvScreenUtils.getHeight16_9() > 0 ? PolyvScreenUtils.getHeight16_9() : layoutParams.height;
        playerFirstStartView.setLayoutParams(layoutParams);
        playerFirstStartView.setPolyvPlayerPreviewViewCallback(new JcPolyvPlayerPreviewView
                .PreviewCallback() {
            @Override
            public void onBackClick() {
                finishActivity();
            }

            // type 1 enters the live session, type 2 applies for the course, and any other type
            // does nothing. A user who is not logged in stops here.
            @Override
            public void onStartClick(int type) {
                if (!isLogin()) return;
                // Plays the first lesson in list order whose is_live equals 1; if no lesson is
                // live, nothing happens. The room id is getRoomId for video type 0 and
                // getCc_roomId for any other type.
                if (type == 1 && mAllCourseLessonListBean != null && mAllCourseLessonListBean.size() > 0) {
                    LiveCourseLessonListBean.DataBean.SyllabusListBean bean = null;
                    for (int i = 0; i < mAllCourseLessonListBean.size(); i++) {
                        if (1 == mAllCourseLessonListBean.get(i).getIs_live()) {
                            bean = mAllCourseLessonListBean.get(i);
                            break;
                        }
                    }
                    if (bean != null) {
                        LessonPlayer.getInstance().playLiveLesson(getActivity(),
                                getUserID(),
                                bean.getVideoType(),
                                bean.getLiveState(),
                                bean.getVideoType() == 0 ? bean.getRoomId() : bean.getCc_roomId(),
                                bean.getClass_id(),
                                mTvCourseName.getText().toString(),
                                bean.getVideo_id(),
                                bean.getId(),
                                bean.getClass_name(),
                                bean.getTrytime(),
                                bean, new LivePlaybackCallback() {
                                    @Override
                                    public void onLiveStart() {
                                        hideLoading();
                                    }

                                    @Override
                                    public void onLiveEnd() {
                                    }

                                    @Override
                                    public void onLessonLoaded() {
                                        showLoading();
                                    }

                                    @Override
                                    public void startLiveLesson(LiveCourseLessonListBean.DataBean.SyllabusListBean lesson, String id, int lessonID,
                                            int tryTime, String tryMsg, int authState) {
                                        // The lesson player hands back the resolved id, try time
                                        // and auth state; playOnlineVideo then enforces the
                                        // purchase check before playing.
                                        playOnlineVideo(lesson.getVideoType(), id, lessonID, tryTime, tryMsg, authState);
                                    }

                                    @Override
                                    public void updateLiveStatus(String msg, int liveType) {
                                        showDefaultMsg(msg);
                                    }

                                    @Override
                                    public void setLiveStatus(String msgInfo, int clickStatus) {
                                        // On this live-entry path a status message is shown with
                                        // showErrorMsg, while playerVideo shows the same callback
                                        // with showDefaultMsg.
                                        showErrorMsg(msgInfo);
                                    }
                                });
                    }
                } else if (type == 2) {
                    if (!isLogin())return;
                    // Without a loaded detail the page requests it again instead of applying, and
                    // the user has to tap again once it arrives.
                    if (mCourseDetailBean == null) {
                        DebugLogger.info("----error:", "payvip--课程信息null");
                        requestCourseDetail(true);
                    } else {
                        addCourseApply();
                    }
                }
            }

            @Override
            public int getCollectState() {
                return LiveCourseDetailActivity.this.getCollectState();
            }

            @Override
            public void onCollectClick() {
                setCollectOrCancel();
            }

            @Override
            public void onShareClick() {
                showDialogShare();
            }
        });

        tv_course_comment_input.setOnClickListener(this); //输入你的评价
        tvMorePreviousLive.setOnClickListener(this); //更多直播
        iv_course_detail_share.setOnClickListener(this); //分享
        tv_course_last_lesson.setOnClickListener(this); //最后学习
        tv_course_next_lesson.setOnClickListener(this); //下一节
        tv_course_pay.setOnClickListener(this); //立即购买
        tv_course_pay_vip.setOnClickListener(this); //购买VIP

        iv_course_reverse.setOnClickListener(this);
        iv_course_reverse_0.setOnClickListener(this);
        appbar_course_player.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded. Pull-to-refresh is allowed
                // only then, so the pull does not compete with collapsing, and any running spinner
                // is stopped once the bar moves.
                if (verticalOffset >= 0) {
                    srf_refresh_course_detail.setEnabled(true);
                } else {
                    srf_refresh_course_detail.setEnabled(false);
                    srf_refresh_course_detail.setRefreshing(false);
                }
            }
        });
        srf_refresh_course_detail.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                srf_refresh_course_detail.setRefreshing(true);
                // Reloads the detail with the lessons, the comments and the past-live list in one
                // go.
                requestCourseData(true);
            }
        });
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initDefultData() {
        // Resets the static player-type flag, so a Polyv lesson is assumed until startPlayerNow
        // sees a lesson with another type.
        isPolyvVideoType = true;
    }

    @Override
    public void initBaseBar(boolean isImmersive) {
        // Always passes false, whatever value the caller asks for.
        super.initBaseBar(false);
    }

    /**
     * Routes every click registered with this listener. Tab clicks first recompute the section
     * offsets, because lists and HTML content change height after load.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cl_course_type_detail || v.getId() == R.id.rbt_course_type_detail) {
            refreshViewY();
            DebugLogger.info("---click:-","详情");
            scrollview_root.smoothScrollTo(0,scroll_content_Height);
            changeCheckTag(1);
        } else if (v.getId() == R.id.cl_course_type_list || v.getId() == R.id.rbt_course_type_list) {
            refreshViewY();
            DebugLogger.info("---click:-","目录");
            scrollview_root.smoothScrollTo(0,scroll_list_Height);
            changeCheckTag(2);
        } else if (v.getId() == R.id.cl_course_type_teacher || v.getId() == R.id.rbt_course_type_teacher ) {
            refreshViewY();
            DebugLogger.info("---click:-","讲师");
            scrollview_root.smoothScrollTo(0,scroll_teacher_Height);
            changeCheckTag(3);
        } else if (v.getId() == R.id.cl_course_type_comment || v.getId() == R.id.rbt_course_type_comment) {
            refreshViewY();
            DebugLogger.info("---click:-","评论");
            scrollview_root.smoothScrollTo(0,scroll_comment_Height);
            changeCheckTag(4);
        } else if (v.getId() == R.id.iv_play_land_next || v.getId() == R.id.tv_course_next_lesson) {
            if (!isLogin()) return;
            // Plays the lesson after lesson_id_now in mAllCourseLessonListBean.
            playerNextVideo(mAllCourseLessonListBean, lesson_id_now);
        } else if (v.getId() == R.id.iv_course_detail_reverse || v.getId() == R.id.iv_course_detail_reverse_0) {
            if (mfreeCourseAdapter != null) {
                List<LiveCourseLessonListBean.DataBean.SyllabusListBean> mfreeList = mfreeCourseAdapter.getData();
                // Has the presenter rebuild the lesson list from mCourseListBean. The free list
                // goes along only when its first entry is a history lesson, and null is passed
                // otherwise.
                mPresenter.handleLessonList(mCourseListBean, mfreeList.size() > 0 && mfreeList.get(0).isHistoryLesson() ? mfreeList : null);
            } else {
                mPresenter.handleLessonList(mCourseListBean, null);
            }
        } else if (v.getId() == R.id.iv_detail_sc || v.getId() == R.id.ll_collect || v.getId() == R.id.ll_collect_land) {
            if (!isLogin()) return;
            setCollectOrCancel();
        } else if (v.getId() == R.id.iv_course_detail_share) {
            showDialogShare();
        } else if (v.getId() == R.id.tv_course_comment_input) {
            if (!isLogin()) return;
            addComment();
        } else if (v.getId() == R.id.tv_course_last_lesson) { //上次学习，免费试看
            if (!isLogin()) return;
            // Plays the first entry of the free-trial or last-studied row; index -1 leaves
            // lastLessonIndex unchanged.
            List<LiveCourseLessonListBean.DataBean.SyllabusListBean> mfreeList = mfreeCourseAdapter.getData();
            if (mfreeList != null && mfreeList.size() > 0) {
                playerVideo(mfreeList.get(0), -1);
            }

        } else if (v.getId() == R.id.tv_course_more_comment) { //更多评论
            if (!isLogin()) return;
            Intent courseCommentIntent = new Intent(getActivity(), WebViewX5JCActivity.class);
            courseCommentIntent.putExtra(WebViewX5JCActivity.WEB_TITLE, "更多评论");
            courseCommentIntent.putExtra(WebViewX5JCActivity.WEB_URL, LoginManager
                    .buildH5Url(getActivity(),"https://www.course-portal.example/live/h5/liveComments.aspx?class_id=" + mCourseId));
            startActivity(courseCommentIntent);
        } else if (v.getId() == R.id.tv_more_previous_live) { //更多直播
            Intent intent = new Intent(getActivity(), LivePreviousReviewActivity.class);
            intent.putExtra("KEY_CourseLiveId", mCourseId);
            startActivity(intent);
        } else if (v.getId() == R.id.iv_share || v.getId() == R.id.ll_share_top) {
            showDialogShare();
        } else if (v.getId() == R.id.ll_back) {
            finishActivity();
        } else if (v.getId() == R.id.tv_course_pay || v.getId() == R.id.tv_course_pay_vip) {//立即购买，VIP权限
            if (!isLogin()) return;
            // Both pay buttons go to the same apply request, or reload the detail first when it is
            // missing.
            if (mCourseDetailBean == null) {
                DebugLogger.info("----error:", "payvip--课程信息null");
                requestCourseDetail(true);
            } else {
                addCourseApply();
            }
        } else if (v.getId() == R.id.iv_course_detail_auth) {
            if (mCourseDetailBean == null) return;
            // Shows the authorization grade name, or a default string when the name is empty.
            String authContent = mCourseDetailBean.getData().getClassInfo().getAuthGradeName();
            showErrorMsg(TextUtils.isEmpty(authContent) ? getResources().getString(R.string.course_add_comment4) : authContent);
        }

    }

    /**
     * Sends class_id and uid to the presenter's apply request.
     */
    public void addCourseApply(){
        LinkedHashMap<String, Object> mDownMap = new LinkedHashMap<>();
        mDownMap.put("class_id", mCourseId);
        mDownMap.put("uid", getUid());// uid
        mPresenter.goDaoDaoCourseApply(mDownMap);
    }

    /**
     * Clears all four radio buttons and then checks one: 1 is the first tab, 2 the lesson-list
     * tab, 3 the teacher tab and 4 the comments tab. Any other value leaves all four unchecked.
     */
    private void changeCheckTag(int chageType) {
        rbt_course_type_detail.setChecked(false);
        rbt_course_type_list.setChecked(false);
        rbt_course_type_teacher.setChecked(false);
        rbt_course_type_comment.setChecked(false);
        switch (chageType) {

            case 1:
                rbt_course_type_detail.setChecked(true);
                break;
            case 2:
                rbt_course_type_list.setChecked(true);
                break;
            case 3:
                rbt_course_type_teacher.setChecked(true);
                break;
            case 4:
                rbt_course_type_comment.setChecked(true);
                break;
        }
    }


    /**
     * Offsets inside the scroll content that each tab scrolls to. refreshViewY fills them, and the
     * flag pauses scroll-driven highlighting during a tab scroll.
     */
    private boolean isCanScroolCalculated = true;
    private int scroll_comment_Height;
    private int scroll_teacher_Height;
    private int scroll_list_Height;
    private int scroll_content_Height;

    /**
     * Highlights the tab whose section has reached the top of the scroll view, comparing on-screen
     * y values, and works in portrait only. Example: with the scroll view at y=300, the
     * description at 100, the list at 250 and the teacher section at 900, 300 falls between 250
     * and 900, so tab 2 is chosen.
     */
    private void calculatedTagHeight() {
        isCanScroolCalculated = true;
        if (PolyvScreenUtils.isPortrait(getActivity())){
            int[] scroll_Location = new int[2];
            scrollview_root.getLocationOnScreen(scroll_Location);
            int[] Scroll1LinearLocation = new int[2];
            lly_course_scroll_detail.getLocationOnScreen(Scroll1LinearLocation);
            int[] Scroll2LinearLocation = new int[2];
            if(!isHaveLastLessonHistory) {
                lly_course_scroll_list.getLocationOnScreen(Scroll2LinearLocation);
            }else {
                lly_course_scroll_list_0.getLocationOnScreen(Scroll2LinearLocation);
            }
            int[] Scroll3LinearLocation = new int[2];
            lly_course_scroll_teacher.getLocationOnScreen(Scroll3LinearLocation);
            int[] Scroll4LinearLocation = new int[2];
            lly_course_scroll_comment.getLocationOnScreen(Scroll4LinearLocation);

            // Without history, the order from the top is description, list, teacher, comments. If
            // the scroll view's top lies above every section, no branch matches and the highlight
            // stays as it was.
            if (!isHaveLastLessonHistory) {
                if (scroll_Location[1] >= Scroll1LinearLocation[1] && scroll_Location[1] < Scroll2LinearLocation[1]){
                    changeCheckTag(1);
                }else if(scroll_Location[1] >= Scroll2LinearLocation[1] && scroll_Location[1] < Scroll3LinearLocation[1]){
                    changeCheckTag(2);
                }else if(scroll_Location[1] >= Scroll3LinearLocation[1] && scroll_Location[1] < Scroll4LinearLocation[1]){
                    changeCheckTag(3);
                }else if(scroll_Location[1] >= Scroll4LinearLocation[1]){
                    changeCheckTag(4);
                }
            }else {
                // With history, lly_course_scroll_list_0 sits above the description, so the order
                // is list_0, description, teacher, comments. Tab 1, relabelled as the catalogue,
                // therefore still maps to the topmost section.
                if (scroll_Location[1] >= Scroll2LinearLocation[1] && scroll_Location[1] < Scroll1LinearLocation[1]){
                    changeCheckTag(1);
                }else if(scroll_Location[1] >= Scroll1LinearLocation[1] && scroll_Location[1] < Scroll3LinearLocation[1]){
                    changeCheckTag(2);
                }else if(scroll_Location[1] >= Scroll3LinearLocation[1] && scroll_Location[1] < Scroll4LinearLocation[1]){
                    changeCheckTag(3);
                }else if(scroll_Location[1] >= Scroll4LinearLocation[1]){
                    changeCheckTag(4);
                }
            }
        }

    }

    /**
     * Turns each section's top into an offset within the scroll content by adding the parent
     * container's top. For example, a parent top of 600 and a teacher section top of 1200 give a
     * teacher offset of 1800.
     */
    private void refreshViewY() {
        // 重新计算各分区的滚动位置
        isCanScroolCalculated = false;
        int planY = lly_course_scroll_parents.getTop();
        if (!isHaveLastLessonHistory) {
            scroll_content_Height = lly_course_scroll_detail.getTop() + planY;
            scroll_list_Height = lly_course_scroll_list.getTop() + planY;
        }else {
            // With history the first tab targets lly_course_scroll_list_0 and the second targets
            // the description, matching the labels swapped in returnLiveCourseLessonList.
            scroll_content_Height = lly_course_scroll_list_0.getTop() + planY;
            scroll_list_Height = lly_course_scroll_detail.getTop() + planY;
        }
        scroll_teacher_Height = lly_course_scroll_teacher.getTop() + planY;
        scroll_comment_Height = lly_course_scroll_comment.getTop() + planY;

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //设置播放显示页面
        playPolyvLayoutManager.onConfigurationChanged(newConfig);
    }


    /**
     * The controller returns a code: 1 reports the key as not handled, 2 reports it as consumed,
     * and 3, 4 or any other code falls back to default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int ret = playPolyvLayoutManager.onKeyDown(keyCode, event);
        switch (ret) {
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
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int ret = playPolyvLayoutManager.dispatchKeyEvent(event);
        switch (ret) {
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
    public boolean dispatchTouchEvent(MotionEvent event) {
        // ACTION_MOVE has no break and falls through into the ACTION_UP case, so both moving and
        // lifting a finger re-run calculatedTagHeight, which also re-enables scroll-driven
        // highlighting.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                DebugLogger.debug("--scroA--", "dispatchTouchEvent action:" + "ACTION_DOWN:---" + "top:" + lly_course_scroll_list.getTop());
                break;
            case MotionEvent.ACTION_MOVE:
                DebugLogger.debug("--scroA--", "dispatchTouchEvent action:" + "ACTION_MOVE：" + "---" + "top:" + lly_course_scroll_list.getTop());
            case MotionEvent.ACTION_UP:
                calculatedTagHeight();
                DebugLogger.debug("--scroA--", "dispatchTouchEvent action:" + "ACTION_UP:" + "---" + "top:" + lly_course_scroll_list.getTop());
                break;
            case MotionEvent.ACTION_CANCEL:
                DebugLogger.debug("--scroA--", "dispatchTouchEvent action:" + "ACTION_CANCEL：" + "---" + "top:" + lly_course_scroll_list.getTop());
                break;
        }

        // The touch is always offered to the controller after the tab check. Code 1 returns false
        // without passing the event to the views, 2 returns true, and any other code dispatches
        // normally.
        int ret = playPolyvLayoutManager.dispatchTouchEvent(event);
        switch (ret) {
            case 1:
                return false;
            case 2:
                return true;
            case 3:
                return super.dispatchTouchEvent(event);
            case 4:
                return super.dispatchTouchEvent(event);
            default:
                return super.dispatchTouchEvent(event);
        }
    }

    @Override
    public void onBackPressed() {
        // Codes 1 to 4 swallow the back press. Only another code reaches the default handling,
        // which finishes the activity.
        int ret = playPolyvLayoutManager.onBackPressed();
        switch (ret) {
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            default:
                super.onBackPressed();
                break;
        }
    }

    /*-----------------------数据更新相关回调-------begin------------------*/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusRefreshUserInfo(MessageHolder event) {
        // Message "1" reloads the page without isShow and rebuilds the brand text from the current
        // uid, so a change of user is reflected.
        if ("1".equals(event.getMessage())) {
            requestCourseData(false);
            String brand = AppConstants.BRAND_PREFIX + getUid() + AppConstants.AD_SUFFIX;
            playPolyvLayoutManager.setVideoTitle(brand);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPLVLCCloud(RxBusCloudLiveB cloudLive) {
        // rx code 2 carries a collect state from the live-room side; true becomes 1 and false
        // becomes 0.
        if (cloudLive.getRxCode() == 2) {
            if (cloudLive.isRxBoolean()) {
                setCollectState(1);
            } else {
                setCollectState(0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThreadMsg(EventMessage mEvent) {
        // Type 3 closes the page, type 6 shows the player loading state before calling
        // LogonOnlyOne with the message, and type 7 reloads the data without isShow.
        if (3 == mEvent.getEventType()) {
            finishActivity();
        } else if (6 == mEvent.getEventType()) {
            playPolyvLayoutManager.showLoading();
            LogonOnlyOne(true, (String) mEvent.getMessage());
        } else if (7 == mEvent.getEventType()) {
            requestCourseData(false);
        }
    }


    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        // Passes picture-in-picture changes to the controller.
        playPolyvLayoutManager.onScreenChanged(isInPictureInPictureMode, newConfig);
    }


    /*-----------------------数据更新相关回调-------end------------------*/


    /*-----------------------网络数据操作回调-------begin------------------*/

    @Override
    public void returnSubmitComment(DoSuccessBean result) {
        //添加评论后连播提交
        playerNextVideo(mAllCourseLessonListBean, lesson_id_now);
    }

    @Override
    public void returnCourseCollect(CollectStateBean mCollectBean) {
        // The state changes only when errcode is 0. Data 1 means collected and 2 means not
        // collected; any other value re-applies the previous isCollect.
        if (mCollectBean.getErrcode() == 0) {
            if (1 == mCollectBean.getData()) {
                isCollect = 1;
            } else if (2 == mCollectBean.getData()) {
                isCollect = 0;
            }
            setCollectState(isCollect);
        }
    }

    /**
     * Fills the header, pay bar, price, stars, authorization text and description from the detail.
     * A null bean ends the method after a message, but the field has already been set to null.
     */
    @Override
    public void returnLiveCourseDetail(LiveCourseDetailBean pBean) {
        srf_refresh_course_detail.setRefreshing(false);
        mCourseDetailBean = pBean;
        if (pBean == null) {
            showDefaultMsg(getResources().getString(R.string.course_add_comment3));
            return;
        }
        // The preview's live label changes only while nothing plays; a non-zero living lesson id
        // sets status 1, and 0 sets status 0.
        if (!isPlaying()) {
            playerFirstStartView.setLiveStatus(pBean.getData().getClassInfo().getLivingLessonID() != 0 ? 1 : 0, "进入直播");
        }

        isHaveAuthState = pBean.getData().getClassInfo().getIsApply();
        flPayView.setVisibility(isHaveAuthState == 1 ? View.GONE : View.VISIBLE);
        mTvCourseVipContent.setText(LoginManager3
                .buildFreeSignupHint(pBean.getData().getClassInfo().getAuthGrade()) + "观看回放");

        // The sign-up button is shown when the course is a member course and the member grade is
        // at least the course grade, or when the discount price is 0 or less. Example: a member
        // course with member grade 2, course grade 3 and price 99 shows the VIP button.
        if ((1 == mCourseDetailBean.getData().getClassInfo().getIsMemberClass()
                && mCourseDetailBean.getData().getClassInfo().getMemberGrade() >= mCourseDetailBean.getData().getClassInfo().getClassGrade())
                || mCourseDetailBean.getData().getClassInfo().getDiscount_price() <= 0) {
            tv_course_pay.setVisibility(View.VISIBLE);
            tv_course_pay_vip.setVisibility(View.GONE);
        } else {
            tv_course_pay.setVisibility(View.GONE);
            tv_course_pay_vip.setVisibility(View.VISIBLE);
        }

        String img_url = pBean.getData().getClassInfo().getClass_img();
        // The preview background changes only while the preview is visible and idle, but
        // courseIMGUrl always takes the new value, even when it is empty, and progress records use
        // it.
        if (!TextUtils.isEmpty(img_url) && playerFirstStartView.getVisibility() == View.VISIBLE && !isPlaying()) {
            playerFirstStartView.setBackImg(img_url);
        }
        courseIMGUrl = img_url;
        mTvCourseName.setText(TextUtils.isEmpty(pBean.getData().getClassInfo().getClass_name()) ? "" : pBean.getData().getClassInfo().getClass_name());
        mTvCourseTypeName.setText(TextUtils.isEmpty(pBean.getData().getClassInfo().getTypeName()) ? "" : pBean.getData().getClassInfo().getTypeName());
        mTvCourseTypeName.setVisibility(TextUtils.isEmpty(pBean.getData().getClassInfo().getTypeName()) ? View.GONE : View.VISIBLE);
        if (null != courseListAdapter) {
            courseListAdapter.setCourseName(mTvCourseName.getText().toString());
        }

        setCollectState(pBean.getData().getClassInfo().getIsCollect());
        setCourseStar(pBean.getData().getClassInfo().getScore());
        // The volume is set to 0 on the controller each time the detail arrives.
        playPolyvLayoutManager.setVolume2(0);

        coursePrice = pBean.getData().getClassInfo().getDiscount_price();
        courseOldPrice = pBean.getData().getClassInfo().getPrice();
        mTvCoursePrice.setText("￥" + coursePrice);
        if (courseOldPrice > 0) {
            String oldPrice = "原价:" + courseOldPrice;
            SpannableString SpannedString = new SpannableString(oldPrice);
            StrikethroughSpan span2 = new StrikethroughSpan();
            SpannedString.setSpan(span2, 0, oldPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvCourseOldPrice.setText(SpannedString);
        }

        String seePeopleNum = TextFormatUtils.formatPeopleCount(pBean.getData().getClassInfo().getApply_count());
        mTvCourseSeePeople.setText(seePeopleNum);

        String authContent = mCourseDetailBean.getData().getClassInfo().getAuthGradeName();
        tvCoursePresentDetail_auth.setText(TextUtils.isEmpty(authContent) ? getResources().getString(R.string.course_add_comment4) : authContent);
        tvCoursePresentDetail_aa.setVisibility(View.GONE);
        tvCoursePresentDetail_bb.setVisibility(View.GONE);
        tvCoursePresentDetail_cc.setVisibility(View.GONE);
        tvCoursePresentDetail_a.setVisibility(View.GONE);
        tvCoursePresentDetail_b.setVisibility(View.GONE);
        tvCoursePresentDetail_c.setVisibility(View.GONE);
        String myS = pBean.getData().getClassInfo().getContent();
        // Content without an <img tag is rendered as HTML in a TextView after HTML comments are
        // removed, with links made clickable. Empty content goes to the web view branch instead.
        if (!TextUtils.isEmpty(myS) && !myS.contains("<img")) {
            // 不含图片的内容用TextView显示
            tvCoursePresentDetail_d.setVisibility(View.VISIBLE);
            webCoursePresentDetail_d.setVisibility(View.GONE);
            tvCoursePresentDetail_d.setText(TextUtils.isEmpty(myS) ? "" : Html.fromHtml(StringUtils.removeHtmlComments(myS)));
            tvCoursePresentDetail_d.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            initCourseDetailWebView();
            webCoursePresentDetail_d.setVisibility(View.VISIBLE);
            tvCoursePresentDetail_d.setVisibility(View.GONE);
            // A null base url with text/html and UTF-8 loads the content as a page of its own.
            webCoursePresentDetail_d.loadDataWithBaseURL(null, TextUtils.isEmpty(myS) ? "" : myS, "text/html", "UTF-8", null);
            webCoursePresentDetail_d.getSettings().setJavaScriptEnabled(true);
            // The bridge client and the JavaScript interface both use the name "imagelistner". The
            // bridge client replaces the WebViewClient that initCourseDetailWebView installed.
            JsBridgeWebViewClient mJsBridgeWebViewClient = new JsBridgeWebViewClient(webCoursePresentDetail_d, getActivity());
            mJsBridgeWebViewClient.setJsBridge(true, "imagelistner");
            webCoursePresentDetail_d.addJavascriptInterface(new WebJsBridge(getActivity(), webCoursePresentDetail_d), "imagelistner");
            webCoursePresentDetail_d.setWebViewClient(mJsBridgeWebViewClient);
        }
        // The description can change height a great deal, so the tab offsets are recomputed.
        refreshViewY();
    }

    @Override
    public void returnLiveCourseCommentList(CourseCommentListBean commentListBean) {
        srf_refresh_course_detail.setRefreshing(false);
        this.mCourseCommentBean = commentListBean;
        // Errcode 0 with items shows them and the "more" link. Errcode 0 without items shows the
        // empty view with the comment button. Any other code shows the retry view and hides
        // "more".
        if (mCourseCommentBean.getErrcode() == 0) {
            if (mCourseCommentBean.getData().size() > 0) {
                mCourseCommentAdapter.setNewData(mCourseCommentBean.getData());
                mCourseCommentAdapter.loadMoreComplete();
                tv_course_more_comment.setVisibility(View.VISIBLE);
            } else {
                mCourseCommentAdapter.setNewData(null);
                mCourseCommentAdapter.setEmptyView(emptyViewCommentBtn);
                tv_course_more_comment.setVisibility(View.GONE);
            }
            // The count shown is the server's total row count, not the ten items loaded on page 1.
            tvCourseCommentNum.setText(mCourseCommentBean.getPage().getTotalrows() + "");
        } else {
            mCourseCommentAdapter.setNewData(null);
            mCourseCommentAdapter.setEmptyView(emptyViewComment);
            tv_course_more_comment.setVisibility(View.GONE);
        }
        refreshViewY();
    }
    @Override
    public void returnLivePreviousReview(LivePreviousReviewBean previousReviewBean) {
        srf_refresh_course_detail.setRefreshing(false);
        this.mlivePreviousReviewBean = previousReviewBean;
        // An empty list and a failed request both show the same retry view.
        if (mlivePreviousReviewBean.getErrcode() == 0) {
            if (mlivePreviousReviewBean.getData().size() > 0) {
                mLivePreviousReviewAdapter.setNewData(mlivePreviousReviewBean.getData());
                mLivePreviousReviewAdapter.loadMoreComplete();
            } else {
                mLivePreviousReviewAdapter.setNewData(null);
                mLivePreviousReviewAdapter.setEmptyView(emptyViewLive);
            }
        } else {
            mLivePreviousReviewAdapter.setNewData(null);
            mLivePreviousReviewAdapter.setEmptyView(emptyViewLive);
        }
        // The listener is attached again on every callback. A tap opens another instance of this
        // page for that past class, with no video id, no auto-play and lesson -1.
        mLivePreviousReviewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LivePreviousReviewBean.Data mLiveBean = (LivePreviousReviewBean.Data) adapter.getData().get(position);
                LiveCourseDetailActivity.intentTo(getActivity(), PlayMode.portrait, "", PolyvBitRate.ziDong.getNum(), false, false, mLiveBean.getClass_id(), null, mLiveBean.getClass_img());
            }
        });
        refreshViewY();
    }

    @Override
    public void returnLiveCourseLessonList(ArrayList<MultiItemEntity> videolist, LiveCourseLessonListBean mCourseListBean,
            List<LiveCourseLessonListBean.DataBean.SyllabusListBean> mfreeHistoryList, int mNowPlayGroupIndex) {
        srf_refresh_course_detail.setRefreshing(false);
        // The adapter is bound once, to whichever list isHaveLastLessonHistory selects at that
        // moment. A later change of the flag does not rebind it, so the history callback has to
        // arrive first for the top list to be used.
        if (null == courseListAdapter) {
            courseListAdapter = new ExpandableItemLiveCourseAdapter(null);
            courseListAdapter.bindToRecyclerView(isHaveLastLessonHistory?mRvCourseList_0:mRvCourseList);
        }
        if (mCourseListBean.getErrcode() == 0) {
            // Clears the old list and then points the field at the presenter's list; the clear
            // runs before the reassignment.
            mAllCourseLessonListBean.clear();
            mAllCourseLessonListBean = mfreeHistoryList;
            this.mCourseListBean = mCourseListBean;
            courseListAdapter.setNewData(videolist);
            courseListAdapter.expand(mNowPlayGroupIndex);
            // Both total labels show the number of flat lessons, for example "共12节" for twelve
            // lessons.
            tv_total_lesson.setText("共" + mfreeHistoryList.size() + "节");
            tv_total_lesson_0.setText("共" + mfreeHistoryList.size() + "节");
            // With history, the first tab reads as the catalogue and the second as the
            // description, matching the section order that refreshViewY and calculatedTagHeight
            // assume.
            rbt_course_type_detail.setText(isHaveLastLessonHistory?"目录":"详情");
            rbt_course_type_list.setText(isHaveLastLessonHistory?"详情":"目录");
            lly_course_scroll_list_0.setVisibility(isHaveLastLessonHistory?View.VISIBLE:View.GONE);
            lly_course_scroll_list.setVisibility(isHaveLastLessonHistory?View.GONE:View.VISIBLE);
            courseListAdapter.setCourseName(mTvCourseName.getText().toString());
            courseListAdapter.setOnAdapterItemChildClickListener(new ExpandableItemLiveCourseAdapter.ChildClickListener() {
                @Override
                public void onChildClick(Object bean, int position) {
                    if (!isLogin()) return;
                    LiveCourseLessonListBean.DataBean.SyllabusListBean mFreeLessonBean = (LiveCourseLessonListBean.DataBean.SyllabusListBean) bean;
                    playerVideo(mFreeLessonBean, -1);
                }
            });
            //有上次学习记录直接设置高亮
            if (isHaveLastLessonHistory) {
                setLessonAdapterLastSelect(lastColorLessonId);
            }


            (isHaveLastLessonHistory ? mRvCourseList_0 : mRvCourseList).post(new Runnable() {
                @Override
                public void run() {
                    //自动播放
                    if (playerFirstStartView.getVisibility() == View.VISIBLE && getDuration() <= 0 && getCurrentPosition() <= 0) {
                        if (mStartNow && lesson_id_now > 0){
                            for (int i = 0; i < mfreeHistoryList.size(); i++) {
                                if (mfreeHistoryList.get(i).getId() == lesson_id_now) {
                                    playerVideo( mfreeHistoryList.get(i), -1);
                                }
                            }
                        }
                    }
                }
            });

            // One entry per lesson for the episode dialog. The video id is getVideo_id for video
            // type 0 and getVideo_cc_id for any other type.
            allVideoList = new ArrayList<>();
            for (int i = 0; i < mfreeHistoryList.size(); i++) {
                allVideoList.add(new LessonVideoInfo("" + mCourseId, "", "" + mfreeHistoryList.get(i).getId(),
                                mfreeHistoryList.get(i).getClass_name(),
                                mfreeHistoryList.get(i).getVideoType() == 0 ? mfreeHistoryList.get(i).getVideo_id() : mfreeHistoryList.get(i).getVideo_cc_id(),
                                mfreeHistoryList.get(i).getAuth(), mfreeHistoryList.get(i).getVideoType(), 1,
                                mfreeHistoryList.get(i).getDuration(), "", -1, ""));
            }

            // Shows the episode-selection entry in the player once a lesson list exists.
            playPolyvLayoutManager.setSelectVideoShown(1);
        } else {
            // On an error code the list shows the retry view; mAllCourseLessonListBean and
            // allVideoList keep their previous contents.
            courseListAdapter.setNewData(null);
            courseListAdapter.setEmptyView(emptyViewLesson);
        }
        refreshViewY();
    }

    /**
     * Fills the free-trial or last-studied row. updateNowLastTimeVideoLesson also calls it with a
     * one-item list that holds only the lesson being left.
     */
    @Override
    public void returnLiveCourseHistoryLessonList(List<LiveCourseLessonListBean.DataBean.SyllabusListBean> videolist, boolean isFreeLesson) {
        srf_refresh_course_detail.setRefreshing(false);
        this.mFreeHistoryList = videolist;

        //首次进入检查历史记录，并用历史id值改变参数
        if (requestLessonHistoryCount == 0) {
            requestLessonHistoryCount++;
            // Only the first call decides the layout: history exists when the list is non-null,
            // non-empty and its first entry is flagged as history.
            isHaveLastLessonHistory = mFreeHistoryList != null && mFreeHistoryList.size() != 0 && mFreeHistoryList.get(0).isHistoryLesson();
            lastColorLessonId = isHaveLastLessonHistory ? mFreeHistoryList.get(0).getId() : 0;
        }
        // When isFreeLesson is false or the list is empty, the row is hidden; otherwise a new
        // adapter takes the list.
        if (isFreeLesson && videolist.size() > 0) {
            mfreeCourseAdapter = new FreeLiveCourseAdapter();
            mRvFreeCourseList.setAdapter(mfreeCourseAdapter);
            mfreeCourseAdapter.setNewData(videolist);
            mRvFreeCourseList.setVisibility(View.VISIBLE);

            mfreeCourseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (!isLogin()) return;
                    LiveCourseLessonListBean.DataBean.SyllabusListBean bean = (LiveCourseLessonListBean.DataBean.SyllabusListBean) adapter.getData().get(position);
                    playerVideo(bean, -1);
                }
            });
            // When the first entry is a history lesson, the label changes to last studied, the
            // resume button appears and that lesson is highlighted in the main list.
            if (videolist.get(0).isHistoryLesson()) {
                tv_course_last_title.setText("上次学习");
                tv_course_last_lesson.setVisibility(View.VISIBLE);
                setLessonAdapterLastSelect(videolist.get(0).getId());
            }
            lly_course_last_see.setVisibility(View.VISIBLE);
            DebugLogger.info("----rq:","解析3");
        } else {
            lly_course_last_see.setVisibility(View.GONE);
        }
        refreshViewY();
    }

    @Override
    public void returnLiveLessonNotes(CourseNotesBean mCourseNotesBean) {}

    @Override
    public void returnLivePlatformDetail(LiveCourseDetailBean.DataBean.OrgInfoBean pBean) {}

    @Override
    public void returnDaoDaoCourseApply(DoSuccessMsgBean mSuccessBean) {}

    /*-----------------------网络数据操作回调-------end------------------*/


    /*-----------------------------------*/

    public int getCollectState() {
        return isCollect;
    }

    /**
     * Asks the presenter to toggle the collect state of this course, using the current title; the
     * reply goes to returnCourseCollect. A user who is not logged in stops here.
     */
    public void setCollectOrCancel() {
        if (!isLogin()) return;
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("uid", getUid());
        params.put("id", mCourseId);
        params.put("object_type", 227);
        params.put("title", mTvCourseName.getText().toString());
        mPresenter.setCourseCollect(params);
    }

    /**
     * Draws filled stars for the whole part of the score and empty stars up to five. A score of 0
     * is shown as "5.0" with five filled stars. Example: 3.7 shows "3.7", three filled stars and
     * two empty ones.
     */
    public void setCourseStar(float mScoreNum) {
        tv_course_detail_score.setText(mScoreNum == 0 ? "5.0" : mScoreNum + "");
        int starNum = (int) (mScoreNum == 0 ? 5 : mScoreNum);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.lly_course_detail_star);
        // Clears the old stars so repeated detail loads do not add stars on top of them.
        linearLayout.removeAllViews();
        for (int i = 0; i < starNum; i++) {
            LinearLayout.LayoutParams r = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ImageView imageView = new ImageView(mContext);
            if (i > 0) {
                r.leftMargin = DensityUtils.dp2px(mContext, 2);
            }
            imageView.setLayoutParams(r);
            imageView.setBackground(mContext.getResources().getDrawable(R.drawable.ic_detail_l_star_b));
            linearLayout.addView(imageView);
        }
        // A score above 5 makes this count negative, so no empty stars are drawn.
        for (int i = 0; i < 5 - starNum; i++) {
            LinearLayout.LayoutParams r = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ImageView imageView = new ImageView(mContext);
            if (i > 0) {
                r.leftMargin = DensityUtils.dp2px(mContext, 2);
            }
            imageView.setLayoutParams(r);
            imageView.setBackground(mContext.getResources().getDrawable(R.drawable.ic_detail_l_star_a));
            linearLayout.addView(imageView);
        }
    }


    /**
     * Keeps the field, the player controller and the page's own views in step on one collect
     * value.
     */
    private void setCollectState(int state) {
        isCollect = state;

        playPolyvLayoutManager.setCollectState(state);

        setCollectState_Call(state);
    }




    public void videoViewStart() {
        // Initializes the controller's player only when the current lesson uses the Polyv type.
        if (isPolyvPlayerType()) {
            playPolyvLayoutManager.initPlayer();
        }
    }


    /**
     * Shows the controller's loading state only for the Polyv type; setPlayFirstView_Call uses it
     * after the preview starts playing a video.
     */
    private void videoViewPause() {
        if (isPolyvPlayerType()) {
            playPolyvLayoutManager.showLoading();
        }
    }

    /**
     * The playback state, the start time, the position and the duration in milliseconds all come
     * from the controller.
     */
    private boolean isPlaying() {
        return playPolyvLayoutManager.isPlaying();
    }

    private long getStartTimeStamp(){
        return playPolyvLayoutManager.getPlayStartTime();
    }

    private long getCurrentPosition(){
        return playPolyvLayoutManager.getCurrentPosition();
    }

    private long getDuration(){
        return playPolyvLayoutManager.getDuration();
    }


    @Override
    public boolean isPolyvPlayerType() {
        return isPolyvVideoType;
    }


    @Override
    public void onPause() {
        super.onPause();
        playPolyvLayoutManager.onPause();
    }

    /**
     * Saves progress for the lesson that was playing, then switches to the new intent. setIntent
     * must come before initIntentData, which reads the course and lesson ids from getIntent().
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        savePlayHistory(lesson_id_now + "");
        setIntent(intent);
        initIntentData(intent);
        playPolyvLayoutManager.handleIntent(intent);

        requestCourseData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        playPolyvLayoutManager.onResume();
    }

    /**
     * Stores the ids and the first-player flag, and lets the controller add its own state, before
     * calling the base class.
     */
    @Override
    public void onSaveInstanceState(Bundle mOutState) {
        mOutState.putInt(KEY_SAVE_CourseId, mCourseId);
        mOutState.putBoolean(KEY_SAVE_isFirstPlayer, isFirstPlayer);
        mOutState.putString(KEY_SAVE_videoid_now, VideoId_now);
        mOutState.putInt(KEY_SAVE_lesson_id1_now, lesson_id_now);
        DebugLogger.info("---savedInstance", "onSaveInstanceState-保存");
        playPolyvLayoutManager.initState(mOutState);
        super.onSaveInstanceState(mOutState);
    }

    /**
     * Reads each value back with a default, -1 for the course and the current field value for the
     * rest, then passes the bundle to the controller's saveState.
     */
    @Override
    public void onRestoreInstanceState(Bundle mOutState) {
        super.onRestoreInstanceState(mOutState);
        DebugLogger.info("---savedInstance", "onRestoreInstanceState-恢复");
        mCourseId = mOutState.getInt(KEY_SAVE_CourseId, -1);
        isFirstPlayer = mOutState.getBoolean(KEY_SAVE_isFirstPlayer, isFirstPlayer);
        VideoId_now = mOutState.getString(KEY_SAVE_videoid_now, VideoId_now);
        lesson_id_now = mOutState.getInt(KEY_SAVE_lesson_id1_now, lesson_id_now);
        playPolyvLayoutManager.saveState(mOutState);
        DebugLogger.info("---savedInstance", "onRestoreInstanceState-mCourseId:" + mCourseId);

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

    /**
     * savePlayHistory reads the position from the controller, so it must run before the controller
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        savePlayHistory(lesson_id_now + "");
        playPolyvLayoutManager.onDestroy();
    }

    /**
     * 设置上次学习课节选中
     */
    private void setLessonAdapterLastSelect(int lessonID) {
        // Ids of 0 or less, or a list that does not exist yet, are ignored; otherwise the whole
        // list redraws to show the last-seen mark.
        if (null != courseListAdapter && lessonID > 0) {
            courseListAdapter.setSeenLessonId(lessonID);
            courseListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置课节选中
     */
    private void setLessonAdapterSelect(int lessonID) {
        // Marks the playing lesson in the lesson list and, when it exists, in the episode dialog.
        // Ids of 0 or less change neither.
        if (null != courseListAdapter && lessonID > 0) {
            courseListAdapter.setPlayingLessonId(lessonID);
            courseListAdapter.notifyDataSetChanged();
        }
        if (null != selectVideoDialog && lessonID > 0){
            selectVideoDialog.setLessonId(lessonID);
        }
    }


    /**
     * Resolves and starts one lesson through LessonPlayer. PreviousLessonIndex is the lesson's
     * position when it comes from playerNextVideo, and -1 from any other caller.
     */
    public void playerVideo(LiveCourseLessonListBean.DataBean.SyllabusListBean mFreeLessonBean, int PreviousLessonIndex) {
        LessonPlayer.getInstance().startLesson(getActivity(), getUserID(),
                mTvCourseName.getText().toString(), mFreeLessonBean,
                new LivePlaybackCallback() {
                    @Override
                    public void onLiveStart() {
                        hideLoading();
                    }

                    @Override
                    public void onLiveEnd() {
                    }

                    @Override
                    public void onLessonLoaded() {
                        showLoading();
                    }

                    @Override
                    public void startLiveLesson(LiveCourseLessonListBean.DataBean.SyllabusListBean lesson, String id, int lessonID,
                            int tryTime, String tryMsg, int authState) {
                        playOnlineVideo(lesson.getVideoType(), id, lessonID, tryTime, tryMsg, authState);
                        // Records the index before the new lesson. Example: playerNextVideo passes
                        // 4, so lastLessonIndex becomes 3; -1 or 0 leave it unchanged.
                        if (PreviousLessonIndex > 0) {
                            lastLessonIndex = PreviousLessonIndex - 1;
                        }
                    }

                    @Override
                    public void updateLiveStatus(String msg, int liveType) {
                        showDefaultMsg(msg);
                    }

                    @Override
                    public void setLiveStatus(String msgInfo, int clickStatus) {
                        showDefaultMsg(msgInfo);
                    }
                });
    }

    /**
     * Lesson positions within mAllCourseLessonListBean. Only lastLessonIndex and nextLessonIndex
     * are written in this class.
     */
    private int lastLessonIndex = -1;
    private int nowLessonIndex = -1;
    private int nextLessonIndex = -1;

    /**
     * 播放下一个视频
     */
    public void playerNextVideo(List<LiveCourseLessonListBean.DataBean.SyllabusListBean> videoBeanHistoryList, int video_lessonid) {
        // Finds lesson_id's position and plays the entry after it on the next loop pass. Example:
        // ids [11, 12, 13] with current id 12 match at i=1, set next to 2, and at i=2 play 13 with
        // index 2.
        if (videoBeanHistoryList == null || videoBeanHistoryList.size() <= 0) {
            DebugLogger.info("----video:", "播放下一节，课时列表异常，为空");
        }
        if (video_lessonid == 0) {
            DebugLogger.info("----video:", "播放下一节，课时列表异常，video_lessonid为空");
        }
        // 播放下一个视频
        nextLessonIndex = -1;
        for (int i = 0; i < videoBeanHistoryList.size(); i++) {
            DebugLogger.info("----video:", "每一节，video_lessonid：==>" + videoBeanHistoryList.get(i).getClass_name());
            if (video_lessonid == videoBeanHistoryList.get(i).getId()) {
                nextLessonIndex = i + 1;
                DebugLogger.info("----video:", "播放下一节，video_lessonid：" + videoBeanHistoryList.get(i).getId() + "==>" + videoBeanHistoryList.get(i).getClass_name());
            } else if (nextLessonIndex == i) {
                playerVideo(videoBeanHistoryList.get(nextLessonIndex), i);
                return;
            }
        }
        //最后一节
        if (videoBeanHistoryList.size() == 0 || nextLessonIndex == videoBeanHistoryList.size()) {
            showDefaultMsg(getResources().getString(R.string.course_content_15));
        }

    }


    /**
     * 更新当前直播课
     */
    private void updateNowLastTimeVideoLesson(List<LiveCourseLessonListBean.DataBean.SyllabusListBean> videoBeanHistoryList, int video_lessonid) {
        // Marks the lesson being left as history in the shared list. It stores the position in
        // seconds, for example 125000 ms as 125, then shows that lesson alone in the last-studied
        // row. If no lesson matches, nothing changes.
        if (videoBeanHistoryList == null || videoBeanHistoryList.size() <= 0) {
            DebugLogger.info("----video:", "课时列表异常，为空");
        }
        List<LiveCourseLessonListBean.DataBean.SyllabusListBean> historyBeanList = new ArrayList<>();
        for (int i = 0; i < videoBeanHistoryList.size(); i++) {
            if (video_lessonid == videoBeanHistoryList.get(i).getId()) {
                lastLessonIndex = i;
                videoBeanHistoryList.get(i).setLastSeeDuration((int) getCurrentPosition() / 1000);
                videoBeanHistoryList.get(i).setHistoryLesson(true);
                historyBeanList.add(videoBeanHistoryList.get(i));
                returnLiveCourseHistoryLessonList(historyBeanList, true);
                return;
            }
        }
    }


    /**
     * 请求当前页面接口数据
     */
    private void requestCourseData(boolean isShow) {
        requestCourseDetail(isShow);//课程播放详情
        requestCourseComment(isShow); //课程评论
        requestLivePreviousReview(isShow); //课程直播回顾
    }

    /**
     * 重新请求无数据或出错的部分
     */
    private void requestCourseNullData() {
        // Each section is requested again only when missing, when its error code is 1, or, for
        // comments and past lives, when it has no items. Lessons are reloaded through
        // requestCourseDetail.
        if (mCourseDetailBean == null || mCourseDetailBean.getErrcode() == 1) {
            requestCourseDetail(true);
        }
        if (mCourseListBean != null && mCourseListBean.getErrcode() != 1) {
            if (mAllCourseLessonListBean != null && mAllCourseLessonListBean.size() == 0) {
                requestCourseDetail(true);
            }
        } else {
            requestCourseDetail(true);
        }
        if (mCourseCommentBean == null || mCourseCommentBean.getErrcode() == 1
                || mCourseCommentBean.getData() == null || mCourseCommentBean.getData().size() == 0) {
            requestCourseComment(true);
        }
        if (mlivePreviousReviewBean == null || mlivePreviousReviewBean.getErrcode() == 1
                || mlivePreviousReviewBean.getData() == null || mlivePreviousReviewBean.getData().size() == 0) {
            requestLivePreviousReview(true);
        }
    }

    /**
     * Page 1 with up to 15 past sessions for this class, sent through mPresenter.loadCollectState.
     */
    public void requestLivePreviousReview(boolean isShow) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("uid", getUid());
        map.put("class_id", mCourseId);
        map.put("page", 1); // 页数
        map.put("pageSize", 15);// 每页条数
        mPresenter.loadCollectState(map, isShow);
    }


    /**
     * 请求课程详情及课节目录
     */
    @Override
    public void requestCourseDetail(boolean isShow) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("class_id", mCourseId);
        map.put("uid", getUid());

        LinkedHashMap<String, Object> map2 = new LinkedHashMap<>();
        map2.put("class_id", mCourseId);
        map2.put("uid", getUid());
        mPresenter.loadCourseLessons(map, map2, isShow);
    }

    /**
     * 请求当前课程评论
     */
    private void requestCourseComment(boolean isShow) {
        // Page 1 with 10 comments and sortType 0. The type value matches the one used when
        // comments are submitted.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("id", mCourseId);
        params.put("type", 170826); //
        params.put("sortType", 0); // 排序类型
        params.put("page", 1); // 页数
        params.put("pageSize", 10);// 每页条数
        mPresenter.loadCourseComments(params, isShow);
    }

    /**
     * Called by the player controller when the episode button is tapped.
     */
    @Override
    public void onClickSelectVideoList() {
        selectVideo();
    }

    /**
     * 显示选集对话框
     */
    private void selectVideo() {
        // Nothing opens until a lesson list has arrived.
        if (allVideoList == null) {
            return;
        }
        if (selectVideoDialog == null) {
            // The dialog receives allVideoList and lesson_id_now as they are on the first call and
            // is then reused.
            selectVideoDialog = new VideoSelectDialog(getActivity(), allVideoList, lesson_id_now, new VideoSelectDialog.OnVideoSelectListener() {
                @Override
                public void onVideoSelected(int position, LessonVideoInfo video) {
                    (isHaveLastLessonHistory?mRvCourseList_0:mRvCourseList).post(new Runnable() {
                        @Override
                        public void run() {
                                // Lesson ids in LessonVideoInfo are built as "" + int, so they
                                // parse back to the same number; any lesson whose id matches is
                                // played.
                                int PreviousLessonId = Integer.parseInt(video.getLessonId());
                                if (PreviousLessonId > 0) {
                                    for (int j = 0; j < mAllCourseLessonListBean.size(); j++) {
                                        if (mAllCourseLessonListBean.get(j).getId() == PreviousLessonId) {
                                            playerVideo(mAllCourseLessonListBean.get(j), -1);
                                        }
                                    }
                                }
                            }
                    });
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
     * Refuses playback unless is_study is 1. Otherwise it saves the progress of the lesson still
     * in lesson_id_now, then asks about mobile data before starting.
     */
    public void playOnlineVideo(int mLessonViewType, final String id, final int lesson_id1, final int trytime, final String play_name, int is_study) {
        if (1 != is_study) {//授权状态
            showErrorMsg("请先购买课程后观看直播课程");
            return;
        }
        updateNowLastTimeVideoLesson(mAllCourseLessonListBean, lesson_id_now);
        savePlayHistory("" + lesson_id_now);
        /*--------用户 流量选择-------begin-------*/
        final int ineterSet = UserPrefs.getInstance(this).readInt("setting_flow2", 0);
        // Setting value 0 means the user is asked. Only a connected, non-Wi-Fi network opens the
        // dialog, and there the cancel callback starts playback while confirm just closes. No
        // network, Wi-Fi or any other setting value starts playback at once.
        if (ineterSet == 0) {
            // 判断用户是否是通勤流量后操作;
            if (NetworkUtils.isConnected(getActivity())) {
                //判断是否开启WIFI
                if (!NetworkUtils.isWifiConnected(getActivity())) {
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
                                    startPlayerNow(mLessonViewType, id, lesson_id1, trytime, play_name, is_study);
                                }
                            });
                } else {
                    //WIFI状态 默认都播放
                    startPlayerNow(mLessonViewType, id, lesson_id1, trytime, play_name, is_study);
                }
            } else {
                //未连接网络
                startPlayerNow(mLessonViewType, id, lesson_id1, trytime, play_name, is_study);
            }
        } else {
            // 不判断用户通勤后操作;
            startPlayerNow(mLessonViewType, id, lesson_id1, trytime, play_name, is_study);
        }
    }

    /**
     * Records the auth state and player type and sets auto-start. An empty id only shows an error.
     */
    private void startPlayerNow(int mLessonViewType, final String id, int lesson_id1, int trytime, String play_name, int is_study) {
        isHaveAuthState = is_study; // 更新用户权限
        isPolyvVideoType = mLessonViewType == 0;

        mStartNow = true;

        if (!TextUtils.isEmpty(id)) {
            // When not on Wi-Fi the user gets a notice, but playback still goes ahead.
            if (!NetworkUtils.isWifiConnected(getActivity())) {
                showDefaultMsg(getActivity().getString(R.string.course_content_12));
            }

            // Video type 0 plays through the controller, with the landscape flag, course and
            // lesson ids and the trimmed id. Any other type only pauses the controller.
            if (isPolyvPlayerType()) {
                if (playPolyvLayoutManager != null)
                    playPolyvLayoutManager.startPolyvPlayback(isHaveAuthState, true,
                            PolyvScreenUtils.isLandscape(getActivity()), mCourseId, mTvCourseName.getText().toString().trim(),
                            lesson_id1, id.trim(), trytime, play_name, is_study, "");
            } else {
                if (playPolyvLayoutManager != null) playPolyvLayoutManager.pausePlayback();
            }
        } else {
            showErrorMsg(getActivity().getResources().getString(R.string.course_content_14));
        }
    }

    /**
     * 更新播放视频的信息
     */
    @Override
    public void updatePlayingVideoInfo(int lesson_id, String lessonMd5, String idStr, int try_time, boolean startNow) {
        // The controller reports each new lesson here, so lesson_id_now and VideoId_now follow
        // what is actually playing.
        lesson_id_now = lesson_id;
        VideoId_now = idStr;
        mStartNow = startNow;
    }

    @Override
    public void savePlayHistory(String lesson_id) {
        // Position in milliseconds from the controller.
        int endSeetime = (int) getCurrentPosition(); //当前视频播放进度
        //判断：1.当前用户是否登录 2.当前页面是否为播放页面 3.当前播放课节id是否为空
        if (!TextUtils.isEmpty(getUid())
                &&  getPlayerViewVisibility() != View.VISIBLE
                && !TextUtils.isEmpty(lesson_id) && endSeetime > 0 && !"0".equals(lesson_id)) {


            long currentTimeStamp = (System.currentTimeMillis() - getStartTimeStamp()) / 1000; //间隔时间的秒数
            DebugLogger.info("----se","-currentPosition="+endSeetime);
            // Requires a positive play start time and elapsed time. Watch time is the seconds
            // since the start, capped at the video length. Example: started 600 s ago with a
            // 300000 ms video gives 300.
            if (currentTimeStamp > 0 && getStartTimeStamp() > 0){

                //判断间隔时间是否大于进度
                long timeLength;
                if (currentTimeStamp > getDuration()/1000){
                    timeLength = getDuration()/1000;
                }else {
                    timeLength = currentTimeStamp;
                }
                // The record goes to LiveCourseLogSaveService in the intent extra. From Android O
                // it is started with startForegroundService, which requires the service to call
                // startForeground.
                Intent saveIntent = new Intent(getActivity(), LiveCourseLogSaveService.class);
                LiveCourseSaveBean mSaveBean = new LiveCourseSaveBean();

                mSaveBean.setClassId(mCourseId + "");
                mSaveBean.setCourse_img(courseIMGUrl);
                mSaveBean.setLesson_md5(TextUtils.isEmpty(getMd5Leanerid())?"":getMd5Leanerid());
                mSaveBean.setLessonId(TextUtils.isEmpty(lesson_id)?"":lesson_id);
                mSaveBean.setUid(getUid());
                mSaveBean.setEndSeetime(endSeetime + "");
                mSaveBean.setTimeLength(timeLength);
                mSaveBean.setCourse_name(mTvCourseName.getText().toString());
                mSaveBean.setLesson_name(playPolyvLayoutManager.getVideoTitleName());
                mSaveBean.setAuth(isHaveAuthState);
                mSaveBean.setPolvyVID(VideoId_now);
                mSaveBean.setDownurl("");
                mSaveBean.setVideoduration(RxTimeTool.formatDuration(getDuration(), true));
                // The position is stored both formatted and as raw milliseconds, and the duration
                // likewise.
                mSaveBean.setLastSeePositionDec(RxTimeTool.formatDuration(getCurrentPosition(), true));
                mSaveBean.setLastSeePosition((int) getCurrentPosition());
                mSaveBean.setDuration((int) getDuration());

                saveIntent.putExtra("SaveLogBean", mSaveBean);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(saveIntent);
                } else {
                    startService(saveIntent);
                }
            }
        }
    }

    /**
     * 播放器预览页的可见状态
     */
    @Override
    public int getPlayerViewVisibility() {
        // A null or GONE preview reports GONE, a visible one VISIBLE, and anything else INVISIBLE.
        if (playerFirstStartView == null || playerFirstStartView.getVisibility() == View.GONE) {
            return View.GONE;
        }
        if (playerFirstStartView.getVisibility() == View.VISIBLE) {
            return View.VISIBLE;
        }
        return View.INVISIBLE;
    }

    private String getMd5Leanerid(){
        // Stored learner value; savePlayHistory substitutes an empty string when it is empty.
        return UserPrefs.getInstance(this).readString("md5_leanerid");
    }

    /*-----------------------------提供的其他方法回调----------------------------------------*/
    @Override
    public void addNotesPermissions_Call() {
    }

    /**
     * These ..._Call methods let the player controller trigger actions that belong to the page,
     * such as the end-of-lesson dialog, closing, collecting and next-lesson playback.
     */
    @Override
    public void addLessonEndComment_Call() {
        addLessonEndComment();
    }

    @Override
    public void finishActivity_Call() {
        finishActivity();
    }

    @Override
    public void setCollectOrCancel_Call() {
        setCollectOrCancel();
    }

    @Override
    public void playerNextVideo_Call() {
        playerNextVideo(mAllCourseLessonListBean, lesson_id_now);
    }

    @Override
    public LiveCourseDetailBean getCourseDetail() {
        return mCourseDetailBean;
    }

    /**
     * Joins the prefix, the course id and the lesson id with no separator; course 12 with lesson
     * 345 gives "ZhiBo_12345".
     */
    public String getLastHistoryTag() {
        return "ZhiBo_" + mCourseId + getPlayingLessonID();
    }

    @Override
    public int getPlayingCourseId() {
        return mCourseId;
    }

    @Override
    public String getPlayingCourseName() {
        return mTvCourseName.getText().toString();
    }

    @Override
    public int getPlayingLessonID() {
        return lesson_id_now;
    }

    @Override
    public String getPlayingVideoId() {
        return VideoId_now;
    }

    @Override
    public String getPlayingLessonMd5() {
        return "";
    }

    @Override
    public String getUserID() {
        return getUid();
    }

    /**
     * 从本地记录读取当前课节上次播放位置
     */
    @Override
    @SuppressLint("CheckResult")
    public long getVideoLastHistoryPosition() {
        long[] lastPosition = {0L};
        String userId;
        try {
            userId = new CryptoHelper().encrypt(getUid());
        } catch (Exception e) {
            e.printStackTrace();
            userId = "";
        }
        List<CourseFreeLessonBean> historyList = CourseHistoryDao.getInstance()
                .queryByKeys(new String[]{"USER_ID", "COURSE_ID", "LESSON_ID"},
                        new String[]{userId, "" + mCourseId, "" + lesson_id_now});
        if (historyList != null && historyList.size() > 0) {
            lastPosition[0] = historyList.get(0).getLastSeePosition();
        }
        return lastPosition[0];
    }

    /**
     * End-of-lesson dialog. Closing, watching next and the countdown running out all move on to
     * the next lesson, and watching again restarts the current video.
     */
    public void addLessonEndComment() {
        CommentEndDialogFrag.newInstance().setListener(new CommentEndDialogFrag.EndActionListener() {
            @Override
            public void onClose(DialogFragment dialogFragment) {
                dialogFragment.dismiss();
                playerNextVideo(mAllCourseLessonListBean, lesson_id_now);
            }

            @Override
            public void onStateSelected(DialogFragment dialogFragment, int type, String comment) {
                // Type 2 submits the comment straight away. Any other type closes this dialog and
                // opens the teacher comment dialog seeded with the same text, where cancelling
                // moves to the next lesson.
                if (type == 2) {
                    LinkedHashMap<String, Object> mMap = new LinkedHashMap<>();
                    mMap.put("uid", getUid());//
                    mMap.put("id", mCourseId);// 课程id
                    mMap.put("source", 1);// 来源
                    mMap.put("type", 170826);// 数据类型
                    mMap.put("comment", comment);// 评论内容
                    if (!TextUtils.isEmpty(IpLocator.getProvince())) {
                        mMap.put("iPAttach", IpLocator.getProvince());
                    }
                    // An empty comment is never sent; the user sees a message and the dialog
                    // closes.
                    if (!TextUtils.isEmpty(comment)) {
                        mPresenter.showShareDialog(mMap, dialogFragment);
                    } else {
                        showDefaultMsg(getResources().getString(R.string.course_add_comment5));
                        dialogFragment.dismiss();
                    }
                } else {
                    dialogFragment.dismiss();
                    CommentTeacherDialogFrag.newInstance(comment).setListener(new CommentTeacherDialogFrag.TeacherCommentListener() {
                        @Override
                        public void onCancel(DialogFragment dialogFragment) {
                            dialogFragment.dismiss();
                            playerNextVideo(mAllCourseLessonListBean, lesson_id_now);
                        }

                        @Override
                        public void onSubmit(DialogFragment dialogFragment, int type, String comment) {
                            LinkedHashMap<String, Object> mMap = new LinkedHashMap<>();
                            mMap.put("uid", getUid());//
                            mMap.put("id", mCourseId);// 课程id
                            mMap.put("source", 1);// 来源
                            mMap.put("type", 170826);// 数据类型
                            mMap.put("comment", comment);// 评论内容
                            if (!TextUtils.isEmpty(IpLocator.getProvince())) {
                                mMap.put("iPAttach", IpLocator.getProvince());
                            }
                            if (!TextUtils.isEmpty(comment)) {
                                mPresenter.showShareDialog(mMap, dialogFragment);
                            } else {
                                showDefaultMsg(getResources().getString(R.string.course_add_comment5));
                                dialogFragment.dismiss();
                            }
                        }
                    }).showWithTag(getSupportFragmentManager(), "CommentTeacherDialogFrag");
                }
            }

            @Override
            public void onWatchNext(DialogFragment dialogFragment) {
                dialogFragment.dismiss();
                playerNextVideo(mAllCourseLessonListBean, lesson_id_now);
            }

            @Override
            public void onWatchAgain(DialogFragment dialogFragment) {
                dialogFragment.dismiss();
                playPolyvLayoutManager.restartFromBeginning();
            }

            @Override
            public void onCountdownEnd(DialogFragment dialogFragment) {
                dialogFragment.dismiss();
                playerNextVideo(mAllCourseLessonListBean, lesson_id_now);
            }
        }).showWithTag(getSupportFragmentManager(), "CommentEndDialogFrag");
    }



    @Override
    public void startPlayLocalVideo(int mviewtype, List<MyCourseLessonListBean.DataBean.ChapterlistBean.LessonListBean> lessonbean,
                                    LessonInfoBean mLessonBean, boolean mWeb, int mInputType) {
    }

    @Override
    public void setLessonAdapterSelect_Call(int lesson_id) {
        setLessonAdapterSelect(lesson_id);
    }

    @Override
    public void videoTryWatchEndListener(int mCourseId, int lesson_id_now, String mTitle, int mVideoId) {
    }

    /**
     * Shows the collect state on the preview, when it exists, and swaps the star icon: 1 uses the
     * filled drawable and any other value the empty one.
     */
    @Override
    public void setCollectState_Call(int mCollect) {
        if (null != playerFirstStartView) {
            playerFirstStartView.setCollectState(mCollect);
        }
        if (1 == mCollect) {
            mIvCourseCollect.setBackground(getResources().getDrawable(R.drawable.ic_detail_star_empty_b));
        } else {
            mIvCourseCollect.setBackground(getResources().getDrawable(R.drawable.ic_detail_star_empty_a));
        }
    }

    /**
     * Handles preview commands from the controller: -1 hides the preview, 0 and 1 set its collect
     * state, 2 plays the given video and shows loading, and 3 clears the background image. Other
     * states are ignored.
     */
    @Override
    public void setPlayFirstView_Call(int state, String vid) {
        if (null == playerFirstStartView) return;
        switch (state) {
            case -1:
                playerFirstStartView.hidePlayer();
                break;
            case 0:
            case 1:
                playerFirstStartView.setCollectState(state);
                break;
            case 2:
                playerFirstStartView.playVideo(vid);
                videoViewPause();
                break;
            case 3:
                playerFirstStartView.setBackImg("");
                break;

        }
    }

    /**
     * 分享课程
     */
    public void showDialogShare() {
        if (mCourseDetailBean == null) {
            DebugLogger.info("----error:", "payvip--课程信息null");
            requestCourseDetail(true);
            return;
        }
        String desc;
        // The share link is built from the course id alone; the title, the image and the
        // description come from the detail.
        String shareUrl = "https://www.course-portal.example/live/" + mCourseId;
        String imgUrl;
        String title;
        if (mCourseDetailBean != null) {
            title = mCourseDetailBean.getData().getClassInfo().getClass_name();
            imgUrl = mCourseDetailBean.getData().getClassInfo().getClass_img();
            desc = mCourseDetailBean.getData().getClassInfo().getIntro();
        } else {
            title = "我在" + getResources().getString(R.string.JC_app_name) + "学习课程快来参加吧";
            desc = "";
            imgUrl = "https://dl.course-portal.example/app/images/app_logo/logo_app.png";
        }

        ShareBottomDialogFrag.newInstance(title, shareUrl, desc, imgUrl, imgUrl)
                .setListener(new DialogFragmentCallback() {
                    @Override
                    public void onFragmentConfirm(DialogFragment dialogFragment, Object data) {
                        dialogFragment.dismiss();
                    }

                    @Override
                    public void onFragmentCancel(DialogFragment dialogFragment, Object data) {

                        // Each share tap is counted with the course name and id attached before
                        // the dialog closes.
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("课程名称", "" + mTvCourseName.getText());
                        map.put("课程id", mCourseId + "");
                        map.put("点击次数", "1");
                        StatService.onEvent(getApplicationContext(), "click_share", "分享点击", 1, map);
                        dialogFragment.dismiss();
                    }
                }).showWithTag(getSupportFragmentManager(), "shareCourse");
    }

    /**
     * Lets the player controller open the same share dialog as the page's share button.
     */
    @Override
    public void showDialogShare_Call() {
        showDialogShare();
    }



    /*-----------------------------提供的其他方法回调----------------------------------------*/


}

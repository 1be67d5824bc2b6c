/*
 * Runs the home tab: it finds the section views, attaches one adapter per list, then sends a batch
 * of presenter requests and fills each section from the View2 callbacks as replies arrive. The
 * lifecycle order matters: bindViews finds the views, initData creates the adapters, and
 * initListener wires item and view clicks to course, live and category activities or to the in-app
 * web page. A full reload runs on load, on pull-to-refresh and on sticky user-info events; a
 * lighter one runs on resume and when the tab becomes visible. Whether the welfare and training
 * blocks show depends on the server replies combined with login and VIP state, which
 * updateEmptyStates and refreshWelfareLayouts apply. The state shared between calls is the view
 * fields plus the banner dot index, the tab lists, the stored ad link and the menu-bound flag.
 */
package com.norvavel.jcpx.ui.home.fragment;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.util.PlayMode;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.adapter.home.ArticleHomeAdapter;
import com.norvavel.jcpx.adapter.home.HomeBangDanAdapter;
import com.norvavel.jcpx.adapter.home.HomeLiveAdapter;
import com.norvavel.jcpx.adapter.home.HomeMenuAdapter;
import com.norvavel.jcpx.adapter.home.SxCourseAdapter;
import com.norvavel.jcpx.adapter.home.TrainingCourseAdapter;
import com.norvavel.jcpx.adapter.home.WelfareCommunityAdapter;
import com.norvavel.jcpx.adapter.home.WelfareFreeReceivetAdapter;
import com.norvavel.jcpx.base.BaseMvpLazyJCFragment;
import com.norvavel.jcpx.mvp.presenter.home.FragHomePresenter;
import com.norvavel.jcpx.ui.home.activity.ArticleCenterActivity;
import com.norvavel.jcpx.ui.home.activity.BangDanActivity;
import com.norvavel.jcpx.ui.home.activity.CourseCategoryActivity;
import com.norvavel.jcpx.ui.home.activity.CourseDetailActivity;
import com.norvavel.jcpx.ui.home.activity.SearchActivity;
import com.norvavel.jcpx.ui.home.activity.WelfareActivity;
import com.norvavel.jcpx.ui.liveVideo.activity.LiveCourseDetailActivity;
import com.norvavel.jcpx.widget.web.WebViewX5JCActivity;
import com.norvavel.libs_bean.home.ArticleListBean;
import com.norvavel.libs_bean.home.BannerAdBean;
import com.norvavel.libs_bean.home.CourseFreeLessonBean;
import com.norvavel.libs_bean.home.HomeHotBDCourseBean;
import com.norvavel.libs_bean.home.MyMessageListBean;
import com.norvavel.libs_bean.home.NewcomerFreeeCourseBean;
import com.norvavel.libs_bean.home.NewcomerSQBean;
import com.norvavel.libs_bean.home.TrainingBean;
import com.norvavel.libs_bean.liveVideo.HomeLiveListBean;
import com.norvavel.libs_bean.liveVideo.LiveCourseLessonListBean;
import com.libs.baselibs.imageloader.glide.RoundedCornersTransformation;
import com.libs.baselibs.utils.TitleBarHelper;
import com.libs.baselibs.utils.rxtools.RxTimeTool;
import com.libs.baselibs.widget.ClearEditText;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import app.player.callback.LivePlaybackCallback;
import app.config.constants.AppConstants;
import app.cache.history.CourseHistoryDao;
import app.event.EventMessage;
import app.event.EventPayload;
import app.profile.ItemStyle;
import app.course.play.LiveRoomManager;
import app.api.contract.HomeContract;
import app.util2.AppUtils2;
import app.util2.CryptoHelper;
import app.util2.DebugLogger;
import app.util2.DensityUtils;
import login.LoginManager;
import app.message.MessageHolder;
import app.login.membership.IpLocator;
import app.login.user.UserPrefs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * View2 callbacks come back from FragHomePresenter. onClick serves only the fixed-id views
 * registered in initListener. initListener dereferences menuAdapter and the other adapters, so it
 * must run after initData has created them.
 */
public class HomeFragment extends BaseMvpLazyJCFragment<FragHomePresenter> implements HomeContract.View2, View.OnClickListener {
    //顶部轮播图
    private Banner topBanner;
    /**
     * Set by showBannerAds, with one inner list per tab title at the same index. A tab click reads
     * the list at its index and swaps it into sxCourseAdapter.
     */
    private List<List<BannerAdBean.DataBean>> bannerAdLists;
    //最近学习课程
    private LinearLayout lastLessonLayout;
    private TextView lastLessonNameText;
    private TextView lastCourseNameText;
    private ImageView lastDeleteImage;
    private ImageView lastCourseImage;
    private LinearLayout bannerIndicatorLayout; //轮播图小圆点
    /**
     * Holds one dot per banner image, in image order. setupBanner rebuilds it, so its size matches
     * the current image list.
     */
    private List<ImageView> indicatorViews = new ArrayList<>();

    /**
     * Index of the dot currently drawn as selected. onPageSelected resets it before moving it, and
     * setupBanner sets it back to 0 to match the first dot.
     */
    private int bannerPosition = 0;

    private MagicIndicator magicIndicator; //好课私享切换指示器


    /*
    直播课
     */
    private HomeLiveAdapter liveAdapter;
    private RecyclerView liveRecyclerView;
    private TextView moreLiveText;
    private LinearLayout liveModuleLayout; //模块

    private LinearLayout liveEntryLayout; //现场培训
    private LinearLayout newCourseLayout; //新课展示，
    /*
    基础培训课
     */
    private TrainingCourseAdapter trainingAdapter;
    private LinearLayout trainingCourseLayout; //模块
    private RecyclerView trainingRecyclerView;
    /*
     困惑应对
     */
    private TextView moreArticleText;
    private ArticleHomeAdapter articleAdapter;
    private RecyclerView articleRecyclerView;
    /*
    排行榜好课
     */
    private HomeBangDanAdapter bangDanAdapter;
    private TextView moreBangDanText;
    private RecyclerView bangDanRecyclerView;

    private LinearLayout gangWeiAdLayout; //岗位广告
    /*
    课程菜单
     */
    private HomeMenuAdapter menuAdapter;
    private RecyclerView courseMenuRecyclerView;
    /**
     * Guards initCourseMenu so the adapter is bound only once, although the layout manager is
     * swapped on every call.
     */
    private boolean menuBound = false;

    /*会员权益
     */
    private FrameLayout searchLayout;
    private LinearLayout welfareRootLayout;
    private LinearLayout welfareCardLayout;
    private LinearLayout welfareCard2Layout;
    private LinearLayout welfareCourseLayout;
    private LinearLayout welfareCommunityLayout;
    private RecyclerView welfareCommunityRecyclerView;
    private RecyclerView welfareReceiveRecyclerView;
    private ClearEditText searchEditText;

    private ImageView msgTopImage;
    private TextView msgNumText;
    private WelfareCommunityAdapter welfareCommunityAdapter;
    private WelfareFreeReceivetAdapter welfareFreeReceiveAdapter;

    private ImageView centerAdImage;
    /**
     * Filled from the first center-ad item by showSplashBanner and cleared to empty when no ad
     * comes back. The center-ad click reads them.
     */
    private String adLink = "", adTitle = "";

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Keeps the last message reply that had errcode 0. Only showMyNews writes it.
     */
    private MyMessageListBean messageListBean;

    //排行榜好课 顶部分类切换
    private LinearLayout courseSxModuleLayout;
    private SxCourseAdapter sxCourseAdapter;
    private RecyclerView sxCourseRecyclerView;

    @Override
    public void initView(View view) {

    }

    @Override
    public void initParams() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void configTitleBar(TitleBarHelper.Builder mBar) {

    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void bindViews(View view) {
        // Several blocks start GONE here (job ad, center ad, second welfare card, welfare course,
        // welfare community, last lesson). Later replies and updateEmptyStates decide whether they
        // appear.
        gangWeiAdLayout = view.findViewById(R.id.lly_home_ad_gangwei);
        gangWeiAdLayout.setVisibility(View.GONE);
        liveModuleLayout = view.findViewById(R.id.lly_home_live_module);
        centerAdImage = view.findViewById(R.id.iv_home_center_ad);
        centerAdImage.setVisibility(View.GONE);

        swipeRefreshLayout = view.findViewById(R.id.swipeLayout_home);
        // The same blue colour is used for the status bar in onUserVisibilityChanged and for the
        // tab indicator line.
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_blue_1));

        topBanner = view.findViewById(R.id.home_top_cardbanner);

        searchEditText = view.findViewById(R.id.edt_block_input_search);
        searchLayout = view.findViewById(R.id.fl_home_input_search);

        liveRecyclerView = view.findViewById(R.id.rv_home_live);
        courseMenuRecyclerView = view.findViewById(R.id.rv_home_course_menu);
        trainingCourseLayout = view.findViewById(R.id.lly_home_training_course);
        trainingRecyclerView = view.findViewById(R.id.rv_home_training_course);
        articleRecyclerView = view.findViewById(R.id.rv_home_article);
        bangDanRecyclerView = view.findViewById(R.id.rv_home_bangdan);

        welfareCardLayout = view.findViewById(R.id.lly_home_welfare_card);
        welfareCard2Layout = view.findViewById(R.id.lly_home_welfare_card2);
        // The second welfare card is not driven by a reply of its own. refreshWelfareLayouts shows
        // it when the welfare course or community block is visible.
        welfareCard2Layout.setVisibility(View.GONE);
        welfareCourseLayout = view.findViewById(R.id.lly_home_welfare_course);
        welfareCourseLayout.setVisibility(View.GONE);
        welfareCommunityLayout = view.findViewById(R.id.lly_home_welfare_community);
        welfareCommunityLayout.setVisibility(View.GONE);
        welfareRootLayout = view.findViewById(R.id.lly_home_welfare_root);
        welfareCommunityRecyclerView = view.findViewById(R.id.rv_home_welfare_community);
        welfareReceiveRecyclerView = view.findViewById(R.id.rv_home_welfare_receive);
        //困惑应对
        LinearLayoutManager manager = new LinearLayoutManager(appContext);
        articleRecyclerView.setLayoutManager(manager);

        // Each RecyclerView gets its own LinearLayoutManager instance because one layout manager
        // can be attached to only one RecyclerView. All lists here scroll horizontally except the
        // article and tabbed course lists.
        LinearLayoutManager manager2 = new LinearLayoutManager(appContext);
        manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        liveRecyclerView.setLayoutManager(manager2);

        LinearLayoutManager manager3 = new LinearLayoutManager(appContext);
        manager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        trainingRecyclerView.setLayoutManager(manager3);

        LinearLayoutManager manager4 = new LinearLayoutManager(appContext);
        manager4.setOrientation(LinearLayoutManager.HORIZONTAL);
        bangDanRecyclerView.setLayoutManager(manager4);

        LinearLayoutManager manager5 = new LinearLayoutManager(appContext);
        manager5.setOrientation(LinearLayoutManager.VERTICAL);
        sxCourseRecyclerView = view.findViewById(R.id.rv_home_course_sx);
        sxCourseRecyclerView.setLayoutManager(manager5);


        LinearLayoutManager manager6 = new LinearLayoutManager(appContext);
        manager6.setOrientation(LinearLayoutManager.HORIZONTAL);
        welfareCommunityRecyclerView.setLayoutManager(manager6);

        LinearLayoutManager manager7 = new LinearLayoutManager(appContext);
        manager7.setOrientation(LinearLayoutManager.HORIZONTAL);
        welfareReceiveRecyclerView.setLayoutManager(manager7);

        //轮播图小圆点
        bannerIndicatorLayout = view.findViewById(R.id.lly_banner_indicator);
        moreLiveText = view.findViewById(R.id.tv_home_more_live);
        moreBangDanText = view.findViewById(R.id.tv_home_more_bangdan);
        moreArticleText = view.findViewById(R.id.tv_home_more_article);
        msgTopImage = view.findViewById(R.id.img_msg_top);
        msgNumText = view.findViewById(R.id.tv_home_msg_num);
        // INVISIBLE rather than GONE keeps the badge's space in the layout, so showing a count
        // later does not shift the message icon.
        msgNumText.setVisibility(View.INVISIBLE);
        liveEntryLayout = view.findViewById(R.id.lly_xian_chang);
        newCourseLayout = view.findViewById(R.id.lly_new_course);
        lastLessonLayout = view.findViewById(R.id.lly_home_last_lesson);
        lastLessonNameText = view.findViewById(R.id.tv_home_last_lesson_name);
        lastCourseNameText = view.findViewById(R.id.tv_home_last_course_name);
        lastDeleteImage = view.findViewById(R.id.iv_home_last_delete);
        lastCourseImage = view.findViewById(R.id.iv_home_last_course_img);
        lastLessonLayout.setVisibility(View.GONE);
        // The live block is shown only while the static AppConstants.isUpdateEnabled flag is true;
        // nothing else in this class changes its visibility.
        liveModuleLayout.setVisibility(AppConstants.isUpdateEnabled ? View.VISIBLE : View.GONE);

        //排行榜好课 顶部分类切换
        courseSxModuleLayout = view.findViewById(R.id.lly_home_module_course_sx);
        magicIndicator = view.findViewById(R.id.magic_indicator_course_sx);
    }

    /**
     * initCourseMenu runs first because initListener sets a click listener on menuAdapter, which
     * is created only there.
     */
    @Override
    public void initData() {
        //初始化菜单管理器
        initCourseMenu();
        // Clears any spinner left from a previous view; refreshAll turns it on again when requests
        // start.
        swipeRefreshLayout.setRefreshing(false);
        //直播课程
        liveAdapter = new HomeLiveAdapter();
        // bindToRecyclerView, unlike setAdapter, lets BaseQuickAdapter keep the RecyclerView,
        // which getViewByPosition needs for the live item transition in initListener.
        liveAdapter.bindToRecyclerView(liveRecyclerView);
        //基础培训课
        trainingAdapter = new TrainingCourseAdapter();
        trainingAdapter.bindToRecyclerView(trainingRecyclerView);
        //困惑应对
        articleAdapter = new ArticleHomeAdapter();
        articleRecyclerView.setAdapter(articleAdapter);
        //排程榜课程
        bangDanAdapter = new HomeBangDanAdapter();
        bangDanRecyclerView.setAdapter(bangDanAdapter);
        //会员权益
        welfareCommunityAdapter = new WelfareCommunityAdapter();
        welfareCommunityRecyclerView.setAdapter(welfareCommunityAdapter);

        welfareFreeReceiveAdapter = new WelfareFreeReceivetAdapter();
        welfareReceiveRecyclerView.setAdapter(welfareFreeReceiveAdapter);

        //排行榜好课 顶部分类切换
        sxCourseAdapter = new SxCourseAdapter();
        sxCourseRecyclerView.setAdapter(sxCourseAdapter);

        // Sends a statistics event each time initData runs.
        StatService.onEvent(getActivity().getApplicationContext(), "CourseDetails", "进入课程详情", 1);
    }

    /**
     * Shows the latest locally recorded lesson for the user. The database read runs on an IO
     * thread and the views are updated on the main thread.
     */
    @SuppressLint("CheckResult")
    private void loadLastLesson() {
        // The card is shown only while AppConstants.isDebugMode is true and a uid exists. Tapping
        // delete in onClick clears that flag, so every later call returns here and hides the card.
        if (!AppConstants.isDebugMode || TextUtils.isEmpty(getUid())) {
            lastLessonLayout.setVisibility(View.GONE);
            return;
        }

        Observable.create(new ObservableOnSubscribe<List<CourseFreeLessonBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CourseFreeLessonBean>> e) throws Exception {
                String userId = "";
                try {
                    CryptoHelper cryptoHelper = new CryptoHelper();
                    // The stored uid is encrypted before it is used as the USER_ID query value. If
                    // encryption throws, the query still runs, with userId left at its initial
                    // value.
                    userId = cryptoHelper.encrypt(UserPrefs.getInstance(appContext).getUserUid());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // queryLatestLesson receives parallel column-name and value arrays. Only element 0
                // of the result is used below.
                List<CourseFreeLessonBean> insertBean = CourseHistoryDao.getInstance().queryLatestLesson(new String[]{"USER_ID"}, new String[]{userId});
                e.onNext(insertBean);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Consumer<List<CourseFreeLessonBean>>() {
            @Override
            public void accept(List<CourseFreeLessonBean> lessons) throws Exception {
                // Guards against the view field being null when the reply arrives on the main
                // thread.
                if (lastLessonLayout == null) {
                    return;
                }
                try {
                    if (lessons != null && lessons.size() > 0) {
                        lastLessonLayout.setVisibility(View.VISIBLE);
                        lastCourseNameText.setText(lessons.get(0).getCourse_name());
                        lastLessonNameText.setText("上次学到：" + lessons.get(0).getLesson_name());

                        // Both the placeholder and the error image are the default course
                        // background, and an empty image path loads that drawable directly.
                        // Corners are rounded by 4dp.
                        RequestOptions options2 = new RequestOptions().placeholder(R.drawable.default_course_bg).error(R.drawable.default_course_bg).dontAnimate();
                        Glide.with(appContext).load(TextUtils.isEmpty(lessons.get(0).getCourse_img()) ? R.drawable.default_course_bg : lessons.get(0).getCourse_img())
                                .apply(options2)
                                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(appContext, DensityUtils.dp2px(appContext, 4), 0, RoundedCornersTransformation.CornerType.ALL)))
                                .into(lastCourseImage);
                        // Replaces the listener that initListener set on this layout. onClick has
                        // no case for this id, so a tap does nothing until a lesson has been
                        // loaded here.
                        lastLessonLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A playerType of 0 opens the recorded-course detail; any other
                                // value opens the live-course detail. Both receive the same course
                                // id, lesson id and cover.
                                if (lessons.get(0).getPlayerType() == 0) {
                                    //播放库
                                    CourseDetailActivity.intentTo(getActivity(), PlayMode.portrait, "", PolyvBitRate.ziDong.getNum(),
                                            true, false, lessons.get(0).getCourse_id(), lessons.get(0).getLesson_id(), null,
                                            lessons.get(0).getCourse_img());
                                } else {
                                    //直播
                                    LiveCourseDetailActivity.intentTo(getActivity(), PlayMode.portrait, "", PolyvBitRate.ziDong.getNum(),
                                            true, false, lessons.get(0).getCourse_id(), lessons.get(0).getLesson_id(), null, lessons.get(0).getCourse_img());
                                }
                            }
                        });
                    } else {
                        lastLessonLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Any failure while filling the card hides it instead of leaving it partly
                    // filled.
                    if (lastLessonLayout != null) {
                        lastLessonLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void initListener() {
        moreLiveText.setOnClickListener(this);
        moreBangDanText.setOnClickListener(this);
        moreArticleText.setOnClickListener(this);
        searchEditText.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        msgTopImage.setOnClickListener(this);
        msgNumText.setOnClickListener(this);
        liveEntryLayout.setOnClickListener(this);
        newCourseLayout.setOnClickListener(this);
        lastDeleteImage.setOnClickListener(this);
        lastLessonLayout.setOnClickListener(this);
        centerAdImage.setOnClickListener(this);
        welfareCardLayout.setOnClickListener(this);

        // refreshAll reloads every section, and requestRefresh adds the top banner request, which
        // is sent from refreshAll's callers but not from refreshAll itself.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshAll();
                requestRefresh();
            }
        });

        menuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items with a null style or an empty title are ignored.
                ItemStyle typeStyle = (ItemStyle) adapter.getData().get(position);
                if (typeStyle == null || TextUtils.isEmpty(typeStyle.getTitle())) {
                    return;
                } else if (position == 9) {
                    // Index is position + 1, so the first menu item sends 1. The tenth item
                    // (position 9) sends the course_menu_other string instead of its own title.
                    openCourseCategory(position + 1, getResources().getString(R.string.course_menu_other));
                } else {
                    openCourseCategory(position + 1, typeStyle.getTitle());
                }
            }
        });
        articleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the article page in the in-app web view. The fixed detail path gets the
                // entry id appended and is passed through LoginManager.buildH5Url.
                ArticleListBean.DataBean dataBean = (ArticleListBean.DataBean) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), WebViewX5JCActivity.class);
                intent.putExtra(WebViewX5JCActivity.WEB_TITLE, dataBean.getTitle());
                intent.putExtra(WebViewX5JCActivity.WEB_URL, LoginManager.buildH5Url(getActivity(), "https://m.training.example/knowledge/detail.aspx?id=" + dataBean.getEntry_id()));
                startActivity(intent);
            }
        });

        welfareFreeReceiveAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Welfare items need login; isLogin returning false ends the tap here.
                if (!isLogin()) return;
                // The adapter holds at most one course here, because showWelfareFreeCourse keeps
                // only the first item tagged "1".
                NewcomerFreeeCourseBean.DataBean.NewcourseListBean dataBean = (NewcomerFreeeCourseBean.DataBean.NewcourseListBean) adapter.getData().get(position);
                CourseDetailActivity.intentTo(getActivity(), PlayMode.portrait, "", PolyvBitRate.ziDong.getNum(), false, false, dataBean.getCourse_id(), dataBean.getCover());
            }
        });
        welfareCommunityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!isLogin()) return;
                NewcomerSQBean.DataBean dataBean = (NewcomerSQBean.DataBean) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), WebViewX5JCActivity.class);
                intent.putExtra(WebViewX5JCActivity.WEB_URL, LoginManager.buildH5Url(getActivity(), dataBean.getUrl()));
                intent.putExtra(WebViewX5JCActivity.WEB_TITLE, dataBean.getName());
                startActivity(intent);
            }
        });

        liveAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View itemView, int position) {
                HomeLiveListBean.DataBean dataBean = (HomeLiveListBean.DataBean) adapter.getData().get(position);
                // A broadStatus of 1 goes through LiveRoomManager's authorisation flow and needs
                // login. Any other status opens the live course detail directly.
                if (dataBean.getBroadStatus() == 1) {
                    if (!isLogin()) return;
                    // The room id is chosen by videoType: 0 uses getRoomId and any other type uses
                    // getCc_roomId. Both are turned into strings by concatenation with "".
                    LiveRoomManager.getInstance().requestLiveAuth(getActivity(), getUid(), dataBean.getBroadStatus(), dataBean.getVideo_id(),
                            dataBean.getVideoType(), "" + (dataBean.getVideoType() == 0 ? dataBean.getRoomId() : dataBean.getCc_roomId()),
                            "" + dataBean.getClassId(), "" + dataBean.getClassName(), "", -1, null, new LivePlaybackCallback() {
                                @Override
                                public void onLiveStart() {
                                    // onLessonLoaded shows the loading view and onLiveStart hides
                                    // it again. Status messages go to the default or the error
                                    // message display.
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
                                public void updateLiveStatus(String msg, int permission) {
                                    showDefaultMsg(msg);
                                }

                                @Override
                                public void setLiveStatus(String msg, int permission) {
                                    showErrorMsg(msg);
                                }

                                @Override
                                public void startLiveLesson(LiveCourseLessonListBean.DataBean.SyllabusListBean data, String parentId, int refreshToken, int toAuthenticationId, String knowledgeId, int lessonIndex) {

                                }
                            });
                } else {
                    // On API 21 and later, the item's cover image and name are shared with the
                    // detail screen as a scene transition. If building the options fails they stay
                    // null and the activity opens without the transition.
                    ActivityOptions optionsCompat = null;
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ImageView courseImageView = (ImageView) adapter.getViewByPosition(position, R.id.iv_item_home_live);
                            TextView courseNameTextView = (TextView) adapter.getViewByPosition(position, R.id.tv_home_live_name);
                            optionsCompat = ActivityOptions.makeSceneTransitionAnimation(getActivity(), Pair.create(courseImageView, "transitionCourseIMG"), Pair.create(courseNameTextView, "transitionCourseName"));
                        }
                    } catch (Exception e) {
                    }
                    LiveCourseDetailActivity.intentTo(getActivity(), PlayMode.portrait, "", PolyvBitRate.ziDong.getNum(), false, false,
                            dataBean.getClassId(), optionsCompat, dataBean.getClassImg());
                }
            }
        });
        trainingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items whose path is null are ignored. Otherwise training_camp_source=2 is
                // appended to the path as a query parameter.
                TrainingBean.Data trainingBean = (TrainingBean.Data) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), WebViewX5JCActivity.class);
                if (trainingBean.getPath() != null) {
                    String path = trainingBean.getPath();
                    // Takes the text after the last "?". With no "?" at all, lastIndexOf gives -1,
                    // so this is the whole path.
                    String endWithString = path.substring(path.lastIndexOf("?") + 1);
                    // Examples: "p?x=1" has "?" at index 1 and non-empty text after it, so it
                    // becomes "p?x=1&training_camp_source=2". "p" becomes
                    // "p?training_camp_source=2". "p?" ends with "?", so it gets nothing extra
                    // before the parameter.
                    if (TextUtils.isEmpty(endWithString) == false && path.lastIndexOf("?") > 0) {
                        path = path + "&";
                    } else if (!path.endsWith("?")) {
                        path = path + "?";
                    }
                    path = path + "training_camp_source=2";
                    intent.putExtra(WebViewX5JCActivity.WEB_TITLE, trainingBean.getTitle());
                    intent.putExtra(WebViewX5JCActivity.WEB_URL, LoginManager.buildH5Url(getActivity(), path));
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * The adapter and its items are built only on the first call. Later calls, such as those from
     * user-info events, only switch the layout between a horizontal row for guests and a
     * five-column grid for users with a uid.
     */
    private void initCourseMenu() {
        if (menuAdapter == null) {
            menuAdapter = new HomeMenuAdapter();
            List<String> menuStringList = Arrays.asList(getResources().getStringArray(R.array.array_home_course_menu));
            TypedArray typedArr = getResources().obtainTypedArray(R.array.array_home_course_menu_img);
            List<ItemStyle> itemStyleList = new ArrayList<>();
            // Titles and icons come from two parallel resource arrays. If they differ in length,
            // the extra entries in the longer one are dropped.
            int count = Math.min(menuStringList.size(), typedArr.length());
            for (int i = 0; i < count; i++) {
                itemStyleList.add(new ItemStyle(menuStringList.get(i), typedArr.getResourceId(i, 0)));
            }
            // The TypedArray must be recycled after its resource ids are read.
            typedArr.recycle();
            menuAdapter.addData(itemStyleList);
        }
        if (courseMenuRecyclerView != null && menuAdapter != null) {
            // No uid selects the row layout; a uid selects the grid. setLinearLayout tells the
            // adapter which layout it is drawing for.
            if (TextUtils.isEmpty(getUid())) {
                menuAdapter.setLinearLayout(true);
                LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                courseMenuRecyclerView.setLayoutManager(manager);
            } else {
                menuAdapter.setLinearLayout(false);
                GridLayoutManager manager = new GridLayoutManager(getActivity(), 5);
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Every item takes one of the five spans, so the grid wraps after every
                        // fifth item.
                        return 1;
                    }
                });
                courseMenuRecyclerView.setLayoutManager(manager);
            }
            if (menuBound == false) {
                menuAdapter.bindToRecyclerView(courseMenuRecyclerView);
                menuBound = true;
            }
        }
    }

    /**
     * Passes the 1-based menu index and a title to the category screen.
     */
    private void openCourseCategory(int index, String title) {
        Intent intentCategory = new Intent(getActivity(), CourseCategoryActivity.class);
        intentCategory.putExtra("KEY_CourseCategoryType", index);
        // Titles longer than two characters lose their first two characters, so a four-character
        // title keeps only its last two. Titles of two or fewer characters are passed unchanged.
        intentCategory.putExtra("KEY_CourseCategoryType_String", title.length() > 2 ? title.substring(2) : title);
        startActivity(intentCategory);
    }

    /**
     * The lazy-load entry point runs the full reload.
     */
    @Override
    public void loadData() {
        refreshAll();
    }

    /**
     * Sends a type 34 query to presenter.loadBannerAd. The uid is added only when present, as in
     * the next two methods, which differ only in type and presenter call.
     */
    private void loadHotCourses() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("type", 34);
        map.put("source", 1);
        if (TextUtils.isEmpty(getUid()) == false) {
            map.put("uid", getUid());
        }
        presenter.loadBannerAd(map);
    }

    private void loadRecommendCourses() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("type", 79);
        map.put("source", 1);
        if (TextUtils.isEmpty(getUid()) == false) {
            map.put("uid", getUid());
        }
        presenter.loadLiveVideoList(map);
    }

    private void loadBannerSection() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("type", 81);
        map.put("source", 1);
        if (TextUtils.isEmpty(getUid()) == false) {
            map.put("uid", getUid());
        }
        presenter.loadHomeData(map);
    }

    /**
     * Turns the pull-to-refresh spinner on and fires every section request without waiting for any
     * reply. The spinner is turned off by several of the show callbacks and by
     * returnRequestNetStatus.
     */
    private void refreshAll() {
        swipeRefreshLayout.setRefreshing(true);
        // Applies the login and VIP visibility rules at once, before any reply, so blocks the user
        // should not see are hidden first.
        updateEmptyStates();
        loadLastLesson();
        loadHotCourses();
        loadRecommendCourses();

        loadBannerSection();
        // Center-ad request; pageSize 1, and showSplashBanner uses only the first item it gets
        // back.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("type", 75);
        map.put("source", 1);
        map.put("pageSize", 1);
        presenter.loadSplashBanner(map);
        /*
        基础培训课加载
         */
        if (TextUtils.isEmpty(getUid()) == false && isVipUser()) {
            // VIP users with a uid never request training courses, and the block stays hidden.
            // Guests and non-VIP users ask for today's list.
            trainingCourseLayout.setVisibility(View.GONE);
        } else {
            LinkedHashMap<String, Object> map2 = new LinkedHashMap<>();
            // The date is sent in yyyyMMdd form, taken from the device clock.
            map2.put("dateTime", RxTimeTool.getCurrentTime("yyyyMMdd"));
            if (TextUtils.isEmpty(getUid()) == false) {
                map2.put("uid", getUid());
            }
            map2.put("courseType", 8);
            presenter.loadHotCourses(map2);
        }

        LinkedHashMap<String, Object> mapMessage = new LinkedHashMap<>();
        // Unlike the other requests, uid is put in even when it is empty.
        mapMessage.put("uid", getUid());
        mapMessage.put("read", 1);
        presenter.getMyNewsList(mapMessage);
        loadBannerCourses();
        loadCourseGroups();
        loadWelfareLists();
    }

    /**
     * Requests the top carousel items with dataType 1 and industryType 1, plus the uid when one
     * exists.
     */
    public void requestRefresh() {
        LinkedHashMap<String, Object> mapMessage = new LinkedHashMap<>();
        mapMessage.put("dataType", 1);
        if (TextUtils.isEmpty(getUid()) == false) {
            mapMessage.put("uid", getUid());
        }
        mapMessage.put("industryType", 1);
        presenter.loadBannerInfo(mapMessage);
    }

    /**
     * Two requests that differ only in type_id: one to getWelfareReceiveCourse and one to
     * getWelfareCommunity. Both put in the uid even when it is empty.
     */
    public void loadWelfareLists() {
        LinkedHashMap<String, Object> mapMessage3 = new LinkedHashMap<>();
        mapMessage3.put("uid", getUid());
        mapMessage3.put("type_id", 684345);
        presenter.getWelfareReceiveCourse(mapMessage3);

        LinkedHashMap<String, Object> mapMessage4 = new LinkedHashMap<>();
        mapMessage4.put("uid", getUid());
        mapMessage4.put("type_id", 684364);
        presenter.getWelfareCommunity(mapMessage4);
    }

    /**
     * Asks for the first page of five items from presenter.loadArticleList.
     */
    public void loadBannerCourses() {
        LinkedHashMap<String, Object> mapMessage2 = new LinkedHashMap<>();
        mapMessage2.put("page", 1);
        mapMessage2.put("pageSize", 5);
        presenter.loadArticleList(mapMessage2);
    }

    /**
     * Builds three first-page queries of five items that differ only in free and psort, and passes
     * them together in one presenter call.
     */
    public void loadCourseGroups() {
        LinkedHashMap<String, Object> mapMessage2 = new LinkedHashMap<>();
        mapMessage2.put("free", 2);
        mapMessage2.put("psort", 1);
        mapMessage2.put("page", 1);
        mapMessage2.put("pageSize", 5);

        LinkedHashMap<String, Object> mapMessage3 = new LinkedHashMap<>();
        mapMessage3.put("free", 1);
        mapMessage3.put("psort", 1);
        mapMessage3.put("page", 1);
        mapMessage3.put("pageSize", 5);

        LinkedHashMap<String, Object> mapMessage4 = new LinkedHashMap<>();
        mapMessage4.put("free", 2);
        mapMessage4.put("psort", 5);
        mapMessage4.put("page", 1);
        mapMessage4.put("pageSize", 5);
        presenter.loadBannerAdList(mapMessage2, mapMessage3, mapMessage4);
    }

    /**
     * images, adLinkList and adTitleList are parallel lists: index i of each belongs to banner
     * page i. The dot row and the click handler both rely on that.
     */
    public void setupBanner(final List<String> images, final List<String> adLinkList, final List<String> adTitleList, Banner topBanner) {
        bannerIndicatorLayout.removeAllViews();
        indicatorViews.clear();
        bannerPosition = 0;
        for (int i = 0; i < images.size(); i++) {
            // Each dot is 10dp high with 2dp margin on each side. The first starts with the
            // selected drawable and the rest with the normal one.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(getActivity(), 10));
            ImageView imageView = new ImageView(getActivity());
            params.leftMargin = DensityUtils.dp2px(getActivity(), 2);
            params.rightMargin = DensityUtils.dp2px(getActivity(), 2);
            imageView.setLayoutParams(params);
            if (i == 0) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.shape_btn_bg_guide2));
            } else {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.shape_btn_bg_guide1));
            }
            bannerIndicatorLayout.addView(imageView);
            indicatorViews.add(imageView);
        }

        // Auto-plays every 5000 ms, and the ViewPager keeps one page on each side off screen. The
        // library's built-in indicator style is replaced by the dot row built above.
        topBanner.setBannerStyle(0);
        topBanner.setViewPagerIsScroll(true);
        topBanner.isAutoPlay(true);
        topBanner.setDelayTime(5000);
        topBanner.setIndicatorGravity(6);
        topBanner.setOffscreenPageLimit(1);
        topBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Path is cast to String. An empty path loads the empty-image drawable, and loaded
                // images get 16dp rounded corners.
                if (context != null) {
                    String urlPath = (String) path;
                    RequestOptions options = new RequestOptions().placeholder(R.drawable.default_img_empty_big).error(R.drawable.default_img_empty_big).dontAnimate();
                    Glide.with(getActivity()).load(TextUtils.isEmpty(urlPath) ? R.drawable.default_img_empty_big : urlPath)
                            .apply(options)
                            .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(appContext, DensityUtils.dp2px(appContext, 16), 0, RoundedCornersTransformation.CornerType.ALL)))
                            .into(imageView);
                }
            }
        });

        topBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Skips the update when there are no dots or the activity is gone or closing,
                // since the drawable lookups below need a live activity.
                if (indicatorViews == null || indicatorViews.size() <= 0 || getActivity() == null || getActivity().isFinishing()
                        || getActivity().isDestroyed())
                    return;

                // Clears the old dot before marking the new one and remembering its index. For
                // example, moving from page 0 to 2 resets dot 0 and highlights dot 2.
                indicatorViews.get(bannerPosition).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.shape_btn_bg_guide1));
                indicatorViews.get(i).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.shape_btn_bg_guide2));
                bannerPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        //设置点击监听事件
        topBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int i) {
                // Logs the click with the page's title and link, then opens the link in the in-app
                // web view. Any exception, such as an index outside the lists, is swallowed and
                // nothing opens.
                try {
                    //统计
                    LinkedHashMap<String, Object> mapLog = new LinkedHashMap<>();
                    mapLog.put("type_id", 15);
                    mapLog.put("clientType", "Android");
                    if (TextUtils.isEmpty(getUid()) == false) {
                        mapLog.put("uid", getUid());
                        // Membership grade is read from user prefs and sent only together with a
                        // uid.
                        mapLog.put("grade", UserPrefs.getInstance(appContext).readString("Membership_Grade"));
                    }
                    mapLog.put("city", IpLocator.getCity2());
                    mapLog.put("name", adTitleList.get(i));
                    mapLog.put("remark", adLinkList.get(i));
                    presenter.putStatisticsBannerClick(mapLog);

                    Intent intent = new Intent(appContext, WebViewX5JCActivity.class);
                    intent.putExtra(WebViewX5JCActivity.WEB_URL, LoginManager.buildH5Url(getActivity(), adLinkList.get(i)));
                    intent.putExtra(WebViewX5JCActivity.WEB_TITLE, adTitleList.get(i));
                    startActivity(intent);

                } catch (Exception e) {

                }
            }
        });
        // setImages must run after the loader and listeners are set, since start builds the pages
        // with them.
        topBanner.setImages(images).start();
    }

    @Override
    public FragHomePresenter createPresenter() {
        return new FragHomePresenter();
    }

    @Override
    public void showHotCourses(HomeHotBDCourseBean courseHotBean) {
        // Stops the spinner. The ranking list is replaced only when errcode is 0, the outer list
        // is non-empty and its first group's inner list is not null; otherwise the old data stays.
        DebugLogger.info("----home:", "returnCourseHotList");
        swipeRefreshLayout.setRefreshing(false);
        if (courseHotBean.getErrcode() == 0 && courseHotBean.getCourseList() != null && courseHotBean.getCourseList().size() > 0) {
            if (courseHotBean.getCourseList().get(0).getCourseList() != null) {
                bangDanAdapter.setNewData(courseHotBean.getCourseList());
            }
        }
    }

    @Override
    public void showWelfareCommunity(NewcomerSQBean courseBean) {
        // Shows the community block only for errcode 0 with at least one item, hides it otherwise,
        // then recomputes the dependent welfare layouts.
        if (courseBean.getErrcode() == 0 && courseBean.getData().size() > 0) {
            welfareCommunityLayout.setVisibility(View.VISIBLE);
            welfareCommunityAdapter.setNewData(courseBean.getData());
        } else {
            welfareCommunityLayout.setVisibility(View.GONE);
        }
        updateEmptyStates();
    }

    @Override
    public void showWelfareFreeCourse(NewcomerFreeeCourseBean courseBean) {
        // For a successful, non-empty reply, the first course tagged "1" decides the layout. If
        // one exists, the welfare card is hidden and the course block shows unless expireTime is
        // negative. If none exists, only the card shows.
        if (courseBean.getErrcode() == 0 && courseBean.getData().getNewcourseList().size() > 0) {
            List<NewcomerFreeeCourseBean.DataBean.NewcourseListBean> newcourseList = new ArrayList<>();
            boolean isTrue = false;
            // The loop stops at the first match, so newcourseList holds one course at most and is
            // empty when no tag equals "1".
            for (int i = 0; i < courseBean.getData().getNewcourseList().size(); i++) {
                if (!TextUtils.isEmpty(courseBean.getData().getNewcourseList().get(i).getTag()) && courseBean.getData().getNewcourseList().get(i).getTag().equals("1")) {
                    newcourseList.add(courseBean.getData().getNewcourseList().get(i));
                    isTrue = true;
                    break;
                }
            }

            // The root is forced visible here, but the updateEmptyStates call at the end can hide
            // it again, for example for VIP users.
            welfareRootLayout.setVisibility(View.VISIBLE);
            if (isTrue) {
                welfareCardLayout.setVisibility(View.GONE);
                if (courseBean.getData().getExpireTime() < 0) {
                    welfareCourseLayout.setVisibility(View.GONE);
                } else {
                    welfareCourseLayout.setVisibility(View.VISIBLE);
                }

            } else {
                welfareCardLayout.setVisibility(View.VISIBLE);
                welfareCourseLayout.setVisibility(View.GONE);
            }


            // Posted so the RecyclerView has been laid out and getWidth returns its real width
            // before the adapter sizes images and receives the remaining days, watch state and the
            // course.
            welfareReceiveRecyclerView.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            welfareFreeReceiveAdapter.setImageWidth(welfareReceiveRecyclerView.getWidth());
                            welfareFreeReceiveAdapter.setRemainDays(courseBean.getData().getExpireTime());
                            welfareFreeReceiveAdapter.setStudyState(courseBean.getData().getIsWatch());
                            welfareFreeReceiveAdapter.setNewData(newcourseList);
                        }
                    }
            );
        } else {
            // A failed or empty reply hides both the welfare card and the welfare course block.
            welfareCardLayout.setVisibility(View.GONE);
            welfareCourseLayout.setVisibility(View.GONE);
        }

        updateEmptyStates();
    }

    @Override
    public void showBannerAds(List<String> titles, List<List<BannerAdBean.DataBean>> dataListArr) {
        // Stored before validation so the tab click handlers read the same list object.
        bannerAdLists = dataListArr;
        // The tabbed block shows only when both lists are non-empty and equal in length, so every
        // title index has a matching list.
        if (dataListArr == null || titles == null || titles.size() == 0 || bannerAdLists.size() == 0 || titles.size() != bannerAdLists.size()) {
            courseSxModuleLayout.setVisibility(View.GONE);
        } else {
            courseSxModuleLayout.setVisibility(View.VISIBLE);
            // The first tab's list is shown right away, before any title is tapped.
            sxCourseAdapter.setNewData(bannerAdLists.get(0));
            //默认加载第一个列表
            CommonNavigator commonNavigator = new CommonNavigator(getActivity());
            commonNavigator.setAdjustMode(false); //设置根据item个数自动扩充
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // The title count, which is non-zero here, sets how many tab titles the
                    // navigator asks for.
                    return titles == null ? 0 : titles.size();
                }

                @Override
                public IPagerIndicator getIndicator(Context context) { //设置indicator的属性
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    indicator.setLineWidth(DensityUtils.dp2px(context, 16));
                    indicator.setColors(getActivity().getResources().getColor(R.color.color_blue_1));
                    indicator.setLineHeight(DensityUtils.dp2px(context, 4));
                    indicator.setRoundRadius(DensityUtils.dp2px(context, 2));  //设置圆角
                    indicator.setYOffset(DensityUtils.dp2px(context, 1));  //设置坐标
                    indicator.setStartInterpolator(new AccelerateInterpolator());  //开头持续比例
                    indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));  //末尾持续比例
                    return indicator;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                    simplePagerTitleView.setText(titles.get(index));
                    simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    simplePagerTitleView.setNormalColor(getActivity().getResources().getColor(R.color.color_txt4));
                    simplePagerTitleView.setSelectedColor(getActivity().getResources().getColor(R.color.color_txt5));
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // No ViewPager is attached, so a tap swaps the adapter data and then
                            // drives the indicator by hand: scroll to the index, select it, and
                            // report the idle scroll state so the line settles on that title.
                            sxCourseAdapter.setNewData(bannerAdLists.get(index));
                            magicIndicator.onPageScrolled(index, 0, 0);
                            magicIndicator.onPageSelected(index);
                            magicIndicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
                        }
                    });
                    return simplePagerTitleView;
                }
            });
            magicIndicator.setNavigator(commonNavigator);

            // Set again on every successful reply, which replaces the previous listener. An item
            // opens its link in the in-app web view with its title.
            sxCourseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    BannerAdBean.DataBean dataBean = (BannerAdBean.DataBean) adapter.getData().get(position);
                    Intent intent = new Intent(getActivity(), WebViewX5JCActivity.class);
                    intent.putExtra(WebViewX5JCActivity.WEB_TITLE, dataBean.getTitle());
                    intent.putExtra(WebViewX5JCActivity.WEB_URL, LoginManager.buildH5Url(getActivity(), dataBean.getLink()));
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void showLiveVideoList(HomeLiveListBean liveVideoListBean) {
        // With errcode 0, a non-empty list goes to showLiveVideoPage. An empty one triggers a
        // loadTrainingCourses request with dataType 2, and the live list is left as it was.
        swipeRefreshLayout.setRefreshing(false);
        if (liveVideoListBean.getErrcode() == 0) {
            if (liveVideoListBean.getData().size() > 0) {
                showLiveVideoPage(liveVideoListBean);
            } else {
                LinkedHashMap<String, Object> map2 = new LinkedHashMap<>();
                map2.put("dataType", 2);
                if (TextUtils.isEmpty(getUid()) == false) {
                    map2.put("uid", getUid());
                }
                map2.put("industryType", 1);
                presenter.loadTrainingCourses(map2);
            }
        }
    }

    @Override
    public boolean useLoading() {
        // The loading view is used only while AppConstants.isFirstLaunch is true.
        if (AppConstants.isFirstLaunch) {
            return true;
        }
        return false;
    }

    @Override
    public void returnRequestNetStatus(int code, String msg) {
        // The base class handles the status first. Only code 1004 also stops the pull-to-refresh
        // spinner here.
        super.returnRequestNetStatus(code, msg);
        if (code == 1004) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showLiveVideoPage(HomeLiveListBean liveBean) {
        // Stops the spinner. A failed reply or an empty data list leaves the current items as they
        // are.
        swipeRefreshLayout.setRefreshing(false);
        if (liveBean.getErrcode() == 0) {
            if (liveBean.getData().size() > 0) {
                List<HomeLiveListBean.DataBean> oldLives = liveAdapter.getData();
                // The list is replaced outright when it is empty, its size changed or its classIds
                // differ. Otherwise lists are merged by classId, and only changes in broadcast
                // status or video type are applied.
                if (oldLives.size() == 0 || oldLives.size() != liveBean.getData().size() || !sameClassIds(oldLives, liveBean.getData())) {
                    liveAdapter.setNewData(liveBean.getData());
                } else {
                    try {
                        // Nested loop over old and new items. A matching classId whose broadcast
                        // status or video type differs is replaced in place and redrawn. For
                        // example, if old has class 5 with status 0 and new has class 5 with
                        // status 1, only that row is updated, and the old order is kept.
                        for (int i = 0; i < oldLives.size(); i++) {
                            for (int j = 0; j < liveBean.getData().size(); j++) {
                                if (oldLives.get(i).getClassId() == liveBean.getData().get(j).getClassId()) {
                                    if (oldLives.get(i).getBroadStatus() != liveBean.getData().get(j).getBroadStatus() || oldLives.get(i).getVideoType() != liveBean.getData().get(j).getVideoType()) {
                                        liveAdapter.getData().set(i, liveBean.getData().get(j));
                                        liveAdapter.notifyItemChanged(i);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    /**
     * True when every classId in newList also occurs in oldList. An empty newList gives true, and
     * the order and number of occurrences are not compared.
     */
    private boolean sameClassIds(List<HomeLiveListBean.DataBean> oldList, List<HomeLiveListBean.DataBean> newList) {
        for (HomeLiveListBean.DataBean newItem : newList) {
            boolean found = false;
            for (HomeLiveListBean.DataBean oldItem : oldList) {
                if (oldItem.getClassId() == newItem.getClassId()) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void showSplashBanner(BannerAdBean bannerAdBean) {
        // Only the first item is used, and only when errcode is 0 and data is non-empty. Its link
        // and title are kept for the click handler, and its image is cached on disk and fitted to
        // the center view.
        if (bannerAdBean != null && bannerAdBean.getErrcode() == 0 && bannerAdBean.getData() != null && bannerAdBean.getData().size() > 0) {
            centerAdImage.setVisibility(View.VISIBLE);
            adLink = bannerAdBean.getData().get(0).getLink();
            adTitle = bannerAdBean.getData().get(0).getTitle();

            String image = bannerAdBean.getData().get(0).getImglink();
            Glide.with(getActivity()).load(TextUtils.isEmpty(image) ? R.drawable.default_img_empty_big : image)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_img_empty_big).error(R.drawable.default_img_empty_big).dontAnimate().fitCenter()).into(centerAdImage);

        } else {
            adLink = "";
            adTitle = "";
            centerAdImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUserVisibilityChanged(boolean isVisible) {
        // Each time the tab becomes visible, the status bar is recoloured with dark icons, the
        // banner and last lesson are reloaded, and the login-based visibility rules are reapplied.
        if (isVisible) {
            com.gyf.barlibrary.ImmersionBar.with(getActivity()).statusBarColor(R.color.color_blue_1).statusBarDarkFont(true).init();
            requestRefresh();
            loadLastLesson();
            //更新权益入口，and 基础培训课
            updateEmptyStates();
        }
    }

    private void updateEmptyStates() {
        // Logged-in VIP users lose the welfare card, welfare course and training blocks. Logged-in
        // non-VIP users keep whatever the replies set. Guests always get the welfare card and the
        // training block shown.
        if (!TextUtils.isEmpty(getUid())) {
            if (isVipUser()) {
                welfareCardLayout.setVisibility(View.GONE);
                welfareCourseLayout.setVisibility(View.GONE);

                trainingCourseLayout.setVisibility(View.GONE);
            }
        } else {
            welfareCardLayout.setVisibility(View.VISIBLE);
            trainingCourseLayout.setVisibility(View.VISIBLE);
        }
        refreshWelfareLayouts();
    }

    /**
     * Derived visibility only: the second card follows the course and community blocks, and the
     * root shows for non-VIP users when any of the community, course or card blocks is visible.
     * VIP users never see the root.
     */
    private void refreshWelfareLayouts() {
        if (welfareCourseLayout.getVisibility() == View.VISIBLE || welfareCommunityLayout.getVisibility() == View.VISIBLE) {
            welfareCard2Layout.setVisibility(View.VISIBLE);
        } else {
            welfareCard2Layout.setVisibility(View.GONE);
        }

        if (!isVipUser() && (welfareCommunityLayout.getVisibility() == View.VISIBLE
                || welfareCourseLayout.getVisibility() == View.VISIBLE || welfareCardLayout.getVisibility() == View.VISIBLE)) {
            welfareRootLayout.setVisibility(View.VISIBLE);
        } else {
            welfareRootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Because the subscription is sticky, the last MessageHolder posted before registration is
     * delivered when the fragment registers. "1" and "2" both do a full reload plus a menu layout
     * update; "3" only reloads the welfare lists and the menu.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)//表示eventbus接收
    public void onEventBusRefreshUserInfo(MessageHolder msgType) {

        if (msgType == null) return;
        if ("1".equals(msgType.getMessage())) {
            refreshAll();
            initCourseMenu();
        } else if ("2".equals(msgType.getMessage())) {
            refreshAll();
            initCourseMenu();
        } else if ("3".equals(msgType.getMessage())) {
            loadWelfareLists();
            initCourseMenu();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//表示eventbus接收
    public void onEventBusMessage(EventMessage variable) {
        // Event type 1 carries the unread message count; type 4 triggers a welfare reload. Other
        // types are ignored.
        if (variable == null) {
            return;
        }
        switch (variable.getEventType()) {
            case 1:
                // The message is cast to int, so this case expects an Integer payload; a count of
                // 0 hides the badge while keeping its space.
                int msgNum = (int) variable.getMessage();
                msgNumText.setText("" + msgNum);
                msgNumText.setVisibility(msgNum > 0 ? View.VISIBLE : View.INVISIBLE);
                break;
            case 4:
                loadWelfareLists();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume does a light refresh only: the last-lesson card and the visibility rules, without
        // network calls.
        loadLastLesson();
        //更新权益入口，and 基础培训课
        updateEmptyStates();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared LiveRoomManager singleton when the fragment is destroyed.
        LiveRoomManager.getInstance().destroy();
    }

    @Override
    public void showBannerInfo(BannerAdBean bannerAdBean) {
        // Stops the spinner and rebuilds the carousel only when data is non-empty. A null or empty
        // reply leaves the previous banner running.
        swipeRefreshLayout.setRefreshing(false);
        if (bannerAdBean != null && bannerAdBean.getData() != null && bannerAdBean.getData().size() > 0) {

            List<String> images2 = new ArrayList<>();
            List<String> adLinkList2 = new ArrayList<>();
            List<String> adTitleList2 = new ArrayList<>();
            // Splits each item into the three parallel lists that setupBanner expects, keeping the
            // same index for image, link and title.
            for (int j = 0; j < bannerAdBean.getData().size(); j++) {
                images2.add(bannerAdBean.getData().get(j).getImglink());
                adLinkList2.add(bannerAdBean.getData().get(j).getLink());
                adTitleList2.add(bannerAdBean.getData().get(j).getTitle());
            }
            setupBanner(images2, adLinkList2, adTitleList2, topBanner);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home_more_live: //更多直播课
                // The more-live link posts an EventPayload with 1 on the default EventBus and
                // starts no activity itself.
                EventBus.getDefault().post(new EventPayload(1));
                break;
            case R.id.tv_home_more_bangdan:
                startActivity(new Intent(getActivity(), BangDanActivity.class));
                break;
            case R.id.tv_home_more_article: //更多困惑应对
                startActivity(new Intent(getActivity(), ArticleCenterActivity.class));
                break;
            case R.id.edt_block_input_search:
            case R.id.fl_home_input_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.img_msg_top:
            case R.id.tv_home_msg_num:
                // Both the message icon and its badge open the message page in the in-app web
                // view.
                Intent intentMsg = new Intent(getActivity(), WebViewX5JCActivity.class);
                intentMsg.putExtra(WebViewX5JCActivity.WEB_URL, LoginManager.buildH5Url(getActivity(), "https://m.training.example/message/"));
                startActivity(intentMsg);
                break;
            case R.id.lly_xian_chang:
                if (!isLogin()) return;
                // The on-site training and new-course pages need login. Their URLs get the uid and
                // the app version code appended before buildH5Url.
                String urlLive = "https://activity.training.example/2022/01142/?inapp&from=eduapp_android&uid=" + getUid() + "&ver=" + AppUtils2.getVersionCode(getActivity());
                Intent intentLive = new Intent(getActivity(), WebViewX5JCActivity.class);
                intentLive.putExtra(WebViewX5JCActivity.WEB_TITLE, "现场培训");
                intentLive.putExtra(WebViewX5JCActivity.WEB_URL, LoginManager.buildH5Url(getActivity(), urlLive));
                startActivity(intentLive);
                break;
            case R.id.lly_new_course:
                if (!isLogin()) return;
                String urlNew = "https://course.training.example/new/app.aspx?&uid=" + getUid() + "&ver=" + AppUtils2.getVersionCode(getActivity());
                Intent intentNew = new Intent(getActivity(), WebViewX5JCActivity.class);
                intentNew.putExtra(WebViewX5JCActivity.WEB_TITLE, "新课展示");
                intentNew.putExtra(WebViewX5JCActivity.WEB_URL, LoginManager.buildH5Url(getActivity(), urlNew));
                startActivity(intentNew);
                break;
            case R.id.iv_home_last_delete:
                lastLessonLayout.setVisibility(View.GONE);
                // Clearing the static flag hides this card and makes later loadLastLesson calls
                // return early, so it stays hidden while that flag stays false.
                AppConstants.isDebugMode = false;
                break;
            case R.id.iv_home_center_ad:
                // Uses the link and title stored by showSplashBanner; the view is visible only
                // when they were filled.
                Intent intentAd = new Intent(getActivity(), WebViewX5JCActivity.class);
                intentAd.putExtra(WebViewX5JCActivity.WEB_TITLE, adTitle);
                intentAd.putExtra(WebViewX5JCActivity.WEB_URL, LoginManager.buildH5Url(getActivity(), adLink));
                startActivity(intentAd);
                break;
            case R.id.lly_home_welfare_card:
                // The welfare card opens WelfareActivity directly, without a login check.
                Intent intentWeb2 = new Intent(getActivity(), WelfareActivity.class);
                startActivity(intentWeb2);
                break;
        }
    }

    @Override
    public void showNewsCount(int count) {
        // Writes a count directly; 0 or less hides the badge but keeps its space.
        msgNumText.setText("" + count);
        msgNumText.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showMyNews(MyMessageListBean messageListBean) {
        // The badge shows the sum of the count field over all message groups. For example, groups
        // with counts 2 and 3 show "5". A failed reply hides the badge.
        if (messageListBean != null && messageListBean.getErrcode() == 0) {
            this.messageListBean = messageListBean;
            int sumNum = 0;
            for (int i = 0; i < messageListBean.getData().size(); i++) {
                sumNum = sumNum + messageListBean.getData().get(i).getCount();
            }
            msgNumText.setText("" + sumNum);
            msgNumText.setVisibility(sumNum > 0 ? View.VISIBLE : View.INVISIBLE);
        } else {
            msgNumText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showTrainingCourses(TrainingBean trainingBean) {
        // Shows the training block for errcode 0 with at least one item and hides it otherwise.
        // updateEmptyStates then runs, so a VIP user with a uid still ends up with the block
        // hidden.
        swipeRefreshLayout.setRefreshing(false);
        if (trainingBean.getErrcode() == 0 && trainingBean.getData().size() > 0) {
            DebugLogger.info("----vip:", "=returnTrainingCourse==显示");
            trainingCourseLayout.setVisibility(View.VISIBLE);
            trainingAdapter.setNewData(trainingBean.getData());
        } else {
            DebugLogger.info("----vip:", "=returnTrainingCourse==隐藏0");
            trainingCourseLayout.setVisibility(View.GONE);
        }
        updateEmptyStates();
    }

    @Override
    public void showArticleList(ArticleListBean articleListBeans) {
        // Stops the spinner. Article data is replaced only for errcode 0; a failed reply keeps the
        // current items.
        swipeRefreshLayout.setRefreshing(false);
        if (articleListBeans.getErrcode() == 0) {
            articleAdapter.setNewData(articleListBeans.getData());
        }
    }
}

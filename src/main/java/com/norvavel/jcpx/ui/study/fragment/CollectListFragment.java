/*
 * Shows one of the user's favorites lists, either courses or articles, in a pull-to-refresh
 * RecyclerView with paging. The collectType argument read in initParams decides in bindViews which
 * of the two adapters is created. Listeners, refresh, loading and unfavorite all branch on that
 * same value, so they only touch the adapter that exists. Requests go to the presenter as ordered
 * parameter maps, and results come back through the CollectView callbacks, which pass the data and
 * the current page to ListDataHelper. The page field is shared by the request builders and those
 * callbacks, which write the next page back through onPageChanged.
 */
package com.norvavel.jcpx.ui.study.fragment;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.util.PlayMode;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.adapter.study.CollectArticleAdapter;
import com.norvavel.jcpx.adapter.study.CollectCourseAdapter;
import com.norvavel.jcpx.base.BaseMvpLazyJCFragment;
import com.norvavel.jcpx.mvp.presenter.study.FragCollectListPresenter;
import com.norvavel.jcpx.ui.home.activity.CourseDetailActivity;
import com.norvavel.jcpx.ui.liveVideo.activity.LiveCourseDetailActivity;
import com.norvavel.jcpx.widget.web.WebViewX5JCActivity;
import com.norvavel.libs_bean.liveVideo.CollectStateBean;
import com.norvavel.libs_bean.study.CollectArticleBean;
import com.norvavel.libs_bean.study.CollectCourseBean;
import com.libs.baselibs.utils.TitleBarHelper;

import java.util.LinkedHashMap;

import app.util2.DebugLogger;
import login.LoginManager;
import app.profile.ListDataHelper;
import app.course.ui.mvp.contract.study.CollectContract;

public class CollectListFragment extends BaseMvpLazyJCFragment<FragCollectListPresenter> implements CollectContract.CollectView {

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;

    private CollectCourseAdapter courseAdapter;
    private CollectArticleAdapter articleAdapter;
    /**
     * Also picks the course request type (1 sends 0, 2 sends 2), the unfavorite object type (1
     * sends 1, otherwise 227) and which detail screen opens. The default of 1 holds until
     * initParams reads the arguments.
     */
    public int collectType = 1; // 收藏类型：1、2 显示课程列表，其余显示文章列表
    /**
     * 1-based page number sent with each list request. It is reset to 1 on every refresh and
     * replaced by the value ListDataHelper reports through onPageChanged, which is how load-more
     * reaches the next page.
     */
    private int page = 1;

    /**
     * Bundle key for collectType; a caller puts an int under it in the fragment's arguments.
     */
    public static String argTypeKey = "KEY_CollectType";
    private View emptyView;
    private View loadingView;

    @Override
    public FragCollectListPresenter createPresenter() {
        return new FragCollectListPresenter();
    }

    @Override
    public void configTitleBar(TitleBarHelper.Builder mBar) {

    }

    @Override
    public void initParams() {
        // A missing key falls back to 1, the course list. This has to run before bindViews, which
        // reads collectType to choose the adapter.
        int collectType = getArguments().getInt(argTypeKey, 1);
        this.collectType = collectType;
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {
        refreshList(true);
    }

    @Override
    public void initListener() {
        //下拉刷新
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList(true);
            }
        });
        // Only the adapter that bindViews built for the current collectType exists, so these null
        // checks skip listeners for the other list.
        if (courseAdapter != null) {
            //加载更多
            courseAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    DebugLogger.info("---load:", page + "--===-setOnLoadMoreListener");
                    // Requests with the current page, which the previous result already advanced
                    // through onPageChanged.
                    loadMoreCourses();
                }
            }, recyclerView);

            //点击条目取消收藏
            courseAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only the unfavorite button inside the item removes it; other child clicks
                    // are ignored.
                    if (view.getId() == R.id.tv_item_course_unfavorite) {
                        CollectCourseBean.DataBean bean = (CollectCourseBean.DataBean) adapter.getData().get(position);
                        // Favorites of course type 1 are removed with object type 1, and all other
                        // course types with 227. The outcome arrives in returnUnfavoriteResult.
                        unfavorite(bean.getCouseId(), (collectType == 1 ? 1 : 227), bean.getTitle());
                    }
                }
            });
            //点击条目进入课程详情
            courseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    CollectCourseBean.DataBean bean = (CollectCourseBean.DataBean) adapter.getData().get(position);
                    // Stays null below Lollipop, or when building the shared-element transition
                    // throws, for example when a returned view fails the cast. The detail screen
                    // is then launched with null options.
                    ActivityOptions options = null;
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            View imageView = adapter.getViewByPosition(position, R.id.iv_item_course_img);
                            View nameView = adapter.getViewByPosition(position, R.id.tv_item_course_name);
                            options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), Pair.create((ImageView) imageView, "transitionCourseIMG"), Pair.create((TextView) nameView, "transitionCourseName"));
                        }
                    } catch (Exception e) {
                    }
                    // Type 1 opens the course detail screen and any other course type opens the
                    // live course detail screen, both in portrait with the automatic bit rate.
                    if (collectType == 1) {
                        CourseDetailActivity.intentTo(CollectListFragment.this.getActivity(), PlayMode.portrait,
                                "", PolyvBitRate.ziDong.getNum(), false, false,
                                bean.getCouseId(), options, bean.getImg());
                    } else {
                        LiveCourseDetailActivity.intentTo(CollectListFragment.this.getActivity(), PlayMode.portrait,
                                "", PolyvBitRate.ziDong.getNum(), false, false,
                                bean.getCouseId(), options, bean.getImg());
                    }
                }
            });
            //适配器 - 布局加载动画
            courseAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        }
        if (articleAdapter != null) {
            // 加载更多
            articleAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    DebugLogger.info("---load:", page + "--===-setOnLoadMoreListener");
                    loadMoreArticles();
                }
            }, recyclerView);

            // 条目诶点击取消收藏
            articleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.tv_item_article_unfavorite) {
                        CollectArticleBean.DataBean bean = (CollectArticleBean.DataBean) adapter.getData().get(position);
                        unfavorite(bean.getArtId(), 4, bean.getName());
                    }
                }
            });
            // 点击加载 H5 页面
            articleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    CollectArticleBean.DataBean bean = (CollectArticleBean.DataBean) adapter.getData().get(position);
                    Intent intent = new Intent(getActivity(), WebViewX5JCActivity.class);
                    intent.putExtra(WebViewX5JCActivity.WEB_TITLE, bean.getName());
                    // The article id is appended as the id query value, and the string goes
                    // through LoginManager.buildH5Url before the web activity opens it.
                    intent.putExtra(WebViewX5JCActivity.WEB_URL, LoginManager.buildH5Url(getActivity(), "https://m.training.example/knowledge/detail.aspx?id=" + bean.getArtId()));
                    startActivity(intent);
                }
            });
            // 布局加载动画
            articleAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        }
    }

    /**
     * 收藏状态被改变了
     */
    @Override
    public void returnUnfavoriteResult(CollectStateBean bean) {
        // Ignored when the bean is null or errcode is non-zero. Otherwise data 1 reloads with
        // showLoad true, data 2 reloads with false, and any other value leaves the list as it is.
        if (bean != null && bean.getErrcode() == 0) {
            if (1 == bean.getData()) {
                refreshList(true);
            } else if (2 == bean.getData()) {
                refreshList(false);
            }
        }
    }

    /**
     * 刷新列表
     */
    public void refreshList(boolean showLoad) {
        // The spinner is turned off in the no-uid branches below; otherwise swipeRefresh is handed
        // to ListDataHelper with the result.
        swipeRefresh.setRefreshing(true);
        page = 1;
        // Load-more is switched off so the end of the old list cannot fire a request with the page
        // that was just reset. The adapter used here must be the one bindViews created for this
        // collectType.
        if (this.collectType == 1 || this.collectType == 2) {
            courseAdapter.setEnableLoadMore(false);
            loadCourses(showLoad);
        } else {
            articleAdapter.setEnableLoadMore(false);
            loadArticles(showLoad);
        }
    }

    /**
     * 获取文章列表
     */
    public void loadArticles(boolean showLoad) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // Without a uid no request is sent: the spinner stops, page resets to 1, the list is
        // cleared and the empty view is shown.
        if (!TextUtils.isEmpty(getUid())) {
            map.put("uid", getUid());
            // Articles always request type 1 with 15 rows per page. The 15 has to match the page
            // size passed to ListDataHelper in returnCollectArticleList.
            map.put("type", 1);
            map.put("page", page);
            map.put("pageSize", 15);
            presenter.getCollectArticleList(map, showLoad);
        } else {
            swipeRefresh.setRefreshing(false);
            page = 1;
            articleAdapter.setNewData(null);
            articleAdapter.setEmptyView(emptyView);
        }
    }

    /**
     * 获取课程列表
     */
    public void loadCourses(boolean showLoad) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(getUid())) {
            map.put("uid", getUid());
            // collectType 1 requests type 0 and any other course type requests 2. The page size of
            // 15 matches the value passed in returnCollectCourseList.
            map.put("type", (collectType == 1 ? 0 : 2));
            map.put("page", page);
            map.put("pageSize", 15);
            presenter.getCollectCourseList(map, showLoad);
        } else {
            swipeRefresh.setRefreshing(false);
            page = 1;
            courseAdapter.setNewData(null);
            courseAdapter.setEmptyView(emptyView);
        }

    }

    /**
     * 取消收藏
     * type 为收藏对象类型，type=4取消文章收藏
     */
    public void unfavorite(int collectID, int type, String title) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // With no uid nothing is sent and no callback follows, so the list stays unchanged.
        if (!TextUtils.isEmpty(getUid())) {
            map.put("uid", getUid());
            map.put("id", collectID);
            map.put("object_type", type);
            map.put("title", title);
            presenter.unfavoriteCollect(map);
        }
    }

    /**
     * 获取课程列表
     */
    @Override
    public void returnCollectCourseList(CollectCourseBean bean) {
        // The data list is passed on errcode 0 and null otherwise, together with the adapter,
        // spinner, current page, page size 15 and empty view. onError shows the exception's
        // message, and onPageChanged stores params[0] as the next page to request.
        ListDataHelper.handleListResult(bean.getErrcode() == 0, bean.getErrcode() == 0 ? bean.getData() : null, courseAdapter, swipeRefresh, page, 15,
                new ListDataHelper.ListCallback() {
                    @Override
                    public void onError(int code, Exception e) {
                        showDefaultMsg(e.getMessage());
                    }

                    @Override
                    public void onPageChanged(int... params) {
                        page = params[0];
                    }
                },emptyView);
    }

    /**
     * 获取文章列表
     */
    @Override
    public void returnCollectArticleList(CollectArticleBean bean) {
        // Same handling as the course result, applied to the article adapter and its data.
        ListDataHelper.handleListResult(bean.getErrcode() == 0, bean.getErrcode() == 0 ? bean.getData() : null, articleAdapter, swipeRefresh, page, 15,
                new ListDataHelper.ListCallback() {
                    @Override
                    public void onError(int code, Exception e) {
                        showDefaultMsg(e.getMessage());
                    }

                    @Override
                    public void onPageChanged(int... params) {
                        page = params[0];
                    }
                },emptyView);
    }

    /**
     * 加载更多-课程
     */
    public void loadMoreCourses() {
        // Load-more reuses loadCourses without resetting page, so it requests whatever page
        // onPageChanged last set.
        loadCourses(true);
    }

    /**
     * 加载更多-文章
     */
    public void loadMoreArticles() {
        loadArticles(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_refresh_list2;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void bindViews(View view) {
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.public_swipeLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.public_rv_list);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.color_blue_1));
        recyclerView.setLayoutManager(new LinearLayoutManager(appContext));
        // 初始化
        emptyView = LayoutInflater.from(appContext).inflate(R.layout.layout_empty_error_data, recyclerView, false);
        loadingView = LayoutInflater.from(appContext).inflate(R.layout.layout_empty_loading, recyclerView, false);
        ImageView ivEmpty = (ImageView) emptyView.findViewById(R.id.iv_data_empty_bg);
        ivEmpty.setImageDrawable(getResources().getDrawable(R.drawable.ic_empty_collect));
        // 适配器
        if (collectType == 1 || collectType == 2) {
            courseAdapter = new CollectCourseAdapter(this.collectType);
            // The loading placeholder stays until the first result replaces it with data or with
            // emptyView.
            courseAdapter.setEmptyView(loadingView);
            recyclerView.setAdapter(courseAdapter);
        } else {
            articleAdapter = new CollectArticleAdapter();
            articleAdapter.setEmptyView(loadingView);
            recyclerView.setAdapter(articleAdapter);
        }
        // Tapping either placeholder reloads from page 1 with the loading indicator.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshList(true);
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshList(true);
            }
        });
    }

    @Override
    public void onUserVisibilityChanged(boolean isVisible) {
    }
}

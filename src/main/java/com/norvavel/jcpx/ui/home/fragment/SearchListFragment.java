/*
 * Shows paged search results for one content type, picked by the type argument (0, 1, 2, 5 or 9),
 * and when nothing is found shows an empty message above a short list of hot courses. A refresh
 * resets page to 1 and requestSearchPage sends the keyword to the presenter method for that type;
 * the presenter answers through the matching show* callback, which hands the rows to
 * handleListResult. That method replaces or appends the rows, advances page and either keeps
 * paging open or ends it. An empty first page or a failed first page goes to showEmptyState, which
 * installs the empty header and hot-list footer and then requests the hot courses. The page,
 * keyword and searchType fields are shared by all of these, and initParams must run before
 * bindViews, since bindViews reads searchType.
 */
package com.norvavel.jcpx.ui.home.fragment;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.util.PlayMode;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.adapter.home.BangDanAdapter;
import com.norvavel.jcpx.adapter.home.SearchAllAdapter;
import com.norvavel.jcpx.adapter.home.SearchArticleAdapter;
import com.norvavel.jcpx.adapter.home.SearchCourseAdapter;
import com.norvavel.jcpx.adapter.home.SearchLessonAdapter;
import com.norvavel.jcpx.adapter.home.SearchLiveAdapter;
import com.norvavel.jcpx.base.BaseMvpLazyJCFragment;
import com.norvavel.jcpx.mvp.presenter.home.FragSearchListPresenter;
import com.norvavel.jcpx.ui.home.activity.CourseDetailActivity;
import com.norvavel.jcpx.ui.liveVideo.activity.LiveCourseDetailActivity;
import com.norvavel.jcpx.widget.web.WebViewX5JCActivity;
import com.norvavel.libs_bean.home.CategoryCourseListBean;
import com.norvavel.libs_bean.home.MultipleSearchDataBean;
import com.norvavel.libs_bean.home.MultipleSearchItemBean;
import com.norvavel.libs_bean.home.SearchAllTypeBean;
import com.norvavel.libs_bean.home.SearchArticleBean;
import com.norvavel.libs_bean.home.SearchCourseBean;
import com.norvavel.libs_bean.home.SearchLessonBean;
import com.norvavel.libs_bean.home.SearchLiveBean;
import com.norvavel.libs_bean.liveVideo.SeriseContainCoruseBean;
import com.libs.baselibs.utils.TitleBarHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.api.contract.SearchContract;
import login.LoginManager;
import app.util2.DebugLogger;

public class SearchListFragment extends BaseMvpLazyJCFragment<FragSearchListPresenter> implements SearchContract.View2 {

    /**
     * Holds the total row count from the last successful response, or "0" once the empty state is
     * shown.
     */
    private TextView totalCountView;//搜索结果条数
    private TextView contextTitleView;//搜索正文文字是课程还是 文章
    private SwipeRefreshLayout refreshLayout;

    private RecyclerView recyclerView;//主列表
    private RecyclerView bottomRecyclerView;//底部猜你喜欢列表

    /**
     * Header row above the list (count plus unit label); hidden in the empty state and shown again
     * when results arrive.
     */
    private LinearLayout resultLayout;

    private BangDanAdapter bangDanAdapter;

    private SearchCourseAdapter courseAdapter;
    private SearchLiveAdapter liveAdapter;

    private SearchLessonAdapter lessonAdapter;

    private SearchArticleAdapter articleAdapter;
    private SearchAllAdapter allAdapter;
    private View loadingView;
    private View footerView;
    private View emptyView;//搜索不到内容时数据为空的view 为recyclerView的header

    /**
     * Next page number to request: reset to 1 by requestRefresh and increased by handleListResult
     * after each successful response, so requestLoadMore always asks for the page after the last
     * one loaded.
     */
    private int page = 1;

    /**
     * Chooses the adapter built in bindViews, the presenter call, the "tid" request parameter and
     * the empty-state message; read from the arguments in initParams.
     */
    private int searchType = 1;
    /**
     * Current search term; sent with every page request and replaced by updateSearchKeyword.
     */
    private String keyword = "";

    private TextView emptyContentText;//没有搜索出数据时 为空的提示语句

    public List<SeriseContainCoruseBean.DataBean.DetailsBeanX.DetailsBean> detailsList = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_article;
    }

    @Override
    public void configTitleBar(TitleBarHelper.Builder mBar) {
    }


    /**
     * Argument key for the search keyword read in initParams; whoever creates the fragment puts
     * the keyword under this key.
     */
    public static String searchContentKey = "KEY_Search_Content";

    /**
     * Argument key for the content type read in initParams; a missing value falls back to 1.
     */
    public static String searchTypeKey = "KEY_Search_type";

    /**
     * Assumes the fragment was created with an arguments bundle; missing keys fall back to an
     * empty keyword and type 1.
     */
    @Override
    public void initParams() {
        keyword = getArguments().getString(searchContentKey, "");
        searchType = getArguments().getInt(searchTypeKey, 1);
    }

    /**
     * bangDanAdapter is created in bindViews, so that has to run before this method.
     */
    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestRefresh();
            }
        });

        // Taps on a hot-course row in the footer list open that course's detail screen.
        bangDanAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CategoryCourseListBean.DataBean DataBean = (CategoryCourseListBean.DataBean) adapter.getData().get(position);

                ActivityOptions options = null;
                // Any exception while building the shared-element transition, or an API level
                // below Lollipop, leaves options null, so the detail screen still opens, only
                // without the image and title transition.
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        options = ActivityOptions.makeSceneTransitionAnimation(
                                getActivity(),
                                Pair.create((ImageView) adapter.getViewByPosition(position, R.id.iv_item_course_bd_img), "transitionCourseIMG"),
                                Pair.create((TextView) adapter.getViewByPosition(position, R.id.tv_item_course_bd_name), "transitionCourseName"));
                    }
                } catch (Exception e) {
                }

                CourseDetailActivity.intentTo(getActivity(), PlayMode.portrait, "", PolyvBitRate.ziDong.getNum(), false, false, DataBean.getCourse_id(), options, DataBean.getCover());

            }
        });
    }


    /**
     * Builds the single list this fragment shows: the main RecyclerView, one result adapter chosen
     * by searchType, and the shared loading, empty and footer views that the adapters use as
     * header and footer.
     */
    @Override
    public void bindViews(View view) {
        totalCountView = view.findViewById(R.id.tv_search_course_total);
        refreshLayout = view.findViewById(R.id.public_swipeLayout);
        recyclerView = view.findViewById(R.id.public_rv_list);
        recyclerView.setPadding(0, 0, 0, 0);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_blue_1));

        resultLayout = view.findViewById(R.id.lly_search_result);
        contextTitleView = view.findViewById(R.id.tv_search_context_title);
        // Type 5 lists articles, so the count gets the article unit label; every other type gets
        // the generic results label.
        if (searchType == 5) {
            contextTitleView.setText("篇文章");
        } else {
            contextTitleView.setText("个结果");
        }
        resultLayout.setVisibility(View.VISIBLE);//展示结果头部


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // These views are inflated against recyclerView but not attached to it, so they can be
        // handed to an adapter as header or footer; each exists once and is moved between the
        // loading and empty states.
        emptyView = LayoutInflater.from(appContext).inflate(R.layout.layout_empty_search, recyclerView, false);
        loadingView = LayoutInflater.from(appContext).inflate(R.layout.layout_empty_loading, recyclerView, false);
        footerView = LayoutInflater.from(appContext).inflate(R.layout.layout_search_footer, recyclerView, false);
        // The footer holds a second list for the hot-course recommendations, filled by
        // showHotCourses.
        bottomRecyclerView = footerView.findViewById(R.id.rv_search_bottom_list);
        emptyContentText = emptyView.findViewById(R.id.tv_data_empty_content);


        LinearLayoutManager bottomLinearLayoutManager = new LinearLayoutManager(getActivity());
        bottomLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        bottomRecyclerView.setLayoutManager(bottomLinearLayoutManager);
        bangDanAdapter = new BangDanAdapter();
        bangDanAdapter.bindToRecyclerView(bottomRecyclerView);

        // Tapping the loading header or the empty header starts a new search from page 1.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestRefresh();
            }
        });

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestRefresh();
            }
        });

        //猜你喜欢列表的adapter
        bangDanAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);// 单独开启动画


        // Only the adapter for the current type is created and bound; the other adapter fields
        // stay null, so every later switch on searchType touches just this one.
        switch (searchType) {
            case 0:
                initAllAdapter();
                break;
            case 1:
                initCourseAdapter();
                break;
            case 2:
                initLiveAdapter();
                break;
            case 5:
                initArticleAdapter();
                break;
            case 9:
                initLessonAdapter();
                break;
        }
    }

    /**
     * For action code 1004 the refresh spinner is stopped as well; other actions are handled only
     * by the base class.
     */
    @Override
    public void returnRequestNetStatus(int action, String netResultMessage) {
        super.returnRequestNetStatus(action, netResultMessage);
        switch (action) {
            case 1004:
                refreshLayout.setRefreshing(false);
                break;
        }
    }

    @Override
    public void onUserVisibilityChanged(boolean isVisible) {

    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initData() {

    }


    /**
     * The first data load is a full refresh from page 1.
     */
    @Override
    public void loadData() {
        requestRefresh();
    }


    @Override
    public FragSearchListPresenter createPresenter() {
        return new FragSearchListPresenter();
    }


    /**
     * Requests the page already stored in page; for example, after a full first page of 15 rows
     * page is 2, so this fetches rows 16 to 30.
     */
    public void requestLoadMore() {
        DebugLogger.info("---load:", page + "---requestDataLoadMore");
        requestSearchPage();
    }

    /**
     * Starts over from page 1 and shows the spinner until a show* callback or hideLoading clears
     * it.
     */
    public void requestRefresh() {
        DebugLogger.info("---load:", page + "---requestDataRefresh");
        refreshLayout.setRefreshing(true);
        page = 1;

        // Turns off the active adapter's load-more trigger while page 1 is being fetched, so a
        // pull-up cannot request a later page at the same time; the show* callbacks turn it back
        // on.
        switch (searchType) {
            case 0:
                allAdapter.setEnableLoadMore(false);
                break;
            case 1:
                courseAdapter.setEnableLoadMore(false);
                break;
            case 2:
                liveAdapter.setEnableLoadMore(false);
                break;
            case 5:
                articleAdapter.setEnableLoadMore(false);
                break;
            case 9:
                lessonAdapter.setEnableLoadMore(false);
                break;
        }

        requestSearchPage();
    }

    /**
     * Builds the request in a fixed order: type id, keyword, the user id only when one is present,
     * page and a page size of 15, the same size handleListResult uses to tell whether more pages
     * may follow.
     */
    private void requestSearchPage() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("tid", searchType);
        params.put("keyword", keyword);
        if (!TextUtils.isEmpty(getUid())) {
            params.put("uid", getUid());
        }
        params.put("page", page);
        params.put("pageSize", 15);

        switch (searchType) {
            case 0:
                presenter.loadSearchAllTypes(params);
                break;
            case 1:
                presenter.loadSearchCourses(params);
                break;
            case 2:
                presenter.loadSearchLives(params);
                break;
            case 5:
                presenter.loadSearchArticles(params);
                break;
            case 9:
                presenter.loadSearchLessons(params);
                break;
        }
    }

    /**
     * Asks for the first 5 hot courses with fixed filter and sort values; the answer arrives in
     * showHotCourses and fills the footer list.
     */
    private void requestBangDan() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("free", 2);
        params.put("psort", 1);
        params.put("page", 1);
        params.put("pageSize", 5);
        presenter.loadHotCourses(params);
    }

    //综合
    @Override
    public void showSearchAllTypes(SearchAllTypeBean searchAllTypeBean) {
        // Each callback first stops the spinner and passes the current keyword to the adapter
        // before binding rows.
        refreshLayout.setRefreshing(false);
        allAdapter.setKeyword(keyword);

        if (searchAllTypeBean.getErrcode() == 0) {
            resultLayout.setVisibility(View.VISIBLE);
            // isRefresh must be taken before handleListResult runs, since that method increases
            // page right away.
            totalCountView.setText("" + searchAllTypeBean.getPage().getTotalrows());
            boolean isRefresh = false;
            if (page == 1) {
                isRefresh = true;
            }

            // Flattens the typed groups into one list, tagging each row with its group's type id
            // and keeping group order; for example, a course group with 2 rows followed by an
            // article group with 1 row gives 3 rows, the two course rows first. Groups with a type
            // other than 1, 2, 5 or 9 add nothing.
            List<MultipleSearchItemBean> multipleSearchItemBeanList = new ArrayList<>();
            for (int i = 0; i < searchAllTypeBean.getData().size(); i++) {
                for (int j = 0; j < searchAllTypeBean.getData().get(i).getDataList().size(); j++) {
                    switch (searchAllTypeBean.getData().get(i).getTypeId()) {
                        case 1:
                            multipleSearchItemBeanList.add(new MultipleSearchItemBean(searchAllTypeBean.getData().get(i).getTypeId(), searchAllTypeBean.getData().get(i).getDataList().get(j)));
                            break;
                        case 2:
                            multipleSearchItemBeanList.add(new MultipleSearchItemBean(searchAllTypeBean.getData().get(i).getTypeId(), searchAllTypeBean.getData().get(i).getDataList().get(j)));
                            break;
                        case 5:
                            multipleSearchItemBeanList.add(new MultipleSearchItemBean(searchAllTypeBean.getData().get(i).getTypeId(), searchAllTypeBean.getData().get(i).getDataList().get(j)));
                            break;
                        case 9:
                            multipleSearchItemBeanList.add(new MultipleSearchItemBean(searchAllTypeBean.getData().get(i).getTypeId(), searchAllTypeBean.getData().get(i).getDataList().get(j)));
                            break;
                    }
                }
            }
            handleListResult(allAdapter, isRefresh, multipleSearchItemBeanList);
            allAdapter.setEnableLoadMore(true);
        } else {
            // A failed first page shows the empty state and re-enables paging; a failed later page
            // marks the load-more as failed and leaves the rows already shown.
            if (page == 1) {
                showEmptyState();
                allAdapter.setEnableLoadMore(true);
            } else {
                allAdapter.loadMoreFail();
            }
        }
    }


    //课程
    @Override
    public void showSearchCourses(SearchCourseBean courseBean) {
        refreshLayout.setRefreshing(false);
        courseAdapter.setKeyword(keyword);

        if (courseBean.getErrcode() == 0) {
            resultLayout.setVisibility(View.VISIBLE);
            totalCountView.setText("" + courseBean.getPage().getTotalrows());
            boolean isRefresh = false;
            if (page == 1) {
                isRefresh = true;
            }
            handleListResult(courseAdapter, isRefresh, courseBean.getData());
            courseAdapter.setEnableLoadMore(true);
        } else {
            if (page == 1) {
                showEmptyState();
                courseAdapter.setEnableLoadMore(true);
            } else {
                courseAdapter.loadMoreFail();
            }
        }
    }

    //直播
    @Override
    public void showSearchLives(SearchLiveBean liveBean) {
        refreshLayout.setRefreshing(false);
        liveAdapter.setKeyword(keyword);

        if (liveBean.getErrcode() == 0) {
            resultLayout.setVisibility(View.VISIBLE);
            totalCountView.setText("" + liveBean.getPage().getTotalrows());
            boolean isRefresh = false;
            if (page == 1) {
                isRefresh = true;
            }
            handleListResult(liveAdapter, isRefresh, liveBean.getData());
            liveAdapter.setEnableLoadMore(true);
        } else {
            if (page == 1) {
                showEmptyState();
                liveAdapter.setEnableLoadMore(true);
            } else {
                liveAdapter.loadMoreFail();
            }
        }
    }

    //课时
    @Override
    public void showSearchLessons(SearchLessonBean lessonBean) {
        refreshLayout.setRefreshing(false);
        lessonAdapter.setKeyword(keyword);

        if (lessonBean.getErrcode() == 0) {
            resultLayout.setVisibility(View.VISIBLE);
            totalCountView.setText("" + lessonBean.getPage().getTotalrows());
            boolean isRefresh = false;
            if (page == 1) {
                isRefresh = true;
            }
            handleListResult(lessonAdapter, isRefresh, lessonBean.getData());
            lessonAdapter.setEnableLoadMore(true);
        } else {
            if (page == 1) {
                showEmptyState();
                lessonAdapter.setEnableLoadMore(true);
            } else {
                lessonAdapter.loadMoreFail();
            }
        }
    }

    //文章
    @Override
    public void showSearchArticles(SearchArticleBean articleBean) {
        refreshLayout.setRefreshing(false);
        articleAdapter.setKeyword(keyword);

        if (articleBean.getErrcode() == 0) {
            resultLayout.setVisibility(View.VISIBLE);
            totalCountView.setText("" + articleBean.getPage().getTotalrows());
            boolean isRefresh = false;
            if (page == 1) {
                isRefresh = true;
            }
            handleListResult(articleAdapter, isRefresh, articleBean.getData());
            articleAdapter.setEnableLoadMore(true);
        } else {
            if (page == 1) {
                showEmptyState();
                articleAdapter.setEnableLoadMore(true);
            } else {
                articleAdapter.loadMoreFail();
            }
        }
    }

    //猜你喜欢排行榜
    @Override
    public void showHotCourses(CategoryCourseListBean bangDanBean) {
        bangDanAdapter.setEnableLoadMore(true);
        if (bangDanBean.getErrcode() == 0) {
            bangDanAdapter.setNewData(bangDanBean.getData());
        } else {
            bangDanAdapter.setNewData(null);
            switch (searchType) {
                case 1:
                    courseAdapter.setNewData(null);
                    courseAdapter.removeAllFooterView();
                    break;
                case 2:
                    liveAdapter.setNewData(null);
                    liveAdapter.removeAllFooterView();
                    break;
                case 5:
                    articleAdapter.setNewData(null);
                    articleAdapter.removeAllFooterView();
                    break;
                case 9:
                    lessonAdapter.setNewData(null);
                    lessonAdapter.removeAllFooterView();
                    break;
            }
        }
    }

    /**
     * Increases page before anything else, so even an empty later page moves the counter on. A
     * null list counts as 0 rows.
     */
    private void handleListResult(BaseQuickAdapter myAdapter, boolean isRefresh, List myData) {
        page += 1;
        int size = myData == null ? 0 : myData.size();
        // On a refresh the loading or empty header and the hot-list footer are removed and the
        // rows replace the old ones; a refresh with no rows puts the empty state back through
        // showEmptyState.
        if (isRefresh) {
            myAdapter.removeAllHeaderView();
            myAdapter.removeAllFooterView();//清空空数据view 和猜你喜欢列表view

            myAdapter.setNewData(myData);
            if (size < 1) {
                showEmptyState();
            }
        } else if (size > 0) {
            myAdapter.removeAllHeaderView();
            myAdapter.removeAllFooterView();//清空空数据view 和猜你喜欢列表view

            myAdapter.addData(myData);
        }

        // A full page of 15 rows may have more behind it, so paging stays open. A shorter page
        // ends paging: for example, 7 rows on the first page ends with the end view hidden, since
        // isRefresh is true, while 7 rows on page 3 ends with it shown.
        if (size >= 15) {
            myAdapter.loadMoreComplete();//正常加载更多
        } else {
            myAdapter.loadMoreEnd(isRefresh);
        }
    }

    /**
     * Clears the active adapter and shows the shared empty view as its header and the hot-list
     * footer below it. The message names the keyword, for example a course search for "java" reads
     * that nothing was found for 'java' among courses.
     */
    private void showEmptyState() {
        totalCountView.setText("0");
        resultLayout.setVisibility(View.GONE);//没有结果时隐藏结果头部

        switch (searchType) {
            case 0:
                allAdapter.setNewData(null);
                allAdapter.setHeaderView(emptyView);
                allAdapter.setFooterView(footerView);
                emptyContentText.setText("未找到'" + keyword + "'相关的内容");
                break;
            case 1:
                courseAdapter.setNewData(null);
                courseAdapter.setHeaderView(emptyView);
                courseAdapter.setFooterView(footerView);
                emptyContentText.setText("未找到'" + keyword + "'相关的课程");
                break;
            case 2:
                liveAdapter.setNewData(null);
                liveAdapter.setHeaderView(emptyView);
                liveAdapter.setFooterView(footerView);
                emptyContentText.setText("未找到'" + keyword + "'相关的直播");
                break;
            case 5:
                articleAdapter.setNewData(null);
                articleAdapter.setHeaderView(emptyView);
                articleAdapter.setFooterView(footerView);
                emptyContentText.setText("未找到'" + keyword + "'相关的文章");
                break;
            case 9:
                lessonAdapter.setNewData(null);
                lessonAdapter.setHeaderView(emptyView);
                lessonAdapter.setFooterView(footerView);
                emptyContentText.setText("未找到'" + keyword + "'相关的课程");
                break;
        }
        // The footer list is empty until this request returns through showHotCourses.
        requestBangDan();//猜你喜欢排行榜推荐列表
    }

    /**
     * Also stops the pull-to-refresh spinner, so it does not keep spinning when loading ends
     * without a show* callback.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        refreshLayout.setRefreshing(false);
    }

    /**
     * Starts with the loading view as header until the first response replaces it, and the
     * hot-list footer below it.
     */
    public void initLessonAdapter() {
        lessonAdapter = new SearchLessonAdapter();
        lessonAdapter.bindToRecyclerView(recyclerView);

        lessonAdapter.setHeaderView(loadingView);
        lessonAdapter.setFooterView(footerView);//猜你喜欢列表view

        lessonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A lesson row opens the course detail screen at that lesson, passing both the
                // course id and the lesson id.
                SearchLessonBean.Data item = (SearchLessonBean.Data) adapter.getData().get(position);

                CourseDetailActivity.intentTo(getActivity(), PlayMode.portrait, "",
                        PolyvBitRate.ziDong.getNum(), true, false, item.getCourseId(), item.getId(), null, item.getCoverImage());


            }
        });

        lessonAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestLoadMore();
            }
        });//上拉加载更多
        lessonAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);// 单独开启动画
    }

    /**
     * Live search list: same header, footer and paging setup as the lesson list; a row opens the
     * live course detail screen.
     */
    public void initLiveAdapter() {
        liveAdapter = new SearchLiveAdapter();
        liveAdapter.bindToRecyclerView(recyclerView);
        liveAdapter.setHeaderView(loadingView);
        liveAdapter.setFooterView(footerView);//猜你喜欢列表view

        liveAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SearchLiveBean.Data item = (SearchLiveBean.Data) adapter.getData().get(position);

                LiveCourseDetailActivity.intentTo(getActivity(), PlayMode.portrait, "",
                        PolyvBitRate.ziDong.getNum(), true, false, item.getId(), null, item.getClassImg());


            }
        });

        liveAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestLoadMore();
            }
        });//上拉加载更多
        liveAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);// 单独开启动画
    }

    /**
     * Article search list: same header, footer and paging setup; a row opens the article page in
     * the in-app web view.
     */
    public void initArticleAdapter() {
        articleAdapter = new SearchArticleAdapter();
        articleAdapter.bindToRecyclerView(recyclerView);
        articleAdapter.setHeaderView(loadingView);
        articleAdapter.setFooterView(footerView);//猜你喜欢列表view

        articleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SearchArticleBean.DataBean item = (SearchArticleBean.DataBean) adapter.getData().get(position);

                Intent intent = new Intent(getActivity(), WebViewX5JCActivity.class);
                intent.putExtra(WebViewX5JCActivity.WEB_TITLE, item.getTitle());// 文章标题
                // The page URL is built from the article id and passed through
                // LoginManager.buildH5Url before being handed to the web view with the article
                // title.
                intent.putExtra(WebViewX5JCActivity.WEB_URL, LoginManager.buildH5Url(SearchListFragment.this.getActivity(), "https://m.learning.example/knowledge/detail.aspx?id=" + item.getId()));
                startActivity(intent);
            }
        });

        articleAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestLoadMore();
            }
        });//上拉加载更多
        articleAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);// 单独开启动画
    }

    /**
     * Course search list: the load-more listener is registered together with recyclerView, and a
     * row opens the course detail screen with the same shared-element transition used for hot
     * courses.
     */
    public void initCourseAdapter() {
        courseAdapter = new SearchCourseAdapter();
        courseAdapter.bindToRecyclerView(recyclerView);
        courseAdapter.setHeaderView(loadingView);
        courseAdapter.setFooterView(footerView);//猜你喜欢列表view


        courseAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                DebugLogger.info("---load:", page + "--===-setOnLoadMoreListener");
                requestLoadMore();
            }
        }, recyclerView);//上拉加载更多

        courseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SearchCourseBean.DataBean item = (SearchCourseBean.DataBean) adapter.getData().get(position);

                ActivityOptions options = null;
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        options = ActivityOptions.makeSceneTransitionAnimation(
                                getActivity(),
                                Pair.create((ImageView) adapter.getViewByPosition(position, R.id.iv_item_course_img), "transitionCourseIMG"),
                                Pair.create((TextView) adapter.getViewByPosition(position, R.id.tv_item_course_name), "transitionCourseName"));
                    }
                } catch (Exception e) {
                }
                CourseDetailActivity.intentTo(getActivity(), PlayMode.portrait, "", PolyvBitRate.ziDong.getNum(), false, false, item.getId(), options, item.getCourseImg());
            }
        });

        courseAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);// 单独开启动画
    }


    /**
     * Mixed search list: one adapter holds rows of every type, and a tap opens the same screen the
     * single-type lists open for that type.
     */
    public void initAllAdapter() {
        allAdapter = new SearchAllAdapter();
        allAdapter.bindToRecyclerView(recyclerView);
        allAdapter.setHeaderView(loadingView);
        allAdapter.setFooterView(footerView);//猜你喜欢列表view

        allAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MultipleSearchItemBean multipleSearchItemBean = (MultipleSearchItemBean) adapter.getData().get(position);

                MultipleSearchDataBean item = multipleSearchItemBean.getDataItem();

                // Dispatches on the type id stored in showSearchAllTypes: 1 course, 2 live course,
                // 5 article, 9 lesson; the row's fields are read from the shared data bean.
                switch (multipleSearchItemBean.getItemType()) {
                    case 1:
                        ActivityOptions options = null;
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                options = ActivityOptions.makeSceneTransitionAnimation(
                                        getActivity(),
                                        Pair.create((ImageView) adapter.getViewByPosition(position, R.id.iv_item_course_img), "transitionCourseIMG"),
                                        Pair.create((TextView) adapter.getViewByPosition(position, R.id.tv_item_course_name), "transitionCourseName"));
                            }
                        } catch (Exception e) {
                        }
                        CourseDetailActivity.intentTo(getActivity(), PlayMode.portrait, "", PolyvBitRate.ziDong.getNum(), false, false, item.getId(), options, item.getCourseImg());
                        break;
                    case 2:
                        LiveCourseDetailActivity.intentTo(getActivity(), PlayMode.portrait, "",
                                PolyvBitRate.ziDong.getNum(), true, false, item.getId(), null, item.getClassImg());
                        break;
                    case 5:
                        Intent intent = new Intent(getActivity(), WebViewX5JCActivity.class);
                        intent.putExtra(WebViewX5JCActivity.WEB_TITLE, item.getTitle());// 文章标题
                        intent.putExtra(WebViewX5JCActivity.WEB_URL, LoginManager.buildH5Url(SearchListFragment.this.getActivity(), "https://m.learning.example/knowledge/detail.aspx?id=" + item.getId()));
                        startActivity(intent);
                        break;
                    case 9:
                        CourseDetailActivity.intentTo(getActivity(), PlayMode.portrait, "",
                                PolyvBitRate.ziDong.getNum(), true, false, item.getCourseId(), item.getId(), null, item.getCoverImage());
                        break;
                }
            }
        });

        allAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestLoadMore();
            }
        });//上拉加载更多
        allAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);// 单独开启动画
    }

    /**
     * Searches again when the caller forces it or when the keyword changed. For example, with
     * keyword "java", ("java", false) does nothing, ("kotlin", false) refreshes, and ("java",
     * true) refreshes.
     */
    public void updateSearchKeyword(String searchContent, boolean isRequestRefresh) {
        if (!isRequestRefresh) {
            if (!keyword.equals(searchContent)) {
                isRequestRefresh = true;
            }
        }

        // Stored before requestRefresh so the new request already carries the new keyword.
        keyword = searchContent;

        if (isRequestRefresh) {
            requestRefresh();
        }
    }
}

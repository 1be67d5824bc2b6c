/*
 * Shows the user's study plans as a paged list with pull-to-refresh and load-more, and opens a web
 * page when a plan is tapped. bindViews builds the adapter and three empty-state views, and
 * initListener wires load-more, item taps and swipe refresh; both use adapter and refreshLayout,
 * so bindViews has to run first. Every reload path ends in loadPlanList, which asks the presenter
 * for one page, and the answer arrives in returnMyStudyPlanList, which hands it to ListDataHelper.
 * pageIndex is the state these steps share: refreshes reset it to 1 and the helper's onPageChanged
 * callback replaces it. Event bus messages and taps on the empty views also trigger a refresh.
 */
package com.norvavel.jcpx.ui.study.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.adapter.study.MyStudyPlanAdapter;
import com.norvavel.jcpx.base.BaseMvpLazyJCFragment;
import com.norvavel.jcpx.mvp.presenter.study.FragCourseWatchPresenter;
import com.norvavel.jcpx.widget.web.WebViewX5JCActivity;
import com.norvavel.libs_bean.study.MyStudyPlanListBean;
import com.norvavel.libs_bean.study.OnlineCourseHistoryBean;
import com.norvavel.libs_bean.study.SeriesCourseTypeBean;
import com.libs.baselibs.utils.TitleBarHelper;

import java.util.LinkedHashMap;

import login.LoginManager;
import app.course.ui.mvp.contract.study.CoursePathContract;
import app.event.EventMessage;
import app.profile.ListDataHelper;
import app.message.MessageHolder;
import app.util2.DebugLogger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyStudyPlanListFragment extends BaseMvpLazyJCFragment<FragCourseWatchPresenter>
        implements CoursePathContract.CoursePathView {


    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    //空布局
    private View emptyErrorView;//服务器出错
    /**
     * Passed with emptyErrorView to ListDataHelper, which picks the empty view to show; its button
     * opens the evaluation page through startPlanWebPage(null).
     */
    private View emptyPlanView;
    /**
     * Set as the empty view in bindViews, so a blank list shows it until the first result arrives;
     * tapping it retries when logged in.
     */
    private View loadingView;

    private MyStudyPlanAdapter adapter;
    /**
     * Page number sent with the next request, starting at 1; refreshPlanList and the no-uid branch
     * reset it, and onPageChanged overwrites it after each result.
     */
    private int pageIndex = 1;

    /**
     * Picks the plan page when the plan has progress or my_plan_state is 1, and the evaluation
     * page otherwise. For example, rate 0 with state 1 opens app.aspx with plan_category, rate 0
     * with state 0 opens evaluation.aspx with plan_category, and a null bean opens evaluation.aspx
     * with no query. The chosen URL goes through LoginManager.buildH5Url before it is put in the
     * intent.
     */
    private void startPlanWebPage(MyStudyPlanListBean.DataBean dataBean) {
        String nowUrl = "";
        Intent intent = new Intent(getActivity(), WebViewX5JCActivity.class);

        // Stays 0 for a null bean, so the null case always takes the evaluation branch.
        float currentLearn = 0;
        if (dataBean != null) {
            currentLearn = dataBean.getLearning_rate();
        }

        if (dataBean != null && (currentLearn > 0 || dataBean.getMy_plan_state() == 1)) {
            intent.putExtra(WebViewX5JCActivity.WEB_TITLE, getResources().getString(R.string.my_study_plan));
            nowUrl = "https://www.course-site.example/course/quarterlyPlan/app.aspx?plan_category=" + dataBean.getPlan_category();
        } else {
            intent.putExtra(WebViewX5JCActivity.WEB_TITLE, getResources().getString(R.string.my_vip_test_exame));
            if (dataBean == null) {
                nowUrl = "https://www.course-site.example/course/quarterlyPlan/evaluation.aspx";
            } else {
                nowUrl = "https://www.course-site.example/course/quarterlyPlan/evaluation.aspx?plan_category=" + dataBean.getPlan_category();
            }

        }

        intent.putExtra(WebViewX5JCActivity.WEB_URL, LoginManager.buildH5Url(getActivity(), nowUrl));
        getActivity().startActivity(intent);
    }


    @Override
    public FragCourseWatchPresenter createPresenter() {
        return new FragCourseWatchPresenter();
    }


    /**
     * Sends uid with pageIndex and the page size 15 that returnMyStudyPlanList hands to the helper.
     */
    public void loadPlanList() {
        // LinkedHashMap keeps the parameters in the order uid, page, pageSize.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // Without a uid no request is sent. Instead the spinner stops, the page goes back to 1 and
        // the list is cleared, so emptyErrorView shows.
        if (!TextUtils.isEmpty(getUid())) {
            params.put("uid", getUid());
            params.put("page", pageIndex);
            params.put("pageSize", 15);
            presenter.getStudyPlanList(params);
        } else {
            refreshLayout.setRefreshing(false);
            pageIndex = 1;
            adapter.setNewData(null);
            adapter.setEmptyView(emptyErrorView);
        }
    }

    /**
     * Does not advance pageIndex itself; it requests whatever page onPageChanged stored from the
     * previous result.
     */
    public void loadMore() {
        DebugLogger.info("---load:", pageIndex + "---requestDataLoadMore");
        loadPlanList();
    }

    /**
     * Turns load-more off while page 1 is fetched, so a scroll near the end cannot request a later
     * page in the middle of the reset.
     */
    public void refreshPlanList() {
        refreshLayout.setRefreshing(true);
        pageIndex = 1;
        adapter.setEnableLoadMore(false);
        loadPlanList();
    }

    @Override
    public void initListener() {
        // Load-more requests the next pageIndex.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                DebugLogger.info("---load:", pageIndex + "--===-setOnLoadMoreListener");
                loadMore();
            }
        }, recyclerView);

        // Taps on child views and on whole rows open the same page; position indexes
        // adapter.getData(), the list the adapter currently shows.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                MyStudyPlanListBean.DataBean dataBean = (MyStudyPlanListBean.DataBean) adapter.getData().get(position);
                startPlanWebPage(dataBean);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyStudyPlanListBean.DataBean dataBean = (MyStudyPlanListBean.DataBean) adapter.getData().get(position);
                startPlanWebPage(dataBean);
            }
        });


        //下拉刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshPlanList();
            }
        });


    }

    @Override
    public void initParams() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {
        // The lazy-load entry point always starts from page 1 with the spinner shown.
        refreshPlanList();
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
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.public_swipeLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.public_rv_list);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_blue_1));
        recyclerView.setLayoutManager(new LinearLayoutManager(appContext));
        // Clears any padding the shared layout gives the list.
        recyclerView.setPadding(0, 0, 0, 0);
        adapter = new MyStudyPlanAdapter();
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Inflated against recyclerView so the layout params resolve, but not attached; the
        // adapter shows each one only when it is set as the empty view.
        emptyErrorView = LayoutInflater.from(appContext).inflate(R.layout.layout_empty_error_data, recyclerView, false);
        emptyPlanView = LayoutInflater.from(appContext).inflate(R.layout.layout_empty_plan, recyclerView, false);
        loadingView = LayoutInflater.from(appContext).inflate(R.layout.layout_empty_loading, recyclerView, false);
        adapter.setEmptyView(loadingView);

        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when isLogin() is false; the same check guards the other two
                // empty views.
                if (!isLogin()) {
                    return;
                }
                refreshPlanList();
            }
        });

        emptyErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin()) {
                    return;
                }
                refreshPlanList();
            }
        });

        emptyPlanView.findViewById(R.id.btn_data_empty_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin()) {
                    return;
                }
                //跳转测评界面
                startPlanWebPage(null);
            }
        });

        // The adapter is attached only after its empty view and the click handlers on the empty
        // views are in place.
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void configTitleBar(TitleBarHelper.Builder mBar) {
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Sticky, so the last EventMessage posted before registration is also delivered. Only type 9
     * refreshes, and the adapter check skips an event that arrives before bindViews has created
     * the adapter.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventBusRefreshHome(EventMessage event) {
        if (event == null) {
            return;
        }

        if (9 == event.getEventType()) {
            //刷新
            if (adapter != null) {
                refreshPlanList();
            }
        }
    }

    /**
     * Messages "1" and "2" both reload page 1, and any other message is ignored; because this
     * handler is not sticky, only messages posted while it is registered arrive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusRefreshUserInfo(MessageHolder event) {
        if (event == null) {
            return;
        }
        if ("2".equals(event.getMessage())) {
            refreshPlanList();
        } else if ("1".equals(event.getMessage())) {
            refreshPlanList();
        }
    }


    @Override
    public void returnMyStudyPlanList(MyStudyPlanListBean myStudyPlanListBean) {
        // A response counts as success only when errcode is 0; on failure null data is passed
        // instead. The helper gets the current pageIndex and page size 15 and updates the adapter,
        // the spinner and the empty views. onPageChanged stores pageInfo[0] as the next page, and
        // onError shows the exception message.
        ListDataHelper.handleListResult(myStudyPlanListBean.getErrcode() == 0,
                myStudyPlanListBean.getErrcode() == 0 ? myStudyPlanListBean.getData() : null, adapter, refreshLayout, pageIndex, 15, new ListDataHelper.ListCallback() {
                    @Override
                    public void onError(int code, Exception e) {
                        showDefaultMsg(e.getMessage());
                    }


                    @Override
                    public void onPageChanged(int... pageInfo) {
                        pageIndex = pageInfo[0];
                    }
                }, emptyErrorView, emptyPlanView);

        // Posts EventMessage type 10 only for a successful response whose list is present but
        // empty; a null list posts nothing.
        if (myStudyPlanListBean.getErrcode() == 0 && myStudyPlanListBean.getData() != null && myStudyPlanListBean.getData().size() == 0) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(10));
        }
    }

    /**
     * This fragment requests only the plan list, so the other contract callbacks do nothing.
     */
    @Override
    public void returnSeriesCourseType(SeriesCourseTypeBean typeBeans) {

    }

    @Override
    public void returnSeriesCourseTypeList(SeriesCourseTypeBean typeBeans) {

    }

    @Override
    public void returnCourseHistory(OnlineCourseHistoryBean historyBean) {

    }

    @Override
    public void onUserVisibilityChanged(boolean isVisible) {

    }


}

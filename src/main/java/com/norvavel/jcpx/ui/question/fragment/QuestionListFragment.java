/*
 * Paged, pull-to-refresh list of questions of one qaType, used as a page inside the question tab
 * screens. bindViews sets up the list, its empty views and listeners; loadData, swipes and
 * empty-view taps go through refresh, which restarts at page 1, while load-more asks for the page
 * held in currentPage. The presenter replies through returnQuestionList, where ListDataHelper
 * fills the adapter and passes the next page back into currentPage.
 */
package com.norvavel.jcpx.ui.question.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.adapter.question.QuestionListAdapter;
import com.norvavel.jcpx.base.BaseMvpLazyJCFragment;
import com.norvavel.jcpx.mvp.presenter.question.FragQuestionListPresenter;
import com.norvavel.libs_bean.question.HomeQuestionListBean;
import com.libs.baselibs.utils.TitleBarHelper;

import java.util.LinkedHashMap;

import app.question.api.QuestionContract;
import app.profile.ListDataHelper;
import app.util2.DebugLogger;

public class QuestionListFragment extends BaseMvpLazyJCFragment<FragQuestionListPresenter> implements QuestionContract.View2 {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    public QuestionListAdapter adapter;
    private View emptyErrorView;
    private View emptyLoadingView;


    /**
     * 1-精选答疑 2-最新答疑 3-课程问题 4-尚未回答
     */
    public int qaType = 0;
    /**
     * Page for the next request; set to 1 by refresh and replaced by the value onPageChanged
     * reports.
     */
    private int currentPage = 1;
    /**
     * Request code for which onActivityResult reloads the list.
     */
    private int activityRequestCode = 333; //刷新数据请求码

    @Override
    public int getLayoutId() {
        return R.layout.common_refresh_list; //共用刷新+列表布局
    }

    @Override
    public void bindViews(View view) {
        refreshLayout = view.findViewById(R.id.srl_frag_common);
        recyclerView = view.findViewById(R.id.rv_frag_common_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(appContext));
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_blue_1));
        adapter = new QuestionListAdapter();
        // Inflated against the RecyclerView only so layout params resolve; attachToRoot false
        // leaves placement to the adapter.
        emptyErrorView = LayoutInflater.from(appContext).inflate(R.layout.layout_empty_error_data, recyclerView, false);
        emptyLoadingView = LayoutInflater.from(appContext).inflate(R.layout.layout_empty_loading, recyclerView, false);
        // The list starts out showing the loading view; emptyErrorView is only handed to
        // ListDataHelper with each result.
        adapter.setEmptyView(emptyLoadingView);

        // A tap on either empty view reruns a full refresh from page 1.
        emptyLoadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        emptyErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        // Listeners are attached after the adapter is bound to the RecyclerView.
        adapter.bindToRecyclerView(recyclerView);
        setupListeners();
    }

    /**
     * 设置相关事件
     */
    private void setupListeners() {
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        // Rows fade in as they appear.
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
    }


    /**
     * 拉取数据列表
     */
    private void loadQuestionList() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // uid is sent only when getUid() is non-empty; otherwise the request simply omits it. A
        // first load of the type-2 tab sends type 2, page 1, pageSize 15.
        if(!TextUtils.isEmpty(getUid())) {
            map.put("uid", getUid());
        }
        map.put("type", qaType);
        map.put("page", currentPage);
        map.put("pageSize", 15);
        presenter.getQuestionList(map);
    }

    @Override
    public void initParams() {
        if (getArguments() != null) {
            // getInt yields 0 when the key is absent, matching the field default, so qaType stays
            // 0 for an instance built without arguments.
            qaType = getArguments().getInt("qaType");
        }
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initData() {
        DebugLogger.wtfArgs("----当前调用了initdata()");
    }

    @Override
    public void loadData() {
        // The first load goes through refresh, showing the spinner and starting at page 1.
        refresh();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void configTitleBar(TitleBarHelper.Builder mBar) {

    }

    public QuestionListFragment() {
        super();
    }

    /**
     * qaType also goes into the arguments, so an instance rebuilt through the no-argument
     * constructor reads it back in initParams.
     */
    @SuppressLint("ValidFragment")
    public QuestionListFragment(int qaType) {
        super();
        this.qaType = qaType;
        Bundle args = new Bundle();
        args.putInt("qaType", qaType);
        setArguments(args);
    }

    @Override
    public FragQuestionListPresenter createPresenter() {
        return new FragQuestionListPresenter();
    }

    @Override
    public void returnQuestionList(HomeQuestionListBean bean) {
        // On errcode 0 the data and a true flag go to ListDataHelper; any other errcode sends
        // false and null. The 15 here matches the pageSize sent in loadQuestionList.
        ListDataHelper.handleListResult(bean.getErrcode() == 0,
                bean.getErrcode() == 0 ? bean.getData() : null,
                adapter, refreshLayout, currentPage,
                15, new ListDataHelper.ListCallback() {
                    @Override
                    public void onError(int errorCode, Exception e) {
                        // Shows the exception's message through the base class's default message
                        // display.
                        showDefaultMsg(e.getMessage());
                    }

                    @Override
                    public void onPageChanged(int... pageData) {
                        // The first reported value becomes the page the next loadMore requests.
                        currentPage = pageData[0];
                    }
                }, emptyErrorView);
    }

    @Override
    public void onUserVisibilityChanged(boolean isVisibleToUser) {

    }

    /**
     * 加载结束时停止刷新
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        // Stops the swipe spinner once the base class has hidden its loading state.
        refreshLayout.setRefreshing(false);
    }

    public void loadMore() {
        // Uses currentPage as left by the last result, without resetting it.
        loadQuestionList();
    }

    public void refresh() {
        refreshLayout.setRefreshing(true);
        currentPage = 1;
        // Load-more is off while page 1 loads, so the adapter does not request another page during
        // a refresh.
        adapter.setEnableLoadMore(false);
        loadQuestionList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for request code 333 regardless of resultCode.
        if (activityRequestCode == requestCode) { //首先判断请求码
            refresh();
        }
    }

    @Override
    public void returnRequestNetStatus(int reqCode, String requestUrl) {
        super.returnRequestNetStatus(reqCode, requestUrl);
        // For status 1004 the spinner is also stopped after the base class has handled the status.
        if (reqCode == 1004) {
            refreshLayout.setRefreshing(false);
        }
    }
}

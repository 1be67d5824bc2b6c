/*
 * Shows a paged, pull-to-refresh list of the user's coupons, filtered by an orderType that is sent
 * to the server as validState. loadData, swipe-to-refresh, clicks on the empty or loading view,
 * and a matching activity result all go through refreshData, while the adapter's load-more goes
 * through loadMore. Both build the same request from pageNo and orderType and hand it to the
 * presenter. The presenter answers in returnCouponInfoList, where ListDataHelper fills the
 * adapter, stops refreshing and writes the next page back into pageNo.
 */
package com.norvavel.jcpx.ui.my.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.adapter.my.MyCouponListAdapter;
import com.norvavel.jcpx.base.BaseMvpLazyJCFragment;
import com.norvavel.jcpx.mvp.presenter.my.FragMyCouponListPresenter;
import com.norvavel.libs_bean.my.CouponInfoListBean;
import com.libs.baselibs.utils.TitleBarHelper;

import java.util.LinkedHashMap;

import app.my.api.CouponContract;
import app.profile.ListDataHelper;
import app.util2.DebugLogger;

/**
 * des 我的优惠券列表fragment
 */
@SuppressLint("ValidFragment")
public class MyCouponListFragment extends BaseMvpLazyJCFragment<FragMyCouponListPresenter> implements CouponContract.View2 {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    public MyCouponListAdapter adapter;
    private View emptyView;
    private View loadingView;

    /**
     * Only activity results carrying this code cause a full reload in onActivityResult.
     */
    private int requestCode = 334;
    /**
     * Reset to 1 by refreshData and otherwise changed only by the onPageChanged callback, so
     * loadMore relies on that callback having already moved it forward.
     */
    private int pageNo = 1;
    public int orderType = 0;

    public MyCouponListFragment(){

    }
    /**
     * Storing orderType in the arguments lets initParams restore it when the fragment is recreated
     * through the no-argument constructor.
     */
    public MyCouponListFragment(int orderType){
        this.orderType = orderType;
        Bundle args = new Bundle();
        args.putInt("orderType", orderType);
        setArguments(args);
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_refresh_list;
    }

    @Override
    public void configTitleBar(TitleBarHelper.Builder mBar) {

    }

    @Override
    public void initParams() {
        // Arguments are null when the no-argument constructor was used, so orderType then stays 0.
        if (getArguments() != null) {
            orderType = getArguments().getInt("orderType");
        }
    }

    @Override
    public void bindViews(View view) {
        refreshLayout = view.findViewById(R.id.srl_frag_common);
        recyclerView = view.findViewById(R.id.rv_frag_common_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(appContext));
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_blue_1));

        adapter = new MyCouponListAdapter(0);
        emptyView = LayoutInflater.from(appContext).inflate(R.layout.layout_empty_error_data, recyclerView, false);
        loadingView = LayoutInflater.from(appContext).inflate(R.layout.layout_empty_loading, recyclerView, false);
        // The loading view is the empty view until the first result arrives; emptyView is only
        // handed to ListDataHelper, which decides when to show it.
        adapter.setEmptyView(loadingView);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the placeholder retries from page 1.
                refreshData();
            }
        });

        ImageView ivDataEmpty = emptyView.findViewById(R.id.iv_data_empty_bg);
        ivDataEmpty.setImageDrawable(getResources().getDrawable(R.drawable.ic_empty_coupon));
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });

        adapter.bindToRecyclerView(recyclerView);
        initListeners();
    }

    @Override
    public void initData() {
        DebugLogger.wtfArgs("----当前调用了initdata()");
    }

    @Override
    public void initListener() {

    }

    private void initListeners() {
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
    }

    @Override
    public FragMyCouponListPresenter createPresenter() {
        return new FragMyCouponListPresenter();
    }

    public void loadMore() {
        requestCouponList();
    }

    public void refreshData() {
        // Spinner on, page back to 1 and load-more off, so a load-more request cannot ask for a
        // later page while page 1 is being fetched.
        refreshLayout.setRefreshing(true);
        pageNo = 1;
        adapter.setEnableLoadMore(false);
        requestCouponList();
    }



    @Override
    public void hideLoading() {
        // Also stops the swipe spinner, so a finished request never leaves it running.
        super.hideLoading();
        refreshLayout.setRefreshing(false);
    }

    private void requestCouponList() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("uid", getUid());
        // orderType is sent as validState; a fragment made without arguments sends 0.
        map.put("validState", orderType);
        map.put("payment", "-1");
        map.put("source", 2);
        map.put("page", pageNo);
        // This page size must match the 15 passed to handleListResult, which uses both numbers
        // together to judge the list's paging.
        map.put("pageSize", 15);

        presenter.getCouponInfoList(map);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The field is compared with the parameter of the same name, so "this." is required here.
        if(this.requestCode == requestCode){
            refreshData();
        }
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void onUserVisibilityChanged(boolean isVisible) {


    }

    @Override
    public void returnCouponInfoList(CouponInfoListBean backBean) {
        // Success is errcode 0; any other code passes null data so the helper takes its failure
        // path. For example, errcode 0 on page 1 gives the helper the page's data, while a
        // non-zero errcode gives it null.
        ListDataHelper.handleListResult(backBean.getErrcode() == 0,
                backBean.getErrcode() == 0 ? backBean.getData() : null,
                adapter,
                refreshLayout,
                pageNo,
                15,
                new ListDataHelper.ListCallback() {
                    @Override
                    public void onError(int code, Exception e) {
                        showDefaultMsg(e.getMessage());
                    }

                    @Override
                    public void onPageChanged(int... pageNos) {
                        // Only the first value passed back is kept as the page to request next.
                        pageNo = pageNos[0];
                    }
                },
                emptyView
        );
    }

    @Override
    public void returnRequestNetStatus(int type, String tag) {
        super.returnRequestNetStatus(type, tag);
        if (type == 1004) {
            // For status type 1004 the spinner is stopped here, beside whatever the base class
            // does.
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void loadData() {
        // The first fetch is a full refresh from page 1.
        refreshData();
    }
}

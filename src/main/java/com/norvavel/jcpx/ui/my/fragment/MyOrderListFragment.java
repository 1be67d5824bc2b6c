/*
 * Shows a paged, pull-to-refresh list of the user's orders filtered by payState, and lets the user
 * open an order's detail page, pay or re-pay it, or close it. bindViews builds the list, its empty
 * views and its listeners. loadData, swipes, empty-view taps and returns from the pay screen all
 * go through refresh, which resets currentPage to 1 before requesting; load-more requests whatever
 * page currentPage holds. The presenter answers through returnOrderInfoList, where ListDataHelper
 * fills the adapter and reports the next page back into currentPage, the state shared between
 * request building and result handling.
 */
package com.norvavel.jcpx.ui.my.fragment;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.adapter.my.MyOrderListAdapter;
import com.norvavel.jcpx.base.BaseMvpLazyJCFragment;
import com.norvavel.jcpx.mvp.presenter.my.FragMyOrderListPresenter;
import com.norvavel.jcpx.ui.my.activity.OrderDetailActivity;
import com.norvavel.jcpx.ui.my.activity.PayOrderActivity;
import com.norvavel.libs_bean.my.OrderInfoListBean;
import com.libs.baselibs.utils.TitleBarHelper;

import java.util.LinkedHashMap;

import app.my.api.OrderListContract;
import app.profile.ListDataHelper;
import app.util2.DebugLogger;

public class MyOrderListFragment extends BaseMvpLazyJCFragment<FragMyOrderListPresenter> implements OrderListContract.View2 {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    public MyOrderListAdapter adapter;
    private View emptyErrorView;
    private View emptyLoadingView;

    /**
     * Request code for the pay screen; onActivityResult refreshes only when this code comes back.
     */
    private int activityRequestCode = 333; //付款界面请求码

    /**
     * Page sent with the next request; refresh sets it to 1 and onPageChanged overwrites it with
     * the page ListDataHelper reports, so load-more asks for whatever that callback last stored.
     */
    private int currentPage = 1;
    /**
     * Sent as payState on every request. It stays 0 unless the one-argument constructor sets it;
     * initParams reads it back from the arguments when the framework rebuilds the fragment.
     */
    public int payState = 0;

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
        adapter = new MyOrderListAdapter();
        // Both empty views are inflated with the RecyclerView as parent only so their layout
        // params resolve against it; attachToRoot is false because the adapter, not the inflater,
        // places them.
        emptyErrorView = LayoutInflater.from(appContext).inflate(R.layout.layout_empty_error_data, recyclerView, false);
        emptyLoadingView = LayoutInflater.from(appContext).inflate(R.layout.layout_empty_loading, recyclerView, false);
        // The list starts out showing the loading view as its empty view; emptyErrorView is only
        // handed to ListDataHelper along with each result.
        adapter.setEmptyView(emptyLoadingView);
        // Tapping either empty view reruns a full refresh from page 1.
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

        // The adapter is bound to the RecyclerView before setupListeners runs, so both the adapter
        // and refreshLayout exist when listeners are attached.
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
                // The tapped child view's id picks the action: go-pay opens the pay screen with
                // createrOrder false, re-pay with true, and close sends the order id as text, so
                // an id of 42 is sent as "42".
                OrderInfoListBean.DataBean item = (OrderInfoListBean.DataBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_orderitem_go_pay: //去支付
                        openPayOrder(false, item);
                        break;
                    case R.id.tv_orderitem_anew_pay://重新付款
                        openPayOrder(true, item);
                        break;
                    case R.id.ty_item_order_close://关闭订单
                        cancelOrder("" + item.getOrder_id());
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the order detail page with the tapped order passed as an extra.
                OrderInfoListBean.DataBean bean = (OrderInfoListBean.DataBean) adapter.getData().get(position);

                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra(OrderDetailActivity.KEY_OrderBean, bean);
                // On API 21 and above, five views of the tapped row are paired with transition
                // names for a shared-element animation into the detail page.
                if (Build.VERSION.SDK_INT >= 21) {
                    ActivityOptions options = null;
                    // Any exception while building the options, such as a ClassCastException when
                    // a looked-up view is not of the cast type, is swallowed and leaves options
                    // null, so the detail page still opens without the animation.
                    try {
                        options = ActivityOptions.makeSceneTransitionAnimation(getActivity(),
                                Pair.create((LinearLayout) adapter.getViewByPosition(position, R.id.lly_item_order_detail), "transitionCourseDetail"),
                                Pair.create((ImageView) adapter.getViewByPosition(position, R.id.iv_item_order_img), "transitionCourseIMG"),
                                Pair.create((TextView) adapter.getViewByPosition(position, R.id.tv_item_order_name), "transitionCourseName"),
                                Pair.create((LinearLayout) adapter.getViewByPosition(position, R.id.lly_item_order_price), "transitionCoursePrice"),
                                Pair.create((LinearLayout) adapter.getViewByPosition(position, R.id.lly_item_order_no), "transitionOrderNo"));
                    } catch (Exception e) {

                    }
                    if (options == null) {
                        startActivity(intent);
                    } else {
                        startActivity(intent, options.toBundle());
                    }

                } else {
                    startActivity(intent);
                }
            }
        });
        // Rows fade in (ALPHAIN) as they appear.
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
    }

    /**
     * 跳转到支付订单页面
     */
    private void openPayOrder( boolean createrOrder, OrderInfoListBean.DataBean bean) {
        // Passes order, price, course and product fields as extras; both prices become strings by
        // concatenation with "", so a price of 9.9 arrives as "9.9".
        Intent intent = new Intent(appContext, PayOrderActivity.class);
        intent.putExtra(PayOrderActivity.KEY_OriginalOrderPrice, "" + bean.getOrderPrice());
        intent.putExtra(PayOrderActivity.KEY_mPayOrderPrice, "" + bean.getPayPrice());
        intent.putExtra(PayOrderActivity.KEY_Course_IMG_URL, bean.getPimg());

        intent.putExtra(PayOrderActivity.KEY_mOrderId, bean.getOrder_id());
        intent.putExtra(PayOrderActivity.KEY_mOrderNO, bean.getOrderNumber());
        intent.putExtra(PayOrderActivity.KEY_mOrderDescription, bean.getOrderName());

        intent.putExtra(PayOrderActivity.KEY_isCreaterOrder, createrOrder);
        intent.putExtra(PayOrderActivity.KEY_Course_ID, bean.getCourse_id());
        intent.putExtra(PayOrderActivity.KEY_Order_Coupon_Type, bean.getOrdertype());
        intent.putExtra(PayOrderActivity.KEY_Product_ID, bean.getProduct_id());
        intent.putExtra("KEY_Have_Address", false);
        // Started for a result so that coming back from the pay screen triggers a refresh through
        // onActivityResult.
        startActivityForResult(intent, activityRequestCode);
    }

    /**
     * 删除
     */
    private void cancelOrder(String orderId) {
        // Builds a delOrder request; LinkedHashMap keeps the func, uid, orderid insertion order.
        // When getUid() is null or empty nothing is sent and the tap has no effect.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("func", "delOrder");
        if (!TextUtils.isEmpty(getUid())) {
            map.put("uid", getUid());
            map.put("orderid", orderId);
            presenter.CancleOrder(map);
        }
    }

    /**
     * Requests currentPage of the orders with this fragment's payState, 15 per page; a first load
     * of a default instance sends uid, payState 0, page 1, pageSize 15. Unlike cancelOrder, uid is
     * added even when empty.
     */
    private void loadOrderList() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("uid", getUid());
        map.put("payState", payState);
        map.put("page", currentPage);
        map.put("pageSize", 15);
        presenter.getOrderInfoList(map);
    }

    @Override
    public void initParams() {
        if (getArguments() != null) {
            // getInt returns 0 when the key is absent, the same value as the field default.
            payState = getArguments().getInt("payState");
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
        // The first load goes through refresh, so it shows the spinner and starts from page 1.
        refresh();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void configTitleBar(TitleBarHelper.Builder mBar) {

    }

    public MyOrderListFragment() {
        super();
    }

    /**
     * payState also goes into the arguments, so an instance rebuilt through the no-argument
     * constructor reads it back in initParams.
     */
    @SuppressLint("ValidFragment")
    public MyOrderListFragment(int orderType) {
        super();
        this.payState = orderType;
        Bundle args = new Bundle();
        args.putInt("payState", orderType);
        setArguments(args);
    }

    @Override
    public FragMyOrderListPresenter createPresenter() {
        return new FragMyOrderListPresenter();
    }

    @Override
    public void returnOrderInfoList(OrderInfoListBean bean) {
        // Both the success flag and the data depend on errcode being 0; any other errcode gives
        // the helper false and null. The page size 15 matches the pageSize sent in loadOrderList.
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
                        // Stores the first reported value as the page the next loadMore will
                        // request.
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
        // Stops the swipe spinner after the base class has hidden its own loading state.
        super.hideLoading();
        refreshLayout.setRefreshing(false);
    }

    public void loadMore() {
        // Requests the page in currentPage without resetting it or touching the spinner.
        loadOrderList();
    }

    public void refresh() {
        refreshLayout.setRefreshing(true);
        currentPage = 1;
        // Load-more is switched off while page 1 loads, so the adapter does not fire a load-more
        // request during a refresh.
        adapter.setEnableLoadMore(false);
        loadOrderList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes for the pay screen's request code whatever the resultCode, so a cancelled
        // payment also reloads the list.
        if (activityRequestCode == requestCode) {
            refresh();
        }
    }

    @Override
    public void returnRequestNetStatus(int reqCode, String requestUrl) {
        super.returnRequestNetStatus(reqCode, requestUrl);
        // For request status 1004 the spinner is stopped here too, after the base class has
        // handled the status.
        if (reqCode == 1004) {
            refreshLayout.setRefreshing(false);
        }
    }
}

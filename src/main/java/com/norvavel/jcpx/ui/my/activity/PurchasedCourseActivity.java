/*
 * Lists the signed-in user's purchased courses 15 per page, with pull-to-refresh and load-more.
 * initView finds the list and refresh views, and initData relies on them being found first.
 * initData then builds the adapter and three empty-state views, wires the listeners and calls
 * requestInitData. requestPurchasedCourse sends the request through the presenter, and its answer
 * comes back in returnPurchasedCourse, where ListDataHelper updates the list, spinner and empty
 * view and reports the next page into mNextRequestPage. Tapping an item opens either the detail
 * list, when the item holds several IDs, or a single course page.
 */
package com.norvavel.jcpx.ui.my.activity;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.util.PlayMode;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.adapter.my.PurchasedCourseAdapter;
import com.norvavel.jcpx.base.BaseMvpJCActivity;
import com.norvavel.jcpx.mvp.presenter.my.ActPurchasedCoursePresenter;
import com.norvavel.jcpx.ui.home.activity.CourseCategoryActivity;
import com.norvavel.jcpx.ui.home.activity.CourseDetailActivity;
import com.norvavel.libs_bean.my.PurchasedCourseBean;

import java.util.LinkedHashMap;

import app.my.api.PurchasedCourseContract;
import app.profile.ListDataHelper;
import app.util2.DebugLogger;

/**
 * Implements the purchased-course view contract, so the presenter created in createPresenter
 * delivers its results to returnPurchasedCourse.
 */
public class PurchasedCourseActivity extends BaseMvpJCActivity<ActPurchasedCoursePresenter> implements PurchasedCourseContract.View2 {
    private LinearLayout llyCommonActBg;
    private RelativeLayout llyCommonFragBg;

    /**
     * Shared by requestInitData, which turns the spinner on, and ListDataHelper, which is handed
     * it to end the refresh.
     */
    private SwipeRefreshLayout srlFragCommon;
    private RecyclerView rvFragCommonList;

    //适配器
    private PurchasedCourseAdapter mCourseAdapter;
    //空数据view
    private View emptyView, emptyViewBtn, emptyloadingView;
    //下次请求数据的页码
    private int mNextRequestPage = 1;

    @Override
    public void initBaseBar(boolean isImmersionBar) {
        super.initBaseBar(isImmersionBar);
        //初始化沉浸式 Bar
        mBarBuilder.setTitle("已购课程").build();
    }

    //已购课程数据返回
    @Override
    public void returnPurchasedCourse(PurchasedCourseBean mDataMine) {
        //更改下拉 以及上拉加载的状态
        ListDataHelper.handleListResult(mDataMine.getErrcode() == 0,
                mDataMine.getErrcode() == 0 ? mDataMine.getData() : null,
                mCourseAdapter, srlFragCommon, mNextRequestPage, 15,
                new ListDataHelper.ListCallback() {
                    // ListDataHelper is told the call succeeded only when errcode is 0, and it
                    // gets null data otherwise. It also gets the page that was requested and the
                    // page size 15, which mirrors the pagesize sent in requestPurchasedCourse.
                    @Override
                    public void onError(int resultCode, Exception e) {
                        showDefaultMsg(e.getMessage());
                    }

                    @Override
                    public void onPageChanged(int... newPage) {
                        // Only the first value is read, so the helper must pass at least one. The
                        // stored page is what the next load-more request sends.
                        mNextRequestPage = newPage[0];
                    }
                }, emptyView, emptyViewBtn);
    }

    @Override
    public void initData() {
        // The adapter is created here rather than in initView, so every listener below and
        // requestInitData must run after this line.
        mCourseAdapter = new PurchasedCourseAdapter();
        rvFragCommonList.setAdapter(mCourseAdapter);
        // Inflated against the list with attachToRoot false, so the view gets the list's layout
        // params but is not added to it. The adapter shows one empty view at a time.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_error_data,
                rvFragCommonList, false);
        emptyViewBtn = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_pay_course,
                rvFragCommonList, false);
        emptyloadingView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_loading,
                rvFragCommonList, false);
        // The loading view is shown until the first response lets ListDataHelper swap in emptyView
        // or emptyViewBtn.
        mCourseAdapter.setEmptyView(emptyloadingView);
        //无数据时的点击事件
        emptyloadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击重新加载第一页
                requestInitData();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击重新加载第一页
                requestInitData();
            }
        });
        // The button inside the no-purchases view opens the course category list, and it does
        // nothing when isLogin returns false.
        emptyViewBtn.findViewById(R.id.btn_data_empty_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin()) {
                    return;
                }
                Intent mIntent = new Intent(getActivity(), CourseCategoryActivity.class);
                // Category type 0 with its title string is passed as extras to
                // CourseCategoryActivity.
                mIntent.putExtra("KEY_CourseCategoryType", 0);
                mIntent.putExtra("KEY_CourseCategoryType_String", "免费课程");
                startActivity(mIntent);
            }
        });
        //加载更多 的监听
        mCourseAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                DebugLogger.info("---load:", mNextRequestPage + "--===-setOnLoadMoreListener");
                // Unlike requestInitData, load-more keeps mNextRequestPage as onPageChanged last
                // set it, so it asks for the following page.
                requestDataLoadMore();
            }
        }, rvFragCommonList);
        //适配器 点击事件
        mCourseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's data holds PurchasedCourseBean.DataBean items, so the cast matches
                // what ListDataHelper put into it.
                PurchasedCourseBean.DataBean mPurchasedCourseBean = (PurchasedCourseBean.DataBean) adapter.getData().get(position);
                if (mPurchasedCourseBean != null && !TextUtils.isEmpty(mPurchasedCourseBean.getCourse_id())) {
                    // Both the ASCII comma and the full-width comma are checked. For example,
                    // "12,34" and "12，34" both open the detail list, which receives the raw string
                    // unchanged.
                    if (mPurchasedCourseBean.getCourse_id().contains(",") || mPurchasedCourseBean.getCourse_id().contains("，")) {
                        //多个课程ID以逗号分隔 进入明细页面显示
                        Intent mIntent = new Intent(getActivity(), PurchasedCourseDetailActivity.class);
                        mIntent.putExtra(PurchasedCourseDetailActivity.KEY_CourseIDList, mPurchasedCourseBean.getCourse_id());
                        // The order name is passed only when it is non-empty; otherwise the detail
                        // screen keeps its default title.
                        if (!TextUtils.isEmpty(mPurchasedCourseBean.getOrderName())) {
                            mIntent.putExtra(PurchasedCourseDetailActivity.KEY_CourseName, mPurchasedCourseBean.getOrderName());
                        }
                        startActivity(mIntent);
                    } else {
                        // A course_id that does not parse, such as "abc", leaves 0. So does a
                        // literal "0", and both end at the course ID error below.
                        int mCourseID = 0;
                        try {
                            mCourseID = Integer.parseInt(mPurchasedCourseBean.getCourse_id());
                        } catch (Exception e) {
                        }
                        if (mCourseID == 0) {
                            showDefaultMsg(getResources().getString(R.string.course_id_error));
                            return;
                        }
                        //启动一个转场动画
                        ActivityOptions mActivityOptions = null;
                        try {
                            // Shared-element transitions exist only from API 21. The item's image
                            // and name views are paired with fixed transition names, and any
                            // exception here leaves mActivityOptions null.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                mActivityOptions = ActivityOptions.makeSceneTransitionAnimation(getActivity(),
                                        Pair.create((ImageView) adapter.getViewByPosition(position, R.id.iv_item_course_img), "transitionCourseIMG"),
                                        Pair.create((TextView) adapter.getViewByPosition(position, R.id.tv_item_course_name), "transitionCourseName"));
                            }
                        } catch (Exception e) {
                        }
                        // Opens the single course in portrait mode with the automatic bit rate,
                        // passing the parsed ID, the transition options and the item's image.
                        CourseDetailActivity.intentTo(getActivity(), PlayMode.portrait, "", PolyvBitRate.ziDong.getNum(), false, false, mCourseID, mActivityOptions, mPurchasedCourseBean.getPimg());
                    }
                } else {
                    // Reached when the item is null or its course_id is empty.
                    showDefaultMsg(getResources().getString(R.string.course_info_error));
                }
            }
        });
        // First load, done only after every listener above is in place.
        requestInitData();
    }

    /**
     * 拉去 已购课程列表
     */
    public void requestPurchasedCourse() {
        // The keys are added in a fixed order into the LinkedHashMap. Only page changes between
        // calls, read from mNextRequestPage.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("uid", getUid());
        params.put("payState", 2);
        params.put("productType", "-6");
        params.put("func", "singlec");
        params.put("page", mNextRequestPage);
        params.put("pagesize", 15);
        mPresenter.loadPurchasedCourse(params);
    }

    /**
     * 加载更多
     */
    public void requestDataLoadMore() {
        DebugLogger.info("---load:", mNextRequestPage + "---requestDataLoadMore");
        // Load-more and refresh share this single request path; they differ only in the page value
        // left in mNextRequestPage.
        requestPurchasedCourse();
    }

    /**
     * 下拉刷新
     */
    public void requestInitData() {
        // Shows the spinner, restarts at page 1 and turns load-more off, so the load-more listener
        // cannot ask for another page while the first one is loading.
        srlFragCommon.setRefreshing(true);
        mNextRequestPage = 1;
        mCourseAdapter.setEnableLoadMore(false);
        requestPurchasedCourse();
    }

    @Override
    public ActPurchasedCoursePresenter createPresenter() {
        return new ActPurchasedCoursePresenter();
    }

    @Override
    public int attachLayoutRes() {
        // The same refresh-list layout is used by PurchasedCourseDetailActivity, so both screens
        // look up the same view IDs.
        return R.layout.common_activity_refresh_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //初始化 控件===============
        llyCommonActBg = findViewById(R.id.lly_common_act_bg);
        llyCommonFragBg = findViewById(R.id.lly_common_frag_bg);
        srlFragCommon = findViewById(R.id.srl_frag_common);
        rvFragCommonList = findViewById(R.id.rv_frag_common_list);
        //初始化 下拉和 列表==============
        //设置圆圈 颜色
        srlFragCommon.setColorSchemeColors(getResources().getColor(R.color.color_blue_1));
        // A vertical linear layout manager; the list shows nothing until it has one.
        rvFragCommonList.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void initDefultData() {

    }

    @Override
    public void initListener() {
        //下拉刷新
        srlFragCommon.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down refresh takes the same page-1 path as tapping an empty view.
                requestInitData();
            }
        });
    }
}

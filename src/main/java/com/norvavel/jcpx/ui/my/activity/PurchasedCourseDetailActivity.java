/*
 * Lists the courses behind one purchased order whose course IDs arrive as a single comma-separated
 * string. PurchasedCourseActivity passes that string under KEY_CourseIDList, and the optional
 * title under KEY_CourseName. initDefultData reads the ID string and initBaseBar reads the title.
 * Paging works as in the purchased list: requestInitData resets to page 1, requestPurchasedCourse
 * sends the page through the presenter, and returnPurchasedCourse hands the result to
 * ListDataHelper, which writes the next page back into mNextRequestPage. Tapping a course opens
 * its detail page.
 */
package com.norvavel.jcpx.ui.my.activity;

import android.app.ActivityOptions;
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
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.util.PlayMode;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.adapter.my.PurchasedCourseDetailAdapter;
import com.norvavel.jcpx.base.BaseMvpJCActivity;
import com.norvavel.jcpx.mvp.presenter.my.ActPurchasedCourseDetailPresenter;
import com.norvavel.jcpx.ui.home.activity.CourseDetailActivity;
import com.norvavel.libs_bean.home.CategoryCourseListBean;

import java.util.LinkedHashMap;

import app.my.api.CategoryCourseContract;
import app.profile.ListDataHelper;
import app.util2.DebugLogger;

public class PurchasedCourseDetailActivity extends BaseMvpJCActivity<ActPurchasedCourseDetailPresenter> implements CategoryCourseContract.View2 {
    /**
     * Extra keys that PurchasedCourseActivity uses when it starts this screen.
     */
    public static final String KEY_CourseName = "KEY_Course_Name", KEY_CourseIDList = "KEY_Course_ID_List";
    private SwipeRefreshLayout srlFragCommon;
    private RecyclerView rvFragCommonList;

    //适配器
    private PurchasedCourseDetailAdapter mCourseAdapter;
    //空数据view
    private View emptyView, emptyloadingView;
    /**
     * Stays empty until initDefultData reads the intent. If the extra is missing, getStringExtra
     * returns null, and TextUtils.isEmpty treats that the same as empty.
     */
    private String mCourseIDListStr = "";
    /**
     * Default title, used when the caller sends no order name.
     */
    private String mCourseTitleStr = "已购课程明细";
    //下次请求数据的页码
    private int mNextRequestPage = 1;

    @Override
    public void initBaseBar(boolean isImmersionBar) {
        super.initBaseBar(isImmersionBar);
        // getStringExtra yields null when the extra is absent, which the isEmpty check below
        // replaces with the default title.
        mCourseTitleStr = getIntent().getStringExtra(KEY_CourseName);
        if (TextUtils.isEmpty(mCourseTitleStr)) {
            mCourseTitleStr = "已购课程明细";
        }
        //初始化沉浸式 Bar
        mBarBuilder.setTitle(mCourseTitleStr).build();
    }

    //已购课程明细数据返回
    @Override
    public void returnPurchasedCourse(CategoryCourseListBean cMine) {
        //更改下拉 以及上拉加载的状态
        ListDataHelper.handleListResult(cMine.getErrcode() == 0,
                cMine.getErrcode() == 0 ? cMine.getData() : null,
                mCourseAdapter, srlFragCommon, mNextRequestPage, 15,
                new ListDataHelper.ListCallback() {
                    // On failure the helper receives null data and reports the error through this
                    // callback as a message.
                    @Override
                    public void onError(int resultCode, Exception e) {
                        showDefaultMsg(e.getMessage());
                    }

                    @Override
                    public void onPageChanged(int... newPage) {
                        // Only the first value is read; the next load-more sends this page.
                        mNextRequestPage = newPage[0];
                    }
                }, emptyView);
    }

    @Override
    public void initData() {
        // The adapter must exist before requestInitData runs, since requestInitData turns off
        // load-more on it.
        mCourseAdapter = new PurchasedCourseDetailAdapter();
        rvFragCommonList.setAdapter(mCourseAdapter);
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_error_data,
                rvFragCommonList, false);
        emptyloadingView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_loading,
                rvFragCommonList, false);
        // The loading view is shown first; emptyView is handed to ListDataHelper and to the no-ID
        // guard.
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
        //加载更多 的监听
        mCourseAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                DebugLogger.info("---load:", mNextRequestPage + "--===-setOnLoadMoreListener");
                requestDataLoadMore();
            }
        }, rvFragCommonList);
        //适配器 点击事件
        mCourseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Here course_id is an int, and 0 counts as invalid.
                CategoryCourseListBean.DataBean mCourseBean = (CategoryCourseListBean.DataBean) adapter.getData().get(position);


                if (mCourseBean.getCourse_id() == 0) {
                    showDefaultMsg(getResources().getString(R.string.course_id_error));
                    return;
                }
                //启动一个转场动画
                ActivityOptions mActivityOptions = null;
                try {
                    // Pairs the item's image and name views for a shared-element transition from
                    // API 21. Any exception leaves the options null.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mActivityOptions = ActivityOptions.makeSceneTransitionAnimation(getActivity(),
                                Pair.create((ImageView) adapter.getViewByPosition(position, R.id.iv_item_course_img), "transitionCourseIMG"),
                                Pair.create((TextView) adapter.getViewByPosition(position, R.id.tv_item_course_name), "transitionCourseName"));
                    }
                } catch (Exception e) {
                }
                // Passes the course's cover image rather than a purchase image.
                CourseDetailActivity.intentTo(getActivity(), PlayMode.portrait, "", PolyvBitRate.ziDong.getNum(), false, false, mCourseBean.getCourse_id(), mActivityOptions, mCourseBean.getCover());

            }
        });
        // First load; with an empty ID string it stops at the guard in requestPurchasedCourse.
        requestInitData();
    }

    /**
     * 拉去 已购课程列表
     */
    public void requestPurchasedCourse() {
        // With no ID string, no request is sent. The spinner stops, load-more is re-enabled and
        // the error empty view is shown. Tapping that view calls requestInitData again, which ends
        // here again while the string stays empty.
        if (TextUtils.isEmpty(mCourseIDListStr)) {
            showDefaultMsg(getResources().getString(R.string.course_id_error));
            srlFragCommon.setRefreshing(false);
            mCourseAdapter.setEnableLoadMore(true);
            mCourseAdapter.setEmptyView(emptyView);
            return;
        }
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("uid", getUid());
        // The whole ID string is sent as it is, commas included, and the server pages through
        // those courses.
        params.put("course_id", mCourseIDListStr);
        params.put("page", mNextRequestPage);
        params.put("pagesize", 15);
        mPresenter.loadPurchasedCourse(params);
    }

    /**
     * 加载更多
     */
    public void requestDataLoadMore() {
        DebugLogger.info("---load:", mNextRequestPage + "---requestDataLoadMore");
        // Load-more differs from refresh only in keeping the page that onPageChanged stored.
        requestPurchasedCourse();
    }

    /**
     * 下拉刷新
     */
    public void requestInitData() {
        srlFragCommon.setRefreshing(true);
        mNextRequestPage = 1;
        // Disabling load-more during the page-1 request keeps the adapter from asking for page 2
        // at the same time.
        mCourseAdapter.setEnableLoadMore(false);
        requestPurchasedCourse();
    }

    @Override
    public ActPurchasedCourseDetailPresenter createPresenter() {
        return new ActPurchasedCourseDetailPresenter();
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.common_activity_refresh_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //初始化 控件===============
        srlFragCommon = findViewById(R.id.srl_frag_common);
        rvFragCommonList = findViewById(R.id.rv_frag_common_list);
        //初始化 下拉和 列表==============
        //设置圆圈 颜色
        srlFragCommon.setColorSchemeColors(getResources().getColor(R.color.color_blue_1));
        rvFragCommonList.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void initDefultData() {
        // If this ran after initData, the first request would see the empty default and stop at
        // the guard in requestPurchasedCourse.
        mCourseIDListStr = getIntent().getStringExtra(KEY_CourseIDList);
    }

    @Override
    public void initListener() {
        //下拉刷新
        srlFragCommon.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down refresh restarts at page 1.
                requestInitData();
            }
        });
    }
}

/*
 * Shows a paged list of past replays for one live course, whose id is an int read from the
 * launching intent. initView finds the views, initData builds the adapter and empty views and
 * sends the first request, and initListener wires pull-to-refresh; initData needs rvCourseList
 * from initView. Every request goes through requestCourseList, which sends uid, course id, the
 * page in mNextRequestPage and a fixed page size of 15 to the presenter. The answer arrives in
 * returnLivePreviousReview, which hands it to ListDataHelper and takes back the next page number.
 * Refresh and empty-view taps reset mNextRequestPage to 1, while load-more reuses whatever
 * ListDataHelper last set.
 */
package com.norvavel.jcpx.ui.liveVideo.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.util.PlayMode;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.adapter.liveVideo.LivePreviousReviewListAdapter;
import com.norvavel.jcpx.base.BaseMvpJCActivity;
import com.norvavel.jcpx.mvp.presenter.liveVideo.ActLivePreviousReviewPresenter;
import com.norvavel.libs_bean.liveVideo.LivePreviousReviewBean;

import java.util.LinkedHashMap;

import app.util2.DensityUtils;
import app.profile.ListDataHelper;
import app.live.course.LivePreviousReviewContract;

public class LivePreviousReviewActivity extends BaseMvpJCActivity<ActLivePreviousReviewPresenter> implements LivePreviousReviewContract.LivePreviousReviewView {
    /**
     * Intent extra key for the course id; its value is the same string initDefultData reads, so
     * callers can fill the extra with this constant.
     */
    public static final String KEY_CourseID = "KEY_CourseLiveId";
    private SwipeRefreshLayout courseSwipeRefreshLayout;
    private View emptyView;
    private View emptyloadingView;
    private RelativeLayout llyCommonFragBg;
    private LivePreviousReviewListAdapter mCourseListAdapter;
    private RecyclerView rvCourseList;
    /**
     * Sent as class_id; stays 0 when the intent carries no extra.
     */
    private int liveCourseId = 0;
    /**
     * Page to request next; reset to 1 on refresh and otherwise changed only by the onPageChanged
     * callback.
     */
    private int mNextRequestPage = 1;

    @Override
    public void initBaseBar(boolean isImmersive) {
        super.initBaseBar(isImmersive);
        // The title is set before build() applies the bar.
        this.mBarBuilder.setTitle("往期回放").build();
    }

    @Override
    public void initData() {
        // Inflated against rvCourseList with attach false so it gets list layout params without
        // being added; rvCourseList must already be set by initView. This view goes to
        // ListDataHelper for empty or failed results, while emptyloadingView below is shown until
        // the first answer.
        this.emptyView = LayoutInflater.from(this.mContext).inflate(R.layout.layout_empty_error_data, this.rvCourseList, false);
        this.emptyloadingView = LayoutInflater.from(this.mContext).inflate(R.layout.layout_empty_loading, this.rvCourseList, false);
        // Tapping the loading placeholder restarts from page 1 with the spinner on, the same steps
        // as pull-to-refresh.
        this.emptyloadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LivePreviousReviewActivity.this.courseSwipeRefreshLayout.setRefreshing(true);
                LivePreviousReviewActivity.this.mNextRequestPage = 1;
                LivePreviousReviewActivity.this.requestCourseList();
            }
        });
        this.emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LivePreviousReviewActivity.this.courseSwipeRefreshLayout.setRefreshing(true);
                LivePreviousReviewActivity.this.mNextRequestPage = 1;
                LivePreviousReviewActivity.this.requestCourseList();
            }
        });
        this.mCourseListAdapter = new LivePreviousReviewListAdapter();
        // Binding comes first because disableLoadMoreIfNotFullPage below works on the bound
        // RecyclerView.
        this.mCourseListAdapter.bindToRecyclerView(this.rvCourseList);
        this.mCourseListAdapter.setEmptyView(this.emptyloadingView);
        this.mCourseListAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        this.mCourseListAdapter.disableLoadMoreIfNotFullPage();
        this.mCourseListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LivePreviousReviewBean.Data bean = (LivePreviousReviewBean.Data) adapter.getData().get(position);
                // Opens the detail screen in portrait with automatic bit rate, passing the clicked
                // item's class id and image; the null argument means no shared-element transition
                // options.
                LiveCourseDetailActivity.intentTo(LivePreviousReviewActivity.this.getActivity(), PlayMode.portrait, "", PolyvBitRate.ziDong.getNum(), false, false, bean.getClass_id(), null, bean.getClass_img());
            }
        });
        this.mCourseListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more leaves the page counter alone and relies on onPageChanged having
                // advanced it after the previous result.
                LivePreviousReviewActivity.this.requestCourseList();
            }
        });
        requestCourseList();
    }

    @Override
    public void initDefultData() {
        // A missing extra yields 0, which is then sent as class_id unchanged.
        this.liveCourseId = getIntent().getIntExtra("KEY_CourseLiveId", 0);
    }

    @Override
    public void initListener() {
        this.courseSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LivePreviousReviewActivity.this.courseSwipeRefreshLayout.setRefreshing(true);
                LivePreviousReviewActivity.this.mNextRequestPage = 1;
                LivePreviousReviewActivity.this.requestCourseList();
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        this.llyCommonFragBg = (RelativeLayout) findViewById(R.id.lly_common_frag_bg);
        this.rvCourseList = (RecyclerView) findViewById(R.id.rv_frag_common_list);
        this.rvCourseList.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.rvCourseList.setBackground(getResources().getDrawable(R.drawable.shape_white_bg_radius_8dp));
        // 12dp converted to pixels, e.g. 36px at a density of 3, applied on all four sides of the
        // list's background container.
        int p = DensityUtils.dp2px(this, 12.0f);
        this.llyCommonFragBg.setPadding(p, p, p, p);
        this.courseSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_frag_common);
        this.courseSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_blue_1));
    }

    public void requestCourseList() {
        LinkedHashMap<String, Object> mapParams = new LinkedHashMap<>();
        mapParams.put("uid", getUid());
        mapParams.put("class_id", this.liveCourseId);
        mapParams.put("page", this.mNextRequestPage);
        // The same 15 is passed to handleListResult, so the two values must change together.
        mapParams.put("pageSize", 15);
        this.mPresenter.loadLivePreviousReview(mapParams);
    }

    @Override
    public void returnLivePreviousReview(LivePreviousReviewBean result) {
        // When errcode is not 0 the data is passed as null, so ListDataHelper gets only the
        // failure flag and no partial list; emptyView is supplied for the empty or failed display.
        ListDataHelper.handleListResult(result.getErrcode() == 0, result.getErrcode() == 0 ? result.getData() : null, this.mCourseListAdapter, this.courseSwipeRefreshLayout, this.mNextRequestPage, 15, new ListDataHelper.ListCallback() {
            @Override
            public void onError(int apiStatus, Exception ex) {
                LivePreviousReviewActivity.this.showDefaultMsg(ex.getMessage());
            }

            @Override
            public void onPageChanged(int... currentPage) {
                // Only the first vararg value is read; it becomes the page for the next load-more
                // request.
                LivePreviousReviewActivity.this.mNextRequestPage = currentPage[0];
            }
        }, this.emptyView);
    }

    @Override
    public ActLivePreviousReviewPresenter createPresenter() {
        return new ActLivePreviousReviewPresenter();
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.common_activity_refresh_list;
    }
}

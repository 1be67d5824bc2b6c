/*
 * Shows the signed-in user's study plans as a paged, pull-to-refresh list and opens a tapped plan
 * in WebViewX5JCActivity. requestInitNoteData resets the page to 1 and calls requestStudyPlanData,
 * which sends uid, page and page size to ActStudyPlanPresenter. The result returns through
 * returnStudyPlanList and goes to ListDataHelper along with the adapter, the refresh layout and
 * emptyView. mNextRequestPage is the state these methods share: the swipe gesture and the empty
 * views reset it, while the adapter's load-more callback reuses the value ListDataHelper last
 * reported.
 */
package com.norvavel.jcpx.ui.study.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.adapter.study.StudyPlanAdapter;
import com.norvavel.jcpx.base.BaseMvpJCActivity;
import com.norvavel.jcpx.mvp.presenter.study.ActStudyPlanPresenter;
import com.norvavel.jcpx.widget.web.WebViewX5JCActivity;
import com.norvavel.libs_bean.study.StudyPlanListBean;

import java.util.LinkedHashMap;

import login.LoginManager;
import app.course.ui.mvp.contract.study.StudyPlanContract;
import app.profile.ListDataHelper;
import app.util2.DensityUtils;

public class StudyPlanActivity extends BaseMvpJCActivity<ActStudyPlanPresenter> implements StudyPlanContract.View {

    private SwipeRefreshLayout srlFragCommon;
    private RecyclerView rvFragCommonList;
    private RelativeLayout llyCommonFragBg;
    private LinearLayout llyCommonActBg;

    private StudyPlanAdapter mStudyPlanAdapter;
    /**
     * Page number for the next request, starting at 1; only requestInitNoteData and the
     * onPageChanged callback change it.
     */
    private int mNextRequestPage = 1;

    /**
     * Created in initData: emptyloadingView becomes the adapter's empty view straight away, and
     * emptyView goes to ListDataHelper with every result.
     */
    private View emptyView, emptyloadingView;

    @Override
    public void initBaseBar(boolean visible) {
        super.initBaseBar(visible);
        mBarBuilder.setTitle("学习计划").build();
    }

    @Override
    public void initDefultData() {

    }

    @Override
    public void initListener() {
        srlFragCommon.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing drops the current paging position and reloads from page 1.
                requestInitNoteData();
            }
        });
    }

    @Override
    public void initData() {
        mStudyPlanAdapter = new StudyPlanAdapter();
        mStudyPlanAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is taken from the adapter's own data at the clicked position, so the
                // cast holds only while the adapter holds StudyPlanListBean.DataBean items.
                StudyPlanListBean.DataBean bean = (StudyPlanListBean.DataBean) adapter.getData().get(position);

                Intent intent = new Intent(getActivity(), WebViewX5JCActivity.class);
                intent.putExtra(WebViewX5JCActivity.WEB_TITLE, getResources().getString(R.string.my_study_plan_create));
                // Unlike the notes screen, the query carries both the row's target_id and its own
                // id, and the title is a fixed string resource rather than row data.
                intent.putExtra(WebViewX5JCActivity.WEB_URL, LoginManager.buildH5Url(getActivity(), "https://m.learning.example/myStudy/studyPlan.aspx?courseid=" + bean.getTarget_id() + "&planid=" + bean.getId()));
                startActivity(intent);
            }
        });
        // bindToRecyclerView attaches the adapter to the list before the load-more listener is
        // registered with that same RecyclerView.
        mStudyPlanAdapter.bindToRecyclerView(rvFragCommonList);
        mStudyPlanAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestStudyPlanData();
            }
        }, rvFragCommonList);
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_error_data, srlFragCommon, false);
        emptyloadingView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_loading, srlFragCommon, false);
        // The loading layout starts as the empty view, and emptyView is kept for ListDataHelper.
        mStudyPlanAdapter.setEmptyView(emptyloadingView);

        emptyloadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestInitNoteData();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestInitNoteData();
            }
        });

        // ALPHAIN fades rows in as they first appear.
        mStudyPlanAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // The first request is made last, after the listeners and empty views are in place, so its
        // result finds the adapter fully set up.
        requestInitNoteData();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        llyCommonActBg = findViewById(R.id.lly_common_act_bg);
        llyCommonFragBg = findViewById(R.id.lly_common_frag_bg);
        srlFragCommon = findViewById(R.id.srl_frag_common);
        rvFragCommonList = findViewById(R.id.rv_frag_common_list);
        srlFragCommon.setColorSchemeColors(getResources().getColor(R.color.color_blue_1));
        rvFragCommonList.setLayoutManager(new LinearLayoutManager(mContext));
        // Adds 12 dp of bottom padding, converted to pixels for the screen's density, below the
        // last row.
        rvFragCommonList.setPadding(0, 0, 0, DensityUtils.dp2px(this, 12.0F));
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.common_activity_refresh_list;
    }

    @Override
    public ActStudyPlanPresenter createPresenter() {
        return new ActStudyPlanPresenter();
    }

    public void requestInitNoteData() {
        srlFragCommon.setRefreshing(true);
        mNextRequestPage = 1;
        // Load-more is switched off so the adapter cannot ask for a next page while page 1 is
        // being reloaded.
        mStudyPlanAdapter.setEnableLoadMore(false);
        requestStudyPlanData();
    }

    public void requestStudyPlanData() {
        // Without a uid no request is made and returnStudyPlanList is not called.
        if (!TextUtils.isEmpty(getUid())) {

            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            map.put("uid", getUid());
            map.put("page", mNextRequestPage);
            // Kept equal to the page size of 15 passed to ListDataHelper in returnStudyPlanList.
            map.put("pageSize", 15);

            mPresenter.getStudyPlanList(map);
        }
    }

    @Override
    public void returnStudyPlanList(StudyPlanListBean studyPlanListBean) {
        // Success means errcode 0; any other code passes false and null rows, so the helper gets
        // no rows from a failed answer.
        ListDataHelper.handleListResult(studyPlanListBean.getErrcode() == 0,
                studyPlanListBean.getErrcode() == 0 ? studyPlanListBean.getData() : null, mStudyPlanAdapter,
                srlFragCommon, mNextRequestPage, 15, new ListDataHelper.ListCallback() {
                    @Override
                    public void onError(int errorCode, Exception e) {
                        showDefaultMsg(e.getMessage());
                    }

                    @Override
                    public void onPageChanged(int... pageParams) {
                        // The helper's first reported value becomes the page that the next
                        // load-more request sends.
                        mNextRequestPage = pageParams[0];
                    }
                }, emptyView);
    }
}

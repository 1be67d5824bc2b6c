/*
 * Shows a paged list of either questions or reviews for the courses whose id string arrives in the
 * Intent, with pull-to-refresh and load-more. initDefultData reads the page type and id string;
 * initData relies on both being set, creates the one adapter that fits the type and fires the
 * first request. requestInitData restarts from page 1, and requestDataLoadMore asks for the stored
 * next page. The presenter answers through returnCourseQuestion or returnCourseCommon, which hand
 * the result to ListDataHelper and learn the next page number back through its callback.
 */
package com.norvavel.jcpx.ui.home.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.adapter.home.CourseCommentAdapter;
import com.norvavel.jcpx.adapter.home.CourseQuestionAdapter;
import com.norvavel.jcpx.base.BaseMvpJCActivity;
import com.norvavel.jcpx.dialog.SeeBigImgDialogFrag;
import com.norvavel.jcpx.mvp.presenter.home.ActMoreCourseQuestionPresenter;
import com.norvavel.libs_bean.home.CourseCommentListBean;
import com.norvavel.libs_bean.home.CourseQuestionListBean;

import java.util.LinkedHashMap;

import app.profile.ListDataHelper;
import app.api.contract.CourseCommentQuestionContract;
import app.util2.DebugLogger;

/**
 * Description:课程详情-更多课程问题或评价
 */
public class MoreCourseQuestionActivity extends BaseMvpJCActivity<ActMoreCourseQuestionPresenter> implements CourseCommentQuestionContract.View2 {

    /**
     * Page type values: 1 loads questions, 2 or 3 load reviews; a missing extra is read as 1 in
     * initDefultData.
     */
    public static final String KEY_ACT_PAGE_TYPE = "KEY_Act_Page_Type";//类型 1问答 2、3评价
    public static final String KEY_CourseIDList = "KEY_Course_ID_List";
    public static final String KEY_CourseName = "KEY_Course_Name";
    /**
     * Course id string sent with every request; when it is empty or null, both request methods
     * stop before calling the presenter and show the error empty view.
     */
    private String mCourseIDListStr = "";
    private String mCourseTitleStr = "更多";
    private int mActPageType = 0; //类型 1问答 2、3评价
    /**
     * 1-based page number for the next request; reset to 1 only by requestInitData and moved
     * forward only by the onPageChanged callbacks in the two return methods.
     */
    private int mNextRequestPage = 1;//设置加载的Page 用于加载的数据
    private RecyclerView rvFragCommonList;
    private TextView tvMoreQuestionName;
    private TextView tvCourseQuestionNum;
    private TextView tvCourseQuestionInput;
    private SwipeRefreshLayout srlFragCommon;
    private View emptyView;
    private View emptyloadingView;
    private CourseQuestionAdapter mCourseQuestionAdapter;
    private CourseCommentAdapter mCourseCommentAdapter;

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_more_course_question;
    }

    @Override
    public ActMoreCourseQuestionPresenter createPresenter() {
        return new ActMoreCourseQuestionPresenter();
    }

    @Override
    public void initBaseBar(boolean isImmersive) {
        super.initBaseBar(isImmersive);
        // The title falls back to "更多" when the extra is absent or empty.
        String decName = getIntent().getStringExtra(KEY_CourseName);
        mCourseTitleStr = TextUtils.isEmpty(decName) ? mCourseTitleStr : decName;
        mBarBuilder.setTitle(mCourseTitleStr).build();
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        srlFragCommon = (SwipeRefreshLayout) findViewById(R.id.srl_frag_common);
        rvFragCommonList = (RecyclerView)  findViewById(R.id.rv_frag_common_list);

        srlFragCommon.setColorSchemeColors(getResources().getColor(R.color.color_blue_1));
        rvFragCommonList.setLayoutManager(new LinearLayoutManager(mContext));
        tvMoreQuestionName = (TextView) findViewById(R.id.tv_more_question_name);
        tvCourseQuestionNum = (TextView)  findViewById(R.id.tv_course_question_num);
        tvCourseQuestionInput = (TextView) findViewById(R.id.tv_course_question_input);
        // The input field is hidden here, and nothing in this screen shows it again.
        tvCourseQuestionInput.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        srlFragCommon.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestInitData();
            }
        });
    }

    @Override
    public void initDefultData() {
        mCourseIDListStr = getIntent().getStringExtra(KEY_CourseIDList);
        mActPageType = getIntent().getIntExtra(KEY_ACT_PAGE_TYPE, 1);
    }

    @Override
    public void initData() {
        // The loading view is the first empty view while page 1 loads; the error view is passed to
        // ListDataHelper and set directly when the course id is missing. Both views retry with
        // requestInitData when clicked.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_error_data, rvFragCommonList, false);
        emptyloadingView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_loading, rvFragCommonList, false);

        // Only one adapter is created, picked by mActPageType; for any other value neither adapter
        // exists, and the request methods send nothing because they check the same values.
        if (mActPageType == 1) {
            tvMoreQuestionName.setText("问答");
            mCourseQuestionAdapter = new CourseQuestionAdapter(getActivity());
            rvFragCommonList.setAdapter(mCourseQuestionAdapter);
            mCourseQuestionAdapter.setEmptyView(emptyloadingView);
            mCourseQuestionAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    DebugLogger.info("---load:", mNextRequestPage + "--===-setOnLoadMoreListener");
                    requestDataLoadMore(); //正常加载下一页数据
                }
            }, rvFragCommonList);
            mCourseQuestionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // The clicked position indexes the adapter's current data, so it is the row
                    // that raised the click.
                    CourseQuestionListBean.DataBean mDataBean = (CourseQuestionListBean.DataBean)adapter.getData().get(position);
                    if (view.getId() == R.id.iv_course_question_1) {
                        SeeBigImgDialogFrag.newInstance(mDataBean.getAttach_url()).showWithTag(getSupportFragmentManager(), "seeImg");
                    } else if (view.getId() == R.id.tv_course_comment_huifu) {

                        // A reply that starts with "http" is treated as an image URL and shown
                        // enlarged; a plain-text reply does nothing when tapped.
                        if (!TextUtils.isEmpty(mDataBean.getReplycontent()) && mDataBean.getReplycontent().startsWith("http"))
                            SeeBigImgDialogFrag.newInstance(mDataBean.getReplycontent()).showWithTag(getSupportFragmentManager(), "seeImg");

                    }
                }
            });
        } else if (mActPageType == 2 || mActPageType == 3) {
            // Reviews get no child-click handler, so images in review rows are not opened from
            // this screen.
            tvMoreQuestionName.setText("评价");
            mCourseCommentAdapter = new CourseCommentAdapter();
            rvFragCommonList.setAdapter(mCourseCommentAdapter);
            mCourseCommentAdapter.setEmptyView(emptyloadingView);
            mCourseCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    DebugLogger.info("---load:", mNextRequestPage + "--===-setOnLoadMoreListener");
                    requestDataLoadMore(); //正常加载下一页数据
                }
            }, rvFragCommonList);
        }


        emptyloadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestInitData();
            }
        });

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestInitData();
            }
        });
        // First load, made after both empty views have their retry listeners.
        requestInitData();
    }

    public void requestInitData() {
        // Page is reset to 1 before the request is built, so a refresh always asks for the first
        // page whatever was loaded before.
        srlFragCommon.setRefreshing(true);
        mNextRequestPage = 1;
        if (mActPageType == 1) {
            // Load-more is switched off while page 1 reloads, so the list cannot ask for a next
            // page with the counter just reset. The empty-id branch switches it back on; otherwise
            // that is left to handleListResult.
            mCourseQuestionAdapter.setEnableLoadMore(false);
            requestCourseQuestion(true);
        } else if (mActPageType == 2 || mActPageType == 3) {
            mCourseCommentAdapter.setEnableLoadMore(false);
            requestCourseComment(true);
        }
    }

    //上拉加载，或者自动请求下一页
    public void requestDataLoadMore() {
        DebugLogger.info("---load:", mNextRequestPage + "---requestDataLoadMore");
        if (mActPageType == 1) {
            // Takes the same path as a refresh but keeps the page number, relying on onPageChanged
            // from the last response to have moved it forward.
            requestCourseQuestion(true);
        } else if (mActPageType == 2 || mActPageType == 3) {
            requestCourseComment(true);
        }
    }

    //请求课题问答
    private void requestCourseQuestion(boolean ShowLoading) {
        // TextUtils.isEmpty also catches a null id, which happens when the Intent lacks
        // KEY_CourseIDList.
        if (TextUtils.isEmpty(mCourseIDListStr)) {
            showDefaultMsg(getResources().getString(R.string.course_id_error));
            srlFragCommon.setRefreshing(false);
            mCourseQuestionAdapter.setEnableLoadMore(true);
            mCourseQuestionAdapter.setEmptyView(emptyView);
            return;
        }
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("course_id", mCourseIDListStr);
        map.put("hot", 0);
        map.put("page", mNextRequestPage);
        // Kept equal to the 15 passed to handleListResult in returnCourseQuestion, so the request
        // and the result handling use the same page size.
        map.put("pageSize", 15);//每页数量
        mPresenter.loadCourseQuestions(map, ShowLoading);
    }

    @Override
    public void returnCourseQuestion(CourseQuestionListBean listBean) {
        // An errcode of 1 shows "0"; any other code reads getPage().getTotalrows(), e.g. errcode 0
        // with 42 total rows shows "42".
        tvCourseQuestionNum.setText(listBean.getErrcode() == 1 ? "0" : listBean.getPage().getTotalrows() + "");
        // Success means errcode 0 only; for every other code the data passed is null, so the
        // helper never receives rows from a failed answer.
        ListDataHelper.handleListResult(listBean.getErrcode() == 0, listBean.getErrcode() == 0 ? listBean.getData() : null, mCourseQuestionAdapter, srlFragCommon, mNextRequestPage, 15, new ListDataHelper.ListCallback() {
            @Override
            public void onError(int errorCode, Exception exception) {
                showDefaultMsg(exception.getMessage());
            }

            @Override
            public void onPageChanged(int... nextPages) {
                // The first value passed becomes the page that the next load-more requests.
                mNextRequestPage = nextPages[0];
            }
        }, emptyView);
    }

    //请求评论
    private void requestCourseComment(boolean ShowLoading) {
        if (TextUtils.isEmpty(mCourseIDListStr)) {
            showDefaultMsg(getResources().getString(R.string.course_id_error));
            srlFragCommon.setRefreshing(false);
            mCourseCommentAdapter.setEnableLoadMore(true);
            mCourseCommentAdapter.setEmptyView(emptyView);
            return;
        }
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("id", mCourseIDListStr);
        // Page type 2 sends type 1 and page type 3 sends 170826; sortType 0 and the page size of
        // 15 match what returnCourseCommon passes on.
        map.put("type", mActPageType == 2 ? 1 : 170826);
        map.put("sortType", 0);
        map.put("page", mNextRequestPage);
        map.put("pageSize", 15);
        mPresenter.loadCourseComments(map, ShowLoading);
    }

    @Override
    public void returnCourseCommon(CourseCommentListBean listBean) {
        // Same count rule as for questions: errcode 1 shows "0", any other code reads the total
        // rows.
        tvCourseQuestionNum.setText(listBean.getErrcode() == 1 ? "0" : listBean.getPage().getTotalrows() + "");
        ListDataHelper.handleListResult(listBean.getErrcode() == 0, listBean.getErrcode() == 0 ? listBean.getData() : null, mCourseCommentAdapter, srlFragCommon, mNextRequestPage, 15, new ListDataHelper.ListCallback() {
            @Override
            public void onError(int errorCode, Exception exception) {
                showDefaultMsg(exception.getMessage());
            }

            @Override
            public void onPageChanged(int... nextPages) {
                mNextRequestPage = nextPages[0];
            }
        }, emptyView);
    }
}

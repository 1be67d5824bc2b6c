/*
 * Shows the signed-in user's course watch history as a paged list with pull-to-refresh. bindViews
 * creates the RecyclerView, the adapter and the loading, error and empty views, and initListener
 * then attaches listeners to those objects, so bindViews has to run first. Every load goes through
 * loadCourseHistory, which sends the uid, course type 0, currentPage and the page size to the
 * presenter. The presenter replies through returnCourseHistory, which passes the result to
 * ListDataHelper and takes the next page number back through onPageChanged. refreshCourses
 * restarts at page 1 and is called on first load, on swipe, on taps of the loading or error view,
 * and on event-bus messages "1" or "2".
 */
package com.norvavel.jcpx.ui.study.fragment;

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
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.util.PlayMode;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.adapter.study.CourseHistoryAdapter;
import com.norvavel.jcpx.base.BaseMvpLazyJCFragment;
import com.norvavel.jcpx.mvp.presenter.study.FragCourseWatchPresenter;
import com.norvavel.jcpx.ui.home.activity.CourseCategoryActivity;
import com.norvavel.jcpx.ui.home.activity.CourseDetailActivity;
import com.norvavel.libs_bean.study.MyStudyPlanListBean;
import com.norvavel.libs_bean.study.OnlineCourseHistoryBean;
import com.norvavel.libs_bean.study.SeriesCourseTypeBean;
import com.libs.baselibs.utils.TitleBarHelper;

import java.util.LinkedHashMap;

import app.message.MessageHolder;
import app.util2.DebugLogger;
import app.course.ui.mvp.contract.study.CoursePathContract;
import app.profile.ListDataHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程观看历史列表
 */

public class CourseWatchListFragment extends BaseMvpLazyJCFragment<FragCourseWatchPresenter> implements CoursePathContract.CoursePathView {

    /**
     * Its spinner is stopped directly only in the no-uid branch of loadCourseHistory; otherwise
     * the layout is passed to ListDataHelper along with each result.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private CourseHistoryAdapter adapter;
    private View loadingView;
    private View errorView;
    private View studyCourseEmptyView;

    /**
     * 1-based page for the next request. refreshCourses and the no-uid branch reset it to 1;
     * otherwise it changes only through onPageChanged, because loadMoreCourses does not advance it
     * itself.
     */
    private int currentPage = 1;


    @Override
    public int getLayoutId() {
        return R.layout.common_refresh_list2;
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void configTitleBar(TitleBarHelper.Builder mBar) {

    }

    @Override
    public void bindViews(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.public_swipeLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.public_rv_list);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_blue_1));


        // appContext is used here, and not the activity, to build the layout manager and inflate
        // the empty-state views.
        recyclerView.setLayoutManager(new LinearLayoutManager(appContext));
        recyclerView.setPadding(0, 0, 0, 0);
        adapter = new CourseHistoryAdapter();
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Inflated with recyclerView as the parent but not attached, so the parent's layout params
        // apply; the adapter shows these views in place of rows when it has no data.
        errorView = LayoutInflater.from(appContext).inflate(R.layout.layout_empty_error_data, recyclerView, false);
        studyCourseEmptyView = LayoutInflater.from(appContext).inflate(R.layout.layout_empty_studycourse, recyclerView, false);
        loadingView = LayoutInflater.from(appContext).inflate(R.layout.layout_empty_loading, recyclerView, false);
        // The loading view is the empty view until the first result replaces it with rows, the
        // error view or the empty view.
        adapter.setEmptyView(loadingView);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing when the user is not logged in, so no request is sent without a
                // uid.
                if (!isLogin()) return;
                refreshCourses();
            }
        });
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin()) return;
                refreshCourses();
            }
        });
        studyCourseEmptyView.findViewById(R.id.btn_data_empty_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin()) return;
                // The empty-state button opens the course category screen with type 0 and the
                // label for free courses.
                Intent intent11 = new Intent(getActivity(), CourseCategoryActivity.class);
                intent11.putExtra("KEY_CourseCategoryType", 0);
                intent11.putExtra("KEY_CourseCategoryType_String", "免费课程");

                startActivity(intent11);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * 请求在学课程历史
     */
    public void loadCourseHistory() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // Without a uid no request is made: the spinner stops, the page goes back to 1, and the
        // list is cleared so the error view shows.
        if (!TextUtils.isEmpty(getUid())) {
            map.put("uid", getUid());
            map.put("course_type", 0);
            map.put("page", currentPage);
            // Page size 15 must match the 15 given to ListDataHelper in returnCourseHistory, or the
            // end-of-list check will not line up with what was requested.
            map.put("pageSize", 15);
            presenter.getCourseHistory(map);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            currentPage = 1;
            adapter.setNewData(null);
            adapter.setEmptyView(errorView);

        }

    }

    /**
     * 加载更多课程
     */
    public void loadMoreCourses() {
        // Load-more reuses the same request with the current page value, which the previous result
        // set through onPageChanged.
        DebugLogger.info("---load:", currentPage + "---requestDataLoadMore");
        loadCourseHistory();
    }

    /**
     * 刷新课程
     */
    public void refreshCourses() {
        // The spinner is switched on here because a programmatic refresh (first load, taps,
        // events) does not start it the way a swipe does.
        swipeRefreshLayout.setRefreshing(true);
        currentPage = 1;
        // Load-more is switched off during a refresh so a scroll to the bottom cannot fire a
        // second request while page 1 is loading.
        adapter.setEnableLoadMore(false);
        loadCourseHistory();
    }

    /**
     * 返回课程
     */
    @Override
    public void returnCourseHistory(OnlineCourseHistoryBean bean) {
        // A result counts as a success only when errcode is 0; on any other code, null is passed
        // as the data. ListDataHelper gets the adapter, the spinner, the page, the page size and
        // both empty views, and uses them to decide what to show.
        ListDataHelper.handleListResult(bean.getErrcode() == 0, bean.getErrcode() == 0 ? bean.getData() : null, adapter, swipeRefreshLayout, currentPage, 15,
                new ListDataHelper.ListCallback() {
                    @Override
                    public void onError(int errorCode, Exception e) {
                        // The exception's message is shown to the user as is.
                        showDefaultMsg(e.getMessage());
                    }

                    @Override
                    public void onPageChanged(int... pages) {
                        // Only the first value of the varargs is used as the new page.
                        currentPage = pages[0];
                    }
                }, errorView, studyCourseEmptyView);


    }


    @Override
    public void initListener() {

        // Passing recyclerView ties load-more to scrolling near the end of this list.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                DebugLogger.info("---load:", currentPage + "--===-setOnLoadMoreListener");
                loadMoreCourses();
            }
        }, recyclerView);


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows come from the adapter's data, so position maps straight to the item that
                // was tapped.
                OnlineCourseHistoryBean.DataBean bean = (OnlineCourseHistoryBean.DataBean) adapter.getData().get(position);
                // Stays null below Lollipop or if building the transition throws; in that case the
                // detail screen opens without shared-element animation.
                ActivityOptions optionsCompat = null;
                // Any exception from looking up the row views or building the options is ignored,
                // so a tap still opens the detail screen.
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        optionsCompat = ActivityOptions.makeSceneTransitionAnimation(
                                getActivity(),
                                //给封面和课程名添加共享元素过渡动画
                                Pair.create((ImageView) adapter.getViewByPosition(position, R.id.iv_item_course_img), "transitionCourseIMG"),
                                Pair.create((TextView) adapter.getViewByPosition(position, R.id.tv_item_course_name), "transitionCourseName")
                        );

                    }
                }catch (Exception e){

                }


                // Opens the course in portrait mode at automatic bit rate, passing the course id,
                // the transition options and the cover.
                CourseDetailActivity.intentTo(getActivity(), PlayMode.portrait, "", PolyvBitRate.ziDong.getNum(), false, false, bean.getCourse_id(), optionsCompat, bean.getCover());

            }
        });


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshCourses();
            }
        });

    }

    /**
     * Runs on the main thread. Only messages "1" and "2" reload the list; null events and other
     * messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusRefreshUserInfo(MessageHolder messageEvent) {
        if (messageEvent != null) {
            if ("2".equals(messageEvent.getMessage()) || "1".equals(messageEvent.getMessage())) {
                refreshCourses();
            }
        }
    }


    @Override
    public void loadData() {
        // The first load when the fragment is shown goes through refreshCourses, so it starts at
        // page 1 with load-more off.
        refreshCourses();
    }

    @Override
    public boolean useEventBus() {
        // Registers the fragment with EventBus so onEventBusRefreshUserInfo receives MessageHolder
        // events.
        return true;
    }

    @Override
    public void onUserVisibilityChanged(boolean isVisibleToUser) {

    }

    /**
     * 此页面不使用
     */
    @Override
    public void returnSeriesCourseType(SeriesCourseTypeBean bean) {

    }

    /**
     * 此页面不使用
     */
    @Override
    public void returnSeriesCourseTypeList(SeriesCourseTypeBean bean) {

    }

    /**
     * 此页面不使用
     */
    @Override
    public void returnMyStudyPlanList(MyStudyPlanListBean bean) {

    }

    @Override
    public FragCourseWatchPresenter createPresenter() {
        return new FragCourseWatchPresenter();
    }
}

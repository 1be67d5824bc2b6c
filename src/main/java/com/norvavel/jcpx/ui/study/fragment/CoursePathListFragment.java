/*
 * Shows two lists of learning paths: the user's applied paths in a vertical list, and the
 * remaining series in a two-column grid. Both lists are reloaded together by refreshPathList,
 * since loadData does nothing. That refresh runs when the fragment becomes visible, on
 * pull-to-refresh, on an EventBus message of "1" or "2", or on a placeholder tap while logged in.
 * refreshPathList sends two uid maps to the presenter in one call. Results return separately
 * through returnSeriesCourseType and returnSeriesCourseTypeList, each of which stops the spinner.
 * Item taps open either a course detail screen or a web page built through
 * LoginManager.buildH5Url.
 */
package com.norvavel.jcpx.ui.study.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.util.PlayMode;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.adapter.study.ApplyCoursePathAdapter;
import com.norvavel.jcpx.adapter.study.CoursePathAdapter;
import com.norvavel.jcpx.base.BaseMvpLazyJCFragment;
import com.norvavel.jcpx.mvp.presenter.study.FragCourseWatchPresenter;
import com.norvavel.jcpx.ui.home.activity.CourseDetailActivity;
import com.norvavel.jcpx.widget.web.WebViewX5JCActivity;
import com.norvavel.libs_bean.study.MyStudyPlanListBean;
import com.norvavel.libs_bean.study.OnlineCourseHistoryBean;
import com.norvavel.libs_bean.study.SeriesCourseTypeBean;
import com.libs.baselibs.utils.TitleBarHelper;

import java.util.LinkedHashMap;

import login.LoginManager;
import app.message.MessageHolder;
import app.course.ui.mvp.contract.study.CoursePathContract;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoursePathListFragment extends BaseMvpLazyJCFragment<FragCourseWatchPresenter> implements CoursePathContract.CoursePathView {

    private SwipeRefreshLayout swipeRefresh;

    private RecyclerView pathRecyclerView;
    private CoursePathAdapter pathAdapter;

    private RecyclerView applyRecyclerView;
    private ApplyCoursePathAdapter applyAdapter;

    private View emptyView;
    private View loadingView;
    /**
     * Visible only while the remaining-series grid has items.
     */
    private TextView moreButton;

    @Override
    public FragCourseWatchPresenter createPresenter() {
        return new FragCourseWatchPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_path;
    }

    @Override
    public void configTitleBar(TitleBarHelper.Builder mBar) {

    }

    @Override
    public void initParams() {

    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void initListener() {
        //下拉刷新
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshPathList();
            }
        });
    }

    @Override
    public void bindViews(View view) {
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.public_swipeLayout);
        moreButton = (TextView) view.findViewById(R.id.tv_course_patch_more);
        pathRecyclerView = (RecyclerView) view.findViewById(R.id.public_rv_list);
        applyRecyclerView = (RecyclerView) view.findViewById(R.id.public_rv_list_apply);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.color_blue_1));
        // GridLayoutManager extends LinearLayoutManager, so it fits the declared type; this gives
        // two columns scrolling vertically.
        LinearLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pathRecyclerView.setLayoutManager(layoutManager);
        applyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void initData() {
        // The adapters are bound here rather than in bindViews, so bindViews must already have
        // found both RecyclerViews.
        applyAdapter = new ApplyCoursePathAdapter();
        applyAdapter.bindToRecyclerView(applyRecyclerView);
        pathAdapter = new CoursePathAdapter();
        pathAdapter.bindToRecyclerView(pathRecyclerView);
        // 初始化
        emptyView = LayoutInflater.from(appContext).inflate(R.layout.layout_empty_error_data, pathRecyclerView, false);
        loadingView = LayoutInflater.from(appContext).inflate(R.layout.layout_empty_loading, pathRecyclerView, false);
        // The loading placeholder stays until returnSeriesCourseType fills the grid or, on error,
        // swaps in emptyView. The applied-paths adapter gets no placeholder.
        pathAdapter.setEmptyView(loadingView);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Placeholder taps do nothing while the user is not logged in.
                if (!isLogin()) {
                    return;
                }
                refreshPathList();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin()) {
                    return;
                }
                refreshPathList();
            }
        });
        //点击条目加载H5页面
        pathAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Item taps are ignored while the user is not logged in.
                if (!isLogin()) {
                    return;
                }
                SeriesCourseTypeBean.DataBean.RemainSeriesBean bean = (SeriesCourseTypeBean.DataBean.RemainSeriesBean) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), WebViewX5JCActivity.class);
                intent.putExtra(WebViewX5JCActivity.WEB_TITLE, "学习路径");
                // The plan id comes from the series item, and an isJoin value of 0 is appended;
                // the applied-path page below omits it.
                intent.putExtra(WebViewX5JCActivity.WEB_URL, LoginManager.buildH5Url(getActivity(), "https://m.training.example/path/?planid=" + bean.getId() + "&isJoin=0"));
                startActivity(intent);
            }
        });
        //适配器 - 布局加载动画
        pathAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        applyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (!isLogin()) {
                    return;
                }
                // A tap on the last-course root opens that course's detail screen in portrait with
                // the automatic bit rate. Any other child click opens the path web page for the
                // item's plan id.
                if (view.getId() == R.id.lly_course_path_last_root) {
                    SeriesCourseTypeBean.DataBean.UserApplyStudyBean bean = (SeriesCourseTypeBean.DataBean.UserApplyStudyBean) adapter.getData().get(position);
                    CourseDetailActivity.intentTo(getActivity(), PlayMode.portrait,
                            "", PolyvBitRate.ziDong.getNum(), false, false,
                            bean.getCourseId(), "");
                } else {
                    SeriesCourseTypeBean.DataBean.UserApplyStudyBean bean = (SeriesCourseTypeBean.DataBean.UserApplyStudyBean) adapter.getData().get(position);
                    Intent intent = new Intent(getActivity(), WebViewX5JCActivity.class);
                    intent.putExtra(WebViewX5JCActivity.WEB_TITLE, "学习路径");
                    intent.putExtra(WebViewX5JCActivity.WEB_URL, LoginManager.buildH5Url(getActivity(), "https://m.training.example/path/?planid=" + bean.getId()));
                    startActivity(intent);
                }
            }
        });
        //适配器 - 布局加载动画
        applyAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
    }

    /**
     * 学习计划列表，未处理
     */
    @Override
    public void returnMyStudyPlanList(MyStudyPlanListBean bean) {

    }

    /**
     * 获取学习路径列表
     */
    @Override
    public void returnSeriesCourseType(SeriesCourseTypeBean bean) {
        // The spinner stops on every result, whether it succeeded or failed.
        swipeRefresh.setRefreshing(false);
        if (bean.getErrcode() == 0) {
            // An empty series list hides the grid and the more button without clearing the old
            // data. The grid reappears only on a later non-empty result.
            if (bean.getData().getRemainSeries().size() > 0) {
                moreButton.setVisibility(View.VISIBLE);
                pathRecyclerView.setVisibility(View.VISIBLE);
                pathAdapter.setNewData(bean.getData().getRemainSeries());
                pathAdapter.notifyDataSetChanged();
            } else {
                moreButton.setVisibility(View.GONE);
                pathRecyclerView.setVisibility(View.GONE);
            }
        } else {
            // On error the grid's visibility is left as it was, the old data is dropped and
            // emptyView replaces the loading placeholder.
            moreButton.setVisibility(View.GONE);
            pathAdapter.setNewData(null);
            pathAdapter.setEmptyView(emptyView);
        }
    }

    @Override
    public void returnSeriesCourseTypeList(SeriesCourseTypeBean bean) {
        swipeRefresh.setRefreshing(false);
        // A failed request (its bean carries no data) or an empty list clears the applied-paths adapter.
        if (bean.getErrcode() == 0 && bean.getData().getUserApplyStudy().size()>0){
            applyAdapter.setNewData(bean.getData().getUserApplyStudy());
            applyAdapter.notifyDataSetChanged();
        }else {
            applyAdapter.setNewData(null);
        }
    }

    /**
     * 课程类学习记录
     */
    @Override
    public void returnCourseHistory(OnlineCourseHistoryBean bean) {
        // Only stops the spinner; the history data is not used here.
        swipeRefresh.setRefreshing(false);
    }

    /**
     * 刷新学习路径列表
     */
    public void refreshPathList() {
        // Started here and stopped by whichever result callback arrives.
        swipeRefresh.setRefreshing(true);
        pathAdapter.setEnableLoadMore(false);
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("uid", getUid());

        LinkedHashMap<String, Object> map2 = new LinkedHashMap<>();
        map2.put("uid", getUid());
        // Both maps carry only the uid and go to the presenter together; each list's result comes
        // back through its own callback.
        presenter.getSeriesCourseType(map, map2);
    }

    /**
     * 接收EventBus广播事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusRefreshUserInfo(MessageHolder event) {
        if (event != null) {
            String message = event.getMessage();
            // Only the messages "1" and "2" cause a reload; null events and other messages are
            // ignored. ThreadMode.MAIN delivers this on the main thread, so it can touch views
            // directly.
            if ("2".equals(message) || "1".equals(message)) {
                //重新加载此Fragment的数据
                refreshPathList();
            }
        }
    }

    /**
     * 注册广播
     */
    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onUserVisibilityChanged(boolean isVisible) {
        // Reloads each time the fragment becomes visible, so returning to it refreshes both lists;
        // becoming hidden does nothing.
        if (isVisible) {
            refreshPathList();
        }
    }
}

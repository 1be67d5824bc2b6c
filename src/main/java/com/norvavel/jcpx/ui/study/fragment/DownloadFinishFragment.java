/*
 * Lists courses that have locally stored lessons, read from DownloadCourseManager on an io thread.
 * loadDownloadedCourses is the single load path: it resets the page, switches off load-more,
 * filters the course list in the background and passes the result to showCourses on the main
 * thread. showCourses resizes the RecyclerView and either fills the adapter or shows the error
 * view. Loads are started by lazyLoadData, by becoming visible, by swipe refresh, by taps on the
 * loading or error view, and by EventBus download-finished events. A tapped course opens the
 * downloaded-lessons screen if it has finished lessons, and otherwise opens the online course
 * detail page.
 */
package com.norvavel.jcpx.ui.study.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.util.PlayMode;
import com.norvavel.downloadCourse.bean.CourseInfoListBean;
import com.norvavel.downloadCourse.bean.LessonInfoBean;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.adapter.study.DownloadLocalCourseAdapter;
import com.norvavel.jcpx.base.BaseLazyJCFragment;
import com.norvavel.jcpx.ui.home.activity.CourseDetailActivity;
import com.norvavel.jcpx.ui.study.activity.DownloadSuccessCourseActivity;
import com.norvavel.libs_download.bean.DownState;
import com.libs.baselibs.utils.TitleBarHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import app.util2.DensityUtils;
import app.util2.DebugLogger;
import course.download.manager.DownloadCourseManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadFinishFragment extends BaseLazyJCFragment {


    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    private DownloadLocalCourseAdapter adapter;
    private View loadingView;
    private View errorView;
    /**
     * Set to 1 at the start of every load; showCourses uses it to choose between showing the empty
     * view and reporting a load-more failure.
     */
    private int currentPage = 1;

    /**
     * Name of the lesson whose finish event last caused a reload; onEventDownload compares against
     * it to drop repeated events for the same lesson.
     */
    private String lastLessonName = "";


    /**
     * 下载成功的课程，显示列表
     */
    public void loadDownloadedCourses(boolean isshowloading) {

        // Swipe, taps and visibility changes pass true; download events pass false, so a
        // background reload does not cover the list with the loading view.
        if (isshowloading) {
            showLoading();
        }

        currentPage = 1;
        // Switched back on in showCourses once the data arrives.
        adapter.setEnableLoadMore(false);

        Observable.create(new ObservableOnSubscribe<List<CourseInfoListBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CourseInfoListBean>> e) throws Exception {
                // This runs on an io thread because of subscribeOn below, so reading the manager
                // does not block the UI.
                List<CourseInfoListBean> list = DownloadCourseManager.getInstance().getCourseInfoList();
                List<CourseInfoListBean> listNew = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    // Only courses with at least one lesson are kept; for example, courses with 2,
                    // 0 and 5 lessons give a list of two.
                    if (list.get(i).getListLesson().size() != 0) {
                        listNew.add(list.get(i));
                    }

                }
                e.onNext(listNew);
            }

        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Observer<List<CourseInfoListBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<CourseInfoListBean> listData) {
                hideLoading();
                // The spinner is stopped on every outcome, whatever the load was started by.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                showCourses(listData);
            }

            @Override
            public void onError(Throwable e) {
                // On failure a message is shown and the loading view and spinner are cleared; the
                // adapter's data is left as it was.
                showDefaultMsg(getResources().getString(R.string.download_content_13));
                hideLoading();
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onComplete() {
                hideLoading();
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });


    }

    public void showCourses(List<CourseInfoListBean> list) {
        adapter.setEnableLoadMore(true);

        // With items, the list wraps its content and has 12dp margins on left, top and right; with
        // none, it fills its parent so the empty view covers the screen.
        if (list.size() > 0) {
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,//设置宽度
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            int margin = DensityUtils.dp2px(getActivity(), 12f);
            linearParams.setMargins(margin, margin, margin, 0);
            recyclerView.setLayoutParams(linearParams); //使设置好的布局参数应用到LinearLayout控件recyclerView
            adapter.setNewData(list);
        } else {
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,//设置宽度
                    LinearLayout.LayoutParams.FILL_PARENT);
            recyclerView.setLayoutParams(linearParams); //使设置好的布局参数应用到LinearLayout控件recyclerView
            // On page 1 (every load here) the list is cleared so the error view, with its download
            // image, shows as the empty state.
            if (currentPage == 1) {
                adapter.setNewData(null);
                adapter.setEmptyView(errorView);
            } else {
                adapter.loadMoreFail();
            }
        }


    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initListener() {

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is set on again before reloading; loadDownloadedCourses(true) also
                // shows the loading view.
                swipeRefreshLayout.setRefreshing(true);
                loadDownloadedCourses(true);
            }
        });


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CourseInfoListBean dataBean = (CourseInfoListBean) adapter.getData().get(position);
                // A course with no finished lessons opens the online detail page, with a message
                // telling the user.
                if (dataBean == null || dataBean.getDownloadFinishSum() == 0) {
                    showDefaultMsg(getResources().getString(R.string.download_content_14));

                    //点击的课程没有缓存课时
                    CourseDetailActivity.intentTo(getActivity(), PlayMode.portrait, "", PolyvBitRate.ziDong.getNum(), false, false, dataBean.getDetailBean().getCourse_id(), "");
                } else {

                    // Otherwise the downloaded-lessons screen opens with the course id, auth and
                    // name as extras.
                    Intent intent = new Intent(getActivity(), DownloadSuccessCourseActivity.class);
                    intent.putExtra("KEY_Course_id", dataBean.getDetailBean().getCourse_id());
                    intent.putExtra("KEY_Course_Auth", dataBean.getDetailBean().getAuth());
                    intent.putExtra("KEY_Course_Name", dataBean.getDetailBean().getCourse_name());
                    startActivity(intent);

                }
            }
        });

    }

    @Override
    public void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_download_ed);
        recyclerView.setLayoutManager(new LinearLayoutManager(appContext));

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.download_swipeLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_blue_1));


        adapter = new DownloadLocalCourseAdapter();
        // errorView serves as the "nothing downloaded" state; its image is swapped below for the
        // download-specific drawable.
        errorView = LayoutInflater.from(appContext).inflate(R.layout.layout_empty_error_data, recyclerView, false);
        loadingView = LayoutInflater.from(appContext).inflate(R.layout.layout_empty_loading, recyclerView, false);
        adapter.setEmptyView(loadingView);

        ImageView ivEmpPic = (ImageView) errorView.findViewById(R.id.iv_data_empty_bg);
        ivEmpPic.setImageDrawable(getResources().getDrawable(R.drawable.ic_empty_download));


        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loadDownloadedCourses(true);
            }
        });
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDownloadedCourses(true);
            }
        });
        // bindToRecyclerView attaches the adapter to this RecyclerView, so setAdapter is not
        // called separately.
        adapter.bindToRecyclerView(recyclerView);

        // Starts at full size so the loading view fills the screen before the first result.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,//设置宽度
                LinearLayout.LayoutParams.FILL_PARENT);
        recyclerView.setLayoutParams(linearParams); //使设置好的布局参数应用到LinearLayout控件recyclerView
    }


    /**
     * 下载课时监听，更新下载列表ui
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownload(LessonInfoBean lessonInfoBean) {
        // The method returns early when the event is null or the adapter has not been created yet.
        if (lessonInfoBean == null || adapter == null) {
            DebugLogger.info("-----downloda:", "<<<<<<<==本地下载完成异常==不再刷新适配器>>>>>>" + lessonInfoBean.getName() + "==下载状态：" + lessonInfoBean.getDownloadState());
            return;
        }

        // The list reloads only when the state is FINISH and progress has reached the total
        // length; for example, 1000 of 1000 reloads, but 999 of 1000 does not.
        if (lessonInfoBean.getDownloadState() == DownState.FINISH) {
            if (lessonInfoBean.getFileProgressLength() >= lessonInfoBean.getFileTotalLength()) {
                DebugLogger.info("-----downloda:", "<<<<<<<==本地下载完成==刷新适配器>>>>>>" + lessonInfoBean.getName() + "==下载状态：" + lessonInfoBean.getDownloadState());
                //下载成功
                if (!lastLessonName.equals(lessonInfoBean.getName())) {
                    lastLessonName = lessonInfoBean.getName();
                    loadDownloadedCourses(false);
                }


            }
        }
    }

    @Override
    public int getLayoutId() {
        // The layout must contain rv_download_ed and download_swipeLayout, which bindViews looks
        // up.
        return R.layout.fragment_download_local;
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initLazyView(View view) {

    }

    @Override
    public void configTitleBar(TitleBarHelper.Builder mBar) {

    }

    @Override
    public boolean useEventBus() {
        // Registers with EventBus so onEventDownload receives LessonInfoBean events.
        return true;
    }

    @Override
    public void initData() {

    }

    @Override
    public void lazyLoadData() {
        // First load when the fragment is shown lazily, with the loading view displayed.
        loadDownloadedCourses(true);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // The list is reloaded every time the fragment becomes visible; becoming hidden does
        // nothing.
        if (isVisible) {
            loadDownloadedCourses(true);
        }
    }

}

/*
 * Shows the lessons that are still downloading, keeps their progress current while the page is
 * open, and lets the user start, pause or delete downloads. loadDownloadingLessons reads every
 * lesson from the download database on an IO thread, keeps the unfinished ones, and hands them to
 * displayLessons on the main thread. displayLessons fills lessonList, the list the adapter draws,
 * and starts refreshHandler, which redraws the list every two seconds. Progress events from
 * EventBus go to updateLessonProgress, which updates or drops the matching row. Download and
 * delete actions change storage or download state first, then reload the list, so the database is
 * always the source of the rows.
 */
package com.norvavel.jcpx.ui.study.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvavel.downloadCourse.bean.LessonInfoBean;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.adapter.study.DownloadCourseAdapter;
import com.norvavel.jcpx.base.BaseLazyJCFragment;
import com.norvavel.jcpx.bean.downloadIngLessonBean;
import com.norvavel.jcpx.ui.home.activity.LocalPlayerPolyvActivity;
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
import java.util.concurrent.TimeUnit;

import app.login.user.UserPrefs;
import app.download.listener.DownloadStateListener;
import course.download.manager.DownloadCourseManager;
import app.course.play.LocalVideoPlayerHelper;
import app.event.EventMessage;
import app.main.module.storage.utils.StoragePathUtils;
import app.util2.DensityUtils;
import app.util2.DebugLogger;
import app.base.common.util.format.FileSizeFormatter;
import app.download.core.NetworkUtils;
import ui.dialog.DialogFragmentCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lifecycle hooks from BaseLazyJCFragment drive loading: bindViews must run before initListener or
 * any load, because every load, click handler and mode switch reads the views and adapter it
 * assigns. The fragment is also the click listener for the eight toolbar buttons dispatched in
 * onClick.
 */
public class DownloadingFragment extends BaseLazyJCFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private TextView pauseAllText;
    private TextView startAllText;
    private TextView clearAllText;
    private TextView moreDetailText;
    private TextView moreDeleteText;
    private TextView selectCountText;
    private TextView selectSizeText;
    private TextView availableText;
    private TextView totalSizeText;
    private TextView selectAllText;
    private TextView deleteSelectText;
    private TextView downloadAllText;
    private TextView moreAllText;
    private TextView cancelText;
    private TextView seeDownloadAllText;
    private int pageIndex = 1;

    private DownloadCourseAdapter adapter;
    /**
     * Backing list of the adapter, passed to setNewData in displayLessons, so changing an element
     * here changes what the next redraw shows. Each reload clears it and refills it with new
     * wrapper objects, so references taken before a reload point to objects no longer in the list.
     */
    private List<downloadIngLessonBean> lessonList = new ArrayList<>();
    /**
     * Result of the last isSpaceInsufficient call, written only there; it is true when a positive
     * number of downloads needs at least as many bytes as are free.
     */
    private boolean insufficientSpace = false;
    /**
     * Direction of the next select-all press. Only the select-all button flips it, and clearing
     * every selection resets it.
     */
    private boolean allSelected = false;
    /**
     * Shown from bindViews until the first load finishes; tapping it starts a reload.
     */
    private View loadingEmptyView;
    /**
     * Shown by showEmptyView when no unfinished lesson remains; tapping it also reloads, so the
     * user can retry after an empty result.
     */
    private  View errorEmptyView;
    private LinearLayout bottomSelectLayout;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Storage summary under the list; updateSelectionSummary shows it only while at least one row
     * is selected, and both mode switches hide it.
     */
    private LinearLayout sdRamLayout;
    private RelativeLayout topOperateLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_downloading;
    }

    @Override
    public void initParams() {

    }

    @Override
    public void bindViews(View view) {
        // The layout manager must be set before bindToRecyclerView below, or the list cannot lay
        // out its rows.
        recyclerView = view.findViewById(R.id.rv_download_ing);
        recyclerView.setLayoutManager(new LinearLayoutManager(appContext));
        refreshLayout = view.findViewById(R.id.download_swipeLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_blue_1));
        pauseAllText = view.findViewById(R.id.tv_down_pause_all);
        startAllText = view.findViewById(R.id.tv_down_start_all);
        clearAllText = view.findViewById(R.id.tv_down_clear_all);
        moreAllText = view.findViewById(R.id.tv_down_more_all);
        moreDetailText = view.findViewById(R.id.tv_down_more_detail);
        moreDeleteText = view.findViewById(R.id.tv_down_more_delete);
        cancelText = view.findViewById(R.id.tv_download_cancel);
        selectAllText = view.findViewById(R.id.tv_down_select_all);
        deleteSelectText = view.findViewById(R.id.tv_down_delete_select);
        downloadAllText = view.findViewById(R.id.tv_download_all);
        bottomSelectLayout = view.findViewById(R.id.lly_bottom_select);
        seeDownloadAllText = view.findViewById(R.id.tv_see_download_all);
        selectCountText = view.findViewById(R.id.tv_sd_select_count);
        selectSizeText = view.findViewById(R.id.tv_sd_select_size);
        availableText = view.findViewById(R.id.tv_sd_available);
        totalSizeText = view.findViewById(R.id.tv_sd_totalSize);
        sdRamLayout = view.findViewById(R.id.lly_sd_ram);
        sdRamLayout.setVisibility(View.GONE);
        topOperateLayout = view.findViewById(R.id.rl_download_top_operate2);
        // The adapter is created with no data and the loading placeholder as its empty view, so
        // the page shows a loading state until displayLessons or showEmptyView replaces it.
        adapter=new DownloadCourseAdapter();
        errorEmptyView = LayoutInflater.from(appContext).inflate(R.layout.layout_empty_error_data, recyclerView, false);
        loadingEmptyView= LayoutInflater.from(appContext).inflate(R.layout.layout_empty_loading, recyclerView, false);
        adapter .setEmptyView(loadingEmptyView);
        ImageView imgError=(ImageView) errorEmptyView.findViewById(R.id.iv_data_empty_bg);
        imgError.setImageDrawable(getResources().getDrawable(R.drawable.ic_empty_download));
        loadingEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDownloadingLessons();
            }
        });
        errorEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDownloadingLessons();
            }
        });
        // Attaches the adapter to the list; the empty-view and click setup above must be in place
        // before this, because the adapter draws as soon as it is bound.
        adapter.bindToRecyclerView(recyclerView);
        // Must come after every findViewById above, because showNormalMode sets the visibility of
        // each toolbar view; the adapter has no data yet, so its redraw branch is skipped.
        showNormalMode();
        // Full-size layout lets the empty placeholder fill the page; displayLessons changes this
        // to wrap-content with margins once there are rows.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutParams(flp);
    }

    @Override
    public void initData() {

    }

    /**
     * Periodic redraw loop. A message with what 0 redraws the adapter and posts another 0 two
     * seconds later; what 1 redraws once and switches to the empty view, ending the loop. Each
     * sender clears the queue before posting, so at most one tick is pending. Example:
     * displayLessons posts 0 after 500 ms, then ticks follow at 2.5 s, 4.5 s and so on until a 1
     * arrives or onDestroy clears the queue.
     */
    @SuppressLint("HandlerLeak")
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DebugLogger.info("--download===:", "===定时刷新====fragmentdownloading");
            // The adapter is null until bindViews runs, so a tick before then only logs.
            if (adapter == null) {
                DebugLogger.info("-----download===:", "=================>>更新适配器出现异常");
                return;
            }
            adapter.notifyDataSetChanged();
            // Code 1 comes only from updateLessonProgress when the last row has left the list.
            if (msg.what == 1) {
                refreshHandler.removeCallbacksAndMessages(null);
                showEmptyView();
            } else {
                // Clearing first keeps a single pending tick even if another path posted one in
                // the meantime.
                refreshHandler.removeCallbacksAndMessages(null);
                refreshHandler.sendEmptyMessageDelayed(0, 2000);
            }
        }
    };

    //更新下载中的进度
    public void updateLessonProgress(LessonInfoBean lessonInfoBean) {
        if (lessonInfoBean.getDownloadState()!= DownState.DOWN){
            DebugLogger.info("--download==>:", "==下载更新>>>" + lessonInfoBean.getName()+lessonInfoBean.getFileProgressLength() + "----" + lessonInfoBean.getDownloadState());
        }
        for (int i = 0; i < lessonList.size(); i++) {
            // No break in the non-finish branch, so every row with the same ids receives the new
            // bean.
            if (lessonList.get(i).getDbLessonInfoBean().getCourse_id() == lessonInfoBean.getCourse_id() && lessonList.get(i).getDbLessonInfoBean().getLesson_id() == lessonInfoBean.getLesson_id()) {
                if (lessonInfoBean.getDownloadState() == DownState.FINISH) {
                    // The adapter is told about the removal before the element is removed from the
                    // list.
                    adapter.notifyItemRemoved(i);
                    adapter.notifyItemRangeChanged(i, lessonList.size() - i);
                    lessonList.remove(i);
                    DebugLogger.info("--download======:", "==疑似下载完成>>>" + lessonInfoBean.getName() + lessonInfoBean.getFileProgressLength() + "----" + lessonInfoBean.getFileTotalLength());
                    break;
                } else {
                    DebugLogger.info("--download======:", "==还没有下载完成>>>" + lessonInfoBean.getDownloadState() + "==" + lessonInfoBean.getName() + lessonInfoBean.getFileProgressLength() + "----" + lessonInfoBean.getFileTotalLength());
                    lessonList.get(i).setDbLessonInfoBean(lessonInfoBean);
                }
            }
        }
        // Fires whenever the list is empty after the loop, including when an event arrives after
        // the list was already empty, so the empty view is applied again.
        if (lessonList != null && lessonList.size() == 0 && refreshHandler != null) {
            DebugLogger.info("--download====:", "===定时刷新====fragmentdownloading==========>>>");
            refreshHandler.removeCallbacksAndMessages(null);
            // Zero delay still goes through the queue, so the empty view is shown after this event
            // handler returns, not during it.
            refreshHandler.sendEmptyMessageDelayed(1, 0);
        }
    }

    //加载下载中的视频列表
    public void loadDownloadingLessons() {
        showLoading();
        pageIndex = 1;
        adapter.setEnableLoadMore(false);
        DebugLogger.info("----down:", "加载本地课程列表");
        Observable.create(new ObservableOnSubscribe<List<downloadIngLessonBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<downloadIngLessonBean>> e) throws Exception {
                // This local list shadows the field; the field is changed only later, on the main
                // thread, in displayLessons.
                List<LessonInfoBean> lessonList = DownloadCourseManager.getDao().queryAllLessons();
                List<downloadIngLessonBean> downloadLessonList = new ArrayList<>();
                for (int i = 0; i < lessonList.size(); i++) {
                    DebugLogger.info("--downloda======:", "==下载列表>>>" + lessonList.get(i).getName() + "===>>" + lessonList.get(i).getFileProgressLength() + "----" + lessonList.get(i).getFileTotalLength());
                    // A row is kept if its progress is zero or its state is not FINISH. Examples:
                    // a FINISH lesson with zero progress is kept; a FINISH lesson with progress is
                    // dropped; a PAUSE lesson is kept whatever its progress.
                    if (lessonList.get(i).getFileProgressLength() == 0l|| lessonList.get(i).getDownloadState() != DownState.FINISH){
                        // Every row starts unselected, so a reload discards any selection made
                        // before it.
                        downloadLessonList.add(new downloadIngLessonBean(false, lessonList.get(i)));
                    }
                }
                e.onNext(downloadLessonList);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<List<downloadIngLessonBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<downloadIngLessonBean> listData) {
                        hideLoading();
                        displayLessons(listData);
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the list is left as it was and only a message is shown.
                        showDefaultMsg(getResources().getString(R.string.download_content_13));
                        hideLoading();
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    //显示下载中的视频列表
    public void displayLessons(List<downloadIngLessonBean> courseList) {
        adapter .setEnableLoadMore(true);
        // Cleared even when the new result is empty, so stale rows never survive a reload.
        lessonList.clear();
        if (courseList.size() > 0) {
            lessonList.addAll(courseList);
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int padding = DensityUtils.dp2px(getActivity(), 12.0F);
            flp.setMargins(padding, padding, padding, padding);
            recyclerView.setLayoutParams(flp);
            adapter. setNewData(lessonList);
            if (refreshHandler != null) {
                refreshHandler.removeCallbacksAndMessages(null);
                refreshHandler.sendEmptyMessageDelayed(0, 500);
            }
        } else {
            showEmptyView();
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initListener() {
        // The spinner is turned off again by whichever load callback runs, success or error.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(true);
                loadDownloadingLessons();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Row tap. The selection branch runs for a row that is already selected, or while
                // the delete-mode button is hidden, which showEditMode does. Otherwise the tap
                // starts the download path. In normal mode showNormalMode has cleared every
                // selection, so an ordinary tap starts a download.
                downloadIngLessonBean lessonItem = (downloadIngLessonBean) baseQuickAdapter.getData().get(position);
                if (lessonItem.isSelect()||moreDeleteText.getVisibility()!=View.VISIBLE){
                    lessonItem.setSelect(!lessonItem.isSelect());
                    // Passes true only while the cancel button is visible, that is in edit mode.
                    adapter.setVisibility(cancelText.getVisibility()==View.VISIBLE?true:false);
                    baseQuickAdapter.notifyItemChanged(position);
                    // Recomputes the count, size and storage text from all adapter data after each
                    // toggle.
                    updateSelectionSummary( baseQuickAdapter.getData());
                }else { //准备开始下载
                    // The offline check applies only to unfinished lessons; a finished one goes on
                    // without a network.
                    if (!NetworkUtils.isConnected(getActivity())&&lessonItem.getDbLessonInfoBean().getDownloadState()!=DownState.FINISH){
                        showDefaultMsg(getResources().getString(R.string.download_content_8));
                        return;
                    }
                    // The free-space argument is 0, so isSpaceInsufficient looks up the free space
                    // itself. Example: a 500 MB file with 400 MB free stops here with a message; a
                    // row whose size is 0 always passes.
                    if (isSpaceInsufficient(1, lessonItem.getDbLessonInfoBean().getM3u8fileSize(),0)){
                        showDefaultMsg(getResources().getString(R.string.download_content_9));
                        return;
                    }
                    // With write permission already granted the download goes straight to the
                    // mobile-data check.
                    if (getRxPermissions().isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        checkWifiThenDownload(lessonItem,baseQuickAdapter,view,position);
                    }else{
                        StringBuffer buffer  = new StringBuffer();
                        if (!getRxPermissions().isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                            buffer.append(getActivity().getResources().getString(R.string.app_promission_WRITE_EXTERNAL_STORAGE));
                        }
                        // onFragmentConfirm only closes the dialog. onFragmentCancel requests the
                        // permission and, on grant, continues with the row and position captured
                        // at the tap, even if the list has been reloaded meanwhile.
                        showPermissionsDialog(getActivity().getResources().getString(R.string.app_promission_title2), buffer.toString(),getResources().getString(R.string.app_promission_btn2), getResources().getString(R.string.app_promission_btn1), new DialogFragmentCallback() {
                            @Override
                            public void onFragmentConfirm(DialogFragment dialogFragment, Object data) {
                                dialogFragment.dismiss();
                            }

                            @SuppressLint("CheckResult")
                            @Override
                            public void onFragmentCancel(DialogFragment dialogFragment, Object data) {
                                dialogFragment.dismiss();
                                getRxPermissions()
                                        .requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .subscribe(permission -> {
                                            if (permission.granted) {
                                                checkWifiThenDownload(lessonItem,baseQuickAdapter,view,position);
                                            } else if (permission.shouldShowRequestPermissionRationale){
                                                DebugLogger.info("---dialog:","===一个拒绝===");
                                                showDefaultMsg(getResources().getString(R.string.splash_permissions_need3) + permission.name);
                                                showDefaultSettingsDialog();
                                            } else {
                                                DebugLogger.info("---dialog:","===至少有一个===");
                                                showDefaultMsg(getResources().getString(R.string.splash_permissions_need3) + permission.name);
                                                showDefaultSettingsDialog();
                                            }
                                        });
                            }
                        });
                    }
                }
            }
        });
        pauseAllText.setOnClickListener(this);
        startAllText.setOnClickListener(this);
        clearAllText.setOnClickListener(this);
        moreDeleteText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        downloadAllText.setOnClickListener(this);
        deleteSelectText.setOnClickListener(this);
    }

    /**
     * Reloads each time the page becomes visible, so downloads finished or deleted elsewhere are
     * reflected.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            loadDownloadingLessons();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_down_pause_all:
                pauseAllDownloads();
                break;
            case R.id.tv_down_start_all:
                checkWifiBeforeStartAll();
                break;
            case R.id.tv_down_clear_all:
                // Clearing needs at least one row. The dialog's onFragmentCancel runs
                // selectAllLessons, which pauses every download and deletes every row's file;
                // onFragmentConfirm only closes the dialog.
                if (lessonList.size() > 0) {
                    showCustomDialog("", getResources().getString(R.string.download_content_6), "取消", "确定", new DialogFragmentCallback() {
                        @Override
                        public void onFragmentConfirm(DialogFragment dialogFragment, Object data) {
                            dialogFragment.dismiss();
                        }

                        @Override
                        public void onFragmentCancel(DialogFragment dialogFragment, Object data) {
                            dialogFragment.dismiss();
                            selectAllLessons();
                        }
                    });
                } else {
                    // With nothing listed, the refresh loop is also stopped, since there is
                    // nothing to redraw.
                    showDefaultMsg(getResources().getString(R.string.download_content_4));
                    if (refreshHandler != null) {
                        refreshHandler.removeCallbacksAndMessages(null);
                    }
                }
                break;
            case R.id.tv_down_more_delete:
                // showEditMode clears every selection first, so edit mode always starts with none
                // selected.
                showEditMode();
                adapter.setVisibility(cancelText.getVisibility()==View.VISIBLE?true:false);
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_download_cancel:
                showNormalMode();
                break;
            case R.id.tv_down_select_all:
                // Sets every row to the opposite of the flag, updates the summary, then flips the
                // flag. Example: with the flag false, all rows become selected, the summary shows
                // every row, and the flag becomes true; the next press clears them all.
                for (int i = 0; i < lessonList.size(); i++) {
                    lessonList.get(i).setSelect(!allSelected);
                }
                updateSelectionSummary(lessonList);
                allSelected = !allSelected;
                adapter.setVisibility(cancelText.getVisibility()==View.VISIBLE?true:false);
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_down_delete_select:
                // Checks that at least one row is selected before asking for confirmation; the
                // deletion itself runs from onFragmentCancel with false, so the refresh loop keeps
                // running while the list reloads.
                if (lessonList.size() > 0) {
                    boolean isSelect = false;
                    for (int i = 0; i < lessonList.size(); i++) {
                        if (lessonList.get(i).isSelect()) {
                            isSelect = true;
                        }
                    }
                    if (isSelect) {
                        showCustomDialog("", getResources().getString(R.string.download_content_1), "取消", "确定", new DialogFragmentCallback() {
                            @Override
                            public void onFragmentConfirm(DialogFragment dialogFragment, Object data) {
                                dialogFragment.dismiss();
                            }

                            @Override
                            public void onFragmentCancel(DialogFragment dialogFragment, Object data) {
                                dialogFragment.dismiss();
                                removeSelectedLessons(false);
                            }
                        });
                    } else {
                        showErrorMsg(getResources().getString(R.string.download_content_2));
                    }
                } else {
                    showDefaultMsg(getResources().getString(R.string.download_content_3));
                    if (refreshHandler != null) {
                        refreshHandler.removeCallbacksAndMessages(null);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Download callback that updates the row for this lesson. The row is found by course id and
     * lesson id when the callback fires.
     */
    private void startDownload(downloadIngLessonBean lessonItem, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The storage location comes from the "Default_storage" preference. The listener may be
        // called many times for one download, once for each state change.
        DownloadCourseManager.getInstance().beginDownload(getActivity().getApplicationContext(), lessonItem.getDbLessonInfoBean(), null,  UserPrefs.getInstance(appContext).readString("Default_storage"), new DownloadStateListener() {
            @Override
            public void onStateChanged(int downloadState, LessonInfoBean downloadLesson, String errorMsg) {
                // Every case except FINISH falls through to the shared block after the switch,
                // which redraws, restarts the refresh loop at once and posts an event. FINISH
                // returns early and skips that block.
                switch (downloadState) {
                    case DownState.Download_Before_Default:
                        setLessonState(DownState.Download_Before_Default, lessonItem, baseQuickAdapter, position);
                        checkOpenWhiteListSetting(false);
                        break;
                    case DownState.DOWN:
                        setLessonState(DownState.DOWN, lessonItem, baseQuickAdapter, position);
                        checkOpenWhiteListSetting(false);
                        break;
                    case DownState.PAUSE:
                        setLessonState(DownState.PAUSE, lessonItem, baseQuickAdapter, position);
                        break;
                    case DownState.STOP:
                        setLessonState(DownState.STOP, lessonItem, baseQuickAdapter, position);
                        break;
                    // Marks the row as failed, then reloads the whole list two seconds later. The
                    // delay runs on the main-thread scheduler, so the reload happens on the main
                    // thread. The flatMap returns an empty stream, so the subscriber never
                    // receives a value.
                    case DownState.ERROR:
                        showMsg(errorMsg+getResources().getString(R.string.download_content_10));
                        setLessonState(DownState.ERROR, lessonItem, baseQuickAdapter, position);
                        Observable.just(1)
                                .delay(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                                .flatMap(integer -> {
                                    loadDownloadingLessons();
                                    return Observable.empty();
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe();
                        break;
                    // A finished download is marked, then played at once. The helper gets the
                    // row's publish value, the user id and the ids and video id from the
                    // callback's bean. The loading indicator covers preparation, and onPlayReady
                    // opens the local player with that bean.
                    case DownState.FINISH:
                        setLessonState(DownState.FINISH, lessonItem, baseQuickAdapter, position);
                        LocalVideoPlayerHelper.getInstance().requestPlayNoTrial(getActivity().getApplicationContext(), lessonItem.getPublish(), "", "", getUid(), (int) downloadLesson.getCourse_id(), (int) downloadLesson.getLesson_id(), downloadLesson.getPolvyVID(), new LocalVideoPlayerHelper.VideoAuthListener() {
                            @Override
                            public void onPrepare() {
                                showLoading();
                            }

                            @Override
                            public void onDone() {
                                hideLoading();
                            }

                            @Override
                            public void onDecryptComplete(LessonInfoBean lessonInfoBean) {

                            }

                            @Override
                            public void onPlayReady(int courseId, int lessonId, String vid, int tryWatchTime) {
                                LocalPlayerPolyvActivity.intentTo(getActivity(), "", true, true, (int) downloadLesson.getCourse_id(), (int) downloadLesson.getLesson_id(), downloadLesson, null,"");
                            }

                            @Override
                            public void onAuthDenied(String msg, int errorCode) {
                               showErrorMsg(msg);
                            }

                            @Override
                            public void onError2(String msg, int errorCode) {
                                // Codes 404, 405, 406 and 1 open a dialog. In its
                                // onFragmentCancel, code 1 calls isLogin and the others finish the
                                // activity if it is still alive. Any other code only shows the
                                // message.
                                if (errorCode == 404 || errorCode == 405 || errorCode == 406||errorCode == 1) {
                                    showMessageDialog(msg, new DialogFragmentCallback() {
                                        @Override
                                        public void onFragmentConfirm(DialogFragment dialog, Object data) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onFragmentCancel(DialogFragment dialog, Object data) {
                                            dialog.dismiss();
                                            if (errorCode==1){
                                                isLogin();
                                            }else{
                                                if (getActivity()!=null&&!getActivity().isDestroyed()) {
                                                    finishActivity();
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    showErrorMsg(msg);
                                }
                            }

                        });
                        // Skipping the shared block keeps the refresh loop and event from running
                        // while playback is being prepared.
                        return;
                    case DownState.Waiting_Download:
                        setLessonState(DownState.Waiting_Download, lessonItem, baseQuickAdapter, position);
                        break;
                    // An unknown state is shown as an error and the list is reloaded immediately,
                    // without the two-second delay used for ERROR.
                    default:
                        showMsg(errorMsg+getResources().getString(R.string.download_content_10));
                        setLessonState(DownState.ERROR, lessonItem, baseQuickAdapter, position);
                        loadDownloadingLessons();
                        break;
                }
                // The handler is null after onDestroy, so callbacks that arrive later skip the
                // redraw and the event. The row state above has already been written by then.
                if (refreshHandler != null) {
                    baseQuickAdapter.notifyDataSetChanged();
                    refreshHandler.removeCallbacksAndMessages(null);
                    refreshHandler.sendEmptyMessageDelayed(0, 0);
                    // Posts an EventMessage built with 8 on the default bus after each handled
                    // state change.
                    EventBus.getDefault().post(new EventMessage(8));
                }
            }
        },null);
    }

    /**
     * Writes the state both to the tapped item and to the lessonList entry with the same course id
     * and lesson id. These are the same object only while the list has not been reloaded.
     */
    private void setLessonState(int downloadState, downloadIngLessonBean lessonItem, BaseQuickAdapter baseQuickAdapter, int position) {
        // Updating the tapped object first keeps it correct even when it is no longer in
        // lessonList after a reload.
        lessonItem.getDbLessonInfoBean().setDownloadState(downloadState);
        LessonInfoBean lesson = lessonItem.getDbLessonInfoBean();
        for (int i = 0; i < lessonList.size(); i++) {
            LessonInfoBean row = lessonList.get(i).getDbLessonInfoBean();
            if (row.getCourse_id() == lesson.getCourse_id() && row.getLesson_id() == lesson.getLesson_id()) {
                row.setDownloadState(downloadState);
                // Uses the index found in the current list, not the position from the tap, so the
                // right row is redrawn after rows have been removed above it.
                baseQuickAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Normal mode hides the edit controls and storage summary, clears every selection and the
     * select-all flag, and tells the adapter it is not in edit mode. The adapter is only redrawn
     * when it holds data, which also makes the call from bindViews safe before the first load.
     */
    private void showNormalMode() {
        moreAllText.setVisibility(View.GONE);
        moreDetailText.setVisibility(View.GONE);
        pauseAllText.setVisibility(View.VISIBLE);
        startAllText.setVisibility(View.VISIBLE);
        clearAllText.setVisibility(View.VISIBLE);
        moreDeleteText.setVisibility(View.VISIBLE);
        cancelText.setVisibility(View.GONE);
        sdRamLayout.setVisibility(View.GONE);
        bottomSelectLayout.setVisibility(View.GONE);
        downloadAllText.setVisibility(View.GONE);
        seeDownloadAllText.setVisibility(View.GONE);
        allSelected = false;
        for (int i = 0; i < lessonList.size(); i++) {
            lessonList.get(i).setSelect(false);
        }
        if(adapter!=null&&adapter.getData().size()>0){
            adapter.setVisibility(cancelText.getVisibility()==View.VISIBLE?true:false);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Edit mode hides the delete-mode button, which turns row taps into selection toggles, and
     * shows cancel and the bottom selection bar. The storage summary is not shown here;
     * updateSelectionSummary shows it once a row is selected.
     */
    private void showEditMode() {
        moreAllText.setVisibility(View.GONE);
        moreDetailText.setVisibility(View.GONE);
        pauseAllText.setVisibility(View.VISIBLE);
        startAllText.setVisibility(View.VISIBLE);
        clearAllText.setVisibility(View.VISIBLE);
        moreDeleteText.setVisibility(View.GONE);
        cancelText.setVisibility(View.VISIBLE);
        bottomSelectLayout.setVisibility(View.VISIBLE);
        downloadAllText.setVisibility(View.GONE);
        seeDownloadAllText.setVisibility(View.GONE);
        allSelected = false;
        for (int i = 0; i < lessonList.size(); i++) {
            lessonList.get(i).setSelect(false);
        }
        if(adapter!=null&&adapter.getData().size()>0){
            adapter.setVisibility(cancelText.getVisibility()==View.VISIBLE?true:false);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A non-positive free-space argument makes this sum the free space of the storage path and the
     * SD card. The result is true only when the count and total are both positive and the total is
     * at least the free space. Example: two lessons of 3 GB total with exactly 3 GB free gives
     * true; zero lessons always gives false.
     */
    private boolean isSpaceInsufficient(int downloadCount, long totalSize, long availableSize) {
        String storagePath = StoragePathUtils.getStoragePath(getActivity(), true);
        if (availableSize <= 0) {
            if (storagePath != null) {
                availableSize += StoragePathUtils.getAvailableSize(storagePath);
            }
            if (StoragePathUtils.hasSdCard()) {
                availableSize += StoragePathUtils.getSdCardAvailableSize();
            }
        }
        if (downloadCount > 0 && totalSize > 0 && totalSize >= availableSize) {
            insufficientSpace = true;
        } else {
            insufficientSpace = false;
        }
        return insufficientSpace;
    }

    /**
     * Leaves edit mode first, then pauses on an IO thread. After pausing it reloads the list and
     * clears the loop; the loop starts again when the reload delivers rows to displayLessons.
     */
    private void pauseAllDownloads() {
        showNormalMode();
        if (lessonList.size()>0){
            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                    DownloadCourseManager.getInstance().pauseAll();
                    e.onNext(1);
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<Integer>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Integer listData) {
                            loadDownloadingLessons();
                            if (refreshHandler != null) {
                                refreshHandler.removeCallbacksAndMessages(null);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            showDefaultMsg(getResources().getString(R.string.download_content_13));
                            loadDownloadingLessons();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }else{
            // With nothing listed, only a message is shown and the refresh loop is stopped.
            showDefaultMsg(getResources().getString(R.string.download_content_5));
            if (refreshHandler != null) {
                refreshHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    private void checkWifiBeforeStartAll() {
        // The prompt appears only while the "wifi" preference is false and the device is on mobile
        // data. Accepting saves the preference as true, so later bulk or single starts no longer
        // ask.
        if (!UserPrefs.getInstance(appContext).readBoolean("wifi")) {
            if (NetworkUtils.isMobileConnected(getActivity())) {
                showCustomDialog("", getResources().getString(R.string.download_content_7), "取消", "开启下载", new DialogFragmentCallback() {
                    @Override
                    public void onFragmentConfirm(DialogFragment dialogFragment, Object data) {
                        dialogFragment.dismiss();
                    }

                    @Override
                    public void onFragmentCancel(DialogFragment dialogFragment, Object data) {
                        dialogFragment.dismiss();
                        UserPrefs.getInstance(appContext).saveBoolean("wifi", true);
                        startAllDownloads();
                    }
                });
            } else {
                startAllDownloads();
            }
        } else {
            startAllDownloads();
        }
    }

    private void checkWifiThenDownload(downloadIngLessonBean lessonItem, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Finished lessons skip the mobile-data prompt and go straight to startDownload, whose
        // FINISH callback starts playback.
        if (lessonItem.getDbLessonInfoBean().getDownloadState() != DownState.FINISH) {
            if (!UserPrefs.getInstance(appContext).readBoolean("wifi")) {
                if (NetworkUtils.isMobileConnected(getActivity())) {
                    showCustomDialog("", getResources().getString(R.string.download_content_7), "取消", "开启下载", new DialogFragmentCallback() {
                        @Override
                        public void onFragmentConfirm(DialogFragment dialogFragment, Object data) {
                            dialogFragment.dismiss();
                        }

                        @Override
                        public void onFragmentCancel(DialogFragment dialogFragment, Object data) {
                            dialogFragment.dismiss();
                            UserPrefs.getInstance(appContext).saveBoolean("wifi", true);
                            startDownload(lessonItem, baseQuickAdapter, view, position);
                        }
                    });
                } else {
                    startDownload(lessonItem, baseQuickAdapter, view, position);
                }
            } else {
                startDownload(lessonItem, baseQuickAdapter, view, position);
            }
        } else {
            startDownload(lessonItem, baseQuickAdapter, view, position);
        }
    }

    private void clearAllLessons() {
        if (lessonList.size()>0){
            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                    DownloadCourseManager.getInstance().resumeAll(getActivity(), UserPrefs.getInstance(appContext).readString("Default_storage"),null);
                    e.onNext(1);
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<Integer>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Integer listData) {
                            if (refreshHandler != null) {
                                refreshHandler.removeCallbacksAndMessages(null);
                                refreshHandler.sendEmptyMessageDelayed(0, 500);
                            }
                            EventBus.getDefault().post(new EventMessage(8));
                        }

                        @Override
                        public void onError(Throwable e) {
                            showDefaultMsg(getResources().getString(R.string.download_content_13));
                            loadDownloadingLessons();
                        }

                        @Override
                        public void onComplete() {
                            if (refreshHandler != null) {
                                refreshHandler.removeCallbacksAndMessages(null);
                                refreshHandler.sendEmptyMessageDelayed(0, 500);
                            }
                        }
                    });
        }else{
            showDefaultMsg(getResources().getString(R.string.download_content_5));
            if (refreshHandler != null) {
                refreshHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Starts rows whose state is not FINISH, DOWN or Waiting_Download and whose publish value is
     * 0; all other rows are left as they are. Example: states DOWN, PAUSE and ERROR, all with
     * publish 0, start rows 1 and 2. Each start passes its list index and no view.
     */
    private void startAllDownloads() {
        for (int i = 0; i < lessonList.size(); i++) {
            if (lessonList.get(i).getDbLessonInfoBean().getDownloadState() != DownState.FINISH && lessonList.get(i).getDbLessonInfoBean().getDownloadState() != DownState.DOWN&&lessonList.get(i).getDbLessonInfoBean().getDownloadState() != DownState.Waiting_Download) {
                if (lessonList.get(i).getPublish()==0){
                    startDownload(lessonList.get(i), adapter, null, i);
                    lessonList.get(i).setSelect(false);
                }
            }
            DebugLogger.info("---liststate-遍历:", lessonList.get(i).getDbLessonInfoBean().getName() + "=:" + lessonList.get(i).getDbLessonInfoBean().getDownloadState());
        }
    }

    /**
     * Used only when lessonList is already empty: from displayLessons after an empty load, and
     * from the handler's code 1. So clearing the adapter data here does not leave rows in
     * lessonList.
     */
    private void showEmptyView() {
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutParams(flp);
        adapter.setNewData(null);
        adapter.setEmptyView(errorEmptyView);
    }

    /**
     * Pauses every download on an IO thread, then on the main thread selects every row and deletes
     * them through removeSelectedLessons with true, which also stops the refresh loop. onError
     * shows a message and returns to normal mode.
     */
    private void selectAllLessons() {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                DownloadCourseManager.getInstance().pauseAll();
                e.onNext(1);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer listData) {
                        if (1 == listData) {
                            for (int i = 0; i < lessonList.size(); i++) {
                                lessonList.get(i).setSelect(true);
                            }
                            removeSelectedLessons(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showDefaultMsg(getResources().getString(R.string.download_content_13));
                        showNormalMode();
                    }

                    @Override
                    public void onComplete() {
                        showNormalMode();
                    }
                });
    }

    /**
     * Totals and free space add the storage path, when one is found, to the SD card, when present.
     * The selection count and size come from the given list; for example, two selected lessons of
     * 100 MB and 250 MB give 2 and 350 MB. The computed free space is then reused by
     * isSpaceInsufficient, and the summary is shown only while at least one row is selected.
     */
    private void updateSelectionSummary(List<downloadIngLessonBean> dataList) {
        long totalSize = 0;
        long availableSize = 0;
        String storagePath = StoragePathUtils.getStoragePath(getActivity(), true);
        if (storagePath != null) {
            totalSize = totalSize + StoragePathUtils.getTotalSize(storagePath);
            availableSize = availableSize + StoragePathUtils.getAvailableSize(storagePath);
        }
        if (StoragePathUtils.hasSdCard()) {
            availableSize += StoragePathUtils.getSdCardAvailableSize();
            totalSize += StoragePathUtils.getSdCardTotalSize();
        }
        int selectCount = 0;
        long selectSize = 0;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isSelect()) {
                selectCount++;
                selectSize += dataList.get(i).getDbLessonInfoBean().getM3u8fileSize();
            }
        }
        selectCountText.setText("" + selectCount);
        selectSizeText.setText("" + FileSizeFormatter.formatSize( selectSize, 2));
        availableText.setText("" + FileSizeFormatter.formatSize( availableSize, 2));
        totalSizeText.setText("/" + FileSizeFormatter.formatSize( totalSize, 2));
        isSpaceInsufficient(selectCount, selectSize, availableSize);
        sdRamLayout.setVisibility(selectCount > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Copies lessonList so the IO-thread loop walks a list that a reload on the main thread cannot
     * change. The copy holds the same row objects, so clearing their flags also clears them in
     * lessonList. Only selected rows have their files deleted, and every row's flag is cleared.
     * Afterwards the list is reloaded and normal mode restored; with isSelectAll true the refresh
     * loop is stopped first.
     */
    private void removeSelectedLessons(boolean isSelectAll) {
        List<downloadIngLessonBean> rows = new ArrayList<>(lessonList);
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                for (int i = 0; i < rows.size(); i++) {
                    if (rows.get(i).isSelect()) {
                        DownloadCourseManager.getInstance().deleteFile(rows.get(i).getDbLessonInfoBean());
                    }
                    rows.get(i).setSelect(false);
                }
                e.onNext(1);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Integer listData) {
                        if (refreshHandler != null&&isSelectAll) {
                            refreshHandler.removeCallbacksAndMessages(null);
                        }
                        loadDownloadingLessons();
                        showNormalMode();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showDefaultMsg(getResources().getString(R.string.download_content_13));
                        loadDownloadingLessons();
                        showNormalMode();
                    }

                    @Override
                    public void onComplete() {
                        loadDownloadingLessons();
                        showNormalMode();
                    }
                });
    }

    /**
     * Clears pending ticks and drops the handler. The posting paths check for null, so download
     * callbacks and events that arrive later do no redraw scheduling.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler = null;
        }
    }

    /**
     * Delivered on the main thread, so updateLessonProgress can change lessonList and the adapter
     * directly. lessonList is never null, so the adapter check is what ignores events that arrive
     * before bindViews.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownload(LessonInfoBean bean) {
        DebugLogger.info("---download-loading", bean.getDownloadState() + "===文件:" + bean.getName());
        if (adapter != null && lessonList != null) {
            updateLessonProgress(bean);
            return;
        }
        DebugLogger.info("-----download:", "<<<<<<<==下载中-异常==不再刷新适配器>>>>>>" + bean.getName() + "==bean：" + bean.getDownloadState());
    }

    /**
     * First load when the lazy fragment is shown; onVisibilityChanged handles later appearances.
     */
    @Override
    public void lazyLoadData() {
        loadDownloadingLessons();
    }

    @Override
    public void configTitleBar(TitleBarHelper.Builder mBar) {

    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initLazyView(View view) {

    }
}

/*
 * Shows the locally stored lessons of one course, picked by the intent's course id, and lets the
 * user replay, re-download or batch-delete them. The lesson list is read from the download DAO on
 * an io thread (rows whose course_id matches and whose downloadState column is "5").
 * returnCourseList then runs on the main thread and fills mCourseLessonList, which is the list the
 * adapter displays. A row tap works in one of two ways. In delete mode it toggles the row's
 * selection. Otherwise it passes network, storage and permission checks and then calls
 * DownloadCourseManager.beginDownload, whose state callback marks rows, reloads the list or, on
 * FINISH, asks LocalVideoPlayerHelper to authorise local playback. After a non-empty list loads,
 * uiTimerHandler repaints the adapter every three seconds, and EventBus lesson events reload the
 * list when a lesson of this course finishes.
 */
package com.norvavel.jcpx.ui.study.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.util.PlayMode;
import com.norvavel.downloadCourse.bean.LessonInfoBean;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.adapter.study.DownloadCourseAdapter;
import com.norvavel.jcpx.base.BaseMvpJCActivity;
import com.norvavel.jcpx.bean.downloadIngLessonBean;
import com.norvavel.jcpx.mvp.presenter.study.ActDownloadSuccessPresenter;
import com.norvavel.jcpx.ui.home.activity.CourseDetailActivity;
import com.norvavel.jcpx.ui.home.activity.LocalPlayerPolyvActivity;
import com.norvavel.jcpx.widget.web.WebViewX5JCActivity;
import com.norvavel.libs_bean.home.MyCourseDetailBean;
import com.norvavel.libs_download.bean.DownState;
import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ui.dialog.DialogFragmentCallback;
import app.util2.DebugLogger;
import app.util2.DensityUtils;
import app.download.core.NetworkUtils;
import app.base.common.util.format.FileSizeFormatter;
import login.LoginManager;
import app.login.user.UserPrefs;
import app.download.listener.DownloadStateListener;
import course.download.manager.DownloadCourseManager;
import app.download.core.LessonBeanMapper;
import app.main.module.storage.utils.StoragePathUtils;
import app.event.EventMessage;
import app.course.ui.mvp.contract.study.ActDownloadSuccessContract;
import app.course.play.LocalVideoPlayerHelper;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//课程已下载，是否要查看已下载的内容。成功界面
public class DownloadSuccessCourseActivity extends BaseMvpJCActivity<ActDownloadSuccessPresenter> implements View.OnClickListener, ActDownloadSuccessContract.View {
    /**
     * Intent extra keys. initDefultData reads the id and auth, and initBaseBar reads the name used
     * as the toolbar title.
     */
    public static final String KEY_Course_id = "KEY_Course_id";
    public static final String KEY_Course_Auth = "KEY_Course_Auth";
    public static final String KEY_Course_Name = "KEY_Course_Name";
    /**
     * Header actions. The pause-all and clear-all views are set GONE by both initVisibility and
     * initVisibilityDelete. The other three are shown in browse mode and hidden in delete mode.
     */
    private TextView tvDownPauseAll;
    private TextView tvDownClearAll;
    private TextView tvDownMoreAll;
    private TextView tvDownMoreDetail;
    private TextView tvDownMoreDelete;
    /**
     * Visible only in delete mode. Its visibility is the flag other code checks to ask "are we in
     * delete mode" (adapter.setVisibility, visibilityUseSD).
     */
    private TextView tvDownloadCancel;
    private LinearLayout llyBottomSelect;
    //分类的全选 批量删除
    private TextView tvDownSelectAll;
    /**
     * Bottom bar buttons inside llyBottomSelect, which is shown only in delete mode.
     */
    private TextView tvDownDeleteSelect;
    private TextView tvDownloadAll;
    private TextView tvSeeDownloadAll;

    /**
     * Storage panel filled by visibilityUseSD with the selected count and size and the available
     * and total space.
     */
    private LinearLayout lly_sd_ram;
    private TextView tvSdSelectCount;
    private TextView tvSdSelectSize;
    private TextView tvSdAvailable;
    private TextView tvSdTotalSize;

    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView rvDownloadIng;
    /**
     * emptyView replaces the loading view once a list request returns no rows. Tapping either view
     * re-runs requestCourseListData.
     */
    private View emptyView;
    private View emptyloadingView;

    private DownloadCourseAdapter downLoadCourseAdapter;
    /**
     * Stays 0 until initDefultData overwrites it, and becomes -1 when the intent has no course id
     * extra.
     */
    private int courseID = 0;
    /**
     * Starts as the intent's value and is replaced by the server's value in returnCourseDetail. A
     * value of 1 lets non-VIP users open the batch download page.
     */
    private int courseAuth = 0;
    private String courseName = "";

    /**
     * Reset to 1 on every list request. The whole local list is loaded in one query, so it never
     * advances here.
     */
    private int mNextRequestPage = 1; //加载更多索引

    /**
     * Result of the last isFullMemory call. It is true only when a positive selected size is at
     * least the free space.
     */
    private boolean isFullMemory = false;
    /**
     * Tells select-all which way to go next. It is false after entering delete mode, so the first
     * press selects every row.
     */
    private boolean isCheckSelectAll = false;

    /**
     * Backing list for the adapter. returnCourseList clears and refills this same object and hands
     * it to setNewData, so selection flags set here are what the rows render.
     */
    private List<downloadIngLessonBean> mCourseLessonList = new ArrayList<>();

    @Override
    public boolean useEventBus() {
        // Returning true opts this screen into EventBus delivery, which onEventDownload depends
        // on.
        return true;
    }

    @Override
    public ActDownloadSuccessPresenter createPresenter() {
        return new ActDownloadSuccessPresenter();
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_down_detail;
    }

    @Override
    public void initBaseBar(boolean isTransparent) {
        super.initBaseBar(isTransparent);
        // Read here rather than in initDefultData because the title is needed when the toolbar is
        // built. A missing extra leaves courseName null.
        courseName=getIntent().getStringExtra(KEY_Course_Name);
        mBarBuilder.setTitle(courseName).build();//初始化 toolbar
    }

    @Override
    public void initData() {
        // rvDownloadIng is used as the inflate parent and bind target, so initView must already
        // have run.
        downLoadCourseAdapter = new DownloadCourseAdapter();
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_error_data, rvDownloadIng, false);
        emptyloadingView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_loading, rvDownloadIng, false);
        // The loading view is the first empty state. returnCourseList swaps in emptyView only when
        // the query returns nothing.
        downLoadCourseAdapter.setEmptyView(emptyloadingView);
        emptyloadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCourseListData();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCourseListData();
            }
        });
        downLoadCourseAdapter.bindToRecyclerView(rvDownloadIng);
        downLoadCourseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
                final downloadIngLessonBean infoBean = (downloadIngLessonBean) adapter.getData().get(position);
                // Toggles selection whenever the delete button is hidden (delete mode), or when
                // the row is already selected. Otherwise the tap is treated as a download or play
                // request.
                if (infoBean.isSelect() || tvDownMoreDelete.getVisibility() != View.VISIBLE) {
                    infoBean.setSelect(!infoBean.isSelect());
                    // Passes true in delete mode so the adapter can render selection state.
                    downLoadCourseAdapter.setVisibility(tvDownloadCancel.getVisibility() == View.VISIBLE);
                    adapter.notifyItemChanged(position);
                    // Recomputes the selected count and size shown in the storage panel after each
                    // toggle.
                    visibilityUseSD(adapter.getData());
                } else {
                    // Offline, only rows already in FINISH state may proceed, because FINISH leads
                    // to local playback rather than network download.
                    if (!NetworkUtils.isConnected(getActivity()) && infoBean.getDbLessonInfoBean().getDownloadState() != DownState.FINISH) {//无网 不能下载 未完成的课程
                        showDefaultMsg(getResources().getString(R.string.download_content_8));
                        return;
                    }
                    // SD3Size of 0 makes isFullMemory measure free space itself. For example, a
                    // 500 MB lesson with 400 MB free gives 500 >= 400, so the download is refused.
                    if (isFullMemory(1, infoBean.getDbLessonInfoBean().getM3u8fileSize(), 0))//内存不足不能下载
                    {
                        showDefaultMsg(getResources().getString(R.string.download_content_9));
                        return;
                    }

                      /*-------------------点击后下载动作授权提醒----start---*/
                    if (!getRxPermissions().isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {//未授权 弹窗提醒后续台动作授权
                        final StringBuffer buffer = new StringBuffer();
                        if (!getRxPermissions().isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            buffer.append(getActivity().getResources().getString(R.string.app_promission_WRITE_EXTERNAL_STORAGE));
                        }

                        showPermissionsDialog(getActivity().getResources().getString(R.string.app_promission_title2), buffer.toString(), getResources().getString(R.string.app_promission_btn2), getResources().getString(R.string.app_promission_btn1), new DialogFragmentCallback() {
                            @Override
                            public void onFragmentConfirm(DialogFragment mDialog, Object o1) {
                                mDialog.dismiss();
                            }

                            @Override
                            @SuppressLint("CheckResult")
                            public void onFragmentCancel(DialogFragment mDialog, Object o1) {
                                mDialog.dismiss();
                                // requestEachCombined emits one combined Permission, and
                                // onPermissionResult then either downloads or sends the user to
                                // settings.
                                getRxPermissions().requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .subscribe(permission -> {
                                            onPermissionResult(infoBean, adapter, view, position, permission);
                                        });

                            }
                        });
                    }/*-------------------------end-----*/
                    else {
                        // Permission already held, so the download path is started directly.
                        adapterItemClickDownload(infoBean, adapter, view, position);
                    }
                }
            }
        });
        ///执行初始化请求接口
        requestCourseListData();
        requestCourseDetail(true);

    }

    @Override
    public void initDefultData() {
        // -1 marks a missing id. The list query then matches no rows and the empty view is shown.
        courseID = getIntent().getIntExtra(KEY_Course_id, -1);
        courseAuth = getIntent().getIntExtra(KEY_Course_Auth, 0);
    }

    @Override
    public void initListener() {
        tvDownPauseAll.setOnClickListener(this);
        tvDownClearAll.setOnClickListener(this);
        tvDownMoreAll.setOnClickListener(this);
        tvDownMoreDetail.setOnClickListener(this);
        tvDownMoreDelete.setOnClickListener(this);
        tvDownSelectAll.setOnClickListener(this);
        tvDownDeleteSelect.setOnClickListener(this);
        tvDownloadAll.setOnClickListener(this);
        tvDownloadCancel.setOnClickListener(this);
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Leaves delete mode and clears selections before reloading, so a pull-to-refresh
                // always returns to browse mode.
                initVisibility();
                requestCourseListData();
                // The spinner stops at once. The list load finishes later on its own thread and
                // does not control the spinner.
                mSwipeRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.download_swipeLayout);
        // Spinner colour for pull-to-refresh.
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.color_blue_1));

        rvDownloadIng = (RecyclerView) findViewById(R.id.rv_download_ing);
        // A vertical list. returnCourseList later replaces its layout params depending on whether
        // rows exist.
        rvDownloadIng.setLayoutManager(new LinearLayoutManager(mContext));
        tvDownPauseAll = (TextView) findViewById(R.id.tv_down_pause_all);
        tvDownClearAll = (TextView) findViewById(R.id.tv_down_clear_all);
        tvDownMoreAll = (TextView) findViewById(R.id.tv_down_more_all);
        tvDownMoreDetail = (TextView) findViewById(R.id.tv_down_more_detail);
        tvDownMoreDelete = (TextView) findViewById(R.id.tv_down_more_delete);

        tvDownloadCancel = (TextView) findViewById(R.id.tv_download_cancel);
        tvDownSelectAll = (TextView) findViewById(R.id.tv_down_select_all);
        tvDownDeleteSelect = (TextView) findViewById(R.id.tv_down_delete_select);
        tvDownloadAll = (TextView) findViewById(R.id.tv_download_all);
        llyBottomSelect = (LinearLayout) findViewById(R.id.lly_bottom_select);
        tvSeeDownloadAll = (TextView) findViewById(R.id.tv_see_download_all);


        tvSdSelectCount = (TextView) findViewById(R.id.tv_sd_select_count);
        tvSdSelectSize = (TextView) findViewById(R.id.tv_sd_select_size);
        tvSdAvailable = (TextView) findViewById(R.id.tv_sd_available);
        tvSdTotalSize = (TextView) findViewById(R.id.tv_sd_totalSize);

        lly_sd_ram = (LinearLayout) findViewById(R.id.lly_sd_ram);

        // Puts the screen into browse mode before initData and the first list load run.
        initVisibility();
    }

    /*----------------------------------------授权回调-------------------*/
    private void onPermissionResult(final downloadIngLessonBean infoBean, final BaseQuickAdapter adapter, final View view, final int position, final Permission permission) throws Exception {
        // Granted: continue with the original tap. Both denial branches show the same message with
        // the permission name and open the system app settings page.
        if (permission.granted) {
            adapterItemClickDownload(infoBean, adapter, view, position);
        } else if (permission.shouldShowRequestPermissionRationale) {
            DebugLogger.info("---dialog:", "===一个拒绝===");
            showDefaultMsg(getResources().getString(R.string.splash_permissions_need3) + permission.name);
            goToAppSetting();//去系统设置页
        } else {
            DebugLogger.info("---dialog:", "===至少有一个===");
            showDefaultMsg(getResources().getString(R.string.splash_permissions_need3) + permission.name);
            goToAppSetting();//去系统设置页
        }
    }

    //------------所有点击事件---------------
    @Override
    public void onClick(View view) {
        // Dispatches every header and bottom-bar button registered in initListener.
        switch (view.getId()) {
            case R.id.tv_down_more_detail:  //课程详情页面
                // Opens the online course detail for courseID with auto bit rate and empty strings
                // for the other text arguments.
                CourseDetailActivity.intentTo(getActivity(), PlayMode.portrait,
                        "", PolyvBitRate.ziDong.getNum(), false, false,
                        courseID, "");
                break;
            case R.id.tv_down_more_all:// 更多下载  批量选择下载
                // Batch download is allowed for VIP users or when courseAuth is 1. Otherwise a
                // dialog offers the member centre.
                if (isVipUser() || courseAuth == 1)//vip会员可下载
                {
                    Intent intent=new Intent(getActivity(), DownloadMoreActivity.class);
                    // The literal key has the same value as KEY_Course_id.
                    intent.putExtra("KEY_Course_id",courseID);
                    startActivity(intent);
                } else {
                    showErrorMsg("", getResources().getString(R.string.course_content_3), getResources().getString(R.string.course_see_cancle), getResources().getString(R.string.course_see_ok), new DialogFragmentCallback() {
                        @Override
                        public void onFragmentConfirm(DialogFragment mDialog, Object o) {
                            mDialog.dismiss();
                        }

                        @Override
                        public void onFragmentCancel(DialogFragment mDialog, Object o) {
                            // onFragmentCancel is the callback that proceeds here. It records a
                            // StatService event and opens the member page in the in-app web view,
                            // with the address built by LoginManager.buildH5Url.
                            mDialog.dismiss();
                            StatService.onEvent(getActivity().getApplicationContext(), "MemberDetails", "进入会员详情页面", 1);//统计会员详情
                            Intent intent1 = new Intent(getActivity(), WebViewX5JCActivity.class);
                            intent1.putExtra(WebViewX5JCActivity.WEB_TITLE, "会员中心");
                            intent1.putExtra(WebViewX5JCActivity.WEB_URL, LoginManager.buildH5Url(getActivity(), "https://m.training.example/vip"));
                            startActivity(intent1);
                        }
                    });
                }
                break;
            case R.id.tv_down_more_delete://批量删除
                initVisibilityDelete();
                break;
            case R.id.tv_download_cancel: //批量删除 全选...
                initVisibility();
                break;
            case R.id.tv_down_select_all://所有课程列表全选
                // Every row gets the same value, !isCheckSelectAll. The flag flips afterwards, so
                // presses alternate between select-all and deselect-all regardless of any
                // individual toggles made in between.
                for (int i = 0; i < mCourseLessonList.size(); i++) {
                    mCourseLessonList.get(i).setSelect(!isCheckSelectAll);
                }
                // Runs before the flag flips but after the rows change, so the panel reflects the
                // new selection.
                visibilityUseSD(mCourseLessonList);
                isCheckSelectAll = !isCheckSelectAll;
                downLoadCourseAdapter.setVisibility(tvDownloadCancel.getVisibility() == View.VISIBLE);
                downLoadCourseAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_down_delete_select:// 批量删除
                // Three outcomes. An empty list shows one message. A list with nothing selected
                // shows an error. Otherwise a confirmation dialog appears, and its
                // onFragmentCancel callback starts the deletion.
                if (mCourseLessonList.size() > 0) {
                    boolean delect = false;
                    for (int i = 0; i < mCourseLessonList.size(); i++) {
                        // The loop does not stop at the first selected row. One hit is enough to
                        // set the flag.
                        if (mCourseLessonList.get(i).isSelect()) {
                            delect = true;//有课程下载项目选中
                        }
                    }
                    if (delect) {
                        showErrorMsg("", getResources().getString(R.string.download_content_1), "取消", "确定", new DialogFragmentCallback() {
                            @Override
                            public void onFragmentConfirm(DialogFragment dialogFragment, Object o) {
                                dialogFragment.dismiss();
                            }

                            @Override
                            public void onFragmentCancel(DialogFragment dialogFragment, Object o) {
                                dialogFragment.dismiss();
                                startDeleteAllCourseLesson();
                            }
                        });
                    } else {
                        showErrorMsg(getResources().getString(R.string.download_content_2));
                    }
                } else {
                    showDefaultMsg(getResources().getString(R.string.download_content_3));
                }

                break;
        }
    }

    //点击删除item项 可操作
    private void initVisibilityDelete() {
        // Enters delete mode. It hides the header actions and the storage panel, shows the cancel
        // button and the bottom selection bar, and resets select-all.
        tvDownMoreAll.setVisibility(View.GONE);
        tvDownMoreDetail.setVisibility(View.GONE);
        tvDownMoreDelete.setVisibility(View.GONE);

        tvDownPauseAll.setVisibility(View.GONE);
        tvDownClearAll.setVisibility(View.GONE);

        tvDownloadCancel.setVisibility(View.VISIBLE);
        llyBottomSelect.setVisibility(View.VISIBLE);
        lly_sd_ram.setVisibility(View.GONE);
        isCheckSelectAll = false;

        tvDownloadAll.setVisibility(View.GONE);
        tvSeeDownloadAll.setVisibility(View.GONE);
        //每次点单独删除，默认都设置未选中状态
        for (int i = 0; i < mCourseLessonList.size(); i++) {
            mCourseLessonList.get(i).setSelect(false);
        }
        // Only repaints when rows exist. With an empty adapter the empty view stays as it is.
        if (downLoadCourseAdapter != null && downLoadCourseAdapter.getData().size() > 0) {
            downLoadCourseAdapter.setVisibility(tvDownloadCancel.getVisibility() == View.VISIBLE);
            downLoadCourseAdapter.notifyDataSetChanged();
        }
    }

    //页面初始化显示控制
    private void initVisibility() {
        // Browse mode, the default shown after load, refresh, cancel and deletion. It also clears
        // every row's selection so no stale ticks carry over.
        tvDownMoreAll.setVisibility(View.VISIBLE);
        tvDownMoreDetail.setVisibility(View.VISIBLE);
        tvDownMoreDelete.setVisibility(View.VISIBLE);

        tvDownPauseAll.setVisibility(View.GONE);
        tvDownClearAll.setVisibility(View.GONE);

        tvDownloadCancel.setVisibility(View.GONE);
        llyBottomSelect.setVisibility(View.GONE);

        lly_sd_ram.setVisibility(View.GONE);

        tvDownloadAll.setVisibility(View.GONE);
        tvSeeDownloadAll.setVisibility(View.GONE);
        //每次点单独删除，默认都设置未选中状态
        for (int i = 0; i < mCourseLessonList.size(); i++) {
            mCourseLessonList.get(i).setSelect(false);
        }

        if (downLoadCourseAdapter != null && downLoadCourseAdapter.getData().size() > 0) {
            downLoadCourseAdapter.setVisibility(tvDownloadCancel.getVisibility() == View.VISIBLE);
            downLoadCourseAdapter.notifyDataSetChanged();
        }
    }

    /****************************list item点击相关Start************************/
    private void adapterItemClickDownload(downloadIngLessonBean infoBean, final BaseQuickAdapter adapter, final View view, final int position) {
        // The permission path and the direct path both end here.
        performItemClickDownload(infoBean, adapter, view, position);
    }

    private void performItemClickDownload(final downloadIngLessonBean infoBean, final BaseQuickAdapter adapter, final View view, final int position) {
        /***************start**************/
        DownloadCourseManager.getInstance().beginDownload(getActivity(), infoBean.getDbLessonInfoBean(), null, UserPrefs.getInstance(mContext).readString("Default_storage"), new DownloadStateListener() {
            @Override
            public void onStateChanged(int state, final LessonInfoBean bean, final String msg) {
                // Almost every state writes DownState.ERROR into the row through
                // adapterNotifyItemChanged. FINISH returns early and skips the refresh block after
                // the switch.
                switch (state) {
                    case DownState.Download_Before_Default:
                        adapterNotifyItemChanged(DownState.ERROR, infoBean, adapter, position);
                        // Called for the before-download and DOWN states only.
                        checkOpenWhiteListSetting(false);
                        break;
                    case DownState.DOWN:
                        adapterNotifyItemChanged(DownState.ERROR, infoBean, adapter, position);
                        checkOpenWhiteListSetting(false);
                        break;
                    case DownState.PAUSE:
                        adapterNotifyItemChanged(DownState.ERROR, infoBean, adapter, position);
                        break;
                    case DownState.STOP:
                        adapterNotifyItemChanged(DownState.ERROR, infoBean, adapter, position);
                        break;
                    case DownState.ERROR:
                        showMsg(msg + getResources().getString(R.string.download_content_10));
                        adapterNotifyItemChanged(DownState.ERROR, infoBean, adapter, position);
                        // 延时 2 秒后重新加载列表
                        Observable.just(1).delay(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).flatMap(new Function<Integer, ObservableSource<?>>() {
                            private ObservableSource<?> reloadCourseList(Integer integer) throws Exception {
                                requestCourseListData();
                                return Observable.empty();
                            }

                            @Override
                            public ObservableSource<?> apply(Integer integer) throws Exception {
                                return reloadCourseList(integer);
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
                        break;
                    case DownState.FINISH:
                        // A finished download is played locally. The helper authorises playback
                        // for this lesson, then calls the listener with loading, error or ready
                        // events. The application context is passed, not the activity.
                        LocalVideoPlayerHelper.getInstance().requestPlayNoTrial(getActivity().getApplicationContext()/*传全局的context*/, infoBean.getPublish(), "", "", getUid(), (int) bean.getCourse_id(), (int) bean.getLesson_id(), bean.getPolvyVID(), new LocalVideoPlayerHelper.VideoAuthListener() {
                            @Override
                            public void onPrepare() {
                                showLoading();// 准备
                            }

                            @Override
                            public void onDone() {
                                hideLoading();
                            }

                            @Override
                            public void onAuthDenied(final String error, final int code) {
                                showErrorMsg(error);
                            }

                            @Override
                            public void onError2(final String error, final int code) {
                                // Codes 404, 405, 406 and 1 get a dialog. Its onFragmentCancel
                                // callback goes to isLogin() for code 1, and finishes this screen
                                // for the others if the activity is still alive. Any other code
                                // just shows the error.
                                if (code == 404 || code == 405 || code == 406 || code == 1) {
                                    showErrorMsg(error, new DialogFragmentCallback() {
                                        @Override
                                        public void onFragmentConfirm(DialogFragment mDialog, Object o) {
                                            mDialog.dismiss();
                                        }

                                        @Override
                                        public void onFragmentCancel(DialogFragment mDialog, Object o1) {
                                            mDialog.dismiss();
                                            if (code == 1) {
                                                isLogin();////跳转登录
                                            } else {
                                                if (getActivity() != null && !getActivity().isDestroyed())
                                                    finishActivity();///可关闭当前页面
                                            }
                                        }
                                    });
                                } else {
                                    showErrorMsg(error);
                                }
                            }

                            @Override
                            public void onPlayReady(int courseID, int lessonID, final String polvyVID, int trialTime) {
                                // Uses the course and lesson ids from the listener's bean, not the
                                // ids passed to onPlayReady.
                                LocalPlayerPolyvActivity.intentTo(getActivity(), "", true, true,
                                        (int) bean.getCourse_id(), (int) bean.getLesson_id(), bean, null, "");
                            }

                            @Override
                            public void onDecryptComplete(LessonInfoBean lessonInfoBean) {
                            }
                        });
                        // Returning skips the adapter refresh and the EventMessage(8) post below.
                        return;
                    case DownState.Waiting_Download:
                        adapterNotifyItemChanged(DownState.ERROR, infoBean, adapter, position);
                        break;
                    default:
                        showMsg(msg + getResources().getString(R.string.download_content_10));
                        adapterNotifyItemChanged(DownState.ERROR, infoBean, adapter, position);
                        // Unknown states reload the list at once, while ERROR waits two seconds.
                        requestCourseListData();
                        break;
                }
                // The handler is null after onDestroy, which stops late callbacks from touching
                // the adapter. Otherwise the rows repaint, the periodic tick restarts immediately,
                // and an EventMessage with code 8 is posted to other subscribers.
                if (uiTimerHandler != null) {
                    adapter.notifyDataSetChanged();
                    uiTimerHandler.removeCallbacksAndMessages(null);
                    uiTimerHandler.sendEmptyMessageDelayed(0, 0L);
                    EventBus.getDefault().post(new EventMessage(8));
                }
            }
        }, null);

        /*****************end*************/
    }

    /**
     * Writes the state to both the clicked bean and the row in mCourseLessonList with the same
     * course id and lesson id. Every call in this class passes 4.
     */
    private void adapterNotifyItemChanged(int downloadState, downloadIngLessonBean infoBean, BaseQuickAdapter adapter, int position) {
        // The clicked bean may be a different object from the row after a list reload, so the row
        // is found again by matching ids.
        infoBean.getDbLessonInfoBean().setDownloadState(downloadState);
        LessonInfoBean lesson = infoBean.getDbLessonInfoBean();
        for (int i = 0; i < mCourseLessonList.size(); i++) {
            LessonInfoBean row = mCourseLessonList.get(i).getDbLessonInfoBean();
            if (row.getCourse_id() == lesson.getCourse_id() && row.getLesson_id() == lesson.getLesson_id()) {
                row.setDownloadState(downloadState);
                // Repaints the row at the matched index i. Only the first match is updated, and
                // with no match only the clicked bean changes.
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /****************************list item点击相关END************************/

    private boolean isFullMemory(int selectCount, long selectSDSize, long SD3Size) {
        // Free space is the internal storage path plus the SD card when present. It is measured
        // only when SD3Size is 0 or negative, otherwise the caller's value is used.
        String mSDPath = StoragePathUtils.getStoragePath(getActivity(), true);
        if (SD3Size <= 0) {
            // 获取外存可用大小
            if (mSDPath != null) {
                long sdA = StoragePathUtils.getAvailableSize(mSDPath);
                SD3Size += sdA;
            }
            if (StoragePathUtils.hasSdCard()) {
                // 有sdcard 可用大小
                long sdA = StoragePathUtils.getSdCardAvailableSize();
                SD3Size += sdA;
            }
        }
        // All three conditions must hold, so zero selected rows or a zero size is never full.
        // Equality counts as full: 400 MB selected against 400 MB free gives true.
        if (selectCount > 0 && selectSDSize > 0 && selectSDSize >= SD3Size) {
            isFullMemory = true;
        } else {
            isFullMemory = false;
        }
        return isFullMemory;
    }

    private void requestCourseDetail(boolean load) {
        // LinkedHashMap keeps course_id before uid in the request. The boolean is passed on to the
        // presenter unchanged.
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("course_id", courseID);
        data.put("uid", getUid());
        mPresenter.getCourseDetail(data, load);
    }

    @Override
    public void returnCourseDetail(MyCourseDetailBean courseDetailBean) {
        // Only errcode 0 updates courseAuth and stores the mapped course detail through
        // DownloadCourseManager. Any other reply is ignored.
        if (courseDetailBean.getErrcode() == 0) {
            // 保存数据库
            courseAuth = courseDetailBean.getData().getCourseInfo().getAuth();
            DownloadCourseManager.getInstance().saveCourseDetail(LessonBeanMapper.toCourseDetailInfoDb(courseDetailBean));
        }
    }

    // 请求课程列表,重要
    public void requestCourseListData() {
        // Load-more stays disabled while the query runs, and returnCourseList turns it back on.
        mNextRequestPage = 1;
        downLoadCourseAdapter.setEnableLoadMore(false);

        Observable.create(new ObservableOnSubscribe<List<downloadIngLessonBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<downloadIngLessonBean>> e) throws Exception {
                List<downloadIngLessonBean> listData = new ArrayList<>();

                // Values are passed as strings. The query selects this course's rows whose
                // downloadState column equals "5".
                List<LessonInfoBean> courseLessons = DownloadCourseManager.getDao().queryLessons(new String[]{"course_id", "downloadState"}, new String[]{"" + courseID, "5"});

                for (int i = 0; i < courseLessons.size(); i++) {
                    // Every row starts unselected, which is why any reload drops the current
                    // selection.
                    listData.add(new downloadIngLessonBean(false, courseLessons.get(i)));
                }
                // Emits once and never calls onComplete. The DAO work runs on the io scheduler and
                // onNext is delivered on the main thread.
                e.onNext(listData);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<List<downloadIngLessonBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<downloadIngLessonBean> listData) {
                returnCourseList(listData);
            }

            @Override
            public void onError(Throwable e) {
                // A failed query only shows a toast. The previous list and empty view stay as they
                // are.
                showDefaultMsg("加载课程列表错误");
            }

            @Override
            public void onComplete() {
            }
        });
        DebugLogger.info("----down:", "加载本地课程列表");
    }

    public void returnCourseList(List<downloadIngLessonBean> courseList) {
        // Runs on the main thread. mCourseLessonList is cleared first, so a reload replaces the
        // list rather than appending to it.
        downLoadCourseAdapter.setEnableLoadMore(true);
        mCourseLessonList.clear();
        if (courseList.size() > 0) {
            // With rows, the list wraps its content with a 12 dp margin on all sides.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = DensityUtils.dp2px(getActivity(), 12);
            params.setMargins(margin, margin, margin, margin);
            rvDownloadIng.setLayoutParams(params);
            mCourseLessonList.addAll(courseList);
            downLoadCourseAdapter.setNewData(mCourseLessonList);
            // Starts the three-second repaint loop immediately, or restarts it if it is already
            // running.
            if (uiTimerHandler != null) {
                uiTimerHandler.removeCallbacksAndMessages(null);
                uiTimerHandler.sendEmptyMessageDelayed(0, 0L);
            }
        } else {
            // With no rows, the list fills the screen so the empty view centres. setNewData(null)
            // clears the adapter, and emptyView replaces the loading view.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rvDownloadIng.setLayoutParams(params);
            downLoadCourseAdapter.setNewData(null);
            downLoadCourseAdapter.setEmptyView(emptyView);
        }

    }

    @SuppressLint("HandlerLeak")
    // 处理下载过程中ui显示
    public Handler uiTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (downLoadCourseAdapter == null) {
                DebugLogger.info("-----downloda:", "=================>>更新适配器出现异常");
                return;
            }
            downLoadCourseAdapter.notifyDataSetChanged();
            // what 1 ends the loop and shows emptyView, and no further tick is scheduled.
            if (msg.what == 1)//停止
            {
                uiTimerHandler.removeCallbacksAndMessages(null);
                downLoadCourseAdapter.setEmptyView(emptyView);
            } else {
                // Pending messages are removed before rescheduling, so at most one tick is ever
                // queued.
                uiTimerHandler.removeCallbacksAndMessages(null);
                uiTimerHandler.sendEmptyMessageDelayed(0, 3000);
            }
        }
    };

    // 处理文件删除
    private void startDeleteAllCourseLesson() {
        // Two steps. All downloads are paused on an io thread, then the selected files are deleted
        // on a second io pass, and finally the list reloads on the main thread.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                DownloadCourseManager.getInstance().pauseAll();
                e.onNext(1);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Integer aLong) {
                if (1 == aLong) {
                    // The io loop below walks a copy taken on the main thread, because the
                    // original list can be cleared and refilled by a reload meanwhile.
                    final List<downloadIngLessonBean> deleteList = new ArrayList<>(mCourseLessonList);
                    Observable.create(new ObservableOnSubscribe<Integer>() {
                        @Override
                        public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                            //--需要删除的数据保存在mCourseLesonList中，开始删除
                            for (int i = 0; i < deleteList.size(); i++) {
                                // Only selected rows are deleted, and every row's selection is
                                // cleared. A failed deleteFile is only logged and does not stop
                                // the loop.
                                if (deleteList.get(i).isSelect()) {
                                    boolean isDele = DownloadCourseManager.getInstance().deleteFile(deleteList.get(i).getDbLessonInfoBean());
                                    DebugLogger.info("----delect:", "" + isDele);
                                }
                                deleteList.get(i).setSelect(false);
                            }
                            e.onNext(1);//删除完成
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Integer>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Integer aLong) {
                            // Reloads from the DAO so deleted lessons disappear, then returns to
                            // browse mode.
                            requestCourseListData();
                            initVisibility();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A deletion failure shows a message and still leaves delete mode.
                            showDefaultMsg(getResources().getString(R.string.download_content_13));
                            initVisibility();
                        }

                        @Override
                        public void onComplete() {
                            initVisibility();
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e) {
                showDefaultMsg(getResources().getString(R.string.download_content_13));
                initVisibility();
            }

            @Override
            public void onComplete() {
                initVisibility();
            }
        });
    }

    private void visibilityUseSD(List<downloadIngLessonBean> data) {// 更新sd使用相关信息
        // Total and available space are summed over internal storage and the SD card. Each part is
        // skipped when absent, so both can stay 0.
        long totalSize = 0;// 总外存大小
        long availableBlockSize = 0;// 可用外存大小
        String mSDPath = StoragePathUtils.getStoragePath(getActivity(), true);
        if (mSDPath != null) {
            long totalSizeI = StoragePathUtils.getTotalSize(mSDPath);
            totalSize += totalSizeI;
            availableBlockSize += StoragePathUtils.getAvailableSize(mSDPath);
        }

        if (StoragePathUtils.hasSdCard()) {
            // 有sdcard 存总大小和可用大小
            long totalSizeII = StoragePathUtils.getSdCardAvailableSize();
            availableBlockSize += totalSizeII;
            totalSize += StoragePathUtils.getSdCardTotalSize();
        }

        int count = 0;
        long size = 0;

        // Counts selected rows and adds their m3u8 sizes. Two selected rows of 120 MB and 80 MB
        // give count 2 and a size of 200 MB.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelect()) {
                count++;
                size += data.get(i).getDbLessonInfoBean().getM3u8fileSize();
            }
        }
        tvSdSelectCount.setText("" + count);
        // Sizes are shown with two decimals. The total is prefixed with "/" so it reads as
        // available/total.
        tvSdSelectSize.setText("" + FileSizeFormatter.formatSize(size, 2));
        tvSdAvailable.setText("" + FileSizeFormatter.formatSize(availableBlockSize, 2));
        tvSdTotalSize.setText("/" + FileSizeFormatter.formatSize(totalSize, 2));

        // Only the isFullMemory field is updated here. If availableBlockSize is 0, isFullMemory
        // measures the free space again itself.
        isFullMemory(count, size, availableBlockSize);

        // The panel shows whenever anything is selected or delete mode is on. It is hidden only in
        // browse mode with nothing selected.
        lly_sd_ram.setVisibility(count > 0 || tvDownloadCancel.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing and nulling the handler ends the repaint loop. The null checks elsewhere then
        // skip any refresh that arrives after destruction.
        if (uiTimerHandler != null) {
            uiTimerHandler.removeCallbacksAndMessages(null);
            uiTimerHandler = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownload(LessonInfoBean dbLesson) {
        DebugLogger.info("---downloda-c:", "===下载完成---界面:");
        DebugLogger.info("---downloda-c:", dbLesson.getDownloadState() + "===下载完成---文件:" + dbLesson.getName());
        if (dbLesson.getCourse_id() == courseID) {
            if (downLoadCourseAdapter != null && mCourseLessonList != null) {
                parseDownloadData(dbLesson);
            } else {
                DebugLogger.info("----downloda-c:", "<<<<<<<==下载异常---=不再刷新适配器>>>>>>" + dbLesson.getName() + "==下载状态：" + dbLesson.getDownloadState());
            }
        }

    }

    public void parseDownloadData(final LessonInfoBean dbLesson) {
        // Only FINISH triggers a full reload. Other states are logged by the caller and otherwise
        // ignored.
        if (dbLesson.getDownloadState() == DownState.FINISH) {
            DebugLogger.info("----downloda:", "<<<<<<====刷新完成列表");
            requestCourseListData();
        }
    }
}

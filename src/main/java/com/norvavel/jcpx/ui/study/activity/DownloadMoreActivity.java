/*
 * Lists one course's lessons so the user can pick lessons to download, start downloads and follow
 * their progress. The presenter loads the lesson list into mCourseLessonList, which is also the
 * adapter's data. Taps, select-all and download-all read that list and hand eligible lessons to
 * DownloadCourseManager. State changes come back through the per-download listener and through
 * EventBus, and both write into the same list. uiTimerHandler refreshes the adapter every two
 * seconds until it receives message 1. A storage summary and the isFullMemory flag are
 * recalculated whenever the selection changes, and the download-all button reads that flag.
 */
package com.norvavel.jcpx.ui.study.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvavel.downloadCourse.bean.LessonInfoBean;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.adapter.study.DownloadCourseAdapter;
import com.norvavel.jcpx.base.BaseMvpJCActivity;
import com.norvavel.jcpx.bean.downloadIngLessonBean;
import com.norvavel.jcpx.mvp.presenter.study.ActDownLoadMorePresenter;
import com.norvavel.jcpx.ui.home.activity.LocalPlayerPolyvActivity;
import com.norvavel.libs_bean.home.MyCourseDetailBean;
import com.norvavel.libs_bean.home.MyCourseLessonListBean;
import com.norvavel.libs_download.bean.DownState;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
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
import app.login.user.UserPrefs;
import app.main.module.storage.utils.StoragePathUtils;
import app.course.play.LocalVideoPlayerHelper;
import app.event.EventMessage;
import app.course.ui.mvp.contract.study.ActDownLoadMoreContract;
import app.download.core.LessonBeanMapper;
import app.download.listener.DownloadStateListener;
import course.download.manager.DownloadCourseManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程的课时,下载更多的界面
 */
public class DownloadMoreActivity extends BaseMvpJCActivity<ActDownLoadMorePresenter> implements View.OnClickListener, ActDownLoadMoreContract.View {

    /**
     * Intent extra key for the course id. initDefultData reads it, and the id is then sent in both
     * presenter requests and used to filter download events.
     */
    public static final String KEY_Course_id = "KEY_Course_id";//课程ID
    /**
     * Intent extra key for a Serializable MyCourseDetailBean. If the caller leaves it out, the
     * detail is fetched from the server instead.
     */
    public static final String KEY_Course_Detail = "KEY_Course_Detail";
    /**
     * Course whose lessons are shown. onEventDownload compares it with each event's course id to
     * ignore other courses' downloads.
     */
    private int courseID = 0;//来自那个课程的id

    private RecyclerView rvCourseList;//课程列表数据
    private DownloadCourseAdapter downLoadCourseAdapter;

    private TextView tv_down_pause_all;//暂停所有
    private TextView tv_down_clear_all;//清理所有
    private TextView tv_down_more_all;//下载更多
    private TextView tv_down_more_detail;//下载列表详情
    private TextView tv_down_more_delete;//下载列表删除

    private TextView tv_download_cancel;//取消
    private TextView tv_down_select_all;//选择全部
    private TextView tv_down_delete_select;//删除选择
    private TextView tv_download_all;//全部开始
    private TextView tv_see_download_all;//查看已下载
    private View emptyView;
    private View emptyloadingView;
    private MyCourseDetailBean courseDetailBean;
    private LinearLayout llyBottomSelect;
    private RelativeLayout rlDownloadTopOperate2;
    private LinearLayout lly_sd_ram;
    private TextView tv_sd_select_count;
    private TextView tv_sd_select_size;
    private TextView tv_sd_available;
    private TextView tv_sd_totalSize;

    /**
     * Minimum download URL length. A lesson counts as downloadable only when its URL is longer
     * than this, so a URL of length 6 is rejected and one of length 7 passes.
     */
    private int downloadUrlLength = 6;
    /**
     * Set by isFullMemory() every time it runs. The download-all button reads it directly, so it
     * reflects the last selection change rather than the current moment.
     */
    private boolean isFullMemory = false;//内存已满
    /**
     * Becomes true only after addCourseDetailDB finishes its save. The item tap checks it so the
     * course detail is not saved again for every tapped lesson.
     */
    private boolean isHaveInsertSQL = false;//是否插入过数据
    /**
     * Flipped on each select-all click. While it is false the next click selects every eligible
     * lesson; while it is true the next click deselects them.
     */
    private boolean isCheckSelectAll = false;//是否全选

    @Override
    public ActDownLoadMorePresenter createPresenter() {
        return new ActDownLoadMorePresenter();
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_down_more;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initBaseBar(boolean isImmersive) {
        super.initBaseBar(isImmersive);
        mBarBuilder.setTitle("下载更多").build();
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // A vertical linear list. Its layout params are replaced later by returnCourseLessonList
        // depending on whether loading succeeded.
        rvCourseList = (RecyclerView) findViewById(R.id.rv_download_ing);
        rvCourseList.setLayoutManager(new LinearLayoutManager(mContext));

        tv_down_pause_all = (TextView) findViewById(R.id.tv_down_pause_all);
        tv_down_clear_all = (TextView) findViewById(R.id.tv_down_clear_all);
        tv_down_more_all = (TextView) findViewById(R.id.tv_down_more_all);
        tv_down_more_detail = (TextView) findViewById(R.id.tv_down_more_detail);
        tv_down_more_delete = (TextView) findViewById(R.id.tv_down_more_delete);

        tv_download_cancel = (TextView) findViewById(R.id.tv_download_cancel);
        tv_down_select_all = (TextView) findViewById(R.id.tv_down_select_all);
        tv_down_delete_select = (TextView) findViewById(R.id.tv_down_delete_select);
        tv_download_all = (TextView) findViewById(R.id.tv_download_all);
        llyBottomSelect = (LinearLayout) findViewById(R.id.lly_bottom_select);
        tv_see_download_all = (TextView) findViewById(R.id.tv_see_download_all);

        tv_sd_select_count = (TextView) findViewById(R.id.tv_sd_select_count);
        tv_sd_select_size = (TextView) findViewById(R.id.tv_sd_select_size);
        tv_sd_available = (TextView) findViewById(R.id.tv_sd_available);
        tv_sd_totalSize = (TextView) findViewById(R.id.tv_sd_totalSize);
        lly_sd_ram = (LinearLayout) findViewById(R.id.lly_sd_ram);

        rlDownloadTopOperate2 = (RelativeLayout) findViewById(R.id.rl_download_top_operate2);
        // Starts in selection mode: the download-all button is shown, and the see-downloaded
        // button and storage bar are hidden.
        initVisibility();
    }

    @Override
    public void initDefultData() {
        // Defaults to -1 when the extra is absent. That value is still sent as course_id in the
        // presenter requests.
        courseID = getIntent().getIntExtra(KEY_Course_id, -1);
        // May be null. In that case requestCourseLesson and the item tap both trigger
        // requestCourseDetail, and returnCourseDetail fills it in.
        courseDetailBean = (MyCourseDetailBean) getIntent().getSerializableExtra(KEY_Course_Detail);

    }

    @Override
    public void initListener() {
        tv_down_select_all.setOnClickListener(this);
        tv_down_delete_select.setOnClickListener(this);
        tv_download_all.setOnClickListener(this);
        tv_see_download_all.setOnClickListener(this);
    }

    @Override
    public void initData() {
        //课程课时
        downLoadCourseAdapter = new DownloadCourseAdapter();
        // The adapter is bound to the RecyclerView before any data exists. Until the first
        // response arrives it shows emptyloadingView.
        downLoadCourseAdapter.bindToRecyclerView(rvCourseList);
        downLoadCourseAdapter.setVisibility(true);
        downLoadCourseAdapter.setEditable(true);

        // The error view stays detached until returnCourseLessonList gets a non-zero errcode and
        // swaps it in. Both the error view and the loading view retry the lesson request when
        // tapped.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_error_data, rvCourseList, false);
        emptyloadingView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_loading, rvCourseList, false);
        downLoadCourseAdapter.setEmptyView(emptyloadingView);
        emptyloadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //请求课程的数据
                requestCourseLesson();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //请求课程的数据
                requestCourseLesson();
            }
        });

        // The tap handler runs its checks in order, and the first failing check ends it. The order
        // is: unpublished, bad URL, toggle selection, offline, not enough space, missing
        // permission. Only after all of them does a download start.
        downLoadCourseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's data is mCourseLessonList, so itemBean is the same object that
                // adapterNotifyItemChanged later updates by position.
                downloadIngLessonBean itemBean = (downloadIngLessonBean) adapter.getData().get(position);


                //=========== 插入详情
                if (courseDetailBean != null && !isHaveInsertSQL) {
                    // The course detail is saved or fetched before any other check, so even a tap
                    // that is rejected below still triggers the save or the fetch.
                    addCourseDetailDB();
                } else if (courseDetailBean == null) {
                    requestCourseDetail(false);
                }

                // Any non-zero publish value blocks the download. Only lessons with publish == 0
                // are downloadable here and in the select-all and download-all paths.
                if (itemBean.getPublish() != 0) {
                    showDefaultMsg(getResources().getString(R.string.download_content_12));
                    return;
                }

                //url e正常
                if (TextUtils.isEmpty(itemBean.getDbLessonInfoBean().getDownurl()) || itemBean.getDbLessonInfoBean().getDownurl().length() <= downloadUrlLength) {
                    showDefaultMsg(getResources().getString(R.string.download_content_25));
                    return;
                }

                //已选中或默认状态的只切换选择状态
                if (itemBean.isSelect() || itemBean.getDbLessonInfoBean().getDownloadState() == DownState.Download_Before_Default) {
                    itemBean.setSelect(!itemBean.isSelect());
                    adapter.notifyItemChanged(position);
                    visibilityUseSD(adapter.getData());
                    return;
                }


                // Lessons already finished skip the network check, because tapping them leads to
                // local playback rather than a network download.
                if (!NetworkUtils.isConnected(getActivity()) && itemBean.getDbLessonInfoBean().getDownloadState() != DownState.FINISH) {
                    showDefaultMsg(getResources().getString(R.string.download_content_8));
                    return;
                }

                // Passing 0 as the third argument makes isFullMemory sum internal and SD-card free
                // space itself. For example, a 600 MB lesson with 500 MB free is refused.
                if (isFullMemory(1, itemBean.getDbLessonInfoBean().getM3u8fileSize(), 0)) {
                    showDefaultMsg(getResources().getString(R.string.download_content_9));
                    return;
                }

                //下载
                if (getRxPermissions().isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    checkWifiAndDownload(itemBean, adapter, view, position);
                } else {
                    // The message is built from the single storage permission. The inner check
                    // repeats the outer condition, so the text is always appended.
                    StringBuffer sb = new StringBuffer();
                    if (!getRxPermissions().isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        sb.append(getActivity().getResources().getString(R.string.app_promission_WRITE_EXTERNAL_STORAGE));
                    }
                    // In this dialog the confirm callback only closes it. The cancel callback is
                    // the one that asks for the permission and, if granted, continues to
                    // checkWifiAndDownload with the same item and position.
                    showPermissionsDialog(getActivity().getResources().getString(R.string.app_promission_title2), sb.toString(), getResources().getString(R.string.app_promission_btn2), getResources().getString(R.string.app_promission_btn1), new DialogFragmentCallback() {
                        @Override
                        public void onFragmentConfirm(DialogFragment mDialog, Object result) {
                            mDialog.dismiss();
                        }

                        @SuppressLint("CheckResult")
                        @Override
                        public void onFragmentCancel(DialogFragment mDialog, Object result) {
                            mDialog.dismiss();
                            // Uses requestEachCombined, so one result covers every requested
                            // permission. Both denial branches show a message and open the app
                            // settings screen.
                            getRxPermissions()
                                    .requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .subscribe(permission -> {
                                        if (permission.granted) {
                                            //所有权限全部允许
                                            checkWifiAndDownload(itemBean, adapter, view, position);
                                        } else if (permission.shouldShowRequestPermissionRationale) {
                                            DebugLogger.info("---dialog:", "===一个拒绝===");
                                            showDefaultMsg(getResources().getString(R.string.splash_permissions_need3) + permission.name);
                                            //但是点选了拒绝
                                            goToAppSetting();
                                        } else {
                                            DebugLogger.info("---dialog:", "===至少有一个===");
                                            showDefaultMsg(getResources().getString(R.string.splash_permissions_need3) + permission.name);
                                            //nerver再也不允许了，去设置里设置
                                            goToAppSetting();
                                        }
                                    });
                        }
                    });
                }


            }
        });
        requestCourseLesson();
    }

    /**
     * 当不是wifi的情况下下载提醒
     *
     * @param itemBean
     * @param adapter
     * @param view
     * @param position
     */
    private void checkWifiAndDownload(downloadIngLessonBean itemBean, BaseQuickAdapter adapter, View view, int position) {
        // The download starts at once when any of these holds: the lesson is finished, the user
        // earlier agreed to download on mobile data (pref "wifi"), or the device is not on mobile
        // data. Otherwise the user is asked first.
        if (itemBean.getDbLessonInfoBean().getDownloadState() == DownState.FINISH || UserPrefs.getInstance(mContext).readBoolean("wifi") || !NetworkUtils.isMobileConnected(getActivity())) {
            startDownload(itemBean, position);
        } else {
            //当不是wifi的情况下下载 提醒
            showErrorMsg("", getResources().getString(R.string.download_content_7), "取消", "开启下载", new DialogFragmentCallback() {
                @Override
                public void onFragmentConfirm(DialogFragment mDialog, Object result) {
                    mDialog.dismiss();
                }

                @Override
                public void onFragmentCancel(DialogFragment mDialog, Object result) {
                    mDialog.dismiss();
                    // The user's consent to mobile-data downloads is saved under "wifi" before
                    // starting. Later taps and download-all then skip this prompt.
                    UserPrefs.getInstance(mContext).saveBoolean("wifi", true);
                    startDownload(itemBean, position);
                }
            });
        }
    }

    /**
     * Hands one lesson to DownloadCourseManager, using the storage location saved under
     * "Default_storage". It is synchronized because goDownloadVideo calls it once per selected
     * lesson in a loop. The listener mirrors each reported state into the row at the given
     * position.
     */
    private synchronized void startDownload(downloadIngLessonBean itemBean, int position) {
        //开始单个下载
        DownloadCourseManager.getInstance().beginDownload(getActivity(), itemBean.getDbLessonInfoBean(), null, UserPrefs.getInstance(mContext).readString("Default_storage"), new DownloadStateListener() {
            @Override
            public void onStateChanged(int state, LessonInfoBean bean, String msg) {
                //下载监听回调
                DebugLogger.info("----download--more-handle:", "======点击了item开始下载=====");
                // uiTimerHandler is null only after onDestroy. This guard stops a late callback
                // from refreshing the adapter or posting events for a destroyed screen.
                if (uiTimerHandler != null) {
                    downLoadCourseAdapter.notifyDataSetChanged();
                    // Clearing pending messages and sending message 0 with no delay restarts the
                    // two-second refresh loop immediately. This also cancels any stop message that
                    // parseDownloadData had queued.
                    uiTimerHandler.removeCallbacksAndMessages(null);
                    uiTimerHandler.sendEmptyMessageDelayed(0, 0);
                    // EventMessage(8) is broadcast on EventBus for every state change. What its
                    // receivers do with it is outside this class.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(8));
                }
                switch (state) {

                    case DownState.Download_Before_Default:
                        DebugLogger.info("----download--more-handle:", "==点击了item==DownCourseState.Download_Before_Default:");
                        adapterNotifyItemChanged(DownState.Download_Before_Default, itemBean, downLoadCourseAdapter, position);
                        checkOpenWhiteListSetting(false);
                        break;

                    case DownState.DOWN:
                        DebugLogger.info("----download--more-handle:", "==点击了item==DownCourseState.DOWN:");
                        adapterNotifyItemChanged(DownState.DOWN, itemBean, downLoadCourseAdapter, position);
                        checkOpenWhiteListSetting(false);
                        break;

                    case DownState.PAUSE:
                        DebugLogger.info("----download--more-handle:", "==点击了item==DownCourseState.PAUSE:");
                        adapterNotifyItemChanged(DownState.PAUSE, itemBean, downLoadCourseAdapter, position);
                        break;

                    case DownState.STOP:
                        DebugLogger.info("----download--more-handle:", "==点击了item==DownCourseState.STOP:");
                        adapterNotifyItemChanged(DownState.STOP, itemBean, downLoadCourseAdapter, position);
                        break;

                    case DownState.ERROR:
                        DebugLogger.info("----download--more-handle:", "==点击了item==DownCourseState.ERROR:");
                        showMsg(msg + getResources().getString(R.string.download_content_10));
                        adapterNotifyItemChanged(DownState.ERROR, itemBean, downLoadCourseAdapter, position);
                        // After an error the list is reloaded from the server two seconds later.
                        // The delay runs on the main-thread scheduler, so the flatMap runs
                        // reloadLessons on the main thread, and reloadLessons emits nothing.
                        Observable.just(1).delay(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).flatMap(s -> reloadLessons(s))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe();

                        break;

                    case DownState.FINISH:
                        DebugLogger.info("----download--more-handle:", "==点击了item==DownCourseState.FINISH:");
                        adapterNotifyItemChanged(DownState.FINISH, itemBean, downLoadCourseAdapter, position);
                        // A finished download goes straight into the local-playback authorization
                        // flow. The course and lesson ids come from the listener's LessonInfoBean,
                        // not from itemBean.
                        LocalVideoPlayerHelper.getInstance().requestPlayNoTrial(getActivity().getApplicationContext(), itemBean.getPublish(), "", "", getUid(), (int) bean.getCourse_id(), (int) bean.getLesson_id(), bean.getPolvyVID(), new LocalVideoPlayerHelper.VideoAuthListener() {
                            @Override
                            public void onPrepare() {
                                showLoading();
                            }

                            @Override
                            public void onDone() {
                                hideLoading();
                            }

                            @Override
                            public void onAuthDenied(String s, int code) {
                                showErrorMsg(s);
                            }


                            @Override

                            public void onError2(String errmessage, int errcode) {
                                // Error codes 404, 405, 406 and 1 show a dialog with follow-up
                                // actions; all other codes show only a message. In the dialog's
                                // cancel callback, code 1 calls isLogin and keeps the screen open,
                                // while the other three close the activity if it is still alive.
                                if (errcode == 404 || errcode == 405 || errcode == 406 || errcode == 1) {
                                    showErrorMsg(errmessage, new DialogFragmentCallback() {
                                        @Override
                                        public void onFragmentConfirm(DialogFragment mDialog, Object result) {
                                            mDialog.dismiss();
                                        }

                                        @Override
                                        public void onFragmentCancel(DialogFragment mDialog, Object result) {
                                            mDialog.dismiss();
                                            if (errcode == 1) {
                                                //跳登录
                                                isLogin();
                                                return;
                                            }

                                            if (getActivity() != null && !getActivity().isDestroyed()) {
                                                finishActivity();
                                            }
                                        }
                                    });

                                } else {
                                    showErrorMsg(errmessage);
                                }
                            }

                            @Override
                            public void onPlayReady(int courseId, int lessonId, String polvyVID, int freeWatch) {
                                //进入本地播放器
                                LocalPlayerPolyvActivity.intentTo(getActivity(), "", true, true, (int) bean.getCourse_id(), (int) bean.getLesson_id(), bean, null, "");

                            }

                            @Override
                            public void onDecryptComplete(LessonInfoBean lessonInfoBean) {

                            }
                        });
                        // Returns instead of breaking, so the trailing log line is skipped for
                        // finished downloads.
                        return;

                    case DownState.Waiting_Download:
                        DebugLogger.info("----download--more-handle:", "==点击了item==DownCourseState.Create_Waiting_DOWN:");
                        adapterNotifyItemChanged(DownState.Waiting_Download, itemBean, downLoadCourseAdapter, position);
                        break;

                    default:
                        DebugLogger.info("----download--more-handle:", "==点击了item==DownCourseState.default:");
                        // Any state not listed above is treated as an error: the row is marked
                        // ERROR and the lesson list is reloaded at once, without the two-second
                        // delay used for ERROR.
                        showMsg(msg + getResources().getString(R.string.download_content_10));
                        adapterNotifyItemChanged(DownState.ERROR, itemBean, downLoadCourseAdapter, position);
                        requestCourseLesson();
                        break;
                }
                DebugLogger.info("----download--more-handle:", "======点击了开始下载===执行==");

            }
        }, null);
    }

    /**
     * Used only as the flatMap step after the error delay. The reload happens as a side effect,
     * and the empty Observable completes the chain without emitting anything.
     */
    private Observable<?> reloadLessons(Integer s) throws Exception {
        requestCourseLesson();
        return Observable.empty();
    }

    private void adapterNotifyItemChanged(int downCourseState, downloadIngLessonBean
            itemBean, BaseQuickAdapter adapter, int position) {
        // Writes the state on both the tapped item and the list entry at the same position. The
        // position must still index mCourseLessonList, so a list replaced by a reload with fewer
        // rows would not match.
        itemBean.getDbLessonInfoBean().setDownloadState(downCourseState);
        mCourseLessonList.get(position).getDbLessonInfoBean().setDownloadState(downCourseState);
        adapter.notifyItemChanged(position);
    }

    private void addCourseDetailDB() {
        // Converts courseDetailBean and saves it through DownloadCourseManager on an io thread,
        // then reports back on the main thread. Only a successful completion sets isHaveInsertSQL,
        // and a failure shows a message.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> subscriber) throws Exception {
                DownloadCourseManager.getInstance().saveCourseDetail(LessonBeanMapper.toCourseDetailInfoDb(courseDetailBean));
                subscriber.onNext(1);
                subscriber.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Integer listData) {
            }


            @Override
            public void onError(Throwable e) {
                showDefaultMsg(getResources().getString(R.string.download_content_13));
            }

            @Override
            public void onComplete() {
                isHaveInsertSQL = true;
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_down_select_all://選擇全部\取消
                // Only lessons that are still in the default state, published (publish == 0) and
                // have a valid URL change selection. Entries without a database bean are skipped.
                // For example, with three eligible lessons and one already downloading, the first
                // click selects three and the second clears those three.
                for (int i = 0; i < mCourseLessonList.size(); i++) {
                    if (mCourseLessonList.get(i).getDbLessonInfoBean() == null) {
                        continue;
                    }

                    if (mCourseLessonList.get(i).getDbLessonInfoBean().getDownloadState() == DownState.Download_Before_Default) {//只有默认状态才能下载
                        //url e正常
                        if (mCourseLessonList.get(i).getPublish() == 0 && (!TextUtils.isEmpty(mCourseLessonList.get(i).getDbLessonInfoBean().getDownurl()) && mCourseLessonList.get(i).getDbLessonInfoBean().getDownurl().length() > downloadUrlLength)) {
                            mCourseLessonList.get(i).setSelect(!isCheckSelectAll);
                        }
                    }
                }
                // The storage summary is recalculated from the selection flags themselves, so the
                // order relative to flipping isCheckSelectAll does not matter.
                visibilityUseSD(mCourseLessonList);
                isCheckSelectAll = !isCheckSelectAll;
                downLoadCourseAdapter.notifyDataSetChanged();
                break;

            case R.id.tv_download_all://開始全部

                // The detail is saved on every download-all click, unlike the item tap, which is
                // gated by isHaveInsertSQL.
                addCourseDetailDB();
                if (!NetworkUtils.isConnected(getActivity())) {
                    showDefaultMsg(getResources().getString(R.string.download_content_8));
                    return;
                }

                // Uses the flag left by the last visibilityUseSD call, which compared the total
                // selected size with the free space at that time.
                if (isFullMemory) {
                    showDefaultMsg(getResources().getString(R.string.download_content_9));
                    return;
                }


                if (getRxPermissions().isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    downloadSelectVideo();
                } else {
                    StringBuffer sb = new StringBuffer();
                    if (!getRxPermissions().isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        sb.append(getActivity().getResources().getString(R.string.app_promission_WRITE_EXTERNAL_STORAGE));
                    }
                    // Same permission dialog as the item tap: the cancel callback requests the
                    // permission and continues to downloadSelectVideo when it is granted.
                    showPermissionsDialog(getActivity().getResources().getString(R.string.app_promission_title2), sb.toString(), getResources().getString(R.string.app_promission_btn2), getResources().getString(R.string.app_promission_btn1), new DialogFragmentCallback() {
                        @Override
                        public void onFragmentConfirm(DialogFragment mDialog, Object result) {
                            mDialog.dismiss();
                        }

                        @SuppressLint("CheckResult")
                        @Override
                        public void onFragmentCancel(DialogFragment mDialog, Object result) {
                            mDialog.dismiss();
                            getRxPermissions()
                                    .requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .subscribe(permission -> {
                                        if (permission.granted) {
                                            //所有权限全部允许
                                            downloadSelectVideo();
                                        } else if (permission.shouldShowRequestPermissionRationale) {
                                            DebugLogger.info("---dialog:", "===一个拒绝===");
                                            showDefaultMsg(getResources().getString(R.string.splash_permissions_need3) + permission.name);
                                            //但是点选了拒绝
                                            goToAppSetting();
                                        } else {
                                            DebugLogger.info("---dialog:", "===至少有一个===");
                                            showDefaultMsg(getResources().getString(R.string.splash_permissions_need3) + permission.name);
                                            //nerver再也不允许了，去设置里设置
                                            goToAppSetting();
                                        }
                                    });
                        }
                    });
                }


                break;

            case R.id.tv_see_download_all://查看全部
                Intent intentJump = new Intent(getActivity(), DownloadCenterActivity.class);
                // KEY_Select_Frag = 1 is passed to DownloadCenterActivity. Its meaning is decided
                // by that activity.
                intentJump.putExtra("KEY_Select_Frag", 1);
                startActivity(intentJump);
                break;
        }
    }

    /**
     * 下载选中的集合视频
     */
    private void downloadSelectVideo() {
        //当不是wifi的情况下下载 提醒
        if (!UserPrefs.getInstance(mContext).readBoolean("wifi") && NetworkUtils.isMobileConnected(getActivity())) {
            showErrorMsg("", getResources().getString(R.string.download_content_7), "取消", "开启下载", new DialogFragmentCallback() {
                @Override
                public void onFragmentConfirm(DialogFragment mDialog, Object result) {
                    mDialog.dismiss();
                }

                @Override
                public void onFragmentCancel(DialogFragment mDialog, Object result) {
                    mDialog.dismiss();
                    UserPrefs.getInstance(mContext).saveBoolean("wifi", true);
                    goDownloadVideo();
                }
            });

        } else {
            goDownloadVideo();
        }
    }


    /***下载*/
    private void goDownloadVideo() {
        // Becomes true once any lesson passes the publish and URL checks while selected. It
        // decides between refreshing the list and showing the "nothing selected" error.
        boolean isHaveSelect = false;
        for (int i = 0; i < mCourseLessonList.size(); i++) {
            if (mCourseLessonList.get(i).isSelect() && mCourseLessonList.get(i).getPublish() == 0 && (!TextUtils.isEmpty(mCourseLessonList.get(i).getDbLessonInfoBean().getDownurl()) && mCourseLessonList.get(i).getDbLessonInfoBean().getDownurl().length() > downloadUrlLength)) {
                isHaveSelect = true;
                startDownload(mCourseLessonList.get(i), i);
                // The selection is cleared right after the download is queued, so a second
                // download-all click does not start the same lesson again.
                mCourseLessonList.get(i).setSelect(false);
            }
            DebugLogger.info("---liststate-遍历:", mCourseLessonList.get(i).getDbLessonInfoBean().getName() + "=:" + mCourseLessonList.get(i).getDbLessonInfoBean().getDownloadState());
        }


        if (isHaveSelect) {
            downLoadCourseAdapter.notifyDataSetChanged();
            // Once downloads are queued, the bottom bar switches from the download-all button to
            // the see-downloaded button.
            initVisibilityDownload();
        } else {
            showErrorMsg(getResources().getString(R.string.download_content_2));
        }
    }


    private void initVisibility() {
        // Selection mode: shows the bottom bar with the download-all button, and hides the top
        // operation row, the storage bar and the delete-selected button.
        llyBottomSelect.setVisibility(View.VISIBLE);//默认不显示其他按钮
        rlDownloadTopOperate2.setVisibility(View.GONE);
        lly_sd_ram.setVisibility(View.GONE);

        tv_download_all.setVisibility(View.VISIBLE);
        tv_down_delete_select.setVisibility(View.GONE);
        tv_see_download_all.setVisibility(View.GONE);
    }


    private void initVisibilityDownload() {
        // Downloaded mode: the bottom bar shows the see-downloaded button instead of download-all.
        // The top row, the storage bar and the delete button stay hidden.
        llyBottomSelect.setVisibility(View.VISIBLE);//默认不显示其他按钮
        rlDownloadTopOperate2.setVisibility(View.GONE);
        lly_sd_ram.setVisibility(View.GONE);

        tv_download_all.setVisibility(View.GONE);
        tv_down_delete_select.setVisibility(View.GONE);
        tv_see_download_all.setVisibility(View.VISIBLE);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the handler after removing its messages is what the null checks in the download
        // listener and in parseDownloadData rely on to stop refreshing after destroy.
        if (uiTimerHandler != null) {
            uiTimerHandler.removeCallbacksAndMessages(null);
            uiTimerHandler = null;
        }
    }

    /**
     * Runs on the main thread for every LessonInfoBean posted on EventBus. Events for other
     * courses are dropped before any list access.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownload(LessonInfoBean lessonInfoBean) {
        DebugLogger.info("----download--more-bus:", lessonInfoBean.getDownloadState() + "===文件:" + lessonInfoBean.getName());
        if (lessonInfoBean.getCourse_id() != courseID) {
            return;
        }

        // Guards against events that arrive before initData has created the adapter.
        if (downLoadCourseAdapter == null || mCourseLessonList == null) {
            DebugLogger.info("----download--more-bus:", "<<<<<<<==更多下载异常==不再刷新适配器>>>>>>" + lessonInfoBean.getName() + "==下载状态：" + lessonInfoBean.getDownloadState() + (downLoadCourseAdapter == null) + "__" + (mCourseLessonList == null));
            return;
        }
        parseDownloadData(lessonInfoBean);

    }


    /**
     * Replaces the stored bean of every entry whose lesson id matches the event, so the next
     * adapter refresh shows the new state and progress. Only matching entries are counted, so the
     * count equals the list size only when every entry has this lesson id and it just finished.
     * For example, a one-lesson course finishing sends message 1 and stops the refresh loop. An
     * empty list also gives 0 == 0 and sends the stop.
     */
    public void parseDownloadData(LessonInfoBean lesson) {
        int downCompletCount = 0;//下载完成个数
        for (int i = 0; i < mCourseLessonList.size(); i++) {
            if (mCourseLessonList.get(i).getDbLessonInfoBean().getLesson_id() == lesson.getLesson_id()) {
                mCourseLessonList.get(i).setDbLessonInfoBean(lesson);

                if (lesson.getDownloadState() == DownState.FINISH) {
                    downCompletCount++;
                }
            }

        }
        //判断是不是都是下载状态，全是就不用定时器刷新
        if (mCourseLessonList != null && mCourseLessonList.size() == downCompletCount) {
            DebugLogger.info("----download--more-bus", "===定时刷新====更多页面下载，停止==========>>>");
            if (uiTimerHandler != null) {
                uiTimerHandler.sendEmptyMessageDelayed(1, 0);
            }
        }
    }

    /**
     * 课程详情
     *
     * @param courseDetailInfoBean
     */
    @Override
    public void returnCourseDetail(MyCourseDetailBean courseDetailInfoBean) {
        //缓存保存
        courseDetailBean = courseDetailInfoBean;
    }

    /**
     * 课程具体的课时数据
     *
     * @param bean
     * @param courseList
     */
    @Override
    public void returnCourseLessonList(MyCourseLessonListBean bean, List<downloadIngLessonBean> courseList) {
        // On success the list keeps 12 dp margins and wraps its content. The shared list is
        // refilled in place, so the adapter and every other method keep using the same object.
        if (bean.getErrcode() == 0) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            int padding = DensityUtils.dp2px(getActivity(), 12.0F);
            params.setMargins(padding, padding, padding, padding);
            rvCourseList.setLayoutParams(params);


            mCourseLessonList.clear();
            mCourseLessonList.addAll(courseList);
            downLoadCourseAdapter.setNewData(mCourseLessonList);

            // Counts entries that have left the default state, meaning queued, downloading,
            // paused, failed or finished.
            int finishNum = 0;
            for (int i = 0; i < mCourseLessonList.size(); i++) {
                if (mCourseLessonList.get(i).getDbLessonInfoBean().getDownloadState() != DownState.Download_Before_Default) {
                    finishNum++;
                }
            }
            //下载完成按钮隐藏
            if (finishNum == mCourseLessonList.size()) {
                initVisibilityDownload();
            } else {
                if (uiTimerHandler != null) {
                    uiTimerHandler.removeCallbacksAndMessages(null);
                    uiTimerHandler.sendEmptyMessageDelayed(0, 500);
                }
            }
        } else {
            // On failure the list fills its parent so the error view, which retries on tap, takes
            // the whole area.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            rvCourseList.setLayoutParams(params);

            downLoadCourseAdapter.setNewData(null);
            downLoadCourseAdapter.setEmptyView(emptyView);

        }
    }


    /**
     * Returns true and sets the field when at least one lesson is selected, the selected size is
     * positive, and that size is at least the available space. If oneFileSize is 0 or less, the
     * available space is computed as internal free space (when a path exists) plus SD-card free
     * space. For example, 2 lessons totalling 1 GB against 800 MB free gives true, while any call
     * with selectCount 0 gives false.
     */
    private boolean isFullMemory(int selectCount, long selectFileSize, long oneFileSize) {
        String sdCardPath = StoragePathUtils.getStoragePath(getActivity(), true);
        if (oneFileSize <= 0) {
            if (sdCardPath != null) {
                oneFileSize += StoragePathUtils.getAvailableSize(sdCardPath);
            }
            if (StoragePathUtils.hasSdCard()) {//外部SD卡可用
                oneFileSize += StoragePathUtils.getSdCardAvailableSize();
            }
        }

        if (selectCount > 0 && selectFileSize > 0 && selectFileSize >= oneFileSize) {//选中大小不小于可用存储
            isFullMemory = true;
        } else {
            isFullMemory = false;
        }
        return isFullMemory;
    }

    /**
     * Fetches the course detail for the current course and user. The result arrives in
     * returnCourseDetail.
     */
    private void requestCourseDetail(boolean showLoading) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("course_id", courseID);
        map.put("uid", getUid());

        mPresenter.getCourseDetail(map, showLoading);
    }

    /**
     * Requests the lesson list with a loading indicator. The result arrives in
     * returnCourseLessonList. The course detail is also fetched while it is still missing.
     */
    private void requestCourseLesson() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("course_id", courseID);
        map.put("uid", getUid());

        mPresenter.getCourseLessonList(map, true);

        if (courseDetailBean == null) {
            requestCourseDetail(false);
        }
    }


    /***
     * 每次可用选择数据后会进来一次
     * @param list
     */
    private void visibilityUseSD(List<downloadIngLessonBean> list) {

        // Available and total space each combine internal storage (when a path is found) and the
        // external SD card (when present). For example, 10 GB free internal plus 20 GB free SD
        // shows 30 GB available.
        String sdCardPath = StoragePathUtils.getStoragePath(getActivity(), true);

        long inSizeAvailableBytes = 0;
        long inSizeTotalBytes = 0;
        if (sdCardPath != null) {
            inSizeAvailableBytes = StoragePathUtils.getAvailableSize(sdCardPath);
            inSizeTotalBytes = StoragePathUtils.getTotalSize(sdCardPath);
        }

        if (StoragePathUtils.hasSdCard()) {//外部SD卡可用
            inSizeAvailableBytes = inSizeAvailableBytes + StoragePathUtils.getSdCardAvailableSize();
            inSizeTotalBytes = inSizeTotalBytes + StoragePathUtils.getSdCardTotalSize();
        }

        int allSelectCount = 0;
        long allSelectSize = 0;
        // Sums getM3u8fileSize over the selected lessons. This total is both displayed and
        // compared with the free space.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect()) {
                allSelectCount += 1;
                allSelectSize += list.get(i).getDbLessonInfoBean().getM3u8fileSize();
            }
        }

        tv_sd_select_count.setText("" + allSelectCount);
        tv_sd_select_size.setText("" + FileSizeFormatter.formatSize(allSelectSize, 2));

        tv_sd_available.setText("" + FileSizeFormatter.formatSize(inSizeAvailableBytes, 2));
        tv_sd_totalSize.setText("/" + FileSizeFormatter.formatSize(inSizeTotalBytes, 2));
        // The free space is passed in as oneFileSize, so isFullMemory reuses it without querying
        // the storage again.
        isFullMemory(allSelectCount, allSelectSize, inSizeAvailableBytes);

        lly_sd_ram.setVisibility(allSelectCount > 0 || tv_download_cancel.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);

        //底部全選\下載全部 显示操作
        if (allSelectCount > 0) {
            initVisibility();
        } else {
            initVisibilityDownload();
        }
    }

    /**
     * ==============================定时刷新下载进度 start
     **/
    public List<downloadIngLessonBean> mCourseLessonList = new ArrayList<>();

    /**
     * A no-argument Handler created while the activity is constructed, so its messages are handled
     * on the main thread. Message 0 refreshes and reschedules itself; message 1 refreshes once and
     * ends the loop.
     */
    @SuppressLint("HandlerLeak")
    public Handler uiTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DebugLogger.info("----download--more-handle:", "=========开始===");
            // Messages can arrive before initData creates the adapter. In that case the refresh is
            // skipped, and the loop is not rescheduled either.
            if (downLoadCourseAdapter == null) {
                DebugLogger.info("----download--more-bus:", "=========more=====>>更新适配器出现异常");
                return;
            }
            DebugLogger.info("----download--more-handle:", "=========接收===");
            downLoadCourseAdapter.notifyDataSetChanged();
            // Message 1 clears any pending refresh so the loop ends. Any other message schedules
            // the next refresh two seconds later, keeping at most one pending refresh as long as
            // callers clear the queue before sending.
            if (msg.what == 1) {
                uiTimerHandler.removeCallbacksAndMessages(null);
            } else {
                DebugLogger.info("----download--more-handle:", "=========more=====>>刷新一下更新适配器");
                uiTimerHandler.sendEmptyMessageDelayed(0, 2000);
            }

        }
    };
    /*****=========定时刷新下载进度 end*/
}

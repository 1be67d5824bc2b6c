/*
 * Shows the user's subscribed live courses in a paged, pull-to-refresh list and handles each row's
 * actions: open detail, unsubscribe, subscribe, enter the live room and add a calendar reminder.
 * bindViews builds the adapter and empty views, initListener then attaches listeners to them, and
 * loadData starts with refreshData. refreshData resets nextRequestPage to 1 and requestLiveList
 * sends the request to the presenter, whose answer arrives in showLiveList; subscribe and
 * unsubscribe results come back through showLiveDYAdded and showLiveDYCancelled, which reload from
 * page 1 on success. The reminder path runs checkCalendarPermissionAndRemind, then optionally a
 * PermissionDialogTask posted to the UI thread, then requestCalendarPermissionAndSubscribe and
 * onCalendarPermissionResult.
 */
package com.norvavel.jcpx.ui.liveVideo.fragment;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.util.PlayMode;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.adapter.liveVideo.LiveDyAdapter;
import com.norvavel.jcpx.base.BaseMvpLazyJCFragment;
import com.norvavel.jcpx.mvp.presenter.liveVideo.FragLiveVideoPresenter;
import com.norvavel.jcpx.ui.liveVideo.activity.LiveCourseDetailActivity;
import com.norvavel.libs_bean.home.BannerAdBean;
import com.norvavel.libs_bean.home.LiveTypeBean;
import com.norvavel.libs_bean.liveVideo.EveryDayLiveStateBean;
import com.norvavel.libs_bean.liveVideo.HomeLiveListBean;
import com.norvavel.libs_bean.liveVideo.LiveCourseLessonListBean;
import com.norvavel.libs_bean.my.DoSuccessBean;
import com.libs.baselibs.utils.TitleBarHelper;
import com.libs.baselibs.utils.rxtools.RxTimeTool;
import com.tbruyelle.rxpermissions2.Permission;

import java.util.LinkedHashMap;

import ui.dialog.DialogFragmentCallback;
import app.util2.DebugLogger;
import app.message.MessageHolder;
import app.player.callback.LivePlaybackCallback;
import app.profile.CalendarReminder;
import app.profile.ListDataHelper;
import app.course.play.LiveRoomManager;
import app.live.course.HomeLiveContract;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveDYListFragment extends BaseMvpLazyJCFragment<FragLiveVideoPresenter> implements HomeLiveContract.LiveView {
    private LiveDyAdapter liveAdapter;
    /**
     * Page for the next request; set to 1 by refreshData and afterwards only by the onPageChanged
     * callback.
     */
    private int nextRequestPage = 1;
    private View emptyLoadingView = null;
    private View emptyView = null;
    /**
     * Given to the adapter as its page type in bindViews.
     */
    private int fragmentType;

    public static String KEY_FRAGMENT_TYPE = "KEY_Fragment_Type";
    private RecyclerView recyclerView = null;
    private SwipeRefreshLayout swipeRefreshLayout = null;

    @Override
    public boolean useEventBus() {
        // Returning true lets the fragment take part in event bus delivery, which
        // onEventBusRefreshUserInfo relies on.
        return true;
    }

    @Override
    public void onUserVisibilityChanged(boolean isVisibleToUser) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_dy;
    }

    @Override
    public void initParams() {
        // getArguments() must be non-null here, and a missing key falls back to 1; bindViews reads
        // fragmentType, so this must run first for the value to reach the adapter.
        this.fragmentType = getArguments().getInt(KEY_FRAGMENT_TYPE, 1);
    }

    @Override
    public void configTitleBar(TitleBarHelper.Builder mBar) {
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void initData() {
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public void initListener() {
        // Passing recyclerView ties load-more to this list; liveAdapter and recyclerView come from
        // bindViews, so that must run before this method.
        this.liveAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                DebugLogger.info("---load:", LiveDYListFragment.this.nextRequestPage + "--===-setOnLoadMoreListener");
                LiveDYListFragment.this.loadMore();
            }
        }, this.recyclerView);
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LiveDYListFragment.this.refreshData();
            }
        });
        this.liveAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HomeLiveListBean.DataBean bean = (HomeLiveListBean.DataBean) adapter.getData().get(position);
                ActivityOptions options = null;
                try {
                    // Shared-element transitions need API 21; the image and course-name views are
                    // paired with fixed transition names. Any exception leaves options null, and
                    // the detail screen still opens without the animation.
                    if (Build.VERSION.SDK_INT >= 21) {
                        Pair[] p = new Pair[2];
                        ImageView imgCourse = (ImageView) adapter.getViewByPosition(position, R.id.iv_item_live_bg);
                        p[0] = Pair.create(imgCourse, "transitionCourseIMG");
                        TextView tvCourseName = (TextView) adapter.getViewByPosition(position, R.id.tv_item_live_course_name);
                        p[1] = Pair.create(tvCourseName, "transitionCourseName");
                        options = ActivityOptions.makeSceneTransitionAnimation(LiveDYListFragment.this.getActivity(), p);
                    }
                } catch (Exception e) {
                }
                LiveCourseDetailActivity.intentTo(LiveDYListFragment.this.getActivity(), PlayMode.portrait, "", PolyvBitRate.ziDong.getNum(), false, false, bean.getClassId(), options, bean.getClassImg());
            }
        });
        this.liveAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Every child action, calendar reminders included, is ignored while logged out.
                if (!LiveDYListFragment.this.isLogin()) {
                    return;
                }
                HomeLiveListBean.DataBean bean = (HomeLiveListBean.DataBean) adapter.getData().get(position);
                if (view.getId() == R.id.tv_live_right_del) {
                    LiveDYListFragment.this.cancelSubscription(bean.getClassId());
                } else if (view.getId() == R.id.tv_item_live_alarm_clock) {
                    LiveDYListFragment.this.checkCalendarPermissionAndRemind(bean, adapter, position, view);
                } else if (view.getId() == R.id.tv_live_go_room) {
                    // The room id depends on video type: type 0 uses getRoomId, any other type
                    // uses getCc_roomId. The callbacks show loading when the lesson is loaded,
                    // hide it when the live starts, and route status messages to the error or
                    // default message display.
                    LiveRoomManager.getInstance().requestLiveAuth(LiveDYListFragment.this.getActivity(), LiveDYListFragment.this.getUid(), bean.getBroadStatus(), bean.getVideo_id(), bean.getVideoType(), "" + (bean.getVideoType() == 0 ? bean.getRoomId() : bean.getCc_roomId()), "" + bean.getClassId(), "" + bean.getClassName(), "", -1, null, new LivePlaybackCallback() {
                        @Override
                        public void startLiveLesson(LiveCourseLessonListBean.DataBean.SyllabusListBean bean, String nextVideoId, int lesson_id, int tryTime, String lessonName, int authState) {
                        }

                        @Override
                        public void onLessonLoaded() {
                            LiveDYListFragment.this.showLoading();
                        }

                        @Override
                        public void onLiveStart() {
                            LiveDYListFragment.this.hideLoading();
                        }

                        @Override
                        public void onLiveEnd() {
                        }

                        @Override
                        public void setLiveStatus(String msg, int result) {
                            LiveDYListFragment.this.showErrorMsg(msg);
                        }

                        @Override
                        public void updateLiveStatus(String msg, int result) {
                            LiveDYListFragment.this.showDefaultMsg(msg);
                        }
                    });
                } else if (view.getId() == R.id.tv_live_plan_subscribe) {
                    // A non-zero isApply means already subscribed, so a dialog comes first; zero
                    // subscribes directly with remark "app".
                    if (bean.getIsApply() != 0) {
                        LiveDYListFragment.this.showCustomDialog("", LiveDYListFragment.this.getResources().getString(R.string.live_cancel_dy), "取消", "确定", new DialogFragmentCallback() {
                            @Override
                            public void onFragmentConfirm(DialogFragment mDialog, Object result) {
                                mDialog.dismiss();
                            }

                            @Override
                            public void onFragmentCancel(DialogFragment mDialog, Object result) {
                                // The cancellation itself happens in this cancel callback; the
                                // confirm callback only closes the dialog.
                                mDialog.dismiss();
                                LiveDYListFragment.this.cancelSubscription(bean.getClassId());
                            }
                        });
                    } else {
                        LinkedHashMap<String, Object> mapParams = new LinkedHashMap<>();
                        mapParams.put("uid", LiveDYListFragment.this.getUid());
                        mapParams.put("class_id", bean.getClassId());
                        mapParams.put("remark", "app");
                        LiveDYListFragment.this.presenter.addLiveVideoDY(mapParams);
                    }
                }
                // Runs after any child click handled above and hides the row's delete action (8 is
                // View.GONE); getViewByPosition can return null for a row not on screen, hence the
                // check.
                View tvLiveRightDel = adapter.getViewByPosition(position, R.id.tv_live_right_del);
                if (tvLiveRightDel != null) {
                    tvLiveRightDel.setVisibility(8);
                }
            }
        });
    }

    @Override
    public void bindViews(View view) {
        this.swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout_live_list);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.rv_live_dy_list);
        this.swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_blue_1));
        // appContext is used for the layout manager and for inflating both empty views.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.appContext));
        this.liveAdapter = new LiveDyAdapter();
        this.liveAdapter.setPageType(this.fragmentType);
        this.emptyView = LayoutInflater.from(this.appContext).inflate(R.layout.layout_empty_error_data, this.recyclerView, false);
        this.emptyLoadingView = LayoutInflater.from(this.appContext).inflate(R.layout.layout_empty_loading, this.recyclerView, false);
        // The loading placeholder shows until the first result; emptyView is used for the
        // logged-out state and passed to ListDataHelper.
        this.liveAdapter.setEmptyView(this.emptyLoadingView);
        this.emptyLoadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveDYListFragment.this.refreshData();
            }
        });
        this.emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveDYListFragment.this.refreshData();
            }
        });
        this.recyclerView.setAdapter(this.liveAdapter);
        this.liveAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
    }

    @Override
    public FragLiveVideoPresenter createPresenter() {
        return new FragLiveVideoPresenter();
    }

    @Override
    public void loadData() {
        // The first lazy load is a full refresh from page 1.
        refreshData();
    }

    public void loadMore() {
        DebugLogger.info("---load:", this.nextRequestPage + "---requestDataLoadMore");
        requestLiveList();
    }

    public void refreshData() {
        this.swipeRefreshLayout.setRefreshing(true);
        this.nextRequestPage = 1;
        // Load-more is switched off while page 1 loads, so scrolling cannot fire a load-more
        // request while the refresh is pending.
        this.liveAdapter.setEnableLoadMore(false);
        requestLiveList();
    }

    public void requestLiveList() {
        LinkedHashMap<String, Object> mapParams = new LinkedHashMap<>();
        // Only a non-empty uid sends a request; subId and industryType are always 1, and pageSize
        // 15 matches the 15 given to handleListResult.
        if (!TextUtils.isEmpty(getUid())) {
            mapParams.put("uid", getUid());
            mapParams.put("subId", 1);
            mapParams.put("industryType", 1);
            mapParams.put("page", this.nextRequestPage);
            mapParams.put("pageSize", 15);
            this.presenter.loadLiveVideoDYList(mapParams);
            return;
        }
        // Logged-out case with no network call: the list is cleared, emptyView replaces the
        // loading view, and the spinner is stopped here because no answer will arrive to stop it.
        this.liveAdapter.setNewData(null);
        this.liveAdapter.setEmptyView(this.emptyView);
        this.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showLiveList(HomeLiveListBean listBean) {
        // A non-zero errcode passes null data, so only the failure reaches ListDataHelper;
        // onPageChanged stores the first value as the next page.
        ListDataHelper.handleListResult(listBean.getErrcode() == 0, listBean.getErrcode() == 0 ? listBean.getData() : null, this.liveAdapter, this.swipeRefreshLayout, this.nextRequestPage, 15, new ListDataHelper.ListCallback() {
            @Override
            public void onError(int apiStatus, Exception ex) {
                LiveDYListFragment.this.showDefaultMsg(ex.getMessage());
            }

            @Override
            public void onPageChanged(int... currentPage) {
                LiveDYListFragment.this.nextRequestPage = currentPage[0];
            }
        }, this.emptyView);
    }

    @Override
    public void showEveryDayLiveState(EveryDayLiveStateBean stateBean) {
    }

    @Override
    public void showLiveVideoTypes(LiveTypeBean liveTypeBean) {
    }

    @Override
    public void showAppLiveAd(BannerAdBean bannerAdBean) {
    }

    private void cancelSubscription(int course_id) {
        // Nothing is sent without a login.
        if (!isLogin()) {
            return;
        }
        LinkedHashMap<String, Object> mapParams = new LinkedHashMap<>();
        mapParams.put("uid", getUid());
        mapParams.put("class_id", course_id);
        this.presenter.cancelLiveDY(mapParams);
    }

    @Override
    public void showLiveDYCancelled(DoSuccessBean result) {
        // Success reloads from page 1 so the removed course drops out; failure shows the returned
        // errmsg and leaves the list as it is.
        if (result.getErrcode() == 0) {
            refreshData();
        } else {
            showErrorMsg(result.getErrmsg());
        }
    }

    @Override
    public void showLiveDYAdded(DoSuccessBean result) {
        // A new subscription is handled the same way: success reloads from page 1, failure shows
        // errmsg.
        if (result.getErrcode() == 0) {
            refreshData();
        } else {
            showErrorMsg(result.getErrmsg());
        }
    }

    private void checkCalendarPermissionAndRemind(HomeLiveListBean.DataBean bean, BaseQuickAdapter adapter, int position, View view) {
        // Returns early when the host activity is destroyed, so no dialog or request is started on
        // it.
        if (getActivity().isDestroyed()) {
            return;
        }
        String[] CALENDAR_PERMISSION = {"android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR"};
        // Collects one explanation string per missing permission. With both missing, the text
        // holds both strings and the dialog below is shown. With only WRITE_CALENDAR missing, it
        // holds one string, but no dialog appears because that needs both missing, and the system
        // request runs directly.
        StringBuffer permissionContent = new StringBuffer();
        if (!getRxPermissions().isGranted("android.permission.WRITE_CALENDAR")) {
            permissionContent.append(getResources().getString(R.string.app_promission_WRITE_CALENDAR));
        }
        if (!getRxPermissions().isGranted("android.permission.READ_CALENDAR")) {
            permissionContent.append(getResources().getString(R.string.app_promission_READ_CALENDAR));
        }
        // Explain the permissions first only when neither calendar permission is granted
        if (!getRxPermissions().isGranted(CALENDAR_PERMISSION[0]) && !getRxPermissions().isGranted(CALENDAR_PERMISSION[1])) {
            // The dialog is built on the UI thread through PermissionDialogTask, which keeps the
            // click context so the request can resume from the dialog.
            getActivity().runOnUiThread(new PermissionDialogTask(this, permissionContent, bean, adapter, position, view));
        } else {
            requestCalendarPermissionAndSubscribe(bean, adapter, position, view);
        }
    }

    void requestCalendarPermissionAndSubscribe(final HomeLiveListBean.DataBean bean, BaseQuickAdapter adapter, int position, View view) {
        // Only the alarm clock button starts the request; any other view id does nothing.
        if (view.getId() == R.id.tv_item_live_alarm_clock) {
            // requestEachCombined emits one combined Permission for both, granted only when both
            // are granted.
            getRxPermissions().requestEachCombined("android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR").subscribe(permission -> onCalendarPermissionResult(bean, permission));
        }
    }

    private void onCalendarPermissionResult(HomeLiveListBean.DataBean bean, Permission permission) throws Exception {
        if (permission.granted) {
            // A missing bean or an empty start time means no reminder is set.
            if (bean == null || TextUtils.isEmpty(bean.getOpentime_start())) {
                return;
            }
            // Start is opendate, a space, then the start time, with ":00" appended when it is five
            // characters or shorter: "19:30" becomes "19:30:00", while "19:30:00" is kept as is.
            String startTime = bean.getOpendate() + " " + (bean.getOpentime_start().length() > 5 ? bean.getOpentime_start() : bean.getOpentime_start() + ":00");
            CalendarReminder.setReminder(getActivity(), bean.getClassName(), bean.getIntro(), RxTimeTool.parseDateTime(startTime), 0);
        } else if (permission.shouldShowRequestPermissionRationale) {
            Toast.makeText(getActivity(), "请授权", 0).show();
            showDefaultSettingsDialog();
        } else {
            Toast.makeText(getActivity(), "请前往设置授权", 0).show();
            showDefaultSettingsDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusRefreshUserInfo(MessageHolder messageHolder) {
        // Only messages "1" and "2" trigger a refresh, delivered on the main thread; other
        // messages and a null holder are ignored.
        if (messageHolder != null && ("2".equals(messageHolder.getMessage()) || "1".equals(messageHolder.getMessage()))) {
            refreshData();
        }
    }
}

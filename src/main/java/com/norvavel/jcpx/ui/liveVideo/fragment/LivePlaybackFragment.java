/*
 * Shows a paged, pull-to-refresh list of live-class replays with a category filter panel,
 * reservation actions and a calendar reminder for each item. Lifecycle hooks bind the views and
 * adapters, then loadData fetches the filter categories and the first page through the presenter,
 * whose results come back in the show* callbacks. The fields page and categoryId form the shared
 * query state that requestLiveList reads and that refresh, load-more and filter selection change.
 * A reservation change or an event-bus message leads back to refreshData, and the calendar
 * reminder runs through a permission check and, when needed, an explanation dialog in two helper
 * classes.
 */
package com.norvavel.jcpx.ui.liveVideo.fragment;

import android.Manifest;
import android.app.ActivityOptions;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.util.PlayMode;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.adapter.liveVideo.LiveDyAdapter;
import com.norvavel.jcpx.adapter.liveVideo.LiveTopTitleAdapter;
import com.norvavel.jcpx.base.BaseMvpLazyJCFragment;
import com.norvavel.jcpx.mvp.presenter.liveVideo.FragLiveVideoPresenter;
import com.norvavel.jcpx.ui.liveVideo.activity.LiveCourseDetailActivity;
import com.norvavel.libs_bean.home.BannerAdBean;
import com.norvavel.libs_bean.home.LiveTypeBean;
import com.norvavel.libs_bean.liveVideo.EveryDayLiveStateBean;
import com.norvavel.libs_bean.liveVideo.HomeLiveListBean;
import com.norvavel.libs_bean.liveVideo.LiveCourseLessonListBean;
import com.norvavel.libs_bean.main.RVSelectItemBean;
import com.norvavel.libs_bean.my.DoSuccessBean;
import com.libs.baselibs.utils.TitleBarHelper;
import com.libs.baselibs.utils.rxtools.RxTimeTool;
import com.tbruyelle.rxpermissions2.Permission;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import ui.dialog.DialogFragmentCallback;
import app.util2.DebugLogger;
import app.message.MessageHolder;
import app.player.callback.LivePlaybackCallback;
import app.live.course.HomeLiveContract;
import app.profile.CalendarReminder;
import app.profile.ListDataHelper;
import app.course.play.LiveRoomManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播回放
 */
public class LivePlaybackFragment extends BaseMvpLazyJCFragment<FragLiveVideoPresenter> implements HomeLiveContract.LiveView, View.OnClickListener {
    /**
     * Argument key read in initParams; when the key is absent the page type defaults to 1.
     */
    public static String fragmentTypeKey = "KEY_Fragment_Type";

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView filterView;//筛选文本
    private LinearLayout topTitleLayout;//筛选类别布局
    private RecyclerView titleRecyclerView;//筛选类别列表
    private Button cancelButton;//筛选取消按钮
    private Button okButton;//筛选确定按钮
    private View maskView;

    /**
     * Main list adapter; it is created in bindViews, so initListener must run after that to attach
     * its listeners.
     */
    private LiveDyAdapter adapter;
    private LiveTopTitleAdapter topTitleAdapter;
    private View emptyLoadingView, emptyErrorView;
    /**
     * Page type from the arguments, passed to the list adapter so it can render this page kind.
     */
    private int fragmentType;
    /**
     * Next page to request; refreshData resets it to 1 and the list helper writes back the value
     * it reports through onPageChanged.
     */
    private int page = 1;
    private int categoryId = 0;//筛选类别ID，0为不筛选
    /**
     * Filter entries kept between openings of the panel, so reopening it does not fetch the
     * categories again; their select flags are what onFilterItemSelected changes.
     */
    private List<RVSelectItemBean> filterItems = new ArrayList<>(); //筛选文本内容
    /**
     * Arrow icons for the filter label in its open and closed states.
     */
    private Drawable selectedArrowDrawable, unselectedArrowDrawable;//顶部选择类别箭头

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_back;
    }

    @Override
    public void configTitleBar(TitleBarHelper.Builder bar) {

    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initParams() {
        // Runs before bindViews, which hands fragmentType to the adapter.
        fragmentType = getArguments().getInt(fragmentTypeKey, 1);
    }

    @Override
    public void initView(View root) {

    }

    @Override
    public void bindViews(View root) {
        refreshLayout = root.findViewById(R.id.swipeLayout_live_back);
        recyclerView = root.findViewById(R.id.rv_live_back_list);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_blue_1));
        // The replay list scrolls vertically, while the filter categories below are laid out three
        // per row.
        recyclerView.setLayoutManager(new LinearLayoutManager(appContext));
        //筛选布局
        filterView = root.findViewById(R.id.tv_live_shaixuan);
        topTitleLayout = root.findViewById(R.id.fl_live_top_title);
        topTitleLayout.setVisibility(View.GONE);
        titleRecyclerView = root.findViewById(R.id.rv_live_tiltle_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        titleRecyclerView.setLayoutManager(gridLayoutManager);
        cancelButton = root.findViewById(R.id.btn_live_title_no);
        okButton = root.findViewById(R.id.btn_live_title_ok);
        maskView = root.findViewById(R.id.lly_article_tiltle_out);

        // Starts with the loading view as its empty view; the error view is only handed to the
        // list helper when results arrive.
        adapter = new LiveDyAdapter();
        adapter.setPageType(fragmentType);
        emptyErrorView = LayoutInflater.from(appContext).inflate(R.layout.layout_empty_error_data, recyclerView, false);
        emptyLoadingView = LayoutInflater.from(appContext).inflate(R.layout.layout_empty_loading, recyclerView, false);
        adapter.setEmptyView(emptyLoadingView);
        // Tapping either empty view retries from page 1.
        emptyLoadingView.setOnClickListener(v -> refreshData());
        emptyErrorView.setOnClickListener(v -> refreshData());// 首次进入报错点击事件

        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

    }

    @Override
    public void initData() {
        //筛选选中图标
        selectedArrowDrawable = appContext.getResources().getDrawable(R.drawable.ic_live_dow_b);
        // setCompoundDrawables draws using the drawable's own bounds, so without setBounds the
        // arrow would have zero size.
        selectedArrowDrawable.setBounds(0, 0, selectedArrowDrawable.getMinimumWidth(), selectedArrowDrawable.getMinimumHeight());
        //筛选没选中图标
        unselectedArrowDrawable = appContext.getResources().getDrawable(R.drawable.ic_live_dow_g);
        unselectedArrowDrawable.setBounds(0, 0, unselectedArrowDrawable.getMinimumWidth(), unselectedArrowDrawable.getMinimumHeight());
        // Starts with no categories; showLiveVideoTypes fills the list once the presenter answers.
        filterItems.clear();
        // Created here rather than in bindViews, so initData must also run before initListener
        // attaches its item listener.
        topTitleAdapter = new LiveTopTitleAdapter();
        titleRecyclerView.setAdapter(topTitleAdapter);
    }

    @Override
    public void loadData() {
        // Asks for the filter categories and the first page of replays at the same time; the two
        // results arrive separately.
        loadFilterTypes();
        refreshData();
    }

    @Override
    public void onUserVisibilityChanged(boolean isVisibleToUser) {
        // Closes the filter panel whenever the fragment stops being visible, so it is not left
        // open on return.
        if (!isVisibleToUser) {
            updateFilterVisibility(false);
        }
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull gesture hides the filter panel before reloading page 1.
                topTitleLayout.setVisibility(View.GONE);
                DebugLogger.info("---load:", (page + "---setOnRefreshListener"));
                refreshData();
            }
        });

        // Each load-more request uses the page value the list helper last reported.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                DebugLogger.info("---load:", (page + "--===-setOnLoadMoreListener"));
                loadMoreData();
            }
        }, recyclerView);

        //直播回放列表点击跳转详情页
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped item's data supplies the class id and cover image that the detail
                // page receives.
                HomeLiveListBean.DataBean bean = (HomeLiveListBean.DataBean) adapter.getData().get(position);
                ActivityOptions options = null;
                try {
                    // Shared-element transitions exist only from Lollipop on; on older versions
                    // options stays null and the detail page opens without them.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        options = ActivityOptions.makeSceneTransitionAnimation(getActivity(),
                                Pair.create((ImageView) adapter.getViewByPosition(position, R.id.iv_item_live_bg), "transitionCourseIMG"),
                                Pair.create((TextView) adapter.getViewByPosition(position, R.id.tv_item_live_course_name), "transitionCourseName"));//转场动画
                    }
                } catch (Exception e) {
                    // Any failure while building the transition leaves options null, so the detail
                    // page still opens, just without the shared elements.
                    options = null;
                }
                LiveCourseDetailActivity.intentTo(getActivity(), PlayMode.portrait, "", PolyvBitRate.ziDong.getNum(), false, false, bean.getClassId(), options,bean.getClassImg());

            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Every child action needs a logged-in user; without one the tap does nothing,
                // including the hiding step at the end.
                if (!isLogin()) return;
                HomeLiveListBean.DataBean bean = (HomeLiveListBean.DataBean) adapter.getData().get(position);

                if (view.getId() == R.id.tv_live_right_del) {//取消预约
                    cancelSubscription(bean.getClassId());
                } else if (view.getId() == R.id.tv_item_live_alarm_clock) {//预约闹钟
                    checkCalendarPermission(bean, adapter, position, view);
                } else if (view.getId() == R.id.tv_live_go_room) {//直播回放
                    // The room id depends on the video type: 0 sends getRoomId, any other value
                    // sends getCc_roomId, both as strings; the callback shows a loading state
                    // until the live view starts and reports status texts as messages.
                    LiveRoomManager.getInstance().requestLiveAuth(getActivity(), getUid(), bean.getBroadStatus(), bean.getVideo_id(), bean.getVideoType(),
                            bean.getVideoType() == 0 ? bean.getRoomId() + "" : bean.getCc_roomId() + "", bean.getClassId() + "", bean.getClassName() + "", "",
                            -1, null, new LivePlaybackCallback() {
                                @Override
                                public void onLessonLoaded() {
                                    showLoading();
                                }

                                @Override
                                public void startLiveLesson(LiveCourseLessonListBean.DataBean.SyllabusListBean bean, String nextVideoId, int lesson_id, int tryTime, String lessonName, int authState) {

                                }

                                @Override
                                public void onLiveStart() {
                                    hideLoading();
                                }

                                @Override
                                public void setLiveStatus(String prompt, int code) {
                                    showErrorMsg(prompt);
                                }

                                @Override
                                public void updateLiveStatus(String prompt, int code) {
                                    showDefaultMsg(prompt);
                                }

                                @Override
                                public void onLiveEnd() {

                                }
                            });
                } else if (view.getId() == R.id.tv_live_plan_subscribe) {//预约
                    // A non-zero isApply means the item is already reserved, so the tap asks to
                    // cancel; otherwise it sends a new reservation.
                    if (bean.getIsApply() != 0) {
                        showCustomDialog("", getResources().getString(R.string.live_cancel_dy), "取消", "确定", new DialogFragmentCallback() {
                            @Override
                            public void onFragmentConfirm(DialogFragment mDialog, Object tag) {
                                mDialog.dismiss();
                            }

                            @Override
                            public void onFragmentCancel(DialogFragment mDialog, Object tag) {
                                // Only the dialog's cancel callback sends the cancellation; the
                                // confirm callback just closes the dialog.
                                mDialog.dismiss();
                                cancelSubscription(bean.getClassId());
                            }
                        });
                    } else {
                        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                        map.put("uid", getUid());
                        map.put("class_id", bean.getClassId());
                        map.put("remark", "app");
                        // The result comes back in showLiveDYAdded, which reloads the list when it
                        // succeeds.
                        presenter.addLiveVideoDY(map);
                    }
                }
                // After any handled child click the item's delete control is hidden, if that view
                // is currently bound.
                View childView = adapter.getViewByPosition(position, R.id.tv_live_right_del);
                if (childView != null) {
                    childView.setVisibility(View.GONE);
                }
            }
        });

        filterView.setOnClickListener(this::onClick);
        maskView.setOnClickListener(this::onClick);
        cancelButton.setOnClickListener(this::onClick);
        okButton.setOnClickListener(this::onClick);
        // Only taps on an entry's text view change the selection; selection alone sends no
        // request, and the OK button starts the refresh.
        topTitleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_item_title_text) {
                    RVSelectItemBean selectItemBean = (RVSelectItemBean) adapter.getItem(position);
                    onFilterItemSelected(position, selectItemBean);
                }
            }
        });
    }

    /**
     * 更新筛选标题
     *
     * @param isShowFilter
     */
    private void updateFilterVisibility(boolean isShowFilter) {
        // Opening colors the label and swaps in the selected arrow; closing restores the normal
        // color and arrow.
        if (isShowFilter) {
            filterView.setTextColor(getResources().getColor(R.color.color_blue_1));
            filterView.setCompoundDrawables(null, null, selectedArrowDrawable, null);
            topTitleLayout.setVisibility(View.VISIBLE);
            // Reuses the cached categories when there are any; an empty cache triggers a new
            // fetch, and showLiveVideoTypes fills the panel later.
            if (filterItems.size() > 0) {
                topTitleAdapter.setNewData(filterItems);
            } else {
                loadFilterTypes();
            }
        } else {
            topTitleLayout.setVisibility(View.GONE);
            filterView.setTextColor(getResources().getColor(R.color.color_txt11));
            filterView.setCompoundDrawables(null, null, unselectedArrowDrawable, null);
        }
    }

    /**
     * 处理日历权限申请结果
     *
     * @param bean     当前项目数据
     * @param permiss  当前权限结果
     * @throws Exception
     */
    private void onCalendarPermissionResult(HomeLiveListBean.DataBean bean, Permission permiss) throws Exception {
        // A reminder is only set when the item has a start time; the permission denied paths show
        // a hint and the settings dialog.
        if (permiss.granted) {//日历权限获取成功
            if (bean != null && !TextUtils.isEmpty(bean.getOpentime_start())) {
                // Builds "opendate HH:mm:ss": a start time of "19:30" (5 characters) gains ":00",
                // while "19:30:00" (8 characters) is used as is.
                String time = bean.getOpendate() + " " + (bean.getOpentime_start().length() > 5 ? bean.getOpentime_start() : bean.getOpentime_start() + ":00");
                CalendarReminder.setReminder(getActivity(), bean.getClassName(), bean.getIntro(), RxTimeTool.parseDateTime(time), 0);
            }
        } else {
            // The same settings dialog follows in both cases; only the toast text differs,
            // depending on whether the system still allows showing a rationale.
            if (permiss.shouldShowRequestPermissionRationale) {
                Toast.makeText(getActivity(), "请授权", Toast.LENGTH_SHORT).show();
                showDefaultSettingsDialog();
            } else {
                Toast.makeText(getActivity(), "请前往设置授权", Toast.LENGTH_SHORT).show();
                showDefaultSettingsDialog();
            }
        }
    }

    /**
     * 顶部筛选选中处理
     *
     * @param selectPosition
     * @param selectItemBean
     */
    private void onFilterItemSelected(int selectPosition, RVSelectItemBean selectItemBean) {
        // After the two passes below, tapping entry 0 (id 5) while entry 1 (id 7) is selected
        // gives categoryId 5; tapping entry 0 again gives 0.
        this.categoryId = 0;//点击之后默认值先重置，再从选中内容取
        for (int j = 0; j < filterItems.size(); j++) {
            // Only the tapped item toggles; every other item is cleared.
            // Tapping a selected item clears it, which leaves categoryId at 0.
            if (j == selectPosition) {
                filterItems.get(j).setSelect(!filterItems.get(j).isSelect());
            } else {
                filterItems.get(j).setSelect(false);
            }
        }
        // At most one item is selected; its id becomes categoryId.
        for (int k = 0; k < filterItems.size(); k++) {
            if (filterItems.get(k).isSelect()) {
                this.categoryId = filterItems.get(k).getId();
            }
        }
        // The list is changed in place, so the filter adapter is told to redraw; no request is
        // sent until OK.
        topTitleAdapter.notifyDataSetChanged();
    }

    /**
     * 取消预约
     *
     * @param course_id
     */
    private void cancelSubscription(int course_id) {
        // Checked here too because the reservation dialog's callback reaches this method as well.
        if (!isLogin()) return;
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("uid", getUid());
        map.put("class_id", course_id);
        // The outcome arrives in showLiveDYCancelled.
        presenter.cancelLiveDY(map);
    }

    private void loadFilterTypes() {
        //筛选类别
        LinkedHashMap<String, Object> mapC = new LinkedHashMap<>();
        // The categories are requested for the fixed parent id 242.
        mapC.put("cateid", 242);
        presenter.loadLiveVideoTypes(mapC);
    }

    private void checkCalendarPermission(HomeLiveListBean.DataBean bean, BaseQuickAdapter adapter, int pos, View view) {
        // Stops when the host activity is already destroyed, since the later steps need it for
        // dialogs and resources.
        if (getActivity().isDestroyed())
            return;

        final String[] CALENDAR_PERMISSION = {
                Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.READ_CALENDAR
        };
        // Collects one explanation line for each calendar permission not yet granted, for the
        // rationale dialog.
        StringBuffer content = new StringBuffer();
        if (!getRxPermissions().isGranted(Manifest.permission.WRITE_CALENDAR)) {
            content.append(getResources().getString(R.string.app_promission_WRITE_CALENDAR));
        }
        if (!getRxPermissions().isGranted(Manifest.permission.READ_CALENDAR)) {
            content.append(getResources().getString(R.string.app_promission_READ_CALENDAR));
        }

        // The explanation dialog appears only when both permissions are missing; if either is
        // already granted the request goes out directly.
        if (!getRxPermissions().isGranted(CALENDAR_PERMISSION[0]) && !getRxPermissions().isGranted(CALENDAR_PERMISSION[1])) {
            // The dialog's callback later calls retryCalendarPermission with the same item data.
            getActivity().runOnUiThread(new PermissionRationaleRunnable(this, content, bean, adapter, pos, view));
        } else {
            requestCalendarPermission(bean, adapter, pos, view);
        }
    }

    private void requestCalendarPermission(HomeLiveListBean.DataBean bean, BaseQuickAdapter adapter, int pos, View view) {
        // Acts only for the alarm-clock view; other views passed in do nothing.
        if (view.getId() == R.id.tv_item_live_alarm_clock) {//预约闹钟
            // requestEachCombined merges both permissions into one Permission result that is
            // handed to onCalendarPermissionResult.
            getRxPermissions().requestEachCombined(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR).subscribe(permission -> {
                onCalendarPermissionResult(bean, permission);
            });
        }
    }

    /**
     * 权限说明弹窗确认后重新申请日历权限
     */
    public static void retryCalendarPermission(LivePlaybackFragment fragment, HomeLiveListBean.DataBean bean, BaseQuickAdapter adapter, int pos, View view) {
        // Static entry used by PermissionRationaleCallback to reach the private request method
        // after the explanation dialog.
        fragment.requestCalendarPermission(bean, adapter, pos, view);
    }

    @Override
    public FragLiveVideoPresenter createPresenter() {
        return new FragLiveVideoPresenter();
    }

    @Override
    public void showLiveDYAdded(DoSuccessBean bean) {
        // An errcode of 0 means success, so the list is reloaded to show the new reservation
        // state; any other code shows the server message.
        if (bean.getErrcode() == 0) {
            //刷新数据
            refreshData();
        } else {
            showErrorMsg(bean.getErrmsg());
        }
    }

    @Override
    public void showLiveDYCancelled(DoSuccessBean bean) {
        // Same handling as adding: success reloads from page 1, failure shows the server message.
        if (bean.getErrcode() == 0) {
            //刷新数据
            refreshData();
        } else {
            showErrorMsg(bean.getErrmsg());
        }
    }

    @Override
    public void showAppLiveAd(BannerAdBean bean) {

    }

    @Override
    public void showEveryDayLiveState(EveryDayLiveStateBean bean) {

    }

    @Override
    public void showLiveVideoTypes(LiveTypeBean bean) {
        // A failed response leaves the current categories as they are.
        if (bean.getErrcode() == 0) {
            //加载标签栏目
            if (filterItems != null) filterItems.clear();
            if (bean.getData().size() > 0) {
                //拼接显示的视图
                for (int i = 0; i < bean.getData().size(); i++) {
                    RVSelectItemBean selectItemBean;
                    // Rebuilding keeps the current filter marked: the entry whose id equals a
                    // non-zero categoryId starts selected.
                    if (categoryId != 0 && (bean.getData().get(i).getId() == categoryId)) {
                        selectItemBean = new RVSelectItemBean(true, bean.getData().get(i).getText(), bean.getData().get(i).getId());
                    } else {
                        selectItemBean = new RVSelectItemBean(false, bean.getData().get(i).getText(), bean.getData().get(i).getId());
                    }
                    filterItems.add(selectItemBean);
                }
                // When the server returns no categories the list is cleared but the adapter is not
                // updated.
                topTitleAdapter.setNewData(filterItems);
            }
        }
    }

    /**
     * Requests the current page without resetting it, appending to the list.
     */
    public void loadMoreData() {
        DebugLogger.info("---load:", (page + "---requestDataLoadMore"));
        requestLiveList();
    }

    public void refreshData() {
        // Resets to page 1 and turns off load-more for the duration of the request; handling the
        // result in showLiveList is left to the list helper.
        refreshLayout.setRefreshing(true);
        page = 1;
        adapter.setEnableLoadMore(false);
        requestLiveList();
        DebugLogger.info("---load:", (page + "---requestInitLiveData"));
    }

    /**
     * 直播课堂列表
     */
    public void requestLiveList() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("uid", getUid());
        // The category parameter is only sent when a filter is chosen, so 0 means all categories.
        if (categoryId != 0) map.put("cateId", categoryId);
        map.put("subId", 0);
        map.put("industryType", 1);
        map.put("page", page);
        // The page size of 15 must equal the size given to the list helper in showLiveList.
        map.put("pageSize", 15);
        presenter.loadLiveDYBackList(map);
    }


    @Override
    public void showLiveList(HomeLiveListBean bean) {
        // Data is passed only when errcode is 0, otherwise null, together with the current page,
        // page size 15 and the error view.
        ListDataHelper.handleListResult(bean.getErrcode() == 0, (bean.getErrcode() == 0 ? bean.getData() : null), adapter, refreshLayout, page, 15,
                new ListDataHelper.ListCallback() {
                    @Override
                    public void onError(int errorCode, Exception e) {
                        showDefaultMsg(e.getMessage());
                    }

                    @Override
                    public void onPageChanged(int... page) {
                        // The helper reports the next page number as the first vararg; it is
                        // stored for the next load-more request.
                        LivePlaybackFragment.this.page = page[0];
                    }
                }, emptyErrorView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_live_shaixuan://标题显示或隐藏点击事件
                // The label, the mask and the cancel button all just toggle the panel; categoryId
                // keeps whatever was selected.
                updateFilterVisibility(topTitleLayout.getVisibility() == View.VISIBLE ? false : true);
                break;
            case R.id.lly_article_tiltle_out://筛选黑色遮罩点击事件
            case R.id.btn_live_title_no://取消按钮
                updateFilterVisibility(topTitleLayout.getVisibility() == View.VISIBLE ? false : true);
                break;
            // OK also closes the panel, then reloads page 1 with the current categoryId.
            case R.id.btn_live_title_ok:// 确定按钮
                updateFilterVisibility(topTitleLayout.getVisibility() == View.VISIBLE ? false : true);
                refreshData();
                break;
        }
    }

    /**
     * Delivered on the main thread because refreshData touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusRefreshUserInfo(MessageHolder holder) {
        if (holder == null) return;
        // Only messages "1" and "2" trigger a reload; null holders and other messages are ignored.
        if ("2".equals(holder.getMessage()) || ("1").equals(holder.getMessage())) {
            refreshData();
        }
    }

}

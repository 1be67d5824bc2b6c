/*
 * Shows a paged list of live courses with an optional banner header. When the fragment type
 * argument is 0, it also shows a month/week calendar: the selected day filters the list, and days
 * that have live sessions get marked. Requests go out through refreshList and loadMoreData for the
 * list, requestMonthState for the calendar marks and requestBannerAd for the banner, and the
 * presenter answers through the show* methods. The fields page, selectedDate, selectedMonth, year
 * and month are shared between the calendar listeners, the request builders and those presenter
 * callbacks. Row child clicks book or cancel a course, enter a live room, or add a calendar
 * reminder; the reminder first passes a permission check that may show an explanation dialog.
 */
package com.norvavel.jcpx.ui.liveVideo.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.util.PlayMode;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.adapter.liveVideo.LiveDyAdapter;
import com.norvavel.jcpx.base.BaseMvpLazyJCFragment;
import com.norvavel.jcpx.mvp.presenter.liveVideo.FragLiveVideoPresenter;
import com.norvavel.jcpx.ui.liveVideo.activity.LiveCourseDetailActivity;
import com.norvavel.jcpx.widget.calendarview.CalendarLinearLayout;
import com.norvavel.jcpx.widget.calendarview.SingleMonthView;
import com.norvavel.jcpx.widget.calendarview.SingleWeekView;
import com.norvavel.jcpx.widget.web.WebViewX5JCActivity;
import com.norvavel.libs_bean.home.BannerAdBean;
import com.norvavel.libs_bean.home.LiveTypeBean;
import com.norvavel.libs_bean.liveVideo.EveryDayLiveStateBean;
import com.norvavel.libs_bean.liveVideo.HomeLiveListBean;
import com.norvavel.libs_bean.liveVideo.LiveCourseLessonListBean;
import com.norvavel.libs_bean.my.DoSuccessBean;
import com.libs.baselibs.utils.TitleBarHelper;
import com.libs.baselibs.utils.rxtools.RxTimeTool;
import com.tbruyelle.rxpermissions2.Permission;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import login.LoginManager;
import app.message.MessageHolder;
import ui.dialog.DialogFragmentCallback;
import app.util2.DebugLogger;
import app.util2.DensityUtils;
import app.player.callback.LivePlaybackCallback;
import app.event.EventPayload;
import app.live.course.HomeLiveContract;
import app.profile.CalendarReminder;
import app.profile.ListDataHelper;
import app.course.play.LiveRoomManager;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveRLFragment extends BaseMvpLazyJCFragment<FragLiveVideoPresenter> implements HomeLiveContract.LiveView {
    /**
     * Key of the int argument read in initParams. A value of 0 turns on calendar mode in
     * bindViews, and a missing argument defaults to 1, which hides the calendar.
     */
    public static String fragmentTypeKey = "KEY_Fragment_Type";
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LiveDyAdapter adapter;
    private int fragmentType;
    private CalendarView calendarView;
    private CalendarLayout calendarLayout;
    private CalendarLinearLayout recyclerLinearLayout;
    private View monthBottomView;
    private FrameLayout monthBottomLayout;
    private boolean isMonthView = true;
    /**
     * Year and month of the marks last requested for the calendar. month is set to 0 when the
     * month-state response carries an error, which makes the next day selection fetch the marks
     * again.
     */
    private int year;
    private int month;
    /**
     * Page sent by the next list request. refreshList resets it to 1, and the ListDataHelper
     * callback in showLiveList overwrites it after each response.
     */
    private int page = 1; //第几页
    private String selectedDate; //选中的日期，（格式：yyyyMMdd）
    private View errorEmptyView;
    private View emptyCourseView;
    private View loadingEmptyView;
    private TextView monthText;
    private TextView emptyContentText;
    private TextView emptyGoButton;
    private ImageView bannerView; //直播页面banner
    private String selectedMonth;//选中的月份(格式：yyyy-MM）
    /**
     * The banner click listener reads the link and title from these fields. Both are cleared to
     * empty when no ad is returned.
     */
    private String bannerLink = ""; //banner链接
    private String bannerTitle = ""; //banner标题

    @Override
    public void showLiveVideoTypes(LiveTypeBean liveTypeBean) {

    }

    @Override
    public void showAppLiveAd(final BannerAdBean bannerAdBean) {
        // A missing, failed or empty ad response removes the banner header, so no blank image row
        // is left in the list. Only the first ad entry is ever used.
        if (bannerAdBean == null || bannerAdBean.getErrcode() != 0 || bannerAdBean.getData() == null || bannerAdBean.getData().size() <= 0) {
            bannerLink = "";
            bannerTitle = "";
            if (adapter != null) {
                adapter.removeAllHeaderView();
            }
        } else {
            bannerLink = bannerAdBean.getData().get(0).getLink();
            bannerTitle = bannerAdBean.getData().get(0).getTitle();
            String url = bannerAdBean.getData().get(0).getImglink();
            // An empty image link loads the default drawable instead, and the same drawable is
            // used as the placeholder and on load error.
            Glide.with(getActivity())
                    .load(TextUtils.isEmpty(url) ? R.drawable.default_img_empty_big : url)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.default_img_empty_big)
                            .error(R.drawable.default_img_empty_big)
                            .dontAnimate()
                            .fitCenter())
                    .into(bannerView);
            if (adapter != null) {
                adapter.setHeaderView(bannerView);
            }
        }
    }

    @Override
    public void showEveryDayLiveState(EveryDayLiveStateBean everyDayLiveStateBean) {
        if (calendarView == null) {
            return;
        }
        // A non-zero error code leaves the existing marks untouched and only resets month.
        if (everyDayLiveStateBean.getErrcode() == 0) {
            Map<String, Calendar> map = new HashMap<>();
            // Only entries with a positive state and a non-empty date become marks. Each mark is
            // placed in the year and month fields rather than in a month parsed from the date, so
            // it lands in the month those fields currently hold.
            for (int i = 0; i < everyDayLiveStateBean.getData().size(); i++) {
                if (everyDayLiveStateBean.getData().get(i).getState() > 0 && !TextUtils.isEmpty(everyDayLiveStateBean.getData().get(i).getDate())) {
                    // A date longer than two characters has only its last two parsed as the day,
                    // so a value ending in "07" gives day 7. A date of two characters or fewer is
                    // parsed whole.
                    int day = Integer.parseInt(everyDayLiveStateBean.getData().get(i).getDate().length() > 2 ?
                            everyDayLiveStateBean.getData().get(i).getDate().substring(everyDayLiveStateBean.getData().get(i).getDate().length() - 2) :
                            everyDayLiveStateBean.getData().get(i).getDate());
                    // The map key is the Calendar's own string form, which the calendar view uses
                    // to match marked days. Two equal Calendar objects are built, one for the key
                    // and one for the value.
                    map.put(getSchemeCalendar(year, month, day, 0xFF40db25, "blue_tag").toString(), getSchemeCalendar(year, month, day, 0xFF40db25, "blue_tag"));
                }
            }
            calendarView.setSchemeDate(map);
        } else {
            // With month at 0, onCalendarSelect treats the next selection as a month change and
            // requests the marks again.
            month = 0;
        }
    }

    /**
     * Builds one marked day. The color applies to that day alone, and the text is the scheme tag
     * the custom month and week views draw from.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        return calendar;
    }

    @Override
    public FragLiveVideoPresenter createPresenter() {
        return new FragLiveVideoPresenter();
    }

    /**
     * Hands ListDataHelper the data, or null when the error code is non-zero, together with the
     * current page, the refresh layout, both empty views and a page size of 15. That size matches
     * the pageSize sent in requestLiveList.
     */
    @Override
    public void showLiveList(HomeLiveListBean homeLiveListBean) {
        //处理数据
        ListDataHelper.handleListResult(homeLiveListBean.getErrcode() == 0,
                homeLiveListBean.getErrcode() == 0 ? homeLiveListBean.getData() : null,
                adapter, refreshLayout,
                page, 15, new ListDataHelper.ListCallback() {
                    @Override
                    public void onPageChanged(int... pageNum) {
                        // Stores the first page number the helper reports, so the next
                        // loadMoreData asks for it.
                        page = pageNum[0];
                    }

                    @Override
                    public void onError(int type, Exception exception) {
                        showDefaultMsg(exception.getMessage());
                    }
                }, errorEmptyView, emptyCourseView);
    }

    @Override
    public void initParams() {
        fragmentType = getArguments().getInt(fragmentTypeKey, 1);
    }

    @Override
    public void bindViews(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout_live_list);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_live_rl_list);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_blue_1));
        recyclerView.setLayoutManager(new LinearLayoutManager(appContext));
        monthText = (TextView) view.findViewById(R.id.tv_live_month);
        calendarLayout = (CalendarLayout) view.findViewById(R.id.date_calendarLayout);
        recyclerLinearLayout = (CalendarLinearLayout) view.findViewById(R.id.rlv_linearLayout);
        calendarView = (CalendarView) view.findViewById(R.id.date_calendarView);
        monthBottomView = view.findViewById(R.id.v_live_month_bottom);
        monthBottomLayout = (FrameLayout) view.findViewById(R.id.fl_live_month_bottom);

        // Only type 0 shows the calendar, the month label and the expand/shrink handle. Its year
        // and month start at the current month so the first marks are for that month.
        if (fragmentType == 0) {
            calendarView.setWeekView(SingleWeekView.class);
            calendarView.setMonthView(SingleMonthView.class);
            calendarView.setVisibility(View.VISIBLE);
            monthText.setText(calendarView.getCurMonth() + "");
            monthText.setVisibility(View.VISIBLE);
            monthBottomLayout.setVisibility(View.VISIBLE);
            calendarView.scrollToCurrent();
            // The list starts out not forced to scroll to top; the touch listener on the handle
            // switches this on while the handle is being touched.
            recyclerLinearLayout.setScrollToTop(false);
            year = calendarView.getCurYear();
            month = calendarView.getCurMonth();
        } else {
            calendarView.setVisibility(View.GONE);
            monthText.setVisibility(View.GONE);
            monthBottomLayout.setVisibility(View.GONE);
        }


        adapter = new LiveDyAdapter();
        adapter.setPageType(fragmentType);
        // The three placeholder views are inflated against the RecyclerView without being
        // attached. The loading view is set as the empty view first, and showLiveList is given the
        // error and empty-course views.
        errorEmptyView = LayoutInflater.from(appContext).inflate(R.layout.layout_empty_error_data, recyclerView, false);
        emptyCourseView = LayoutInflater.from(appContext).inflate(R.layout.layout_empty_studycourse, recyclerView, false);
        loadingEmptyView = LayoutInflater.from(appContext).inflate(R.layout.layout_empty_loading, recyclerView, false);
        // The banner is built in code with 12dp side margins and added as the header at the end of
        // bindViews. showAppLiveAd later removes it or sets it again.
        bannerView = new ImageView(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = DensityUtils.dp2px(getActivity(), 12.0F);
        lp.leftMargin = DensityUtils.dp2px(getActivity(), 12.0F);
        bannerView.setLayoutParams(lp);
        emptyContentText = (TextView) emptyCourseView.findViewById(R.id.tv_data_empty_content);
        emptyContentText.setText("今日暂无直播，回放也很精彩哦");
        emptyGoButton = (TextView) emptyCourseView.findViewById(R.id.btn_data_empty_go);
        emptyGoButton.setText("查看直播回放");
        adapter.setEmptyView(loadingEmptyView);
        // Tapping the loading or error placeholder retries the list from page 1.
        loadingEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshList();
            }
        });
        errorEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshList();
            }
        });
        emptyGoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts event code 102 on the default EventBus for its subscribers.
                EventBus.getDefault().post(new EventPayload(102));
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setHeaderView(bannerView);
        // Keeps the banner header visible while the empty view is shown.
        adapter.setHeaderAndEmpty(true);
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initListener() {
        // Every listener here uses the adapter, calendar and banner views created in bindViews, so
        // this method has to run after it.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                DebugLogger.info("---load:", page + "--===-setOnLoadMoreListener");
                loadMoreData();
            }
        }, recyclerView);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh reloads page 1 of the list and also requests the banner again.
                refreshList();
                requestBannerAd();//刷新的时候、重新加载banner
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HomeLiveListBean.DataBean bean = (HomeLiveListBean.DataBean) adapter.getData().get(position);
                ActivityOptions activityOptions = null;
                //兼容5.0+
                try {
                    // The shared-element transition is only built on API 21 and above. Any
                    // exception leaves activityOptions null, and the detail page then opens
                    // without the transition.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        activityOptions = ActivityOptions.makeSceneTransitionAnimation(getActivity(),
                                Pair.create((ImageView) adapter.getViewByPosition(position, R.id.iv_item_live_bg), "transitionCourseIMG"),
                                Pair.create((TextView) adapter.getViewByPosition(position, R.id.tv_item_live_course_name), "transitionCourseName")
                        );
                    }
                } catch (Exception e) {

                }
                LiveCourseDetailActivity.intentTo(getActivity(),
                        PlayMode.portrait, "", PolyvBitRate.ziDong.getNum(), false, false,
                        bean.getClassId(), activityOptions, bean.getClassImg());
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Every child action requires login; when isLogin is false nothing else in this
                // handler runs.
                if (!isLogin()) {
                    return;
                }
                HomeLiveListBean.DataBean bean = (HomeLiveListBean.DataBean) adapter.getData().get(position);
                if (view.getId() == R.id.tv_live_right_del) {//取消预约
                    cancelSubscribe(bean.getClassId());
                } else if (view.getId() == R.id.tv_item_live_alarm_clock) {//设置提醒
                    checkCalendarPermission(bean, adapter, position, view);

                } else if (view.getId() == R.id.tv_live_go_room) {//跳转直播间
                    // The room id depends on the video type: type 0 sends roomId and any other
                    // type sends cc_roomId. The callback shows the loading indicator when the
                    // lesson loads and hides it when the live starts. Status texts go to the error
                    // or default message.
                    LiveRoomManager.getInstance().requestLiveAuth(getActivity(), getUid(), bean.getBroadStatus(), bean.getVideo_id(), bean.getVideoType(),
                            bean.getVideoType() == 0 ? ("" + bean.getRoomId()) : "" + bean.getCc_roomId(),
                            "" + bean.getClassId(), "" + bean.getClassName(), "",
                            -1,
                            null,
                            new LivePlaybackCallback() {
                                @Override
                                public void startLiveLesson(LiveCourseLessonListBean.DataBean.SyllabusListBean liveChannelId, String liveTitle, int liveHandout, int categoryId, String classId, int classStyle) {

                                }

                                @Override
                                public void onLessonLoaded() {
                                    showLoading();
                                }

                                @Override
                                public void onLiveStart() {
                                    hideLoading();
                                }

                                @Override
                                public void onLiveEnd() {
                                }

                                @Override
                                public void setLiveStatus(String status, int liveStatus) {
                                    showErrorMsg(status);
                                }

                                @Override
                                public void updateLiveStatus(String status, int liveStatus) {
                                    showDefaultMsg(status);
                                }
                            });
                } else if (view.getId() == R.id.tv_live_plan_subscribe) {//取消预约/预约
                    // A non-zero isApply means the course is already booked. In that dialog,
                    // confirm only dismisses, while the cancel callback dismisses and then cancels
                    // the booking. Otherwise a booking request is sent. Either result returns
                    // through showLiveDYAdded or showLiveDYCancelled.
                    if (bean.getIsApply() != 0) {//取消预约
                        //删除预约  弹框
                        showCustomDialog("", getResources().getString(R.string.live_cancel_dy), "取消", "确定", new DialogFragmentCallback() {
                            @Override
                            public void onFragmentConfirm(DialogFragment dialogFragment, Object o) {
                                dialogFragment.dismiss();
                            }

                            @Override
                            public void onFragmentCancel(DialogFragment dialogFragment, Object o) {
                                dialogFragment.dismiss();
                                cancelSubscribe(bean.getClassId());
                            }
                        });
                    } else {//预约
                        LinkedHashMap<String, Object> baseMap = new LinkedHashMap<>();
                        baseMap.put("uid", getUid());
                        baseMap.put("class_id", bean.getClassId());
                        baseMap.put("remark", "app");
                        presenter.addLiveVideoDY(baseMap);
                    }
                }
                // After any child click, the row's cancel-booking view is hidden when it is
                // currently laid out.
                View subView = adapter.getViewByPosition(position, R.id.tv_live_right_del);
                if (subView != null) {
                    subView.setVisibility(View.GONE);
                }
            }
        });

        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                // Swiping months only updates the label; marks are requested on day selection or
                // in loadData.
                monthText.setText(month + "");
            }
        });
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Month and day are zero padded. Month 3 and day 7 become "03" and "07", so
                // selectedDate is the year followed by "0307" and selectedMonth is the year
                // followed by "-03".
                String month = calendar.getMonth() >= 10 ? calendar.getMonth() + "" : "0" + calendar.getMonth();
                String day = calendar.getDay() >= 10 ? calendar.getDay() + "" : "0" + calendar.getDay();
                selectedDate = calendar.getYear() + month + day;
                selectedMonth = calendar.getYear() + "-" + month;
                refreshList();
                // Marks are requested again only when the selected month differs from the one
                // loaded, or after a failed response reset month to 0.
                if (LiveRLFragment.this.month != calendar.getMonth() || LiveRLFragment.this.month == 0) {
                    year = calendar.getYear();
                    LiveRLFragment.this.month = calendar.getMonth();
                    requestMonthState(selectedMonth);
                }
            }

            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
            }
        });

        calendarView.setOnViewChangeListener(new CalendarView.OnViewChangeListener() {
            @Override
            public void onViewChange(boolean isMonthView) {
                LiveRLFragment.this.isMonthView = isMonthView;
                if (!isMonthView) {
                    // INVISIBLE rather than GONE keeps the label's space in the layout while the
                    // week view is shown.
                    monthText.setVisibility(View.INVISIBLE);
                } else {
                    monthText.setVisibility(View.VISIBLE);
                }
            }
        });

        monthBottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!calendarLayout.isExpand()) {
                    calendarLayout.expand();
                } else {
                    calendarLayout.shrink();
                }
            }
        });

        monthBottomLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // While a finger is down or moving on the handle, the list is flagged to scroll to
                // top; up and every other action clear the flag. Returning false still lets the
                // click listener toggle expand and shrink.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        recyclerLinearLayout.setScrollToTop(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        recyclerLinearLayout.setScrollToTop(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        recyclerLinearLayout.setScrollToTop(false);
                        break;
                    default:
                        recyclerLinearLayout.setScrollToTop(false);
                        break;
                }
                return false;
            }
        });
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WebViewX5JCActivity.class);
                intent.putExtra(WebViewX5JCActivity.WEB_TITLE, bannerTitle);
                // The banner link goes through LoginManager.buildH5Url before it is opened in the
                // web activity under the banner title.
                intent.putExtra(WebViewX5JCActivity.WEB_URL, LoginManager.buildH5Url(getActivity(), bannerLink));
                startActivity(intent);
            }
        });

    }


    @Override
    public void loadData() {
        // The first load takes today from the calendar even when it is hidden, so every later list
        // request sends dateTime. requestMonthState returns early in that hidden case.
        year = calendarView.getCurYear();
        month = calendarView.getCurMonth();
        String m = calendarView.getCurMonth() >= 10 ? calendarView.getCurMonth() + "" : "0" + calendarView.getCurMonth();
        String d = calendarView.getCurDay() >= 10 ? calendarView.getCurDay() + "" : "0" + calendarView.getCurDay();
        selectedDate = calendarView.getCurYear() + m + d;
        selectedMonth = calendarView.getCurYear() + "-" + m;
        requestMonthState(selectedMonth);
        refreshList();
    }


    @Override
    public void initData() {
        requestBannerAd();//直播页面banner

    }

    //获取直播页面banner
    private void requestBannerAd() {
        LinkedHashMap<String, Object> baseMap = new LinkedHashMap<>();
        // The type and source values are fixed for this page; uid is added only when the user id
        // is non-empty.
        baseMap.put("type", 78);
        baseMap.put("source", 1);
        if (!TextUtils.isEmpty(getUid())) {
            baseMap.put("uid", getUid());
        }
        presenter.loadAppLiveAd(baseMap);
    }

    //取消预约
    private void cancelSubscribe(int course_id) {
        // Repeats the login check because the dialog path reaches this method without going
        // through the child-click handler.
        if (!isLogin()) {
            return;
        }
        LinkedHashMap<String, Object> baseMap = new LinkedHashMap<>();
        baseMap.put("uid", getUid());
        baseMap.put("class_id", course_id);
        presenter.cancelLiveDY(baseMap);
    }

    //加载更多数据
    public void loadMoreData() {
        // Sends the current page unchanged; only the ListDataHelper callback moves it forward.
        DebugLogger.info("---load:", page + "---requestDataLoadMore");
        requestLiveList();
    }

    //刷新
    public void refreshList() {
        refreshLayout.setRefreshing(true);//显示正在刷新的极菊花
        page = 1;
        // Load more is turned off so the adapter does not request a further page while page 1 is
        // being fetched.
        adapter.setEnableLoadMore(false);
        requestLiveList();
    }

    //获取直播列表数据
    public void requestLiveList() {
        LinkedHashMap<String, Object> baseMap = new LinkedHashMap<>();
        // Sends the selected day as dateTime; before any day is set, dataType 1 is sent instead.
        // The page size of 15 matches the one passed in showLiveList.
        if (!TextUtils.isEmpty(selectedDate)) {
            baseMap.put("dateTime", selectedDate);
        } else {
            baseMap.put("dataType", 1);
        }

        if (!TextUtils.isEmpty(getUid())) {
            baseMap.put("uid", getUid());
        }
        baseMap.put("industryType", 1);
        baseMap.put("page", page);
        baseMap.put("pageSize", 15);
        presenter.loadLiveList(baseMap);
    }


    //获取每个月是否有直播
    public void requestMonthState(String month) {
        // Returns when the calendar is hidden, so fragment types other than 0 never fetch marks.
        if (calendarView == null || calendarView.getVisibility() != View.VISIBLE) {
            return;
        }
        LinkedHashMap<String, Object> baseMap = new LinkedHashMap<>();
        baseMap.put("month", month);
        presenter.loadEveryDayLiveState(baseMap);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_rl;
    }

    @Override
    public void configTitleBar(TitleBarHelper.Builder mBar) {

    }


    @Override
    public void showLiveDYAdded(DoSuccessBean doSuccessBean) {
        // On success the list is reloaded from page 1 so the row's booking state is redrawn. On
        // failure the server's message is shown.
        if (doSuccessBean.getErrcode() == 0) {
            refreshList();
        } else {
            showErrorMsg(doSuccessBean.getErrmsg());
        }
    }


    @Override
    public void showLiveDYCancelled(DoSuccessBean doSuccessBean) {
        if (doSuccessBean.getErrcode() == 0) {
            refreshList();
        } else {
            showErrorMsg(doSuccessBean.getErrmsg());
        }

    }


    private void checkCalendarPermission(final HomeLiveListBean.DataBean dataBean, BaseQuickAdapter adapter, int position, View view) {
        if (getActivity().isDestroyed()) {
            return;
        }
        String[] permission = new String[]{
                Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.READ_CALENDAR};
        // Collects one line of explanation for each calendar permission not yet granted; it
        // becomes the dialog text.
        StringBuffer permissionSb = new StringBuffer();
        if (!getRxPermissions().isGranted(Manifest.permission.WRITE_CALENDAR)) {
            permissionSb.append(getResources().getString(R.string.app_promission_WRITE_CALENDAR));
        }
        if (!getRxPermissions().isGranted(Manifest.permission.READ_CALENDAR)) {
            permissionSb.append(getResources().getString(R.string.app_promission_READ_CALENDAR));
        }
        // If either permission is already granted, the request goes ahead directly. Otherwise the
        // explanation dialog is posted to the UI thread together with the row data, so its button
        // can continue the same flow.
        if (getRxPermissions().isGranted(permission[0]) || getRxPermissions().isGranted(permission[1])) {
            requestCalendarAlarm(dataBean, adapter, position, view);
        } else {
            getActivity().runOnUiThread(new PermissionDialogRunnable(this, permissionSb, dataBean, adapter, position, view));
        }
    }

    //供权限说明弹框确认后调用
    public static void requestAlarmAfterDialog(LiveRLFragment fragment, HomeLiveListBean.DataBean dataBean, BaseQuickAdapter adapter, int position, View view) {
        fragment.requestCalendarAlarm(dataBean, adapter, position, view);
    }

    private void requestCalendarAlarm(final HomeLiveListBean.DataBean dataBean, BaseQuickAdapter adapter, int position, View view) {
        // Only the alarm-clock view starts a request. requestEachCombined emits a single
        // Permission that sums up both calendar permissions.
        if (view.getId() == R.id.tv_item_live_alarm_clock) {
            //添加到日历
            getRxPermissions().requestEachCombined(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) throws Exception {
                    if (permission.granted) {
                        if (null != dataBean && !TextUtils.isEmpty(dataBean.getOpentime_start())) {
                            // A start time of five characters or fewer gets ":00" appended, so
                            // "19:30" becomes "19:30:00"; longer times are used as they are. The
                            // result is joined to opendate before parsing. The reminder is set
                            // only when the bean exists and its start time is non-empty.
                            String time = dataBean.getOpendate() + " " + (dataBean.getOpentime_start().length() > 5 ? dataBean.getOpentime_start() : dataBean.getOpentime_start() + ":00");
                            CalendarReminder.setReminder(getActivity(), dataBean.getClassName(), dataBean.getIntro(), RxTimeTool.parseDateTime(time), 0);
                        }
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        String permissionContent = "请授权";
                        Toast.makeText(getActivity(), permissionContent, Toast.LENGTH_SHORT).show();
                        showDefaultSettingsDialog();
                    } else {
                        String permissionContent = "请前往设置授权";
                        Toast.makeText(getActivity(), permissionContent, Toast.LENGTH_SHORT).show();
                        showDefaultSettingsDialog();//点击不再询问
                    }

                }
            });
        }

    }


    @Override
    public boolean useEventBus() {
        return true;
    }


    @Override
    public void initView(View view) {
    }


    @Override
    public void onUserVisibilityChanged(boolean isVisibleToUser) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusRefreshUserInfo(MessageHolder eventHolder) {
        // Reloads the list only for the messages "1" and "2"; a null holder or any other message
        // is ignored.
        if (eventHolder != null && ("2".equals(eventHolder.getMessage()) || "1".equals(eventHolder.getMessage()))) {
            refreshList();
        }
    }

}

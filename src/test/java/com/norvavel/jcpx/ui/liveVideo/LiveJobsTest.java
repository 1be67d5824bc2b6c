package com.norvavel.jcpx.ui.liveVideo;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easefun.polyv.livecloudclass.scenes.PLVLCCloudClassActivity;
import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.MonthView;
import com.norvavel.jcpx.AppTestSupport;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.ui.liveVideo.fragment.LiveDYListFragment;
import com.norvavel.jcpx.ui.liveVideo.fragment.LiveFragment;
import com.norvavel.jcpx.ui.liveVideo.fragment.LivePlaybackFragment;
import com.norvavel.jcpx.ui.liveVideo.fragment.LiveRLFragment;
import com.norvavel.jcpx.ui.main.activity.MainJCActivity;
import com.norvavel.libs_bean.liveVideo.HomeLiveListBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.event.EventPayload;
import app.login.user.UserPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppTestSupport.backend();
    }

    /** The consent the start screen saves, and the login as the login code leaves it: the uid in the prefs ("" = logged out). */
    private static void login(String uid) {
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).saveString(UserPrefs.SHOW_OPEN_SERVICE_KEY, "1");
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).setUserUid(uid);
    }

    /** Starts Main and turns to its Live tab; tab 0 (calendar), 1 (subscriptions) or 2 (replays) as the app selects them. */
    private static <T extends Fragment> T liveTab(MainJCActivity main, Class<T> type, int event) throws Exception {
        LiveFragment live = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveFragment) {
                live = (LiveFragment) f;
            }
        }
        assertNotNull("Main has a Live tab", live);
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.vp_user_home)).setCurrentItem(1);
        EventBus.getDefault().post(new EventPayload(event));
        final LiveFragment tabs = live;
        AppTestSupport.waitFor("the live sub-tab", () -> find(tabs, type) != null && find(tabs, type).getView() != null);
        return find(tabs, type);
    }

    private static <T extends Fragment> T find(LiveFragment live, Class<T> type) {
        for (Fragment f : live.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static BaseQuickAdapter<?, ?> adapter(Fragment f, int listId) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) f.getView().findViewById(listId)).getAdapter();
    }

    private static List<Integer> classIds(BaseQuickAdapter<?, ?> adapter) {
        List<Integer> ids = new ArrayList<>();
        for (Object o : adapter.getData()) {
            ids.add(((HomeLiveListBean.DataBean) o).getClassId());
        }
        return ids;
    }

    /** Clicks a row's child view the way a finger does (the row at data index i, under the header). */
    private static void clickRow(Fragment f, int listId, int classId, int viewId) {
        BaseQuickAdapter<?, ?> adapter = adapter(f, listId);
        int i = classIds(adapter).indexOf(classId);
        RecyclerView rv = f.getView().findViewById(listId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        View v = adapter.getViewByPosition(i + adapter.getHeaderLayoutCount(), viewId);
        assertNotNull("row " + classId + " has the view", v);
        v.performClick();
    }

    private static String day(int offset) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DAY_OF_MONTH, offset);
        return new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.ROOT).format(c.getTime());
    }

    /** Taps a day of the shown month on the calendar's month page. */
    private static void tapDay(CalendarView calendar, int offset) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DAY_OF_MONTH, offset);
        int dayOfMonth = c.get(java.util.Calendar.DAY_OF_MONTH);
        c.set(java.util.Calendar.DAY_OF_MONTH, 1);
        int cell = c.get(java.util.Calendar.DAY_OF_WEEK) - 1 + dayOfMonth - 1;
        MonthView page = monthPage(calendar);
        page.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 700, 600);
        float x = (cell % 7) * 100 + 50;
        float y = (cell / 7) * 100 + 50;
        page.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(700, 600, android.graphics.Bitmap.Config.ARGB_8888)));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static MonthView monthPage(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof MonthView && child.isShown()) {
                return (MonthView) child;
            }
            if (child instanceof ViewGroup && child.getVisibility() == View.VISIBLE) {
                MonthView found = monthPage((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void calendarListsTodayWithBannerAndATappedDaysLives() throws Exception {
        login("10002");
        MainJCActivity main = Robolectric.buildActivity(MainJCActivity.class).setup().get();
        LiveRLFragment calendarTab = liveTab(main, LiveRLFragment.class, 100);
        BaseQuickAdapter<?, ?> list = adapter(calendarTab, R.id.rv_live_rl_list);
        AppTestSupport.waitFor("today's lives", () -> classIds(list).contains(201));
        assertEquals("today's lives only", 2, list.getData().size());
        assertEquals("the type-78 banner heads the list", 1, list.getHeaderLayoutCount());

        // a day in this month with a live: two days on, else three days back
        int offset = day(2).substring(0, 6).equals(day(0).substring(0, 6)) ? 2 : -3;
        CalendarView calendar = calendarTab.getView().findViewById(R.id.date_calendarView);
        tapDay(calendar, offset);
        AppTestSupport.waitFor("the tapped day's lives", () -> classIds(list).equals(java.util.Collections.singletonList(offset == 2 ? 202 : 203)));
        assertTrue("the live calendar marked the day", calendar.getSelectedCalendar().hasScheme());
    }

    @Test
    public void subscribingFromTheCalendarFillsMySubscriptions() throws Exception {
        login("10001");
        MainJCActivity main = Robolectric.buildActivity(MainJCActivity.class).setup().get();
        LiveRLFragment calendarTab = liveTab(main, LiveRLFragment.class, 100);
        BaseQuickAdapter<?, ?> list = adapter(calendarTab, R.id.rv_live_rl_list);
        AppTestSupport.waitFor("today's lives", () -> classIds(list).contains(201));
        clickRow(calendarTab, R.id.rv_live_rl_list, 201, R.id.tv_live_plan_subscribe);
        AppTestSupport.waitFor("the row to show it subscribed", () -> list.getData().size() > 0
                && ((HomeLiveListBean.DataBean) list.getData().get(classIds(list).indexOf(201))).getIsApply() == 1);

        LiveDYListFragment mine = liveTab(main, LiveDYListFragment.class, 101);
        BaseQuickAdapter<?, ?> subs = adapter(mine, R.id.rv_live_dy_list);
        AppTestSupport.waitFor("my subscriptions", () -> classIds(subs).equals(java.util.Collections.singletonList(201)));
    }

    @Test
    public void subscriptionsWithoutLoginShowTheErrorViewAndAskNothing() throws Exception {
        login("");
        MainJCActivity main = Robolectric.buildActivity(MainJCActivity.class).setup().get();
        LiveDYListFragment mine = liveTab(main, LiveDYListFragment.class, 101);
        BaseQuickAdapter<?, ?> subs = adapter(mine, R.id.rv_live_dy_list);
        RecyclerView rv = mine.getView().findViewById(R.id.rv_live_dy_list);
        AppTestSupport.waitFor("the error view", () -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 2000);
            return rv.findViewById(R.id.iv_data_empty_bg) != null;
        });
        assertEquals(0, subs.getData().size());
    }

    @Test
    public void replaysFilterByTheChosenCategory() throws Exception {
        login("10002");
        MainJCActivity main = Robolectric.buildActivity(MainJCActivity.class).setup().get();
        LivePlaybackFragment replays = liveTab(main, LivePlaybackFragment.class, 102);
        BaseQuickAdapter<?, ?> list = adapter(replays, R.id.rv_live_back_list);
        AppTestSupport.waitFor("the replays", () -> classIds(list).size() == 3);
        assertEquals(java.util.Arrays.asList(203, 204, 205), classIds(list));

        replays.getView().findViewById(R.id.tv_live_shaixuan).performClick();
        BaseQuickAdapter<?, ?> panel = adapter(replays, R.id.rv_live_tiltle_list);
        AppTestSupport.waitFor("the categories", () -> panel.getData().size() == 3);
        RecyclerView rv = replays.getView().findViewById(R.id.rv_live_tiltle_list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        panel.getViewByPosition(1, R.id.tv_item_title_text).performClick(); // 机器人 (id 2)
        replays.getView().findViewById(R.id.btn_live_title_ok).performClick();
        AppTestSupport.waitFor("the robot replays", () -> classIds(list).equals(java.util.Collections.singletonList(205)));
    }

    @Test
    public void enterLiveRoomChecksAuthorityThenOpensTheRoom() throws Exception {
        login("10002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        MainJCActivity main = Robolectric.buildActivity(MainJCActivity.class).setup().get();
        LiveRLFragment calendarTab = liveTab(main, LiveRLFragment.class, 100);
        BaseQuickAdapter<?, ?> list = adapter(calendarTab, R.id.rv_live_rl_list);
        AppTestSupport.waitFor("today's lives", () -> classIds(list).contains(206));
        clickRow(calendarTab, R.id.rv_live_rl_list, 206, R.id.tv_live_go_room);
        AppTestSupport.waitFor("the live room", () -> shadowOf(main).peekNextStartedActivity() != null
                && PLVLCCloudClassActivity.class.getName().equals(shadowOf(main).peekNextStartedActivity().getComponent().getClassName()));
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals("room206", room.getStringExtra("plv_channel_id"));
        assertSame(Boolean.FALSE, room.getBooleanExtra("plv_is_playback", true));
    }
}

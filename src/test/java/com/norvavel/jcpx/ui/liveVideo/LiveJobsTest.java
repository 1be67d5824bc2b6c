/*
 * Robolectric tests of the app's live section, started from Main's Live tab: the calendar list and
 * day taps, subscribing, the logged-out error view, the replay filter, entering a room, and
 * calendar reminders. They also cover the live course detail, with sign-up, collect, share,
 * playback, comments, previous replays and the members-only prompt, and the watch-log upload that
 * later resumes the detail. liveTab selects a sub-tab by posting an EventPayload, and find,
 * adapter, classIds and clickRow then reach that sub-tab's rows. openDetail and play build on
 * these helpers for the detail tests. The backend starts once per class, singletons are reset
 * before each test, and pending answers are finished after each.
 */
package com.norvavel.jcpx.ui.liveVideo;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easefun.polyv.livecloudclass.scenes.PLVLCCloudClassActivity;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.MonthView;
import com.norvavel.jcpx.AppTestSupport;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.service.LiveCourseLogSaveService;
import com.norvavel.jcpx.ui.liveVideo.activity.LiveCourseDetailActivity;
import com.norvavel.jcpx.ui.liveVideo.activity.LivePreviousReviewActivity;
import com.norvavel.jcpx.ui.liveVideo.fragment.LiveDYListFragment;
import com.norvavel.jcpx.ui.liveVideo.fragment.LiveFragment;
import com.norvavel.jcpx.ui.liveVideo.fragment.LivePlaybackFragment;
import com.norvavel.jcpx.ui.liveVideo.fragment.LiveRLFragment;
import com.norvavel.jcpx.ui.main.activity.MainJCActivity;
import com.norvavel.jcpx.widget.web.WebViewX5JCActivity;
import com.norvavel.libs_bean.home.CourseFreeLessonBean;
import com.norvavel.libs_bean.liveVideo.HomeLiveListBean;
import com.norvavel.libs_bean.liveVideo.LivePreviousReviewBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.cache.history.CourseHistoryDao;
import app.event.EventPayload;
import app.login.user.UserPrefs;
import app.util2.CryptoHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * All tests share one backend. Each test gets fresh prefs, watch-history and event-bus state, so
 * tests do not depend on each other's order.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppTestSupport.backend();
    }

    /** Answers still under way reach this test's app, not the next test's. */
    @After
    public void finishRequests() throws Exception {
        AppTestSupport.finishRequests();
    }

    /** The app keeps prefs and the watch history in process-wide singletons: each test starts from its own app's. */
    @Before
    public void freshSingletons() throws Exception {
        AppTestSupport.freshEventBus();
        // Each pair names a class and a static field to null through reflection: the prefs
        // instance, the history DAO's helper, and the history helper's own instance.
        for (String[] f : new String[][]{{"app.login.user.UserPrefs", "instance"}, {"app.cache.history.CourseHistoryDao", "dbHelper"},
                {"app.cache.history.CourseHistoryDbHelper", "instance"}}) {
            java.lang.reflect.Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** The consent the start screen saves, and the login as the login code leaves it: the uid in the prefs ("" = logged out). */
    private static void login(String uid) {
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).saveString(UserPrefs.SHOW_OPEN_SERVICE_KEY, "1");
        // Sets the consent flag before the uid, so Main opens to its tabs. An empty uid stands for
        // logged out.
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).setUserUid(uid);
    }

    /** Starts Main and turns to its Live tab; tab 0 (calendar), 1 (subscriptions) or 2 (replays) as the app selects them. */
    private static <T extends Fragment> T liveTab(MainJCActivity main, Class<T> type, int event) throws Exception {
        LiveFragment live = null;
        // Scans Main's top-level fragments for the Live tab. If several matched, the last one
        // would be used.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveFragment) {
                live = (LiveFragment) f;
            }
        }
        assertNotNull("Main has a Live tab", live);
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.vp_user_home)).setCurrentItem(1);
        // The event code picks the sub-tab: 100 for the calendar, 101 for subscriptions, 102 for
        // replays.
        EventBus.getDefault().post(new EventPayload(event));
        final LiveFragment tabs = live;
        // Waits for the child fragment and also for its view, because adapter() reads the list
        // from that view.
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
        // Needs the fragment's view to exist and the list to use a BaseQuickAdapter, or the cast
        // fails.
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) f.getView().findViewById(listId)).getAdapter();
    }

    private static List<Integer> classIds(BaseQuickAdapter<?, ?> adapter) {
        List<Integer> ids = new ArrayList<>();
        for (Object o : adapter.getData()) {
            // Every data item must be a HomeLiveListBean.DataBean. Adapters that hold other beans
            // fail this cast.
            ids.add(((HomeLiveListBean.DataBean) o).getClassId());
        }
        return ids;
    }

    /** Clicks a row's child view (0: the row) the way a finger does (the row at data index i, under the header). */
    private static void clickRow(Fragment f, int listId, int classId, int viewId) {
        BaseQuickAdapter<?, ?> adapter = adapter(f, listId);
        // The class id must be in the adapter's data, since indexOf gives -1 when it is absent.
        int i = classIds(adapter).indexOf(classId);
        RecyclerView rv = f.getView().findViewById(listId);
        // A fixed 480 by 4000 measure and layout binds the rows, so view holders and child views
        // can be found.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        // Adapter positions count the header rows first. For example, with one banner header, the
        // row at data index 0 sits at adapter position 1. A viewId of 0 clicks the whole row.
        View v = viewId == 0 ? rv.findViewHolderForAdapterPosition(i + adapter.getHeaderLayoutCount()).itemView
                : adapter.getViewByPosition(i + adapter.getHeaderLayoutCount(), viewId);
        assertNotNull("row " + classId + " has the view", v);
        v.performClick();
    }

    private static String day(int offset) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DAY_OF_MONTH, offset);
        // Formats today plus the offset as yyyyMMdd in the ROOT locale, so the first six
        // characters give the year and month.
        return new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.ROOT).format(c.getTime());
    }

    /** Taps a day of the shown month on the calendar's month page. */
    private static void tapDay(CalendarView calendar, int offset) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DAY_OF_MONTH, offset);
        int dayOfMonth = c.get(java.util.Calendar.DAY_OF_MONTH);
        c.set(java.util.Calendar.DAY_OF_MONTH, 1);
        // The grid is taken to start weeks on Sunday. The first day's weekday minus 1 gives that
        // day's column, and adding dayOfMonth - 1 gives the cell. For example, a month whose 1st
        // is a Wednesday (DAY_OF_WEEK 4), day 10: 3 + 9 = 12.
        int cell = c.get(java.util.Calendar.DAY_OF_WEEK) - 1 + dayOfMonth - 1;
        MonthView page = monthPage(calendar);
        // A 700 by 600 page gives seven columns and six rows of 100 pixels each.
        page.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 700, 600);
        // The tap hits the centre of the cell. For cell 12, x is 5 * 100 + 50 = 550 and y is 1 *
        // 100 + 50 = 150.
        float x = (cell % 7) * 100 + 50;
        float y = (cell / 7) * 100 + 50;
        page.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(700, 600, android.graphics.Bitmap.Config.ARGB_8888)));
        // A DOWN then an UP at the same point, 10 ms apart, is dispatched as a finger tap.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static MonthView monthPage(ViewGroup group) {
        // Searches depth-first for a shown MonthView, so the visible month page is chosen over
        // off-screen ones. Hidden groups are skipped, and null comes back if no page is found.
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
        // Only today's two lives are listed.
        assertEquals("today's lives only", 2, list.getData().size());
        // The banner is counted as a header, not as a data row.
        assertEquals("the type-78 banner heads the list", 1, list.getHeaderLayoutCount());

        // a day in this month with a live: two days on, else three days back
        int offset = day(2).substring(0, 6).equals(day(0).substring(0, 6)) ? 2 : -3;
        CalendarView calendar = calendarTab.getView().findViewById(R.id.date_calendarView);
        tapDay(calendar, offset);
        // Each tapped day has exactly one live: 202 for two days on, 203 for three days back.
        AppTestSupport.waitFor("the tapped day's lives", () -> classIds(list).equals(java.util.Collections.singletonList(offset == 2 ? 202 : 203)));
        // The selected calendar cell must carry a scheme mark.
        assertTrue("the live calendar marked the day", calendar.getSelectedCalendar().hasScheme());
    }

    @Test
    public void subscribingFromTheCalendarFillsMySubscriptions() throws Exception {
        login("10001");
        MainJCActivity main = Robolectric.buildActivity(MainJCActivity.class).setup().get();
        LiveRLFragment calendarTab = liveTab(main, LiveRLFragment.class, 100);
        BaseQuickAdapter<?, ?> list = adapter(calendarTab, R.id.rv_live_rl_list);
        AppTestSupport.waitFor("today's lives", () -> classIds(list).contains(201));
        // Taps the subscribe button inside row 201, not the row itself.
        clickRow(calendarTab, R.id.rv_live_rl_list, 201, R.id.tv_live_plan_subscribe);
        // Checks the data is not empty before indexing, because the list may be refilled while the
        // test polls.
        AppTestSupport.waitFor("the row to show it subscribed", () -> list.getData().size() > 0
                && ((HomeLiveListBean.DataBean) list.getData().get(classIds(list).indexOf(201))).getIsApply() == 1);

        // Switching to sub-tab 101 loads the subscriptions fresh, so 201 appears only if the
        // subscribe reached the backend.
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
        // The list is measured and laid out again on every poll. The error view is found as a
        // child only after the empty answer has been bound.
        AppTestSupport.waitFor("the error view", () -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 2000);
            return rv.findViewById(R.id.iv_data_empty_bg) != null;
        });
        // With no login the subscription list stays empty.
        assertEquals(0, subs.getData().size());
    }

    @Test
    public void replaysFilterByTheChosenCategory() throws Exception {
        login("10002");
        MainJCActivity main = Robolectric.buildActivity(MainJCActivity.class).setup().get();
        LivePlaybackFragment replays = liveTab(main, LivePlaybackFragment.class, 102);
        BaseQuickAdapter<?, ?> list = adapter(replays, R.id.rv_live_back_list);
        // Waits for all three replays before filtering, so the later single-item list reflects the
        // filter.
        AppTestSupport.waitFor("the replays", () -> classIds(list).size() == 3);
        assertEquals(java.util.Arrays.asList(203, 204, 205), classIds(list));

        replays.getView().findViewById(R.id.tv_live_shaixuan).performClick();
        // The filter button fills the category list of the panel. The list is then laid out so its
        // rows can be found by position.
        BaseQuickAdapter<?, ?> panel = adapter(replays, R.id.rv_live_tiltle_list);
        AppTestSupport.waitFor("the categories", () -> panel.getData().size() == 3);
        RecyclerView rv = replays.getView().findViewById(R.id.rv_live_tiltle_list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        // Position 1 has no header offset here, because it goes straight to getViewByPosition.
        panel.getViewByPosition(1, R.id.tv_item_title_text).performClick(); // 机器人 (id 2)
        replays.getView().findViewById(R.id.btn_live_title_ok).performClick();
        AppTestSupport.waitFor("the robot replays", () -> classIds(list).equals(java.util.Collections.singletonList(205)));
    }

    @Test
    public void enterLiveRoomChecksAuthorityThenOpensTheRoom() throws Exception {
        login("10002");
        // Audio, Bluetooth-connect and fine-location permissions are granted before the tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        MainJCActivity main = Robolectric.buildActivity(MainJCActivity.class).setup().get();
        LiveRLFragment calendarTab = liveTab(main, LiveRLFragment.class, 100);
        BaseQuickAdapter<?, ?> list = adapter(calendarTab, R.id.rv_live_rl_list);
        AppTestSupport.waitFor("today's lives", () -> classIds(list).contains(206));
        // Taps the enter-room button of row 206.
        clickRow(calendarTab, R.id.rv_live_rl_list, 206, R.id.tv_live_go_room);
        // Peeks until the started activity is the live-room screen, and consumes it only after
        // that.
        AppTestSupport.waitFor("the live room", () -> shadowOf(main).peekNextStartedActivity() != null
                && PLVLCCloudClassActivity.class.getName().equals(shadowOf(main).peekNextStartedActivity().getComponent().getClassName()));
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals("room206", room.getStringExtra("plv_channel_id"));
        // getBooleanExtra returns a primitive that autoboxes to the cached Boolean. With a default
        // of true, getting FALSE shows the extra is present and false.
        assertSame(Boolean.FALSE, room.getBooleanExtra("plv_is_playback", true));
    }

    @Test
    public void reminderExplainsFirstThenPutsTheLiveInTheCalendar() throws Exception {
        login("10002");
        MainJCActivity main = Robolectric.buildActivity(MainJCActivity.class).setup().get();
        // the device has one calendar
        RoboCursor calendars = new RoboCursor();
        calendars.setColumnNames(Arrays.asList(CalendarContract.Calendars._ID));
        // A cursor with a single row whose _ID is 7, returned for queries on the calendars URI.
        calendars.setResults(new Object[][]{{7}});
        ShadowContentResolver device = shadowOf(main.getContentResolver());
        device.setCursor(Uri.parse("content://com.android.calendar/calendars"), calendars);
        LiveRLFragment calendarTab = liveTab(main, LiveRLFragment.class, 100);
        AppTestSupport.waitFor("today's lives", () -> classIds(adapter(calendarTab, R.id.rv_live_rl_list)).contains(201));
        clickRow(calendarTab, R.id.rv_live_rl_list, 201, R.id.tv_item_live_alarm_clock);
        // neither calendar permission held: the explanation first, nothing asked yet
        AppTestSupport.waitFor("the explanation", () -> AppTestSupport.button("去开启") != null);
        // No permission request has been made while the explanation dialog is showing.
        assertNull(shadowOf(main).getLastRequestedPermission());
        AppTestSupport.button("去开启").performClick();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR), Arrays.asList(asked));
        // the user allows both at the system prompt
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Delivers the result straight to the fragment tagged "RxPermissions", with request code
        // 42. Each grant result of 0 equals PackageManager.PERMISSION_GRANTED.
        calendarTab.getChildFragmentManager().findFragmentByTag("RxPermissions").onRequestPermissionsResult(42, asked, new int[]{0, 0});
        AppTestSupport.waitFor("the event and its alert", () -> device.getInsertStatements().size() == 2);
        ContentValues event = device.getInsertStatements().get(0).getContentValues();
        assertEquals("PLC故障排查直播", event.getAsString(CalendarContract.Events.TITLE));
        // The event is inserted into the one calendar the cursor offered.
        assertEquals(7, (int) event.getAsInteger(CalendarContract.Events.CALENDAR_ID));
        java.util.Calendar start = java.util.Calendar.getInstance();
        start.set(start.get(java.util.Calendar.YEAR), start.get(java.util.Calendar.MONTH), start.get(java.util.Calendar.DAY_OF_MONTH), 19, 30, 0);
        // The expected start is 19:30 today, with the milliseconds cut off. Calendar.getInstance
        // keeps the current milliseconds, so, for example, 19:30:00.537 becomes 19:30:00.000 by
        // dividing by 1000 and multiplying back.
        assertEquals(start.getTimeInMillis() / 1000 * 1000, (long) event.getAsLong(CalendarContract.Events.DTSTART));
    }

    /** Opens live 206's detail from its row on the calendar tab and waits for its 4 lessons. */
    private static ActivityController<LiveCourseDetailActivity> openDetail(String uid) throws Exception {
        login(uid);
        // the setting "play on mobile data" on (SettingActivity writes it), so lessons play without asking
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).saveInt("setting_flow2", 1);
        MainJCActivity main = Robolectric.buildActivity(MainJCActivity.class).setup().get();
        LiveRLFragment calendarTab = liveTab(main, LiveRLFragment.class, 100);
        AppTestSupport.waitFor("today's lives", () -> classIds(adapter(calendarTab, R.id.rv_live_rl_list)).contains(206));
        // A viewId of 0 taps row 206 itself, which opens its detail.
        clickRow(calendarTab, R.id.rv_live_rl_list, 206, 0);
        // Builds the detail from the intent Main started. The controller is returned so a caller
        // can drive pause, stop and destroy.
        ActivityController<LiveCourseDetailActivity> c = Robolectric.buildActivity(LiveCourseDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        TextView total = c.get().findViewById(R.id.tv_total_lesson);
        AppTestSupport.waitFor("the detail and its lessons", () -> "共4节".contentEquals(total.getText()));
        return c;
    }

    /** Taps a lesson of the detail's lesson list and waits for the player to play that video. */
    private static PolyvVideoView play(LiveCourseDetailActivity a, String lesson, String vid) throws Exception {
        RecyclerView lessons = a.findViewById(R.id.rv_course_detail_list);
        // A 1080 by 4000 layout makes all lesson rows children, so they can be matched by title.
        lessons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lessons.layout(0, 0, 1080, 4000);
        // Taps the background of every child whose title matches.
        for (int i = 0; i < lessons.getChildCount(); i++) {
            TextView t = lessons.getChildAt(i).findViewById(R.id.tv_item_child_title);
            if (t != null && lesson.contentEquals(t.getText())) {
                lessons.getChildAt(i).findViewById(R.id.cl_item_clild_bg).performClick();
            }
        }
        PolyvVideoView video = a.findViewById(R.id.polyv_video_view);
        // Done only when the given vid is current and playing.
        AppTestSupport.runClock("the lesson to play", () -> vid.equals(video.getCurrentVid()) && video.isPlaying());
        return video;
    }

    /** The sign-up bar's shown button (立即报名 or VIP会员免费学), null while the bar is hidden. */
    private static View signUp(LiveCourseDetailActivity a) {
        View pay = a.findViewById(R.id.tv_course_pay);
        // Returns tv_course_pay if shown, otherwise tv_course_pay_vip if shown, otherwise null.
        return pay.isShown() ? pay : a.findViewById(R.id.tv_course_pay_vip).isShown() ? a.findViewById(R.id.tv_course_pay_vip) : null;
    }


    @Test
    public void liveDetailFromItsRowSignsUpCollectsSharesPlaysAndEntersTheReplay() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        LiveCourseDetailActivity a = openDetail("10002").get();
        assertEquals("伺服调试现场直播", ((TextView) a.findViewById(R.id.tv_item_course_name)).getText().toString());
        AppTestSupport.waitFor("the sign-up bar", () -> signUp(a) != null);
        signUp(a).performClick();
        // Sign-up is taken as done when the toast reads "报名成功".
        AppTestSupport.waitFor("the sign-up", () -> "报名成功".equals(AppTestSupport.toast()));
        // After sign-up the whole bottom pay bar is hidden.
        AppTestSupport.waitFor("the bar to go", () -> !a.findViewById(R.id.fl_bottom_vip_pay).isShown());
        a.findViewById(R.id.iv_detail_sc).performClick();
        // Collect state 1 follows the tap on the collect icon.
        AppTestSupport.waitFor("the collect", () -> a.getCollectState() == 1);
        a.findViewById(R.id.iv_course_detail_share).performClick();
        AppTestSupport.waitFor("the share sheet", () -> AppTestSupport.inDialog(R.id.tv_share_dialog_copy_url) != null);
        AppTestSupport.inDialog(R.id.tv_share_dialog_copy_url).performClick();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy-link writes the live's page URL to the system clipboard.
        assertEquals("https://www.course-portal.example/live/206", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // "进入直播": the first live lesson, 第1讲, is over (liveState 2), so its replay opens
        TextView enter = a.findViewById(R.id.first_start_btn);
        assertEquals("进入直播", enter.getText().toString());
        enter.performClick();
        AppTestSupport.waitFor("the room", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent room = shadowOf(a).getNextStartedActivity();
        assertEquals(PLVLCCloudClassActivity.class.getName(), room.getComponent().getClassName());
        // The default is false, so TRUE shows that the extra is set for a replay.
        assertSame(Boolean.TRUE, room.getBooleanExtra("plv_is_playback", false));
        assertEquals("vid20611", room.getStringExtra("plv_vid"));
        // After the room intent, a lesson of the detail still plays inline.
        play(a, "课前导学 常用仪表", "vid20631");
    }

    @Test
    public void aPlainCommentKeepsTheLessonAndTheEndOfLessonRatingMovesOn() throws Exception {
        PolyvVideoView video = play(openDetail("10001").get(), "课前导学 常用仪表", "vid20631");
        // Finds the comment input through the video's root view, so it is the screen's own input.
        video.getRootView().findViewById(R.id.tv_course_comment_input).performClick();
        AppTestSupport.waitFor("the comment box", () -> AppTestSupport.inDialog(R.id.edt_input_comment) != null);
        ((EditText) AppTestSupport.inDialog(R.id.edt_input_comment)).setText("接线讲得细");
        AppTestSupport.inDialog(R.id.btn_submit_comment).performClick();
        AppTestSupport.waitFor("the comment", () -> "评论成功".equals(AppTestSupport.toast()));
        // Plays past 6000 ms after the comment, to show a plain comment does not move to another
        // lesson.
        AppTestSupport.runClock("a while more", () -> video.getCurrentPosition() > 6000);
        assertEquals("still the same lesson", "vid20631", video.getCurrentVid());
        // at the lesson's end the rating "有收获" is posted as a comment, then the next lesson plays
        video.seekTo(video.getDuration() - 300);
        AppTestSupport.runClock("the end-of-lesson rating", () -> AppTestSupport.inDialog(R.id.tv_end_comment_state2) != null);
        AppTestSupport.inDialog(R.id.tv_end_comment_state2).performClick();
        // After the rating, the next lesson's video, vid20641, becomes current and plays.
        AppTestSupport.runClock("the next lesson", () -> "vid20641".equals(video.getCurrentVid()) && video.isPlaying());
    }

    @Test
    public void moreLivesListsThePreviousReplaysAndOpensOne() throws Exception {
        LiveCourseDetailActivity a = openDetail("10002").get();
        a.findViewById(R.id.tv_more_previous_live).performClick();
        LivePreviousReviewActivity p = Robolectric.buildActivity(LivePreviousReviewActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        RecyclerView rv = p.findViewById(R.id.rv_frag_common_list);
        BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        // the other finished lives, latest first
        AppTestSupport.waitFor("the replays", () -> list.getData().size() == 3);
        // The item at index 1 is class 204.
        assertEquals(204, ((LivePreviousReviewBean.Data) list.getData().get(1)).getClass_id());
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        // Clicks adapter position 1 plus the header count, which is data index 1, class 204.
        rv.findViewHolderForAdapterPosition(1 + list.getHeaderLayoutCount()).itemView.performClick();
        Intent detail = shadowOf(p).getNextStartedActivity();
        assertEquals(LiveCourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail opens with class 204 in its "courseid" extra.
        assertEquals(204, detail.getIntExtra("courseid", 0));
    }

    @Test
    public void signingUpForAMembersLiveOffersTheMemberCentre() throws Exception {
        login("10002");
        // Opens course 205 directly, with the same argument pattern as the home screen's detail
        // call.
        Intent open = LiveCourseDetailActivity.createrIntent(RuntimeEnvironment.getApplication(), com.easefun.polyvsdk.util.PlayMode.portrait, "",
                com.easefun.polyvsdk.PolyvBitRate.ziDong.getNum(), false, false, 0, 205, -1, "");
        LiveCourseDetailActivity a = Robolectric.buildActivity(LiveCourseDetailActivity.class, open).setup().get();
        TextView total = a.findViewById(R.id.tv_total_lesson);
        AppTestSupport.waitFor("the detail", () -> "共1节".contentEquals(total.getText()) && signUp(a) != null);
        signUp(a).performClick();
        AppTestSupport.waitFor("the members-only prompt", () -> AppTestSupport.button("升级") != null);
        AppTestSupport.button("升级").performClick();
        // The upgrade button opens the web screen titled "会员中心".
        assertEquals("会员中心", shadowOf(a).getNextStartedActivity().getStringExtra(WebViewX5JCActivity.WEB_TITLE));
    }

    @Test
    public void leavingAPlayedLessonSavesItsHistoryAndUploadsTheWatchLogThatTheDetailThenResumes() throws Exception {
        // the My tab fetches the learner's digest (md5_leanerid) that the watch log carries
        login("10002");
        MainJCActivity my = Robolectric.buildActivity(MainJCActivity.class).setup().get();
        android.support.v4.view.ViewPager pager = my.findViewById(R.id.vp_user_home);
        // The last pager page is the My tab, which fetches the digest.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // The digest is read from the prefs and polled until it is non-empty.
        AppTestSupport.waitFor("the learner's digest", () -> !UserPrefs.getInstance(RuntimeEnvironment.getApplication()).readString("md5_leanerid").isEmpty());
        ActivityController<LiveCourseDetailActivity> c = openDetail("10002");
        PolyvVideoView video = play(c.get(), "课前导学 常用仪表", "vid20631");
        AppTestSupport.runClock("a while of the lesson", () -> video.getCurrentPosition() > 3000);
        // The clock run moves only the looper. This real second adds wall-clock time for the log.
        Thread.sleep(1100); // the log counts wall-clock seconds since the play started
        // Ending the detail's lifecycle saves the history and starts the log service.
        c.pause().stop().destroy();
        Intent save = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Skips other started services until the log service's intent appears. A queue without one
        // would end in a null intent.
        while (!LiveCourseLogSaveService.class.getName().equals(save.getComponent().getClassName())) {
            save = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // The test runs the log service itself, delivering flags 0 and start id 1.
        Robolectric.buildService(LiveCourseLogSaveService.class, save).create().startCommand(0, 1);
        List<CourseFreeLessonBean> rows = CourseHistoryDao.getInstance().queryByKeys(new String[]{"USER_ID", "COURSE_ID", "LESSON_ID"},
                new String[]{new CryptoHelper().encrypt("10002"), "206", "2063"});
        assertEquals("课前导学 常用仪表", rows.get(0).getLesson_name());
        // The saved resume position is past the 3000 ms played.
        assertTrue(rows.get(0).getLastSeePosition() > 3000);
        // the upload answered: the service stops itself
        AppTestSupport.waitFor("the upload", () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() != null);
        // the server's last lesson is matched in the lesson list: the detail opens on it ("目录" tab first)
        TextView first = openDetail("10002").get().findViewById(R.id.rbt_course_type_detail);
        AppTestSupport.waitFor("the last lesson marked", () -> "目录".contentEquals(first.getText()));
    }
}

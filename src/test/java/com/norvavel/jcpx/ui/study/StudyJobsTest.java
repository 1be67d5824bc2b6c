/*
 * End-to-end Robolectric tests of the study area, each run against a backend started once for the
 * class. Each test logs a user in, opens the main activity on a bottom tab and, for the study tab,
 * on a sub-tab. It lays lists out so their rows bind, clicks rows or buttons, and checks both the
 * loaded adapter data and the intent that gets started. The shared helpers find fragments at any
 * depth, force layout and read started activities. Tests that change global state (a system
 * property, the RxJava IO scheduler) put it back in a finally block, so later tests see the
 * defaults.
 */
package com.norvavel.jcpx.ui.study;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.util.PlayMode;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.norvavel.jcpx.AppTestSupport;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.service.CourseLogSaveService;
import com.norvavel.jcpx.ui.home.activity.CourseDetailActivity;
import com.norvavel.jcpx.ui.main.activity.MainJCActivity;
import com.norvavel.jcpx.ui.question.fragment.QuestionH5Fragment;
import com.norvavel.jcpx.ui.study.activity.CollectListActivity;
import com.norvavel.jcpx.ui.study.activity.MyNotesActivity;
import com.norvavel.jcpx.ui.study.fragment.CollectListFragment;
import com.norvavel.jcpx.ui.study.fragment.CoursePathListFragment;
import com.norvavel.jcpx.ui.study.fragment.CourseWatchListFragment;
import com.norvavel.jcpx.ui.study.fragment.MyStudyPlanListFragment;
import com.norvavel.jcpx.ui.study.fragment.StudyFragment;
import com.norvavel.jcpx.widget.web.WebViewX5JCActivity;
import com.norvavel.libs_bean.study.CollectCourseBean;
import com.norvavel.libs_bean.study.MyStudyPlanListBean;
import com.norvavel.libs_bean.study.OnlineCourseHistoryBean;
import com.norvavel.libs_bean.study.SeriesCourseTypeBean;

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

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import app.event.EventMessage;
import app.login.user.UserPrefs;
import app.net2.BackendRedirectInterceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Robolectric runner supplies the Android framework, so activities, fragments, views and
 * dialogs run on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyJobsTest {

    /**
     * Runs once, before any per-test setup, so every test in the class talks to the same backend.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        AppTestSupport.backend();
    }

    /** Answers still under way reach this test's app, not the next test's. */
    @After
    public void finishRequests() throws Exception {
        AppTestSupport.finishRequests();
    }

    /**
     * Runs before each test, so data cached in the process by one test does not leak into the
     * next.
     */
    @Before
    public void freshProcessState() {
        AppTestSupport.freshProcessState();
    }

    /** Logs in as the login code leaves it: the uid saved in the prefs. */
    private static void login(String uid) {
        // Only the uid is written. The tests use 10001 and 10002, and each sees whatever data the
        // backend holds for that uid.
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).setUserUid(uid);
    }

    /**
     * A depth-first search that returns the first fragment of the type, in the managers' list
     * order, or null if there is none. Each fragment is tested before its children are searched,
     * so StudyFragment matches in the activity's manager, while CourseWatchListFragment is only
     * reached through StudyFragment's child manager.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
            // Only added fragments are searched inside, because an unattached fragment's child
            // manager is not usable.
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Main started as the launcher leaves it, turned to the bottom tab that holds the fragment. */
    private static MainJCActivity openTab(Class<? extends Fragment> tab) throws Exception {
        // setup() drives the activity through create, start and resume, so the pager and its
        // adapter already exist.
        MainJCActivity main = Robolectric.buildActivity(MainJCActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.vp_user_home);
        // This assumes the pager's adapter is a FragmentPagerAdapter; any other adapter makes the
        // cast throw.
        android.support.v4.app.FragmentPagerAdapter adapter = (android.support.v4.app.FragmentPagerAdapter) pager.getAdapter();
        // The loop does not break, so if two pages match, the last one is selected. A smoothScroll
        // of false switches pages at once, without an animation.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (tab.isInstance(adapter.getItem(i))) {
                pager.setCurrentItem(i, false);
            }
        }
        // The page fragment may be added later than setCurrentItem returns, so the helper waits
        // until find sees it.
        AppTestSupport.waitFor("the tab", () -> find(main.getSupportFragmentManager(), tab) != null);
        return main;
    }

    /** The study tab turned to its sub-tab: 0 plans, 1 courses, 2 paths. */
    private static MainJCActivity openStudyTab(int subTab) throws Exception {
        MainJCActivity main = openTab(StudyFragment.class);
        // The study fragment's view must already exist here, or getView() returns null and the
        // sub-pager lookup throws.
        StudyFragment study = find(main.getSupportFragmentManager(), StudyFragment.class);
        ((ViewPager) study.getView().findViewById(R.id.viewpager_data_study)).setCurrentItem(subTab, false);
        return main;
    }

    /** Lays the list out so its rows bind (which also asks for the next page at the end). */
    private static void layout(RecyclerView rv) {
        // A fixed size of 480 by 20000 pixels is large enough for every test's rows to be laid out
        // together, so each row gets a view holder. Measure has to run before layout.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 20000);
    }

    private static View row(RecyclerView rv, int position) {
        layout(rv);
        // If the position was not laid out, this returns null and the call throws, so position
        // must be a row that fits.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent nextStarted(Activity a) {
        // Each call takes the next intent off the shadow's queue, so two calls never return the
        // same start. It returns null when nothing was started.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void watchHistoryListsLatestFirstAndOpensTheCourse() throws Exception {
        login("10001");
        MainJCActivity main = openStudyTab(1);
        CourseWatchListFragment f = find(main.getSupportFragmentManager(), CourseWatchListFragment.class);
        RecyclerView rv = f.getView().findViewById(R.id.public_rv_list);
        BaseQuickAdapter<OnlineCourseHistoryBean.DataBean, ?> adapter = (BaseQuickAdapter) rv.getAdapter();
        // The count must be exactly 3, so an extra or missing history entry stops the test here.
        AppTestSupport.waitFor("history", () -> adapter.getData().size() == 3);
        assertEquals("PLC编程进阶：运动控制", adapter.getData().get(0).getCourseName());
        assertEquals("定位指令", adapter.getData().get(0).getLessonName());

        // The first row is the most recent entry, and clicking it should open the detail page for
        // course 102.
        row(rv, 0).performClick();
        Intent detail = nextStarted(main);
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The default of 0 makes a missing courseid extra fail the check instead of passing by
        // chance.
        assertEquals(102, detail.getIntExtra("courseid", 0));
    }

    @Test
    public void coursePathsSplitJoinedAndRemainingSeries() throws Exception {
        login("10001");
        MainJCActivity main = openStudyTab(2);
        CoursePathListFragment f = find(main.getSupportFragmentManager(), CoursePathListFragment.class);
        RecyclerView grid = f.getView().findViewById(R.id.public_rv_list);
        RecyclerView applied = f.getView().findViewById(R.id.public_rv_list_apply);
        // The test waits only for the joined list, then reads the remaining grid at once, so it
        // assumes one answer fills both lists.
        AppTestSupport.waitFor("paths", () -> ((BaseQuickAdapter) applied.getAdapter()).getData().size() == 1);
        List<SeriesCourseTypeBean.DataBean.RemainSeriesBean> remain = ((BaseQuickAdapter) grid.getAdapter()).getData();
        assertEquals(2, remain.size());
        SeriesCourseTypeBean.DataBean.UserApplyStudyBean joined =
                (SeriesCourseTypeBean.DataBean.UserApplyStudyBean) ((BaseQuickAdapter) applied.getAdapter()).getData().get(0);
        assertEquals("PLC工程师成长路径", joined.getPlanName());
        assertEquals(1, joined.getStudyRate()); // 101 finished (100%), 102 at 30%

        row(grid, 0).performClick();
        Intent web = nextStarted(main);
        assertEquals(WebViewX5JCActivity.class.getName(), web.getComponent().getClassName());
        // The URL is decoded first, because its query may arrive percent-encoded. A series taken
        // from the remaining grid opens with isJoin=0.
        assertTrue(Uri.decode(web.getStringExtra(WebViewX5JCActivity.WEB_URL)).contains("path/?planid=" + remain.get(0).getId() + "&isJoin=0"));
    }

    @Test
    public void coursePathsSurviveANetworkError() throws Exception {
        login("10001");
        // The current target is saved so the finally block can restore it after the test.
        String backend = System.getProperty(BackendRedirectInterceptor.PROPERTY);
        // Port 1 on the loopback address has nothing listening, so every request fails with a
        // connection error instead of an answer.
        System.setProperty(BackendRedirectInterceptor.PROPERTY, "http://127.0.0.1:1");
        try {
            MainJCActivity main = openStudyTab(2);
            CoursePathListFragment f = find(main.getSupportFragmentManager(), CoursePathListFragment.class);
            View moreButton = f.getView().findViewById(R.id.tv_course_patch_more);
            // Failure counts as handled once the more button is hidden and the swipe refresh has
            // stopped spinning. A spinner left running would block the waitFor until it times out.
            AppTestSupport.waitFor("the failure", () -> moreButton.getVisibility() == View.GONE
                    && !((android.support.v4.widget.SwipeRefreshLayout) f.getView().findViewById(R.id.public_swipeLayout)).isRefreshing());
            // No joined paths remain after the failed load.
            assertEquals(0, ((BaseQuickAdapter) ((RecyclerView) f.getView().findViewById(R.id.public_rv_list_apply)).getAdapter()).getData().size());
        } finally {
            System.setProperty(BackendRedirectInterceptor.PROPERTY, backend);
        }
    }

    @Test
    public void studyPlansLoadOnFirstShowAndPageWithoutRepeats() throws Exception {
        login("10001");
        MainJCActivity main = openStudyTab(0);
        MyStudyPlanListFragment f = find(main.getSupportFragmentManager(), MyStudyPlanListFragment.class);
        RecyclerView rv = f.getView().findViewById(R.id.public_rv_list);
        BaseQuickAdapter<MyStudyPlanListBean.DataBean, ?> adapter = (BaseQuickAdapter) rv.getAdapter();
        // The first page holds 15 plans.
        AppTestSupport.waitFor("first page", () -> adapter.getData().size() == 15);
        layout(rv); // the load-more row binds and asks for page 2
        // The test only waits for more than 15 rows, but it then demands exactly 16 rows with 16
        // distinct categories. So page 2 adds one plan, and no first-page plan is appended again.
        AppTestSupport.waitFor("second page", () -> adapter.getData().size() > 15);
        Set<Integer> categories = new HashSet<>();
        for (MyStudyPlanListBean.DataBean d : adapter.getData()) {
            categories.add(d.getPlan_category());
        }
        assertEquals(16, adapter.getData().size());
        assertEquals(16, categories.size());
    }

    @Test
    public void noStudyPlanPromptsTheSkillTestUntilDismissed() throws Exception {
        login("10002");
        // the main screen asks for the plan state on resume, and again when the empty plan list
        // answers: the learner dismisses the prompt after both answers are in (one answered later
        // would show it again), so the app's background work runs on a pool the test can see idle
        java.util.concurrent.atomic.AtomicInteger busy = new java.util.concurrent.atomic.AtomicInteger();
        // The IO scheduler is replaced with one backed by this pool. busy goes up before a task is
        // queued and goes down in finally, even if the task throws, so zero means no IO work is
        // queued or running.
        java.util.concurrent.ExecutorService pool = java.util.concurrent.Executors.newCachedThreadPool();
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(s -> io.reactivex.schedulers.Schedulers.from(r -> {
            busy.incrementAndGet();
            pool.execute(() -> {
                try {
                    r.run();
                } finally {
                    busy.decrementAndGet();
                }
            });
        }));
        try {
            MainJCActivity main = openStudyTab(0);
            // Both conditions are needed: the prompt must be showing, and no request may still be
            // in flight that could show it again after it is dismissed.
            AppTestSupport.waitFor("the skill-test prompt", () -> AppTestSupport.dialog(R.id.tv_vip_test_cancel) != null && busy.get() == 0);
            Dialog prompt = AppTestSupport.dialog(R.id.tv_vip_test_cancel);
            prompt.findViewById(R.id.tv_vip_test_cancel).performClick();
            // Clicking cancel must close the prompt straight away.
            assertFalse(prompt.isShowing());

            // Posts an EventMessage with code 10. For 1.5 seconds afterwards, the main looper is
            // drained every 50 ms, and each pass checks that the dismissed prompt stays hidden.
            EventBus.getDefault().post(new EventMessage(10));
            long end = System.currentTimeMillis() + 1500;
            while (System.currentTimeMillis() < end) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
                assertFalse("dismissed prompt shows again", prompt.isShowing());
                Thread.sleep(50);
            }
            assertNotNull(main);
        } finally {
            // Passing null restores the default IO scheduler for later tests. shutdown() stops new
            // tasks but lets running ones finish.
            io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(null);
            pool.shutdown();
        }
    }

    @Test
    public void collectionsListEachKindAndUncollect() throws Exception {
        login("10001");
        MainJCActivity main = openTab(StudyFragment.class);
        find(main.getSupportFragmentManager(), StudyFragment.class).getView().findViewById(R.id.lly_study_collect).performClick();
        Intent open = nextStarted(main);
        assertEquals(CollectListActivity.class.getName(), open.getComponent().getClassName());
        // The activity is built from the captured intent, so it gets the same extras the study tab
        // sent.
        CollectListActivity collect = Robolectric.buildActivity(CollectListActivity.class, open).setup().get();
        ViewPager pager = collect.findViewById(R.id.vp_content_colllect);
        List<Fragment> tabs = new java.util.ArrayList<>();
        // The three tab fragments are taken straight from the activity's own manager, in that
        // manager's list order.
        for (Fragment f : collect.getSupportFragmentManager().getFragments()) {
            if (f instanceof CollectListFragment) {
                tabs.add(f);
            }
        }
        assertEquals(3, tabs.size());
        int[] counts = new int[3];
        for (int i = 0; i < 3; i++) {
            // Each page is selected before its list is read, so a tab that loads on being shown
            // gets to load.
            pager.setCurrentItem(i, false);
            CollectListFragment tab = (CollectListFragment) tabs.get(i);
            BaseQuickAdapter a = (BaseQuickAdapter) ((RecyclerView) tab.getView().findViewById(R.id.public_rv_list)).getAdapter();
            AppTestSupport.waitFor("tab " + i, () -> !a.getData().isEmpty());
            // Counts are indexed by collectType minus one, not by the tab's position. Types 1, 2
            // and 3 land in slots 0, 1 and 2 even if the tabs are ordered differently. A type
            // outside 1 to 3 would throw.
            counts[tab.collectType - 1] = a.getData().size();
        }
        assertEquals(2, counts[0]); // courses
        assertEquals(1, counts[1]); // lives
        assertEquals(1, counts[2]); // articles

        CollectListFragment courses = (CollectListFragment) tabs.get(0);
        RecyclerView rv = courses.getView().findViewById(R.id.public_rv_list);
        BaseQuickAdapter<CollectCourseBean.DataBean, ?> a = (BaseQuickAdapter) rv.getAdapter();
        // The id of the first course is kept, so the test can check that this exact course is the
        // one removed.
        int gone = a.getData().get(0).getCouseId();
        row(rv, 0).findViewById(R.id.tv_item_course_unfavorite).performClick();
        // The list drops from 2 courses to 1, and the one left must be a different course.
        AppTestSupport.waitFor("the list without it", () -> a.getData().size() == 1);
        assertTrue(a.getData().get(0).getCouseId() != gone);
    }

    @Test
    public void notesListByCourseAndOpenTheNotePage() throws Exception {
        login("10001");
        MainJCActivity main = openTab(StudyFragment.class);
        find(main.getSupportFragmentManager(), StudyFragment.class).getView().findViewById(R.id.lly_study_biji).performClick();
        Intent open = nextStarted(main);
        assertEquals(MyNotesActivity.class.getName(), open.getComponent().getClassName());
        MyNotesActivity notes = Robolectric.buildActivity(MyNotesActivity.class, open).setup().get();
        RecyclerView rv = notes.findViewById(R.id.rv_frag_common_list);
        BaseQuickAdapter<com.norvavel.libs_bean.study.MyStudyNoteBean.DataBean, ?> a = (BaseQuickAdapter) rv.getAdapter();
        AppTestSupport.waitFor("notes", () -> a.getData().size() == 2);
        // The first course in the notes list has 3 notes.
        assertEquals(3, a.getData().get(0).getNoteCount());

        row(rv, 0).performClick();
        Intent web = nextStarted(notes);
        // A note row opens the web page for its course, with courseid=101 in the query.
        assertTrue(Uri.decode(web.getStringExtra(WebViewX5JCActivity.WEB_URL)).contains("note.aspx?courseid=101"));
    }

    @Test
    public void aNoteWrittenAndALessonWatchedInCourseDetailShowInMyNotesAndWatchHistory() throws Exception {
        login("10002");
        // Storage permissions are granted before the activity starts, so the player does not stop
        // to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = CourseDetailActivity.createrIntent(RuntimeEnvironment.getApplication(), PlayMode.portrait, "",
                PolyvBitRate.ziDong.getNum(), false, false, 0, 101, -1, "");
        ActivityController<CourseDetailActivity> c = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup();
        RecyclerView lessons = c.get().findViewById(R.id.rv_course_detail_list);
        // The lesson row is found by its title text, after the course outline has loaded.
        AppTestSupport.waitFor("the lesson row", () -> AppTestSupport.row(lessons, R.id.tv_item_child_title, "梯形图基本指令") != null);
        AppTestSupport.row(lessons, R.id.tv_item_child_title, "梯形图基本指令").findViewById(R.id.cl_item_clild_bg).performClick();
        AppTestSupport.waitFor("the mobile-data prompt", () -> AppTestSupport.button("确定") != null);
        AppTestSupport.button("确定").performClick();
        PolyvVideoView video = c.get().findViewById(R.id.polyv_video_view);
        // The clock is advanced until the video reports more than 3000 ms played.
        AppTestSupport.runClock("a while of the lesson", () -> video.getCurrentPosition() > 3000);
        Thread.sleep(1100); // the watch log counts wall-clock seconds since the play started
        // the controls hide while the lesson plays: a tap on the picture brings them back, then the
        // note button: write a note and save it
        View addNote = c.get().findViewById(R.id.fl_ployv_add_note_port);
        long now = android.os.SystemClock.uptimeMillis();
        // A down event followed by an up event 50 ms later at the same point forms a tap on the
        // picture.
        video.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 20, 20, 0));
        video.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 20, 20, 0));
        AppTestSupport.runClock("the controls", addNote::isShown);
        addNote.performClick();
        // The lambda cannot assign to a local variable, so it keeps the dialog it finds here for
        // the steps that follow.
        AtomicReference<Dialog> note = new AtomicReference<>();
        AppTestSupport.waitFor("the note dialog", () -> {
            Fragment f = c.get().getSupportFragmentManager().findFragmentByTag("note");
            note.set(f instanceof android.support.v4.app.DialogFragment ? ((android.support.v4.app.DialogFragment) f).getDialog() : null);
            return note.get() != null && note.get().isShowing();
        });
        ((android.widget.EditText) note.get().findViewById(R.id.edt_input_comment_note)).setText("输入点接在公共端与信号之间");
        note.get().findViewById(R.id.tv_dialog_save_note).performClick();
        // The dialog closes only after the save has gone through.
        AppTestSupport.waitFor("the note saved", () -> !note.get().isShowing());
        // leaving the lesson uploads its watch log
        c.pause().stop().destroy();
        // Services started during the run are drained from the queue until the watch-log upload is
        // found, and any other services are skipped. If none is found, log stays null.
        Intent log = null;
        for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); i != null && log == null;
             i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
            log = CourseLogSaveService.class.getName().equals(i.getComponent().getClassName()) ? i : null;
        }
        // Robolectric does not run started services itself, so the service is created and given
        // one start command by hand (flags 0, start id 1).
        Robolectric.buildService(CourseLogSaveService.class, log).create().startCommand(0, 1);
        // The test assumes the service stops itself once its upload is done.
        AppTestSupport.waitFor("the upload", () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() != null);

        // My notes: the course with the note just written
        MainJCActivity main = openTab(StudyFragment.class);
        find(main.getSupportFragmentManager(), StudyFragment.class).getView().findViewById(R.id.lly_study_biji).performClick();
        MyNotesActivity notes = Robolectric.buildActivity(MyNotesActivity.class, nextStarted(main)).setup().get();
        BaseQuickAdapter<com.norvavel.libs_bean.study.MyStudyNoteBean.DataBean, ?> a =
                (BaseQuickAdapter) ((RecyclerView) notes.findViewById(R.id.rv_frag_common_list)).getAdapter();
        AppTestSupport.waitFor("my notes", () -> !a.getData().isEmpty());
        // The newest note belongs to course 101 and has the text typed above.
        assertEquals(101, a.getData().get(0).getTarget_id());
        assertEquals("输入点接在公共端与信号之间", a.getData().get(0).getContent());
        // watch history: the lesson just watched comes first
        MainJCActivity study = openStudyTab(1);
        CourseWatchListFragment history = find(study.getSupportFragmentManager(), CourseWatchListFragment.class);
        BaseQuickAdapter<OnlineCourseHistoryBean.DataBean, ?> h =
                (BaseQuickAdapter) ((RecyclerView) history.getView().findViewById(R.id.public_rv_list)).getAdapter();
        AppTestSupport.waitFor("the watch history", () -> !h.getData().isEmpty());
        assertEquals("PLC编程入门", h.getData().get(0).getCourseName());
        assertEquals("梯形图基本指令", h.getData().get(0).getLessonName());
    }

    @Test
    public void questionTabLoadsTheAnswerPageAndUploadsAPicture() throws Exception {
        login("10001");
        MainJCActivity main = openTab(QuestionH5Fragment.class);
        QuestionH5Fragment q = find(main.getSupportFragmentManager(), QuestionH5Fragment.class);
        // The fragment's web view wrapper is unwrapped to the platform WebView, so its shadow can
        // report the loaded URL and the registered bridges.
        android.webkit.WebView page = (android.webkit.WebView) q.webView.getView();
        assertTrue(Uri.decode(shadowOf(page).getLastLoadedUrl()).contains("demo-school.example/answer/"));
        // The page's script bridge has to be registered under the name WebJSBridge.
        assertNotNull(shadowOf(page).getJavascriptInterface("WebJSBridge"));

        // Mounted external storage and the camera and storage permissions let the chooser go ahead
        // without prompting.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AtomicReference<Uri[]> chosen = new AtomicReference<>();
        // chosen::set serves as the value callback, so whatever the fragment delivers is captured.
        // The chooser parameters are passed as null.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, chosen::set, null);
        // The main looper is drained so that any work the chooser posted runs before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull("the image chooser opens", shadowOf(main).getNextStartedActivityForResult());

        // A small file in the cache directory stands in for the picked picture. Only its URI is
        // checked, never its bytes.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "question.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        // The result is delivered straight to the fragment with request code 1. The fragment must
        // then pass the picked URI to the stored callback as the first array element.
        q.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(Uri.fromFile(picture), chosen.get()[0]);
    }
}

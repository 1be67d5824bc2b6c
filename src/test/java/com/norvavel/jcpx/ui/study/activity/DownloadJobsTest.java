/*
 * Robolectric tests drive the app's lesson download, downloaded-course and watch-history flows
 * against the backend that AppTestSupport starts once for the class. Before each test, static
 * singletons are cleared by reflection and external storage is faked as mounted, writable and
 * roomy. The helpers chain screens as a user would. DownloadMoreActivity picks a lesson. The
 * DownloadCourseService intent it asked for is taken from the application's started-service queue
 * and run through Robolectric's service controller. The next screen is then built from the intent
 * the previous one started. Results are checked against the download database row and the saved
 * file's length, not only the UI.
 */
package com.norvavel.jcpx.ui.study.activity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.util.PlayMode;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jc.libs_login.bean.UserinfoLoginBean;
import com.norvavel.downloadCourse.bean.LessonInfoBean;
import com.norvavel.downloadCourse.service.DownloadCourseService;
import com.norvavel.jcpx.AppTestSupport;

import static com.norvavel.jcpx.AppTestSupport.button;
import static com.norvavel.jcpx.AppTestSupport.login;
import static com.norvavel.jcpx.AppTestSupport.row;
import static com.norvavel.jcpx.AppTestSupport.runClock;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.service.CourseLogSaveService;
import com.norvavel.jcpx.service.DownloadingService;
import com.norvavel.jcpx.ui.home.activity.CourseDetailActivity;
import com.norvavel.jcpx.ui.home.activity.LocalPlayerPolyvActivity;
import com.norvavel.jcpx.ui.main.activity.MainJCActivity;
import com.norvavel.libs_bean.home.CourseFreeLessonBean;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.cache.history.CourseHistoryDao;
import app.event.EventMessage;
import app.login.membership.LoginManager3;
import app.login.user.UserPrefs;
import app.util2.CryptoHelper;
import course.download.manager.DownloadCourseManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The download centre, a course's downloaded lessons, the history upload and the keep-alive service, each from its opener. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Called for its effect at class start; the returned backend's address is used later by
        // get.
        AppTestSupport.backend();
    }

    /** Answers still under way reach this test's app, not the next test's. */
    @After
    public void finishRequests() throws Exception {
        AppTestSupport.finishRequests();
    }

    /** Prefs, the download database and the watch history live in process-wide singletons: each test starts from its own app's. */
    @Before
    public void freshSingletons() throws Exception {
        // Runs before the reflective resets below, so the cleared fields are the last thing
        // touched before the test builds any screen.
        AppTestSupport.freshProcessState();
        // Each pair names a class and a static field; a wrong name makes Class.forName or
        // getDeclaredField throw and every test fail in setup.
        for (String[] f : new String[][]{{"course.download.manager.DownloadCourseManager", "dao"},
                {"app.cache.history.CourseHistoryDao", "dbHelper"}, {"app.cache.history.CourseHistoryDbHelper", "instance"}}) {
            java.lang.reflect.Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            // A null receiver works only because the fields are static; afterwards none of these
            // singletons holds an instance from an earlier test's application.
            field.set(null, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        // Download screens check this permission before saving to external storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The three figures are block count, free blocks and available blocks, so any free-space
        // check on the external directory sees half the volume free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 200000, 100000, 100000);
    }


    /**
     * Fetches a backend path over plain HTTP; the "\A" delimiter makes Scanner return the whole
     * body as one token, and an empty body makes next() throw NoSuchElementException.
     */
    private static String get(String path) throws Exception {
        try (InputStream in = new URL(AppTestSupport.backend().address() + path).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }

    private static String text(View row, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The next start of that service the app asked for. */
    private static Intent started(Class<?> service) throws Exception {
        // One-element array, so the lambda can hand its match back to the enclosing method.
        Intent[] found = new Intent[1];
        AppTestSupport.waitFor(service.getSimpleName(), () -> {
            // Each getNextStartedService call removes one intent from the queue, so intents for
            // other services met before the match are consumed and gone. The loop ends at the
            // first match or when the queue is empty.
            for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); i != null && found[0] == null;
                 i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
                found[0] = service.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            // Returning false leaves waitFor to poll again, so a service the app asks for later is
            // still found.
            return found[0] != null;
        });
        return found[0];
    }


    private static LessonInfoBean dbRow(int courseId, int lessonId) {
        // Both ids are passed as strings because the DAO takes string selection values; the course
        // 101 and lesson 10111 call queries course_id "101" and lesson_id "10111".
        List<LessonInfoBean> rows = DownloadCourseManager.getDao().queryLessons(new String[]{"course_id", "lesson_id"}, new String[]{"" + courseId, "" + lessonId});
        // Only the first match is returned; null means the lesson was never saved or has been
        // deleted.
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The download service runs the request to the end of the lesson's file. */
    private static void download(Intent request, int courseId, int lessonId) throws Exception {
        // Start flags 0 and start id 1; the service runs the request only once startCommand is
        // called, since nothing else in the test starts it.
        Robolectric.buildService(DownloadCourseService.class, request).create().startCommand(0, 1);
        // Polls until the lesson's row exists and has download state 5. The row can be absent
        // early, hence the null check before reading its state.
        runClock("the lesson file", () -> dbRow(courseId, lessonId) != null && dbRow(courseId, lessonId).getDownloadState() == 5);
    }

    /** DownloadMoreActivity (opened as the downloaded-course screen's "more" does) asked to download one lesson. */
    private static DownloadMoreActivity chooseForDownload(int courseId, String lesson) throws Exception {
        // The course is passed as an int extra, the form DownloadSuccessCourseActivity's "more"
        // button sends (checked in the second test).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadMoreActivity.class).putExtra("KEY_Course_id", courseId);
        DownloadMoreActivity a = Robolectric.buildActivity(DownloadMoreActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_download_ing);
        AppTestSupport.waitFor("the lessons", () -> row(list, R.id.tv_item_down_course_name, lesson) != null);
        // the screen saves the course (for the finished tab) only once its detail has answered
        AppTestSupport.waitFor("the course detail", () -> org.robolectric.util.ReflectionHelpers.getField(a, "courseDetailBean") != null);
        // Tapping the row selects that one lesson, so "download all" downloads just it.
        row(list, R.id.tv_item_down_course_name, lesson).performClick();
        a.findViewById(R.id.tv_download_all).performClick();
        // Downloading asks first about mobile data; the test confirms through that prompt's
        // button.
        AppTestSupport.waitFor("the mobile-data prompt", () -> button("开启下载") != null);
        button("开启下载").performClick();
        return a;
    }

    /** "See all" in DownloadMoreActivity opens the centre on its downloading tab. */
    private static DownloadCenterActivity openCentre(DownloadMoreActivity more) {
        more.findViewById(R.id.tv_see_download_all).performClick();
        // Consumes the started intent, so a later getNextStartedActivity on this screen sees only
        // newer starts.
        Intent intent = shadowOf(more).getNextStartedActivity();
        // A missing extra reads as 0 and fails here, so the test proves the centre opens on its
        // downloading page, index 1.
        assertEquals(1, intent.getIntExtra(DownloadCenterActivity.KEY_Select_Frag, 0));
        return Robolectric.buildActivity(DownloadCenterActivity.class, intent).setup().get();
    }

    @Test
    public void downloadCentrePausesAndResumesAllAndTheFinishedLessonMovesToTheFinishedTab() throws Exception {
        login("10001");
        // Course 101 is chosen with its lesson; the service start is then picked up below.
        DownloadMoreActivity more = chooseForDownload(101, "PLC是什么");
        // the service saves the lesson as its first step; the app stopped there
        DownloadCourseManager.getInstance().insertLesson((LessonInfoBean) started(DownloadCourseService.class).getSerializableExtra("KEY_fileInfo"));
        DownloadCenterActivity centre = openCentre(more);
        RecyclerView downloading = centre.findViewById(R.id.rv_download_ing);
        AppTestSupport.waitFor("the unfinished lesson", () -> row(downloading, R.id.tv_item_down_course_name, "PLC是什么") != null);
        // Right after the insert no bytes have arrived, so the row shows 0%.
        assertEquals("正在下载，已完成0%", text(row(downloading, R.id.tv_item_down_course_name, "PLC是什么"), R.id.tv_item_down_state));
        centre.findViewById(R.id.tv_down_pause_all).performClick();
        AppTestSupport.waitFor("the pause", () -> "已暂停，已完成0%".equals(text(row(downloading, R.id.tv_item_down_course_name, "PLC是什么"), R.id.tv_item_down_state)));
        // select all, leave edit mode, come back: select all selects the row again
        View tab = centre.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.norvavel.jcpx.ui.study.fragment.DownloadingFragment).findFirst().get().getView();
        // Enter edit mode, select all, cancel, enter again, select all: the count below must read
        // 1 for the single unfinished row.
        for (int id : new int[]{R.id.tv_down_more_delete, R.id.tv_down_select_all, R.id.tv_download_cancel, R.id.tv_down_more_delete, R.id.tv_down_select_all}) {
            tab.findViewById(id).performClick();
        }
        assertEquals("1", text(tab, R.id.tv_sd_select_count));
        // Edit mode is left before "start all" so the tap restarts downloads instead of acting on
        // a selection.
        tab.findViewById(R.id.tv_download_cancel).performClick();
        centre.findViewById(R.id.tv_down_start_all).performClick();
        // "Start all" queues a fresh service start; its intent is the one run to completion here.
        download(started(DownloadCourseService.class), 101, 10111);
        // the progress events reach the tab: the finished lesson leaves it
        runClock("the row to leave", () -> ((RecyclerView.Adapter<?>) downloading.getAdapter()).getItemCount() == 1
                && row(downloading, R.id.tv_item_down_course_name, "PLC是什么") == null);
        // 1048576 bytes is the backend's default lesson file size, the same value the third test
        // restores.
        assertEquals(1048576, new File(dbRow(101, 10111).getFileSavePath()).length());
        ((ViewPager) centre.findViewById(R.id.viewpager_down_center)).setCurrentItem(0);
        RecyclerView finished = centre.findViewById(R.id.rv_download_ed);
        AppTestSupport.waitFor("the finished course", () -> row(finished, R.id.tv_course_local_name, "PLC编程入门") != null);
        // The count text covers the course's lessons as a whole, of which only the one downloaded
        // here has finished.
        assertEquals("共3课时，已下载 1 个", text(row(finished, R.id.tv_course_local_name, "PLC编程入门"), R.id.tv_item_local_count));
        // background download: the battery-optimisation exemption is asked for
        centre.findViewById(R.id.tv_bar_right).performClick();
        AppTestSupport.waitFor("the background-download dialog", () -> button("确定") != null);
        button("确定").performClick();
        // The dialog's confirm leads to the system battery-optimisation request, read from the
        // centre's started activities.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(centre).getNextStartedActivity().getAction());
    }

    @Test
    public void aCoursesDownloadedLessonsPlayRedownloadAMissingFileAndDelete() throws Exception {
        login("10001");
        DownloadMoreActivity more = chooseForDownload(105, "相机选型");
        // Downloaded before the centre opens, so the course is already on the finished page.
        download(started(DownloadCourseService.class), 105, 10511);
        DownloadCenterActivity centre = openCentre(more);
        ((ViewPager) centre.findViewById(R.id.viewpager_down_center)).setCurrentItem(0);
        RecyclerView finished = centre.findViewById(R.id.rv_download_ed);
        AppTestSupport.waitFor("the finished course", () -> row(finished, R.id.tv_course_local_name, "机器视觉入门") != null);
        row(finished, R.id.tv_course_local_name, "机器视觉入门").performClick();
        // The finished row's tap started DownloadSuccessCourseActivity; it is built from that very
        // intent.
        DownloadSuccessCourseActivity a = Robolectric.buildActivity(DownloadSuccessCourseActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_download_ing);
        AppTestSupport.waitFor("the lesson", () -> row(list, R.id.tv_item_down_course_name, "相机选型") != null);
        // play: after the permission check the local player opens
        row(list, R.id.tv_item_down_course_name, "相机选型").performClick();
        // peek leaves the intent queued, so the next line can still take and check it.
        AppTestSupport.waitFor("the local player", () -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(LocalPlayerPolyvActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // the file is gone: a tap downloads it again
        File file = new File(dbRow(105, 10511).getFileSavePath());
        // The database row is kept while the file goes, which is the case the next tap must treat
        // as a missing file.
        assertTrue(file.delete());
        row(list, R.id.tv_item_down_course_name, "相机选型").performClick();
        // A new service start is asked for by the tap and run to the end like the first download.
        download(started(DownloadCourseService.class), 105, 10511);
        assertEquals(1048576, file.length());
        // detail and more
        a.findViewById(R.id.tv_down_more_detail).performClick();
        // The detail button passes the course id as "courseid" and the more button as
        // "KEY_Course_id".
        assertEquals(105, shadowOf(a).getNextStartedActivity().getIntExtra("courseid", 0));
        a.findViewById(R.id.tv_down_more_all).performClick();
        assertEquals(105, shadowOf(a).getNextStartedActivity().getIntExtra("KEY_Course_id", 0));
        // batch delete
        AppTestSupport.waitFor("the list again", () -> row(list, R.id.tv_item_down_course_name, "相机选型") != null);
        a.findViewById(R.id.tv_down_more_delete).performClick();
        a.findViewById(R.id.tv_down_select_all).performClick();
        a.findViewById(R.id.tv_down_delete_select).performClick();
        String ask = a.getString(R.string.download_content_1); // not the background-download prompt the re-download may show
        // The prompt is picked by its message as well as its button text, since another dialog
        // with the same button may be up.
        AppTestSupport.waitFor("the delete prompt", () -> button(ask, "确定") != null);
        button(ask, "确定").performClick();
        // Deletion must clear all three: the database row, the file on disk and the list row.
        AppTestSupport.waitFor("the deletion", () -> dbRow(105, 10511) == null && !file.exists()
                && row(list, R.id.tv_item_down_course_name, "相机选型") == null);
    }

    @Test
    public void aLessonFileSmallEnoughForOneReadFinishes() throws Exception {
        // The backend's in-memory store is reached by reflection to change the file size every
        // lesson download is served with.
        JsonObject files = ((JsonObject) org.robolectric.util.ReflectionHelpers.getField(
                org.robolectric.util.ReflectionHelpers.getField(AppTestSupport.backend(), "store"), "data")).getAsJsonObject("lessonFiles");
        files.addProperty("bytes", 1000); // well under one 8 KB read
        // The backend is shared by all tests in the class, so the size is put back even when the
        // body fails.
        try {
            login("10001");
            chooseForDownload(103, "基本参数");
            download(started(DownloadCourseService.class), 103, 10311);
            // The saved file matches the 1000-byte size, so a file shorter than one read still
            // reaches the finished state.
            assertEquals(1000, new File(dbRow(103, 10311).getFileSavePath()).length());
        } finally {
            files.addProperty("bytes", 1048576);
        }
    }

    @Test
    public void theFileDemoTakesAProgressBroadcastSentBeforeTheLengthIsKnown() throws Exception {
        com.norvavel.libs_download.example.DownloadFileDemoActivity demo =
                Robolectric.buildActivity(com.norvavel.libs_download.example.DownloadFileDemoActivity.class).setup().get();
        com.norvavel.libs_download.bean.DownFileInfoBean info = new com.norvavel.libs_download.bean.DownFileInfoBean();
        // Position 0 is the row the broadcast refers to.
        info.setPosition(0);
        info.setState(com.norvavel.libs_download.bean.DownState.DOWN); // started, no length yet: countLength 0
        // Nothing is asserted: the test passes as long as ParseDownloadData returns without
        // throwing.
        demo.ParseDownloadData(info);
    }

    @Test
    public void leavingAPlayedLessonSavesItsHistoryAndUploadsIt() throws Exception {
        login("10001");
        // Same intent shape the course-detail share test uses, for course 102.
        Intent intent = CourseDetailActivity.createrIntent(RuntimeEnvironment.getApplication(), PlayMode.portrait, "",
                PolyvBitRate.ziDong.getNum(), false, false, 0, 102, -1, "");
        ActivityController<CourseDetailActivity> c = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup();
        RecyclerView lessons = c.get().findViewById(R.id.rv_course_detail_list);
        AppTestSupport.waitFor("the lesson row", () -> row(lessons, R.id.tv_item_child_title, "定位指令") != null);
        // The click goes to the row's inner background view, which is the view that takes the tap.
        row(lessons, R.id.tv_item_child_title, "定位指令").findViewById(R.id.cl_item_clild_bg).performClick();
        AppTestSupport.waitFor("the mobile-data prompt", () -> button("确定") != null);
        button("确定").performClick();
        PolyvVideoView video = c.get().findViewById(R.id.polyv_video_view);
        // The current position is in milliseconds, so this lets over three seconds of the lesson
        // play.
        runClock("a while of the lesson", () -> video.getCurrentPosition() > 3000);
        Thread.sleep(1100); // the log counts wall-clock seconds since the play started
        // Leaving the screen is what makes the app start CourseLogSaveService; its intent is taken
        // from the started-service queue below.
        c.pause().stop().destroy();
        Robolectric.buildService(CourseLogSaveService.class, started(CourseLogSaveService.class)).create().startCommand(0, 1);
        // The user id column holds CryptoHelper's encrypted uid, so the key must be encrypted the
        // same way to match.
        List<CourseFreeLessonBean> rows = CourseHistoryDao.getInstance().queryByKeys(new String[]{"USER_ID", "COURSE_ID", "LESSON_ID"},
                new String[]{new CryptoHelper().encrypt("10001"), "102", "10212"});
        // The saved position is past the 3000 ms played, so the row reflects this session.
        assertTrue(rows.get(0).getLastSeePosition() > 3000);
        // the upload reached the server: the course now reports it as last watched
        AppTestSupport.waitFor("the upload", () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() != null);
        JsonObject info = new Gson().fromJson(get("/course/base/api/GetCourseById?course_id=102&uid=10001"), JsonObject.class)
                .getAsJsonObject("data").getAsJsonObject("courseInfo");
        // The backend now answers lesson 10212 as the course's last watched lesson.
        assertEquals(10212, info.get("lesson_id_last").getAsInt());
    }

    @Test
    public void aDownloadStateChangeKeepsTheDownloadingNotificationUp() throws Exception {
        login("10001");
        // MainJCActivity is set up first because it is the screen that hears the event and starts
        // DownloadingService.
        ActivityController<MainJCActivity> main = Robolectric.buildActivity(MainJCActivity.class).setup();
        EventBus.getDefault().post(new EventMessage(8)); // what the download screens post on each state change
        DownloadingService s = Robolectric.buildService(DownloadingService.class, started(DownloadingService.class)).create().startCommand(0, 1).get();
        // The service is checked to have gone to the foreground with its downloading channel.
        assertEquals(DownloadingService.DOWNLOADING_CHANNEL_ID, shadowOf(s).getLastForegroundNotification().getChannelId());
        // The flag the main screen sets on starting the service is stored in user prefs.
        assertTrue(UserPrefs.getInstance(main.get()).readBoolean("IS_Show_User_Downloading"));
        main.pause().stop().destroy(); // off the event bus, for the tests after
    }
}

/*
 * Robolectric tests that walk the app's course flows end to end against the test backend: opening
 * a course detail and playing a member lesson, downloading a lesson from the batch-download
 * screen, and playing that downloaded file in the local player. The backend is started once for
 * the class. Before each test the process-wide singletons are reset, and after each test pending
 * answers are finished. openDetail and downloadLesson are shared steps that later tests build on:
 * downloadLesson calls openDetail, and its finished activity is then used to open the local
 * player.
 */
package com.norvavel.jcpx.ui.home.activity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.util.PlayMode;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.google.gson.Gson;
import com.jc.libs_login.bean.UserinfoLoginBean;
import com.norvavel.downloadCourse.bean.LessonInfoBean;
import com.norvavel.downloadCourse.service.DownloadCourseService;
import com.norvavel.jcpx.AppTestSupport;

import static com.norvavel.jcpx.AppTestSupport.button;
import static com.norvavel.jcpx.AppTestSupport.login;
import static com.norvavel.jcpx.AppTestSupport.row;
import static com.norvavel.jcpx.AppTestSupport.runClock;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.ui.study.activity.DownloadMoreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

import app.base.common.util.format.FileSizeFormatter;
import app.login.membership.LoginManager3;
import app.login.user.UserPrefs;
import course.download.manager.DownloadCourseManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course jobs, each from its opener in the app, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppTestSupport.backend();
    }

    /** Answers still under way reach this test's app, not the next test's. */
    @After
    public void finishRequests() throws Exception {
        AppTestSupport.finishRequests();
    }

    /** The app keeps prefs and the download database in process-wide singletons: each test starts from its own app's. */
    @Before
    public void freshSingletons() throws Exception {
        AppTestSupport.freshProcessState();
        // Each pair names a class and one of its static fields. setAccessible reaches private
        // fields, and set(null, null) writes null into the static field, so no object built for an
        // earlier test's app remains in it. More singletons can be added as further pairs.
        for (String[] f : new String[][]{{"course.download.manager.DownloadCourseManager", "dao"}}) {
            java.lang.reflect.Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** The lesson row of the detail's lesson tree with that title, or null. */
    static View lessonRow(RecyclerView list, String title) {
        View row = row(list, R.id.tv_item_child_title, title);
        // Finds the row by its title text, then returns its clickable background child. A title
        // not yet shown gives null, so callers can poll on it.
        return row == null ? null : row.findViewById(R.id.cl_item_clild_bg);
    }

    /** Opens a course's detail as HomeFragment does: CourseDetailActivity.intentTo(activity, portrait, "", auto, false, false, id, cover). */
    static CourseDetailActivity openDetail(int courseId, String lessons) throws Exception {
        // The arguments follow the home screen's call: portrait mode, an empty string, the
        // automatic bit rate, two false flags, then 0, the course id, -1 and an empty string.
        Intent intent = CourseDetailActivity.createrIntent(RuntimeEnvironment.getApplication(), PlayMode.portrait, "",
                PolyvBitRate.ziDong.getNum(), false, false, 0, courseId, -1, "");
        CourseDetailActivity a = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        TextView total = a.findViewById(R.id.tv_total_lesson);
        // The lesson-count text fills only after the detail and its lesson tree arrive, so
        // matching it, e.g. "共2节", shows both have loaded.
        AppTestSupport.waitFor("the detail and lessons", () -> lessons.contentEquals(total.getText()));
        return a;
    }

    @Test
    public void courseDetailFromHomeShowsTheCourseAndPlaysAVipLesson() throws Exception {
        login("10001");
        CourseDetailActivity a = openDetail(102, "共2节");
        TextView name = a.findViewById(R.id.tv_item_course_name);
        assertEquals("PLC编程进阶：运动控制", name.getText().toString());
        RecyclerView lessons = a.findViewById(R.id.rv_course_detail_list);
        // The lesson tree fills after the detail loads, so the row is polled for before it is
        // tapped.
        AppTestSupport.waitFor("the lesson row", () -> lessonRow(lessons, "定位指令") != null);
        lessonRow(lessons, "定位指令").performClick();
        PolyvVideoView video = a.findViewById(R.id.polyv_video_view);
        // on mobile data the app asks first; "确定" plays and stops asking
        AppTestSupport.waitFor("the mobile-data prompt", () -> button("确定") != null);
        button("确定").performClick();
        runClock("the lesson to play", video::isPlaying);
        // Confirming the prompt stores 1 under "setting_flow2", so later lessons play without
        // asking again.
        assertEquals(1, UserPrefs.getInstance(a).readInt("setting_flow2", 0));
        // Tapping "定位指令" plays the video id vid10212.
        assertEquals("vid10212", video.getCurrentVid());
        // the first lesson ends; the user backs out of the end dialog: no next lesson starts on its own
        lessonRow(lessons, "伺服系统组成").performClick();
        // Switches to the other lesson and waits until vid10211 is both current and playing, so
        // the end dialog that follows belongs to it.
        runClock("the first lesson", () -> "vid10211".equals(video.getCurrentVid()) && video.isPlaying());
        // Raises the end-of-lesson dialog directly instead of playing the lesson to its end.
        a.addLessonEndComment();
        AppTestSupport.waitFor("the end dialog", () -> a.getSupportFragmentManager().findFragmentByTag("CommentEndDialogFrag") != null);
        ((android.support.v4.app.DialogFragment) a.getSupportFragmentManager().findFragmentByTag("CommentEndDialogFrag")).getDialog().cancel();
        // 80 rounds of 100 ms move the main looper 8 s ahead, which is past the dialog's
        // countdown. The 20 ms real sleeps add 1.6 s for background work.
        for (int i = 0; i < 80; i++) { // past the dialog's 5 s countdown, and a next lesson's start
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // The vid is unchanged, which shows that no next lesson started.
        assertEquals("vid10211", video.getCurrentVid());
    }

    /** From a course's detail, DownloadMoreActivity downloads one lesson to the end. */
    static DownloadMoreActivity downloadLesson(int courseId, String name, String lessonId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permission, mounted external storage and registered disk stats are all set
        // before the screen opens. The free-space line is computed from these stats.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The stats are 200000 blocks in total, with 100000 free and 100000 available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 200000, 100000, 100000);
        CourseDetailActivity detail = openDetail(courseId, "共2节");
        detail.findViewById(R.id.iv_course_detail_download).performClick();
        // getNextStartedActivity removes the intent from the queue, so it is read only once.
        Intent more = shadowOf(detail).getNextStartedActivity();
        assertEquals(DownloadMoreActivity.class.getName(), more.getComponent().getClassName());
        DownloadMoreActivity a = Robolectric.buildActivity(DownloadMoreActivity.class, more).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_download_ing);
        AppTestSupport.waitFor("the lessons", () -> row(list, R.id.tv_item_down_course_name, name) != null);
        row(list, R.id.tv_item_down_course_name, name).performClick();
        // A tap on one lesson row selects exactly one lesson.
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_sd_select_count)).getText().toString());
        // The available-space text is expected to match 100000 available blocks times a 4096-byte
        // block, which is 409,600,000 bytes, formatted to two places.
        assertEquals(FileSizeFormatter.formatSize(100000L * 4096, 2), ((TextView) a.findViewById(R.id.tv_sd_available)).getText().toString());
        a.findViewById(R.id.tv_download_all).performClick();
        // on mobile data it asks first: "开启下载"
        AppTestSupport.waitFor("the mobile-data prompt", () -> button("开启下载") != null);
        button("开启下载").performClick();
        // The intent is kept in a one-element array because the lambda can only capture
        // effectively final locals.
        Intent[] start = new Intent[1];
        AppTestSupport.waitFor("the download request", () -> {
            // Drains the started-services queue and skips other services until a
            // DownloadCourseService intent is found. The loop stops once start[0] is set.
            for (Intent i = shadowOf(app).getNextStartedService(); i != null && start[0] == null; i = shadowOf(app).getNextStartedService()) {
                start[0] = DownloadCourseService.class.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return start[0] != null;
        });
        // The test creates the service itself and delivers the start command with flags 0 and
        // start id 1.
        Robolectric.buildService(DownloadCourseService.class, start[0]).create().startCommand(0, 1);
        runClock("the lesson file", () -> {
            // Polls the download database for the row keyed by this course id and lesson id, until
            // that row reports download state 5.
            List<LessonInfoBean> rows = DownloadCourseManager.getDao().queryLessons(
                    new String[]{"course_id", "lesson_id"}, new String[]{"" + courseId, lessonId});
            return !rows.isEmpty() && rows.get(0).getDownloadState() == 5;
        });
        return a;
    }

    @Test
    public void batchDownloadFromTheDetailSavesTheLessonFile() throws Exception {
        login("10001");
        downloadLesson(102, "伺服系统组成", "10211");
        LessonInfoBean done = DownloadCourseManager.getDao().queryLessons(
                new String[]{"course_id", "lesson_id"}, new String[]{"102", "10211"}).get(0);
        // The file at the row's save path must be exactly 1048576 bytes long.
        assertEquals(1048576, new File(done.getFileSavePath()).length());
    }

    @Test
    public void aDownloadedLessonPlaysFromItsFileAfterThePermissionCheck() throws Exception {
        login("10001");
        DownloadMoreActivity more = downloadLesson(104, "点位示教", "10412");
        // a finished row opens the local player once checkauth allows it
        RecyclerView list = more.findViewById(R.id.rv_download_ing);
        row(list, R.id.tv_item_down_course_name, "点位示教").performClick();
        // The local player opens only after the permission check answers, so the test peeks
        // without consuming and then takes the intent.
        AppTestSupport.waitFor("the local player", () -> shadowOf(more).peekNextStartedActivity() != null);
        Intent local = shadowOf(more).getNextStartedActivity();
        assertEquals(LocalPlayerPolyvActivity.class.getName(), local.getComponent().getClassName());
        LocalPlayerPolyvActivity a = Robolectric.buildActivity(LocalPlayerPolyvActivity.class, local).setup().get();
        PolyvVideoView video = a.findViewById(R.id.polyv_video_view);
        // the file unscrambled with its key (the 1 s stand-in file plays to its end)
        runClock("the local file to play", () -> video.isLocalPlay() && video.isCompletedState());
        // The played copy is read from the app-private "jcVideoFiles" directory, named after the
        // lesson id.
        File played = new File(a.getDir("jcVideoFiles", 0), "10412.mp4");
        // The bytes are decoded as UTF-8 and must begin with the first two frame lines of lesson
        // 10412.
        assertTrue(new String(java.nio.file.Files.readAllBytes(played.toPath()), "UTF-8").startsWith("lesson 10412 frame 0\nlesson 10412 frame 1\n"));
    }
}

/*
 * Drives the exam module's screens under Robolectric: opening an exam, answering and submitting
 * it, the result page reached through the exam room's web bridge, the error report with an image
 * upload, and the certificate list and centre. The backend is fetched once for the class, each
 * test starts with a fresh event bus, and requests still running are finished after it. A
 * logged-in user is only a uid written into UserPrefs, as logIn and openExam do. Screens are built
 * with Robolectric, the intents they start are read back through shadowOf, and server answers are
 * awaited with AppTestSupport.waitFor.
 */
package com.norvavel.course_xiti;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.jc.libs_login.ui.web.WebViewPublicActivity;
import com.norvavel.course_xiti.ui.activity.AnswerLoadingCertificateActivity;
import com.norvavel.course_xiti.ui.activity.AnswerResultActivity;
import com.norvavel.course_xiti.ui.activity.ErrorUploadActivity;
import com.norvavel.course_xiti.ui.activity.StartAnswerCertificateActivity;
import com.norvavel.jcpx.AppTestSupport;
import com.norvavel.jcpx.ui.my.activity.CertificateCenterActivity;
import com.norvavel.jcpx.ui.my.activity.MyCertificateActivity;
import com.norvavel.jcpx.widget.web.WebViewX5JCActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.config2.ApiUrls;
import app.login.user.UserPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExamJobsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // The returned server is not kept: these tests only read what the screens show and never
        // fetch codes from it.
        AppTestSupport.backend();
    }

    /** Answers still under way reach this test's app, not the next test's. */
    @After
    public void finishRequests() throws Exception {
        AppTestSupport.finishRequests();
    }

    @Before
    public void screensOfEarlierTestsHearNothing() {
        AppTestSupport.freshEventBus();
    }

    /** Logged in as the login code leaves it (uid in the prefs); the exam page opened through newIntent. */
    private static StartAnswerCertificateActivity openExam() throws Exception {
        // The uid is written before the screen opens, so its first request is sent for user 10001.
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).setUserUid("10001");
        // A plain host activity, so the intent built by newIntent can be read back from its shadow
        // and used to build the exam screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StartAnswerCertificateActivity.newIntent(host, "10001", "三菱PLC初级考场", "4", "3", 31, 1);
        Intent started = shadowOf(host).getNextStartedActivity();
        StartAnswerCertificateActivity a = Robolectric.buildActivity(StartAnswerCertificateActivity.class, started).setup().get();
        // The question summary is filled from the server's answer, so a non-empty text means the
        // paper has loaded.
        AppTestSupport.waitFor("the questions", () -> a.tv_quest_number.getText().length() > 0);
        return a;
    }

    private static void logIn(String uid) {
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).setUserUid(uid);
    }

    /**
     * Creates missing parent folders first; the four bytes only make the file exist and be
     * non-empty.
     */
    private static void write(File f) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward, so delayed tasks run within that many
        // milliseconds; single-choice answers advance to the next question only after such a
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void startExamShowsCountsPointsTimeAndPassMark() throws Exception {
        StartAnswerCertificateActivity a = openExam();
        // Four questions: two single choice at 20 points, one true/false at 20 and one multiple
        // choice at 40, which adds up to 2 × 20 + 20 + 40 = 100.
        assertEquals("总共4道题目\n2道单选题(20分/题)\n1道判断题(20分/题)\n1道多选题(40分/题)", a.tv_quest_number.getText().toString());
        assertEquals("30分钟", a.tv_exam_time.getText().toString());
        assertEquals("60分合格（合格者即可获得电子证书）", a.tv_exam_eligible.getText().toString());
        // a paper that does not exist, opened while the last one is still cached: start loads again
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StartAnswerCertificateActivity.newIntent(host, "10001", "不存在的考场", "4", "99", 31, 1);
        StartAnswerCertificateActivity missing = Robolectric.buildActivity(StartAnswerCertificateActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The toast is passed through String.valueOf, so while no toast exists it reads "null" and
        // the check stays false instead of throwing.
        AppTestSupport.waitFor("the refusal", () -> String.valueOf(AppTestSupport.toast()).contains("考卷不存在"));
        missing.onViewClicked(missing.findViewById(R.id.tv_start));
        // With the paper refused, tapping start opens nothing.
        assertNull(shadowOf(missing).getNextStartedActivity());
    }

    @Test
    public void answerExamAndSubmitGivesTheScore() throws Exception {
        StartAnswerCertificateActivity start = openExam();
        // Start opens the answering screen, read from the start screen's shadow.
        start.onViewClicked(start.findViewById(R.id.tv_start));
        Intent next = shadowOf(start).getNextStartedActivity();
        AnswerLoadingCertificateActivity a = Robolectric.buildActivity(AnswerLoadingCertificateActivity.class, next).setup().get();
        TextView position = a.findViewById(R.id.tv_position);
        ListView options = a.findViewById(R.id.lv_listview);
        assertEquals("1/4", position.getText().toString());
        // single choice: A (right), then C (wrong, answer B) - each advances by itself
        options.performItemClick(null, 0, 0);
        idle(1000);
        assertEquals("2/4", position.getText().toString());
        options.performItemClick(null, 2, 2);
        idle(1000);
        options.performItemClick(null, 0, 0);  // true/false: right
        idle(1000);
        assertEquals("4/4", position.getText().toString());
        // multiple choice toggles: D, A, B, C, then C off -> "DAB", the right set ABD
        for (int i : new int[]{3, 0, 1, 2, 2}) {
            options.performItemClick(null, i, i);
        }
        assertEquals("4/4", position.getText().toString());
        // ll_right opens the submit dialog, the latest dialog shown.
        a.onViewClicked(a.findViewById(R.id.ll_right));
        Dialog d = ShadowDialog.getLatestDialog();
        // a submit that cannot reach the server says so, and the dialog stays for another try
        String backend = System.getProperty("app.backend");
        // Port 1 on localhost, so the submit cannot reach a server; the finally block puts back
        // the real address for the second attempt.
        System.setProperty("app.backend", "http://localhost:1");
        try {
            d.findViewById(R.id.bt_continue).performClick();
            AppTestSupport.waitFor("the failure", () -> "提交失败".equals(AppTestSupport.toast()));
        } finally {
            System.setProperty("app.backend", backend);
        }
        // The same dialog is used again, since a failed submit leaves it open.
        d.findViewById(R.id.bt_continue).performClick();
        AppTestSupport.waitFor("the result page", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(AnswerResultActivity.class.getName(), result.getComponent().getClassName());
        // Score 80 = 20 (A right) + 0 (C wrong) + 20 (true/false) + 40 (multiple choice). nameID 3
        // is the fourth argument openExam passed to newIntent, and the pass mark is 60, as the
        // start screen showed.
        assertEquals("80", result.getStringExtra("point"));
        assertEquals("3", result.getStringExtra("nameID"));
        assertEquals(60, result.getIntExtra("Passmark", 0));
    }

    /** The exam room's web page hands the score to the app (bridge goExameResultPage, ARouter jc10). */
    @Test
    public void resultShowsScoreAgainstPassMarkAnalysisAndShareCard() throws Exception {
        // The bridge opens the result screen through the router, which starts it from the
        // application, so it must route from this test's application.
        AppTestSupport.routeFromThisTestsApplication();
        logIn("10002");
        Intent room = new Intent(RuntimeEnvironment.getApplication(), WebViewPublicActivity.class)
                .putExtra(WebViewPublicActivity.WEB_URL, ApiUrls.roomInfoUrl + "id=4&exid=41");
        WebViewPublicActivity web = Robolectric.buildActivity(WebViewPublicActivity.class, room).setup().get();
        // Calls the bridge method directly with the query string a page would pass, without
        // loading the page.
        web.webJSInterFace.goExameResultPage("point=75&nameID=4&ExamID=41");
        AppTestSupport.waitFor("the result page", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        AnswerResultActivity a = Robolectric.buildActivity(AnswerResultActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Gives the result screen 300 ms of looper time to fill its text.
        idle(300);
        // The score of 75 from the bridge falls short of the 90 this text names, so the screen
        // shows the fail message.
        assertEquals("很遗憾，没达到90分，考试未通过, 回去好好复习一下再过来考试吧！", a.tv_result.getText().toString());
        // before the records arrive the page asks for another tap
        AppTestSupport.waitFor("the analysis page", () -> {
            a.onViewClicked(a.findViewById(R.id.rl_answer_jiexi));
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        String url = shadowOf(a).getNextStartedActivity().getStringExtra(WebViewPublicActivity.WEB_URL);
        // The page address travels URL-encoded inside the extra, so the check matches the encoded
        // form: id 4 and exid 41 come from the room URL, uid 10002 from logIn, and examscoreId
        // 8001 from the server's records.
        assertTrue(url, url.contains("result-answer.aspx%3Fid%3D4%26exid%3D41%26uid%3D10002%26examscoreId%3D8001"));

        // Storage permissions are granted first, because the share card is written to a file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.onViewClicked(a.findViewById(R.id.rl_share));
        // Lets the share dialog build its card before the dialog and the started intent are read.
        idle(1000);
        assertEquals("成绩合格", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_mingcheng)).getText().toString());
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals("com.norvavel.android.project.ModuleBusActivity", share.getAction());
        assertEquals(1, share.getIntExtra("BusType", 0));
        // The image is handed over as a file path, so the check is that the file exists.
        assertTrue(new File(share.getStringExtra("ImageData")).exists());
    }

    /** Nothing in the app opens the error report: opened with the extras it reads. */
    @Test
    public void errorReportNeedsTextAndSendsItWithAnUploadedImage() throws Exception {
        logIn("10001");
        // Marked mounted so the screen can use external storage for the picked and cropped images.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ErrorUploadActivity.class)
                .putExtra("ExamID", 31).putExtra("nameID", "3002").putExtra("nameTitle", "三菱PLC中定时器的字母是？");
        ErrorUploadActivity a = Robolectric.buildActivity(ErrorUploadActivity.class, open).setup().get();
        // Tapping upload with empty text shows a dialog with the empty-input message instead of
        // sending.
        a.onViewClicked(a.findViewById(R.id.bt_upload));
        assertEquals("当前输入的内容为空",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // add tile -> picker sheet -> gallery -> crop -> upload
        AppTestSupport.waitFor("the add tile", () -> a.ryView.getChildCount() == 1);
        a.ryView.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_xiangce).performClick();
        File picked = new File(a.getCacheDir(), "picked.jpg");
        write(picked);
        // Returns the picked file's Uri as the gallery result; the screen then starts a crop
        // request.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        // The crop result is the file at the EXTRA_OUTPUT path the screen chose, so the test
        // writes that file before returning RESULT_OK.
        write(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        RecyclerView.Adapter<?> images = a.ryView.getAdapter();
        // Two items: the uploaded image plus the add tile.
        AppTestSupport.waitFor("the uploaded image", () -> images.getItemCount() == 2);

        a.etContent.setText("答案应为B");
        a.onViewClicked(a.findViewById(R.id.bt_upload));
        // The reply dialog is a DialogFragment found by its tag, so the test waits until that tag
        // is registered.
        AppTestSupport.waitFor("the answer", () -> a.getSupportFragmentManager().findFragmentByTag("baseDialogFragmentTag") != null);
        Dialog done = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("baseDialogFragmentTag")).getDialog();
        assertEquals("提交成功", ((TextView) done.findViewById(R.id.tv_dialog_sing_out_second_title)).getText().toString());
    }

    /** My certificates (opened from the My tab without extras): the user's list; a row opens its page. */
    @Test
    public void myCertificatesListAndOpenOne() throws Exception {
        logIn("10001");
        MyCertificateActivity certs = Robolectric.buildActivity(MyCertificateActivity.class).setup().get();
        RecyclerView list = certs.findViewById(R.id.rv_frag_common_list);
        // Waits for two children and a certificate number view in the second one, so the row is
        // bound and not just laid out.
        AppTestSupport.waitFor("the certificates", () -> list.getChildCount() == 2
                && list.getChildAt(1).findViewById(R.id.tv_item_zs_number) != null);
        assertEquals("证书编号：JC-2025-9002",
                ((TextView) list.getChildAt(1).findViewById(R.id.tv_item_zs_number)).getText().toString());
        // The second row opens its certificate page in WebViewX5JCActivity, started from the list
        // activity.
        list.getChildAt(1).performClick();
        Intent page = shadowOf(certs).getNextStartedActivity();
        assertEquals(WebViewX5JCActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra(WebViewX5JCActivity.WEB_URL);
        // As with the analysis page, the address sits URL-encoded in the extra, so the encoded
        // form is matched.
        assertTrue(url, url.contains("certificatelook.aspx%3Fc_id%3DC9002"));
    }

    /** A uid the server does not know gets an error answer: the centre shows no rooms (it threw a null pointer). */
    @Test
    public void certificateCentreErrorShowsNoRooms() throws Exception {
        // 19999 is a uid the server does not know, so its answer is an error.
        logIn("19999");
        CertificateCenterActivity centre = Robolectric.buildActivity(CertificateCenterActivity.class).setup().get();
        ExpandableListView rooms = centre.findViewById(R.id.exl_frag_certificate);
        // The adapter is set once the answer has been handled, and an error answer leaves it with
        // zero room groups.
        AppTestSupport.waitFor("the error answer", () -> rooms.getExpandableListAdapter() != null);
        assertEquals(0, rooms.getExpandableListAdapter().getGroupCount());
    }
}

package com.norvavel.course_xiti;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.norvavel.course_xiti.ui.activity.AnswerLoadingCertificateActivity;
import com.norvavel.course_xiti.ui.activity.AnswerResultActivity;
import com.norvavel.course_xiti.ui.activity.StartAnswerCertificateActivity;
import com.norvavel.jcpx.AppTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.login.user.UserPrefs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExamJobsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppTestSupport.backend();
    }

    /** Logged in as the login code leaves it (uid in the prefs); the exam page opened through newIntent. */
    private static StartAnswerCertificateActivity openExam() throws Exception {
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).setUserUid("10001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StartAnswerCertificateActivity.newIntent(host, "10001", "三菱PLC初级考场", "4", "3", 31, 1);
        Intent started = shadowOf(host).getNextStartedActivity();
        StartAnswerCertificateActivity a = Robolectric.buildActivity(StartAnswerCertificateActivity.class, started).setup().get();
        AppTestSupport.waitFor("the questions", () -> a.tv_quest_number.getText().length() > 0);
        return a;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void startExamShowsCountsPointsTimeAndPassMark() throws Exception {
        StartAnswerCertificateActivity a = openExam();
        assertEquals("总共4道题目\n2道单选题(20分/题)\n1道判断题(20分/题)\n1道多选题(40分/题)", a.tv_quest_number.getText().toString());
        assertEquals("30分钟", a.tv_exam_time.getText().toString());
        assertEquals("60分合格（合格者即可获得电子证书）", a.tv_exam_eligible.getText().toString());
    }

    @Test
    public void answerExamAndSubmitGivesTheScore() throws Exception {
        StartAnswerCertificateActivity start = openExam();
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
        a.onViewClicked(a.findViewById(R.id.ll_right));
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.bt_continue).performClick();
        AppTestSupport.waitFor("the result page", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(AnswerResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("80", result.getStringExtra("point"));
        assertEquals("3", result.getStringExtra("nameID"));
        assertEquals(60, result.getIntExtra("Passmark", 0));
    }
}

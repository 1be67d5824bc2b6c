/*
 * Robolectric tests that drive the app's start path end to end: the splash consent dialogs, the
 * version and policy check, ads, the first-registration guide, deep links, checks that run while
 * logged in, the migration of old downloaded videos, and the back key on Main. Every test begins
 * from the reset in freshInstall, against one backend started for the whole class, and
 * finishRequests runs after it. A test starts an activity and then follows the activities the app
 * itself starts, through next(). Dialogs are found among ShadowDialog's shown dialogs by their
 * visible text or by their type, and asynchronous replies are awaited with AppTestSupport.waitFor.
 */
package com.norvavel.jcpx;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.jc.libs_login.ui.version1.CommonLoginActivity;
import com.jc.libs_login.ui.web.WebViewPublicActivity;
import com.libs.baselibs.dialog.CommonSystemDialogFragment;
import com.norvavel.downloadCourse.bean.LessonInfoBean;
import com.norvavel.jcpx.app.MyAppApplication;
import com.norvavel.jcpx.dialog.SplashAdDialog;
import com.norvavel.jcpx.ui.home.activity.CourseDetailActivity;
import com.norvavel.jcpx.ui.main.activity.GuideActivity;
import com.norvavel.jcpx.ui.main.activity.MainJCActivity;
import com.norvavel.jcpx.ui.main.activity.SplashActivity;
import com.norvavel.jcpx.ui.study.activity.DownloadCenterActivity;
import com.norvavel.jcpx.ui.study.fragment.StudyFragment;
import com.norvavel.jcpx.utils.JcAppSchemeJumpActivity;
import com.norvavel.jcpx.utils.ModuleBusActivity;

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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.config.constants.AppConstants;
import app.event.EventMessage;
import app.login.settings.LoginAppConfig;
import app.login.user.CacheManager;
import app.login.user.UserPrefs;
import app.message.MessageHolder;
import app.net.UrlConstants;
import app.ui.dialog.AdDialog;
import course.download.manager.DownloadCourseManager;
import login.LoginManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    /**
     * Starts the backend once for the class, before any app request is made; the tests later call
     * backend() again to read its address.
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

    /** A fresh install: the prefs, caches and flags the app keeps in statics start empty. */
    @Before
    public void freshInstall() {
        // Prefs and cache are per app but outlive a single test's activities, so they are cleared
        // first; without this, one test's consent or login would carry over to the next.
        UserPrefs.getInstance(app()).clearAll();
        CacheManager.get(app()).clearAll();
        // These are static fields, so they keep the previous test's values in the same JVM unless
        // they are set back here.
        LoginAppConfig.lastPageJumpTarget = "";
        LoginAppConfig.loginFlag = false;
        LoginAppConfig.firstRegister = false;
        // Chained assignments set every flag on each line to true.
        AppConstants.isAdEnabled = AppConstants.isUpdateEnabled = AppConstants.isLogEnabled = true;
        AppConstants.isCacheEnabled = AppConstants.isAutoPlay = AppConstants.isNetworkTip = true;
        // With the default instance set to null, EventBus.getDefault() builds a new bus, so
        // activities registered by earlier tests do not receive this test's posts.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(DownloadCourseManager.class, "dao", null); // opened on this test's app
    }

    private static Application app() {
        // Robolectric's application for the current test; each helper reads prefs and shadows
        // through it.
        return RuntimeEnvironment.getApplication();
    }

    private static void consented() {
        // Stores the same "1" under the same key that the tests assert after the user agrees, so
        // the splash takes the path of a user who already consented.
        UserPrefs.getInstance(app()).saveString("SHOW_OPEN_SERVICE_2", "1");
    }

    /** Logged in as the login screens leave it: the uid and the (encrypted) phone. */
    private static void logIn(String uid, String phone) {
        UserPrefs.getInstance(app()).setUserUid(uid);
        UserPrefs.getInstance(app()).saveEncryptedString(UserPrefs.userPhone, phone);
    }

    /** Starts the activity the app started last (the intent as the code built it). */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Class<T> expected) throws Exception {
        // Waits until a start is queued, then pops it; peek leaves the queue as it is, but
        // getNextStartedActivity removes the intent, so the following call sees the next start.
        AppTestSupport.waitFor(expected.getSimpleName(), () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent i = shadowOf(app()).getNextStartedActivity();
        // Fails fast if the app started a different screen than the test expects.
        assertEquals(expected.getName(), i.getComponent().getClassName());
        // Builds the real activity from the app's own intent, so extras it set are read, and runs
        // it through create, start and resume.
        return Robolectric.buildActivity(expected, i).setup().get();
    }

    /** A launch from the launcher with consent given: Splash, then Main. */
    private static MainJCActivity launch() throws Exception {
        // The splash is never returned; with consent stored it goes on by itself, and next waits
        // for the Main start it queues.
        Robolectric.buildActivity(SplashActivity.class).setup();
        return next(MainJCActivity.class);
    }

    private static Dialog dialogWith(String text) {
        // Searches from the newest shown dialog back, so the latest showing dialog with the text
        // wins; dismissed dialogs and ones without a window are skipped.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            if (d.isShowing() && d.getWindow() != null && hasText(d.getWindow().getDecorView(), text)) {
                return d;
            }
        }
        return null;
    }

    private static boolean hasText(View v, String text) {
        // Depth-first search of the view tree; a substring match on any TextView counts, so a
        // title inside a longer text is found.
        if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Counts only dialogs still showing; isInstance also counts subclasses of the given type.
     */
    private static int shown(Class<? extends Dialog> type) {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            n += type.isInstance(d) && d.isShowing() ? 1 : 0;
        }
        return n;
    }

    // ---- first launch ----

    @Test
    public void firstStartAsksConsentThenOpensMainWithItsTabs() throws Exception {
        // The controller is kept so the splash's own context can read the prefs after agreeing.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog consent = dialogWith("声明");
        assertNotNull("the consent dialog shows on first start", consent);
        // Tapping the agree button is expected to both store consent and start Main.
        consent.findViewById(R.id.btn_protocol_ok).performClick();
        MainJCActivity main = next(MainJCActivity.class);
        assertEquals("1", UserPrefs.getInstance(splash.get()).readString("SHOW_OPEN_SERVICE_2"));
        // With no server policy stored yet, Main's pager has five pages; compare the four in the
        // policy test.
        assertEquals(5, ((ViewPager) main.findViewById(R.id.vp_user_home)).getAdapter().getCount());
    }

    @Test
    public void agreementLinkOpensItsPageWithItsTitle() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        TextView content = dialogWith("声明").findViewById(R.id.tv_protocol_content);
        Spanned text = (Spanned) content.getText();
        // Locates the link by its text, then calls the ClickableSpan covering its first character,
        // just as a tap on the link would.
        int at = text.toString().indexOf("《用户条款》");
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(content);
        WebViewPublicActivity page = next(WebViewPublicActivity.class);
        // The page must get the service URL and the link's own text as its title.
        assertEquals(UrlConstants.serviceUrl, page.getIntent().getStringExtra(WebViewPublicActivity.WEB_URL));
        assertEquals("《用户条款》", page.getIntent().getStringExtra(WebViewPublicActivity.WEB_TITLE));
    }

    @Test
    public void refusingAsksAgainAndAgreeAndContinueGoesOn() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        dialogWith("声明").findViewById(R.id.tv_protocol_no).performClick();
        // The second dialog appears after the first is refused, not within the click, hence the
        // wait.
        AppTestSupport.waitFor("the second dialog", () -> dialogWith("不同意将无法体验") != null);
        // Agreeing in the second dialog continues just as agreeing in the first, storing consent
        // and starting Main.
        dialogWith("不同意将无法体验").findViewById(R.id.dia_sign_out_ok).performClick();
        next(MainJCActivity.class);
        assertEquals("1", UserPrefs.getInstance(app()).readString("SHOW_OPEN_SERVICE_2"));
    }

    @Test
    public void refusingTwiceCloses() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        dialogWith("声明").findViewById(R.id.tv_protocol_no).performClick();
        AppTestSupport.waitFor("the second dialog", () -> dialogWith("不同意将无法体验") != null);
        dialogWith("不同意将无法体验").findViewById(R.id.dia_sign_out_no).performClick();
        // Refusing the second dialog too ends the splash and leaves consent unstored.
        assertTrue(splash.isFinishing());
        assertEquals("", UserPrefs.getInstance(app()).readString("SHOW_OPEN_SERVICE_2"));
    }

    @Test
    public void secondLaunchSkipsTheDialog() throws Exception {
        consented();
        launch();
        // With consent already stored no showing dialog contains the consent title.
        assertNull(dialogWith("声明"));
    }

    // ---- version check and policy ----

    @Test
    public void olderInstallIsOfferedTheUpdateAndTheServerPolicyHidesATab() throws Exception {
        consented();
        // Lowers the installed versionCode through the shadow's mutable package info, so the
        // version check treats this install as older and the backend's reply offers the update.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 93;
        launch();
        AppTestSupport.waitFor("the update prompt", () -> dialogWith("修复已知问题") != null);
        // the policy of the reply (version 93: tabs 0,1,2,4) holds from the next launch on
        assertEquals("AppModuleShow-93-baidu=0124", UserPrefs.getInstance(app()).readString("Key_App_PolicyTactics"));
        // The stored policy is applied on this second launch, not on the one that fetched it.
        MainJCActivity again = launch();
        assertEquals(4, ((ViewPager) again.findViewById(R.id.vp_user_home)).getAdapter().getCount());
        // Besides the page count, the study tab must be absent from every fragment Main created.
        for (android.support.v4.app.Fragment f : again.getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof StudyFragment);
        }
    }

    // ---- ads ----

    @Test
    public void splashAdShowsFromTheSecondLaunch() throws Exception {
        consented();
        launch();
        // On a first launch no ad list is cached yet, so no splash ad can show.
        assertEquals(0, shown(SplashAdDialog.class));
        // The ad list is fetched during the first launch; waiting for it to be cached gives the
        // second launch something to show.
        AppTestSupport.waitFor("the splash ads cached", () -> !CacheManager.get(app()).getAsString("Splash_AD_List").isEmpty());
        launch();
        assertEquals(1, shown(SplashAdDialog.class));
    }

    @Test
    public void activityAdsShowByUserTypeAndStayClosed() throws Exception {
        consented();
        // The uid and phone select the user type whose ads the backend returns.
        logIn("10002", "13800000002");
        launch();
        AppTestSupport.waitFor("the all-users and new-user ads", () -> shown(AdDialog.class) == 2);
        // Gives a third ad, if one were sent, time to show, so that counting two closed ads proves
        // the members' ad stayed hidden.
        settle();
        assertEquals("not the members' ad", 2, closeAds());
        launch();
        // Waits again so that an ad shown late would still be counted as a failure.
        settle();
        assertEquals("closed ads stay closed", 0, shown(AdDialog.class));
    }

    private static int closeAds() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AdDialog && d.isShowing()) {
                // Closes through the ad's own close button, the path that records the ad as closed
                // for later launches.
                d.findViewById(R.id.iv_dialog_ad_close).performClick();
                n++;
            }
        }
        return n;
    }

    /** Lets the app's requests of the moment answer. */
    private static void settle() throws Exception {
        // A condition that only passes once time runs out makes waitFor run for at least 1500 ms
        // of wall clock.
        long end = System.currentTimeMillis() + 1500;
        AppTestSupport.waitFor("the replies", () -> System.currentTimeMillis() > end);
    }

    // ---- onboarding ----

    @Test
    public void guideAfterFirstRegistrationSubmitsThreeAnswers() throws Exception {
        consented();
        logIn("10002", "13800000002");
        // Marks uid 10002 as just registered, so Main goes on to the guide after launch.
        LoginManager.getInstance().setFirstRegister(app(), "10002", true);
        launch();
        GuideActivity guide = next(GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.vpg_main_guide);
        for (int page = 0; page < 3; page++) {
            final int p = page;
            // Each answer moves the pager on by itself, so the loop waits for the expected page
            // before clicking on it.
            AppTestSupport.waitFor("page " + (page + 1), () -> pager.getCurrentItem() == p);
            View item = pageItem(guide, page);
            item.performClick();
        }
        // The click on the third page sends the answers and ends the guide.
        AppTestSupport.waitFor("the answers sent", guide::isFinishing);
        // Finishing the guide clears the first-registration mark for that uid.
        assertFalse(LoginManager.getInstance().isFirstRegister(app(), "10002"));
    }

    private static View pageItem(GuideActivity guide, int page) throws Exception {
        ViewPager pager = guide.findViewById(R.id.vpg_main_guide);
        // A one-element array because the lambda cannot assign a local variable.
        final View[] found = new View[1];
        AppTestSupport.waitFor("an answer on page " + (page + 1), () -> {
            // The page's fragment comes from the adapter; its view is null until the fragment is
            // created, so the lookup retries inside waitFor.
            View pageView = ((android.support.v4.app.Fragment) ((com.libs.baselibs.adapter.PublicFragmentAdapter) pager.getAdapter()).getItem(page)).getView();
            found[0] = pageView == null ? null : pageView.findViewById(R.id.lly_item_guide_root3);
            return found[0] != null;
        });
        return found[0];
    }

    /** Rebuilt (turned, or restored after the process died), the guide still shows its first question. */
    @Test
    public void guideSurvivesBeingRebuilt() throws Exception {
        consented();
        logIn("10002", "13800000002");
        LoginManager.getInstance().setFirstRegister(app(), "10002", true);
        launch();
        AppTestSupport.waitFor("the guide", () -> shadowOf(app()).peekNextStartedActivity() != null);
        // recreate() destroys the guide and builds it again with its saved state, as on a rotation
        // or process restore.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, shadowOf(app()).getNextStartedActivity()).setup().recreate().get();
        // Passes only when some fragment's view shows both the first question and one of its
        // answers.
        AppTestSupport.waitFor("the first question", () -> {
            for (Fragment f : guide.getSupportFragmentManager().getFragments()) {
                if (f.getView() != null && hasText(f.getView(), "你想学习什么课程?") && hasText(f.getView(), "职业资格")) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void guideSkipClosesWithoutAnswers() throws Exception {
        consented();
        logIn("10002", "13800000002");
        LoginManager.getInstance().setFirstRegister(app(), "10002", true);
        launch();
        GuideActivity guide = next(GuideActivity.class);
        // The control view skips the guide, so it must finish and clear the mark without any
        // answers.
        guide.findViewById(R.id.tv_guide_control).performClick();
        assertTrue(guide.isFinishing());
        assertFalse(LoginManager.getInstance().isFirstRegister(app(), "10002"));
    }

    // ---- external entries ----

    private static Intent deepLink(String query) {
        // A VIEW intent on the app's scheme; the query holds the page id and any further
        // parameters.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("jcapp://open?" + query));
    }

    @Test
    public void deepLinksOpenTheirPages() throws Exception {
        consented();
        // Page 1 finishes the jump activity at once and hands over to Main.
        assertTrue(Robolectric.buildActivity(JcAppSchemeJumpActivity.class, deepLink("ActPageId=1")).setup().get().isFinishing());
        next(MainJCActivity.class);
        Robolectric.buildActivity(JcAppSchemeJumpActivity.class, deepLink("ActPageId=2&CourseId=101")).setup();
        // Each jump queues one start, and getNextStartedActivity pops them in order, so each
        // assertion reads the start of the line just before it.
        assertEquals(CourseDetailActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        Robolectric.buildActivity(JcAppSchemeJumpActivity.class, deepLink("ActPageId=4&TitleName=投诉")).setup();
        Intent complaint = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebViewPublicActivity.class.getName(), complaint.getComponent().getClassName());
        // The TitleName parameter becomes the web page's title extra.
        assertEquals("投诉", complaint.getStringExtra(WebViewPublicActivity.WEB_TITLE));
        Robolectric.buildActivity(JcAppSchemeJumpActivity.class, deepLink("ActPageId=3")).setup();
        assertEquals("a live link without a course goes to the start", SplashActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sharingToWechatWithoutWechatSaysSo() {
        Intent share = new Intent("com.norvavel.android.project.ModuleBusActivity");
        share.setClass(app(), ModuleBusActivity.class);
        // BusType 1 with an image path asks the bus to share that image to WeChat.
        share.putExtra("BusType", 1);
        share.putExtra("ImageData", "/sdcard/result.png");
        ModuleBusActivity bus = Robolectric.buildActivity(ModuleBusActivity.class, share).setup().get();
        // Robolectric's package manager lists no WeChat app, so the bus shows its toast and
        // finishes.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(bus.isFinishing());
    }

    // ---- logged-in checks ----

    @Test
    public void loginOnAnotherDeviceIsToldWhenMainComesBack() throws Exception {
        consented();
        // Gives this device a fixed id, different from the one bound below, so the device check
        // sees a login elsewhere.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "this-phone");
        logIn("10002", "13800000002");
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppTestSupport.waitFor("Main", () -> shadowOf(app()).peekNextStartedActivity() != null);
        // Main is built by hand from the splash's intent so the controller stays at hand for the
        // lifecycle steps below.
        ActivityController<MainJCActivity> main = Robolectric.buildActivity(MainJCActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
        settle();
        // the same account binds another phone while another screen stands over Main
        HttpURLConnection c = (HttpURLConnection) new URL(AppTestSupport.backend().address()
                + "/user/checkDevice.aspx?uid=10002&func=bind&device_id=another-phone").openConnection();
        // Binds another device id to uid 10002 on the backend, as a login on another phone would.
        assertEquals(200, c.getResponseCode());
        // Main is paused, has saved its state and is stopped when the events arrive, as when
        // another screen covers it.
        main.pause().saveInstanceState(new Bundle()).stop();
        // Posted on the fresh default bus from freshInstall, so only this test's Main receives it.
        EventBus.getDefault().post(new EventMessage(5));
        AppTestSupport.waitFor("the first answer", () -> otherDeviceDialogs(main.get()).size() == 1);
        Fragment first = otherDeviceDialogs(main.get()).get(0);
        // the second answer dismisses the first dialog, after Main saved its state
        EventBus.getDefault().post(new EventMessage(5));
        // Passes once the first dialog is gone or removing and exactly one other remains.
        AppTestSupport.waitFor("the second answer", () -> !otherDeviceDialogs(main.get()).contains(first)
                && otherDeviceDialogs(main.get()).size() == 1);
        // Brings Main back to the front, where the dialog must become visible.
        main.restart().start().resume();
        AppTestSupport.waitFor("the other-device dialog", () -> dialogWith("其他设备登录") != null);
        dialogWith("其他设备登录").findViewById(R.id.dia_sign_out_ok).performClick();
        AppTestSupport.waitFor("the login screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(CommonLoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // Confirming signs out: the login screen starts and the stored uid is cleared.
        assertTrue(TextUtils.isEmpty(UserPrefs.getUserUid()));
    }

    private static List<Fragment> otherDeviceDialogs(MainJCActivity main) {
        List<Fragment> found = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Fragments being removed still appear in getFragments, so isRemoving filters out the
            // dialog already being dismissed.
            if (f instanceof CommonSystemDialogFragment && !f.isRemoving()) {
                found.add(f);
            }
        }
        return found;
    }

    @Test
    public void invalidAccountIsToldOnTheStateCheck() throws Exception {
        consented();
        logIn("10003", "13800000004");
        launch();
        // Posts the state check on the bus; for uid 10003 the backend's reply leads to the
        // account-state dialog.
        EventBus.getDefault().post(new MessageHolder("3"));
        AppTestSupport.waitFor("the account-state dialog", () -> dialogWith("账号已失效") != null);
    }

    @Test
    public void studyPlanPromptForAUserWithoutAPlan() throws Exception {
        consented();
        logIn("10002", "13800000002");
        launch();
        // For uid 10002, Main's start is expected to show at least one ExamDialog.
        AppTestSupport.waitFor("the study-plan prompt", () -> shown(app.ui.dialog.ExamDialog.class) > 0);
    }

    @Test
    public void unfinishedDownloadsPromptOpensTheDownloadCenter() throws Exception {
        consented();
        logIn("10002", "13800000002");
        // Both the pref flag and a stored lesson row are set up, so Main finds unfinished
        // downloads to offer.
        UserPrefs.getInstance(app()).saveBoolean("IS_Show_User_Downloading", true);
        LessonInfoBean lesson = new LessonInfoBean();
        lesson.setCourse_id(102);
        lesson.setLesson_id(10211);
        lesson.setName("lesson");
        lesson.setDownurl(AppTestSupport.backend().address() + "/video/10211.mp4");
        lesson.setDownloadState(3);
        // Inserted through the DAO that freshInstall reset, so the row belongs to this test's app.
        DownloadCourseManager.getDao().insertLesson(lesson);
        launch();
        AppTestSupport.waitFor("the downloads prompt", () -> dialogWith("未完成的课程下载任务") != null);
        dialogWith("未完成的课程下载任务").findViewById(R.id.dia_sign_out_ok).performClick();
        AppTestSupport.waitFor("the download center", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent center = shadowOf(app()).getNextStartedActivity();
        assertEquals(DownloadCenterActivity.class.getName(), center.getComponent().getClassName());
        // The download center must open on fragment 1; getIntExtra's default of 0 makes a missing
        // extra fail.
        assertEquals(1, center.getIntExtra(DownloadCenterActivity.KEY_Select_Frag, 0));
    }

    // ---- videos downloaded by the older player ----

    /** A start in a new process: the SDK setup of the last one, and its player folders, are gone. */
    private static void launchNewProcess() throws Exception {
        // Resetting the static ready flag and the SDK's download folder makes the app repeat its
        // SDK setup, as a new process would.
        ReflectionHelpers.setStaticField(MyAppApplication.class, "thirdPartySdkReady", false);
        ReflectionHelpers.setField(PolyvSDKClient.getInstance(), "downloadDir", null);
        launch();
        // Waits for setup to set the flag again; the migration it starts is then run by idling the
        // main looper.
        AppTestSupport.waitFor("the SDK setup", () -> ReflectionHelpers.<Boolean>getStaticField(MyAppApplication.class, "thirdPartySdkReady"));
        shadowOf(Looper.getMainLooper()).idle(); // the migration it started on the main thread
    }

    @Test
    public void oldDownloadedLessonIsMigratedOnceAtStart() throws Exception {
        consented();
        // getExternalFilesDir can return null, so the folder falls back to internal storage.
        File base = app().getExternalFilesDir(null);
        File download = new File(base != null ? base : app().getFilesDir(), "polyvdownload");
        File lesson = new File(download, "a1b2c3");
        // One video in the old layout: a key, a playlist naming two segments, and the segment
        // files in its own subfolder.
        write(new File(lesson, "a1b2c3_1.key"), "0123456789abcdef");
        write(new File(lesson, "a1b2c3_1.m3u8"), "#EXTM3U\na1b2c3_1/a1b2c3_1_0.ts\na1b2c3_1/a1b2c3_1_1.ts\n");
        write(new File(lesson, "a1b2c3_1/a1b2c3_1_0.ts"), "segment 0");
        write(new File(lesson, "a1b2c3_1/a1b2c3_1_1.ts"), "segment 1");
        // A key with no playlist or segments beside it.
        File lonelyKey = new File(download, "d4e5f6/d4e5f6_1.key");
        write(lonelyKey, "fedcba9876543210");

        launchNewProcess();
        File checksums = new File(lesson, "a1b2c3_1.checksums");
        // Waits for both the checksums file and the migration's log line, since either can come
        // first.
        AppTestSupport.waitFor("the checksums and the migration's end", () -> checksums.length() > 0
                && !ShadowLog.getLogsForTag("LocalVideoMigrate").isEmpty());
        // The first log line names the migrated video in brackets at its end.
        assertTrue(ShadowLog.getLogsForTag("LocalVideoMigrate").get(0).msg.endsWith("[a1b2c3_1]"));
        // The folder of the lonely key still holds only that key.
        assertEquals("the key with no video is left as it is", 1, lonelyKey.getParentFile().list().length);

        // Keeps the checksums' content and modification time to compare after a second start.
        String written = new String(java.nio.file.Files.readAllBytes(checksums.toPath()), "UTF-8");
        long modified = checksums.lastModified();
        ShadowLog.clear();
        launchNewProcess();
        // A second start in a new process must neither rewrite the checksums nor log a migration.
        assertEquals(written, new String(java.nio.file.Files.readAllBytes(checksums.toPath()), "UTF-8"));
        assertEquals(modified, checksums.lastModified());
        assertTrue("migrated once", ShadowLog.getLogsForTag("LocalVideoMigrate").isEmpty());
        assertEquals(1, lonelyKey.getParentFile().list().length);
    }

    private static void write(File file, String text) throws Exception {
        // Creates any missing parent folders; Files.write then creates the file or truncates an
        // existing one.
        file.getParentFile().mkdirs();
        java.nio.file.Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    @Test
    public void firstBackOnMainAsksForASecond() throws Exception {
        consented();
        MainJCActivity main = launch();
        // (a second press within the window ends the process: System.exit, not run in the test JVM)
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The first press only shows the exit hint toast, and Main stays open.
        assertEquals(main.getString(R.string.common_exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}

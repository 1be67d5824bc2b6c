/*
 * Runs the login module end to end under Robolectric: each test opens a real screen, fills its
 * fields, clicks its buttons, then checks which activity started next and which uid UserPrefs
 * holds. The backend is fetched once for the class, and its lastSmsCode lookup lets tests type in
 * the SMS codes it sent. Prefs, the event bus, the social-login listener and the login version are
 * process-wide, so the @Before step resets them and tests that switch a static setting put it back
 * in finally. Throughout, an empty uid means logged out, and a login that reaches the main screen
 * stores the account's id, for example 10001 for 13800000001.
 */
package com.jc.libs_login;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jc.libs_login.ui.version1.BindPhoneActivity1;
import com.jc.libs_login.ui.version1.CommonLoginActivity;
import com.norvavel.jcpx.AppTestSupport;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.app.MyAppApplication;
import com.norvavel.jcpx.ui.main.activity.MainJCActivity;
import com.norvavel.jcpx.ui.my.activity.MySettingActivity;
import com.norvavel.jcpx.ui.my.activity.PassWordUpdateActivity;
import com.norvavel.jcpx.ui.my.activity.SendPhoneCodeActivity;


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

import app.login.membership.CommonUtils;
import app.login.settings.LoginAppConfig;
import login.LoginManager;
import app.login.user.UserPrefs;
import backend.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login jobs, each from the screen the app opens (version 1: CommonLoginActivity), against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private static StubServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Runs once for the whole class, so every test talks to the same backend and sees accounts
        // or codes that earlier tests left there.
        server = AppTestSupport.backend();
    }

    /** Answers still under way reach this test's app, not the next test's. */
    @After
    public void finishRequests() throws Exception {
        AppTestSupport.finishRequests();
    }

    @Before
    public void consentedAndLoggedOut() throws Exception {
        // Comes before the resets below, so that they, and any screen the router opens, act on the
        // application of this test.
        AppTestSupport.routeFromThisTestsApplication();
        // A fresh bus per test, so screens built by earlier tests get no events posted during this
        // one.
        AppTestSupport.freshEventBus();
        // a web page of an earlier test left its progress listener on the social-login manager
        org.robolectric.util.ReflectionHelpers.setField(app.login.membership.LoginManager.getInstance(), "listener", null);
        // the uid cache and the prefs object are process-wide; each test starts logged out, after the user's consent
        LoginAppConfig.lastPageJumpTarget = "";
        UserPrefs.getInstance(app()).clearAll();
        // Written after clearAll on purpose; in the other order clearAll would wipe the consent
        // flag again, and the @Before step would leave the user without consent.
        UserPrefs.getInstance(app()).saveString(UserPrefs.SHOW_OPEN_SERVICE_KEY, "1");
        ((MyAppApplication) app()).initThirdPartySdk();
    }

    /**
     * The application Robolectric built for the current test; prefs, shadows and started intents
     * are all read through it.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String uid() {
        // Obtains the prefs object for this test's application before the static getter reads the
        // uid. The tests treat an empty result as logged out and compare it with "" after a
        // refused login.
        UserPrefs.getInstance(app());
        return UserPrefs.getUserUid();
    }

    /** The login screen as login.LoginManager opens it (version 1), on the page the extra names. */
    private static CommonLoginActivity openLogin(int pageType) {
        // Page 0 is the password page (pwdLoginFragment) and page 1 the SMS page
        // (registerFragment), going by how the tests below use each one.
        Intent i = new Intent(app(), CommonLoginActivity.class);
        i.putExtra("key_page_type", pageType);
        // setup() takes the activity through create, start and resume, so the fragments' views
        // exist before a test reaches into them.
        return Robolectric.buildActivity(CommonLoginActivity.class, i).setup().get();
    }

    /**
     * Without this tick a login tap shows the agreement dialog instead of logging in, as
     * loginBeforeAgreeingAsksFirstAndTheDialogsLinksOpenTheirPages shows.
     */
    private static void agree(Fragment page) {
        ((CheckBox) page.getView().findViewById(com.jc.libs_login.R.id.check_xieyi_text)).setChecked(true);
    }

    /** The next screen the app starts from its own context (ARouter starts it from a worker thread). */
    private static Intent awaitStarted() throws Exception {
        // Polls with peek, which leaves the intent queued. The get on the next line then removes
        // it, so each call returns the next start, and a start that no one takes stays queued for
        // the next caller.
        AppTestSupport.waitFor("a screen to start", () -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    private static String dialogText(int id) {
        // Callers first wait until the view is present; the cast assumes the id names a TextView.
        return ((TextView) AppTestSupport.inDialog(id)).getText().toString();
    }

    /** Fills in BindPhoneActivity1 (name, phone, the SMS code the backend sent) and confirms. */
    private static void bindPhone(Intent bind, String name, String phone) throws Exception {
        // Name and phone go in before the code button is tapped, and the code is typed only once
        // the backend reports it for that phone; only then is the bind confirmed.
        BindPhoneActivity1 binding = Robolectric.buildActivity(BindPhoneActivity1.class, bind).setup().get();
        ((TextView) binding.findViewById(com.jc.libs_login.R.id.et_user_name)).setText(name);
        ((TextView) binding.findViewById(com.jc.libs_login.R.id.et_bind_phone)).setText(phone);
        binding.findViewById(com.jc.libs_login.R.id.bt_get_bind_code).performClick();
        // The backend keeps codes per phone, so this waits for the code sent to this number and
        // not one sent to another test's number.
        AppTestSupport.waitFor("the SMS code", () -> server.lastSmsCode(phone) != null);
        ((TextView) binding.findViewById(com.jc.libs_login.R.id.et_bind_code)).setText(server.lastSmsCode(phone));
        // The bind is not awaited here; callers check the main screen and the uid afterwards.
        binding.findViewById(com.jc.libs_login.R.id.bt_config_bind).performClick();
    }

    /** Logged out, the user signs in again with this button of the login screen; the uid Main opens with. */
    private static String loginAgainBy(int button) throws Exception {
        // Clears the uid and the jump target the way the @Before step does, so this login starts
        // from a logged-out state even after an earlier login in the same test.
        UserPrefs.getInstance(app()).setUserUid("");
        LoginAppConfig.lastPageJumpTarget = "";
        CommonLoginActivity again = openLogin(0);
        agree(again.pwdLoginFragment);
        again.pwdLoginFragment.getView().findViewById(button).performClick();
        // Uses awaitStarted, so any start still queued from earlier in the test would be read here
        // instead; callers clear or consume such starts first.
        assertEquals(MainJCActivity.class.getName(), awaitStarted().getComponent().getClassName());
        // For example, after a bound WeChat account logs in again this returns 10001, the id of
        // the phone it was bound to.
        return uid();
    }

    /** Logged out, the user logs in with this phone and password. */
    private static void passwordLogin(String phone, String password) throws Exception {
        // Only submits the form; the caller waits for the outcome, either the main screen or the
        // failure dialog.
        UserPrefs.getInstance(app()).setUserUid("");
        CommonLoginActivity login = openLogin(0);
        login.pwdLoginFragment.phoneEdit.setText(phone);
        login.pwdLoginFragment.passwordEdit.setText(password);
        agree(login.pwdLoginFragment);
        login.pwdLoginFragment.loginButton.performClick();
    }

    /** Logged out, a password login with this phone and password is refused. */
    private static void assertPasswordLoginRefused(String phone, String password) throws Exception {
        passwordLogin(phone, password);
        // Waits for the message view, not for any dialog: the loading dialog shows first and has
        // no tv_msg.
        AppTestSupport.waitFor("the failure dialog", () -> AppTestSupport.inDialog(com.jc.libs_login.R.id.tv_msg) != null);
        assertTrue(dialogText(com.jc.libs_login.R.id.tv_msg).startsWith("登录失败"));
        // The uid stays empty because passwordLogin cleared it and a refused login does not write
        // one.
        assertEquals("", uid());
    }

    /** Asks for a code from the SMS page and waits until the backend has issued one. */
    private static String requestCode(CommonLoginActivity login, String phone) throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        login.registerFragment.phoneInput.setText(phone);
        login.registerFragment.getCodeButton.performClick();
        AppTestSupport.waitFor("the SMS code", () -> server.lastSmsCode(phone) != null);
        // Returns the code recorded for this phone; if the backend sent several, this is the
        // latest.
        return server.lastSmsCode(phone);
    }

    @Test
    public void mainLoginBarOpensLoginScreen() {
        // The extra takes the path the main screen uses when it is opened from the splash screen.
        Intent start = new Intent(app(), MainJCActivity.class);
        start.putExtra("key_splash_activity", true);
        ActivityController<MainJCActivity> main = Robolectric.buildActivity(MainJCActivity.class, start).setup();
        main.get().findViewById(R.id.lly_main_bottom_login).performClick();
        // Read from the activity shadow right away, with no waiting, because this tap starts the
        // login screen synchronously.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(CommonLoginActivity.class.getName(), next.getComponent().getClassName());
        // Destroyed so the main screen does not outlive the test.
        main.destroy();
    }

    @Test
    public void passwordLoginSavesUidAndGoesHome() throws Exception {
        CommonLoginActivity login = openLogin(0);
        login.pwdLoginFragment.phoneEdit.setText("13800000001");
        login.pwdLoginFragment.passwordEdit.setText("abc123");
        agree(login.pwdLoginFragment);
        login.pwdLoginFragment.loginButton.performClick();
        // The main screen is started from the application context, so it is read from the app
        // shadow and not from the login activity's shadow.
        assertEquals(MainJCActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals("10001", uid());
        // A successful login also finishes the login screen, while a refused one leaves it open
        // (see the next test).
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordIsRefusedAndStaysOnLoginScreen() throws Exception {
        CommonLoginActivity login = openLogin(0);
        login.pwdLoginFragment.phoneEdit.setText("13800000001");
        login.pwdLoginFragment.passwordEdit.setText("wrong-pass");
        agree(login.pwdLoginFragment);
        login.pwdLoginFragment.loginButton.performClick();
        AppTestSupport.waitFor("the failure dialog", () -> AppTestSupport.inDialog(com.jc.libs_login.R.id.tv_msg) != null); // not the loading one
        assertTrue(dialogText(com.jc.libs_login.R.id.tv_msg).startsWith("登录失败"));
        assertEquals("", uid());
        // The refusal keeps the user on the login screen with no uid stored.
        assertFalse(login.isFinishing());
    }

    @Test
    public void smsCodeLogsInRegisteredPhone() throws Exception {
        // Page 1 is the SMS page; a code login of an already registered phone logs straight in as
        // its account, 10002.
        CommonLoginActivity login = openLogin(1);
        String code = requestCode(login, "13800000002");
        login.registerFragment.codeInput.setText(code);
        agree(login.registerFragment);
        login.registerFragment.loginButton.performClick();
        assertEquals(MainJCActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals("10002", uid());
    }

    @Test
    public void smsRegisterMarksFirstRegisterAndNameCompletesProfile() throws Exception {
        // Builds a fresh eleven-digit number. For example, if nanoTime mod 100000000 is 42, the
        // format pads it to 00000042, giving 13900000042. Any remainder gives eight digits, so the
        // number always passes the eleven-digit mobile check.
        String phone = "139" + String.format("%08d", System.nanoTime() % 100000000L);
        CommonLoginActivity login = openLogin(1);
        String code = requestCode(login, phone);
        login.registerFragment.codeInput.setText(code);
        agree(login.registerFragment);
        login.registerFragment.loginButton.performClick();
        // Registration is awaited through the uid, because a new account does not open the main
        // screen at once: the tip dialog and the profile page come first.
        AppTestSupport.waitFor("registered", () -> !uid().isEmpty());
        assertTrue(LoginManager.getInstance().isFirstRegister(login, uid()));
        AppTestSupport.waitFor("the tip", () -> AppTestSupport.inDialog(com.jc.libs_login.R.id.tv_config) != null);
        // The tip text contains the initial password as jc followed by digits; the first such
        // match is taken as the password.
        java.util.regex.Matcher shown = java.util.regex.Pattern.compile("jc\\d+").matcher(dialogText(com.jc.libs_login.R.id.tv_msg));
        assertTrue(shown.find());
        String password = shown.group();
        // Guards against an initial password that is only the prefix plus the SMS code the user
        // just received.
        assertFalse("the initial password is not made from the SMS code", password.equals("jc" + code));
        AppTestSupport.inDialog(com.jc.libs_login.R.id.tv_config).performClick();
        // Confirming the tip moves the pager to page 2, the page where the user enters a name.
        assertEquals(2, login.viewPager.getCurrentItem());

        login.inputUserInfoFragment.phoneInput.setText("王");
        login.inputUserInfoFragment.submitButton.performClick();
        // A one-character name does not finish the activity; a three-character name does, then it
        // opens the main screen and is saved under USER_NAME_KEY.
        assertFalse("a one-letter name is refused", login.isFinishing());
        login.inputUserInfoFragment.phoneInput.setText("王同学");
        login.inputUserInfoFragment.submitButton.performClick();
        assertEquals(MainJCActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals("王同学", UserPrefs.getInstance(app()).readString(UserPrefs.USER_NAME_KEY));

        String registered = uid();
        // passwordLogin clears the uid first, so matching the registered uid afterwards proves
        // that this login restored it.
        passwordLogin(phone, password);
        assertEquals(MainJCActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals("the password the tip showed logs in", registered, uid());
    }

    @Test
    public void oneKeyLoginRegistersThenLogsInTheSameNumber() throws Exception {
        // The property selects the operator for one-key login in this test; the finally block
        // removes it so other tests run without it.
        System.setProperty("secverify.operator", "CMCC");
        try {
            CommonLoginActivity login = openLogin(0);
            agree(login.pwdLoginFragment);
            login.pwdLoginFragment.getView().findViewById(com.jc.libs_login.R.id.iv_login_phone).performClick();
            // One-key login is awaited through the uid rather than the started screen, so its
            // start to the main screen stays queued.
            AppTestSupport.waitFor("one-key login", () -> !uid().isEmpty());
            String first = uid();
            // Dropped so that awaitStarted in loginAgainBy reads the new start and not the one
            // left by the first login.
            shadowOf(app()).clearNextStartedActivities();

            assertEquals("the operator's number logs in to the account it made", first, loginAgainBy(com.jc.libs_login.R.id.iv_login_phone));
        } finally {
            System.clearProperty("secverify.operator");
        }
    }

    @Test
    public void wechatLoginOfUnboundAccountBindsAPhoneThenLogsInDirectly() throws Exception {
        // a device of its own, so the WeChat account it binds is not the one other tests sign in with
        android.provider.Settings.Secure.putString(app().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "wechat-bind-device");
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registered with the shadow package manager so the app sees that package as installed
        // when the button is tapped.
        shadowOf(app().getPackageManager()).installPackage(wechat);
        CommonLoginActivity login = openLogin(0);
        agree(login.pwdLoginFragment);
        login.pwdLoginFragment.getView().findViewById(com.jc.libs_login.R.id.iv_login_wechar).performClick();
        // The bind screen is started from the login activity, so it is read from that shadow and
        // not from the application's.
        AppTestSupport.waitFor("bind phone", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent bind = shadowOf(login).getNextStartedActivity();
        assertEquals(BindPhoneActivity1.class.getName(), bind.getComponent().getClassName());
        // The open id travels to the bind screen in the intent. No uid is stored until a phone is
        // bound.
        assertFalse(bind.getStringExtra("key_open_id").isEmpty());
        assertEquals("", uid());

        // Binding to 13800000001, an existing account, logs in as that account's id, 10001.
        bindPhone(bind, "张工", "13800000001");
        assertEquals(MainJCActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals("10001", uid());

        assertEquals("the bound account logs in", "10001", loginAgainBy(com.jc.libs_login.R.id.iv_login_wechar));
    }

    @Test
    public void qqLoginOfUnboundAccountBindsAPhoneThenLogsInDirectly() throws Exception {
        android.provider.Settings.Secure.putString(app().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "qq-bind-device");
        // The number is built as in the SMS register test, for example 13700000042.
        String phone = "137" + String.format("%08d", System.nanoTime() % 100000000L); // a number of its own: the backend spaces SMS codes a minute apart
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app().getPackageManager()).installPackage(qq);
        CommonLoginActivity login = openLogin(0);
        agree(login.pwdLoginFragment);
        View qqButton = login.pwdLoginFragment.getView().findViewById(com.jc.libs_login.R.id.iv_login_qq);
        // The button is asserted visible first, because a click on a hidden button would prove
        // nothing.
        assertEquals("the app's QQ id shows the QQ button", View.VISIBLE, qqButton.getVisibility());
        qqButton.performClick();
        AppTestSupport.waitFor("bind phone", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent bind = shadowOf(login).getNextStartedActivity();
        assertEquals(BindPhoneActivity1.class.getName(), bind.getComponent().getClassName());
        // 6 is the open type the QQ path puts on the bind intent; the version two bind test sends
        // 5.
        assertEquals(6, bind.getIntExtra("key_open_type", 0));

        // A phone unknown to the backend, so binding creates a new account; its uid is only
        // checked to be non-empty.
        bindPhone(bind, "李工", phone);
        assertEquals(MainJCActivity.class.getName(), awaitStarted().getComponent().getClassName());
        String bound = uid();
        assertFalse(bound.isEmpty());

        assertEquals("the QQ account bound to the phone logs in", bound, loginAgainBy(com.jc.libs_login.R.id.iv_login_qq));
        // The phone number itself must not work as the password of the account the bind created.
        assertPasswordLoginRefused(phone, phone);
    }

    @Test
    public void versionTwoBindingOfANewPhoneRegistersItWithoutThePhoneAsPassword() throws Exception {
        String phone = "136" + String.format("%08d", System.nanoTime() % 100000000L);
        // Opened directly with the extras the bind screen reads, the open type and the open id,
        // instead of through a social login.
        Intent bind = new Intent(app(), com.jc.libs_login.ui.version2.BindPhoneActivity2.class);
        bind.putExtra("key_open_type", 5);
        // The open id includes the phone, so every run uses a new id as well as a new number.
        bind.putExtra("key_open_id", "v2-bind-" + phone);
        Activity binding = Robolectric.buildActivity(com.jc.libs_login.ui.version2.BindPhoneActivity2.class, bind).setup().get();
        ((TextView) binding.findViewById(com.jc.libs_login.R.id.edt_bind_username)).setText("张工");
        ((TextView) binding.findViewById(com.jc.libs_login.R.id.edt_bind_phone)).setText(phone);
        binding.findViewById(com.jc.libs_login.R.id.tv_bind_getcode).performClick();
        // The backend registers the new phone before it issues the code, so a code being present
        // means the account exists.
        AppTestSupport.waitFor("registered, then the SMS code", () -> server.lastSmsCode(phone) != null);
        assertPasswordLoginRefused(phone, phone);
    }

    @Test
    public void versionThreeUserInfoSendsTheNewPasswordInAPostBodyNotTheUrl() throws Exception {
        // Logs in as 10002 first, because the info screen sends its changes for a logged-in
        // account.
        AppTestSupport.login("10002");
        // Copy-on-write, because requests may be added from network threads while the loop below
        // walks the list.
        java.util.List<okhttp3.Request> sent = new java.util.concurrent.CopyOnWriteArrayList<>();
        com.zhy.http.okhttp.OkHttpUtils previous = com.zhy.http.okhttp.OkHttpUtils.getInstance();
        // Replaces the shared client with a copy of it that records every request before passing
        // it on unchanged.
        com.zhy.http.okhttp.OkHttpUtils.initClient(previous.getOkHttpClient().newBuilder().addInterceptor(chain -> {
            sent.add(chain.request());
            return chain.proceed(chain.request());
        }).build());
        try {
            Activity info = Robolectric.buildActivity(com.jc.libs_login.ui.version3.BindAddUserInfoActivity3.class).setup().get();
            ((TextView) info.findViewById(com.jc.libs_login.R.id.edt_userinfo_nic)).setText("李雷");
            ((TextView) info.findViewById(com.jc.libs_login.R.id.edt_userinfo_pwd)).setText("pass456"); // the account's own, so other tests keep it
            info.findViewById(com.jc.libs_login.R.id.btn_update_userinfo).performClick();
            AppTestSupport.waitFor("saved and home", info::isFinishing);
            okhttp3.Request reset = null;
            for (okhttp3.Request r : sent) {
                // Keeps the last matching request, so a retried save is judged by its final
                // attempt.
                if (r.url().encodedPath().endsWith("api/resetName")) {
                    reset = r;
                }
            }
            assertNotNull(reset);
            assertEquals("POST", reset.method());
            // A POST alone would not prove it, so the full URL is also searched for the password
            // text.
            assertFalse("the password is not in the URL", reset.url().toString().contains("pass456"));
        } finally {
            // Puts the original singleton back in the field initClient replaced, so later tests do
            // not keep the recording interceptor.
            org.robolectric.util.ReflectionHelpers.setStaticField(com.zhy.http.okhttp.OkHttpUtils.class, "instance", previous);
        }
    }

    @Test
    public void logoutFromSettingsClearsTheSavedUser() throws Exception {
        CommonLoginActivity login = openLogin(0);
        login.pwdLoginFragment.phoneEdit.setText("13800000001");
        login.pwdLoginFragment.passwordEdit.setText("abc123");
        agree(login.pwdLoginFragment);
        login.pwdLoginFragment.loginButton.performClick();
        // Only consumes the start of the main screen; the uid check below confirms the login.
        awaitStarted();
        assertEquals("10001", uid());

        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_out_login).performClick();
        // The confirm dialog is a DialogFragment, and it appears in the fragment manager only
        // after the main looper runs the pending transaction.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment dialog = null;
        // If more than one DialogFragment is present, the last one found is used.
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                dialog = (DialogFragment) f;
            }
        }
        assertNotNull(dialog);
        // The exit button is found by its text, searching the dialog's view tree, since no id is
        // used here.
        clickText(dialog.getDialog().getWindow().getDecorView(), "退出");
        // Logging out empties both the uid and the saved phone and finishes the settings screen.
        assertEquals("", uid());
        assertEquals("", UserPrefs.getInstance(app()).readString(UserPrefs.userPhone));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void loginBeforeAgreeingAsksFirstAndTheDialogsLinksOpenTheirPages() throws Exception {
        CommonLoginActivity login = openLogin(0);
        login.pwdLoginFragment.phoneEdit.setText("13800000001");
        login.pwdLoginFragment.passwordEdit.setText("abc123");
        // The box is left unticked, so the tap shows the agreement dialog instead of logging in.
        login.pwdLoginFragment.loginButton.performClick();
        android.app.Dialog asked = ShadowDialog.getLatestDialog();
        TextView msg = asked.findViewById(com.jc.libs_login.R.id.tv_msg);
        android.text.Spanned text = (android.text.Spanned) msg.getText();
        // Finds where the privacy title starts in the message and takes the first clickable span
        // covering its first character; that span opens the page.
        int at = text.toString().indexOf("《隐私政策》");
        text.getSpans(at, at + 1, android.text.style.ClickableSpan.class)[0].onClick(msg);
        Intent page = shadowOf(login).getNextStartedActivity();
        // The span starts the web screen with the privacy URL and its title as extras, read from
        // the login activity's shadow.
        assertEquals(app.login.settings.ServerUrls.privacyUrl, page.getStringExtra(com.jc.libs_login.ui.web.WebViewPublicActivity.WEB_URL));
        assertEquals("《隐私政策》", page.getStringExtra(com.jc.libs_login.ui.web.WebViewPublicActivity.WEB_TITLE));
        assertEquals("", uid());
        // Confirming the dialog counts as agreeing: the pending login goes on and stores 10001.
        asked.findViewById(com.jc.libs_login.R.id.tv_config).performClick();
        assertEquals(MainJCActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals("10001", uid());

        CommonLoginActivity sms = openLogin(1);
        // Calls the SMS page's login path with type 4 directly; with the box unticked it shows the
        // agreement dialog, checked here by its title.
        sms.registerFragment.loginByType(4);
        android.app.Dialog protocol = ShadowDialog.getLatestDialog();
        assertEquals("请阅读并同意以下协议", ((TextView) protocol.findViewById(com.jc.libs_login.R.id.tv_msg_title)).getText().toString());
        protocol.findViewById(com.jc.libs_login.R.id.bt_cancel).performClick();
        // Cancelling the dialog does not tick the agreement box.
        assertFalse(((CheckBox) sms.registerFragment.getView().findViewById(com.jc.libs_login.R.id.check_xieyi_text)).isChecked());
    }

    @Test
    public void forgetPasswordLinkOpensTheSmsCodePage() throws Exception {
        CommonLoginActivity login = openLogin(1);
        // On the SMS page the forgot-password link starts SendPhoneCodeActivity from the
        // application context.
        login.registerFragment.getView().findViewById(com.jc.libs_login.R.id.bt_forget_pwd).performClick();
        assertEquals(SendPhoneCodeActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void versionTwoPasswordLoginOpensItsOwnScreenAndSavesTheUid() throws Exception {
        // A static setting, so the finally block sets it back to version1 and later tests see the
        // default screens.
        LoginAppConfig.loginVersion = com.jc.libs_login.base.LoginVersion.version2;
        try {
            // With version2 set, the manager opens PWDLoginActivity2 and not CommonLoginActivity;
            // the intent is read from the app shadow.
            LoginManager.getInstance().startPwdLogin(app(), 0, "", "", null);
            Intent opened = shadowOf(app()).getNextStartedActivity();
            assertEquals(com.jc.libs_login.ui.version2.PWDLoginActivity2.class.getName(), opened.getComponent().getClassName());
            Activity v2 = Robolectric.buildActivity(com.jc.libs_login.ui.version2.PWDLoginActivity2.class, opened).setup().get();
            ((TextView) v2.findViewById(com.jc.libs_login.R.id.edt_pwd_input_phone)).setText("13800000001");
            ((TextView) v2.findViewById(com.jc.libs_login.R.id.edt_pwd_input_password)).setText("abc123");
            ((CheckBox) v2.findViewById(com.jc.libs_login.R.id.check_xieyi_text)).setChecked(true);
            v2.findViewById(com.jc.libs_login.R.id.btn_pwd_login).performClick();
            // Waits for both conditions together, since the uid is stored before the screen
            // finishes.
            AppTestSupport.waitFor("logged in and home", () -> "10001".equals(uid()) && v2.isFinishing());
        } finally {
            LoginAppConfig.loginVersion = com.jc.libs_login.base.LoginVersion.version1;
        }
    }

    @Test
    public void versionTwoSmsLoginWithAShortNumberShowsTheServersRefusal() throws Exception {
        LoginAppConfig.loginVersion = com.jc.libs_login.base.LoginVersion.version2;
        try {
            // Opens the version two phone login, whose intent is then used to build
            // PhoneLoginActivity2.
            LoginManager.getInstance().startPhoneLogin(app());
            Activity v2 = Robolectric.buildActivity(com.jc.libs_login.ui.version2.PhoneLoginActivity2.class, shadowOf(app()).getNextStartedActivity()).setup().get();
            ((TextView) v2.findViewById(com.jc.libs_login.R.id.edt_input_loginphone)).setText("12345");
            ((TextView) v2.findViewById(com.jc.libs_login.R.id.edt_login_code)).setText("123456");
            ((CheckBox) v2.findViewById(com.jc.libs_login.R.id.check_xieyi_text)).setChecked(true);
            v2.findViewById(com.jc.libs_login.R.id.btn_phone_code_login).performClick();
            // an unregistered number goes on to registration, which the server refuses
            AppTestSupport.waitFor("the refusal", () -> "手机号格式不正确".equals(AppTestSupport.toast()));
        } finally {
            LoginAppConfig.loginVersion = com.jc.libs_login.base.LoginVersion.version1;
        }
    }

    @Test
    public void phoneValidatorTakesElevenDigitMobilesOnly() {
        // The rule the cases below pin down: exactly eleven digits, with 13 and 19 prefixes taken
        // and a 12 prefix refused.
        assertTrue(CommonUtils.isValidMobile("13800000001"));
        assertTrue(CommonUtils.isValidMobile("19912345678"));
        assertFalse("12x prefix", CommonUtils.isValidMobile("12800000001"));
        assertFalse("ten digits", CommonUtils.isValidMobile("1380000000"));
        assertFalse("twelve digits", CommonUtils.isValidMobile("138000000011"));
        assertFalse("letters", CommonUtils.isValidMobile("1380000000a"));
    }

    /**
     * Depth-first search for the first TextView whose text matches exactly; Buttons count too,
     * since they are TextViews.
     */
    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            // Returns whatever performClick returns, so a matching view with no click listener
            // gives false and the search goes on with its siblings.
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // No view in this subtree had that text, or no matching view handled the click.
        return false;
    }
}

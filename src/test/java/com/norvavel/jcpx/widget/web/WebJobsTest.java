/*
 * Robolectric tests cover the in-app web screens and share flows. WebViewX5JCActivity is opened
 * the way the settings screen's account-security row opens it. Its "WebJSBridge" object is taken
 * from the shadow WebView and called directly, as page script would call it. Before each test the
 * stored uid is reset, the default EventBus is dropped and the log is cleared. Outcomes are read
 * from started intents, the custom toast's text, dialogs, the clipboard, user prefs and ShadowLog
 * entries written by the share and stat code. shareReady stores the consent key, runs the
 * Application's third-party SDK setup and registers the two share clients' packages as installed.
 * Only tests that need sharing or binding call it.
 */
package com.norvavel.jcpx.widget.web;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.util.PlayMode;
import com.jc.libs_login.ui.version1.BindPhoneActivity1;
import com.jc.libs_login.ui.version1.CommonLoginActivity;
import com.jc.libs_login.ui.web.WebViewPublicActivity;
import com.libs.baselibs.dialog.AvatarSheetDialog;
import com.norvavel.course_xiti.ui.activity.AnswerResultActivity;
import com.norvavel.jcpx.AppTestSupport;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.app.MyAppApplication;
import com.norvavel.jcpx.ui.home.activity.CourseDetailActivity;
import com.norvavel.jcpx.ui.liveVideo.activity.LiveCourseDetailActivity;
import com.norvavel.jcpx.ui.main.activity.MainJCActivity;
import com.norvavel.jcpx.ui.my.activity.MyAboutActivity;
import com.norvavel.jcpx.ui.my.activity.MySettingActivity;
import com.norvavel.jcpx.ui.my.activity.PayOrderActivity;
import com.norvavel.jcpx.ui.my.activity.UserInfoActivity;
import com.norvavel.jcpx.utils.pay.PayVipHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import app.login.settings.LoginAppConfig;
import app.login.user.UserPrefs;
import app.profile.AvatarUploader;
import app.ui.dialog.ExamDialog;
import app.web.bridge.WebJsBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Starts or reaches the backend shared by every test in the class.
        AppTestSupport.backend();
    }

    /** Answers still under way reach this test's app, not the next test's. */
    @After
    public void finishRequests() throws Exception {
        // Runs after every test, so a request still open cannot answer into the next test's
        // application.
        AppTestSupport.finishRequests();
    }

    @Before
    public void loggedOut() throws Exception {
        AppTestSupport.routeFromThisTestsApplication();
        UserPrefs.getInstance(app()).setUserUid("");
        // A static field, so a jump target left by an earlier test would otherwise carry into this
        // one.
        LoginAppConfig.lastPageJumpTarget = "";
        // EventBus.getDefault() builds a new default instance when this field is null.
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null); // screens left open by earlier tests stop hearing this test's events
        // Later waits search the log by tag, so only this test's entries may be there.
        ShadowLog.clear();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void logIn(String uid) {
        // Only the stored uid changes; no login request is made.
        UserPrefs.getInstance(app()).setUserUid(uid);
    }

    /** The intent MySettingActivity's account-security row sends to the X5 page. */
    private static Intent securityPageIntent() {
        // The settings screen is built just to capture the intent its row starts; the intent is
        // consumed from that screen's queue.
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_set_security).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    private static WebViewX5JCActivity openSecurityPage(String uid) {
        // The uid must be stored before the intent is captured, because the page URL carries it
        // (the first test checks u=1001).
        logIn(uid);
        return Robolectric.buildActivity(WebViewX5JCActivity.class, securityPageIntent()).setup().get();
    }

    private static ShadowWebView page(WebViewX5JCActivity activity) {
        // Under Robolectric the X5 wrapper's getView() is a framework WebView, so it can be cast
        // and shadowed.
        return shadowOf((android.webkit.WebView) activity.mWebView.getView());
    }

    private static WebJsBridge bridge(WebViewX5JCActivity activity) {
        // The cast assumes the page registered a WebJsBridge under that name; with none registered
        // this returns null.
        return (WebJsBridge) page(activity).getJavascriptInterface("WebJSBridge");
    }

    /** The text of the app's custom toast (ToastUtils2 shows its message in a view). */
    private static String latestToastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // Null before any toast. Otherwise the text comes from the tv_prompt view inside the
        // toast's custom layout, not from a plain toast message.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_prompt)).getText().toString();
    }

    /** Consent given, so the Application starts the share SDK; WeChat and QQ are installed. */
    private static void shareReady() {
        // Stored before initThirdPartySdk so the Application sees consent when it decides whether
        // to start the share SDK.
        UserPrefs.getInstance(app()).saveString(UserPrefs.SHOW_OPEN_SERVICE_KEY, "1");
        ((MyAppApplication) app()).initThirdPartySdk();
        for (String client : new String[]{"com.tencent.mm", "com.tencent.mobileqq"}) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = client;
            // A bare PackageInfo is enough for the package manager to report the client as
            // installed.
            shadowOf(app().getPackageManager()).installPackage(installed);
        }
    }

    private static Intent x5Intent(String title, String url) {
        return new Intent(app(), WebViewX5JCActivity.class)
                .putExtra(WebViewX5JCActivity.WEB_TITLE, title).putExtra(WebViewX5JCActivity.WEB_URL, url);
    }

    @Test
    public void accountSecurityOpensX5PageWithBridge() {
        logIn("1001");
        Intent open = securityPageIntent();
        assertEquals(WebViewX5JCActivity.class.getName(), open.getComponent().getClassName());
        WebViewX5JCActivity web = Robolectric.buildActivity(WebViewX5JCActivity.class, open).setup().get();
        // The last URL the WebView loaded must be exactly the one passed in the intent.
        String url = page(web).getLastLoadedUrl();
        assertEquals(open.getStringExtra(WebViewX5JCActivity.WEB_URL), url);
        // The URL is passed as the assertion message, so a failure shows what was loaded.
        assertTrue(url, url.contains("u=1001") && url.contains("account.aspx"));
        assertTrue(page(web).getJavascriptInterface("WebJSBridge") instanceof WebJsBridge);
        // a page with the bridge runs no plain-http script inside https
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE,
                ((android.webkit.WebView) web.mWebView.getView()).getSettings().getMixedContentMode());
        // The title bar shows the title extra unchanged.
        assertEquals(open.getStringExtra(WebViewX5JCActivity.WEB_TITLE),
                ((TextView) web.findViewById(R.id.tv_title_webview)).getText().toString());
    }

    @Test
    public void x5PageNeedsLoginExceptFeedback() {
        String feedback = app().getString(R.string.title_act_feedback);
        // No uid is stored at this point (see loggedOut), so the page opens without a login.
        WebViewX5JCActivity open = Robolectric.buildActivity(WebViewX5JCActivity.class,
                x5Intent(feedback, "https://m.training.example/user/feedback?source=1")).setup().get();
        assertFalse(open.isFinishing());
        assertEquals("https://m.training.example/user/feedback?source=1", page(open).getLastLoadedUrl());

        // The two intents differ in both title and URL, and this one is refused while logged out.
        WebViewX5JCActivity gated = Robolectric.buildActivity(WebViewX5JCActivity.class,
                x5Intent("分享有礼", "https://m.training.example/zhuanxuefei/?from=android")).setup().get();
        assertTrue(gated.isFinishing());
        // The refused page starts another screen as it finishes.
        assertNotNull("the login screen is asked for", shadowOf(gated).getNextStartedActivity());
    }

    @Test
    public void fileChooserHandsThePickedFileToThePage() throws Exception {
        WebViewX5JCActivity web = openSecurityPage("1002");
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // An array cell so the callback lambda can record the Uri array it is given.
        final Uri[][] got = {null};
        // The WebView and chooser params are passed as null; only the callback is used.
        page(web).getWebChromeClient().onShowFileChooser(null, value -> got[0] = value, null);
        ShadowActivity.IntentForResult chooser = shadowOf(web).getNextStartedActivityForResult();
        // The intent is also the assertion message, so a wrong action shows the whole intent.
        assertEquals(chooser.intent.toString(), Intent.ACTION_CHOOSER, chooser.intent.getAction());

        File picked = new File(app().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        // The result is matched to the pending request by the chooser intent, so the picked file
        // reaches the activity's result handling.
        shadowOf(web).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The page's callback gets the picked file's Uri as the first element of its array.
        assertEquals(Uri.fromFile(picked), got[0][0]);
    }

    @Test
    public void bridgeNavigatesToAppScreens() throws Exception {
        WebViewX5JCActivity web = openSecurityPage("1003");
        bridge(web).updatePersionData();
        // Started for a result, so the profile screen's answer returns to this page under the
        // bridge's request code.
        ShadowActivity.IntentForResult profile = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(UserInfoActivity.class.getName(), profile.intent.getComponent().getClassName());
        assertEquals(1, profile.intent.getIntExtra("userinfo", 0));
        assertEquals(WebJsBridge.REQUEST_CODE_USER_INFO, profile.requestCode);

        // The argument is a query string; for "point=80&nameID=n7&ExamID=5" the result screen gets
        // extras point "80" and ExamID "5".
        bridge(web).goExameResultPage("point=80&nameID=n7&ExamID=5");
        // This start is read from the application's queue, not the activity's.
        Intent result = shadowOf(app()).getNextStartedActivity();
        assertEquals(AnswerResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("80", result.getStringExtra("point"));
        assertEquals("5", result.getStringExtra("ExamID"));
        assertTrue("the page closes", web.isFinishing());

        // A fresh page, since the first one finished after the exam result.
        WebViewX5JCActivity again = openSecurityPage("1003");
        bridge(again).jumpLogin();
        assertEquals(CommonLoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        bridge(again).openImage("https://img.training.example/a.png");
        // The big-image viewer is a fragment tagged "seeImg" and may appear after a delay, hence
        // the wait.
        AppTestSupport.waitFor("big image", () -> again.getSupportFragmentManager().findFragmentByTag("seeImg") != null);
        // Going home starts MainJCActivity and closes the page.
        bridge(again).goHomeActivity(0);
        assertEquals(MainJCActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void bridgeReadsAndWritesUserData() throws Exception {
        WebViewX5JCActivity web = openSecurityPage("1004");
        // getUserInfo answers a JSON string whose uid is the logged-in user's.
        assertEquals("1004", new JSONObject(bridge(web).getUserInfo()).getString("uid"));
        // With isEncode false the uid is stored as given, so both the prefs and getUserid read
        // back "2005".
        bridge(web).setAppUserInfo("{\"uid\":\"2005\",\"isEncode\":false}");
        assertEquals("2005", UserPrefs.getUserUid());
        assertEquals("2005", bridge(web).getUserid());
        // The bridge returns 1 on saving; the address JSON is read back unchanged through
        // readDecryptedString.
        assertEquals(1, bridge(web).saveReturnAddress("{\"city\":\"Wuxi\"}"));
        assertEquals("{\"city\":\"Wuxi\"}", UserPrefs.getInstance(web).readDecryptedString("JC_USER_Address"));
    }

    @Test
    public void bridgeSavesBase64ImageAndShowsToast() throws Exception {
        WebViewX5JCActivity web = openSecurityPage("1005");
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The data-URL prefix is followed by NO_WRAP Base64, so the payload has no line breaks.
        bridge(web).saveBase64Image("data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
        // Saving may finish off the calling thread, so the test waits for the toast rather than
        // checking at once.
        AppTestSupport.waitFor("save toast", () -> "图片保存成功".equals(latestToastText()));

        bridge(web).showToast("来自网页");
        AppTestSupport.waitFor("page toast", () -> "来自网页".equals(latestToastText()));
    }

    @Test
    public void pageLinksStayInPageOrGoOut() {
        WebViewX5JCActivity web = openSecurityPage("1006");
        android.webkit.WebViewClient client = page(web).getWebViewClient();
        android.webkit.WebView view = (android.webkit.WebView) web.mWebView.getView();
        // false keeps an https page inside the WebView, and nothing is started.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://m.training.example/user/next.aspx"));
        assertNull(shadowOf(web).getNextStartedActivity());

        // A tel: link is taken out of the page and opened as an intent with the same Uri.
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:4001234567"));
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertEquals(Uri.parse("tel:4001234567"), dial.getData());

        // An .apk link also leaves the page, with the link as its data.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://dl.training.example/app.apk"));
        assertEquals(Uri.parse("https://dl.training.example/app.apk"), shadowOf(web).getNextStartedActivity().getData());
        // A non-web scheme goes to an intent as well; only its scheme is checked.
        assertTrue(client.shouldOverrideUrlLoading(view, "weixin://dl/business/?t=abc"));
        assertEquals("weixin", shadowOf(web).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void aboutPageOpensPublicWebPageAndBrowser() {
        MyAboutActivity about = Robolectric.buildActivity(MyAboutActivity.class).setup().get();
        about.findViewById(R.id.rl_set_privacy).performClick();
        Intent open = shadowOf(about).getNextStartedActivity();
        WebViewPublicActivity web = Robolectric.buildActivity(WebViewPublicActivity.class, open).setup().get();
        // The public page holds a plain WebView, so it is shadowed directly without getView().
        ShadowWebView shadow = shadowOf(web.mWebView);
        String url = open.getStringExtra(WebViewPublicActivity.WEB_URL);
        assertEquals(url, shadow.getLastLoadedUrl());
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.mWebView.getSettings().getMixedContentMode());
        ((WebViewPublicActivity.WebJsBridge) shadow.getJavascriptInterface("WebJSBridge")).setTopTitleBarVisibility(1);
        assertEquals(View.GONE, web.findViewById(com.jc.libs_login.R.id.lly_top_titlebar).getVisibility());
        web.findViewById(com.jc.libs_login.R.id.ll_show_browser).performClick();
        // The browser button opens the same URL the page loaded, with ACTION_VIEW.
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(url), browser.getData());
    }

    @Test
    public void pageShareReachesWechatAndCopiesLink() throws Exception {
        // Done before the page opens so the share SDK is set up when the bridge shares.
        shareReady();
        WebViewX5JCActivity web = openSecurityPage("1007");

        bridge(web).appShare("https://img.training.example/c.png", "电工课", "好课", "https://m.training.example/c/9");
        AppTestSupport.waitFor("share sheet", () -> web.getSupportFragmentManager().findFragmentByTag("shareWeb") != null);
        // The sheet is a DialogFragment tagged "shareWeb"; its dialog holds the platform buttons.
        DialogFragment sheet = (DialogFragment) web.getSupportFragmentManager().findFragmentByTag("shareWeb");
        sheet.getDialog().findViewById(R.id.tv_share_dialog_wechart).performClick();
        // Advances the main looper by 150 ms so work posted with a short delay after the tap runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        // The share is proved by a StatService log entry naming the share and the platform's
        // label.
        AppTestSupport.waitFor("share reported", () -> ShadowLog.getLogsForTag("StatService").stream()
                .anyMatch(l -> l.msg.contains("share") && l.msg.contains("微信好友")));

        File poster = new File(app().getCacheDir(), "poster.png");
        try (FileOutputStream out = new FileOutputStream(poster)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Share done from a local poster file; the wait below expects the file to be removed once
        // the share answers.
        bridge(web).commonShareToApp(2, 2, "", "海报", "", "", poster.getPath());
        AppTestSupport.waitFor("moments share answered, poster removed", () -> !poster.exists());

        // The next share must not find the previous sheet still attached under the same tag.
        AppTestSupport.waitFor("sheet closed", () -> web.getSupportFragmentManager().findFragmentByTag("shareWeb") == null);
        // An empty image URL still opens the sheet.
        bridge(web).appShare("", "电工课", "好课", "https://m.training.example/c/9");
        AppTestSupport.waitFor("share sheet", () -> web.getSupportFragmentManager().findFragmentByTag("shareWeb") != null);
        ((DialogFragment) web.getSupportFragmentManager().findFragmentByTag("shareWeb")).getDialog().findViewById(R.id.tv_share_dialog_copy_url).performClick();
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the page URL, unchanged, on the clipboard.
        assertEquals("https://m.training.example/c/9", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void bridgeOpensPaymentWithTheParsedProduct() throws Exception {
        WebViewX5JCActivity web = openSecurityPage("1008");
        PayVipHelper.instance = null; // one helper an application; each test has its own
        // dataValue is a JSON string holding JSON, hence the doubled escaping; the product fields
        // are parsed from that inner string.
        bridge(web).goPayVip("{\"payType\":2,\"vipType\":0,\"dataValue\":\"{\\\"id\\\":27,\\\"name\\\":\\\"黄金会员\\\","
                + "\\\"img\\\":\\\"\\\",\\\"price\\\":498,\\\"discount_price\\\":398,\\\"special_price\\\":398,"
                + "\\\"sell_price\\\":398,\\\"buyGrade\\\":27,\\\"productType\\\":1,\\\"couponGradeType\\\":281}\"}");
        // The payment screen is started through the application, so its intent is read from the
        // application's queue.
        Intent pay = shadowOf(app()).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(2, pay.getIntExtra(PayOrderActivity.KEY_Pay_Type, 0));
        // The price goes out as the string "398", taken from the product's prices, not the 498
        // list price.
        assertEquals("398", pay.getStringExtra(PayOrderActivity.KEY_mPayOrderPrice));
        assertEquals(27, pay.getIntExtra(PayOrderActivity.KEY_Product_ID, 0));
        assertEquals("黄金会员", pay.getStringExtra(PayOrderActivity.KEY_mOrderDescription));
        assertEquals("grade 27 is a 281 coupon order", 281, pay.getIntExtra(PayOrderActivity.KEY_Order_Coupon_Type, 0));

        // a product without its prices opens no payment page
        bridge(web).goPayVip("{\"payType\":2,\"vipType\":0,\"dataValue\":\"{\\\"id\\\":27,\\\"name\\\":\\\"黄金会员\\\"}\"}");
        // Without its price fields the product starts nothing and a data-error toast is shown.
        assertNull(shadowOf(app()).getNextStartedActivity());
        AppTestSupport.waitFor("the data error", () -> "获取的数据异常".equals(latestToastText()));

        // payType 3 is refused with a toast, even with empty product data.
        bridge(web).goPayVip("{\"payType\":3,\"vipType\":0,\"dataValue\":\"{}\"}");
        assertNull(shadowOf(app()).getNextStartedActivity());
        AppTestSupport.waitFor("wrong pay type", () -> "调用安卓接口成功:调用支付类型有误".equals(latestToastText()));
    }

    @Test
    public void bridgeOpensLessonsAvatarPickerAndMiniProgramCheck() throws Exception {
        WebViewX5JCActivity web = openSecurityPage("1009");
        // videoType 1 opens CourseDetailActivity with the course, lesson and start-now flag passed
        // through.
        bridge(web).goPlayerVideoDetail("{\"videoType\":1,\"courseID\":31,\"startNowPlay\":true,\"lessonID\":7}");
        Intent course = shadowOf(web).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(31, course.getIntExtra("courseid", 0));
        assertEquals(7, course.getIntExtra("LessonId", 0));
        assertTrue(course.getBooleanExtra("startNow", false));

        // videoType 2 opens the live course screen instead.
        bridge(web).goPlayerVideoDetail("{\"videoType\":2,\"courseID\":32,\"startNowPlay\":false,\"lessonID\":0}");
        Intent live = shadowOf(web).getNextStartedActivity();
        assertEquals(LiveCourseDetailActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(32, live.getIntExtra("courseid", 0));
        assertEquals("no lesson: the course opens at its start", -1, live.getIntExtra("LessonId", 0));

        // Missing course and lesson fields start nothing; the toast begins with the parse-error
        // text.
        bridge(web).goPlayerVideoDetail("{\"videoType\":1}");
        assertNull(shadowOf(web).getNextStartedActivity());
        AppTestSupport.waitFor("bad play data", () -> latestToastText() != null && latestToastText().startsWith("播放数据解析异常"));

        AvatarUploader.instance = null; // the uploader keeps the first activity it is given
        bridge(web).changeLogo();
        // The avatar sheet is the latest dialog and is showing straight after the call.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AvatarSheetDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // This test never calls shareReady, so no client is installed and the jump ends in a
        // toast.
        bridge(web).go2MiniProgram("", "gh_0123", "pages/index", 0);
        AppTestSupport.waitFor("no WeChat", () -> "无法跳转小程序，请先安装微信APP！".equals(latestToastText()));
    }

    @Test
    public void bridgeDrivesItsOwnPage() throws Exception {
        WebViewX5JCActivity web = openSecurityPage("1010");
        bridge(web).showAlert("提示", "请先完成实名认证", "知道了");
        // The alert's message sits in the dialog's second title view; the wait needs the view to
        // exist before its text is read.
        AppTestSupport.waitFor("page alert", () -> AppTestSupport.inDialog(R.id.tv_dialog_sing_out_second_title) != null && "请先完成实名认证".contentEquals(
                ((TextView) AppTestSupport.inDialog(R.id.tv_dialog_sing_out_second_title)).getText()));
        bridge(web).refreshPage();
        // A refresh is seen as at least one reload of the WebView.
        assertTrue(page(web).getReloadInvocations() > 0);
        bridge(web).closeWindow();
        assertTrue(web.isFinishing());
    }

    @Test
    public void bridgeEventsReachTheMainScreen() throws Exception {
        logIn("10001");
        // The main screen is built first so it is registered on the bus when the bridge posts.
        ActivityController<MainJCActivity> opened =
                Robolectric.buildActivity(MainJCActivity.class).setup();
        MainJCActivity main = opened.get();
        // Same uid as the one the main screen was built with.
        WebViewX5JCActivity web = openSecurityPage("10001");
        bridge(web).vipTestExameDialog("{\"codeType\":0,\"planCategory\":3,\"planCategoryDesc\":\"PLC入门计划\"}");
        // The exam dialog is shown from the main screen, and its description includes the plan's
        // category text.
        AppTestSupport.waitFor("the test result", () -> AppTestSupport.dialog(R.id.tv_vip_exame_desc) instanceof ExamDialog && ((TextView)
                AppTestSupport.inDialog(R.id.tv_vip_exame_desc)).getText().toString().contains("PLC入门计划"));
        AppTestSupport.inDialog(R.id.tv_vip_test_see).performClick();
        // The dialog's button starts the plan page from the main screen, so the intent is on
        // main's queue.
        Intent plan = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewX5JCActivity.class.getName(), plan.getComponent().getClassName());
        // The URL is decoded before matching because the query may arrive encoded.
        assertTrue(Uri.decode(plan.getStringExtra(WebViewX5JCActivity.WEB_URL)).contains("app.aspx?plan_category=3"));

        // pageCodeID 1 makes the main screen switch its pager to page 1.
        bridge(web).goToAppNativePage("{\"pageCodeID\":1}");
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_user_home)).getCurrentItem());
        opened.pause().stop().destroy(); // off the event bus for later tests
    }

    @Test
    public void bridgeBindsWechatAndQqThroughTheBindPhoneScreen() throws Exception {
        // Binding needs the share SDK set up and the clients installed.
        shareReady();
        WebViewX5JCActivity web = openSecurityPage("1011");
        for (int platform : new int[]{1, 2}) { // 1 WeChat, any other QQ
            bridge(web).bindJCAppAccount(platform);
            // The bind screen is started after the platform answers, so the test waits and peeks
            // without consuming.
            AppTestSupport.waitFor("bind phone", () -> shadowOf(web).peekNextStartedActivity() != null);
            Intent bind = shadowOf(web).getNextStartedActivity();
            assertEquals(BindPhoneActivity1.class.getName(), bind.getComponent().getClassName());
            // Open type 5 follows platform 1 and 6 the other platform.
            assertEquals(platform == 1 ? 5 : 6, bind.getIntExtra("key_open_type", 0));
            // The platform's open id must reach the bind screen non-empty.
            assertFalse(bind.getStringExtra("key_open_id").isEmpty());
        }
    }

    @Test
    public void downloadSharePanelCopiesTheInviteLinkAndSavesAScreenshot() throws Exception {
        shareReady();
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The share panel checks the active network before sharing.
        ConnectivityManager net = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)); // on mobile data it says "no network"
        WebViewX5JCActivity web = openSecurityPage("1012");
        // The panel is a list AlertDialog built from the share call.
        bridge(web).shareDownloadUrl("https://img.training.example/a.png", "下载APP", "好课", "https://m.training.example/down/?from=web");
        ShadowAlertDialog panel = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The order is fixed: the indices clicked below are 3 for the fourth entry, 4 for copy
        // link and 5 for screenshot.
        assertEquals("[Wechat, WechatMoments, QQ, QZone, 复制链接, 保存截屏]", Arrays.toString(panel.getItems()));
        panel.clickOnItem(3);
        // The share SDK's own log line proves the fourth entry's share completed.
        AppTestSupport.waitFor("QZone share reported", () -> ShadowLog.getLogsForTag("OnekeyShare").stream()
                .anyMatch(l -> l.msg.equals("QZone share complete")));
        panel.clickOnItem(4);
        // The invite flag is the app tag followed by the stored channel name.
        String flag = LoginAppConfig.appTag + UserPrefs.getInstance(app()).readString(UserPrefs.channelName);
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // regFriend is put at the front of the query, so ".../down/?from=web" becomes
        // ".../down/?regFriend=" + flag + "&from=web".
        assertEquals("https://m.training.example/down/?regFriend=" + flag + "&from=web",
                clip.getPrimaryClip().getItemAt(0).getText().toString());
        panel.clickOnItem(5);
        // The screenshot is saved to external storage, using the permission granted above.
        AppTestSupport.waitFor("screenshot saved", () -> "截屏保存成功！".equals(latestToastText()));
    }

    @Test
    public void courseDetailShareReachesMomentsAndQq() throws Exception {
        shareReady();
        Intent intent = CourseDetailActivity.createrIntent(app(), PlayMode.portrait, "", PolyvBitRate.ziDong.getNum(),
                false, false, 0, 102, -1, "");
        ActivityController<CourseDetailActivity> opened =
                Robolectric.buildActivity(CourseDetailActivity.class, intent).setup();
        CourseDetailActivity detail = opened.get();
        TextView lessons = detail.findViewById(R.id.tv_total_lesson);
        // The lesson count text shows the detail and its lessons have loaded, so sharing has its
        // data.
        AppTestSupport.waitFor("the course and its lessons", () -> "共2节".contentEquals(lessons.getText()));
        // Each pass opens the share sheet afresh and taps one platform.
        for (int button : new int[]{R.id.tv_share_dialog_wechart_pyq, R.id.tv_share_dialog_qq}) {
            detail.findViewById(R.id.iv_course_detail_share).performClick();
            AppTestSupport.waitFor("share sheet", () -> detail.getSupportFragmentManager().findFragmentByTag("shareCourse") != null);
            Dialog sheet = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("shareCourse")).getDialog();
            sheet.findViewById(button).performClick();
            // Lets work posted shortly after the tap run before waiting for the sheet to go.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            // The sheet must be gone before the next pass, or findFragmentByTag would return the
            // old one.
            AppTestSupport.waitFor("sheet closed", () -> detail.getSupportFragmentManager().findFragmentByTag("shareCourse") == null);
        }
        // Both reports are checked after both taps, so their order in the log does not matter.
        for (String way : new String[]{"微信朋友圈", "QQ好友"}) {
            AppTestSupport.waitFor(way + " reported", () -> ShadowLog.getLogsForTag("StatService").stream()
                    .anyMatch(l -> l.msg.contains("share") && l.msg.contains(way)));
        }
        opened.pause().stop().destroy(); // it listens on the app's event bus; later tests must not reach it
    }
}

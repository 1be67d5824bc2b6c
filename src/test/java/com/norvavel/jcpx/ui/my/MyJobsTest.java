/*
 * Drives the app's "My" area end to end under Robolectric against a local HTTP backend shared by
 * every test in the class, asserting what screens show and which activities they start. Each test
 * seeds the logged-in uid in the prefs, opens the My tab of the main activity, clicks through to a
 * screen and follows the intent it starts into a fresh controller, so extras reach the next
 * activity. Network answers arrive asynchronously, so checks are written as conditions handed to
 * AppTestSupport.waitFor rather than asserted at once. Small helpers read toasts, order and coupon
 * rows, and dialog buttons by their visible text.
 */
package com.norvavel.jcpx.ui.my;

import android.app.Activity;
import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Switch;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jc.libs_login.ui.version1.CommonLoginActivity;
import com.libs.pay.pay.base.PayType;
import com.libs.pay.pay.wxPayJC.JCWXPayInfo;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.norvavel.jcpx.app.MyAppApplication;
import com.norvavel.jcpx.ui.home.activity.CourseDetailActivity;
import com.norvavel.jcpx.ui.my.activity.MyCouponListActivity;
import com.norvavel.jcpx.ui.my.activity.MyFeedbackActivity;
import com.norvavel.jcpx.ui.my.activity.MySettingActivity;
import com.norvavel.jcpx.ui.my.activity.PassWordUpdateActivity;
import com.norvavel.jcpx.ui.my.activity.PrivacySettingActivity;
import com.norvavel.jcpx.ui.my.activity.PurchasedCourseActivity;
import com.norvavel.jcpx.ui.my.activity.PurchasedCourseDetailActivity;
import com.norvavel.jcpx.ui.my.activity.SendPhoneCodeActivity;
import com.norvavel.jcpx.ui.my.activity.UserInfoActivity;
import com.norvavel.libs_bean.home.CategoryCourseListBean;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import app.login.settings.LoginAppConfig;
import app.net.UrlConstants;
import app.pay.PayManager;
import app.pay.base.PayCallback;
import app.profile.AvatarUploader;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvavel.jcpx.AppTestSupport;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.ui.main.activity.MainJCActivity;
import com.jc.libs_login.ui.web.WebViewPublicActivity;
import com.norvavel.jcpx.ui.my.activity.CertificateCenterActivity;
import com.norvavel.libs_bean.my.MyCertificateExameBean;
import com.norvavel.jcpx.ui.my.activity.MyCertificateActivity;
import com.norvavel.jcpx.ui.my.activity.MyOrderListActivity;
import com.norvavel.jcpx.ui.my.activity.PayOrderActivity;
import com.norvavel.jcpx.ui.my.fragment.MyFragment;
import com.norvavel.jcpx.utils.pay.PayVipHelper;
import com.norvavel.jcpx.widget.web.WebViewX5JCActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.login.user.UserPrefs;
import backend.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric supplies the Android framework on the JVM, so activities, toasts, dialogs and
 * started intents are inspected through shadows rather than a device.
 */
@RunWith(RobolectricTestRunner.class)
public class MyJobsTest {

    /**
     * Set once for the whole class; tests call markOrderPaid, lastSmsCode and address() on it to
     * change or read backend state directly.
     */
    private static StubServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Runs once per class, so backend state such as a paid order or a saved profile is not
        // reset by the per-test setup below.
        server = AppTestSupport.backend();
    }

    /** Answers still under way reach this test's app, not the next test's. */
    @After
    public void finishRequests() throws Exception {
        AppTestSupport.finishRequests();
    }

    /**
     * Resets process state, then stores "1" under SHOW_OPEN_SERVICE_2; the privacy test expects
     * exactly this value and a checked consent switch, so the two must agree.
     */
    @Before
    public void consented() {
        AppTestSupport.freshProcessState();
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).saveString("SHOW_OPEN_SERVICE_2", "1");
    }

    /** Logs in as the login code leaves it: the uid saved in the prefs. */
    private static void logIn(String uid) {
        // Only the uid is written; screens decide logged-in or not from it, and the logged-out
        // test passes an empty uid.
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).setUserUid(uid);
    }

    /** Opens Main and turns to the My tab, as the bottom bar does. */
    private static MyFragment openMyTab() throws Exception {
        // setup() drives the activity through create, start and resume, so its view pager and
        // fragments exist when this returns.
        MainJCActivity main = Robolectric.buildActivity(MainJCActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.vp_user_home);
        // The last page index is count - 1; with four pages that is item 3, the My tab.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // A one-element array holds the result because the lambda may only capture effectively
        // final locals.
        MyFragment[] my = new MyFragment[1];
        // The fragment is accepted only once its view exists, since callers immediately call
        // getView().findViewById on it.
        AppTestSupport.waitFor("the My tab", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof MyFragment && f.getView() != null) {
                    my[0] = (MyFragment) f;
                }
            }
            return my[0] != null;
        });
        return my[0];
    }

    /** Starts the activity the last one asked for, with its intent. */
    private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the recorded intent, so a second call on the same
        // activity sees the next start, not this one.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("an activity is started", next);
        // Compares class names because the intent carries a ComponentName, not a Class.
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Building from the captured intent passes its extras, such as an order number or URL,
        // into the new activity.
        return Robolectric.buildActivity(type, next).setup();
    }

    /**
     * Returns an empty string when no toast was shown, so callers using contains or equals simply
     * fail their wait instead of throwing.
     */
    private static String toastText() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return "";
        }
        // A toast with a custom layout has no plain text for the shadow to report, so the text is
        // gathered from the views inside it.
        if (t.getView() != null) {
            StringBuilder sb = new StringBuilder();
            texts(t.getView(), sb);
            return sb.toString();
        }
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first: every TextView's text is appended in layout order, and other views that are not
     * groups add nothing.
     */
    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** The rows of the order list shown on the current tab, once loaded. */
    private static List<View> shownRows(FragmentActivity orders) throws Exception {
        // The order list is paged; only the page currently selected is read.
        ViewPager pager = orders.findViewById(R.id.vp_content);
        List<View> rows = new ArrayList<>();
        AppTestSupport.waitFor("the orders", () -> {
            // The condition may run more than once, so rows found on an earlier pass are dropped
            // first.
            rows.clear();
            // instantiateItem is asked for the current position to obtain that page's fragment;
            // its view may still be null before it is created.
            View page = ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
            RecyclerView list = page == null ? null : page.findViewById(R.id.rv_frag_common_list);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                // Children without an order number view are skipped, so only real order rows are
                // counted.
                if (list.getChildAt(i).findViewById(R.id.tv_item_order_no) != null) {
                    rows.add(list.getChildAt(i));
                }
            }
            // Waiting ends only when at least one order row is shown, which also means the data
            // has loaded.
            return !rows.isEmpty();
        });
        return rows;
    }

    /**
     * Matches the whole state text exactly; the first matching row is returned.
     */
    private static View rowOf(List<View> rows, String state) {
        for (View r : rows) {
            if (state.equals(((TextView) r.findViewById(R.id.tv_item_order_state)).getText().toString())) {
                return r;
            }
        }
        // Failing with the state's text makes a missing row readable in the test report.
        throw new AssertionError("no " + state + " order shown");
    }

    @Test
    public void myTabShowsTheUserFromTheServer() throws Exception {
        logIn("10001");
        MyFragment my = openMyTab();
        TextView name = my.getView().findViewById(R.id.tv_frag_my_username);
        // The name is filled in from the server's answer, so it is waited for rather than asserted
        // after opening.
        AppTestSupport.waitFor("the user's name", () -> "王小明".equals(name.getText().toString()));
        TextView grade = my.getView().findViewById(R.id.tv_my_user_grend);
        // startsWith allows any suffix after the grade label.
        assertTrue(grade.getText().toString().startsWith("黄金会员"));
        View banner = my.getView().findViewById(R.id.lly_vip_checkbg);
        // The VIP banner is waited for separately since its visibility is set independently of the
        // name.
        AppTestSupport.waitFor("the VIP banner", () -> banner.getVisibility() == View.VISIBLE);
    }

    @Test
    public void myTabLoggedOutAsksToLogIn() throws Exception {
        // With an empty uid the fragment shows the not-logged-in string from resources.
        logIn("");
        MyFragment my = openMyTab();
        TextView name = my.getView().findViewById(R.id.tv_frag_my_username);
        assertEquals(my.getString(R.string.my_not_login), name.getText().toString());
        // Tapping the order list while logged out must divert somewhere other than the order list;
        // the test only checks that something was started and that it is not MyOrderListActivity.
        my.getView().findViewById(R.id.ll_my_orderlist).performClick();
        Intent next = shadowOf(my.getActivity()).getNextStartedActivity();
        assertNotNull("the login screen opens", next);
        assertNotEquals(MyOrderListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void ordersShowCancelDeleteAndRepayWhereMeant() throws Exception {
        logIn("10001");
        MyFragment my = openMyTab();
        my.getView().findViewById(R.id.ll_my_orderlist).performClick();
        MyOrderListActivity orders = follow(my.getActivity(), MyOrderListActivity.class).get();
        List<View> rows = shownRows(orders);
        // Each state gets a different pair of buttons: the 待付款 row offers 取消订单 and the go-pay
        // button but not repay.
        View unpaid = rowOf(rows, "待付款");
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.ty_item_order_close).getVisibility());
        assertEquals("取消订单", ((TextView) unpaid.findViewById(R.id.ty_item_order_close)).getText().toString());
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.tv_orderitem_go_pay).getVisibility());
        assertEquals(View.GONE, unpaid.findViewById(R.id.tv_orderitem_anew_pay).getVisibility());
        // The 已失效 row reuses the same close view, with the text 删除订单, and shows repay instead of
        // go-pay.
        View expired = rowOf(rows, "已失效");
        assertEquals(View.VISIBLE, expired.findViewById(R.id.ty_item_order_close).getVisibility());
        assertEquals("删除订单", ((TextView) expired.findViewById(R.id.ty_item_order_close)).getText().toString());
        assertEquals(View.VISIBLE, expired.findViewById(R.id.tv_orderitem_anew_pay).getVisibility());
        assertEquals(View.GONE, expired.findViewById(R.id.tv_orderitem_go_pay).getVisibility());
        // The 已完成 row shows neither the close view nor go-pay.
        View done = rowOf(rows, "已完成");
        assertEquals(View.GONE, done.findViewById(R.id.ty_item_order_close).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.tv_orderitem_go_pay).getVisibility());

        // Clicking the close view on the 已失效 row sends the request; the toast confirming it is
        // waited for since the answer is asynchronous.
        expired.findViewById(R.id.ty_item_order_close).performClick();
        AppTestSupport.waitFor("the delete to be confirmed", () -> toastText().contains("订单取消成功"));
    }

    /** Rebuilt (turned, or restored after the process died), the 全部 tab still lists every state. */
    @Test
    public void orderTabsKeepTheirStateWhenRebuilt() throws Exception {
        logIn("10001");
        MyFragment my = openMyTab();
        my.getView().findViewById(R.id.ll_my_orderlist).performClick();
        ActivityController<MyOrderListActivity> orders = follow(my.getActivity(), MyOrderListActivity.class);
        // recreate() replaces the activity instance, so get() below returns the rebuilt one and
        // its restored pager.
        orders.recreate();
        // Both 已完成 and 已失效 rows must appear on the rebuilt default tab; rowOf throws if either is
        // absent.
        List<View> rows = shownRows(orders.get());
        rowOf(rows, "已完成");
        rowOf(rows, "已失效");
    }

    /** Opens the cashier's coupon choice and taps the coupon of that name. */
    private static void chooseCoupon(PayOrderActivity pay, String name) throws Exception {
        // Tapping the coupon row opens a dialog fragment tagged couponListDialog; the fragment,
        // its dialog and its list may each still be missing while the condition is polled.
        pay.findViewById(R.id.rly_order_coupon).performClick();
        View[] row = new View[1];
        AppTestSupport.waitFor("the coupon choice", () -> {
            DialogFragment d = (DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("couponListDialog");
            RecyclerView list = d == null || d.getDialog() == null ? null : d.getDialog().findViewById(R.id.rv_dialog_coupon_list);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                // Rows match on the exact coupon name; if several match, the last one found is
                // kept.
                if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_item_coupon_name)).getText().toString())) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        // The click happens outside the wait so it fires once, after the row is known to exist.
        row[0].performClick();
    }

    /** Pays user 10002's unpaid order from the order list with a coupon, through the web cashier. */
    @Test
    public void payAnOrderWithACouponThroughTheCashier() throws Exception {
        logIn("10002");
        MyFragment my = openMyTab();
        // Enters the order list through lly_my_order_no, a different entry from ll_my_orderlist
        // used by the other order tests.
        my.getView().findViewById(R.id.lly_my_order_no).performClick();
        MyOrderListActivity orders = follow(my.getActivity(), MyOrderListActivity.class).get();
        View unpaid = rowOf(shownRows(orders), "待付款");
        // The order number is read from the row so it can be checked in the cashier URL later.
        String orderNo = ((TextView) unpaid.findViewById(R.id.tv_item_order_no)).getText().toString();
        unpaid.findViewById(R.id.tv_orderitem_go_pay).performClick();
        ActivityController<PayOrderActivity> payCtl = follow(orders, PayOrderActivity.class);
        PayOrderActivity pay = payCtl.get();
        TextView coupon = pay.findViewById(R.id.tv_order_coupon);
        // The coupon line is waited for until it ends with 张可用, which shows the available coupons
        // have loaded before the choice dialog is opened.
        AppTestSupport.waitFor("the coupons", () -> coupon.getText().toString().endsWith("张可用"));

        // a coupon for the further-study VIP (category 280) is refused for this gold VIP order
        chooseCoupon(pay, "升学会员券");
        // The refusal is a toast whose whole text equals the pay_order_warn0 resource string.
        AppTestSupport.waitFor("the refusal", () -> pay.getString(R.string.pay_order_warn0).equals(toastText()));
        // The second coupon is accepted, and the total text must become exactly "348.0".
        chooseCoupon(pay, "会员立减券");
        AppTestSupport.waitFor("the total less the coupon", () ->
                "348.0".equals(((TextView) pay.findViewById(R.id.tv_order_total_price)).getText().toString()));

        ((android.widget.CheckBox) pay.findViewById(R.id.check_xieyi_text)).setChecked(true);
        pay.findViewById(R.id.btn_pay_order).performClick();
        // The cashier is a web activity; the order number and coupon id travel in its URL extra.
        Intent cashier = shadowOf(pay).getNextStartedActivity();
        assertEquals(WebViewX5JCActivity.class.getName(), cashier.getComponent().getClassName());
        String url = cashier.getStringExtra(WebViewX5JCActivity.WEB_URL);
        assertTrue(url, url.contains("orderNumber=" + orderNo));
        // couponsId=706 is the id the backend gives the chosen coupon.
        assertTrue("the order sent carries the coupon: " + url, url.contains("couponsId=706"));

        // back from the cashier: the stand-in leaves the order unpaid
        payCtl.pause().resume();
        // While the backend still has the order unpaid, the page shows the pay_order_pagewarn5
        // notice.
        AppTestSupport.waitFor("the unpaid notice", () -> toastText().contains(pay.getString(R.string.pay_order_pagewarn5)));

        // the payment notice arrives (a test's own call), then back again
        assertTrue(server.markOrderPaid(orderNo));
        payCtl.pause().resume();
        // After the order is marked paid, the next resume shows a dialog fragment tagged
        // payDialogFrag.
        AppTestSupport.waitFor("the success dialog", () -> pay.getSupportFragmentManager().findFragmentByTag("payDialogFrag") != null);
        // paid: leaving and coming back asks nothing more, and back leaves at once
        ((DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("payDialogFrag")).dismiss();
        payCtl.pause().resume();
        // onKeyDown is called directly with a back key event; the page must then be finishing
        // without another prompt.
        pay.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(pay.isFinishing());
    }

    /** A VIP bought from the web page (PayVipHelper.goPayVip) with Alipay: the status is checked on return. */
    @Test
    public void alipayPaymentIsCheckedOnReturn() throws Exception {
        logIn("10001");
        MainJCActivity main = Robolectric.buildActivity(MainJCActivity.class).setup().get();
        // Clearing the static helper makes getInstance build a new one bound to this test's
        // application context.
        PayVipHelper.instance = null; // one helper an application; each test has its own
        // The JSON is the product the web page hands over; it is passed as a string, exactly as
        // given.
        PayVipHelper.getInstance(main.getApplicationContext()).goPayVip(2, 0, "10001",
                "{\"id\":27,\"name\":\"黄金会员(一年)\",\"img\":\"\",\"price\":498,\"discount_price\":398,"
                        + "\"special_price\":398,\"sell_price\":398,\"buyGrade\":27,\"productType\":1,\"couponGradeType\":281}");
        // The helper starts the cashier page from the application context, so the intent is
        // recorded on the application's shadow, not on main.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<PayOrderActivity> payCtl = Robolectric.buildActivity(PayOrderActivity.class, next).setup();
        PayOrderActivity pay = payCtl.get();
        ((android.widget.CheckBox) pay.findViewById(R.id.check_xieyi_text)).setChecked(true);
        pay.findViewById(R.id.btn_pay_order).performClick();
        // peekNextStartedActivity waits for the cashier without consuming its intent.
        AppTestSupport.waitFor("the cashier", () -> shadowOf(pay).peekNextStartedActivity() != null);
        // Earlier toasts are cleared so the check below can only match a toast shown after
        // returning.
        ShadowToast.reset();
        // Returning from the cashier triggers the status check; the backend leaves this order
        // unpaid, so the unpaid notice appears.
        payCtl.pause().resume();
        AppTestSupport.waitFor("the unpaid notice", () -> toastText().contains(pay.getString(R.string.pay_order_pagewarn5)));
    }

    /** Certificate centre from My certificates: exam rooms grouped by brand; a room opens its exam page. */
    @Test
    public void certificateCentreGroupsRoomsAndOpensOne() throws Exception {
        logIn("10001");
        MyFragment my = openMyTab();
        my.getView().findViewById(R.id.lly_my_certifiacte).performClick();
        MyCertificateActivity certs = follow(my.getActivity(), MyCertificateActivity.class).get();
        certs.findViewById(R.id.btn_certificate_center).performClick();
        CertificateCenterActivity centre = follow(certs, CertificateCenterActivity.class).get();
        ExpandableListView rooms = centre.findViewById(R.id.exl_frag_certificate);
        // The adapter is set only once the rooms load, so both its presence and a non-empty group
        // count are waited for.
        AppTestSupport.waitFor("the exam rooms", () -> rooms.getExpandableListAdapter() != null
                && rooms.getExpandableListAdapter().getGroupCount() > 0);
        // 三菱, 西门子, ABB机器人, then 其他 for a room of no listed brand: grouped in the brands' order
        assertEquals(4, rooms.getExpandableListAdapter().getGroupCount());
        // Group 1 holds two rooms.
        assertEquals(2, rooms.getExpandableListAdapter().getChildrenCount(1));
        // Group 3, the last of four, holds the room with no listed brand.
        assertEquals("PLC综合考场", ((MyCertificateExameBean.DataBean) rooms.getExpandableListAdapter().getChild(3, 0)).getName());
        // An expandable list clicks by flat position, so the packed position of group 1, child 0
        // is converted with getFlatListPosition; this assumes group 1 is expanded, since otherwise
        // its children have no flat position.
        rooms.performItemClick(null, rooms.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        Intent exam = shadowOf(centre).getNextStartedActivity();
        assertEquals(WebViewPublicActivity.class.getName(), exam.getComponent().getClassName());
        String url = exam.getStringExtra(WebViewPublicActivity.WEB_URL);
        // The room page address is percent-encoded inside the outer URL, so its ?, = and & appear
        // as %3F, %3D and %26.
        assertTrue(url, url.contains("roominfo.aspx%3Fid%3D4%26exid%3D41"));
    }

    /** Clicks the button showing text in the dialog fragment that shows msg. */
    private static void answer(FragmentActivity a, String msg, String button) throws Exception {
        View[] root = new View[1];
        // Searches every fragment of the activity; only a showing dialog whose views contain msg
        // as a substring is accepted.
        AppTestSupport.waitFor("the dialog " + msg, () -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                Dialog d = f instanceof DialogFragment ? ((DialogFragment) f).getDialog() : null;
                if (d != null && d.isShowing() && find(d.getWindow().getDecorView(), msg, false) != null) {
                    root[0] = d.getWindow().getDecorView();
                }
            }
            return root[0] != null;
        });
        // The button must show exactly the given text, unlike the message, which may be part of a
        // longer text.
        find(root[0], button, true).performClick();
    }

    /**
     * Depth-first search returning the first TextView, buttons included, whose text equals text
     * when whole is true or contains it otherwise; null when nothing matches.
     */
    private static View find(View v, String text, boolean whole) {
        String shown = v instanceof TextView ? ((TextView) v).getText().toString() : null;
        if (shown != null && (whole ? shown.equals(text) : shown.contains(text))) {
            return v;
        }
        // The loop condition also checks for ViewGroup, so leaf views end the search without a
        // cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = find(((ViewGroup) v).getChildAt(i), text, whole);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    /** Profile: nickname and birthday saved and read back; avatar picked and uploaded; address page. */
    @Test
    public void editProfileSavesAndUploadsTheAvatar() throws Exception {
        logIn("10005");
        MyFragment my = openMyTab();
        my.getView().findViewById(R.id.ll_my_userinfo).performClick();
        UserInfoActivity info = follow(my.getActivity(), UserInfoActivity.class).get();
        TextView name = info.findViewById(R.id.et_truename);
        // The true name from the backend marks the profile as loaded before fields are edited.
        AppTestSupport.waitFor("the profile", () -> "周明".equals(name.getText().toString()));
        ((TextView) info.findViewById(R.id.et_nicheng)).setText("Zhou5");
        // The birthday row opens a DatePickerDialog, taken as the latest dialog the shadow
        // recorded.
        info.viewCheckClick(info.findViewById(R.id.rl_userinfo_birthday));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 is March: 2001, 2, 5 is read back as
        // "2001-03-05".
        date.updateDate(2001, 2, 5);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Saving from the title bar asks for confirmation; only after 确定 does the page save and
        // finish.
        info.findViewById(R.id.bar_tv_right_title).performClick();
        answer(info, "确定提交修改信息", "确定");
        AppTestSupport.waitFor("saved", info::isFinishing);
        // A new UserInfoActivity loads the profile again from the backend, which proves the save
        // reached it.
        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        AppTestSupport.waitFor("read back", () -> "Zhou5".equals(((TextView) again.findViewById(R.id.et_nicheng)).getText().toString())
                && "2001-03-05".equals(((TextView) again.findViewById(R.id.et_birthday)).getText().toString()));

        // The uploader is static; it is cleared here so it binds to the activity this test is
        // using.
        AvatarUploader.instance = null; // the uploader keeps the first activity it is given
        // Reading storage is granted first, so the picker opens instead of a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        my.getView().findViewById(R.id.tv_my_user_img).performClick();
        // The avatar tap opens a dialog whose pick-picture button starts the image grid for a
        // result.
        ShadowDialog.getLatestDialog().findViewById(R.id.picture_selector_pick_picture_btn).performClick();
        Intent picker = shadowOf(my.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        // The file holds only the four PNG signature bytes, enough to be treated as a picked PNG.
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(new ImageItem(png.getPath()));
        // The result is delivered to the picker's intent with request code 1004 and the picked
        // items under extra_result_items.
        shadowOf(my.getActivity()).receiveResult(picker, 1004, new Intent().putExtra("extra_result_items", picked));
        // the upload reaches the stand-in (Retrofit answers off the main thread on the JVM, so the
        // redraw that follows is not waited for here)
        AppTestSupport.waitFor("the avatar uploaded", () -> new java.util.Scanner(new java.net.URL(server.address()
                + "/user/info/api/QueryUserInfo?uid=10005").openStream(), "UTF-8").useDelimiter("\\A").next().contains("/avatar/10005-"));

        // The address entry opens a web page rather than a native screen.
        my.getView().findViewById(R.id.lly_my_address).performClick();
        Intent address = shadowOf(my.getActivity()).getNextStartedActivity();
        assertTrue(address.getStringExtra(WebViewX5JCActivity.WEB_URL).contains("addressManagement.aspx"));
    }

    /** Settings from the My tab: the switches save their prefs; clear cache shows the size and empties it. */
    @Test
    public void settingsSwitchesAndClearCache() throws Exception {
        logIn("10001");
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        // 5 * 1024 * 1024 = 5242880 bytes of zeros are written so the cache size shown starts at 5
        // MB.
        Files.write(junk.toPath(), new byte[5 * 1024 * 1024]);
        MyFragment my = openMyTab();
        my.getView().findViewById(R.id.fl_my_setting).performClick();
        MySettingActivity set = follow(my.getActivity(), MySettingActivity.class).get();
        UserPrefs prefs = UserPrefs.getInstance(set);
        Switch wifi = set.findViewById(R.id.switch_set_wifi);
        // Each switch is toggled by clicking its row, not the switch itself.
        set.findViewById(R.id.rl_set_wifi).performClick();
        // The wifi pref holds the opposite of the switch: a checked switch is saved as false.
        assertEquals("stored inverted", !wifi.isChecked(), prefs.readBoolean("wifi"));
        Switch update = set.findViewById(R.id.switch_set_app_update);
        set.findViewById(R.id.rl_set_app_update).performClick();
        assertEquals(update.isChecked(), prefs.readBoolean("wifi_auto_apk"));
        Switch flow = set.findViewById(R.id.switch_set_flow_see);
        set.findViewById(R.id.rl_set_flow_see).performClick();
        // The flow setting is saved as an int 1 or 0; the default -1 makes a missing value fail
        // the check.
        assertEquals(flow.isChecked() ? 1 : 0, prefs.readInt("setting_flow2", -1));

        TextView size = set.findViewById(R.id.tv_set_clear_cache_num);
        // The pattern accepts 5.00MB to 5.09MB, allowing small files the app wrote to the cache
        // besides the junk file.
        assertTrue(size.getText().toString(), size.getText().toString().matches("5\\.0\\dMB"));
        // Clearing needs write permission, granted before the click so the confirmation dialog
        // appears.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        set.findViewById(R.id.rl_set_clear_cache).performClick();
        answer(set, "是否清空缓存", "确定");
        // After 确定 the junk file is gone and the size text no longer ends in MB.
        assertFalse(junk.exists());
        assertFalse(size.getText().toString(), size.getText().toString().endsWith("MB"));
    }

    /** Privacy settings: switching consent off asks first (cancel keeps it); the policy link opens its page. */
    @Test
    public void privacySettingAsksBeforeWithdrawingAndLinksThePolicy() throws Exception {
        // No uid is set; the privacy page works while logged out.
        MySettingActivity set = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        set.findViewById(R.id.rl_set_privacy).performClick();
        PrivacySettingActivity privacy = follow(set, PrivacySettingActivity.class).get();
        Switch agreed = privacy.findViewById(R.id.switch_set_agree_privacy);
        // The switch starts checked because @Before stored "1" under SHOW_OPEN_SERVICE_2.
        assertTrue(agreed.isChecked());
        privacy.findViewById(R.id.rl_set_agree_privacy).performClick();
        // Switching consent off asks first; answering 取消 must leave both the switch and the stored
        // "1" unchanged.
        answer(privacy, "撤回对隐私协议的同意", "取消");
        assertTrue(agreed.isChecked());
        assertEquals("1", UserPrefs.getInstance(privacy).readString("SHOW_OPEN_SERVICE_2"));

        TextView text = privacy.findViewById(R.id.tv_set_agree_privacy);
        // The policy link is a single ClickableSpan in the text; calling onClick directly stands
        // in for tapping it.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(text);
        Intent page = shadowOf(privacy).getNextStartedActivity();
        assertEquals(WebViewPublicActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(UrlConstants.privacyPolicyUrl, page.getStringExtra(WebViewPublicActivity.WEB_URL));
    }

    /** Settings -> change password by SMS code; then the login takes the new password (user 10005's own phone). */
    @Test
    public void passwordChangeThroughSmsCodeThenLoginWithIt() throws Exception {
        logIn("10005");
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_set_updata_pwd).performClick();
        SendPhoneCodeActivity code = follow(settings, SendPhoneCodeActivity.class).get();
        ((TextView) code.findViewById(R.id.edt_input_send_phone_number)).setText("13800000005");
        code.findViewById(R.id.tv_send_phone_code).performClick();
        // Waiting until the activity's mCount field is assigned marks the send-code step as done.
        AppTestSupport.waitFor("the code sent", () -> code.mCount != null);
        ((TextView) code.findViewById(R.id.edt_input_send_phone_code)).setText(server.lastSmsCode("13800000005"));
        code.findViewById(R.id.btn_phone_code_next).performClick();
        PassWordUpdateActivity update = follow(code, PassWordUpdateActivity.class).get();
        ((TextView) update.findViewById(R.id.edt_update_pwd2)).setText("new5555");
        ((TextView) update.findViewById(R.id.edt_update_pwd3)).setText("new5555");
        update.findViewById(R.id.btn_phone_update_pwd).performClick();
        // After the update the page starts the main activity; peek waits without consuming, and
        // the next line consumes and checks it.
        AppTestSupport.waitFor("back to main", () -> shadowOf(update).peekNextStartedActivity() != null);
        assertEquals(MainJCActivity.class.getName(), shadowOf(update).getNextStartedActivity().getComponent().getClassName());

        // Clearing the uid and the login jump target makes the login below start from a logged-out
        // state.
        logIn("");
        LoginAppConfig.lastPageJumpTarget = "";
        CommonLoginActivity login = Robolectric.buildActivity(CommonLoginActivity.class,
                new Intent().putExtra("key_page_type", 0)).setup().get();
        login.pwdLoginFragment.phoneEdit.setText("13800000005");
        login.pwdLoginFragment.passwordEdit.setText("new5555");
        ((CheckBox) login.pwdLoginFragment.getView().findViewById(R.id.check_xieyi_text)).setChecked(true);
        login.pwdLoginFragment.loginButton.performClick();
        // Login succeeds only with the new password, shown by the uid 10005 being saved.
        AppTestSupport.waitFor("logged in", () -> "10005".equals(UserPrefs.getUserUid()));
    }

    /** Feedback from the login screen's help link (ARouter /jc4): type, text, contact, sent. */
    @Test
    public void feedbackFromTheLoginScreenIsSent() throws Exception {
        // Routing and third-party SDKs are set up on this test's application so the help link can
        // resolve its route.
        AppTestSupport.routeFromThisTestsApplication();
        ((MyAppApplication) RuntimeEnvironment.getApplication()).initThirdPartySdk();
        CommonLoginActivity login = Robolectric.buildActivity(CommonLoginActivity.class,
                new Intent().putExtra("key_page_type", 0)).setup().get();
        login.helpText.performClick();
        // The route starts the feedback page from the application context, so it is looked for on
        // the application's shadow.
        AppTestSupport.waitFor("the feedback page", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyFeedbackActivity.class.getName(), open.getComponent().getClassName());
        MyFeedbackActivity feedback = Robolectric.buildActivity(MyFeedbackActivity.class, open).setup().get();
        ((RadioButton) feedback.findViewById(R.id.rbt_feedback_other)).setChecked(true);
        ((TextView) feedback.findViewById(R.id.edt_feedback_yijian)).setText("视频加载慢");
        ((TextView) feedback.findViewById(R.id.edt_feedback_lianxi)).setText("13800000009");
        feedback.findViewById(R.id.btn_feddback_send).performClick();
        // A successful send finishes the page and shows the thanks toast, compared in full.
        AppTestSupport.waitFor("sent", feedback::isFinishing);
        assertEquals("反馈成功,感谢您的支持", toastText());
    }

    /** WeChat's answer to a payment (sent as the SDK sends it) reaches the payer's callback, and the page closes. */
    @Test
    public void wechatPayAnswerReachesThePayerAndCloses() throws Exception {
        MainJCActivity main = Robolectric.buildActivity(MainJCActivity.class).setup().get();
        // The payer's callback writes its outcome here so it can be checked after the answer
        // arrives.
        String[] got = new String[1];
        JCWXPayInfo order = new JCWXPayInfo();
        order.setOrderInfo("{\"WX_appid\":\"wx0\"}");
        // Starting the pay registers the callback that the WeChat entry activity answers later.
        PayManager.create(main, PayType.WEIXIN_PAY).pay(order, new PayCallback() {
            public void onSuccess(PayType type, String result) { got[0] = type + " ok " + result; }
            public void onCancel(PayType type, Object result) { got[0] = "cancel"; }
            public void onFailure(PayType type, String result) { got[0] = "fail " + result; }
        });
        // ERR_OK with returnKey rk1 makes the success callback give "WEIXIN_PAY ok rk1", the
        // type's name, " ok " and the key.
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.returnKey = "rk1";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = main.getPackageName();
        // The answer is addressed to the app's wxapi.WXPayEntryActivity, the class the WeChat SDK
        // delivers pay results to.
        args.targetClassName = main.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // The token extra is added to the bundle alongside the response.
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(main, args);
        // send() starts the entry activity from outside any activity stack, so the intent is
        // recorded on the application.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // resolveActivity is non-null only if the manifest declares the entry activity.
        assertNotNull("declared in the manifest", main.getPackageManager().resolveActivity(answer, 0));
        // Creating the entry activity with the answer's intent delivers the response to the
        // waiting callback.
        Activity entry = Robolectric.buildActivity(com.norvavel.android.project.wxapi.WXPayEntryActivity.class, answer).setup().get();
        assertEquals("WEIXIN_PAY ok rk1", got[0]);
        assertTrue(entry.isFinishing());
    }

    /** Coupons from the My tab: three tabs by state. */
    @Test
    public void couponsShowInThreeTabsByState() throws Exception {
        logIn("10001");
        MyFragment my = openMyTab();
        my.getView().findViewById(R.id.lly_my_coupon).performClick();
        MyCouponListActivity coupons = follow(my.getActivity(), MyCouponListActivity.class).get();
        ViewPager pager = coupons.findViewById(R.id.vp_content);
        // Lists print as "[a, b, c]", so each tab's names are compared as one string in display
        // order.
        String[] expected = {"[课程满减券, 通用券, 大额满减券]", "[已用的券]", "[过期的券]"};
        for (int tab = 0; tab < 3; tab++) {
            // Each tab is selected before its fragment is fetched so its page is built and loads.
            pager.setCurrentItem(tab);
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
            List<String> names = new ArrayList<>();
            AppTestSupport.waitFor("tab " + tab, () -> {
                // The condition may run several times, so names from an earlier pass are dropped.
                names.clear();
                RecyclerView list = page.getView() == null ? null : page.getView().findViewById(R.id.rv_frag_common_list);
                for (int i = 0; list != null && i < list.getChildCount(); i++) {
                    TextView n = list.getChildAt(i).findViewById(R.id.tv_item_coupon_name);
                    if (n != null) {
                        names.add(n.getText().toString());
                    }
                }
                return !names.isEmpty();
            });
            assertEquals(expected[tab], names.toString());
        }
    }

    /** Rebuilt (turned, or restored after the process died), the 已失效 tab still lists the expired coupons. */
    @Test
    public void couponTabsKeepTheirStateWhenRebuilt() throws Exception {
        logIn("10001");
        MyFragment my = openMyTab();
        my.getView().findViewById(R.id.lly_my_coupon).performClick();
        // recreate() runs before the pager is read, so the pager belongs to the rebuilt activity.
        ViewPager pager = follow(my.getActivity(), MyCouponListActivity.class).recreate().get().findViewById(R.id.vp_content);
        pager.setCurrentItem(2);
        // Tab index 2 is the third tab, the one holding the expired coupons.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 2);
        AppTestSupport.waitFor("the expired coupons", () -> {
            RecyclerView list = page.getView() == null ? null : page.getView().findViewById(R.id.rv_frag_common_list);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                TextView n = list.getChildAt(i).findViewById(R.id.tv_item_coupon_name);
                if (n != null) {
                    // Only the first row with a name is checked; it must be the expired coupon.
                    return "过期的券".equals(n.getText().toString());
                }
            }
            return false;
        });
    }

    /** Purchased courses: a package of courses opens its list, and a course there opens its detail. */
    @Test
    public void purchasedPackageOpensItsCoursesAndACourse() throws Exception {
        logIn("10005");
        MyFragment my = openMyTab();
        my.getView().findViewById(R.id.lly_my_paycourse).performClick();
        PurchasedCourseActivity bought = follow(my.getActivity(), PurchasedCourseActivity.class).get();
        RecyclerView list = bought.findViewById(R.id.rv_frag_common_list);
        // The adapter's data must hold exactly one package and a row must be laid out before it is
        // clicked.
        AppTestSupport.waitFor("the purchased courses", () -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1
                && list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        PurchasedCourseDetailActivity detail = follow(bought, PurchasedCourseDetailActivity.class).get();
        RecyclerView courses = detail.findViewById(R.id.rv_frag_common_list);
        List<Integer> ids = new ArrayList<>();
        AppTestSupport.waitFor("the package's courses", () -> {
            ids.clear();
            // Course ids are read from the adapter data rather than the views, so every loaded
            // course counts, laid out or not.
            for (Object c : ((BaseQuickAdapter<?, ?>) courses.getAdapter()).getData()) {
                ids.add(((CategoryCourseListBean.DataBean) c).getCourse_id());
            }
            return !ids.isEmpty() && courses.getChildCount() > 0;
        });
        // The package holds courses 101 and 105, in that order.
        assertEquals("[101, 105]", ids.toString());
        courses.getChildAt(0).performClick();
        Intent course = shadowOf(detail).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        // The first row opens course 101; the id travels in the courseid extra, defaulting to 0 if
        // missing.
        assertEquals(101, course.getIntExtra("courseid", 0));
    }
}

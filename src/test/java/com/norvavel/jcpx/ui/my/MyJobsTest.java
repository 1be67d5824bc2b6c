package com.norvavel.jcpx.ui.my;

import android.app.Activity;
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
import com.norvavel.jcpx.ui.my.activity.MyCertificateActivity;
import com.norvavel.jcpx.ui.my.activity.MyOrderListActivity;
import com.norvavel.jcpx.ui.my.activity.PayOrderActivity;
import com.norvavel.jcpx.ui.my.fragment.MyFragment;
import com.norvavel.jcpx.utils.pay.PayVipHelper;
import com.norvavel.jcpx.widget.web.WebViewX5JCActivity;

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

@RunWith(RobolectricTestRunner.class)
public class MyJobsTest {

    private static StubServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = AppTestSupport.backend();
    }

    @Before
    public void consented() {
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).saveString("SHOW_OPEN_SERVICE_2", "1");
    }

    /** Logs in as the login code leaves it: the uid saved in the prefs. */
    private static void logIn(String uid) {
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).setUserUid(uid);
    }

    /** Opens Main and turns to the My tab, as the bottom bar does. */
    private static MyFragment openMyTab() throws Exception {
        MainJCActivity main = Robolectric.buildActivity(MainJCActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.vp_user_home);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        MyFragment[] my = new MyFragment[1];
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
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("an activity is started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    private static String toastText() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return "";
        }
        if (t.getView() != null) {
            StringBuilder sb = new StringBuilder();
            texts(t.getView(), sb);
            return sb.toString();
        }
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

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
        ViewPager pager = orders.findViewById(R.id.vp_content);
        List<View> rows = new ArrayList<>();
        AppTestSupport.waitFor("the orders", () -> {
            rows.clear();
            View page = ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
            RecyclerView list = page == null ? null : page.findViewById(R.id.rv_frag_common_list);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(R.id.tv_item_order_no) != null) {
                    rows.add(list.getChildAt(i));
                }
            }
            return !rows.isEmpty();
        });
        return rows;
    }

    private static View rowOf(List<View> rows, String state) {
        for (View r : rows) {
            if (state.equals(((TextView) r.findViewById(R.id.tv_item_order_state)).getText().toString())) {
                return r;
            }
        }
        throw new AssertionError("no " + state + " order shown");
    }

    @Test
    public void myTabShowsTheUserFromTheServer() throws Exception {
        logIn("10001");
        MyFragment my = openMyTab();
        TextView name = my.getView().findViewById(R.id.tv_frag_my_username);
        AppTestSupport.waitFor("the user's name", () -> "王小明".equals(name.getText().toString()));
        TextView grade = my.getView().findViewById(R.id.tv_my_user_grend);
        assertTrue(grade.getText().toString().startsWith("黄金会员"));
        View banner = my.getView().findViewById(R.id.lly_vip_checkbg);
        AppTestSupport.waitFor("the VIP banner", () -> banner.getVisibility() == View.VISIBLE);
    }

    @Test
    public void myTabLoggedOutAsksToLogIn() throws Exception {
        logIn("");
        MyFragment my = openMyTab();
        TextView name = my.getView().findViewById(R.id.tv_frag_my_username);
        assertEquals(my.getString(R.string.my_not_login), name.getText().toString());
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
        View unpaid = rowOf(rows, "待付款");
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.ty_item_order_close).getVisibility());
        assertEquals("取消订单", ((TextView) unpaid.findViewById(R.id.ty_item_order_close)).getText().toString());
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.tv_orderitem_go_pay).getVisibility());
        assertEquals(View.GONE, unpaid.findViewById(R.id.tv_orderitem_anew_pay).getVisibility());
        View expired = rowOf(rows, "已失效");
        assertEquals(View.VISIBLE, expired.findViewById(R.id.ty_item_order_close).getVisibility());
        assertEquals("删除订单", ((TextView) expired.findViewById(R.id.ty_item_order_close)).getText().toString());
        assertEquals(View.VISIBLE, expired.findViewById(R.id.tv_orderitem_anew_pay).getVisibility());
        assertEquals(View.GONE, expired.findViewById(R.id.tv_orderitem_go_pay).getVisibility());
        View done = rowOf(rows, "已完成");
        assertEquals(View.GONE, done.findViewById(R.id.ty_item_order_close).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.tv_orderitem_go_pay).getVisibility());

        expired.findViewById(R.id.ty_item_order_close).performClick();
        AppTestSupport.waitFor("the delete to be confirmed", () -> toastText().contains("订单取消成功"));
    }

    /** Pays user 10002's unpaid order from the order list with a coupon, through the web cashier. */
    @Test
    public void payAnOrderWithACouponThroughTheCashier() throws Exception {
        logIn("10002");
        MyFragment my = openMyTab();
        my.getView().findViewById(R.id.lly_my_order_no).performClick();
        MyOrderListActivity orders = follow(my.getActivity(), MyOrderListActivity.class).get();
        View unpaid = rowOf(shownRows(orders), "待付款");
        String orderNo = ((TextView) unpaid.findViewById(R.id.tv_item_order_no)).getText().toString();
        unpaid.findViewById(R.id.tv_orderitem_go_pay).performClick();
        ActivityController<PayOrderActivity> payCtl = follow(orders, PayOrderActivity.class);
        PayOrderActivity pay = payCtl.get();
        TextView coupon = pay.findViewById(R.id.tv_order_coupon);
        AppTestSupport.waitFor("the coupons", () -> coupon.getText().toString().endsWith("张可用"));

        pay.findViewById(R.id.rly_order_coupon).performClick();
        RecyclerView[] list = new RecyclerView[1];
        AppTestSupport.waitFor("the coupon choice", () -> {
            DialogFragment d = (DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("couponListDialog");
            list[0] = d == null || d.getDialog() == null ? null : d.getDialog().findViewById(R.id.rv_dialog_coupon_list);
            return list[0] != null && list[0].getChildCount() > 0;
        });
        list[0].getChildAt(0).performClick();
        AppTestSupport.waitFor("the total less the coupon", () ->
                "348.0".equals(((TextView) pay.findViewById(R.id.tv_order_total_price)).getText().toString()));

        ((android.widget.CheckBox) pay.findViewById(R.id.check_xieyi_text)).setChecked(true);
        pay.findViewById(R.id.btn_pay_order).performClick();
        Intent cashier = shadowOf(pay).getNextStartedActivity();
        assertEquals(WebViewX5JCActivity.class.getName(), cashier.getComponent().getClassName());
        String url = cashier.getStringExtra(WebViewX5JCActivity.WEB_URL);
        assertTrue(url, url.contains("orderNumber=" + orderNo));
        assertTrue("the order sent carries the coupon: " + url, url.contains("couponsId=706"));

        // back from the cashier: the stand-in leaves the order unpaid
        payCtl.pause().resume();
        AppTestSupport.waitFor("the unpaid notice", () -> toastText().contains(pay.getString(R.string.pay_order_pagewarn5)));

        // the payment notice arrives (a test's own call), then back again
        assertTrue(server.markOrderPaid(orderNo));
        payCtl.pause().resume();
        AppTestSupport.waitFor("the success dialog", () -> pay.getSupportFragmentManager().findFragmentByTag("payDialogFrag") != null);
    }

    /** A VIP bought from the web page (PayVipHelper.goPayVip) with Alipay: the status is checked on return. */
    @Test
    public void alipayPaymentIsCheckedOnReturn() throws Exception {
        logIn("10001");
        MainJCActivity main = Robolectric.buildActivity(MainJCActivity.class).setup().get();
        PayVipHelper.instance = null; // one helper an application; each test has its own
        PayVipHelper.getInstance(main.getApplicationContext()).goPayVip(2, 0, "10001",
                "{\"id\":27,\"name\":\"黄金会员(一年)\",\"img\":\"\",\"price\":498,\"discount_price\":398,"
                        + "\"special_price\":398,\"sell_price\":398,\"buyGrade\":27,\"productType\":1,\"couponGradeType\":281}");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<PayOrderActivity> payCtl = Robolectric.buildActivity(PayOrderActivity.class, next).setup();
        PayOrderActivity pay = payCtl.get();
        ((android.widget.CheckBox) pay.findViewById(R.id.check_xieyi_text)).setChecked(true);
        pay.findViewById(R.id.btn_pay_order).performClick();
        AppTestSupport.waitFor("the cashier", () -> shadowOf(pay).peekNextStartedActivity() != null);
        ShadowToast.reset();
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
        AppTestSupport.waitFor("the exam rooms", () -> rooms.getExpandableListAdapter() != null
                && rooms.getExpandableListAdapter().getGroupCount() > 0);
        // 三菱, 西门子, ABB机器人: the rooms asked for, grouped in the brands' order
        assertEquals(3, rooms.getExpandableListAdapter().getGroupCount());
        assertEquals(2, rooms.getExpandableListAdapter().getChildrenCount(1));
        rooms.performItemClick(null, rooms.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        Intent exam = shadowOf(centre).getNextStartedActivity();
        assertEquals(WebViewPublicActivity.class.getName(), exam.getComponent().getClassName());
        String url = exam.getStringExtra(WebViewPublicActivity.WEB_URL);
        assertTrue(url, url.contains("roominfo.aspx%3Fid%3D4%26exid%3D41"));
    }
}

// Stand-in backend (see StubServer): the My tab's endpoints - VIP banner, orders (created unpaid;
// only a test's own markOrderPaid call pays one: billing is not rebuilt), the web cashier page,
// coupons, addresses, certificates and exam rooms, purchased courses, feedback and the avatar
// upload (the picture kept in memory and served at its URL's path) - computed from data-my.json and the in-memory state.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import backend.StubServer.Request;

final class MyApi {

    private final Store store;

    MyApi(Store store) {
        this.store = store;
    }

    void register(StubServer s) {
        // daodao GET center/GetMD5Pass (learnerid) -> GetMd5CodeBean: the learner's digest
        s.route("center/GetMD5Pass", r -> {
            if (store.userByUid(r.param("learnerid", "uid")) == null) {
                return StubServer.error(401, "未登录");
            }
            return StubServer.ok(Store.md5("learner" + store.toUid(r.param("learnerid", "uid"))));
        });
        // v2020 POST activity/customerService/api/AppIsActivity (uid, type_id) -> VipActivityBean
        s.route("activity/customerService/api/AppIsActivity", r -> {
            JsonObject d = new JsonObject();
            // isActivity 0: the banner shows (the app shows it for 0 with a URL)
            d.addProperty("isActivity", 1);
            d.addProperty("activityUrl", "");
            for (JsonObject a : store.objects("vipActivities")) {
                if (Store.strOf(a, "type_id").equals(r.param("type_id"))) {
                    d.addProperty("isActivity", 0);
                    d.addProperty("activityUrl", Store.strOf(a, "activityUrl"));
                    d.addProperty("title", Store.strOf(a, "title"));
                }
            }
            return StubServer.ok(d);
        });
        // v2020 POST user/order/api/GetOrderList: the order list (uid, payState -1 = all, page,
        // pageSize) -> OrderInfoListBean; with func=singlec the paid courses -> PurchasedCourseBean
        s.route("user/order/api/GetOrderList", r -> {
            int uid = store.toUid(r.param("uid"));
            int state = r.intParam(-1, "payState");
            boolean courses = "singlec".equals(r.param("func"));
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject o : store.objects("orders")) {
                if (Store.intOf(o, "uid") != uid || (state != -1 && Store.intOf(o, "paystate") != state)) {
                    continue;
                }
                if (!courses) {
                    out.add(o);
                } else if (!Store.strOf(o, "course_id").isEmpty()) {
                    out.add(purchasedCourse(o));
                }
            }
            return StubServer.paged(out, r);
        });
        // apidata POST order/order.aspx func=delOrder (uid, orderid): an unpaid order is cancelled
        // (becomes expired, its coupon freed), an expired one deleted -> DoSuccessBean
        s.route("order/order.aspx", r -> {
            JsonObject o = order(r.param("uid"), r.intParam(0, "orderid"));
            if (!"delOrder".equals(r.param("func")) || o == null) {
                return StubServer.error(1, "订单不存在");
            }
            int state = Store.intOf(o, "paystate");
            if (state == 0) {
                o.addProperty("paystate", 1);
                freeCoupon(o);
            } else if (state == 1) {
                store.array("orders").remove(o);
            } else {
                return StubServer.error(1, "已完成的订单不能删除");
            }
            return StubServer.ok(true);
        });
        // app POST app_client_api_v2/pay_data (action=apicreate, uid, courseid | productid,
        // couponsId, used, cname, ...) -> OrderInfoBean {error, no, order_name}: a new unpaid order
        s.route("app_client_api_v2/pay_data", r -> createOrder(r));
        // app GET app_client_api_v2/orderStatus (no, uid, ts) -> OrderCheckBean: "2" once paid
        s.route("app_client_api_v2/orderStatus", r -> {
            JsonObject o = orderByNo(r.param("no"));
            JsonObject a = new JsonObject();
            a.addProperty("state", o != null && store.toUid(r.param("uid")) == Store.intOf(o, "uid")
                    ? String.valueOf(Store.intOf(o, "paystate")) : "-1");
            return a;
        });
        // the web cashier page (learnerid, orderNumber, couponsId, used): binds the coupon chosen
        // in the app to the order and shows what is to pay; paying itself is not rebuilt
        s.route("salerQR/QrPay.aspx", r -> {
            JsonObject o = orderByNo(r.param("orderNumber"));
            if (o == null || Store.intOf(o, "uid") != store.toUid(r.param("learnerid"))) {
                return "<html><body>订单不存在</body></html>";
            }
            if ("1".equals(r.param("used")) && Store.intOf(o, "paystate") == 0) {
                bindCoupon(o, r.intParam(0, "couponsId"));
            }
            return "<html><body><p>" + Store.strOf(o, "orderName") + "</p><p>应付 ￥"
                    + o.get("payPrice").getAsDouble() + "</p></body></html>";
        });
        // v2020 POST coupon/api/getUserCouponList (uid, validState, page, pageSize) -> CouponInfoListBean
        s.route("coupon/api/getUserCouponList", r -> {
            int uid = store.toUid(r.param("uid"));
            int valid = r.intParam(-1, "validState");
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject c : store.objects("coupons")) {
                if (Store.intOf(c, "uid") == uid && (valid == -1 || Store.intOf(c, "validState") == valid)) {
                    out.add(c);
                }
            }
            return StubServer.paged(out, r);
        });
        // v2020 GET coupon/api/IsOpenCoupon -> CouponUseAbleBean (data: coupons offered at all)
        s.route("coupon/api/IsOpenCoupon", r -> StubServer.ok(store.data.get("couponOpen").getAsBoolean()));
        // v2020 POST coupon/api/isCouponOrderById (uid, order_id) -> data: a coupon is bound to it
        s.route("coupon/api/isCouponOrderById", r -> {
            JsonObject o = order(r.param("uid"), r.intParam(0, "order_id"));
            if (o == null) {
                return StubServer.error(1, "订单不存在");
            }
            return StubServer.ok(Store.intOf(o, "coupon_id") != 0);
        });
        // v2020 POST user/address/api/GetAddressList (uid) -> MyAddressBean
        s.route("user/address/api/GetAddressList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject a : store.objects("addresses")) {
                if (Store.intOf(a, "uid") == store.toUid(r.param("uid"))) {
                    out.add(a);
                }
            }
            return StubServer.ok(out);
        });
        // v2020 POST exam/api/getCertificate (uid) -> MyCertificateListBean
        s.route("exam/api/getCertificate", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : store.objects("certificates")) {
                if (Store.intOf(c, "uid") == store.toUid(r.param("uid"))) {
                    out.add(c);
                }
            }
            return StubServer.ok(out);
        });
        // v2020 GET exam/api/CreateExamInfo (uid, id = comma list of exam room ids) -> MyCertificateExameBean
        s.route("exam/api/CreateExamInfo", r -> {
            if (store.userByUid(r.param("uid")) == null) {
                return StubServer.error(401, "未登录");
            }
            List<String> ids = Arrays.asList(r.param("id").split(","));
            JsonArray out = new JsonArray();
            for (JsonObject e : store.objects("examRooms")) {
                if (ids.contains(Store.strOf(e, "id"))) {
                    out.add(e);
                }
            }
            return StubServer.ok(out);
        });
        // v2020 POST exam/api/GetCertificateOrderParameter (nameId, id, uid) -> CertificateInfoBean
        s.route("exam/api/GetCertificateOrderParameter", r -> {
            JsonObject c = certificate(r.param("uid"), r.param("id", "enguid"));
            if (c == null) {
                return StubServer.error(1, "证书不存在");
            }
            JsonObject d = new JsonObject();
            d.addProperty("isMake", Store.intOf(c, "isMake"));
            return StubServer.ok(d);
        });
        // v2020 POST exam/certificate-file.aspx (nameId, enguid, uid) -> the certificate as text
        s.route("exam/certificate-file.aspx", r -> {
            JsonObject c = certificate(r.param("uid"), r.param("enguid", "id"));
            JsonObject u = store.userByUid(r.param("uid"));
            return c == null || u == null ? "" : Store.strOf(u, "trueName") + " " + Store.strOf(c, "certificateName")
                    + " " + Store.strOf(c, "c_code");
        });
        // app POST app_client_api_v2/suggest.aspx (content, ver, os, source[, uid]) -> {"error":"0"}
        s.route("app_client_api_v2/suggest.aspx", r -> {
            JsonObject a = new JsonObject();
            if (r.param("content").isEmpty()) {
                a.addProperty("error", "1");
                a.addProperty("msg", "请填写反馈内容");
                return a;
            }
            JsonObject f = new JsonObject();
            f.addProperty("uid", store.toUid(r.param("uid")));
            f.addProperty("content", r.param("content"));
            f.addProperty("ver", r.param("ver"));
            f.addProperty("time", Store.now());
            store.array("feedback").add(f);
            a.addProperty("error", "0");
            return a;
        });
        // POST app_client_api/upload_uimg2.aspx?uid=&token= (multipart "uimg"): the user's new avatar,
        // kept and served (GET) at the answered URL's path
        s.route("app_client_api/upload_uimg2.aspx", r -> upload(s, r));
        s.route("upload_uimg2.aspx", r -> upload(s, r));
    }

    private JsonObject upload(StubServer s, Request r) {
        JsonObject u = store.userByUid(r.param("uid"));
        byte[] picture = r.part("uimg");
        JsonObject a = new JsonObject();
        if (u == null || picture == null || picture.length == 0) {
            a.addProperty("error", "1");
            return a;
        }
        String path = "avatar/" + Store.intOf(u, "uid") + "-" + System.currentTimeMillis() + ".png";
        String url = "https://images.eduportal.example/" + path;
        s.route(path, g -> picture);
        u.addProperty("uimg", url);
        a.addProperty("error", "0");
        a.addProperty("url", url);
        return a;
    }

    private JsonObject createOrder(Request r) {
        JsonObject a = new JsonObject();
        JsonObject u = store.userByUid(r.param("uid"));
        String courseId = r.param("courseid");
        JsonObject item = find(courseId.isEmpty() ? "products" : "courses", courseId.isEmpty() ? "id" : "course_id",
                courseId.isEmpty() ? r.param("productid") : courseId);
        if (u == null || item == null) {
            a.addProperty("error", 1);
            a.addProperty("msg", u == null ? "未登录" : "商品不存在");
            return a;
        }
        int max = 0;
        for (JsonObject o : store.objects("orders")) {
            max = Math.max(max, Store.intOf(o, "order_id"));
        }
        JsonObject o = new JsonObject();
        double price = item.get("price").getAsDouble();
        o.addProperty("order_id", max + 1);
        o.addProperty("uid", Store.intOf(u, "uid"));
        o.addProperty("orderNumber", "JC" + System.currentTimeMillis() + (max + 1));
        o.addProperty("orderName", Store.strOf(item, "name"));
        o.addProperty("pimg", Store.strOf(item, "cover"));
        o.addProperty("course_id", courseId);
        o.addProperty("product_id", r.intParam(0, "productid"));
        o.addProperty("ordertype", courseId.isEmpty() ? Store.intOf(item, "ordertype") : 279);
        o.addProperty("orderPrice", price);
        o.addProperty("payPrice", price);
        o.addProperty("payedPrice", 0);
        o.addProperty("paystate", 0);
        o.addProperty("paytype", "");
        o.addProperty("paytime", "");
        o.addProperty("createtime", Store.now());
        o.addProperty("coupon_id", 0);
        o.addProperty("receiveAddress", r.param("receiveAddress"));
        if ("1".equals(r.param("used"))) {
            bindCoupon(o, r.intParam(0, "couponsId"));
        }
        store.array("orders").add(o);
        a.addProperty("error", 0);
        a.addProperty("no", Store.strOf(o, "orderNumber"));
        a.addProperty("order_name", Store.strOf(o, "orderName"));
        return a;
    }

    /** Binds a coupon of the order's user that is unused and reaches its threshold; the pay price drops by its money. */
    private void bindCoupon(JsonObject o, int couponId) {
        JsonObject c = find("coupons", "id", String.valueOf(couponId));
        double price = o.get("orderPrice").getAsDouble();
        if (c == null || Store.intOf(c, "uid") != Store.intOf(o, "uid") || Store.intOf(c, "validState") != 0
                || Store.intOf(c, "order_id") != 0 || price < c.get("threshold").getAsDouble()) {
            return;
        }
        freeCoupon(o);
        c.addProperty("order_id", Store.intOf(o, "order_id"));
        o.addProperty("coupon_id", couponId);
        o.addProperty("payPrice", Math.max(0, price - c.get("money").getAsDouble()));
    }

    private void freeCoupon(JsonObject o) {
        JsonObject c = find("coupons", "id", Store.strOf(o, "coupon_id"));
        if (c != null) {
            c.addProperty("order_id", 0);
        }
        o.addProperty("coupon_id", 0);
        o.addProperty("payPrice", o.get("orderPrice").getAsDouble());
    }

    /** A test's own call (through StubServer.markOrderPaid): the order is paid, as the payment notice would tell. */
    static boolean markPaid(Store store, String orderNo) {
        JsonObject o = new MyApi(store).orderByNo(orderNo);
        if (o == null || Store.intOf(o, "paystate") != 0) {
            return false;
        }
        o.addProperty("paystate", 2);
        o.addProperty("payedPrice", o.get("payPrice").getAsDouble());
        o.addProperty("paytime", Store.now());
        JsonObject c = new MyApi(store).find("coupons", "id", Store.strOf(o, "coupon_id"));
        if (c != null) {
            c.addProperty("validState", 1);
        }
        return true;
    }

    private JsonObject purchasedCourse(JsonObject o) {
        JsonObject course = find("courses", "course_id", Store.strOf(o, "course_id"));
        JsonObject p = new JsonObject();
        p.addProperty("course_id", Store.strOf(o, "course_id"));
        p.addProperty("orderName", Store.strOf(o, "orderName"));
        p.addProperty("pimg", Store.strOf(o, "pimg"));
        p.addProperty("coursename", course == null ? Store.strOf(o, "orderName") : Store.strOf(course, "name"));
        int lessons = 0;
        String first = "";
        if (course != null && course.has("chapters")) {
            for (JsonElement ch : course.getAsJsonArray("chapters")) {
                for (JsonElement l : ch.getAsJsonObject().getAsJsonArray("lessons")) {
                    first = lessons++ == 0 ? Store.strOf(l.getAsJsonObject(), "name") : first;
                }
            }
        }
        p.addProperty("lessonName", first);
        p.addProperty("lesson_num", lessons);
        p.addProperty("ratio", 0);
        return p;
    }

    private JsonObject order(String uidParam, int orderId) {
        JsonObject o = find("orders", "order_id", String.valueOf(orderId));
        return o != null && Store.intOf(o, "uid") == store.toUid(uidParam) ? o : null;
    }

    private JsonObject orderByNo(String no) {
        return no.isEmpty() ? null : find("orders", "orderNumber", no);
    }

    private JsonObject certificate(String uidParam, String id) {
        JsonObject c = find("certificates", "c_id", id);
        return c != null && Store.intOf(c, "uid") == store.toUid(uidParam) ? c : null;
    }

    private JsonObject find(String array, String field, String value) {
        for (Iterator<JsonElement> it = store.array(array).iterator(); it.hasNext(); ) {
            JsonObject o = it.next().getAsJsonObject();
            if (Store.strOf(o, field).equals(value)) {
                return o;
            }
        }
        return null;
    }
}

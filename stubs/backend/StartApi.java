// Stand-in backend (see StubServer): the endpoints of the start path - version check and policy,
// start statistics, user info, device checks, IP city, study-plan state, push id, stat records.
package backend;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import backend.StubServer.Request;

final class StartApi {

    private final Store store;

    StartApi(Store store) {
        this.store = store;
    }

    void register(StubServer s) {
        // app host, GET faultCode/versionCode.aspx -> UpdateAppBean (errcode is a String there)
        s.route("faultCode/versionCode.aspx", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("errcode", "0");
            o.addProperty("errmsg", "ok");
            o.add("data", store.data.getAsJsonObject("appVersion"));
            return o;
        });
        // the package appVersion.apkurl names (the self-update download)
        s.route(java.net.URI.create(Store.strOf(store.data.getAsJsonObject("appVersion"), "apkurl")).getPath(), r -> apkFile());
        // app host, POST app_client_api_v2/app_useStat (StartApp; the reply is read raw)
        s.route("app_client_api_v2/app_useStat", r -> {
            record("start", r);
            return StubServer.ok((Object) null);
        });
        // apidata v2020, GET user/info/api/QueryUserInfo (uid) -> UserinfoLoginBean
        s.route("user/info/api/QueryUserInfo", r -> {
            JsonObject u = store.userByUid(r.param("uid"));
            if (u == null) {
                return StubServer.error(1, "学员信息不存在");
            }
            return StubServer.ok(store.userInfo(u));
        });
        // apidata, user/checkDevice.aspx (GET and POST): func=bind keeps the device of the uid,
        // func=check tells whether the account was last bound on another device
        s.route("user/checkDevice.aspx", r -> {
            JsonObject u = store.userByUid(r.param("uid"));
            if (u == null) {
                return StubServer.error(401, "未登录");
            }
            int uid = Store.intOf(u, "uid");
            String device = r.param("device_id", "device");
            if ("bind".equalsIgnoreCase(r.param("func"))) {
                store.boundDevices.put(uid, device);
                return StubServer.ok((Object) null);
            }
            String bound = store.boundDevices.get(uid);
            if (bound == null || bound.isEmpty() || device.isEmpty() || bound.equals(device)) {
                return StubServer.ok((Object) null);
            }
            return StubServer.error(1, "您的账号已在其他设备登录，如非本人操作请及时修改密码");
        });
        // apidata v2020, util/api/GetIpCity -> IpAddressBean, from the caller's address
        s.route("util/api/GetIpCity", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("ip", r.remoteIp);
            for (JsonObject c : store.objects("ipCities")) {
                if (r.remoteIp.startsWith(Store.strOf(c, "prefix"))) {
                    d.addProperty("prov", Store.strOf(c, "prov"));
                    d.addProperty("city", Store.strOf(c, "city"));
                    d.addProperty("district", Store.strOf(c, "district"));
                    d.addProperty("address", Store.strOf(c, "address"));
                    break;
                }
            }
            return StubServer.ok(d);
        });
        // apidata v2020, GET learningPlan/api/IsCreateLearningPlan (uid) -> data 1 when the
        // user has a study plan, 0 when not
        s.route("learningPlan/api/IsCreateLearningPlan", r -> {
            JsonObject u = store.userByUid(r.param("uid"));
            if (u == null) {
                return StubServer.error(401, "未登录");
            }
            return StubServer.ok(Store.intOf(u, "studyPlan") != 0 ? 1 : 0);
        });
        // apidata and v2020, POST course/plan/api/GetDeviceID (uid, device): the push device id
        s.route("course/plan/api/GetDeviceID", r -> {
            JsonObject u = store.userByUid(r.param("uid"));
            if (u == null) {
                return StubServer.error(401, "未登录");
            }
            store.pushDevices.put(Store.intOf(u, "uid"), r.param("device"));
            return StubServer.ok((Object) null);
        });
        // apidata v2020, POST user/info/api/UpdateUserInfo (uid and the fields to change, e.g. the
        // onboarding answers courseIndustry / eduLeval / job): stores them on the user
        s.route("user/info/api/UpdateUserInfo", r -> {
            JsonObject u = store.userByUid(r.param("uid"));
            if (u == null) {
                return StubServer.error(401, "未登录");
            }
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                if (!"uid".equals(e.getKey()) && !"sign".equals(e.getKey())) {
                    // the app URL-encodes the values before the form encoding (RequestParams.encodeParamValues)
                    u.addProperty(e.getKey(), java.net.URLDecoder.decode(e.getValue(), "UTF-8"));
                }
            }
            return StubServer.ok((Object) null);
        });
        // apidata v2020, GET statdata/api/SaveStatData (banner clicks and the like)
        s.route("statdata/api/SaveStatData", r -> {
            record("stat", r);
            return StubServer.ok((Object) null);
        });
    }

    /** Size of the stand-in package: more than one read (8 KB), as the download's first-read check expects. */
    static final int APK_BYTES = 20000;

    /**
     * A stand-in package: the zip magic "PK", then numbered lines naming the version (plain
     * ASCII, so it goes out as text unchanged), APK_BYTES long.
     */
    private String apkFile() {
        JsonObject v = store.data.getAsJsonObject("appVersion");
        StringBuilder b = new StringBuilder("PK\u0003\u0004 stand-in package " + Store.strOf(v, "versionName") + "\n");
        for (int n = 1; b.length() < APK_BYTES; n++) {
            b.append(n).append(" version ").append(Store.strOf(v, "version")).append('\n');
        }
        return b.substring(0, APK_BYTES);
    }

    private void record(String kind, Request r) {
        Map<String, String> m = new LinkedHashMap<>(r.params);
        m.put("_kind", kind);
        m.put("_time", Store.now());
        store.stats.add(m);
    }
}

// Stand-in backend (see StubServer): sign-in and account endpoints of the passport, app and
// apidata hosts - registered-phone checks, SMS codes (issued, then checked), password and SMS
// login, register, find password, profile name, one-key login (the operator's number is the data
// file's carrier.simPhone), WeChat/QQ binding by open id, login-state checks. Each caller's reply
// shape is kept: passport api/* -> CommonLoginBean {error, msg, euid, timestamp, invalid, mobile},
// api/app_login.aspx -> LoginCallBackBean, app_client_api_v2 -> SendPhoneCodeBean {error, msg, uid},
// ajax/* -> JSONP, apidata user/login -> {errcode, errmsg, data uid}, oauth -> {state, data}.
package backend;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.util.Base64;


final class LoginApi {

    private static final long SMS_INTERVAL_MS = 60000L;

    private final Store store;

    LoginApi(Store store) {
        this.store = store;
    }

    void register(StubServer s) {
        // ---- passport ----
        // POST ajax/checkMobile.aspx (mobile) -> "1" registered, "0" not
        s.route("ajax/checkMobile.aspx", r -> store.userByPhone(r.param("mobile")) != null ? "1" : "0");
        // api/sendCodeSms.aspx (mobile, ...) -> {"error":0,"msg"}: a 5-digit login code
        s.route("api/sendCodeSms.aspx", r -> {
            String phone = store.plainPhone(r.param("mobile"));
            JsonObject o = new JsonObject();
            if (!validPhone(phone)) {
                o.addProperty("error", 1);
                o.addProperty("msg", "手机号格式不正确");
                return o;
            }
            store.issueCode(phone, 5);
            o.addProperty("error", 0);
            o.addProperty("msg", "验证码已发送");
            return o;
        });
        // ajax/sendCodeSms.aspx (JSONP) -> {"code":1} sent, {"code":-4} asked again within a minute
        s.route("ajax/sendCodeSms.aspx", r -> {
            String phone = store.plainPhone(r.param("mobile"));
            JsonObject o = new JsonObject();
            Long last = store.smsTimes.get(phone);
            if (!validPhone(phone)) {
                o.addProperty("code", -1);
            } else if (last != null && System.currentTimeMillis() - last < SMS_INTERVAL_MS) {
                o.addProperty("code", -4);
            } else {
                store.issueCode(phone, 5);
                o.addProperty("code", 1);
            }
            return StubServer.jsonp(r, o);
        });
        // ajax/j-o-i-n-ajax (JSONP): register umobile with utrueName and uPwd
        s.route("ajax/j-o-i-n-ajax", r -> {
            String phone = store.plainPhone(r.param("umobile"));
            JsonObject o = new JsonObject();
            if (!validPhone(phone)) {
                o.addProperty("error", "2");
                o.addProperty("msg", "手机号格式不正确");
            } else if (store.userByPhone(phone) != null) {
                o.addProperty("error", "1");
                o.addProperty("msg", "该手机号已注册");
            } else {
                JsonObject u = store.newUser(phone, r.param("uPwd"), r.param("utrueName"));
                o.addProperty("error", "0");
                o.addProperty("msg", "注册成功");
                o.addProperty("uid", Store.strOf(u, "uid"));
            }
            return StubServer.jsonp(r, o);
        });
        // api/checkExist (mobile, or openid + openidtype 1 WeChat / 2 QQ): error 1 = exists
        s.route("api/checkExist", r -> {
            JsonObject u = r.param("openid").isEmpty()
                    ? store.userByPhone(r.param("mobile", "uName"))
                    : store.userByOpenId(r.param("openid"), r.param("openidtype"));
            if (u == null) {
                return passport(0, "该账号未注册", null);
            }
            JsonObject o = passport(1, "账号已存在", u);
            o.addProperty("invalid", Store.intOf(u, "invalid"));
            return o;
        });
        // api/checkInvalid (mobile): error 0 = the account is no longer valid, 1 = valid
        s.route("api/checkInvalid", r -> {
            JsonObject u = store.userByPhone(r.param("mobile", "uName"));
            if (u == null || Store.intOf(u, "invalid") != 0) {
                return passport(0, "账号已失效", null);
            }
            return passport(1, "账号有效", u);
        });
        // api/login: uName with uPwd, code, validateAuto=1 (one-key) or openid; error 0 = logged in
        s.route("api/login", r -> {
            String openId = r.param("openid");
            String openType = r.param("openidtype");
            String uName = r.param("uName");
            JsonObject u;
            if (!uName.isEmpty()) {
                u = store.userByPhone(uName);
                if (u == null) {
                    return passport(1, "该手机号未注册", null);
                }
                String phone = Store.strOf(u, "phone");
                boolean passed;
                if (!r.param("uPwd").isEmpty()) {
                    passed = store.passwordMatches(u, r.param("uPwd"));
                } else if (!r.param("code").isEmpty()) {
                    passed = store.codeMatches(phone, r.param("code"));
                } else if ("1".equals(r.param("validateAuto"))) {
                    passed = phone.equals(store.oneKeyPhone);
                } else {
                    passed = false;
                }
                if (!passed) {
                    return passport(1, r.param("uPwd").isEmpty() ? "验证码错误" : "账号或密码错误", null);
                }
                if (!openId.isEmpty()) {
                    u.addProperty(Store.openIdField(openType), openId);
                }
            } else {
                u = store.userByOpenId(openId, openType);
                if (u == null) {
                    return passport(1, "该账号未绑定", null);
                }
            }
            loggedIn(u);
            return passport(0, "登录成功", u);
        });
        // api/join (umobile, utrueName, validateCode[, uPwd, openid, openidtype]): register
        s.route("api/join", r -> {
            String phone = store.plainPhone(r.param("umobile"));
            if (!validPhone(phone)) {
                return passport(1, "手机号格式不正确", null);
            }
            if (store.userByPhone(phone) != null) {
                return passport(1, "该手机号已注册", null);
            }
            if (!store.codeMatches(phone, r.param("validateCode", "code"))) {
                return passport(1, "验证码错误", null);
            }
            JsonObject u = store.newUser(phone, r.param("uPwd"), r.param("utrueName"));
            if (!r.param("openid").isEmpty()) {
                u.addProperty(Store.openIdField(r.param("openidtype")), r.param("openid"));
            }
            loggedIn(u);
            return passport(0, "注册成功", u);
        });
        // api/resetName (uid, utrueName[, uPwd]): the name (and password) after registering
        s.route("api/resetName", r -> {
            JsonObject u = store.userByUid(r.param("uid"));
            if (u == null) {
                return passport(1, "学员信息不存在", null);
            }
            if (!r.param("utrueName").isEmpty()) {
                u.addProperty("trueName", r.param("utrueName"));
                u.addProperty("nickName", r.param("utrueName"));
            }
            if (!r.param("uPwd").isEmpty()) {
                u.addProperty("password", r.param("uPwd"));
            }
            return passport(0, "修改成功", u);
        });
        // api/checkLogin(.aspx) (uName): errcode 0 = the account is in order, 2 = no longer valid
        s.route("api/checkLogin", r -> {
            JsonObject u = store.userByPhone(r.param("uName"));
            if (u == null || Store.intOf(u, "invalid") != 0) {
                return StubServer.error(2, "您的账号已失效，请重新登录");
            }
            return StubServer.ok((Object) null);
        });
        // api/app_login.aspx: func=dislogin (username = encrypted phone, pwd = digest) logs in;
        // with uid alone it answers that user's account -> LoginCallBackBean
        s.route("api/app_login.aspx", r -> {
            JsonObject u;
            if ("dislogin".equalsIgnoreCase(r.param("func"))) {
                u = store.userByPhone(r.param("username"));
                if (u == null) {
                    return legacyError("2", "账号不存在");
                }
                if (!store.passwordMatches(u, r.param("pwd"))) {
                    return legacyError("1", "密码错误");
                }
                loggedIn(u);
            } else {
                u = store.userByUid(r.param("uid"));
                if (u == null) {
                    return legacyError("2", "账号不存在");
                }
            }
            return loginCallBack(u);
        });

        // ---- app host ----
        // app_client_api_v2/sendRegisterCode (mobile, token, key): a 6-digit register code
        s.route("app_client_api_v2/sendRegisterCode", r -> {
            String phone = store.plainPhone(r.param("mobile"));
            if (!validPhone(phone)) {
                return sendCode("1", "手机号格式不正确", null);
            }
            store.issueCode(phone, 6);
            return sendCode("0", "验证码已发送", null);
        });
        // app_client_api_v2/sendFindPwdCode (mobile, token, key): code for a registered phone
        s.route("app_client_api_v2/sendFindPwdCode", r -> {
            String phone = store.plainPhone(r.param("mobile"));
            if (store.userByPhone(phone) == null) {
                return sendCode("1", "该手机号未注册", null);
            }
            store.issueCode(phone, 6);
            return sendCode("0", "验证码已发送", null);
        });
        // app_client_api_v2/Register.aspx (utel, upass, code, nickname, ...) -> uid
        s.route("app_client_api_v2/Register.aspx", r -> {
            String phone = store.plainPhone(r.param("utel"));
            if (!validPhone(phone)) {
                return sendCode("2", "手机号格式不正确", null);
            }
            if (store.userByPhone(phone) != null) {
                return sendCode("3", "该手机号已注册", null);
            }
            if (!store.codeMatches(phone, r.param("code"))) {
                return sendCode("1", "验证码错误", null);
            }
            JsonObject u = store.newUser(phone, r.param("upass"), r.param("nickname"));
            loggedIn(u);
            return sendCode("0", "注册成功", Store.strOf(u, "uid"));
        });
        // app_client_api_v2/resetPwd (utel, upass, upass2, code): a new password
        s.route("app_client_api_v2/resetPwd", r -> {
            JsonObject u = store.userByPhone(r.param("utel"));
            if (u == null) {
                return sendCode("2", "该手机号未注册", null);
            }
            if (!store.codeMatches(Store.strOf(u, "phone"), r.param("code"))) {
                return sendCode("1", "验证码错误", null);
            }
            String pwd = r.param("upass");
            if (pwd.isEmpty() || (!r.param("upass2").isEmpty() && !pwd.equals(r.param("upass2")))) {
                return sendCode("3", "两次输入的密码不一致", null);
            }
            u.addProperty("password", pwd);
            return sendCode("0", "密码修改成功", Store.strOf(u, "uid"));
        });
        // app_client_api_v2/submit_user_detailinfo.aspx (uid, truename) -> {"error":"0"}
        s.route("app_client_api_v2/submit_user_detailinfo.aspx", r -> {
            JsonObject u = store.userByUid(r.param("uid"));
            if (u == null) {
                return sendCode("1", "学员信息不存在", null);
            }
            String name = r.param("truename", "trueName", "nickname");
            if (!name.isEmpty()) {
                u.addProperty("trueName", name);
                u.addProperty("nickName", name);
            }
            return sendCode("0", "保存成功", Store.strOf(u, "uid"));
        });
        // oauth/root/oauth_handle.aspx (open_id, type 5 WeChat / 6 QQ, func=getbinduser):
        // {errcode "0", errmsg "ok", data uid} when bound
        s.route("oauth/root/oauth_handle.aspx", r -> {
            JsonObject u = store.userByOpenId(r.param("open_id", "openid"), r.param("type", "open_type"));
            JsonObject o = new JsonObject();
            if (u == null) {
                o.addProperty("errcode", "1");
                o.addProperty("errmsg", "未绑定");
                o.addProperty("data", "");
            } else {
                loggedIn(u);
                o.addProperty("errcode", "0");
                o.addProperty("errmsg", "ok");
                o.addProperty("data", Store.strOf(u, "uid"));
            }
            return o;
        });
        // oauth/bindData.aspx: func=checkMobile (state 1 = registered), checkSMS (state 1 = the
        // code is right), saveOauth (binds open_id of open_type to the phone's account, data uid)
        s.route("oauth/bindData.aspx", r -> {
            String func = r.param("func");
            String phone = store.plainPhone(r.param("mobile"));
            JsonObject u = store.userByPhone(phone);
            if ("checkMobile".equalsIgnoreCase(func)) {
                return state(u != null ? "1" : "0", "");
            }
            if ("checkSMS".equalsIgnoreCase(func)) {
                return state(store.codeMatches(phone, r.param("code")) ? "1" : "0", "");
            }
            if ("saveOauth".equalsIgnoreCase(func)) {
                if (u == null || r.param("open_id").isEmpty()) {
                    return state("0", "");
                }
                u.addProperty(Store.openIdField(r.param("open_type")), r.param("open_id"));
                loggedIn(u);
                return state("1", Store.strOf(u, "uid"));
            }
            return state("0", "");
        });

        // ---- apidata ----
        // user/login (GET or POST): func=code (uName, code) or func=user (uName, uPwd) -> data uid
        s.route("user/login", r -> {
            JsonObject u = store.userByPhone(r.param("uName"));
            if (u == null) {
                return StubServer.error(3, "该手机号未注册");
            }
            if ("user".equalsIgnoreCase(r.param("func"))) {
                if (!store.passwordMatches(u, r.param("uPwd"))) {
                    return StubServer.error(2, "账号或密码错误");
                }
            } else if (!store.codeMatches(Store.strOf(u, "phone"), r.param("code"))) {
                return StubServer.error(1, "验证码错误");
            }
            loggedIn(u);
            return StubServer.ok(Store.strOf(u, "uid"));
        });
        // user/mobLogin(.aspx): one-key login. The operator's tokens stand for the device's
        // number (carrier.simPhone). func=getLocalMobile -> data phone; otherwise the account of
        // that number, made when new -> LoginResultBean data{learnerId, mobile, state 200 | 201}
        s.route("user/mobLogin.aspx", r -> {
            if (r.param("opToken", "token", "clientToken").isEmpty()) {
                return StubServer.error(1, "一键登录验证失败");
            }
            String phone = Store.strOf(store.data.getAsJsonObject("carrier"), "simPhone");
            store.oneKeyPhone = phone;
            if ("getLocalMobile".equalsIgnoreCase(r.param("func"))) {
                return StubServer.ok(phone);
            }
            JsonObject u = store.userByPhone(phone);
            int state = 200;
            if (u == null) {
                u = store.newUser(phone, "", "");
                state = 201;
            }
            loggedIn(u);
            JsonObject d = new JsonObject();
            d.addProperty("learnerId", Store.intOf(u, "uid"));
            d.addProperty("mobile", phone);
            d.addProperty("state", state);
            return StubServer.ok(d);
        });
    }

    private static boolean validPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private void loggedIn(JsonObject u) {
        u.addProperty("lastLoginTime", Store.now());
        u.addProperty("logincount", Store.intOf(u, "logincount") + 1);
    }

    /** CommonLoginBean: error, msg, timestamp, and for an account its euid (encrypted uid) and mobile. */
    private JsonObject passport(int error, String msg, JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("msg", msg);
        o.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
        o.addProperty("invalid", u == null ? 0 : Store.intOf(u, "invalid"));
        o.addProperty("euid", u == null ? "" : store.encrypt(Store.strOf(u, "uid")));
        o.addProperty("mobile", u == null ? "" : Store.strOf(u, "phone"));
        o.addProperty("ep", "");
        return o;
    }

    /** LoginCallBackBean: the account, its phone as URL-encoded Base64. */
    private JsonObject loginCallBack(JsonObject u) throws Exception {
        JsonObject o = new JsonObject();
        o.addProperty("error", "0");
        o.addProperty("uid", Store.strOf(u, "uid"));
        o.addProperty("bbsuid", Store.strOf(u, "uid"));
        o.addProperty("nickname", Store.strOf(u, "nickName"));
        o.addProperty("username", Store.strOf(u, "trueName"));
        String b64 = Base64.getEncoder().encodeToString(Store.strOf(u, "phone").getBytes(StubServer.UTF_8));
        o.addProperty("mobile", URLEncoder.encode(b64, "UTF-8"));
        o.addProperty("img", Store.strOf(u, "uimg"));
        o.addProperty("grade", Store.strOf(u, "learnergrade"));
        o.addProperty("expireDays", String.valueOf(store.vipDaysLeft(u)));
        o.addProperty("balance", "0");
        o.addProperty("authCourse", "");
        o.addProperty("lv", Store.strOf(u, "gradeStr"));
        o.addProperty("QQ", "");
        return o;
    }

    private static JsonObject legacyError(String error, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("msg", msg);
        return o;
    }

    /** SendPhoneCodeBean: {error, msg, uid} with error as a String. */
    private static JsonObject sendCode(String error, String msg, String uid) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("msg", msg);
        o.addProperty("uid", uid == null ? "" : uid);
        return o;
    }

    private static JsonObject state(String state, String data) {
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        o.addProperty("data", data);
        return o;
    }
}

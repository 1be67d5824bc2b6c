// Stand-in backend (see StubServer): the data loaded from data.json and the state the requests
// change (users registered, SMS codes issued, devices bound, messages read...), kept in memory.
// Also the reversible cipher the app uses for uid and phone values (app.util2.CryptoHelper:
// AES/CBC/PKCS5Padding as lower-case hex, key and IV in the data file's "crypto").
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Store {

    final JsonObject data;
    final List<JsonObject> users = new ArrayList<>();
    /** phone → last SMS code issued, and when */
    private final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Long> smsTimes = new HashMap<>();
    /** uid → device id bound by checkDevice func=bind */
    final Map<Integer, String> boundDevices = new HashMap<>();
    /** uid → push device id */
    final Map<Integer, String> pushDevices = new HashMap<>();
    /** "uid:messageId" of messages read */
    final Set<String> readMessages = new HashSet<>();
    /** uid → course id claimed from the new-user free courses, and the day of the claim */
    final Map<Integer, Integer> welfareClaims = new HashMap<>();
    final Map<Integer, String> welfareClaimDays = new HashMap<>();
    /** uid → live class ids subscribed */
    final Map<Integer, Set<Integer>> liveSubscriptions = new HashMap<>();
    /** what the app reports (start stats, banner clicks) */
    final List<Map<String, String>> stats = new ArrayList<>();
    /** the phone the operator reported to the last one-key login, as validateAuto allows it */
    String oneKeyPhone = "";

    private final Random random = new Random();
    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    private Store(JsonObject data) {
        this.data = data;
        JsonObject crypto = data.getAsJsonObject("crypto");
        key = new SecretKeySpec(crypto.get("key").getAsString().getBytes(StubServer.UTF_8), "AES");
        iv = new IvParameterSpec(crypto.get("iv").getAsString().getBytes(StubServer.UTF_8));
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            u.addProperty("registerDate", day(intOf(u, "registerDayOffset")));
            u.addProperty("vipStart", day(intOf(u, "vipStartDayOffset")));
            u.addProperty("vipEnd", day(intOf(u, "vipEndDayOffset")));
            users.add(u);
        }
    }

    /** Loads the data file, merged with each area's data-*.json beside it (arrays are joined). */
    static Store load(File file) throws IOException {
        JsonObject data = read(file);
        File[] parts = file.getAbsoluteFile().getParentFile().listFiles();
        if (parts != null) {
            java.util.Arrays.sort(parts);
            for (File part : parts) {
                if (part.getName().startsWith("data-") && part.getName().endsWith(".json")) {
                    for (Map.Entry<String, JsonElement> e : read(part).entrySet()) {
                        JsonElement old = data.get(e.getKey());
                        if (old != null && old.isJsonArray() && e.getValue().isJsonArray()) {
                            old.getAsJsonArray().addAll(e.getValue().getAsJsonArray());
                        } else {
                            data.add(e.getKey(), e.getValue());
                        }
                    }
                }
            }
        }
        return new Store(data);
    }

    private static JsonObject read(File file) throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(file), StubServer.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }

    JsonArray array(String name) {
        JsonElement e = data.get(name);
        return e == null || !e.isJsonArray() ? new JsonArray() : e.getAsJsonArray();
    }

    List<JsonObject> objects(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array(name)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    // ---- users ----

    /** The user of a uid param: plain ("10001") or as the app encrypts it. */
    JsonObject userByUid(String uidParam) {
        int uid = toUid(uidParam);
        for (JsonObject u : users) {
            if (intOf(u, "uid") == uid) {
                return u;
            }
        }
        return null;
    }

    int toUid(String uidParam) {
        if (uidParam == null || uidParam.trim().isEmpty()) {
            return -1;
        }
        String s = uidParam.trim();
        if (!s.matches("\\d+")) {
            s = decrypt(s);
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The user of a phone param: plain or as the app encrypts it. */
    JsonObject userByPhone(String phoneParam) {
        String phone = plainPhone(phoneParam);
        for (JsonObject u : users) {
            if (!phone.isEmpty() && phone.equals(strOf(u, "phone"))) {
                return u;
            }
        }
        return null;
    }

    String plainPhone(String phoneParam) {
        String s = phoneParam == null ? "" : phoneParam.trim();
        if (s.isEmpty() || s.matches("\\+?\\d{5,15}")) {
            return s;
        }
        return decrypt(s);
    }

    /** openType: 5 or 1 = WeChat, 6 or 2 = QQ (the two numberings the callers use). */
    JsonObject userByOpenId(String openId, String openType) {
        if (openId == null || openId.isEmpty()) {
            return null;
        }
        String field = openIdField(openType);
        for (JsonObject u : users) {
            if (openId.equals(strOf(u, field))) {
                return u;
            }
        }
        return null;
    }

    static String openIdField(String openType) {
        return "6".equals(openType) || "2".equals(openType) ? "qqOpenId" : "wechatOpenId";
    }

    JsonObject newUser(String phone, String password, String name) {
        int max = 10000;
        for (JsonObject u : users) {
            max = Math.max(max, intOf(u, "uid"));
        }
        JsonObject u = new JsonObject();
        u.addProperty("uid", max + 1);
        u.addProperty("phone", phone);
        u.addProperty("password", password == null ? "" : password);
        String shown = name == null || name.isEmpty() ? "学员" + phone.substring(Math.max(0, phone.length() - 4)) : name;
        u.addProperty("nickName", shown);
        u.addProperty("trueName", shown);
        u.addProperty("sex", 0);
        u.addProperty("uimg", "");
        u.addProperty("learnergrade", 0);
        u.addProperty("gradeStr", "普通学员");
        u.addProperty("buyed", 0);
        u.addProperty("invalid", 0);
        u.addProperty("studyPlan", 0);
        u.addProperty("wechatOpenId", "");
        u.addProperty("qqOpenId", "");
        u.addProperty("registerDate", day(0));
        u.addProperty("vipStart", day(0));
        u.addProperty("vipEnd", day(-1));
        users.add(u);
        return u;
    }

    /**
     * Whether the password the app sent is the user's: as typed, or as the app digests it
     * (MD5 hex, or its middle 16 characters as the password login of version 1 sends it).
     */
    boolean passwordMatches(JsonObject user, String sent) {
        String pwd = strOf(user, "password");
        if (sent == null || sent.isEmpty() || pwd.isEmpty()) {
            return false;
        }
        String md5 = md5(pwd);
        return sent.equals(pwd) || sent.equalsIgnoreCase(md5) || sent.equalsIgnoreCase(md5.substring(8, 24));
    }

    boolean isVip(JsonObject u) {
        return intOf(u, "learnergrade") > 0 && intOf(u, "buyed") != 0 && !vipExpired(u);
    }

    boolean vipExpired(JsonObject u) {
        return strOf(u, "vipEnd").compareTo(day(0)) < 0;
    }

    /** Days left of the VIP term (0 when expired). */
    int vipDaysLeft(JsonObject u) {
        return Math.max(0, daysBetween(day(0), strOf(u, "vipEnd")));
    }

    /** The user as QueryUserInfo answers it (UserinfoLoginBean.DataBean). */
    JsonObject userInfo(JsonObject u) {
        JsonObject d = new JsonObject();
        int uid = intOf(u, "uid");
        String phone = strOf(u, "phone");
        d.addProperty("learner_id", uid);
        d.addProperty("bbsUid", uid);
        d.addProperty("loginname", phone);
        d.addProperty("mobile", phone);
        d.addProperty("desMobile", encrypt(phone));
        d.addProperty("nickName", strOf(u, "nickName"));
        d.addProperty("trueName", strOf(u, "trueName"));
        d.addProperty("uimg", strOf(u, "uimg"));
        d.addProperty("sex", intOf(u, "sex"));
        d.addProperty("email", strOf(u, "email"));
        d.addProperty("company", strOf(u, "company"));
        d.addProperty("job", strOf(u, "job"));
        d.addProperty("industry", strOf(u, "industry"));
        d.addProperty("courseIndustry", strOf(u, "industry"));
        d.addProperty("address", strOf(u, "address"));
        d.addProperty("birthday", strOf(u, "birthday"));
        d.addProperty("eduLeval", strOf(u, "eduLeval"));
        d.addProperty("skillLeval", strOf(u, "skillLeval"));
        d.addProperty("salary", strOf(u, "salary"));
        d.addProperty("qq", strOf(u, "qq"));
        d.addProperty("registertime", strOf(u, "registerDate") + " 00:00:00");
        d.addProperty("lastLoginTime", strOf(u, "lastLoginTime"));
        d.addProperty("logincount", intOf(u, "logincount"));
        d.addProperty("state", intOf(u, "invalid") == 0 ? 1 : 0);
        d.addProperty("mobilestate", 1);
        d.addProperty("mobilePass", 1);
        d.addProperty("learnergrade", intOf(u, "learnergrade"));
        d.addProperty("learnergradePre", intOf(u, "learnergrade"));
        d.addProperty("gradeStr", strOf(u, "gradeStr"));
        d.addProperty("buyed", intOf(u, "buyed"));
        d.addProperty("guoqi", vipExpired(u) ? 1 : 0);
        d.addProperty("vipStartTime", strOf(u, "vipStart") + " 00:00:00");
        d.addProperty("vipExpiretime", strOf(u, "vipEnd") + " 23:59:59");
        d.addProperty("expireDays", vipDaysLeft(u));
        d.addProperty("vipDays", vipDaysLeft(u));
        d.addProperty("cashMoney", 0);
        d.addProperty("fenqi", 0);
        d.addProperty("fenqiFinishState", 0);
        return d;
    }

    // ---- collects (manual/api/Collect; read by the course and live details and the favourites list) ----

    /** The data's "collects" row of a user's collected object (object_type 1 course, 227 live, 4 article), or -1. */
    private int collectIndex(int uid, int objectType, int id) {
        JsonArray all = array("collects");
        for (int i = 0; i < all.size(); i++) {
            JsonObject f = all.get(i).getAsJsonObject();
            if (intOf(f, "uid") == uid && intOf(f, "id") == id && intOf(f, "object_type") == objectType) {
                return i;
            }
        }
        return -1;
    }

    boolean collected(int uid, int objectType, int id) {
        return collectIndex(uid, objectType, id) >= 0;
    }

    /** Toggles a collect: 1 now collected, 2 no longer collected. */
    int toggleCollect(int uid, int objectType, int id) {
        JsonArray all = array("collects");
        int i = collectIndex(uid, objectType, id);
        if (i >= 0) {
            all.remove(i);
            return 2;
        }
        JsonObject f = new JsonObject();
        f.addProperty("uid", uid);
        f.addProperty("object_type", objectType);
        f.addProperty("id", id);
        all.add(f);
        data.add("collects", all);
        return 1;
    }

    // ---- SMS codes ----

    /** Issues a code of the given length for a phone (what the SMS gateway would send) and logs it. */
    String issueCode(String phone, int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            sb.append(random.nextInt(10));
        }
        String code = sb.toString();
        smsCodes.put(phone, code);
        smsTimes.put(phone, System.currentTimeMillis());
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        return code;
    }

    String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    boolean codeMatches(String phone, String code) {
        String issued = smsCodes.get(plainPhone(phone));
        return issued != null && code != null && issued.equals(code.trim());
    }

    // ---- cipher and digests ----

    String encrypt(String plain) {
        if (plain == null || plain.isEmpty()) {
            return "";
        }
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] out = c.doFinal(plain.getBytes(StubServer.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : out) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The plain text of an encrypted value, or "" when it is not one. */
    String decrypt(String hex) {
        try {
            if (hex == null || hex.isEmpty() || hex.length() % 32 != 0) {
                return "";
            }
            byte[] in = new byte[hex.length() / 2];
            for (int i = 0; i < in.length; i++) {
                in[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, key, iv);
            return new String(c.doFinal(in), StubServer.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StubServer.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- dates and fields ----

    /** Today plus offset days, as yyyy-MM-dd. */
    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(c.getTime());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /** Days from one yyyy-MM-dd (or yyyyMMdd) date to another. */
    static int daysBetween(String from, String to) {
        try {
            long a = parseDay(from).getTime();
            long b = parseDay(to).getTime();
            return (int) Math.round((b - a) / 86400000.0);
        } catch (Exception e) {
            return 0;
        }
    }

    static Date parseDay(String s) throws java.text.ParseException {
        String t = s.trim();
        return new SimpleDateFormat(t.contains("-") ? "yyyy-MM-dd" : "yyyyMMdd", Locale.ROOT).parse(t.length() > 10 ? t.substring(0, 10) : t);
    }

    static int intOf(JsonObject o, String name) {
        JsonElement e = o.get(name);
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        try {
            return (int) e.getAsDouble();
        } catch (Exception ex) {
            return 0;
        }
    }

    static String strOf(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}

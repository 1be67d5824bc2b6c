// Stand-in backend (see StubServer): the live tab's endpoints - live calendar, subscribed lives,
// replays by category, (un)subscribe, live class detail with its lessons (its collect flag from
// Store's collects), sign-up, previous replays, the live room's authority check and the watch-log
// upload - computed from the data file ("lives", "liveLessons") and the in-memory state.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import backend.StubServer.Request;

final class LiveApi {

    private final Store store;
    private final HomeApi home;
    /** uid -> live class ids signed up for */
    private final Map<Integer, Set<Integer>> applies = new HashMap<>();
    /** watch logs uploaded */
    final List<Map<String, String>> watchLogs = new ArrayList<>();

    LiveApi(Store store) {
        this.store = store;
        this.home = new HomeApi(store);
    }

    void register(StubServer s) {
        // live/api/liveCalendar (month yyyy-MM) -> EveryDayLiveStateBean: the days of the month with lives
        s.route("live/api/liveCalendar", r -> StubServer.ok(calendar(r.param("month"))));
        // live/api/GetRecordLiveClassList (uid, subId 1, page, pageSize) -> the user's subscribed lives
        s.route("live/api/GetRecordLiveClassList", r -> StubServer.paged(subscribed(r), r));
        // live/api/GetRecordLiveBackList (uid, cateId?, page, pageSize) -> replays, latest first
        s.route("live/api/GetRecordLiveBackList", r -> StubServer.paged(replays(r), r));
        s.route("live/api/SubscribeLiveClass", r -> subscribe(r, true));
        s.route("live/api/UnSubscribeLiveClass", r -> subscribe(r, false));
        // live/api/QueryLiveClassDetail (class_id, uid) -> LiveCourseDetailBean
        s.route("live/api/QueryLiveClassDetail", r -> detail(r));
        // live/api/QueryLiveClassSyllabusById (class_id, uid) -> LiveCourseLessonListBean
        s.route("live/api/QueryLiveClassSyllabusById", r -> lessons(r));
        // live/api/GetPreviousClassDetail (class_id, page, pageSize) -> the other finished lives
        s.route("live/api/GetPreviousClassDetail", r -> StubServer.paged(previous(r), r));
        // live/api/ApplyLiveClass (class_id, uid) -> data 0 signed up, 2 already, 3 members only
        s.route("live/api/ApplyLiveClass", r -> apply(r));
        // live/api/GetLiveClassAuthority (uid, class_id, lesson_id) -> data {allow, msg}
        s.route("live/api/GetLiveClassAuthority", r -> authority(r));
        // manual/api/Collect (StudyApi) and the comments (type 170826, CourseApi) serve the live class too
        // live/SaveWatchLog (learnerid, classid, lessonid, timestr, duration)
        s.route("live/SaveWatchLog", r -> saveWatchLog(r));
    }

    private JsonObject live(int classId) {
        for (JsonObject l : store.objects("lives")) {
            if (Store.intOf(l, "classId") == classId) {
                return l;
            }
        }
        return null;
    }

    private boolean open(JsonObject l) {
        String grade = Store.strOf(l, "authGradeLive");
        return grade.isEmpty() || "0".equals(grade);
    }

    private JsonArray calendar(String month) {
        Map<String, Integer> days = new TreeMap<>();
        for (JsonObject l : store.objects("lives")) {
            String day = Store.day(Store.intOf(l, "dayOffset"));
            if (day.startsWith(month + "-")) {
                days.put(day, days.containsKey(day) ? days.get(day) + 1 : 1);
            }
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Integer> e : days.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("date", e.getKey());
            o.addProperty("state", e.getValue());
            out.add(o);
        }
        return out;
    }

    private List<JsonElement> subscribed(Request r) {
        JsonObject user = store.userByUid(r.param("uid"));
        List<JsonElement> out = new ArrayList<>();
        if (user == null) {
            return out;
        }
        Set<Integer> subs = store.liveSubscriptions.get(Store.intOf(user, "uid"));
        List<JsonObject> lives = store.objects("lives");
        Collections.sort(lives, HomeApi.byInt("dayOffset", false));
        for (JsonObject l : lives) {
            if (subs != null && subs.contains(Store.intOf(l, "classId"))) {
                out.add(home.liveItem(l, user));
            }
        }
        return out;
    }

    private List<JsonElement> replays(Request r) {
        JsonObject user = store.userByUid(r.param("uid"));
        String cate = r.param("cateId");
        List<JsonObject> lives = store.objects("lives");
        Collections.sort(lives, HomeApi.byInt("dayOffset", true));
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject l : lives) {
            if (Store.intOf(l, "BroadStatus") == 2 && (cate.isEmpty() || cate.equals(Store.strOf(l, "cateId")))) {
                out.add(home.liveItem(l, user));
            }
        }
        return out;
    }

    private JsonObject subscribe(Request r, boolean on) {
        JsonObject user = store.userByUid(r.param("uid"));
        int classId = r.intParam(0, "class_id");
        if (user == null) {
            return StubServer.error(1, "请先登录");
        }
        if (live(classId) == null) {
            return StubServer.error(1, "直播不存在");
        }
        int uid = Store.intOf(user, "uid");
        Set<Integer> subs = store.liveSubscriptions.get(uid);
        if (subs == null) {
            subs = new HashSet<>();
            store.liveSubscriptions.put(uid, subs);
        }
        if (on ? !subs.add(classId) : !subs.remove(classId)) {
            return StubServer.error(1, on ? "已订阅" : "未订阅");
        }
        return StubServer.ok(1);
    }

    private List<JsonObject> lessonsOf(int classId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject le : store.objects("liveLessons")) {
            if (Store.intOf(le, "classId") == classId) {
                out.add(le);
            }
        }
        return out;
    }

    private boolean applied(JsonObject user, int classId) {
        Set<Integer> set = user == null ? null : applies.get(Store.intOf(user, "uid"));
        return set != null && set.contains(classId);
    }

    private JsonObject detail(Request r) {
        int classId = r.intParam(0, "class_id");
        JsonObject l = live(classId);
        if (l == null) {
            return StubServer.error(1, "直播不存在");
        }
        JsonObject user = store.userByUid(r.param("uid"));
        int uid = user == null ? 0 : Store.intOf(user, "uid");
        JsonObject info = new JsonObject();
        info.addProperty("id", classId);
        info.addProperty("class_name", Store.strOf(l, "className"));
        info.addProperty("class_img", Store.strOf(l, "classImg"));
        info.addProperty("intro", Store.strOf(l, "intro"));
        info.addProperty("content", Store.strOf(l, "intro"));
        info.addProperty("type", "1");
        info.addProperty("state", Store.intOf(l, "BroadStatus"));
        info.addProperty("category_id", Store.intOf(l, "cateId"));
        int grade = Store.intOf(l, "authGradeLive");
        info.addProperty("IsMemberClass", grade > 0 ? 1 : 2);
        info.addProperty("MemberGrade", grade);
        info.addProperty("ClassGrade", grade);
        info.addProperty("authGrade", Store.strOf(l, "authGradeLive"));
        info.addProperty("authGradeName", grade > 0 ? "黄金会员" : "");
        info.addProperty("price", 0);
        info.addProperty("discount_price", 0);
        info.addProperty("IsCollect", store.collected(uid, 227, classId) ? 1 : 2);
        info.addProperty("IsApply", applied(user, classId) ? 1 : 2);
        int applyCount = 0;
        for (Set<Integer> classes : applies.values()) {
            applyCount += classes.contains(classId) ? 1 : 0;
        }
        info.addProperty("apply_count", applyCount);
        List<JsonObject> lessons = lessonsOf(classId);
        info.addProperty("LivingLessonID", lessons.isEmpty() ? 0 : Store.intOf(lessons.get(0), "id"));
        JsonObject org = new JsonObject();
        org.addProperty("company_name", Store.strOf(l, "teacherName"));
        org.addProperty("descript", "");
        JsonObject data = new JsonObject();
        data.add("classInfo", info);
        data.add("orgInfo", org);
        data.addProperty("isfinish", Store.intOf(l, "BroadStatus") == 2 ? 1 : 0);
        // the learner's last watched lesson of this class, from the watch logs (learnerid is the
        // learner's digest that center/GetMD5Pass hands out)
        Map<String, String> last = null;
        for (Map<String, String> log : watchLogs) {
            if (String.valueOf(classId).equals(log.get("classid")) && Store.md5("learner" + uid).equals(log.get("learnerid"))) {
                last = log;
            }
        }
        int lastId = last == null ? 0 : Integer.parseInt(last.get("lessonid"));
        String lastName = "";
        for (JsonObject le : lessons) {
            if (Store.intOf(le, "id") == lastId) {
                lastName = Store.strOf(le, "name");
            }
        }
        data.addProperty("lastlessonId", lastId);
        data.addProperty("lastlessonName", lastName);
        data.addProperty("watchtime", last == null ? 0 : Integer.parseInt(last.get("duration")));
        return StubServer.ok(data);
    }

    private JsonObject lessons(Request r) {
        int classId = r.intParam(0, "class_id");
        JsonObject l = live(classId);
        if (l == null) {
            return StubServer.error(1, "直播不存在");
        }
        JsonObject user = store.userByUid(r.param("uid"));
        int auth = user != null && (applied(user, classId) && open(l) || store.isVip(user)) ? 1 : 0;
        JsonArray list = new JsonArray();
        for (JsonObject le : lessonsOf(classId)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.intOf(le, "id"));
            o.addProperty("class_id", classId);
            o.addProperty("class_name", Store.strOf(le, "name"));
            o.addProperty("videoType", Store.intOf(l, "videoType"));
            o.addProperty("video_id", Store.strOf(le, "video_id"));
            o.addProperty("auth", auth);
            o.addProperty("is_live", Store.intOf(le, "is_live"));
            o.addProperty("liveState", Store.intOf(le, "liveState"));
            o.addProperty("roomId", Store.strOf(l, "roomId"));
            o.addProperty("cc_roomId", Store.strOf(l, "cc_roomId"));
            o.addProperty("trytime", Store.intOf(le, "trytime"));
            o.addProperty("duration", Store.intOf(le, "duration"));
            o.addProperty("opendate", Store.day(Store.intOf(le, "dayOffset")));
            o.addProperty("opentime_start", Store.strOf(l, "opentime_start"));
            list.add(o);
        }
        JsonObject chapter = new JsonObject();
        chapter.addProperty("title", Store.strOf(l, "className"));
        chapter.addProperty("videoType", Store.intOf(l, "videoType"));
        chapter.addProperty("roomId", Store.strOf(l, "roomId"));
        chapter.addProperty("cc_roomId", Store.strOf(l, "cc_roomId"));
        chapter.add("syllabusList", list);
        JsonArray data = new JsonArray();
        data.add(chapter);
        return StubServer.ok(data);
    }

    private List<JsonElement> previous(Request r) {
        int classId = r.intParam(0, "class_id");
        List<JsonObject> lives = store.objects("lives");
        Collections.sort(lives, HomeApi.byInt("dayOffset", true));
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject l : lives) {
            if (Store.intOf(l, "BroadStatus") == 2 && Store.intOf(l, "classId") != classId) {
                JsonObject o = new JsonObject();
                o.addProperty("class_id", Store.intOf(l, "classId"));
                o.addProperty("class_name", Store.strOf(l, "className"));
                o.addProperty("class_img", Store.strOf(l, "classImg"));
                out.add(o);
            }
        }
        return out;
    }

    private JsonObject apply(Request r) {
        JsonObject user = store.userByUid(r.param("uid"));
        int classId = r.intParam(0, "class_id");
        JsonObject l = live(classId);
        if (user == null || l == null) {
            return StubServer.error(1, user == null ? "请先登录" : "直播不存在");
        }
        int code;
        if (!open(l) && !store.isVip(user)) {
            code = 3;
        } else if (applied(user, classId)) {
            code = 2;
        } else {
            int uid = Store.intOf(user, "uid");
            if (!applies.containsKey(uid)) {
                applies.put(uid, new HashSet<Integer>());
            }
            applies.get(uid).add(classId);
            code = 0;
        }
        JsonObject o = StubServer.ok(code);
        o.addProperty("coin", 0);
        return o;
    }

    private JsonObject authority(Request r) {
        JsonObject user = store.userByUid(r.param("uid"));
        JsonObject l = live(r.intParam(0, "class_id"));
        JsonObject data = new JsonObject();
        boolean allow = user != null && l != null && (open(l) || store.isVip(user));
        data.addProperty("allow", allow ? 1 : 0);
        data.addProperty("msg", allow ? "" : l == null ? "直播不存在" : user == null ? "请先登录" : "该直播仅限会员观看");
        return StubServer.ok(data);
    }

    private JsonObject saveWatchLog(Request r) {
        if (r.param("classid").isEmpty() || r.param("lessonid").isEmpty()) {
            return StubServer.error(1, "参数错误");
        }
        watchLogs.add(new HashMap<>(r.params));
        return StubServer.ok(1);
    }
}

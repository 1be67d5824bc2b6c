// Stand-in backend (see StubServer): the study tab's endpoints - watch history, course paths,
// the user's study plans, collections (list and collect toggle), study notes and plan reminders -
// computed from data-study.json, the courses, lives and articles, and the in-memory state.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.StubServer.Request;

final class StudyApi {

    private final Store store;

    StudyApi(Store store) {
        this.store = store;
    }

    void register(StubServer s) {
        // user/studyrecord/api/GetUserJcCourseRecord (uid, course_type, page, pageSize) ->
        // OnlineCourseHistoryBean, latest first
        s.route("user/studyrecord/api/GetUserJcCourseRecord", r -> {
            int uid = uidOf(r);
            if (uid < 0) {
                return StubServer.error(401, "未登录");
            }
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject w : mine("watchRecords", uid)) {
                JsonObject c = course(Store.intOf(w, "course_id"));
                JsonObject l = lesson(c, Store.intOf(w, "lesson_id"));
                JsonObject o = new JsonObject();
                o.addProperty("course_id", Store.intOf(w, "course_id"));
                o.addProperty("CourseName", Store.strOf(c, "name"));
                o.addProperty("cover", Store.strOf(c, "cover"));
                o.addProperty("lesson_id", Store.intOf(w, "lesson_id"));
                o.addProperty("LessonName", l == null ? "" : Store.strOf(l, "name"));
                o.addProperty("polvyVID", l == null ? "" : Store.strOf(l, "video_id"));
                o.addProperty("timelength2", l == null ? "" : Store.strOf(l, "duration"));
                o.addProperty("lastSeePosition", Store.strOf(w, "lastSeePosition"));
                o.addProperty("ratio", Store.intOf(w, "ratio"));
                o.addProperty("learner_id", uid);
                out.add(o);
            }
            return StubServer.paged(out, r);
        });
        // user/studyrecord/api/GetJcAppSeriesCoursePath (uid) -> SeriesCourseTypeBean: the paths the
        // user joined (with the last course watched and how many of its courses are finished) and the others
        s.route("user/studyrecord/api/GetJcAppSeriesCoursePath", r -> {
            int uid = uidOf(r);
            if (uid < 0) {
                return StubServer.error(401, "未登录");
            }
            JsonArray applied = new JsonArray();
            JsonArray remain = new JsonArray();
            for (JsonObject p : store.objects("seriesPaths")) {
                JsonArray courses = p.getAsJsonArray("courses");
                if (joined(uid, Store.intOf(p, "id"))) {
                    applied.add(appliedPath(uid, p, courses));
                } else {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", Store.intOf(p, "id"));
                    o.addProperty("img", Store.strOf(p, "img"));
                    o.addProperty("planName", Store.strOf(p, "planName"));
                    o.addProperty("count", courses.size());
                    StringBuilder ids = new StringBuilder();
                    for (JsonElement e : courses) {
                        ids.append(ids.length() == 0 ? "" : ",").append(e.getAsInt());
                    }
                    o.addProperty("course_id", ids.toString());
                    remain.add(o);
                }
            }
            JsonObject d = new JsonObject();
            d.add("userApplyStudy", applied);
            d.add("remainSeries", remain);
            return StubServer.ok(d);
        });
        // learningPlan/api/GetMyLearningPlans (uid[, page, pageSize]) -> MyStudyPlanListBean
        s.route("learningPlan/api/GetMyLearningPlans", r -> {
            int uid = uidOf(r);
            if (uid < 0) {
                return StubServer.error(401, "未登录");
            }
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject p : mine("userPlans", uid)) {
                for (JsonObject c : store.objects("planCategories")) {
                    if (Store.intOf(c, "plan_category") == Store.intOf(p, "plan_category")) {
                        JsonObject o = c.deepCopy();
                        o.addProperty("learning_rate", p.get("learning_rate").getAsFloat());
                        o.addProperty("my_plan_state", 1);
                        out.add(o);
                    }
                }
            }
            return StubServer.paged(out, r);
        });
        // manual/api/GetFavoriteList (uid, type 0 course / 2 live / 1 article, page, pageSize) ->
        // CollectCourseBean or CollectArticleBean
        s.route("manual/api/GetFavoriteList", r -> {
            int uid = uidOf(r);
            if (uid < 0) {
                return StubServer.error(401, "未登录");
            }
            int type = r.intParam(0, "type");
            int objectType = type == 2 ? 227 : type == 1 ? 4 : 1;
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject f : mine("collects", uid)) {
                if (Store.intOf(f, "object_type") == objectType) {
                    JsonObject item = favorite(objectType, Store.intOf(f, "id"));
                    if (item != null) {
                        out.add(item);
                    }
                }
            }
            return StubServer.paged(out, r);
        });
        // manual/api/Collect (uid, id, object_type 1 course / 227 live / 4 article, title): toggles
        // the collection -> data 1 now collected, 2 no longer collected; the only Collect route (Store keeps the state the details read)
        s.route("manual/api/Collect", r -> {
            int uid = uidOf(r);
            if (uid < 0) {
                return StubServer.error(401, "未登录");
            }
            return StubServer.ok(store.toggleCollect(uid, r.intParam(1, "object_type"), r.intParam(0, "id")));
        });
        // course/video/api/GetUserStudyNotes (uid, page, pageSize) -> MyStudyNoteBean: one item a
        // course, its latest note and how many notes it holds
        s.route("course/video/api/GetUserStudyNotes", r -> {
            int uid = uidOf(r);
            if (uid < 0) {
                return StubServer.error(401, "未登录");
            }
            Map<Integer, JsonObject> byCourse = new LinkedHashMap<>();
            for (JsonObject n : mine("courseNotes", uid)) {
                int courseId = Store.intOf(n, "course_id");
                JsonObject o = byCourse.get(courseId);
                if (o == null) {
                    o = new JsonObject();
                    o.addProperty("target_id", courseId);
                    o.addProperty("image", Store.strOf(course(courseId), "cover"));
                    o.addProperty("noteCount", 0);
                    byCourse.put(courseId, o);
                }
                o.addProperty("content", Store.strOf(n, "name"));
                o.addProperty("noteCount", Store.intOf(o, "noteCount") + 1);
            }
            return StubServer.paged(new ArrayList<JsonElement>(byCourse.values()), r);
        });
        // course/plan/api/GetStudyPlanReminds (uid, page, pageSize) -> StudyPlanListBean: the
        // course's lesson count and how many of them the user watched
        s.route("course/plan/api/GetStudyPlanReminds", r -> {
            int uid = uidOf(r);
            if (uid < 0) {
                return StubServer.error(401, "未登录");
            }
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject p : mine("planReminds", uid)) {
                JsonObject c = course(Store.intOf(p, "course_id"));
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.intOf(p, "id"));
                o.addProperty("target_id", Store.intOf(p, "course_id"));
                o.addProperty("name", Store.strOf(p, "name"));
                o.addProperty("img", Store.strOf(c, "cover"));
                o.addProperty("lessoncount", lessons(c).size());
                int seen = 0;
                for (JsonObject w : mine("watchRecords", uid)) {
                    if (Store.intOf(w, "course_id") == Store.intOf(p, "course_id") && Store.intOf(w, "ratio") > 0) {
                        seen++;
                    }
                }
                o.addProperty("count", seen);
                out.add(o);
            }
            return StubServer.paged(out, r);
        });
    }

    private int uidOf(Request r) {
        return store.userByUid(r.param("uid")) == null ? -1 : store.toUid(r.param("uid"));
    }

    private List<JsonObject> mine(String name, int uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : store.objects(name)) {
            if (Store.intOf(o, "uid") == uid) {
                out.add(o);
            }
        }
        return out;
    }

    private boolean joined(int uid, int pathId) {
        for (JsonObject j : mine("pathJoins", uid)) {
            if (Store.intOf(j, "pathId") == pathId) {
                return true;
            }
        }
        return false;
    }

    private JsonObject appliedPath(int uid, JsonObject p, JsonArray courses) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.intOf(p, "id"));
        o.addProperty("img", Store.strOf(p, "img"));
        o.addProperty("planName", Store.strOf(p, "planName"));
        o.addProperty("planTotalCourse", courses.size());
        int finished = 0;
        JsonObject last = null;
        for (JsonObject w : mine("watchRecords", uid)) {
            if (courses.contains(w.get("course_id"))) {
                finished += Store.intOf(w, "ratio") >= 100 ? 1 : 0;
                if (last == null) {
                    last = w;
                }
            }
        }
        o.addProperty("studyRate", finished);
        JsonObject c = last == null ? null : course(Store.intOf(last, "course_id"));
        JsonObject l = last == null ? null : lesson(c, Store.intOf(last, "lesson_id"));
        o.addProperty("courseId", last == null ? 0 : Store.intOf(last, "course_id"));
        o.addProperty("courseName", c == null ? "" : Store.strOf(c, "name"));
        o.addProperty("lessonId", l == null ? 0 : Store.intOf(l, "id"));
        o.addProperty("lessonName", l == null ? "" : Store.strOf(l, "name"));
        return o;
    }

    /** A collected course / live (CollectCourseBean item) or article (CollectArticleBean item). */
    private JsonObject favorite(int objectType, int id) {
        JsonObject o = new JsonObject();
        if (objectType == 4) {
            for (JsonObject a : store.objects("articles")) {
                if (Store.intOf(a, "entry_id") == id) {
                    o.addProperty("artId", id);
                    o.addProperty("name", Store.strOf(a, "title"));
                    o.addProperty("img", Store.strOf(a, "dispimage"));
                    o.addProperty("publishdate", Store.strOf(a, "createtime"));
                    return o;
                }
            }
            return null;
        }
        if (objectType == 227) {
            for (JsonObject l : store.objects("lives")) {
                if (Store.intOf(l, "classId") == id) {
                    o.addProperty("couseId", id);
                    o.addProperty("title", Store.strOf(l, "className"));
                    o.addProperty("img", Store.strOf(l, "classImg"));
                    o.addProperty("intro", Store.strOf(l, "intro"));
                    o.addProperty("teachername", Store.strOf(l, "teacherName"));
                    return o;
                }
            }
            return null;
        }
        JsonObject c = course(id);
        if (c == null) {
            return null;
        }
        o.addProperty("couseId", id);
        o.addProperty("title", Store.strOf(c, "name"));
        o.addProperty("img", Store.strOf(c, "cover"));
        o.addProperty("intro", Store.strOf(c, "remark"));
        o.addProperty("score", c.get("score").getAsFloat());
        o.addProperty("seenum", Store.intOf(c, "see_num"));
        o.addProperty("teachername", Store.strOf(c, "teacher"));
        return o;
    }

    private JsonObject course(int id) {
        for (JsonObject c : store.objects("courses")) {
            if (Store.intOf(c, "course_id") == id) {
                return c;
            }
        }
        return null;
    }

    private static List<JsonObject> lessons(JsonObject course) {
        List<JsonObject> out = new ArrayList<>();
        if (course != null && course.has("chapters")) {
            for (JsonElement ch : course.getAsJsonArray("chapters")) {
                for (JsonElement l : ch.getAsJsonObject().getAsJsonArray("lessons")) {
                    out.add(l.getAsJsonObject());
                }
            }
        }
        return out;
    }

    private static JsonObject lesson(JsonObject course, int lessonId) {
        for (JsonObject l : lessons(course)) {
            if (Store.intOf(l, "id") == lessonId) {
                return l;
            }
        }
        return null;
    }
}

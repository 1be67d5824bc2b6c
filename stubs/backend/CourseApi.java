// Stand-in backend (see StubServer): the course area - course detail with the user's access and last
// watched lesson, the lesson tree (vid, file key, download url, access and its expiry), comments,
// questions, notes, collect, see count, the play permission check (course/checkauth.aspx), the
// picture upload, the play-history upload, and the lesson files for downloads, which it writes
// itself: plain text scrambled the way the app's player unscrambles it (every other chunk XOR 1, the
// chunk size being the lesson's key as the app's cipher encrypts it).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.StubServer.Request;

final class CourseApi {

    static final String FILE_HOST = "http://download.courses.example:81/";

    private final Store store;
    /** "uid:course_id" → the last lesson watched {lesson_id, lesson_name, tag (HH:mm:ss)} */
    private final Map<String, JsonObject> lastWatched = new HashMap<>();
    /** play-history uploads as received */
    final List<Map<String, String>> viewLogs = new ArrayList<>();
    private int uploads;

    CourseApi(Store store) {
        this.store = store;
    }

    void register(StubServer s) {
        // course/base/api/GetCourseById (course_id, uid) -> MyCourseDetailBean
        s.route("course/base/api/GetCourseById", r -> detail(r));
        // course/base/api/GetLessonListByCourseId (course_id, uid) -> MyCourseLessonListBean
        s.route("course/base/api/GetLessonListByCourseId", r -> lessonList(r));
        // course/checkauth.aspx (uid, course_id, lesson_id) -> data 1 may play, 0 may not
        s.route("course/checkauth", r -> {
            JsonObject course = course(r.intParam(0, "course_id"));
            JsonObject lesson = course == null ? null : lesson(course, r.intParam(0, "lesson_id"));
            JsonObject user = store.userByUid(r.param("uid"));
            if (lesson == null) {
                return StubServer.error(404, "课时不存在");
            }
            if (user == null) {
                return StubServer.error(401, "请先登录");
            }
            return StubServer.ok(lessonAuth(user, course, lesson));
        });
        // course/base/api/UpdateCourseOptionNum (course_id, func=click): one more view
        s.route("course/base/api/UpdateCourseOptionNum", r -> {
            JsonObject course = course(r.intParam(0, "course_id"));
            if (course == null) {
                return StubServer.error(404, "课程不存在");
            }
            course.addProperty("click_num", Store.intOf(course, "click_num") + 1);
            return StubServer.ok(Store.intOf(course, "click_num"));
        });
        // comment/api/QueryCommentByTypeList (id, type, page, pageSize), newest first
        s.route("comment/api/QueryCommentByTypeList", r -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject c : store.objects("courseComments")) {
                if (Store.strOf(c, "id").equals(r.param("id")) && Store.strOf(c, "type").equals(r.param("type"))) {
                    out.add(0, comment(c));
                }
            }
            return StubServer.paged(out, r);
        });
        // comment/api/AddCommentByType (uid, id, type 1 course / 4 lesson end, comment, tag)
        s.route("comment/api/AddCommentByType", r -> {
            JsonObject user = store.userByUid(r.param("uid"));
            if (user == null) {
                return StubServer.error(401, "请先登录");
            }
            if (r.param("comment").isEmpty()) {
                return StubServer.error(1, "评论内容不能为空");
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", r.intParam(0, "id"));
            c.addProperty("type", r.intParam(1, "type"));
            c.addProperty("uid", Store.intOf(user, "uid"));
            c.addProperty("username", Store.strOf(user, "nickName"));
            c.addProperty("content", r.param("comment"));
            c.addProperty("score", r.intParam(5, "score"));
            c.addProperty("mark", r.param("tag"));
            c.addProperty("createtime", Store.now());
            store.array("courseComments").add(c);
            return StubServer.ok((Object) null);
        });
        // course/subject/api/QuerySubjectByTypeList (course_id, hot, page, pageSize)
        s.route("course/subject/api/QuerySubjectByTypeList", r -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject q : store.objects("courseQuestions")) {
                if (Store.strOf(q, "course_id").equals(r.param("course_id"))) {
                    out.add(0, question(q, r.param("uid")));
                }
            }
            return StubServer.paged(out, r);
        });
        // course/subject/api/AddSubject (uid, course_id, lesson_id, content, image)
        s.route("course/subject/api/AddSubject", r -> {
            JsonObject user = store.userByUid(r.param("uid"));
            if (user == null) {
                return StubServer.error(401, "请先登录");
            }
            if (r.param("content").isEmpty()) {
                return StubServer.error(1, "问题内容不能为空");
            }
            JsonObject q = new JsonObject();
            q.addProperty("id", 9000 + store.array("courseQuestions").size() + 1);
            q.addProperty("course_id", r.intParam(0, "course_id"));
            q.addProperty("lesson_id", r.intParam(0, "lesson_id"));
            q.addProperty("uid", Store.intOf(user, "uid"));
            q.addProperty("content", r.param("content"));
            q.addProperty("image", r.param("image"));
            q.addProperty("replycontent", "");
            q.addProperty("createtime", Store.now());
            store.array("courseQuestions").add(q);
            return StubServer.ok((Object) null);
        });
        // course/video/api/GetUserNoteDetail (uid, tid = course id): the user's notes by lesson
        s.route("course/video/api/GetUserNoteDetail", r -> notes(r));
        // course/video/api/SaveStudyNote (uid, course_id, lesson_id, time, name, image)
        s.route("course/video/api/SaveStudyNote", r -> {
            JsonObject user = store.userByUid(r.param("uid"));
            if (user == null) {
                return StubServer.error(401, "请先登录");
            }
            if (r.param("name").isEmpty()) {
                return StubServer.error(1, "笔记内容不能为空");
            }
            JsonObject n = new JsonObject();
            n.addProperty("uid", Store.intOf(user, "uid"));
            n.addProperty("course_id", r.intParam(0, "course_id"));
            n.addProperty("lesson_id", r.intParam(0, "lesson_id"));
            n.addProperty("time", r.intParam(0, "time"));
            n.addProperty("name", r.param("name"));
            n.addProperty("image", r.param("image"));
            n.addProperty("createtime", Store.now());
            store.array("courseNotes").add(n);
            return StubServer.ok((Object) null);
        });
        // files.example/upload/upload?uid=..&token=.. (multipart "uploadfile") -> {error, url}
        s.route("upload/upload", r -> {
            JsonObject o = new JsonObject();
            if (store.userByUid(r.param("uid")) == null || r.param("token").isEmpty()) {
                o.addProperty("error", "1");
                o.addProperty("url", "");
            } else {
                o.addProperty("error", "0");
                o.addProperty("url", "https://files.example/upload/" + r.param("uid") + "/" + (++uploads) + ".png");
            }
            return StubServer.GSON.toJson(o);
        });
        // app_client_api_v2/submit_video_viewlog.aspx (lessonid, uid, endseetime, ...): the
        // course's last watched lesson for that user
        s.route("app_client_api_v2/submit_video_viewlog", r -> {
            JsonObject user = store.userByUid(r.param("uid"));
            int lessonId = r.intParam(0, "lessonid");
            for (JsonObject c : store.objects("courses")) {
                JsonObject lesson = lesson(c, lessonId);
                if (lesson != null && user != null) {
                    JsonObject last = new JsonObject();
                    last.addProperty("lesson_id", lessonId);
                    last.addProperty("lesson_name", Store.strOf(lesson, "name"));
                    last.addProperty("tag", r.param("endseetime"));
                    lastWatched.put(Store.intOf(user, "uid") + ":" + Store.intOf(c, "course_id"), last);
                    viewLogs.add(new HashMap<>(r.params));
                    recordWatch(Store.intOf(user, "uid"), c, lesson, seconds(r.param("endseetime")));
                    return StubServer.ok((Object) null);
                }
            }
            return StubServer.error(404, "课时不存在");
        });
        // the lesson files: <FILE_HOST>lessonfiles/<lesson_id>.mp4
        for (JsonObject c : store.objects("courses")) {
            for (JsonObject l : lessons(c)) {
                final int id = Store.intOf(l, "id");
                s.route("lessonfiles/" + id + ".mp4", r -> lessonFile(id));
            }
        }
    }

    // ---- course and lessons ----

    JsonObject course(int id) {
        for (JsonObject c : store.objects("courses")) {
            if (Store.intOf(c, "course_id") == id) {
                return c;
            }
        }
        return null;
    }

    private JsonObject extra(int courseId) {
        for (JsonObject e : store.objects("courseExtras")) {
            if (Store.intOf(e, "course_id") == courseId) {
                return e;
            }
        }
        return new JsonObject();
    }

    private static List<JsonObject> lessons(JsonObject course) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement ch : course.getAsJsonArray("chapters")) {
            for (JsonElement l : ch.getAsJsonObject().getAsJsonArray("lessons")) {
                out.add(l.getAsJsonObject());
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

    /** The end of the user's access to the course ("" = open to all), or null when there is none. */
    private String accessEnd(JsonObject user, JsonObject course) {
        if (Store.intOf(course, "price") <= 0) {
            return "";
        }
        if (user == null) {
            return null;
        }
        int courseId = Store.intOf(course, "course_id");
        String end = null;
        for (JsonObject p : store.objects("coursePurchases")) {
            if (Store.intOf(p, "uid") == Store.intOf(user, "uid") && Store.intOf(p, "course_id") == courseId
                    && Store.intOf(p, "expireDayOffset") >= 0) {
                end = Store.day(Store.intOf(p, "expireDayOffset")) + " 23:59:59";
            }
        }
        String grades = Store.strOf(extra(courseId), "authGrade");
        if (end == null && store.isVip(user)
                && (grades.isEmpty() || ("," + grades + ",").contains("," + Store.intOf(user, "learnergrade") + ","))) {
            end = Store.strOf(user, "vipEnd") + " 23:59:59";
        }
        return end;
    }

    /** 1 when the user may watch the lesson: course access, or a free lesson for a signed-in user. */
    private int lessonAuth(JsonObject user, JsonObject course, JsonObject lesson) {
        return accessEnd(user, course) != null || (user != null && Store.intOf(lesson, "free") == 1) ? 1 : 0;
    }

    private static int seconds(String hms) {
        int s = 0;
        for (String part : hms.split(":")) {
            try {
                s = s * 60 + Integer.parseInt(part.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return s;
    }

    /**
     * Puts the user's watch record of the course first in "watchRecords" (the watch history, latest
     * first): the lesson and position just logged; the course's progress from that position,
     * never below the record's before.
     */
    private void recordWatch(int uid, JsonObject course, JsonObject lesson, int position) {
        int before = 0;
        int total = 0;
        boolean reached = false;
        for (JsonObject l : lessons(course)) {
            reached = reached || l == lesson;
            before += reached ? 0 : seconds(Store.strOf(l, "duration"));
            total += seconds(Store.strOf(l, "duration"));
        }
        int ratio = total == 0 ? 0 : Math.min(100, (before + position) * 100 / total);
        int courseId = Store.intOf(course, "course_id");
        JsonArray records = new JsonArray();
        JsonObject w = new JsonObject();
        records.add(w);
        for (JsonObject old : store.objects("watchRecords")) {
            if (Store.intOf(old, "uid") == uid && Store.intOf(old, "course_id") == courseId) {
                ratio = Math.max(ratio, Store.intOf(old, "ratio"));
            } else {
                records.add(old);
            }
        }
        w.addProperty("uid", uid);
        w.addProperty("course_id", courseId);
        w.addProperty("lesson_id", Store.intOf(lesson, "id"));
        w.addProperty("lastSeePosition", String.valueOf(position));
        w.addProperty("ratio", ratio);
        store.data.add("watchRecords", records);
    }

    /** The scramble chunk size of a lesson's file. */
    private static int chunk(int lessonId) {
        return 256 + (lessonId % 5) * 128;
    }

    private JsonObject detail(Request r) {
        JsonObject course = course(r.intParam(0, "course_id"));
        if (course == null) {
            return StubServer.error(404, "课程不存在");
        }
        JsonObject user = store.userByUid(r.param("uid"));
        int courseId = Store.intOf(course, "course_id");
        JsonObject extra = extra(courseId);
        JsonObject info = new JsonObject();
        info.addProperty("course_id", courseId);
        info.addProperty("name", Store.strOf(course, "name"));
        info.addProperty("cover", Store.strOf(course, "cover"));
        info.addProperty("auth", accessEnd(user, course) != null ? 1 : 0);
        info.addProperty("authGrade", Store.strOf(extra, "authGrade"));
        info.addProperty("teacher_name", Store.strOf(course, "teacher"));
        info.addProperty("lector_id", Store.intOf(extra, "lector_id"));
        int taught = 0;
        for (JsonObject c : store.objects("courses")) {
            if (Store.strOf(c, "teacher").equals(Store.strOf(course, "teacher"))) {
                taught++;
            }
        }
        info.addProperty("teachercoursescount", taught);
        info.add("price", course.get("price"));
        info.add("promotionsprice", course.get("price"));
        info.add("score", course.get("score"));
        info.addProperty("see_num", Store.intOf(course, "see_num"));
        info.addProperty("click_num", Store.intOf(course, "click_num"));
        info.addProperty("like_num", Store.intOf(course, "like_num"));
        info.addProperty("lesson_num", lessons(course).size());
        info.addProperty("isCollect", user != null && store.collected(Store.intOf(user, "uid"), 1, courseId) ? 1 : 0);
        info.addProperty("introduction", Store.strOf(course, "remark"));
        JsonObject last = user == null ? null : lastWatched.get(Store.intOf(user, "uid") + ":" + courseId);
        info.addProperty("lesson_id_last", last == null ? 0 : Store.intOf(last, "lesson_id"));
        info.addProperty("lesson_name_last", last == null ? "" : Store.strOf(last, "lesson_name"));
        info.addProperty("tag", last == null ? "" : Store.strOf(last, "tag"));
        JsonObject data = new JsonObject();
        data.add("courseInfo", info);
        data.addProperty("courseAuthorityDic", "");
        data.addProperty("target", Store.strOf(extra, "target"));
        data.addProperty("objecter", Store.strOf(extra, "objecter"));
        data.addProperty("studyway", Store.strOf(extra, "studyway"));
        data.addProperty("content", Store.strOf(extra, "content"));
        return StubServer.ok(data);
    }

    private JsonObject lessonList(Request r) {
        JsonObject course = course(r.intParam(0, "course_id"));
        if (course == null) {
            return StubServer.error(404, "课程不存在");
        }
        JsonObject user = store.userByUid(r.param("uid"));
        int courseId = Store.intOf(course, "course_id");
        String end = accessEnd(user, course);
        JsonObject extra = extra(courseId);
        JsonArray chapters = new JsonArray();
        int index = 0;
        for (JsonElement che : course.getAsJsonArray("chapters")) {
            JsonObject ch = che.getAsJsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement le : ch.getAsJsonArray("lessons")) {
                JsonObject l = le.getAsJsonObject();
                int id = Store.intOf(l, "id");
                JsonObject o = new JsonObject();
                o.addProperty("lesson_id", id);
                o.addProperty("index", ++index);
                o.addProperty("name", Store.strOf(l, "name"));
                o.addProperty("key", store.encrypt(String.valueOf(chunk(id))));
                o.addProperty("videoType", 0);
                o.addProperty("publish", 0);
                o.addProperty("polvyVID", Store.strOf(l, "video_id"));
                o.addProperty("ccVID", "");
                o.addProperty("auth", lessonAuth(user, course, l));
                o.addProperty("expiretime", end == null ? "" : end);
                o.addProperty("promotionsprice", Store.intOf(l, "free") == 1 ? 0 : Store.intOf(course, "price"));
                o.addProperty("m3u8MD5", Store.md5(Store.strOf(l, "video_id")));
                o.addProperty("duration", seconds(Store.strOf(l, "duration")));
                o.addProperty("videoduration", Store.strOf(l, "duration"));
                o.addProperty("downurl", FILE_HOST + "lessonfiles/" + id + ".mp4");
                o.addProperty("freevideoaddress", "");
                o.addProperty("freevideoMp4", "");
                o.addProperty("notSafem3u8", "");
                o.addProperty("m3u8", "");
                o.addProperty("m3u8key", "");
                o.addProperty("m3u8fileSize", fileSize());
                o.addProperty("downloadState", 0);
                list.add(o);
            }
            JsonObject c = new JsonObject();
            c.addProperty("course_id", courseId);
            c.addProperty("chaptername", Store.strOf(ch, "name"));
            c.add("lessonList", list);
            chapters.add(c);
        }
        JsonObject teacher = new JsonObject();
        teacher.addProperty("intro", Store.strOf(extra, "teacher_intro"));
        teacher.addProperty("likenum", Store.intOf(extra, "teacher_likes"));
        teacher.addProperty("img", Store.strOf(extra, "teacher_img"));
        JsonObject data = new JsonObject();
        data.addProperty("course_id", courseId);
        data.addProperty("course_name", Store.strOf(course, "name"));
        data.add("teacherinfo", teacher);
        data.add("chapterlist", chapters);
        return StubServer.ok(data);
    }

    private JsonObject comment(JsonObject c) {
        JsonObject o = new JsonObject();
        JsonObject user = store.userByUid(Store.strOf(c, "uid"));
        o.addProperty("category_id", Store.intOf(c, "id"));
        o.addProperty("content", Store.strOf(c, "content"));
        o.addProperty("createtime", Store.strOf(c, "createtime"));
        o.addProperty("img", "");
        o.addProperty("ip_province", "");
        o.addProperty("mark", Store.strOf(c, "mark"));
        o.addProperty("source", 1);
        o.addProperty("state", 1);
        o.addProperty("userGrade", user == null ? "" : Store.strOf(user, "gradeStr"));
        o.addProperty("uimg", user == null ? "" : Store.strOf(user, "uimg"));
        o.add("comments", new JsonArray());
        o.addProperty("lesson_id", Store.intOf(c, "lesson_id"));
        o.addProperty("score", Store.intOf(c, "score"));
        o.addProperty("username", Store.strOf(c, "username"));
        return o;
    }

    private JsonObject question(JsonObject q, String uidParam) {
        JsonObject course = course(Store.intOf(q, "course_id"));
        JsonObject lesson = course == null ? null : lesson(course, Store.intOf(q, "lesson_id"));
        JsonObject user = store.userByUid(Store.strOf(q, "uid"));
        JsonObject o = new JsonObject();
        o.addProperty("attach_url", Store.strOf(q, "image"));
        o.addProperty("content", Store.strOf(q, "content"));
        o.addProperty("course_id", Store.intOf(q, "course_id"));
        o.addProperty("course_name", course == null ? "" : Store.strOf(course, "name"));
        o.addProperty("cover", course == null ? "" : Store.strOf(course, "cover"));
        o.addProperty("createtime", Store.strOf(q, "createtime"));
        o.addProperty("gradeStr", user == null ? "" : Store.strOf(user, "gradeStr"));
        o.addProperty("id", Store.intOf(q, "id"));
        o.addProperty("ip_provice", "");
        o.addProperty("lecturer_name", course == null ? "" : Store.strOf(course, "teacher"));
        o.addProperty("lesson_id", Store.intOf(q, "lesson_id"));
        o.addProperty("lesson_name", lesson == null ? "" : Store.strOf(lesson, "name"));
        o.addProperty("like_num", 0);
        o.addProperty("my", store.toUid(uidParam) == Store.intOf(q, "uid") ? 1 : 0);
        o.addProperty("reply_num", Store.strOf(q, "replycontent").isEmpty() ? 0 : 1);
        o.addProperty("replycontent", Store.strOf(q, "replycontent"));
        o.addProperty("user_img", user == null ? "" : Store.strOf(user, "uimg"));
        o.addProperty("user_name", user == null ? "" : Store.strOf(user, "nickName"));
        o.addProperty("view_num", 0);
        return o;
    }

    private JsonObject notes(Request r) {
        JsonObject user = store.userByUid(r.param("uid"));
        if (user == null) {
            return StubServer.error(401, "请先登录");
        }
        JsonObject course = course(r.intParam(0, "tid", "course_id"));
        List<JsonElement> out = new ArrayList<>();
        if (course != null) {
            for (JsonObject l : lessons(course)) {
                JsonArray list = new JsonArray();
                for (JsonObject n : store.objects("courseNotes")) {
                    if (Store.intOf(n, "uid") == Store.intOf(user, "uid") && Store.intOf(n, "lesson_id") == Store.intOf(l, "id")) {
                        JsonObject item = new JsonObject();
                        item.addProperty("target_id", Store.intOf(n, "lesson_id"));
                        item.addProperty("content", Store.strOf(n, "name"));
                        item.addProperty("time", Store.intOf(n, "time"));
                        item.addProperty("image", Store.strOf(n, "image"));
                        item.addProperty("createtime", Store.strOf(n, "createtime"));
                        list.add(item);
                    }
                }
                if (list.size() > 0) {
                    JsonObject d = new JsonObject();
                    d.addProperty("courseName", Store.strOf(course, "name"));
                    d.addProperty("lessonName", Store.strOf(l, "name"));
                    d.addProperty("conve", Store.strOf(course, "cover"));
                    d.add("noteList", list);
                    out.add(d);
                }
            }
        }
        return StubServer.paged(out, r);
    }

    private int fileSize() {
        JsonObject f = store.data.getAsJsonObject("lessonFiles");
        return f == null ? 1048576 : Store.intOf(f, "bytes");
    }

    /**
     * The lesson's file: numbered text lines (plain ASCII),
     * scrambled in chunks of chunk(id) bytes, the 1st, 3rd, ... chunk XOR 1.
     */
    byte[] lessonFile(int id) {
        int size = fileSize();
        StringBuilder plain = new StringBuilder(size + 64);
        for (int n = 0; plain.length() < size; n++) {
            plain.append("lesson ").append(id).append(" frame ").append(n).append('\n');
        }
        byte[] bytes = plain.substring(0, size).getBytes(StubServer.UTF_8);
        int chunk = chunk(id);
        for (int i = 0; i < bytes.length; i++) {
            if ((i / chunk) % 2 == 0) {
                bytes[i] = (byte) (bytes[i] ^ 1);
            }
        }
        return bytes;
    }
}

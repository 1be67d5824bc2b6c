// Stand-in backend (see StubServer): the certificate exam's endpoints - server time, an exam's
// questions with its rules, answer submission (scored against the stored answers), the user's exam
// records and question error reports - computed from data-exam.json, data-my.json's exam rooms and
// the in-memory state.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.StubServer.Request;

final class ExamApi {

    private final Store store;

    ExamApi(Store store) {
        this.store = store;
    }

    void register(StubServer s) {
        // timestamp.aspx -> GetTimesTemp {timestamp, date, errcode, errmsg}
        s.route("timestamp.aspx", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            o.addProperty("date", Store.now());
            o.addProperty("errcode", 0);
            o.addProperty("errmsg", "ok");
            return o;
        });
        // v2020 GET exam/api/getQuestions (nameId, uid, times = how many questions) ->
        // CertificateQuestionsBean {data: {m: rules with count and points per type, questions}}
        s.route("exam/api/getQuestions", r -> {
            if (store.userByUid(r.param("uid")) == null) {
                return StubServer.error(401, "未登录");
            }
            JsonObject paper = paper(r.intParam(-1, "nameId"));
            if (paper == null) {
                return StubServer.error(2213, "考卷不存在");
            }
            List<JsonObject> qs = questions(Store.intOf(paper, "nameId"));
            int times = r.intParam(qs.size(), "times");
            if (times > 0 && times < qs.size()) {
                qs = qs.subList(0, times);
            }
            int[] number = new int[4];
            int[] point = new int[4];
            JsonArray out = new JsonArray();
            for (JsonObject q : qs) {
                int t = Store.intOf(q, "type");
                number[t]++;
                point[t] += Store.intOf(q, "point");
                out.add(q);
            }
            JsonObject m = new JsonObject();
            m.addProperty("lentime", Store.intOf(paper, "lentime"));
            m.addProperty("passmark", Store.intOf(paper, "passmark"));
            for (int t = 0; t < 4; t++) {
                m.addProperty("number" + t, number[t]);
                m.addProperty("point" + t, point[t]);
            }
            JsonObject d = new JsonObject();
            d.add("m", m);
            d.add("questions", out);
            return StubServer.ok(d);
        });
        // v2020 POST exam/api/SubmitQuestions (uid, exam_id, time, name_id, answer = {answer:[{questionId,
        // uAnswer, ...}]}) -> submitResultBean {data: {ranking: {point, highPoint, times, currentRank}}};
        // each answer is scored against the stored question, letters in any order
        s.route("exam/api/SubmitQuestions", r -> {
            int uid = store.userByUid(r.param("uid")) == null ? -1 : store.toUid(r.param("uid"));
            if (uid < 0) {
                return StubServer.error(401, "未登录");
            }
            int nameId = r.intParam(-1, "name_id");
            int score = 0;
            JsonArray answers = new JsonParser().parse(r.param("answer")).getAsJsonObject().getAsJsonArray("answer");
            for (JsonElement e : answers) {
                JsonObject a = e.getAsJsonObject();
                for (JsonObject q : questions(nameId)) {
                    if (Store.intOf(q, "id") == Store.intOf(a, "questionId")
                            && letters(Store.strOf(q, "answer")).equals(letters(Store.strOf(a, "uAnswer")))) {
                        score += Store.intOf(q, "point");
                    }
                }
            }
            JsonArray records = store.array("examRecords");
            int high = score;
            int times = 1;
            for (JsonObject rec : records(uid, nameId)) {
                high = Math.max(high, Store.intOf(rec, "point"));
                times++;
            }
            JsonObject rec = new JsonObject();
            rec.addProperty("id", 9000 + records.size() + 1);
            rec.addProperty("uid", uid);
            rec.addProperty("nameId", nameId);
            rec.addProperty("examId", r.intParam(0, "exam_id"));
            rec.addProperty("name", roomName(nameId));
            rec.addProperty("point", score);
            rec.addProperty("time", r.intParam(0, "time"));
            rec.addProperty("createtime", Store.now());
            records.add(rec);
            JsonObject ranking = new JsonObject();
            ranking.addProperty("point", score);
            ranking.addProperty("highPoint", high);
            ranking.addProperty("times", times);
            ranking.addProperty("currentRank", 1);
            JsonObject d = new JsonObject();
            d.add("ranking", ranking);
            return StubServer.ok(d);
        });
        // v2020 GET exam/api/GetExamRecordList (uid, examId, nameId, page, pageSize) -> ExameAnswerBean,
        // the user's records of that exam, latest first
        s.route("exam/api/GetExamRecordList", r -> {
            int uid = store.userByUid(r.param("uid")) == null ? -1 : store.toUid(r.param("uid"));
            if (uid < 0) {
                return StubServer.error(401, "未登录");
            }
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject rec : records(uid, r.intParam(-1, "nameId"))) {
                JsonObject o = rec.deepCopy();
                JsonObject q = new JsonObject();
                q.addProperty("examId", Store.intOf(rec, "examId"));
                JsonArray qs = new JsonArray();
                qs.add(q);
                o.add("questions", qs);
                out.add(0, o);
            }
            return StubServer.paged(out, r);
        });
        // comment/list.aspx (func=Comment, id, type, uid, comment, img) -> GetMd5CodeBean: a question's
        // error report, kept
        s.route("comment/list.aspx", r -> {
            if (store.userByUid(r.param("uid")) == null) {
                return StubServer.error(401, "未登录");
            }
            if (r.param("comment").isEmpty()) {
                return StubServer.error(1, "内容为空");
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", r.param("id"));
            o.addProperty("uid", store.toUid(r.param("uid")));
            o.addProperty("comment", r.param("comment"));
            o.addProperty("img", r.param("img"));
            store.array("examErrorReports").add(o);
            return StubServer.ok((Object) null);
        });
    }

    private JsonObject paper(int nameId) {
        for (JsonObject p : store.objects("examPapers")) {
            if (Store.intOf(p, "nameId") == nameId) {
                return p;
            }
        }
        return null;
    }

    private List<JsonObject> questions(int nameId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : store.objects("examQuestions")) {
            if (Store.intOf(q, "nameId") == nameId) {
                out.add(q);
            }
        }
        return out;
    }

    private List<JsonObject> records(int uid, int nameId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rec : store.objects("examRecords")) {
            if (Store.intOf(rec, "uid") == uid && Store.intOf(rec, "nameId") == nameId) {
                out.add(rec);
            }
        }
        return out;
    }

    private String roomName(int nameId) {
        for (JsonObject e : store.objects("examRooms")) {
            if (Store.intOf(e, "id") == nameId) {
                return Store.strOf(e, "name");
            }
        }
        return "";
    }

    /** Option letters in order, so "BA" and "AB" match. */
    private static String letters(String s) {
        char[] c = s.trim().toUpperCase().toCharArray();
        Arrays.sort(c);
        return new String(c);
    }
}

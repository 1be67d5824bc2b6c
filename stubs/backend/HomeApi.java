// Stand-in backend (see StubServer): the home tab's endpoints - banners and ads by type, course
// lists (rankings, categories), category tree, lives, training camps, new-user welfare, study
// groups, messages, articles and search - computed from the data file and the in-memory state.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import backend.StubServer.Request;

final class HomeApi {

    /** Banner types the home activity ads use: 80 new users, 999 VIP members. */
    private static final int AD_NEW_USER = 80;
    private static final int AD_VIP = 999;
    /** Search tids: 1 course, 2 live, 5 article, 9 lesson (0 = all of them). */
    private static final int[] SEARCH_TYPES = {1, 2, 5, 9};

    private final Store store;

    HomeApi(Store store) {
        this.store = store;
    }

    void register(StubServer s) {
        // util/api/GetBannerList (type, source, uid, page, pageSize) -> BannerAdBean
        s.route("util/api/GetBannerList", r -> StubServer.paged(banners(r), r));
        // bannerImages/bannerlist (type) -> ArticleBannerBean (its fields are Strings)
        s.route("bannerImages/bannerlist", r -> articleBanners(r));
        // course/base/api/GetCourseList (free, category_id, psort, page, pageSize) -> CategoryCourseListBean
        s.route("course/base/api/GetCourseList", r -> StubServer.paged(courses(r), r));
        // course/base/api/GetCategoryList -> the category tree (CourseCategoryBean; the POST
        // caller reads the top level as LiveTypeBean)
        s.route("course/base/api/GetCategoryList", r -> StubServer.ok(categoryTree(store.array("categories"))));
        // live/api/GetLiveClassList (dataType, industryType, uid, page, pageSize) -> HomeLiveListBean
        s.route("live/api/GetLiveClassList", r -> StubServer.paged(lives(r), r));
        // live/api/GetTrainingCampLiveInfo (dateTime yyyyMMdd, uid, courseType) -> TrainingBean
        s.route("live/api/GetTrainingCampLiveInfo", r -> StubServer.ok(trainings(r)));
        // user/welfare/api/GetAppFreeCourseList (uid, type_id) -> NewcomerFreeeCourseBean
        s.route("user/welfare/api/GetAppFreeCourseList", r -> welfareCourses(r));
        // user/welfare/api/GetFreeCourseByNewUser (uid, type_id, course_id): claim one course
        s.route("user/welfare/api/GetFreeCourseByNewUser", r -> claimWelfare(r));
        // user/welfare/api/GetAppStudyGroupList (uid, type_id) -> NewcomerSQBean
        s.route("user/welfare/api/GetAppStudyGroupList", r -> {
            JsonObject w = store.data.getAsJsonObject("welfare").getAsJsonObject("studyGroups");
            return StubServer.ok(w.getAsJsonArray("groups"));
        });
        // notifications/api/GetMessageListApp (uid, read) -> MyMessageListBean: per type, the
        // unread count and the latest message
        s.route("notifications/api/GetMessageListApp", r -> messageGroups(r));
        // notifications/api/NewGetMessageCount (uid) -> data = unread count
        s.route("notifications/api/NewGetMessageCount", r -> {
            int unread = 0;
            for (JsonObject m : messagesOf(r)) {
                if (!isRead(r, m)) {
                    unread++;
                }
            }
            return StubServer.ok(unread);
        });
        // notifications/api/NewUpdateMessageState (uid, func=all | type | id): mark as read
        s.route("notifications/api/NewUpdateMessageState", r -> {
            int uid = store.toUid(r.param("uid"));
            if (store.userByUid(r.param("uid")) == null) {
                return StubServer.error(401, "未登录");
            }
            boolean all = "all".equalsIgnoreCase(r.param("func"));
            for (JsonObject m : messagesOf(r)) {
                if (all || Store.strOf(m, "id").equals(r.param("id"))
                        || (!r.param("type").isEmpty() && Store.strOf(m, "type").equals(r.param("type")))) {
                    store.readMessages.add(uid + ":" + Store.strOf(m, "id"));
                }
            }
            return StubServer.ok((Object) null);
        });
        // article/api/GetHotArticleList (page, pageSize) -> ArticleListBean, most read first
        s.route("article/api/GetHotArticleList", r -> {
            List<JsonObject> list = articles(r.param("id", "categoryId", "category_id"), r.param("keyword"));
            Collections.sort(list, byInt("clicks", true));
            return StubServer.paged(toArticleItems(list), r);
        });
        // article/api/QueryArticleListByCategory (categoryId) -> ArticleTitleListBean
        s.route("article/api/QueryArticleListByCategory", r -> StubServer.ok(articleCategories(r.param("categoryId", "category_id", "id"))));
        // knowledge/list: func=getArticleList (id, page, pageSize) -> ArticleListBean;
        // func=Getbannerlist -> the article banners; else the categories (ArticleTitleListBean)
        s.route("knowledge/list", r -> {
            String func = r.param("func");
            if ("Getbannerlist".equalsIgnoreCase(func)) {
                return articleBanners(r);
            }
            if ("getArticleList".equalsIgnoreCase(func) || !r.param("page").isEmpty()) {
                List<JsonObject> list = articles(r.param("id", "categoryId"), r.param("keyword"));
                Collections.sort(list, byText("createtime", true));
                return StubServer.paged(toArticleItems(list), r);
            }
            return StubServer.ok(articleCategories(r.param("categoryId", "id")));
        });
        // search/api/SearchList (tid 0/1/2/5/9, keyword, uid, page, pageSize)
        s.route("search/api/SearchList", r -> search(r));
    }

    // ---- banners ----

    private List<JsonElement> banners(Request r) {
        int type = r.intParam(-1, "type");
        JsonObject user = store.userByUid(r.param("uid"));
        List<JsonElement> out = new ArrayList<>();
        if (type == AD_VIP && (user == null || !store.isVip(user))) {
            return out;
        }
        if (type == AD_NEW_USER && user != null && !isNewUser(user)) {
            return out;
        }
        for (JsonObject b : store.objects("banners")) {
            if (type >= 0 && Store.intOf(b, "type") != type) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("ad_id", Store.intOf(b, "ad_id"));
            o.addProperty("type", Store.intOf(b, "type"));
            o.addProperty("title", Store.strOf(b, "title"));
            o.addProperty("imglink", Store.strOf(b, "imglink"));
            o.addProperty("link", Store.strOf(b, "link"));
            o.addProperty("remark", Store.strOf(b, "remark"));
            o.addProperty("remark2", Store.strOf(b, "remark2"));
            o.addProperty("category_id", Store.intOf(b, "category_id"));
            o.addProperty("categoryTitle", categoryName(Store.intOf(b, "category_id")));
            o.addProperty("learnNumber", Store.intOf(b, "learnNumber"));
            o.addProperty("devicetype", "android");
            o.addProperty("state", 1);
            o.addProperty("createtime", Store.day(-7) + " 00:00:00");
            o.addProperty("showbegintime", Store.day(-7) + " 00:00:00");
            o.addProperty("showendtime", Store.day(30) + " 23:59:59");
            out.add(o);
        }
        return out;
    }

    private JsonObject articleBanners(Request r) {
        int type = r.intParam(33, "type");
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject b : store.objects("banners")) {
            if (Store.intOf(b, "type") != type) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("category_id", Store.strOf(b, "category_id"));
            o.addProperty("course_id", "0");
            o.addProperty("createtime", Store.day(-7) + " 00:00:00");
            o.addProperty("imglink", Store.strOf(b, "imglink"));
            o.addProperty("link", Store.strOf(b, "link"));
            o.addProperty("remark", Store.strOf(b, "remark"));
            o.addProperty("state", "1");
            o.addProperty("title", Store.strOf(b, "title"));
            o.addProperty("type", Store.strOf(b, "type"));
            items.add(o);
        }
        JsonObject o = StubServer.paged(items, r);
        o.addProperty("errcode", "0");
        return o;
    }

    private boolean isNewUser(JsonObject u) {
        int days = Store.intOf(store.data.getAsJsonObject("welfare").getAsJsonObject("freeCourses"), "newUserDays");
        return Store.daysBetween(Store.strOf(u, "registerDate"), Store.day(0)) <= days;
    }

    // ---- courses and categories ----

    private List<JsonElement> courses(Request r) {
        int free = r.intParam(0, "free");
        int category = r.intParam(0, "category_id", "categoryId");
        int psort = r.intParam(0, "psort");
        String keyword = r.param("keyword");
        // course_id: a comma list of courses (a purchased package's courses)
        List<String> only = r.param("course_id").isEmpty() ? null : java.util.Arrays.asList(r.param("course_id").split("[,，]"));
        JsonObject user = store.userByUid(r.param("uid"));
        Set<Integer> ids = category > 0 ? categoryAndBelow(category) : null;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : store.objects("courses")) {
            if (free == 1 && Store.intOf(c, "price") != 0) {
                continue;
            }
            if (ids != null && !ids.contains(Store.intOf(c, "category_id"))) {
                continue;
            }
            if (only != null && !only.contains(Store.strOf(c, "course_id"))) {
                continue;
            }
            if (!matches(keyword, c, "name", "remark", "teacher")) {
                continue;
            }
            list.add(c);
        }
        if (psort == 1) {
            Collections.sort(list, byInt("see_num", true));
        } else if (psort == 4 || psort == 5) {
            Collections.sort(list, byText("createtime", true));
        }
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject c : list) {
            JsonObject o = new JsonObject();
            for (String f : new String[]{"course_id", "category_id", "click_num", "like_num", "price", "see_num"}) {
                o.addProperty(f, Store.intOf(c, f));
            }
            o.addProperty("name", Store.strOf(c, "name"));
            o.addProperty("cover", Store.strOf(c, "cover"));
            o.addProperty("remark", Store.strOf(c, "remark"));
            o.addProperty("tag", Store.strOf(c, "tag"));
            o.addProperty("score", c.get("score").getAsFloat());
            o.addProperty("state", 1);
            o.addProperty("auth", Store.intOf(c, "price") == 0 || (user != null && store.isVip(user)) ? 1 : 0);
            out.add(o);
        }
        return out;
    }

    private static JsonArray categoryTree(JsonArray nodes) {
        JsonArray out = new JsonArray();
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.intOf(n, "id"));
            o.addProperty("text", Store.strOf(n, "text"));
            o.addProperty("nodesDes", Store.strOf(n, "text"));
            JsonObject state = new JsonObject();
            state.addProperty("selected", false);
            o.add("state", state);
            o.add("nodes", n.has("nodes") ? categoryTree(n.getAsJsonArray("nodes")) : new JsonArray());
            out.add(o);
        }
        return out;
    }

    /** The category id and the ids of every category under it. */
    private Set<Integer> categoryAndBelow(int id) {
        Set<Integer> out = new HashSet<>();
        collect(store.array("categories"), id, false, out);
        out.add(id);
        return out;
    }

    private static void collect(JsonArray nodes, int id, boolean under, Set<Integer> out) {
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            boolean here = under || Store.intOf(n, "id") == id;
            if (here) {
                out.add(Store.intOf(n, "id"));
            }
            if (n.has("nodes")) {
                collect(n.getAsJsonArray("nodes"), id, here, out);
            }
        }
    }

    private String categoryName(int id) {
        return findName(store.array("categories"), id);
    }

    private static String findName(JsonArray nodes, int id) {
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            if (Store.intOf(n, "id") == id) {
                return Store.strOf(n, "text");
            }
            if (n.has("nodes")) {
                String s = findName(n.getAsJsonArray("nodes"), id);
                if (!s.isEmpty()) {
                    return s;
                }
            }
        }
        return "";
    }

    // ---- lives and trainings ----

    /** dataType 1: lives from today on, soonest first; otherwise all of them, latest first; dateTime (yyyyMMdd): that day's. */
    private List<JsonElement> lives(Request r) {
        int dataType = r.intParam(2, "dataType");
        String industry = r.param("industryType");
        String keyword = r.param("keyword");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject l : store.objects("lives")) {
            if (dataType == 1 && Store.intOf(l, "dayOffset") < 0) {
                continue;
            }
            if (!r.param("dateTime").isEmpty() && !Store.day(Store.intOf(l, "dayOffset")).replace("-", "").equals(r.param("dateTime"))) {
                continue;
            }
            if (!industry.isEmpty() && l.has("industryType") && !Store.strOf(l, "industryType").equals(industry)) {
                continue;
            }
            if (!matches(keyword, l, "className", "teacherName", "intro")) {
                continue;
            }
            list.add(l);
        }
        Collections.sort(list, byInt("dayOffset", dataType != 1));
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject l : list) {
            out.add(liveItem(l, store.userByUid(r.param("uid"))));
        }
        return out;
    }

    /** One live class as HomeLiveListBean.DataBean. */
    JsonObject liveItem(JsonObject l, JsonObject user) {
        JsonObject o = new JsonObject();
        int classId = Store.intOf(l, "classId");
        o.addProperty("classId", classId);
        o.addProperty("className", Store.strOf(l, "className"));
        o.addProperty("classImg", Store.strOf(l, "classImg"));
        o.addProperty("teacherName", Store.strOf(l, "teacherName"));
        String date = Store.day(Store.intOf(l, "dayOffset"));
        o.addProperty("opendate", date);
        o.addProperty("opentime_start", Store.strOf(l, "opentime_start"));
        o.addProperty("opentime_end", Store.strOf(l, "opentime_end"));
        o.addProperty("roomId", Store.strOf(l, "roomId"));
        o.addProperty("cc_roomId", Store.strOf(l, "cc_roomId"));
        o.addProperty("BroadStatus", Store.intOf(l, "BroadStatus"));
        o.addProperty("videoType", Store.intOf(l, "videoType"));
        o.addProperty("video_id", Store.strOf(l, "video_id"));
        o.addProperty("intro", Store.strOf(l, "intro"));
        o.addProperty("authGradeLive", Store.strOf(l, "authGradeLive"));
        int applied = 0;
        if (user != null) {
            Set<Integer> subs = store.liveSubscriptions.get(Store.intOf(user, "uid"));
            applied = subs != null && subs.contains(classId) ? 1 : 0;
        }
        o.addProperty("isApply", applied);
        o.addProperty("IsApplys", applied);
        boolean open = "0".equals(Store.strOf(l, "authGradeLive")) || Store.strOf(l, "authGradeLive").isEmpty();
        o.addProperty("IsPermit", open || (user != null && store.isVip(user)) ? 1 : 0);
        return o;
    }

    /** Training camps of the course type that are not over on the given day. */
    private JsonArray trainings(Request r) {
        String date = r.param("dateTime");
        int offset = date.isEmpty() ? 0 : Store.daysBetween(Store.day(0), date);
        String type = r.param("courseType");
        JsonArray out = new JsonArray();
        for (JsonObject t : store.objects("trainings")) {
            if (!type.isEmpty() && !Store.strOf(t, "courseType").equals(type)) {
                continue;
            }
            if (Store.intOf(t, "endDayOffset") < offset) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("title", Store.strOf(t, "title"));
            o.addProperty("name", Store.strOf(t, "name"));
            o.addProperty("cover", Store.strOf(t, "cover"));
            o.addProperty("path", Store.strOf(t, "path"));
            out.add(o);
        }
        return out;
    }

    // ---- welfare ----

    private JsonObject welfareCourses(Request r) {
        JsonObject w = store.data.getAsJsonObject("welfare").getAsJsonObject("freeCourses");
        JsonObject user = store.userByUid(r.param("uid"));
        Integer claimed = user == null ? null : store.welfareClaims.get(Store.intOf(user, "uid"));
        JsonArray list = new JsonArray();
        for (JsonElement id : w.getAsJsonArray("courseIds")) {
            JsonObject c = course(id.getAsInt());
            if (c == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("course_id", Store.intOf(c, "course_id"));
            o.addProperty("name", Store.strOf(c, "name"));
            o.addProperty("cover", Store.strOf(c, "cover"));
            o.addProperty("see_num", Store.intOf(c, "see_num"));
            o.addProperty("score", c.get("score").getAsFloat());
            o.addProperty("tag", claimed != null && claimed == Store.intOf(c, "course_id") ? "1" : "0");
            list.add(o);
        }
        int expire;
        if (claimed != null) {
            String claimDay = store.welfareClaimDays.get(Store.intOf(user, "uid"));
            expire = Store.intOf(w, "days") - Store.daysBetween(claimDay, Store.day(0));
        } else if (user != null) {
            expire = Store.intOf(w, "newUserDays") - Store.daysBetween(Store.strOf(user, "registerDate"), Store.day(0));
        } else {
            expire = Store.intOf(w, "newUserDays");
        }
        JsonObject d = new JsonObject();
        d.addProperty("expireTime", expire);
        d.addProperty("isWatch", 0);
        d.add("newcourseList", list);
        return StubServer.ok(d);
    }

    private JsonObject claimWelfare(Request r) {
        JsonObject user = store.userByUid(r.param("uid"));
        if (user == null) {
            return StubServer.error(401, "请先登录");
        }
        int uid = Store.intOf(user, "uid");
        JsonObject w = store.data.getAsJsonObject("welfare").getAsJsonObject("freeCourses");
        int courseId = r.intParam(0, "course_id", "courseId");
        boolean listed = false;
        for (JsonElement id : w.getAsJsonArray("courseIds")) {
            listed |= id.getAsInt() == courseId;
        }
        if (!listed) {
            return StubServer.error(2, "该课程不在新人福利中");
        }
        if (store.welfareClaims.containsKey(uid)) {
            return StubServer.error(1, "您已领取过新人免费课程");
        }
        if (!isNewUser(user)) {
            return StubServer.error(3, "新人福利已过期");
        }
        store.welfareClaims.put(uid, courseId);
        store.welfareClaimDays.put(uid, Store.day(0));
        return StubServer.ok((Object) null);
    }

    JsonObject course(int id) {
        for (JsonObject c : store.objects("courses")) {
            if (Store.intOf(c, "course_id") == id) {
                return c;
            }
        }
        return null;
    }

    // ---- messages ----

    /** The messages of the uid's user (those sent to everyone, uid 0, and their own). */
    private List<JsonObject> messagesOf(Request r) {
        int uid = store.toUid(r.param("uid"));
        List<JsonObject> out = new ArrayList<>();
        if (store.userByUid(r.param("uid")) == null) {
            return out;
        }
        for (JsonObject m : store.objects("messages")) {
            int to = Store.intOf(m, "uid");
            if (to == 0 || to == uid) {
                out.add(m);
            }
        }
        return out;
    }

    private boolean isRead(Request r, JsonObject m) {
        return store.readMessages.contains(store.toUid(r.param("uid")) + ":" + Store.strOf(m, "id"));
    }

    private JsonObject messageGroups(Request r) {
        if (store.userByUid(r.param("uid")) == null) {
            return StubServer.error(401, "未登录");
        }
        Map<Integer, JsonObject> groups = new LinkedHashMap<>();
        List<JsonObject> list = messagesOf(r);
        Collections.sort(list, byText("time", true));
        for (JsonObject m : list) {
            int type = Store.intOf(m, "type");
            JsonObject g = groups.get(type);
            if (g == null) {
                g = new JsonObject();
                g.addProperty("type", type);
                g.addProperty("count", 0);
                g.addProperty("msgContent", Store.strOf(m, "content"));
                g.addProperty("msgCreateTime", Store.strOf(m, "time"));
                groups.put(type, g);
            }
            if (!isRead(r, m)) {
                g.addProperty("count", Store.intOf(g, "count") + 1);
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject g : groups.values()) {
            data.add(g);
        }
        return StubServer.ok(data);
    }

    // ---- articles ----

    /** Articles of a category (and the categories under it; "" or the root = all) matching a keyword. */
    private List<JsonObject> articles(String category, String keyword) {
        Set<String> cats = new HashSet<>();
        if (!category.isEmpty() && !"0".equals(category)) {
            cats.add(category);
            for (JsonObject c : store.objects("articleCategories")) {
                if (Store.strOf(c, "parent").equals(category)) {
                    cats.add(Store.strOf(c, "category_id"));
                }
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : store.objects("articles")) {
            if (!cats.isEmpty() && !cats.contains(Store.strOf(a, "category_id"))) {
                continue;
            }
            if (matches(keyword, a, "title", "intro", "tag")) {
                out.add(a);
            }
        }
        return out;
    }

    private static List<JsonElement> toArticleItems(List<JsonObject> list) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject a : list) {
            JsonObject o = new JsonObject();
            o.addProperty("entry_id", Store.intOf(a, "entry_id"));
            o.addProperty("category_id", Store.intOf(a, "category_id"));
            o.addProperty("title", Store.strOf(a, "title"));
            o.addProperty("intro", Store.strOf(a, "intro"));
            o.addProperty("dispimage", Store.strOf(a, "dispimage"));
            o.addProperty("createtime", Store.strOf(a, "createtime"));
            out.add(o);
        }
        return out;
    }

    /** The categories under a category id (all but the root when none is given). */
    private JsonArray articleCategories(String parent) {
        JsonArray out = new JsonArray();
        for (JsonObject c : store.objects("articleCategories")) {
            boolean child = parent.isEmpty() ? Store.intOf(c, "parent") != 0 : Store.strOf(c, "parent").equals(parent);
            if (!child) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("category_id", Store.intOf(c, "category_id"));
            o.addProperty("name", Store.strOf(c, "name"));
            o.addProperty("remark", "");
            o.addProperty("state", 1);
            o.addProperty("style", 0);
            o.addProperty("createtime", Store.day(-30) + " 00:00:00");
            out.add(o);
        }
        return out;
    }

    // ---- search ----

    private JsonObject search(Request r) {
        int tid = r.intParam(0, "tid");
        String keyword = r.param("keyword");
        if (tid != 0) {
            return StubServer.paged(searchItems(tid, keyword), r);
        }
        // all types: one page of the items of every type together, grouped back by type
        List<JsonElement> all = new ArrayList<>();
        for (int type : SEARCH_TYPES) {
            for (JsonElement e : searchItems(type, keyword)) {
                JsonObject o = e.getAsJsonObject();
                o.addProperty("_type", type);
                all.add(o);
            }
        }
        JsonObject page = StubServer.paged(all, r);
        Map<Integer, JsonArray> groups = new LinkedHashMap<>();
        for (JsonElement e : page.getAsJsonArray("data")) {
            JsonObject o = e.getAsJsonObject();
            int type = o.remove("_type").getAsInt();
            if (!groups.containsKey(type)) {
                groups.put(type, new JsonArray());
            }
            groups.get(type).add(o);
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<Integer, JsonArray> g : groups.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("typeId", g.getKey());
            o.add("dataList", g.getValue());
            data.add(o);
        }
        page.add("data", data);
        return page;
    }

    /**
     * The items of one type matching the keyword. Each carries the field names of its own bean
     * and those of the all-types bean (MultipleSearchDataBean), which spell some differently.
     */
    private List<JsonElement> searchItems(int type, String keyword) {
        List<JsonElement> out = new ArrayList<>();
        if (type == 1) {
            for (JsonObject c : store.objects("courses")) {
                if (matches(keyword, c, "name", "remark", "teacher")) {
                    JsonObject o = new JsonObject();
                    both(o, "id", "Id", Store.intOf(c, "course_id"));
                    o.addProperty("CourseName", Store.strOf(c, "name"));
                    o.addProperty("CourseImg", Store.strOf(c, "cover"));
                    o.addProperty("score", c.get("score").getAsFloat());
                    o.addProperty("SeeCount", Store.intOf(c, "see_num"));
                    out.add(o);
                }
            }
        } else if (type == 9) {
            for (JsonObject c : store.objects("courses")) {
                for (JsonElement ch : c.getAsJsonArray("chapters")) {
                    for (JsonElement le : ch.getAsJsonObject().getAsJsonArray("lessons")) {
                        JsonObject l = le.getAsJsonObject();
                        if (matches(keyword, l, "name")) {
                            JsonObject o = new JsonObject();
                            both(o, "id", "Id", Store.intOf(l, "id"));
                            both(o, "courseId", "CourseId", Store.intOf(c, "course_id"));
                            both(o, "name", "Name", Store.strOf(l, "name"));
                            both(o, "coverImage", "CoverImage", Store.strOf(c, "cover"));
                            out.add(o);
                        }
                    }
                }
            }
        } else if (type == 2) {
            List<JsonObject> lives = store.objects("lives");
            Collections.sort(lives, byInt("dayOffset", true));
            for (JsonObject l : lives) {
                if (matches(keyword, l, "className", "teacherName", "intro")) {
                    JsonObject o = new JsonObject();
                    both(o, "id", "Id", Store.intOf(l, "classId"));
                    both(o, "className", "ClassName", Store.strOf(l, "className"));
                    both(o, "classImg", "ClassImg", Store.strOf(l, "classImg"));
                    both(o, "teacherName", "TeacherName", Store.strOf(l, "teacherName"));
                    out.add(o);
                }
            }
        } else if (type == 5) {
            for (JsonObject a : articles("", keyword)) {
                JsonObject o = new JsonObject();
                both(o, "id", "Id", Store.intOf(a, "entry_id"));
                o.addProperty("Title", Store.strOf(a, "title"));
                o.addProperty("Intro", Store.strOf(a, "intro"));
                o.addProperty("PubTime", Store.strOf(a, "createtime"));
                o.addProperty("ClickCount", Store.strOf(a, "clicks"));
                o.addProperty("likeCount", Store.intOf(a, "likes"));
                o.addProperty("TagName", Store.strOf(a, "tag"));
                out.add(o);
            }
        }
        return out;
    }

    private static void both(JsonObject o, String a, String b, Object value) {
        o.add(a, StubServer.prim(value));
        o.add(b, StubServer.prim(value));
    }

    // ---- helpers ----

    /** Whether any of the fields contains the keyword (ignoring case); an empty keyword matches. */
    static boolean matches(String keyword, JsonObject o, String... fields) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return true;
        }
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        for (String f : fields) {
            if (Store.strOf(o, f).toLowerCase(Locale.ROOT).contains(k)) {
                return true;
            }
        }
        return false;
    }

    static Comparator<JsonObject> byInt(final String field, final boolean descending) {
        return new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Integer.compare(Store.intOf(a, field), Store.intOf(b, field));
                return descending ? -c : c;
            }
        };
    }

    static Comparator<JsonObject> byText(final String field, final boolean descending) {
        return new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Store.strOf(a, field).compareTo(Store.strOf(b, field));
                return descending ? -c : c;
            }
        };
    }
}

/*
 * Holds a course list reply: an error code and message beside a list of ListBean entries, each a
 * flat record of course, teacher, price, link and time fields. Neither class has any logic; each
 * setter writes just its own field and each getter returns it unchanged, so no value is derived
 * from, checked against or kept in step with another. Fields never set keep Java defaults, 0 for
 * numbers and null for Strings and the list, so callers need null checks before using text fields
 * or the list.
 */
package com.norvavel.course_xiti.bean;

import java.util.List;

public class FreeCourseBean {

    /**
     * Kept beside the list rather than in place of it; nothing here ties a particular code to an
     * empty or null list, so callers read the two separately.
     */
    private int errcode;
    private String errmsg;
    /**
     * Null until setList is called; getList returns this same list object, so edits a caller makes
     * through it change this bean as well.
     */
    private List<ListBean> list;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list are seen here.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }


    /**
     * A single course entry. Counts, ids and flags are ints with no range check, prices and ratios
     * are doubles, score is a float, and text, image, link and time values are Strings; each is
     * stored exactly as given.
     */
    public static class ListBean {

        /**
         * id, category_id, cateid, org_id, teacher_id, product_id and parent_classId are separate
         * ints; setting one never changes another, so any relation between them is up to whatever
         * fills the object. An unset id reads 0, which cannot be told apart from a real id of 0.
         */
        private int id;
        /**
         * state, freeOpen and the other flag-style ints such as is_recommend, isgroup, islookat
         * and hidden are ints, not booleans, so nothing here limits them to two values.
         */
        private int state;
        private int freeOpen;
        private String class_name;
        private int category_id;
        private String tmpl_path;
        /**
         * Stored as given, so zero or a negative value passes through unchanged.
         */
        private int valid_day;
        /**
         * price, whitegold_price, gold_price and discount_price are independent doubles, and none
         * is computed from another here. As binary floating point, a value such as 19.9 is held
         * only approximately, so exact equality tests between prices can fail.
         */
        private double price;
        private double whitegold_price;
        private double gold_price;
        private double discount_price;
        private int is_recommend;
        /**
         * A String, unlike the int counters, so a caller that needs it as a number must parse it
         * and handle null or non-numeric text.
         */
        private String lesson_count;
        private String plan_intro;
        private String give_intro;
        /**
         * teacher_img, zhengshu_img, class_img, bbs_img and qq_img are stored untouched; nothing
         * here checks their format or that they are non-empty.
         */
        private String teacher_img;
        private String teacher_desc;
        private String teacher_name;
        /**
         * Capitalised unlike the other fields; it is read by getOrgName and written by setOrgName.
         */
        private String OrgName;
        private String zhengshu_img;
        private int teacher_id;
        private int isgroup;
        private String class_img;
        /**
         * createtime, startime and endtime are raw Strings, so no parsing, format check or
         * ordering of start before end happens in this class.
         */
        private String createtime;
        /**
         * Both ratios are plain doubles with no bound; a value below 0 or above 1 is kept as
         * given.
         */
        private double pre_price_recommend_ratio;
        private double price_recommend_ratio;
        private int islookat;
        private int islivevideofree;
        private int authState;
        /**
         * A float, unlike the double prices, so it keeps only about seven significant decimal
         * digits.
         */
        private float score;
        /**
         * industry is an int with no list of allowed values here; any int is accepted.
         */
        private int industry;
        private String bbs_img;
        private String bbs_link;
        private String qq_img;
        private String qq_link;
        private int is_orgbrowseinfo;
        private int is_orgenrollinfo;
        private String for_people;
        private String f_title;//副标题
        private int noticeCRM;
        private int cateid;
        private int broadnum;

        /**
         * sort is an int stored as given; this class never reorders entries, so the list keeps
         * whatever order setList received.
         */
        private int sort;
        private String content;
        private String endtime;
        private String startime;
        private int org_id;
        private int parent_classId;//父班id
        private int hidden;
        private String class_fea;
        private int apply_count;
        /**
         * url and roompassword are plain Strings returned unchanged by their getters, with no
         * format check.
         */
        private String url;
        private String roompassword;
        private int product_id;
        /**
         * A String, while other classification values such as category_id and industry are ints,
         * so comparisons on it are by text.
         */
        private String type;
        private String class_teacher;//授课老师
        private String class_rule;
        private String intro;//课程简介
        private int is_free;
        private String class_review;//课程回顾

        /**
         * Capitalised like OrgName; its setter works without this. only because the parameter's
         * case differs.
         */
        private String PriceDes;
        /**
         * click_num, apply_count and broadnum are ints replaced wholesale by their setters;
         * nothing here increments them.
         */
        private int click_num;


        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public int getIndustry() {
            return industry;
        }

        public void setIndustry(int industry) {
            this.industry = industry;
        }

        public String getBbs_img() {
            return bbs_img;
        }

        public void setBbs_img(String bbs_img) {
            this.bbs_img = bbs_img;
        }

        public String getBbs_link() {
            return bbs_link;
        }

        public void setBbs_link(String bbs_link) {
            this.bbs_link = bbs_link;
        }

        public String getQq_img() {
            return qq_img;
        }

        public void setQq_img(String qq_img) {
            this.qq_img = qq_img;
        }

        public String getQq_link() {
            return qq_link;
        }

        public void setQq_link(String qq_link) {
            this.qq_link = qq_link;
        }

        /**
         * Reads the same capitalised field that setOrgName, declared further down, writes.
         */
        public String getOrgName() {
            return OrgName;
        }

        public int getApply_count() {
            return apply_count;
        }

        public void setApply_count(int apply_count) {
            this.apply_count = apply_count;
        }


        public String getFor_people() {
            return for_people;
        }

        public void setFor_people(String for_people) {
            this.for_people = for_people;
        }

        public String getF_title() {
            return f_title;
        }

        public void setF_title(String f_title) {
            this.f_title = f_title;
        }

        public int getOrg_id() {
            return org_id;
        }

        public void setOrg_id(int org_id) {
            this.org_id = org_id;
        }

        public int getParent_classId() {
            return parent_classId;
        }

        public void setParent_classId(int parent_classId) {
            this.parent_classId = parent_classId;
        }

        public int getCateid() {
            return cateid;
        }

        public void setCateid(int cateid) {
            this.cateid = cateid;
        }

        public int getBroadnum() {
            return broadnum;
        }

        public void setBroadnum(int broadnum) {
            this.broadnum = broadnum;
        }

        public int getAuthState() {
            return authState;
        }

        public void setAuthState(int authState) {
            this.authState = authState;
        }

        public int getNoticeCRM() {
            return noticeCRM;
        }

        public void setNoticeCRM(int noticeCRM) {
            this.noticeCRM = noticeCRM;
        }

        public int getIs_orgbrowseinfo() {
            return is_orgbrowseinfo;
        }

        public void setIs_orgbrowseinfo(int is_orgbrowseinfo) {
            this.is_orgbrowseinfo = is_orgbrowseinfo;
        }

        public int getIs_orgenrollinfo() {
            return is_orgenrollinfo;
        }

        public void setIs_orgenrollinfo(int is_orgenrollinfo) {
            this.is_orgenrollinfo = is_orgenrollinfo;
        }



        public int getCategory_id() {
            return category_id;
        }

        public void setCategory_id(int category_id) {
            this.category_id = category_id;
        }

        public int getClick_num() {
            return click_num;
        }

        public void setClick_num(int click_num) {
            this.click_num = click_num;
        }

        public int getIslookat() {
            return islookat;
        }

        public void setIslookat(int islookat) {
            this.islookat = islookat;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public int getIs_free() {
            return is_free;
        }

        public void setIs_free(int is_free) {
            this.is_free = is_free;
        }

        public String getClass_review() {
            return class_review;
        }

        public void setClass_review(String class_review) {
            this.class_review = class_review;
        }

        public String getClass_rule() {
            return class_rule;
        }

        public void setClass_rule(String class_rule) {
            this.class_rule = class_rule;
        }

        public String getClass_teacher() {
            return class_teacher;
        }

        public void setClass_teacher(String class_teacher) {
            this.class_teacher = class_teacher;
        }

        public int getProduct_id() {
            return product_id;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getRoompassword() {
            return roompassword;
        }

        public void setRoompassword(String roompassword) {
            this.roompassword = roompassword;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getStartime() {
            return startime;
        }

        public void setStartime(String startime) {
            this.startime = startime;
        }

        public int getHidden() {
            return hidden;
        }

        public void setHidden(int hidden) {
            this.hidden = hidden;
        }

        public String getClass_fea() {
            return class_fea;
        }

        public void setClass_fea(String class_fea) {
            this.class_fea = class_fea;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getFreeOpen() {
            return freeOpen;
        }

        public void setFreeOpen(int freeOpen) {
            this.freeOpen = freeOpen;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public String getTmpl_path() {
            return tmpl_path;
        }

        public void setTmpl_path(String tmpl_path) {
            this.tmpl_path = tmpl_path;
        }

        public int getValid_day() {
            return valid_day;
        }

        public void setValid_day(int valid_day) {
            this.valid_day = valid_day;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getWhitegold_price() {
            return whitegold_price;
        }

        public void setWhitegold_price(double whitegold_price) {
            this.whitegold_price = whitegold_price;
        }

        public double getGold_price() {
            return gold_price;
        }

        public void setGold_price(double gold_price) {
            this.gold_price = gold_price;
        }

        public double getDiscount_price() {
            return discount_price;
        }

        public void setDiscount_price(double discount_price) {
            this.discount_price = discount_price;
        }

        public int getIs_recommend() {
            return is_recommend;
        }

        public void setIs_recommend(int is_recommend) {
            this.is_recommend = is_recommend;
        }

        public String getLesson_count() {
            return lesson_count;
        }

        public void setLesson_count(String lesson_count) {
            this.lesson_count = lesson_count;
        }

        public String getPlan_intro() {
            return plan_intro;
        }

        public void setPlan_intro(String plan_intro) {
            this.plan_intro = plan_intro;
        }

        public String getGive_intro() {
            return give_intro;
        }

        public void setGive_intro(String give_intro) {
            this.give_intro = give_intro;
        }

        public String getTeacher_img() {
            return teacher_img;
        }

        public void setTeacher_img(String teacher_img) {
            this.teacher_img = teacher_img;
        }

        public String getTeacher_desc() {
            return teacher_desc;
        }

        public void setTeacher_desc(String teacher_desc) {
            this.teacher_desc = teacher_desc;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        /**
         * The parameter has the field's exact name, so this. is required; without it the line
         * would assign the parameter to itself and leave the field null.
         */
        public void setOrgName(String OrgName) {
            this.OrgName = OrgName;
        }

        public String getZhengshu_img() {
            return zhengshu_img;
        }

        public void setZhengshu_img(String zhengshu_img) {
            this.zhengshu_img = zhengshu_img;
        }

        public int getTeacher_id() {
            return teacher_id;
        }

        public void setTeacher_id(int teacher_id) {
            this.teacher_id = teacher_id;
        }

        public int getIsgroup() {
            return isgroup;
        }

        public void setIsgroup(int isgroup) {
            this.isgroup = isgroup;
        }

        public String getClass_img() {
            return class_img;
        }

        public void setClass_img(String class_img) {
            this.class_img = class_img;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public double getPre_price_recommend_ratio() {
            return pre_price_recommend_ratio;
        }

        public void setPre_price_recommend_ratio(double pre_price_recommend_ratio) {
            this.pre_price_recommend_ratio = pre_price_recommend_ratio;
        }

        public double getPrice_recommend_ratio() {
            return price_recommend_ratio;
        }

        public void setPrice_recommend_ratio(double price_recommend_ratio) {
            this.price_recommend_ratio = price_recommend_ratio;
        }

        public int getIslivevideofree() {
            return islivevideofree;
        }

        public void setIslivevideofree(int islivevideofree) {
            this.islivevideofree = islivevideofree;
        }


        public String getPriceDes() {
            return PriceDes;
        }

        /**
         * No this. is needed because priceDes and PriceDes differ in case. Renaming the parameter
         * to PriceDes would shadow the field and make this a self-assignment that leaves it null.
         */
        public void setPriceDes(String priceDes) {
            PriceDes = priceDes;
        }


    }

}

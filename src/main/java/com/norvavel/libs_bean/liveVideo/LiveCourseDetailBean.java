/*
 * Holds the detail of one course: an error code and message, a page value typed only as Object,
 * and a DataBean. The DataBean joins the viewer's progress (finish flag, last lesson id and name,
 * watch time) with a ClassInfoBean describing the course and an OrgInfoBean describing the
 * organisation behind it. Every member is a plain field with a getter and setter and no logic, so
 * nothing links values across the nested beans. For example, classInfo's org_id and orgInfo's id
 * are set independently. Unset ints read 0, floats 0.0, and Strings and Objects null.
 */
package com.norvavel.libs_bean.liveVideo;

public class LiveCourseDetailBean {

    private int errcode;
    private String errmsg;
    private DataBean data;
    /**
     * Typed as Object rather than as a PageBean, so a caller gets no typed paging fields and has
     * to test the runtime type before casting.
     */
    private Object page;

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

    /**
     * May return null when no data was set. Code reaching into classInfo or orgInfo must check
     * each level, since getClassInfo and getOrgInfo can also return null.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public Object getPage() {
        return page;
    }

    public void setPage(Object page) {
        this.page = page;
    }

    public static class DataBean {

        private int isfinish;     // 完结标识
        /**
         * The 0 default can't be told from a real id of 0. lastlessonName is stored separately, so
         * the two only agree if whoever fills the bean sets both.
         */
        private int lastlessonId; // 上次观看的课时id
        private int watchtime;    // pc端 所学时间
        private String lastlessonName;
        /**
         * The nested beans are stored by reference. The getters return the very objects that were
         * set, so changes made through them affect this DataBean too.
         */
        private ClassInfoBean classInfo;
        private OrgInfoBean orgInfo;

        public ClassInfoBean getClassInfo() {
            return classInfo;
        }

        public int getIsfinish() {
            return isfinish;
        }

        public int getLastlessonId() {
            return lastlessonId;
        }

        public String getLastlessonName() {
            return lastlessonName;
        }

        public OrgInfoBean getOrgInfo() {
            return orgInfo;
        }

        public int getWatchtime() {
            return watchtime;
        }

        public void setClassInfo(ClassInfoBean classInfo) {
            this.classInfo = classInfo;
        }

        public void setIsfinish(int isfinish) {
            this.isfinish = isfinish;
        }

        public void setLastlessonId(int lastlessonId) {
            this.lastlessonId = lastlessonId;
        }

        public void setLastlessonName(String lastlessonName) {
            this.lastlessonName = lastlessonName;
        }

        public void setOrgInfo(OrgInfoBean orgInfo) {
            this.orgInfo = orgInfo;
        }

        public void setWatchtime(int watchtime) {
            this.watchtime = watchtime;
        }

        /**
         * Course description. IsMemberClass, IsCollect and IsApply use 1 and 2 as their answers,
         * so the int default 0 matches neither. An unset value in one of these fields should not
         * be read as either answer.
         */
        public static class ClassInfoBean {

            private String class_img;    // 课程头像
            private String typeName;
            /**
             * state has no listed meaning here and no check. It holds whatever int setState
             * stores.
             */
            private int state;
            /**
             * A String rather than an int, so tests against its codes need equals on text such as
             * "1". Using == with a number won't compile, and == on strings compares references.
             */
            private String type;            //课程类型  0视频 1直播
            /**
             * Kept as raw text; nothing here parses it into a date.
             */
            private String createtime;
            private String class_name;   // 课程名称
            private int id;             // 课程id
            private int IsMemberClass;  // 是否为会员课程 1.是  2.否
            private int org_id;
            /**
             * price, discount_price and score are floats, so exact equality checks on them can
             * fail after arithmetic. Nothing here relates discount_price to price or puts bounds
             * on score.
             */
            private float price;
            private int IsCollect;// 是否收藏 1.是 2.否
            private int IsApply; // 是否预约 1.是 2.否
            /**
             * Per its comment, 0 marks a non-member course. 0 is also the int default, so a bean
             * whose MemberGrade was never set reads as non-member. ClassGrade and authGrade are
             * separate fields, and nothing keeps them in step with this one.
             */
            private int MemberGrade;//会员最低等级id,0为非会员课程
            private float discount_price;
            /**
             * content and intro are two separate Strings with their own accessors, so setting one
             * leaves the other unchanged.
             */
            private String content; // 课程简介
            /**
             * authGrade, authGradeName and authGradeType are three unrelated Strings here. None of
             * them is derived from MemberGrade or from each other.
             */
            private String authGrade;
            private int ClassGrade;        // 最低等级id
            /**
             * Stored as given, with no format check.
             */
            private String url;  //课程外链地址
            private float score;
            private String authGradeName; // 所需会员等级
            private String authGradeType;   // 会员最低等级缩写  普   全
            private int apply_count; // 预约数量
            private String intro; // 课程简介
            private int category_id; // 课程分类id
            /**
             * Zero by default and unchecked, so a 0 here may mean the value was never set.
             */
            private int LivingLessonID;   //  当前报名课时id    直播课用

            public int getApply_count() {
                return apply_count;
            }

            public String getAuthGrade() {
                return authGrade;
            }

            public String getAuthGradeName() {
                return authGradeName;
            }

            public String getAuthGradeType() {
                return authGradeType;
            }

            public int getCategory_id() {
                return category_id;
            }

            public int getClassGrade() {
                return ClassGrade;
            }

            public String getClass_img() {
                return class_img;
            }

            public String getClass_name() {
                return class_name;
            }

            public String getContent() {
                return content;
            }

            public String getCreatetime() {
                return createtime;
            }

            public float getDiscount_price() {
                return discount_price;
            }

            public int getId() {
                return id;
            }

            public String getIntro() {
                return intro;
            }

            public int getIsApply() {
                return IsApply;
            }

            public int getIsCollect() {
                return IsCollect;
            }

            public int getIsMemberClass() {
                return IsMemberClass;
            }

            public int getLivingLessonID() {
                return LivingLessonID;
            }

            public int getMemberGrade() {
                return MemberGrade;
            }

            public int getOrg_id() {
                return org_id;
            }

            public float getPrice() {
                return price;
            }

            public float getScore() {
                return score;
            }

            public int getState() {
                return state;
            }

            public String getType() {
                return type;
            }

            public String getTypeName() {
                return typeName;
            }

            public String getUrl() {
                return url;
            }

            public void setApply_count(int apply_count) {
                this.apply_count = apply_count;
            }

            public void setAuthGrade(String authGrade) {
                this.authGrade = authGrade;
            }

            public void setAuthGradeName(String authGradeName) {
                this.authGradeName = authGradeName;
            }

            public void setAuthGradeType(String authGradeType) {
                this.authGradeType = authGradeType;
            }

            public void setCategory_id(int category_id) {
                this.category_id = category_id;
            }

            /**
             * The parameter classGrade differs from the field ClassGrade only in case, which is
             * why plain assignment works without "this.". Giving the parameter the field's exact
             * name would require "this.", as the setters below use.
             */
            public void setClassGrade(int classGrade) {
                ClassGrade = classGrade;
            }

            public void setClass_img(String class_img) {
                this.class_img = class_img;
            }

            public void setClass_name(String class_name) {
                this.class_name = class_name;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public void setDiscount_price(float discount_price) {
                this.discount_price = discount_price;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            /**
             * Here the parameter shares the field's exact name, so "this.IsApply" is what reaches
             * the field. Dropping "this." would leave the field unchanged.
             */
            public void setIsApply(int IsApply) {
                this.IsApply = IsApply;
            }

            public void setIsCollect(int IsCollect) {
                this.IsCollect = IsCollect;
            }

            public void setIsMemberClass(int IsMemberClass) {
                this.IsMemberClass = IsMemberClass;
            }

            public void setLivingLessonID(int LivingLessonID) {
                this.LivingLessonID = LivingLessonID;
            }

            /**
             * Stores the value with no range check, so a negative or unknown grade id is kept as
             * given.
             */
            public void setMemberGrade(int MemberGrade) {
                this.MemberGrade = MemberGrade;
            }

            public void setOrg_id(int org_id) {
                this.org_id = org_id;
            }

            public void setPrice(float price) {
                this.price = price;
            }

            public void setScore(float score) {
                this.score = score;
            }

            public void setState(int state) {
                this.state = state;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public void setUrl(String url) {
                this.url = url;
            }

        }

        /**
         * Organisation description. Several fields are typed Object: the address parts, auth_time,
         * company_img, company_industry, company_createtime, company_site, company_permit,
         * reject_people and RejectRemarks. Each can hold any value and may be null, so callers
         * must check the runtime type before casting.
         */
        public static class OrgInfoBean {

            private Object auth_time;
            /**
             * Learners and TotalClasses are stored counts, not computed from any list here. They
             * are only as current as the last set call.
             */
            private int Learners;       // 所有课程的预约数
            private Object address_detail;
            private int id;
            private int type;
            private int state;
            private int company_industry_id;   // 行业Id
            /**
             * customrate and realrate are ints, while GoodRate is a String. No method converts
             * between them or checks a range.
             */
            private int customrate;        // 客户评分
            private String company_logo;     // 公司头像
            private int realrate;       // 实际评分
            private int company_size; //公司规模人数
            private Object company_img;
            private Object company_industry; // 行业名称
            private Object company_createtime;
            private String descript;           // 机构简介
            /**
             * The int default 0 coincides with the first state in the comment, so an org whose
             * auth was never set reads as that state.
             */
            private int auth;                //认证0待审核，1通过，2拒绝
            /**
             * An int defaulting to 0, so code that shows the "none" text described in the comment
             * has to decide itself which number means absent. Nothing here marks the value as
             * absent.
             */
            private int post_card;           // 学号  没有显示无
            private Object reject_people;
            private int company_money;
            private String company_name;     // 公司名称
            private int learner_id;          // 学天ID 加到账号下面
            private int TotalClasses;        // 所有课程的数量
            private String company_shortname;   // 公司简称
            private Object address_city; // 公司所在城市
            private int company_type;        // 公司类型
            /**
             * createtime, edittime and AuditTime are raw Strings; nothing here parses or orders
             * them.
             */
            private String createtime;       //加入时间
            private String edittime;
            private Object company_site; // 公司地址
            private Object RejectRemarks;
            private String GoodRate;           // 好评率
            private Object address_pro; // 公司所在地区
            private int create_user;
            private String AuditTime; //学天小课堂认证时间
            /**
             * No number is listed for the not-applied state, and the bean adds no mapping for it.
             * An unset field simply reads 0.
             */
            private int AuditState; //学天小课堂认证状态 未申请，1已认证 2认证中
            private Object company_permit;


            public Object getAddress_city() {
                return address_city;
            }

            public Object getAddress_detail() {
                return address_detail;
            }

            public Object getAddress_pro() {
                return address_pro;
            }

            public int getAuditState() {
                return AuditState;
            }

            public String getAuditTime() {
                return AuditTime;
            }

            public int getAuth() {
                return auth;
            }

            public Object getAuth_time() {
                return auth_time;
            }

            public Object getCompany_createtime() {
                return company_createtime;
            }

            public Object getCompany_img() {
                return company_img;
            }

            public Object getCompany_industry() {
                return company_industry;
            }

            public int getCompany_industry_id() {
                return company_industry_id;
            }

            public String getCompany_logo() {
                return company_logo;
            }

            public int getCompany_money() {
                return company_money;
            }

            public String getCompany_name() {
                return company_name;
            }

            public Object getCompany_permit() {
                return company_permit;
            }

            public String getCompany_shortname() {
                return company_shortname;
            }

            public Object getCompany_site() {
                return company_site;
            }

            public int getCompany_size() {
                return company_size;
            }

            public int getCompany_type() {
                return company_type;
            }

            public int getCreate_user() {
                return create_user;
            }

            public String getCreatetime() {
                return createtime;
            }

            public int getCustomrate() {
                return customrate;
            }

            public String getDescript() {
                return descript;
            }

            public String getEdittime() {
                return edittime;
            }

            public String getGoodRate() {
                return GoodRate;
            }

            public int getId() {
                return id;
            }

            public int getLearner_id() {
                return learner_id;
            }

            public int getLearners() {
                return Learners;
            }

            public int getPost_card() {
                return post_card;
            }

            public int getRealrate() {
                return realrate;
            }

            public Object getRejectRemarks() {
                return RejectRemarks;
            }

            public Object getReject_people() {
                return reject_people;
            }

            public int getState() {
                return state;
            }

            public int getTotalClasses() {
                return TotalClasses;
            }

            public int getType() {
                return type;
            }

            public void setAddress_city(Object address_city) {
                this.address_city = address_city;
            }

            public void setAddress_detail(Object address_detail) {
                this.address_detail = address_detail;
            }

            public void setAddress_pro(Object address_pro) {
                this.address_pro = address_pro;
            }

            /**
             * Like the other capitalised fields, AuditState is assigned from a parameter that
             * differs only in case. Renaming the parameter to AuditState would make this line a
             * self-assignment.
             */
            public void setAuditState(int auditState) {
                AuditState = auditState;
            }

            public void setAuditTime(String auditTime) {
                AuditTime = auditTime;
            }

            /**
             * No range check, so values outside the three listed states are kept as given.
             */
            public void setAuth(int auth) {
                this.auth = auth;
            }

            public void setAuth_time(Object auth_time) {
                this.auth_time = auth_time;
            }

            public void setCompany_createtime(Object company_createtime) {
                this.company_createtime = company_createtime;
            }

            public void setCompany_img(Object company_img) {
                this.company_img = company_img;
            }

            public void setCompany_industry(Object company_industry) {
                this.company_industry = company_industry;
            }

            public void setCompany_industry_id(int company_industry_id) {
                this.company_industry_id = company_industry_id;
            }

            public void setCompany_logo(String company_logo) {
                this.company_logo = company_logo;
            }

            public void setCompany_money(int company_money) {
                this.company_money = company_money;
            }

            public void setCompany_name(String company_name) {
                this.company_name = company_name;
            }

            public void setCompany_permit(Object company_permit) {
                this.company_permit = company_permit;
            }

            public void setCompany_shortname(String company_shortname) {
                this.company_shortname = company_shortname;
            }

            public void setCompany_site(Object company_site) {
                this.company_site = company_site;
            }

            public void setCompany_size(int company_size) {
                this.company_size = company_size;
            }

            public void setCompany_type(int company_type) {
                this.company_type = company_type;
            }

            public void setCreate_user(int create_user) {
                this.create_user = create_user;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public void setCustomrate(int customrate) {
                this.customrate = customrate;
            }

            public void setDescript(String descript) {
                this.descript = descript;
            }

            public void setEdittime(String edittime) {
                this.edittime = edittime;
            }

            /**
             * Stored as text with no parsing, so a caller wanting a number must convert it and
             * handle bad text itself.
             */
            public void setGoodRate(String goodRate) {
                GoodRate = goodRate;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setLearner_id(int learner_id) {
                this.learner_id = learner_id;
            }

            /**
             * Case-only difference between the parameter learners and the field Learners, as with
             * the other capitalised fields.
             */
            public void setLearners(int learners) {
                Learners = learners;
            }

            public void setPost_card(int post_card) {
                this.post_card = post_card;
            }

            public void setRealrate(int realrate) {
                this.realrate = realrate;
            }

            public void setRejectRemarks(Object rejectRemarks) {
                RejectRemarks = rejectRemarks;
            }

            public void setReject_people(Object reject_people) {
                this.reject_people = reject_people;
            }

            public void setState(int state) {
                this.state = state;
            }

            /**
             * A stored count; setting it does not touch Learners or any list.
             */
            public void setTotalClasses(int totalClasses) {
                TotalClasses = totalClasses;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}

/*
 * Holds one user-information response: an errcode, an errmsg, an untyped page value, and a
 * DataBean carrying the profile, all reached only through plain getters and setters. Both the
 * outer class and its DataBean implement Serializable, so they can be written to an object stream
 * together. DataBean is a non-static inner class, so it is created through an existing outer
 * object (outer.new DataBean()) and keeps a hidden reference to it. Unset fields keep Java
 * defaults: null for references, 0 for ints and 0.0f for floats.
 */
package com.jc.libs_login.bean;

import java.io.Serializable;

/**
 * 用户信息返回结果
 */

public class UserinfoLoginBean implements Serializable {

    /**
     * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
     * removing or retyping a field changes it, and older serialized copies then fail to load with
     * InvalidClassException.
     */
    private DataBean data;
    private int errcode;
    private String errmsg;
    /**
     * page is typed Object. Serializing this bean succeeds only if page is null or Serializable;
     * otherwise writeObject throws NotSerializableException.
     */
    private Object page;

    /**
     * Returns null until setData is called, so profile reads need a null check first, even when
     * errcode and errmsg are set.
     */
    public DataBean getData() {
        return data;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public Object getPage() {
        return page;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setPage(Object page) {
        this.page = page;
    }

    /**
     * Because the class is inner, serializing a DataBean on its own also writes its enclosing
     * UserinfoLoginBean, including that object's page value.
     */
    public class DataBean implements Serializable {

        private String address;
        private String birthday;
        /**
         * bbsUid, buyed, college_id, learner_id, learnergrade, sex, state, guoqi and
         * learnergradePre are ints, so a stored 0 cannot be told apart from a field that was never
         * set.
         */
        private int bbsUid;
        private int buyed;
        /**
         * cashMoney is a binary float, so decimals are approximated: 0.1f is really
         * 0.100000001490116119384765625, and totals built from such values drift from exact
         * decimal sums.
         */
        private float cashMoney;
        private int college_id;
        private String company;
        private String courseIndustry;
        private String eduLeval;
        private String email;
        /**
         * emailPass, expireDays, logincount, mobilePass, mobilestate, fenqi, fenqiFinishState and
         * vipDays are floats too, so whole numbers are exact only up to 16777216.
         */
        private float emailPass;
        /**
         * Times such as emailPasstime, lastLoginTime, mobilePasstime, registertime, vipExpiretime
         * and vipStartTime are raw strings, and no format is checked or parsed here.
         */
        private String emailPasstime;
        private float expireDays;
        private String industry;
        private String job;
        private String lastLoginTime;
        /**
         * The underscore in learner_id and college_id carries into the accessor names
         * getLearner_id and getCollege_id, so renaming the field also means renaming its accessors
         * to keep the property name.
         */
        private int learner_id;
        private int learnergrade;
        private float logincount;
        private String loginname;
        private String mobile;
        private float mobilePass;
        private String mobilePasstime;
        private float mobilestate;
        private String qq;
        private String registertime;
        private String salary;
        private int sex;
        private String skillLeval;
        private int state;
        private String uimg;
        private String vipExpiretime;
        /**
         * trueName, desMobile, nickName and collegeName are independent strings, and setting
         * mobile does not update desMobile or any other field.
         */
        private String trueName;
        private String desMobile;
        private String nickName;
        private String collegeName;
        private int guoqi;
        private float fenqi;
        private int learnergradePre;
        private float fenqiFinishState;
        private float vipDays;
        private String gradeStr;
        private String vipStartTime;

        public String getAddress() {
            return address;
        }

        public String getBirthday() {
            return birthday;
        }

        public int getBbsUid() {
            return bbsUid;
        }

        public String getNickName() {
            return nickName;
        }

        public int getBuyed() {
            return buyed;
        }

        public float getCashMoney() {
            return cashMoney;
        }

        public int getCollege_id() {
            return college_id;
        }

        public String getCompany() {
            return company;
        }

        public String getCourseIndustry() {
            return courseIndustry;
        }

        public String getEduLeval() {
            return eduLeval;
        }

        public String getEmail() {
            return email;
        }

        public float getEmailPass() {
            return emailPass;
        }

        public String getEmailPasstime() {
            return emailPasstime;
        }

        /**
         * The value comes back as a float, so a stored 14 prints as "14.0", while a comparison
         * such as getExpireDays() == 14 is still true after widening.
         */
        public float getExpireDays() {
            return expireDays;
        }

        public String getIndustry() {
            return industry;
        }

        public String getJob() {
            return job;
        }

        public String getLastLoginTime() {
            return lastLoginTime;
        }

        public int getLearner_id() {
            return learner_id;
        }

        public int getLearnergrade() {
            return learnergrade;
        }

        public float getLogincount() {
            return logincount;
        }

        public String getLoginname() {
            return loginname;
        }

        public String getMobile() {
            return mobile;
        }

        public float getMobilePass() {
            return mobilePass;
        }

        public String getMobilePasstime() {
            return mobilePasstime;
        }

        public float getMobilestate() {
            return mobilestate;
        }

        public String getQq() {
            return qq;
        }

        public String getRegistertime() {
            return registertime;
        }

        public String getSalary() {
            return salary;
        }

        public int getSex() {
            return sex;
        }

        public String getSkillLeval() {
            return skillLeval;
        }

        public int getState() {
            return state;
        }

        public String getUimg() {
            return uimg;
        }

        public String getVipExpiretime() {
            return vipExpiretime;
        }

        public String getTrueName() {
            return trueName;
        }

        public String getDesMobile() {
            return desMobile;
        }

        public String getCollegeName() {
            return collegeName;
        }

        public int getGuoqi() {
            return guoqi;
        }

        public float getFenqi() {
            return fenqi;
        }

        public int getLearnergradePre() {
            return learnergradePre;
        }

        public float getFenqiFinishState() {
            return fenqiFinishState;
        }

        public float getVipDays() {
            return vipDays;
        }

        public String getGradeStr() {
            return gradeStr;
        }

        public String getVipStartTime() {
            return vipStartTime;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setBbsUid(int bbsUid) {
            this.bbsUid = bbsUid;
        }

        public void setBuyed(int buyed) {
            this.buyed = buyed;
        }

        /**
         * A double argument must be cast to float first, which rounds it to the nearest float
         * value.
         */
        public void setCashMoney(float cashMoney) {
            this.cashMoney = cashMoney;
        }

        public void setCollege_id(int college_id) {
            this.college_id = college_id;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setCourseIndustry(String courseIndustry) {
            this.courseIndustry = courseIndustry;
        }

        public void setEduLeval(String eduLeval) {
            this.eduLeval = eduLeval;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setEmailPass(float emailPass) {
            this.emailPass = emailPass;
        }

        public void setEmailPasstime(String emailPasstime) {
            this.emailPasstime = emailPasstime;
        }

        /**
         * An int argument widens implicitly, so setExpireDays(30) stores 30.0f, and a fractional
         * value such as 2.5f is kept without rounding.
         */
        public void setExpireDays(float expireDays) {
            this.expireDays = expireDays;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public void setLastLoginTime(String lastLoginTime) {
            this.lastLoginTime = lastLoginTime;
        }

        public void setLearner_id(int learner_id) {
            this.learner_id = learner_id;
        }

        public void setLearnergrade(int learnergrade) {
            this.learnergrade = learnergrade;
        }

        /**
         * Counts past the float limit lose precision silently: setLogincount(16777217) stores
         * 16777216.0f.
         */
        public void setLogincount(float logincount) {
            this.logincount = logincount;
        }

        public void setLoginname(String loginname) {
            this.loginname = loginname;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setMobilePass(float mobilePass) {
            this.mobilePass = mobilePass;
        }

        public void setMobilePasstime(String mobilePasstime) {
            this.mobilePasstime = mobilePasstime;
        }

        public void setMobilestate(float mobilestate) {
            this.mobilestate = mobilestate;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public void setRegistertime(String registertime) {
            this.registertime = registertime;
        }

        public void setSalary(String salary) {
            this.salary = salary;
        }

        /**
         * Any int is accepted, and no range of values is enforced for sex or the other int fields.
         */
        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setSkillLeval(String skillLeval) {
            this.skillLeval = skillLeval;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setUimg(String uimg) {
            this.uimg = uimg;
        }

        public void setVipExpiretime(String vipExpiretime) {
            this.vipExpiretime = vipExpiretime;
        }

        public void setTrueName(String trueName) {
            this.trueName = trueName;
        }

        public void setDesMobile(String desMobile) {
            this.desMobile = desMobile;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setCollegeName(String collegeName) {
            this.collegeName = collegeName;
        }

        public void setGuoqi(int guoqi) {
            this.guoqi = guoqi;
        }

        public void setFenqi(float fenqi) {
            this.fenqi = fenqi;
        }

        public void setLearnergradePre(int learnergradePre) {
            this.learnergradePre = learnergradePre;
        }

        public void setFenqiFinishState(float fenqiFinishState) {
            this.fenqiFinishState = fenqiFinishState;
        }

        /**
         * Like setExpireDays, this takes a float, so an int day count widens and a fraction such
         * as 0.5f stays as it is.
         */
        public void setVipDays(float vipDays) {
            this.vipDays = vipDays;
        }

        public void setGradeStr(String gradeStr) {
            this.gradeStr = gradeStr;
        }

        /**
         * The value is stored as given, with no check against vipExpiretime, so nothing here keeps
         * the start before the expiry.
         */
        public void setVipStartTime(String vipStartTime) {
            this.vipStartTime = vipStartTime;
        }
    }
}

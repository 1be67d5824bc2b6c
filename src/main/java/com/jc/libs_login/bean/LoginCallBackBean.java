/*
 * Holds the values returned to a login callback in thirteen String fields, each with its own
 * getter and setter and no validation or conversion. Because every field is a String, values such
 * as expireDays, balance and grade must be parsed by the caller before any arithmetic. A null
 * check comes first, since unset fields are null.
 */
package com.jc.libs_login.bean;

/**
 * 登录回调返回bean
 */

public class LoginCallBackBean {

    private String bbsuid;
    /**
     * The field QQ has the accessors getQQ and setQQ. Under JavaBeans naming, a name starting with
     * two capitals stays as it is, so the property is QQ, not qQ.
     */
    private String QQ;
    private String uid;
    private String expireDays;
    private String nickname;
    /**
     * error is a String here, unlike the int error of CommonLoginBean, so compare it as text.
     */
    private String error;
    private String mobile;
    private String img;
    private String grade;
    private String balance;
    private String username;
    private String authCourse;
    private String lv;

    public String getAuthCourse() {
        return authCourse;
    }

    public void setAuthCourse(String authCourse) {
        this.authCourse = authCourse;
    }

    public String getLv() {
        return lv;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    public String getBbsuid() {
        return bbsuid;
    }

    public void setBbsuid(String bbsuid) {
        this.bbsuid = bbsuid;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getExpireDays() {
        return expireDays;
    }

    public void setExpireDays(String expireDays) {
        this.expireDays = expireDays;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}

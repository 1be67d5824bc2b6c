/*
 * Holds per-session settings for the live classroom on top of LiveBaseConfig: course and lesson
 * IDs, the viewer's identity fields, a marquee logo and an avatar URL, flags for the collect and
 * share buttons, two service endpoints, and a log remark. It is a plain mutable holder with no
 * logic of its own. Callers fill it through the setters before use and read the values back
 * through the getters.
 */
package com.easefun.polyv.livecloudclass.scenes;

import com.easefun.polyv.livecommon.module.config.LiveBaseConfig;

/**
 * 配置类
 */
public class CloudLiveConfig extends LiveBaseConfig {

    /**
     * 聊天室欢迎语为用户填写的信息（ID 姓名 年级）
     * */
    private String JcCourseID = "";
    /**
     * Every string field here starts as an empty string, so the getters return "" rather than null
     * until a setter runs. The setters accept null and store it unchanged.
     */
    private String JcLessonID = "";
    private String JcUserUid = "";
    private String JcUserLearnerID = "";
    private String JcUserName = "";
    private String JcUserGrade = "";

    /**
     * 跑马灯的logo
     * */
    private String JcMarqueeLogo = "";
    /**
     * 用户默认头像url
     * */
    private String JcUserImgUrl = "";
    /*是否收藏，用于设置按钮显示状态*/
    private boolean JcIsCollect;
    /*分享退出对应收藏/分享按钮显示*/
    private boolean JcVisibleCollectView;
    /**
     * Like the two flags above it, this defaults to false until its setter runs; nothing in this
     * class ties the three flags together.
     */
    private boolean JcVisibleShareView;
    /**
     * 保存观看日志的url
     */
    private String JcLiveWatchLogUrl="https://www.learning-site.example/live/SaveLiveWatchLog";

    /**
     * 获取生成的各个系统的用户的MD5安全加密id
     */
    private String JcLearnerIDUrl="https://www.learning-site.example/center/GetMD5Pass";

    /**
     *  JcLogRemark+JcCourseID =保存日志的来源（标识）
     * */
    private String JcLogRemark="";

    /**
     * Creates a config with every flag false and every string at its default. The two endpoint
     * fields are the only strings that do not start empty.
     */
    public CloudLiveConfig() {
    }

    public String getJcCourseID() {
        return JcCourseID;
    }

    public String getJcLearnerIDUrl() {
        return JcLearnerIDUrl;
    }

    public String getJcLessonID() {
        return JcLessonID;
    }

    public String getJcLiveWatchLogUrl() {
        return JcLiveWatchLogUrl;
    }

    /**
     * Returns only the remark itself; combining it with the course ID, as the field comment
     * describes, is left to the caller.
     */
    public String getJcLogRemark() {
        return JcLogRemark;
    }

    public String getJcMarqueeLogo() {
        return JcMarqueeLogo;
    }

    public String getJcUserGrade() {
        return JcUserGrade;
    }

    public String getJcUserImgUrl() {
        return JcUserImgUrl;
    }

    public String getJcUserLearnerID() {
        return JcUserLearnerID;
    }

    public String getJcUserName() {
        return JcUserName;
    }

    public String getJcUserUid() {
        return JcUserUid;
    }

    public boolean isJcIsCollect() {
        return JcIsCollect;
    }

    public boolean isJcVisibleCollectView() {
        return JcVisibleCollectView;
    }

    public boolean isJcVisibleShareView() {
        return JcVisibleShareView;
    }

    /**
     * Does no validation, so any string, including null or an empty one, replaces the course ID.
     */
    public void setJcCourseID(String jcCourseID) {
        JcCourseID = jcCourseID;
    }

    public void setJcIsCollect(boolean jcIsCollect) {
        JcIsCollect = jcIsCollect;
    }

    public void setJcLearnerIDUrl(String jcLearnerIDUrl) {
        JcLearnerIDUrl = jcLearnerIDUrl;
    }

    public void setJcLessonID(String jcLessonID) {
        JcLessonID = jcLessonID;
    }

    /**
     * Replaces the built-in watch-log endpoint; passing null makes getJcLiveWatchLogUrl return
     * null from then on.
     */
    public void setJcLiveWatchLogUrl(String jcLiveWatchLogUrl) {
        JcLiveWatchLogUrl = jcLiveWatchLogUrl;
    }

    public void setJcLogRemark(String jcLogRemark) {
        JcLogRemark = jcLogRemark;
    }

    public void setJcMarqueeLogo(String jcMarqueeLogo) {
        JcMarqueeLogo = jcMarqueeLogo;
    }

    public void setJcUserGrade(String jcUserGrade) {
        JcUserGrade = jcUserGrade;
    }

    public void setJcUserImgUrl(String jcUserImgUrl) {
        JcUserImgUrl = jcUserImgUrl;
    }

    public void setJcUserLearnerID(String jcUserLearnerID) {
        JcUserLearnerID = jcUserLearnerID;
    }

    public void setJcUserName(String jcUserName) {
        JcUserName = jcUserName;
    }

    public void setJcUserUid(String jcUserUid) {
        JcUserUid = jcUserUid;
    }

    public void setJcVisibleCollectView(boolean jcVisibleCollectView) {
        JcVisibleCollectView = jcVisibleCollectView;
    }

    /**
     * Stores the flag only; nothing in this class acts on it or checks it against the other two
     * flags.
     */
    public void setJcVisibleShareView(boolean jcVisibleShareView) {
        JcVisibleShareView = jcVisibleShareView;
    }
}

/*
 * Pairs two values of caller-chosen types, T for a lesson list and G for a lesson history list,
 * with an error code and message so both can travel as one object. Nothing here checks or combines
 * the two values.
 */
package com.norvavel.libs_bean.liveVideo;

public class CourseLessonListZIPBean<T,G> {

    private T CourseLessonListBean;
    private G CourseLessonHistoryListBean;
    private int errcode;
    private String errmsg;

    /**
     * Reads the field CourseLessonHistoryListBean, even though the names of this getter and its
     * setter differ from that field's name.
     */
    public G getCourseHistoryLessonBean() {
        return CourseLessonHistoryListBean;
    }

    public T getCourseLessonListBean() {
        return CourseLessonListBean;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setCourseHistoryLessonBean(G courseHistoryLessonBean) {
        CourseLessonHistoryListBean = courseHistoryLessonBean;
    }

    public void setCourseLessonListBean(T CourseLessonListBean) {
        this.CourseLessonListBean = CourseLessonListBean;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}

/*
 * Holds one page of course questions: an error code and message, paging figures, and a flat list
 * of question records. Each record carries the question text, course and lesson ids and names, the
 * author's name and image, like, reply and view counts, and one replycontent string rather than a
 * list of replies. Accessors only read or write fields. Lists are kept and returned by reference
 * and stay null until set.
 */
package com.norvavel.libs_bean.home;

import java.util.List;

public class CourseQuestionListBean {

    /**
     * Has the same shape as the comment list's page holder but is a separate type, so one cannot
     * be passed where the other is expected.
     */
    private PageBean page;
    private String errmsg;
    /**
     * Raw status number kept with errmsg; nothing here checks it or gives a value a meaning.
     */
    private int errcode;
    private List<DataBean> data;

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Three separate ints with no cross-checks, so page 4 with pagesize 10 and totalrows 25 is
     * stored as given. Any limit on paging has to be applied by the caller.
     */
    public static class PageBean {

        private int page;
        private int pagesize;
        private int totalrows;

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getPagesize() {
            return pagesize;
        }

        public void setPagesize(int pagesize) {
            this.pagesize = pagesize;
        }

        public int getTotalrows() {
            return totalrows;
        }

        public void setTotalrows(int totalrows) {
            this.totalrows = totalrows;
        }
    }

    /**
     * One question record. Times stay strings and counts stay ints, with no parsing or range
     * checks, so a negative like_num would be stored unchanged.
     */
    public static class DataBean {

        private String attach_url;
        private String content;
        private int course_id;
        private String course_name;
        private String cover;
        private String createtime;
        private String gradeStr;
        private int id;
        private String ip_provice;
        private String lecturer_name;
        private int lesson_id;
        private String lesson_name;
        private int like_num;
        /**
         * my is stored as a bare int with no fixed set of values here; the code that reads it
         * decides what each value means.
         */
        private int my;
        private int reply_num;
        /**
         * A single string rather than a list, so one record holds at most one reply text, even
         * though reply_num may count more.
         */
        private String replycontent;
        private String user_img;
        private String user_name;
        private int view_num;

        public String getAttach_url() {
            return attach_url;
        }

        public void setAttach_url(String attach_url) {
            this.attach_url = attach_url;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getCourse_id() {
            return course_id;
        }

        public void setCourse_id(int course_id) {
            this.course_id = course_id;
        }

        public String getCourse_name() {
            return course_name;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getGradeStr() {
            return gradeStr;
        }

        public void setGradeStr(String gradeStr) {
            this.gradeStr = gradeStr;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIp_provice() {
            return ip_provice;
        }

        public void setIp_provice(String ip_provice) {
            this.ip_provice = ip_provice;
        }

        public String getLecturer_name() {
            return lecturer_name;
        }

        public void setLecturer_name(String lecturer_name) {
            this.lecturer_name = lecturer_name;
        }

        public int getLesson_id() {
            return lesson_id;
        }

        public void setLesson_id(int lesson_id) {
            this.lesson_id = lesson_id;
        }

        public String getLesson_name() {
            return lesson_name;
        }

        public void setLesson_name(String lesson_name) {
            this.lesson_name = lesson_name;
        }

        public int getLike_num() {
            return like_num;
        }

        public void setLike_num(int like_num) {
            this.like_num = like_num;
        }

        public int getMy() {
            return my;
        }

        public void setMy(int my) {
            this.my = my;
        }

        public int getReply_num() {
            return reply_num;
        }

        public void setReply_num(int reply_num) {
            this.reply_num = reply_num;
        }

        public String getReplycontent() {
            return replycontent;
        }

        public void setReplycontent(String replycontent) {
            this.replycontent = replycontent;
        }

        public String getUser_img() {
            return user_img;
        }

        public void setUser_img(String user_img) {
            this.user_img = user_img;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public int getView_num() {
            return view_num;
        }

        public void setView_num(int view_num) {
            this.view_num = view_num;
        }
    }
}

/*
 * Holds one page of home question results: errcode and errmsg for status, a list of DataBean
 * question entries and a PageBean with the paging counters. Every member is a plain field behind a
 * getter and setter pair, with no validation, copying or derived values, so a getter returns
 * whatever its setter last received. Until they are set, the int fields read 0 and the String,
 * list and page fields read null. Callers must therefore check for null before walking data or
 * reading page.
 */
package com.norvavel.libs_bean.question;

import java.util.List;

/**
 * 首页问答列表信息
 */
public class HomeQuestionListBean {

    /**
     * Reads 0 until it is set. This class gives no code any meaning, so deciding success or
     * failure is left to the caller.
     */
    private int errcode;
    private String errmsg;
    /**
     * The list reference is stored and returned exactly as passed, with no copy. Changes made
     * through the list that getData() returns are therefore seen by every holder of this object.
     */
    private List<DataBean> data;
    private PageBean page;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    /**
     * Holds three independent ints for paging. Nothing checks that page lies inside the range
     * implied by totalrows and pagesize, and no page count is derived here. With totalrows 45 and
     * pagesize 20, for example, a caller that wants the last page number must compute 3 itself by
     * ceiling division.
     */
    public static class PageBean {

        private int pagesize;
        private int totalrows;
        private int page;

        public int getPagesize() {
            return pagesize;
        }

        public int getTotalrows() {
            return totalrows;
        }

        public int getPage() {
            return page;
        }

        public void setPagesize(int pagesize) {
            this.pagesize = pagesize;
        }

        public void setTotalrows(int totalrows) {
            this.totalrows = totalrows;
        }

        public void setPage(int page) {
            this.page = page;
        }
    }

    /**
     * One question entry. The counters like_num, reply_num, view_num and favorite_num are stored
     * as given and are never incremented or checked for negative values. course_id and course_name
     * sit side by side, and nothing checks that they agree.
     */
    public static class DataBean {

        private int like_num;
        private int reply_num;
        private String title;
        private String replycontent;
        private String course_name;
        /**
         * Kept as a String, so no date parsing or time-zone handling happens in this class. Any
         * formatting is up to whoever reads the value.
         */
        private String createtime;
        private String cover;
        private String content;
        private int id;
        private int view_num;
        private String attach_url;
        private int favorite_num;
        private String user_img;
        private String ip_provice;
        private String user_name;
        private int course_id;
        private int my;
        private String gradeStr;
        private String lecturer_name;
        /**
         * Defaults to false until it is set. Its accessor pair is isIsFavorite and setIsFavorite,
         * and no other method reads or writes it.
         */
        private boolean isFavorite;

        public boolean isIsFavorite() {
            return isFavorite;
        }

        public void setIsFavorite(boolean isFavorite) {
            this.isFavorite = isFavorite;
        }

        public String getLecturer_name() {
            return lecturer_name;
        }

        public void setLecturer_name(String lecturer_name) {
            this.lecturer_name = lecturer_name;
        }

        public int getMy() {
            return my;
        }

        public void setMy(int my) {
            this.my = my;
        }

        public String getReplycontent() {
            return replycontent;
        }

        public void setReplycontent(String replycontent) {
            this.replycontent = replycontent;
        }

        public int getLike_num() {
            return like_num;
        }

        public int getReply_num() {
            return reply_num;
        }

        public String getTitle() {
            return title;
        }

        public String getCourse_name() {
            return course_name;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getCover() {
            return cover;
        }

        public String getContent() {
            return content;
        }

        public int getId() {
            return id;
        }


        public int getView_num() {
            return view_num;
        }

        public String getAttach_url() {
            return attach_url;
        }

        public int getFavorite_num() {
            return favorite_num;
        }

        public String getUser_img() {
            return user_img;
        }

        public String getIp_provice() {
            return ip_provice;
        }

        public String getUser_name() {
            return user_name;
        }

        public int getCourse_id() {
            return course_id;
        }

        public String getGradeStr() {
            return gradeStr;
        }

        public void setLike_num(int like_num) {
            this.like_num = like_num;
        }

        public void setReply_num(int reply_num) {
            this.reply_num = reply_num;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(int id) {
            this.id = id;
        }


        public void setView_num(int view_num) {
            this.view_num = view_num;
        }

        public void setAttach_url(String attach_url) {
            this.attach_url = attach_url;
        }

        public void setFavorite_num(int favorite_num) {
            this.favorite_num = favorite_num;
        }

        public void setUser_img(String user_img) {
            this.user_img = user_img;
        }

        public void setIp_provice(String ip_provice) {
            this.ip_provice = ip_provice;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public void setCourse_id(int course_id) {
            this.course_id = course_id;
        }

        public void setGradeStr(String gradeStr) {
            this.gradeStr = gradeStr;
        }
    }
}

/*
 * Holds a paged list of courses: an int code, a message, a PageBean and a list of DataBean
 * courses. The DataBean type is also wrapped by CourseCategoryListChildBean, which places one
 * course as a child row in an expandable list. Like the other beans, it only stores and returns
 * values, without checks.
 */
package com.norvavel.libs_bean.home;

import java.util.List;

public class CategoryCourseListBean {

    private int errcode;
    private String errmsg;
    private PageBean page;
    /**
     * Stays null until setData is called, and getData returns the same list object that was set.
     */
    private List<DataBean> data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public PageBean getPage() {
        return page;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * The numbers default to 0 when never set, so a page of 0 reads the same as a page that was
     * never filled in.
     */
    public static class PageBean {

        private int page;
        private int pagesize;
        private int totalrows;

        public int getPage() {
            return page;
        }

        public int getPagesize() {
            return pagesize;
        }

        public int getTotalrows() {
            return totalrows;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setPagesize(int pagesize) {
            this.pagesize = pagesize;
        }

        public void setTotalrows(int totalrows) {
            this.totalrows = totalrows;
        }
    }

    /**
     * One course. Counts, ids, price and state are ints and score is a float. None of them is
     * range-checked, so negative values are stored as given.
     */
    public static class DataBean {

        private int auth;
        private int category_id;
        private int click_num;
        private int course_id;
        private String cover;
        private int like_num;
        private String name;
        /**
         * price is an int, so only whole numbers fit. A fractional value would have to be rounded
         * or scaled before it is passed to setPrice.
         */
        private int price;
        private String remark;
        /**
         * score is a float, so a value such as 4.5 keeps its fraction, while a value like 4.1 is
         * held only to float precision.
         */
        private float score;
        private int see_num;
        private int state;
        private String tag;

        public int getAuth() {
            return auth;
        }

        public int getCategory_id() {
            return category_id;
        }

        public int getClick_num() {
            return click_num;
        }

        public int getCourse_id() {
            return course_id;
        }

        public String getCover() {
            return cover;
        }

        public int getLike_num() {
            return like_num;
        }

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }

        public String getRemark() {
            return remark;
        }

        public float getScore() {
            return score;
        }

        public int getSee_num() {
            return see_num;
        }

        public int getState() {
            return state;
        }

        public String getTag() {
            return tag;
        }

        public void setAuth(int auth) {
            this.auth = auth;
        }

        public void setCategory_id(int category_id) {
            this.category_id = category_id;
        }

        public void setClick_num(int click_num) {
            this.click_num = click_num;
        }

        public void setCourse_id(int course_id) {
            this.course_id = course_id;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setLike_num(int like_num) {
            this.like_num = like_num;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public void setSee_num(int see_num) {
            this.see_num = see_num;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}

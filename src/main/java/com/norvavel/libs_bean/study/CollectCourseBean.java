/*
 * Holds a page of collected courses: errcode and errmsg for status, a PageBean with the paging
 * counters and a list of DataBean course entries. Each accessor reads or writes one field
 * directly, with no validation or copying, so the list and page references are shared with whoever
 * set them. Until they are set, the fields read 0, 0.0f or null according to their type.
 */
package com.norvavel.libs_bean.study;

import java.util.List;

/**
 * 收藏课程信息
 */
public class CollectCourseBean {

    private int errcode;
    private String errmsg;
    private PageBean page;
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
     * Carries the same three counters as the other paging holders in these files. It is a separate
     * nested type, however, so a PageBean from this class cannot be assigned where another bean's
     * PageBean is expected.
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

    public static class DataBean {

        /**
         * The field is spelled couseId, and its accessors follow the same spelling, getCouseId and
         * setCouseId.
         */
        private int couseId;
        private String img;
        private String intro;
        /**
         * A float with no range check. Rounding and display precision are left to the caller.
         */
        private float score;
        /**
         * Stored as an int and passed in and out unchanged. No counting or incrementing happens
         * here.
         */
        private int seenum;
        private String teachername;
        private String title;

        public int getCouseId() {
            return couseId;
        }

        public String getImg() {
            return img;
        }

        public String getIntro() {
            return intro;
        }

        public float getScore() {
            return score;
        }

        public int getSeenum() {
            return seenum;
        }

        public String getTeachername() {
            return teachername;
        }

        public String getTitle() {
            return title;
        }

        public void setCouseId(int couseId) {
            this.couseId = couseId;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public void setSeenum(int seenum) {
            this.seenum = seenum;
        }

        public void setTeachername(String teachername) {
            this.teachername = teachername;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}

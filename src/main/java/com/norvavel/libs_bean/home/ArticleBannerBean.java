/*
 * Holds a paged reply about article banners as plain fields with getters and setters: a code and
 * message, a PageBean with paging numbers and a list of DataBean entries. Nothing here checks or
 * converts values. Each setter stores what it is given and each getter returns it, so a field
 * never set stays null, or 0 for the int paging fields. Unlike ArticleListBean and BannerAdBean,
 * errcode and pagesize are Strings here, so callers must compare them as text, not as numbers.
 */
package com.norvavel.libs_bean.home;

import java.util.List;

public class ArticleBannerBean {

    /**
     * Kept as a String, so a code has to be tested as text, for example "0".equals(getErrcode()),
     * not with a numeric comparison.
     */
    private String errcode;
    private String errmsg;
    private PageBean page;
    /**
     * setData stores the caller's list reference itself, so later changes to that list show
     * through getData(). null is accepted and handed back as null.
     */
    private List<DataBean> data;

    public String getErrcode() {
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

    public void setErrcode(String errcode) {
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
     * Mixes types: page and totalrows are ints that default to 0, while pagesize is a String that
     * defaults to null.
     */
    public static class PageBean {

        private int page;
        private String pagesize;
        private int totalrows;

        public int getPage() {
            return page;
        }

        public String getPagesize() {
            return pagesize;
        }

        public int getTotalrows() {
            return totalrows;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setPagesize(String pagesize) {
            this.pagesize = pagesize;
        }

        public void setTotalrows(int totalrows) {
            this.totalrows = totalrows;
        }
    }

    /**
     * Every field, including category_id and course_id, is a String. Ids therefore need parsing
     * before numeric use, and a missing value reads as null rather than 0.
     */
    public static class DataBean {

        private String category_id;
        private String course_id;
        private String createtime;
        private String imglink;
        private String link;
        private String remark;
        private String state;
        private String title;
        private String type;

        public String getCategory_id() {
            return category_id;
        }

        public String getCourse_id() {
            return course_id;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getImglink() {
            return imglink;
        }

        public String getLink() {
            return link;
        }

        public String getRemark() {
            return remark;
        }

        public String getState() {
            return state;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public void setCourse_id(String course_id) {
            this.course_id = course_id;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public void setImglink(String imglink) {
            this.imglink = imglink;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}

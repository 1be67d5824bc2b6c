/*
 * Holds a paged reply of banner ads: an int code, a message, a PageBean and a list of DataBean
 * ads. Each nested class is a plain value holder: setters overwrite fields without checks and
 * getters return them, so fields read as null or 0 until set. ArticleBannerBean has similar
 * fields, but here errcode, pagesize, the DataBean ids and type are ints, so the two classes
 * cannot be swapped for each other.
 */
package com.norvavel.libs_bean.home;

import java.util.List;

public class BannerAdBean {

    private int errcode;
    private String errmsg;
    private PageBean page;
    /**
     * The list is kept by reference, so a caller that changes the list after setData sees those
     * changes through getData.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public PageBean getPage() {
        return page;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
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

    /**
     * A class of its own, separate from the other beans' PageBean types even though its fields
     * match theirs, so instances cannot be passed between them.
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
     * One ad entry. The int fields ad_id, category_id, learnNumber, state and type default to 0
     * when never set, and the String fields default to null.
     */
    public static class DataBean {

        private int ad_id;
        private String categoryTitle;
        private int category_id;
        private String createtime;
        private String devicetype;
        private String imglink;
        private int learnNumber;
        private String link;
        private String remark;
        private String remark2;
        /**
         * showbegintime and showendtime are plain Strings. Nothing here parses them or checks that
         * the begin time comes before the end time.
         */
        private String showbegintime;
        private String showendtime;
        private int state;
        private String title;
        /**
         * type is an int, whereas ArticleBannerBean.DataBean stores type as a String.
         */
        private int type;

        public int getAd_id() {
            return ad_id;
        }

        public String getCategoryTitle() {
            return categoryTitle;
        }

        public int getCategory_id() {
            return category_id;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getDevicetype() {
            return devicetype;
        }

        public String getImglink() {
            return imglink;
        }

        public int getLearnNumber() {
            return learnNumber;
        }

        public String getLink() {
            return link;
        }

        public String getRemark() {
            return remark;
        }

        public String getRemark2() {
            return remark2;
        }

        public String getShowbegintime() {
            return showbegintime;
        }

        public String getShowendtime() {
            return showendtime;
        }

        public int getState() {
            return state;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public void setAd_id(int ad_id) {
            this.ad_id = ad_id;
        }

        public void setCategoryTitle(String categoryTitle) {
            this.categoryTitle = categoryTitle;
        }

        public void setCategory_id(int category_id) {
            this.category_id = category_id;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public void setDevicetype(String devicetype) {
            this.devicetype = devicetype;
        }

        public void setImglink(String imglink) {
            this.imglink = imglink;
        }

        public void setLearnNumber(int learnNumber) {
            this.learnNumber = learnNumber;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setRemark2(String remark2) {
            this.remark2 = remark2;
        }

        public void setShowbegintime(String showbegintime) {
            this.showbegintime = showbegintime;
        }

        public void setShowendtime(String showendtime) {
            this.showendtime = showendtime;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}

/*
 * Holds a paged article-list reply in plain fields: an int code, a message, a PageBean with paging
 * counts and a list of DataBean articles. Setters store their argument unchanged and getters hand
 * it back, with no checks. An int field that is never set reads as 0, which cannot be told apart
 * from a real 0.
 */
package com.norvavel.libs_bean.home;

import java.util.List;

public class ArticleListBean {

    private int errcode;
    private String errmsg;
    private PageBean page;
    /**
     * The list reference is shared, not copied, between setData and getData, and it stays null
     * until set.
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
     * All three counts are ints here, unlike ArticleBannerBean.PageBean, whose pagesize is a
     * String. The two classes are separate types and cannot be used in place of each other.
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
     * One article row. category_id and entry_id are ints defaulting to 0, while the text fields,
     * including createtime, are Strings kept as given with no date parsing.
     */
    public static class DataBean {

        private int category_id;
        private String createtime;
        private String dispimage;
        private int entry_id;
        private String intro;
        private String title;

        public int getCategory_id() {
            return category_id;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getDispimage() {
            return dispimage;
        }

        public int getEntry_id() {
            return entry_id;
        }

        public String getIntro() {
            return intro;
        }

        public String getTitle() {
            return title;
        }

        public void setCategory_id(int category_id) {
            this.category_id = category_id;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public void setDispimage(String dispimage) {
            this.dispimage = dispimage;
        }

        public void setEntry_id(int entry_id) {
            this.entry_id = entry_id;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}

/*
 * Holds an article search page: status, a total row count and a list of article entries.
 */
package com.norvavel.libs_bean.home;

import java.util.List;

/**
 * 搜索结果：文章（与综合搜索同一接口，字段名同 MultipleSearchDataBean）
 */
public class SearchArticleBean {

    private int errcode;
    private String errmsg;
    private PageBean page;
    private List<DataBean> data;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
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

    /**
     * Replaces the stored list as a whole.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class PageBean {

        /**
         * Each search bean declares its own PageBean, so these types are not interchangeable
         * though identical in shape.
         */
        private int totalrows;

        public int getTotalrows() {
            return totalrows;
        }
    }

    public static class DataBean {

        private int id;
        /**
         * Title, Intro, PubTime, ClickCount and TagName start with capitals while id and likeCount
         * do not; the getters hide the difference.
         */
        private String Title;
        private String Intro;
        private String PubTime;
        /**
         * ClickCount is a String but likeCount is an int, so the two counts need different
         * handling.
         */
        private String ClickCount;
        private int likeCount;
        private String TagName;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return Title;
        }

        public String getIntro() {
            return Intro;
        }

        public String getPubTime() {
            return PubTime;
        }

        public String getClickCount() {
            return ClickCount;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public String getTagName() {
            return TagName;
        }
    }
}

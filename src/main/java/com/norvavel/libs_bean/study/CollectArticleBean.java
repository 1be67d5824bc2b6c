/*
 * Holds favourite articles: an error code, a message and DataBean items with an int artId, a name,
 * an image and a publish date kept as a raw string.
 */
package com.norvavel.libs_bean.study;

import java.util.List;

/**
 * 收藏的文章
 */
public class CollectArticleBean {

    private int errcode;
    private String errmsg;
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

    public List<DataBean> getData() {
        return data;
    }

    /**
     * setData swaps the whole collection, while the entries themselves have no setters.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int artId;
        private String name;
        private String img;
        /**
         * Not parsed here; its format is whatever the source string holds.
         */
        private String publishdate;

        public int getArtId() {
            return artId;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getPublishdate() {
            return publishdate;
        }
    }
}

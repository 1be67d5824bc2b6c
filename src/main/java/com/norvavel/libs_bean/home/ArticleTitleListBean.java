/*
 * Holds a reply listing article categories: an int code, a message, an untyped page value and a
 * list of DataBean entries. Values pass through the setters and getters unchanged and are never
 * checked.
 */
package com.norvavel.libs_bean.home;

import java.util.List;

public class ArticleTitleListBean {

    private int errcode;
    private String errmsg;
    /**
     * Typed as Object, so whatever is stored must be cast by the caller. No paging class is
     * defined for this reply, and the value stays null until set.
     */
    private Object page;
    private List<DataBean> data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public Object getPage() {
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

    public void setPage(Object page) {
        this.page = page;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One category entry. state and style are ints with no meaning given in this class, so any
     * value, including the default 0, is stored as is. category_id is an int here but a String in
     * ArticleBannerBean.DataBean.
     */
    public static class DataBean {

        private int category_id;
        private String createtime;
        private String name;
        private String remark;
        private int state;
        private int style;

        public int getCategory_id() {
            return category_id;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getName() {
            return name;
        }

        public String getRemark() {
            return remark;
        }

        public int getState() {
            return state;
        }

        public int getStyle() {
            return style;
        }

        public void setCategory_id(int category_id) {
            this.category_id = category_id;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setStyle(int style) {
            this.style = style;
        }
    }
}

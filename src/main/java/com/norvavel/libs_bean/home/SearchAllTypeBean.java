/*
 * Wraps a combined search response: status, a paging total and one group per result type, each
 * listing MultipleSearchDataBean items.
 */
package com.norvavel.libs_bean.home;

import java.util.List;

/**
 * 综合搜索：按类型分组的结果
 */
public class SearchAllTypeBean {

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
     * Replaces the stored group list as a whole.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class PageBean {

        /**
         * The only paging field kept here.
         */
        private int totalrows;

        public int getTotalrows() {
            return totalrows;
        }
    }

    public static class DataBean {

        /**
         * Tells which kind of result the group's dataList holds.
         */
        private int typeId;
        private List<MultipleSearchDataBean> dataList;

        public int getTypeId() {
            return typeId;
        }

        public List<MultipleSearchDataBean> getDataList() {
            return dataList;
        }
    }
}

/*
 * Organises exam entries under titles. exameData is a list of ExameBean, and each ExameBean pairs
 * an exameTitleName with a list of MyCertificateExameBean.DataBean items. Every field has a
 * setter, and nothing is filled by default.
 */
package com.norvavel.libs_bean.my;

import java.util.List;

/**
 * 按分组整理后的证书考试列表（本地组装）
 */
public class MyExameGroupListBean {

    private int errcode;
    private String errmsg;
    private List<ExameBean> exameData;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public List<ExameBean> getExameData() {
        return exameData;
    }

    public void setExameData(List<ExameBean> exameData) {
        this.exameData = exameData;
    }

    /**
     * One titled group. Its data list holds the exam entry type as is, so grouping keeps
     * references to the same entries rather than copying their fields.
     */
    public static class ExameBean {

        private String exameTitleName;
        /**
         * Null until setData is called, so an empty group needs an explicitly assigned empty list.
         */
        private List<MyCertificateExameBean.DataBean> data;

        public String getExameTitleName() {
            return exameTitleName;
        }

        public void setExameTitleName(String exameTitleName) {
            this.exameTitleName = exameTitleName;
        }

        public List<MyCertificateExameBean.DataBean> getData() {
            return data;
        }

        public void setData(List<MyCertificateExameBean.DataBean> data) {
            this.data = data;
        }
    }
}

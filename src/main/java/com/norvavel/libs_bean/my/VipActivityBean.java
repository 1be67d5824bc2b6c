/*
 * Holds the VIP activity response. errcode and errmsg can be set, while the DataBean is read-only.
 */
package com.norvavel.libs_bean.my;

/**
 * VIP 活动：isActivity 为 1 时有活动，activityUrl 为活动页
 */
public class VipActivityBean {

    private int errcode;
    private String errmsg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String activityUrl;
        /**
         * Defaults to 0 when absent; test it against 1 before using activityUrl, which may be
         * null.
         */
        private int isActivity;

        public String getActivityUrl() {
            return activityUrl;
        }

        public int getIsActivity() {
            return isActivity;
        }
    }
}

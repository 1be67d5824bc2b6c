/*
 * Holds a login response: an int errcode, a message, an untyped page value, and a DataBean with
 * learnerId, mobile and state. Unset numbers stay 0, and data stays null until setData is called.
 */
package com.jc.libs_login.bean;

/**
 * 登录返回信息
 */

public class LoginResultBean {

    private DataBean data;
    private int errcode;
    private String errmsg;
    /**
     * page is declared Object, so it may hold any value or null, and callers must cast it.
     */
    private Object page;

    public DataBean getData() {
        return data;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public Object getPage() {
        return page;
    }

    public void setData(DataBean data) {
        this.data = data;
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

    /**
     * DataBean is a static nested class, so it can be created with new LoginResultBean.DataBean()
     * without an outer instance.
     */
    public static class DataBean {

        private int learnerId;
        private String mobile;
        private int state;

        public int getLearnerId() {
            return learnerId;
        }

        public String getMobile() {
            return mobile;
        }

        public int getState() {
            return state;
        }

        public void setLearnerId(int learnerId) {
            this.learnerId = learnerId;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}

/*
 * Carries a generic response: an int errcode, a message, and a data payload as a plain String.
 */
package com.jc.libs_login.bean;

/**
 * 通用返回结果
 */

public class CommonSuccesBean {
    private int errcode;
    private String errmsg;
    private String data;

    public String getData() {
        return data;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    /**
     * The empty constructor leaves errcode 0 and both strings null, while the other constructor
     * sets all three fields at once.
     */
    public CommonSuccesBean(){};
    public CommonSuccesBean(int errcode, String errmsg, String data) {
        this.errcode = errcode;
        this.errmsg = errmsg;
        this.data = data;
    }
}

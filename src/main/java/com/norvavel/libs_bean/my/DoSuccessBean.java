/*
 * data is typed Object, so callers must check its runtime type before casting, for instance to
 * Boolean for endpoints that return a boolean.
 */
package com.norvavel.libs_bean.my;

/**
 * 通用操作结果：errcode 0 为成功，errmsg 为提示，data 视接口而定（有的接口返回 boolean）。不继承 BaseBean：非 0 的 errcode（如 2 登录状态失效）也要交给页面自己处理。
 */
public class DoSuccessBean {

    private int errcode;
    private String errmsg;
    private Object data;

    public DoSuccessBean() {
    }

    /**
     * Builds a result without a response, e.g. new DoSuccessBean(0, msg, null).
     */
    public DoSuccessBean(int errcode, String errmsg, Object data) {
        this.errcode = errcode;
        this.errmsg = errmsg;
        this.data = data;
    }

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

    public Object getData() {
        return data;
    }
}

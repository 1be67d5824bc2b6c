/*
 * Exposes only an error code and a message, both read-only, with no payload.
 */
package com.norvavel.libs_bean.my;

/**
 * 考试列表接口的返回
 */
public class MyExameListBean {

    private int errcode;
    private String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}

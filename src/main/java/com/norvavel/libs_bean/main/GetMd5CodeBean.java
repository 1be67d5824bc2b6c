/*
 * Read-only result made of an error code, a message and the check string in data, which is null
 * when absent.
 */
package com.norvavel.libs_bean.main;

/**
 * 取直播/课程校验串：data 为校验串
 */
public class GetMd5CodeBean {

    private int errcode;
    private String errmsg;
    private String data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getData() {
        return data;
    }
}

/*
 * Holds a favourite-state int alongside the error code and message. Both ints have setters, so the
 * stored state can be rewritten on the same object, e.g. from 1 to 2, without a new response.
 */
package com.norvavel.libs_bean.liveVideo;

/**
 * 收藏状态：data 为 1 已收藏，2 未收藏
 */
public class CollectStateBean {

    private int errcode;
    private String errmsg;
    private int data;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}

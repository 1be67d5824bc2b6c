/*
 * Holds a boolean data flag with an error code and a message. data defaults to false, so a
 * response missing it reads as not usable.
 */
package com.norvavel.libs_bean.my;

/**
 * 优惠券是否可用：data 为 true 时可用
 */
public class CouponUseAbleBean {

    private int errcode;
    private String errmsg;
    private boolean data;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}

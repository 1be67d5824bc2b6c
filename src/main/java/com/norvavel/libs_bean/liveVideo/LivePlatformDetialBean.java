/*
 * Reads only an error code and a message; it has no setters and no data payload.
 */
package com.norvavel.libs_bean.liveVideo;

/**
 * 直播机构信息接口的返回
 */
public class LivePlatformDetialBean {

    private int errcode;
    private String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}

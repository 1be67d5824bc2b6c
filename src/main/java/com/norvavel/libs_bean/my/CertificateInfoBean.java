/*
 * Read-only certificate info: an error code, a message and a DataBean whose isMake int reads 0
 * when absent.
 */
package com.norvavel.libs_bean.my;

/**
 * 证书信息：isMake 表示是否已制作
 */
public class CertificateInfoBean {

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

    /**
     * Null when no data object was set, so check it before calling getIsMake.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int isMake;

        public int getIsMake() {
            return isMake;
        }
    }
}

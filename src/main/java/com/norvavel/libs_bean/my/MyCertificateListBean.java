/*
 * Holds a certificate list: an error code, a message and DataBean entries whose c_id,
 * certificateName and c_code are read-only strings.
 */
package com.norvavel.libs_bean.my;

import java.util.List;

/**
 * 我的证书列表
 */
public class MyCertificateListBean {

    private int errcode;
    private String errmsg;
    private List<DataBean> data;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * errcode and the list have setters, so the whole list can be replaced while the entries stay
     * unchanged.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String c_id;
        private String certificateName;
        private String c_code;

        public String getC_id() {
            return c_id;
        }

        public String getCertificateName() {
            return certificateName;
        }

        public String getC_code() {
            return c_code;
        }
    }
}

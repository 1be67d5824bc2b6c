/*
 * Read-only reply to an order request: errcode and errmsg give the outcome, and the nested
 * DataBean holds the payinfo string used for payment.
 */
package com.norvavel.libs_bean.my;

/**
 * 下单后取得的支付参数串
 */
public class OrderInfoTLBean {

    private int errcode;
    private String errmsg;
    private DataBean data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String payinfo;

        public String getPayinfo() {
            return payinfo;
        }
    }
}

/*
 * Keeps the order info in a plain field; the setter replaces it and the getter returns it, null
 * until first set.
 */
package com.libs.pay.pay.wxPayJC;

import com.libs.pay.pay.base.PayInfo;

/**
 * 微信预支付结果：订单信息为服务端预支付返回的完整 JSON 串。
 */
public class JCWXPayInfo extends PayInfo {

    private String orderInfo;

    @Override
    public String getOrderInfo() {
        return orderInfo;
    }

    @Override
    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}

/*
 * Abstract holder of one order-info string, set and read through the two abstract accessors.
 */
package com.libs.pay.pay.base;

/**
 * 支付信息基类：各支付方式把下单参数整理成一串订单信息，由对应的 Payer 读取。
 */
public abstract class PayInfo {

    public abstract String getOrderInfo();

    public abstract void setOrderInfo(String orderInfo);
}

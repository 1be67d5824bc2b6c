/*
 * Four payment methods; only ALI_PAY_MD5 picks the MD5 Alipay order path.
 */
package com.libs.pay.pay.base;

/**
 * 支付方式
 *
 */
public enum PayType {

    WEIXIN_PAY, ALI_PAY_RSA, WEIXIN_PAY_JC, ALI_PAY_MD5
}

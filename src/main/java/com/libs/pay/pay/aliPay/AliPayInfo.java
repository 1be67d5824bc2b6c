/*
 * Holds one Alipay order and turns it into the order string passed on as order info.
 * buildOrderInfo records trade number, subject, amount, timeout and pay type, then fills
 * orderInfo. ALI_PAY_MD5 goes through AlipayOrderUtil.buildOrder; every other type goes through a
 * signed query string built from the app id and private key in PayConfig. getOrderInfo returns the
 * last string built or set, so a build or setOrderInfo call must come first.
 */
package com.libs.pay.pay.aliPay;

import android.text.TextUtils;

import com.libs.pay.pay.base.PayInfo;
import com.libs.pay.pay.base.PayType;

import java.util.Map;

import app.pay.config.PayConfig;
import app.pay.alipay.AlipayOrderUtil;
import app.pay.util.Logger;
import app.pay.sdk.util.ParamUtil;

import org.json.JSONObject;

public class AliPayInfo extends PayInfo {

    /**
     *  需要允许使用的支付工具
     * */
    public String enable_pay_channels;

    /**
     *  禁用某个支付工具
     * */
    public String disable_pay_channels;

    /**
     *  商品类型
     * */
    public String goods_type;

    /**
     * 公用回传参数
     * */
    public String passback_params;

    /**
     *  超时时间设置
     */
    public String timeout_express;

    /**
     * 扩展参数
     * */
    public String extend_params;

    /** 订单金额 */
    public String mTotalAmount;

    /** 支付类型 */
    private PayType mPayType = PayType.ALI_PAY_MD5;

    /**
     * 商品标题
     */
    public String orderSubject;

    /**
     * 商户订单号！
     */
    public String mOutTradeNo;

    /**
     * 构建完整的可用于与支付宝通信的订单信息字符串
     */
    public String orderInfo;

    public final String product_code = "QUICK_MSECURITY_PAY";


    /**
     * @param outTradeNo
     *            商户订单号！！！
     * @param subject
     *            商品标题 ！
     * @param price
     *            价格
     * @param mPayType
     *            传入的支付方式！
     */
    public void buildOrderInfo(String outTradeNo, String subject,
                               String price, PayType mPayType) {
        // Delegates with an empty timeout string.
        buildOrderInfo(outTradeNo, subject,
                price, "", mPayType);
    }


    /**
     * @param outTradeNo
     *            商户订单号
     * @param subject
     *            商品标题
     * @param price
     *            价格
     * @param timeOutExpress
     *            超时时间设置
     * @param mPayType
     *            传入的支付方式！
     */

    public void buildOrderInfo(String outTradeNo, String subject,
                               String price, String timeOutExpress, PayType mPayType) {
        this.mPayType = mPayType;

        //给公有参数赋值
        this.mOutTradeNo = outTradeNo;
        this.orderSubject = subject;
        this.mTotalAmount = price;
        this.timeout_express = timeOutExpress;

        // Every value other than ALI_PAY_MD5, the WeChat types included, takes the signed path;
        // the built string lands in orderInfo and the returned value is dropped.
        if(mPayType == PayType.ALI_PAY_MD5){
            buildMD5Param();
        }else{
            buildRSA2Param();
        }
    }


    /**
     * Passes the subject in both of its first two slots; String.valueOf turns a null amount into
     * the text null.
     */
    public String buildMD5Param() {
        //md5字符串參數
        orderInfo = AlipayOrderUtil.buildOrder(orderSubject, orderSubject, String.valueOf(mTotalAmount), mOutTradeNo);
        return orderInfo;
    }

    public String buildRSA2Param() {
        // Both checks run before anything is built: a missing app id, or neither signing key set,
        // throws NullPointerException.
        if (TextUtils.isEmpty(PayConfig.aliAppId)) {
            throw new NullPointerException("支付宝参数AppId缺失");
        }
        if (TextUtils.isEmpty(PayConfig.aliRsa2PrivateKey)&&TextUtils.isEmpty(PayConfig.aliRsaPrivateKey)) {
            throw new NullPointerException("支付宝参数PRIVATE商户私钥缺失");
        }

        String bizJson="";
        try {
            JSONObject bizContent = new JSONObject();
            // The business content carries only trade number, subject and amount.
            bizContent.put("out_trade_no", mOutTradeNo);
            bizContent.put("subject", orderSubject);
            bizContent.put("total_amount", mTotalAmount);
            bizJson=bizContent.toString();
            // RSA2 signing when its private key is configured, otherwise RSA
            boolean rsa2=PayConfig.aliRsa2PrivateKey.length() > 0;
            Map<String, String> paramsMap = ParamUtil.buildParamMap(
                    PayConfig.aliAppId,bizJson,rsa2);
            String orderParam = ParamUtil.toQueryString(paramsMap);

            Logger.error("----pay-编码参数：", orderParam);
            // Signs the same map with the key that matches the rsa2 flag.
            String sign = ParamUtil.signParams(paramsMap, rsa2 ? PayConfig.aliRsa2PrivateKey : PayConfig.aliRsaPrivateKey, rsa2);

            // The signature text is appended after one more ampersand, e.g. query a=1&b=2 with
            // signature S gives a=1&b=2&S.
            orderInfo=  orderParam+ "&" + sign;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure clears orderInfo before rethrowing, so no half-built string stays
            // behind.
            orderInfo = null;
            throw new IllegalStateException("支付宝订单参数构建失败", e);
        }
        return orderInfo;
    }

    @Override
    public String getOrderInfo() {
        return orderInfo;
    }

    /**
     * Replaces the stored string without touching the order fields or rebuilding.
     */
    @Override
    public void setOrderInfo(String payParam) {
        this.orderInfo = payParam;
    }

}

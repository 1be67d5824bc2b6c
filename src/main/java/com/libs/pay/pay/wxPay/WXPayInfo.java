package com.libs.pay.pay.wxPay;

import com.libs.pay.pay.base.PayInfo;

import app.pay.config.PayConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayInfo extends PayInfo {
    /**
     * 微信支付参数中的应用ID
     */
    public String appId;

    /**
     * 微信支付参数中的商户ID 签约生成
     */
    public String partnerId;

    /**
     * @Description 微信给的预支付订单！
     */
    public String prepayId;

    /**
     * @Description 随机字符串！
     */
    public String nonceStr;

    /**
     * @Description 时间刻！
     */
    public String timeStamp;

    /**
     * @Description 需要用于签名验证！
     */
    public String packageValue = PayConfig.WX_PACKAGE_VALUE;

    /**
     * @Description 签名！
     */
    public String sign;

    /**
     * 签名类型！
     */
    public String signType;

    /**
     * @Description 扩展参数！自己选用
     */
    public String extData = "app data";

    /**
     * 订单信息的JSON字符串
     */
    public String payParam;


    /**
     * @param appId
     *            商家ID
     * @param partnerId
     *            供应商ID
     * @param prepayId
     *            预付参数！很关键参数！是微信服务器给发过来的参数！
     * @param nonceStr
     *            随机字符
     * @param timeStamp
     *            时间
     * @param packageValue
     *            签名验证用的包值
     * @param sign
     *            签名 加密生成
     */
    public void buildOrderInfo(String appId, String partnerId,
                                  String prepayId, String nonceStr, String timeStamp,
                                  String packageValue, String sign) {
        this.buildOrderInfo(appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign, this.extData, this.signType);
    }

    /**
     * @param appId
     *            商家ID
     * @param partnerId
     *            供应商ID
     * @param prepayId
     *            预付参数！很关键参数！是微信服务器给发过来的参数！
     * @param nonceStr
     *            随机字符
     * @param timeStamp
     *            时间
     * @param packageValue
     *            签名验证用的包值
     * @param sign
     *            签名 加密生成
     * @param extData
     *            扩展参数，自己选用，没有可不填！null
     * @param signType
     *            签名类型
     */
    public void buildOrderInfo(String appId, String partnerId,
                                  String prepayId, String nonceStr, String timeStamp,
                                  String packageValue, String sign, String extData, String signType) {
        this.appId = appId;
        this.partnerId = partnerId;
        this.prepayId = prepayId;
        this.nonceStr = nonceStr;
        this.timeStamp = timeStamp;
        this.packageValue = packageValue;
        this.sign = sign;
        this.extData = extData;
        this.signType = signType;

        JSONObject json = new JSONObject();
        try {
            json.put("WX_appid", this.appId);
            json.put("WX_partnerid", this.partnerId);
            json.put("WX_prepayid", this.prepayId);
            json.put("WX_package", this.packageValue);
            json.put("WX_noncestr", this.nonceStr);
            json.put("WX_timestamp", this.timeStamp);
            json.put("WX_sign", this.sign);
            json.putOpt("WX_extData", this.extData);
            json.putOpt("WX_signType", this.signType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        setOrderInfo(json.toString());
    }

    @Override
    public String getOrderInfo() {
        return payParam;
    }

    @Override
    public void setOrderInfo(String payParam) {
        this.payParam = payParam;
    }
}

/*
 * Holds the merchant constants for WeChat Pay and Alipay as static finals, grouped by provider:
 * app and merchant ids, signing keys, and the server endpoints for placing orders and receiving
 * payment notices.
 */
package app.pay.config;

/**
 * 支付与分享使用的商户参数. 应用不附带真实的商户号与密钥: 这里是占位值, 密钥为空,
 * 所以下单签名和支付请求不会成功.
 */
public class PayConfig {

    // 微信
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String MCH_ID = "YOUR_WX_MCH_ID";
    public static final String API_KEY = "";
    /** 微信支付 PayReq.packageValue 的固定值 */
    public static final String WX_PACKAGE_VALUE = "Sign=WXPay";
    public static final String PREPAY_URL = "https://pay.eduportal.example/pay/unifiedorder";
    public static final String NOTIFY_URL = "https://pay.eduportal.example/pay/wx_notify";

    // 支付宝
    public static final String partner = "YOUR_ALIPAY_PARTNER";
    public static final String sellerId = "YOUR_ALIPAY_SELLER_ID";
    public static final String md5Key = "";
    public static final String notifyUrl = "https://pay.eduportal.example/pay/ali_notify";
    public static final String returnUrl = "https://pay.eduportal.example/pay/ali_return";
    public static final String aliAppId = "YOUR_ALIPAY_APP_ID";
    public static final String aliRsaPrivateKey = "";
    public static final String aliRsa2PrivateKey = "";

    /**
     * Private so the class is used only through its constants.
     */
    private PayConfig() {
    }
}

/*
 * Builds an Alipay order string of key="value" pairs joined by &, then appends an MD5 signature
 * and its sign_type. Partner, seller, notify and return URLs come from PayConfig, and the service
 * parameters are fixed.
 */
package app.pay.alipay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import app.pay.config.PayConfig;

import app.pay.util.Logger;
import app.pay.util.SignUtils;

/**
 * 支付宝支付 工具类
 */
public class AlipayOrderUtil {
    /**
     * 构建订单内容字段
     */
    public static String buildOrder(String subject, String body, String price, String out_trade_no) {

        StringBuilder orderSB = new StringBuilder();
        orderSB.append("partner=").append("\"").append(PayConfig.partner)
                .append("\"");
        orderSB.append("&seller_id=").append("\"").append(PayConfig.sellerId)
                .append("\"");
        orderSB.append("&out_trade_no=").append("\"").append(out_trade_no)
                .append("\"");
        orderSB.append("&subject=").append("\"").append(subject).append("\"");
        orderSB.append("&body=").append("\"").append(body).append("\"");
        orderSB.append("&total_fee=").append("\"").append(price).append("\"");
        orderSB.append("&notify_url=").append("\"")
                .append(PayConfig.notifyUrl).append("\"");
        orderSB.append("&service=").append("\"mobile.securitypay.pay\"");
        orderSB.append("&payment_type=").append("\"1\"");
        orderSB.append("&_input_charset=").append("\"utf-8\"");
        orderSB.append("&it_b_pay=").append("\"30m\"");
        orderSB.append("&return_url=").append("\"")
                .append(PayConfig.returnUrl).append("\"");

        // The signed text is the whole string built above, quotes included, so changing any field
        // or its order changes the signature.
        return signAndEncode(orderSB.toString());
    }

    /**
     * 对订单信息进行MD5签名
     */
    public static String sign(String orderInfo) {
        return SignUtils.md5Sign(orderInfo, PayConfig.md5Key);
    }

    /**
     * Signs the raw order text, URL-encodes only the signature, then appends it and sign_type. For
     * example, a="1" becomes a="1"&sign="<encoded>"&sign_type="MD5".
     */
    public static String signAndEncode(String orderInfo){
        // sign the order info.
        String sign = sign(orderInfo);
        Logger.info("---pay-", "sign====" + sign);
        try {
            // encode the sign info
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run; if it
            // did, the signature would be appended unencoded.
            e.printStackTrace();
        }
        orderInfo += "&sign=" + "\"" + sign + "\"&" + getSignType();
        Logger.info("---pay-", "payInfo====" + orderInfo);
        return orderInfo;
    }


    /**
     * 获取sign_type.
     */
    public static String getSignType() {
        return "sign_type=\"MD5\"";
    }
}

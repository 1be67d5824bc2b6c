/*
 * Assembles and signs Alipay app-pay order parameters. buildParamMap wraps a caller's biz_content
 * JSON in the fixed public fields. toQueryString and signParams both go through join, which sorts
 * the keys, so the output is the same whatever the map order. The string that gets signed is the
 * unencoded form, while the query string is URL-encoded.
 */
package app.pay.sdk.util;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.pay.util.SignUtils;

/**
 * 支付宝 App 支付的订单参数: 组装、拼接与签名
 */
public class ParamUtil {

    /**
     * 订单公共参数 + biz_content
     */
    public static Map<String, String> buildParamMap(String appId, String bizJson, boolean rsa2) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("app_id", appId);
        params.put("biz_content", bizJson);
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("sign_type", rsa2 ? "RSA2" : "RSA");
        // Stamped at call time, so each map carries the current time in the device's default time
        // zone.
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        params.put("version", "1.0");
        return params;
    }

    /**
     * 按 key 排序后拼成 key=value&... , value 做 URL 编码
     */
    public static String toQueryString(Map<String, String> map) {
        return join(map, true);
    }

    /**
     * 对未编码的排序参数串签名, 返回 "sign=编码后的签名"
     */
    public static String signParams(Map<String, String> map, String privateKey, boolean rsa2) {
        String sign = SignUtils.rsaSign(join(map, false), privateKey, rsa2);
        // A null signature is sent as an empty value, which yields just "sign=".
        return "sign=" + encode(sign == null ? "" : sign);
    }

    private static String join(Map<String, String> map, boolean isEncode) {
        List<String> keys = new ArrayList<>(map.keySet());
        // Sorted by natural String order, so app_id, biz_content, charset and the other keys come
        // out alphabetical whatever the insertion order.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Null values become empty strings. For example, {a="1", b="x y"} joins to a=1&b=x y
            // unencoded, and to a=1&b=x+y encoded, because URLEncoder turns spaces into +.
            String value = map.get(key) == null ? "" : map.get(key);
            sb.append(key).append('=').append(isEncode ? encode(value) : value);
        }
        return sb.toString();
    }

    private static String encode(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            // If encoding fails, the raw string is used unchanged.
            return str;
        }
    }
}

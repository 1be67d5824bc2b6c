package app.http.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import app.util2.RequestParams;

/**
 * 请求参数转码：签名后的参数表（params / 表单）、签名后的GET链接、参数拼接串和表单正文。
 * Signing is RequestParams' (timestamp, enguid, token, sign); the caller's map is left as it is.
 */
public class ParamEncoder {

    /** The params with the request signature added, as a new map for params(Map). */
    public static Map<String, String> encode(Map<String, ?> params) {
        if (params == null) {
            return null;
        }
        return RequestParams.toStringParamMap(RequestParams.signParams(new LinkedHashMap<String, Object>(params)));
    }

    /** A GET url with the request signature appended to its query. */
    public static String encode(String url) {
        return RequestParams.signUrl(url);
    }

    /** The params joined as k=v&k=v, in their order, unencoded (the text a token is made from). */
    public static String encodeParams(Map<String, String> params) {
        return RequestParams.joinParams(RequestParams.toObjectParamMap(params));
    }

    /** The params as an application/x-www-form-urlencoded body (UTF-8). */
    public static String encodeBody(Map<String, String> params) {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                String value = e.getValue() == null ? "" : e.getValue();
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return body.toString();
    }
}

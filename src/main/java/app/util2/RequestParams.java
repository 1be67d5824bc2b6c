/*
 * Builds signed request parameters for map-based requests and for GET query strings, using static
 * session fields shared by every call and set through setSessionInfo or setSessionInfoWithSource.
 * The map path runs through addSessionParams, then adds a timestamp, a random enguid from 1 to 100
 * and token = digest(enguid + signSalt), and finally sign = digest(lowercased joined params +
 * token). The URL path does the same steps by string concatenation on the query. The other helpers
 * convert maps between String and Object values, URL-encode values, join pairs, and strip chosen
 * query params.
 */
package app.util2;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 说明：
 * 1.用户的登录信息也带上
 * 2.初始化值来源：用户的useragent，app名字，屏幕，手机品牌等...
 */
public class RequestParams {
    /**
     * 会话ID
     */
    public static String
            sessionId = "",
            //请求的用户代理
            userAgent = "android",
            //请求来源
            sourceName = "Android",
            //APP名字
            appName = "",
            //系统和版本
            osName = "", sysVersion = "",
            //屏幕
            screen = "",
            //品牌
            brand = "";

    public final static String KEY_SESSION_ID = "session_id";
    public final static String KEY_USER_AGENT = "sys_useragent";
    public final static String KEY_SOURCE_NAME = "sys_source_name";
    public final static String KEY_APP_NAME = "sys_appname";
    public final static String PLACEHOLDER_KEY_1 = "";
    public final static String PLACEHOLDER_KEY_2 = "";
    public final static String KEY_SCREEN = "sys_screen";
    public final static String KEY_BRAND = "sys_brand";
    /**
     * Appended to enguid before digesting, so the same salt feeds the token in both the map and
     * the URL signing paths.
     */
    private static String signSalt = "";
    private static final SecureRandom RANDOM = new SecureRandom();
    public static final String KEY_TIMESTAMP = "timestamp";
    public static final String KEY_ENGUID = "enguid";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_SIGN = "sign";
    public static final String CHARSET_UTF8 = "UTF-8";

    /**
     * A null map gives null. Otherwise the current epoch milliseconds, as a decimal string, become
     * the timestamp.
     */
    public static Map<String, Object> signParams(Map<String, Object> paramsMap) {
        if (paramsMap == null) return null;
        return signParamsWithTimestamp(paramsMap,
                System.currentTimeMillis() + "");
    }


    /**
     * Changes and returns the caller's own map. The timestamp, enguid and token are put in before
     * joinParams so the sign covers them. The sign is put in last, so it is not part of its own
     * input. The join follows the map's iteration order, which is insertion order for a
     * LinkedHashMap and hash order for a HashMap.
     */
    public static Map<String, Object> signParamsWithTimestamp(Map<String, Object>
                                                                      paramsMap,
                                                              String timesTampString) {
        if (paramsMap == null) return null;
        paramsMap = addSessionParams(paramsMap);
        // nextInt(100) yields 0 to 99, so enguid falls in 1 to 100.
        int enguid = RANDOM.nextInt(100) + 1;
        String token = DigestUtil.digest(enguid + signSalt);

        paramsMap.put(KEY_TIMESTAMP, timesTampString);
        paramsMap.put(KEY_ENGUID, "" + enguid);
        paramsMap.put(KEY_TOKEN, "" + token);
        // Example with a LinkedHashMap {a=1} and only the default session fields set, plus
        // timestamp T, enguid 7 and token X:
        // "a=1&sys_useragent=android&sys_source_name=Android&timestamp=T&enguid=7&token=X", then X
        // is appended.
        String sign = joinParams(paramsMap);
        sign += token;

        // The whole string, token included, is lowercased first, so inputs that differ only in
        // letter case give the same sign.
        sign = DigestUtil.digest(sign.toLowerCase());

        paramsMap.put(KEY_SIGN, sign);
        return paramsMap;
    }

    /**
     * GET请求签名，增加时间戳,timesTampString为系统当前时间戳,不用对其做编码
     *
     * @param urlString GET请求URL地址
     * @return String 编码后的链接
     */

    public static String signUrl(String urlString) {
        return signUrlWithTimestamp(urlString, System.currentTimeMillis() + "");
    }


    public static String signUrlWithTimestamp(String urlString, String timesTampString) {
        if (TextUtils.isEmpty(urlString)) return null;
        // A url without a query gets a "?", and its params start empty.
        String baseUrl = urlString.contains("?") ? urlString.substring(0, urlString.lastIndexOf("?") + 1) : urlString + "?";
        String paramsUrl = urlString.contains("?") ? urlString.substring(urlString.lastIndexOf("?") + 1) : "";
        // The enguid range and token rule are the same as in the map path.
        int enguid = RANDOM.nextInt(100) + 1;
        String token = DigestUtil.digest(enguid + signSalt);

        // Each session field is appended as an "&key=value" fragment with its value left
        // unencoded.
        paramsUrl = appendSessionParamsToUrl(paramsUrl);//加上系统常量

        paramsUrl += "&" + KEY_TIMESTAMP + "=" + timesTampString;
        paramsUrl += "&" + KEY_ENGUID + "=" + enguid;
        paramsUrl += "&" + KEY_TOKEN + "=" + token;
        // The sign covers the query text exactly as built here, in append order and without
        // re-sorting or encoding. The sign param itself is appended only after the digest.
        String sign = paramsUrl + token;

        sign = DigestUtil.digest(sign.toLowerCase());

        paramsUrl += "&" + KEY_SIGN + "=" + sign;
        paramsUrl = baseUrl + paramsUrl;

        return paramsUrl;
    }

    /**
     * 签名Token
     *
     * @param paramsMap params会被signed
     */
    public static Map<String, Object> addTokenParam(Map<String, Object> paramsMap) {
        // The token is a digest of the map as joined at this moment, so any later change to the
        // map no longer matches it.
        if (paramsMap == null) return null;
        paramsMap.put(KEY_TOKEN, DigestUtil.digest(joinParams(paramsMap)));
        return paramsMap;
    }

    /**
     * 签名Token
     *
     * @param urlString params会被signed
     */
    public static String appendTokenToUrl(String urlString) {
        if (TextUtils.isEmpty(urlString) || !urlString.contains("http")) return null;
        // A url without a query has no params to sign, and is returned as it is.
        String query = urlString.contains("?") ? urlString.substring(urlString.lastIndexOf("?") + 1) : "";
        // The raw query text after the last "?" is digested as it stands, with no session fields
        // or timestamp.
        String token = DigestUtil.digest(query);

        String reaultUrl = "";
        if (!TextUtils.isEmpty(query))
            reaultUrl = urlString + "&" + KEY_TOKEN + "=" + token;
        else reaultUrl = urlString;

        return reaultUrl;
    }

    /**
     * 添加有关session的信息
     *
     * @param paramsMap 源Map
     */
    public static Map<String, Object> addSessionParams(Map<String, Object> paramsMap) {
        // Only non-empty fields are put, and each one replaces any entry already under the same
        // key. TextUtils.isEmpty treats null as empty, so null fields are skipped.
        if (paramsMap == null) return null;
        if (!TextUtils.isEmpty(sessionId)) paramsMap.put(KEY_SESSION_ID, sessionId);
        if (!TextUtils.isEmpty(userAgent)) paramsMap.put(KEY_USER_AGENT, userAgent);
        if (!TextUtils.isEmpty(sourceName)) paramsMap.put(KEY_SOURCE_NAME, sourceName);
        if (!TextUtils.isEmpty(appName)) paramsMap.put(KEY_APP_NAME, appName);
        if (!TextUtils.isEmpty(osName)) paramsMap.put(PLACEHOLDER_KEY_1, osName);
        if (!TextUtils.isEmpty(sysVersion)) paramsMap.put(PLACEHOLDER_KEY_2, sysVersion);
        if (!TextUtils.isEmpty(screen)) paramsMap.put(KEY_SCREEN, screen);
        if (!TextUtils.isEmpty(brand)) paramsMap.put(KEY_BRAND, brand);
        return paramsMap;
    }


    /**
     * A private counterpart of addSessionParams that builds the query fragment for
     * signUrlWithTimestamp. A null input gives null.
     */
    private static String appendSessionParamsToUrl(String urlString) {
        if (urlString == null) return null;
        if (!TextUtils.isEmpty(sessionId)) urlString += "&" + KEY_SESSION_ID + "=" + sessionId;
        if (!TextUtils.isEmpty(userAgent)) urlString += "&" + KEY_USER_AGENT + "=" + userAgent;
        if (!TextUtils.isEmpty(sourceName))
            urlString += "&" + KEY_SOURCE_NAME + "=" + sourceName;
        if (!TextUtils.isEmpty(appName)) urlString += "&" + KEY_APP_NAME + "=" + appName;
        if (!TextUtils.isEmpty(osName)) urlString += "" + osName;
        if (!TextUtils.isEmpty(sysVersion)) urlString += "" + sysVersion;
        if (!TextUtils.isEmpty(screen)) urlString += "&" + KEY_SCREEN + "=" + screen;
        if (!TextUtils.isEmpty(brand)) urlString += "&" + KEY_BRAND + "=" + brand;
        return urlString;
    }

    /**
     * 移除Url上的指定参数
     *
     * @param urlString 原始url值
     * @param params    需要移除的参数key
     */
    public static String removeUrlParams(String urlString, String... params) {
        if (TextUtils.isEmpty(urlString)) return null;
        if (params == null || params.length == 0) return urlString;


        String paramsSplicing = urlString;

        try {
            // The constructor throws MalformedURLException for text without a known protocol. That
            // exception is rethrown wrapped in a RuntimeException.
            URL url = new URL(urlString);
            url.getHost();

            int index = urlString.lastIndexOf("?");
            // The new URL starts as everything before the last "?". The surviving params are added
            // back below.
            paramsSplicing = index < 0 ? urlString : urlString.substring(0, index);

            /** 将参数转为map  */
            Map<String, String> paramsMap = new HashMap<>();
            String query = url.getQuery();
            if (query != null) {
                String queries[] = query.split("&");
                for (String temp : queries) {
                    String paramsArray[] = temp.split("=");
                    // A pair without "=" is kept with an empty value. For a repeated key, the
                    // later pair wins.
                    paramsMap.put(paramsArray[0], paramsArray.length > 1 ? paramsArray[1] : "");
                }
            }

            /**  移除指的参数  */
            for (int i = 0; i < params.length; i++) {
                paramsMap.remove(params[i]);
            }

            /**  拼接参数  */
            StringBuilder StringBuilder = new StringBuilder();
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (StringBuilder.length() > 0) StringBuilder.append("&");
                StringBuilder.append(key).append("=").append(value);
            }

            // If every param was removed, no "?" is appended and only the base URL is left.
            if (StringBuilder.length() > 0) {
                paramsSplicing += "?" + StringBuilder.toString();
            }
            DebugLogger.info("---params:", "--paramsSplicing：" + paramsSplicing);

        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
        return TextUtils.isEmpty(paramsSplicing) ? urlString : paramsSplicing;
    }

    /**
     * 设置公共参数，请求来源保持当前值
     */


    public static void setSessionInfo(String sessionId, String userAgent,
                                      String appName, String osName, String sysVersion,
                                      String screen, String brand) {
        // Passes the current sourceName back in, so only the other seven fields change.
        setSessionInfoWithSource(sessionId, userAgent, RequestParams.sourceName, appName, osName,
                sysVersion, screen, brand);

    }

    /**
     * Overwrites all eight static fields with the given values, nulls included. The change affects
     * every later signing call.
     */
    public static void setSessionInfoWithSource(String sessionId, String userAgent, String
            sourceName, String appName, String osName, String sysVersion,
                                                String screen, String brand) {

        RequestParams.sessionId = sessionId;
        RequestParams.userAgent = userAgent;
        RequestParams.sourceName = sourceName;
        RequestParams.appName = appName;
        RequestParams.osName = osName;
        RequestParams.sysVersion = sysVersion;
        RequestParams.screen = screen;
        RequestParams.brand = brand;
    }


    public static Map<String, String> toStringParamMap(final Map<String, Object> paramsMap) {
        if (paramsMap == null) return null;
        // A LinkedHashMap keeps the source map's iteration order. String.valueOf turns a null
        // value into "null".
        LinkedHashMap<String, String> mapObjectToString = new LinkedHashMap<String, String>();
        String keyName = "";
        String keyValue = "";
        for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
            keyName = entry.getKey();
            keyValue = String.valueOf(entry.getValue());
            mapObjectToString.put(keyName, keyValue);
        }
        DebugLogger.info("---params:", "--mapObjectToString：" + mapObjectToString);
        return mapObjectToString;
    }

    public static Map<String, Object> encodeParamValues(final Map<String, Object> paramsMap,
                                                        final String encodeType) {
        if (paramsMap == null) return null;
        LinkedHashMap<String, Object> mapObjectToString = new LinkedHashMap<String, Object>();
        String keyName = "";
        Object keyValue = "";
        for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
            keyName = entry.getKey();
            try {
                // Each value is turned into a string and then URL-encoded with the named charset,
                // so "a b" under UTF-8 becomes "a+b". An unknown charset name throws
                // UnsupportedEncodingException, which is rethrown wrapped.
                keyValue = URLEncoder.encode(String.valueOf(entry.getValue()), encodeType);
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
            mapObjectToString.put(keyName, keyValue);
        }
        DebugLogger.info("---params:", "--mapParamsValueEncode：" + mapObjectToString);
        return mapObjectToString;
    }

    public static Map<String, Object> toObjectParamMap(final Map<String, String> paramsMap) {
        if (paramsMap == null) return null;
        // Copies the entries into a LinkedHashMap in the source order. The values are kept as the
        // same String references.
        LinkedHashMap<String, Object> mapStringToObject = new LinkedHashMap<String, Object>();
        String keyName = "";
        String keyValue = "";
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            keyName = entry.getKey();
            keyValue = entry.getValue();
            mapStringToObject.put(keyName, keyValue);
        }
        DebugLogger.info("---params:", "--mapStringToObject：" + mapStringToObject);
        return mapStringToObject;
    }

    public static String joinParams(final Map<String, Object> paramsMap) {
        if (paramsMap == null) return null;
        String keyValue = "";

        // Pairs are joined as key=value with "&" in map iteration order and without encoding. For
        // example, {a=1, b=x} gives "a=1&b=x", and an empty map gives "".
        for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
            keyValue += TextUtils.isEmpty(keyValue) ? "" : "&";
            keyValue += (entry.getKey() + "=" + entry.getValue());
        }
        DebugLogger.info("---params:", "--paramsSplicing：" + keyValue);
        return keyValue;
    }
}

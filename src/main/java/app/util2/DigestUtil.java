package app.util2;

import app.text.StringUtils;

/**
 * 签名与校验用的摘要: 32 位小写十六进制 MD5 (即 app.text.StringUtils.md5).
 */
public class DigestUtil {

    private DigestUtil() {
    }

    public static String digest(String content) {
        return StringUtils.md5(content);
    }
}

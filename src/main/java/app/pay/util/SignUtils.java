/*
 * Computes request signatures in two ways. One is an MD5 hex digest of text with a key appended.
 * The other is an RSA signature over the UTF-8 bytes of content, made with a Base64 PKCS#8 private
 * key and encoded back to Base64 with Base642. Each method returns null on failure instead of
 * throwing.
 */
package app.pay.util;

import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class SignUtils {


    private static final String KEY_ALGORITHM_RSA = "RSA";
    private static final String SIGN_ALGORITHM_SHA1 = "SHA1WithRSA";
    private static final String SIGN_ALGORITHM_SHA256 = "SHA256WithRSA";
    private static final String CHARSET_UTF8 = "UTF-8";

    /**
     * 用MD5算法进行签名
     * <p>
     * 在字符串末尾拼接上商家的密钥后计算MD5
     */
    public static String md5Sign(String text, String key) {
        // 拼接商家密钥
        text = text + key;
        // If text was null, the concatenation above yields the string "null" followed by key, so
        // the digest still runs.
        String sign = null;
        try {
            sign = md5Hex(String.valueOf(text).getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * MD5签名, 返回小写十六进制字符串
     */
    public static final String md5Hex(byte[] buffer) {
        char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            final MessageDigest messageDigest = MessageDigest
                    .getInstance("MD5");
            messageDigest.update(buffer);
            // 获得密文
            final byte[] digest = messageDigest.digest();
            // 把密文转换成十六进制的字符串形式
            final int j = digest.length;
            final char[] chars = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                final byte byte0 = digest[i];
                // byte0 is sign-extended to int, so >>> 4 followed by & 0xf keeps only the high
                // nibble. Byte 0xAB gives 'a' then 'b', and a 16-byte MD5 digest gives 32
                // characters.
                chars[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
                chars[k++] = HEX_DIGITS[byte0 & 0xf];
            }
            return new String(chars);
        } catch (Exception e) {
        }
        return null;
    }

    public static String rsaSign(String content, String privateKey, boolean isRSA2) {
        try
        {
            // A key that Base642.decode rejects arrives here as null, the spec constructor throws,
            // and the method returns null.
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec( Base642.decode(privateKey) );
            KeyFactory keyf;
            // API 28 and later resolve the default RSA provider; earlier versions name the "BC"
            // provider explicitly.
            if (Build.VERSION.SDK_INT >= 28) {
                keyf = KeyFactory.getInstance(KEY_ALGORITHM_RSA);
            }else {
                keyf = KeyFactory.getInstance(KEY_ALGORITHM_RSA,"BC");
            }
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            java.security.Signature signature = java.security.Signature
                    .getInstance(getSignAlgorithm(isRSA2));

            signature.initSign(priKey);
            signature.update( content.getBytes(CHARSET_UTF8) );

            byte[] signed = signature.sign();

            return Base642.encode(signed);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }
    /**
     * true selects SHA-256 with RSA, false selects SHA-1 with RSA.
     */
    private static String getSignAlgorithm(boolean isRsa2) {
        if (isRsa2) {
            return SIGN_ALGORITHM_SHA256;
        } else {
            return SIGN_ALGORITHM_SHA1;
        }
    }
}

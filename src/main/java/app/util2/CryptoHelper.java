/*
 * Encrypts and decrypts short strings with AES in CBC mode and writes the ciphertext as lowercase
 * hex. Key and IV are read once from string resources through readSetting and cached in static
 * fields shared by all instances. Every CryptoHelper therefore uses the same material for the life
 * of the process. encrypt fails with IllegalStateException, while decrypt returns its input
 * unchanged whenever the text is not valid hex or does not decrypt.
 */
package app.util2;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.base.base_app.BaseApplication;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.config.CryptoConfig;

/**
 * 可逆加密(AES/CBC/PKCS5Padding, 结果为十六进制串): 用于 uid、手机号等本地保存和上送的值.
 * 密钥与向量取自应用资源中名为 CryptoConfig.AesParams.keyName / ivName 的字符串.
 * 相同明文得到相同密文, decrypt(encrypt(x)) 等于 x.
 */
public class CryptoHelper {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static SecretKeySpec keySpec;
    private static IvParameterSpec ivSpec;

    public CryptoHelper() {
    }

    /** 加密; null 或空串返回空串 */
    public String encrypt(String plain) {
        if (TextUtils.isEmpty(plain)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // A fresh Cipher is created per call because Cipher objects keep state.
            cipher.init(Cipher.ENCRYPT_MODE, key(), iv());
            return toHex(cipher.doFinal(plain.getBytes(UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    /**
     * 解密 encrypt 的结果; null 或空串返回空串, 不是本类密文(如已解密的 uid)时原样返回:
     * 首页等处对已解密的 uid 还会再解密一次
     */
    public String decrypt(String cipherText) {
        if (TextUtils.isEmpty(cipherText)) {
            return "";
        }
        try {
            // Trimmed first, so surrounding whitespace from storage does not break the hex parse.
            byte[] data = fromHex(cipherText.trim());
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(), iv());
            return new String(cipher.doFinal(data), UTF_8);
        } catch (Exception e) {
            // Any failure, whether bad hex, bad padding or a key problem, hands back the input, so
            // decrypting plain text returns it instead of raising an error.
            return cipherText;
        }
    }

    /**
     * Synchronized so concurrent first calls build the spec only once; a failed read throws and
     * leaves the field null, so the next call tries again.
     */
    private static synchronized SecretKeySpec key() {
        if (keySpec == null) {
            keySpec = new SecretKeySpec(readSetting(CryptoConfig.AesParams.keyName), "AES");
        }
        return keySpec;
    }

    private static synchronized IvParameterSpec iv() {
        if (ivSpec == null) {
            ivSpec = new IvParameterSpec(readSetting(CryptoConfig.AesParams.ivName));
        }
        return ivSpec;
    }

    /** 从应用资源读出 16 字节的密钥材料 */
    private static byte[] readSetting(String name) {
        // The BaseApplication instance is preferred, and ContextHolder's saved context is the
        // fallback.
        Context context = BaseApplication.getInstance();
        if (context == null) {
            context = ContextHolder.getContext();
        }
        if (context == null) {
            throw new IllegalStateException("CryptoHelper: no application context");
        }
        Resources res = context.getResources();
        // Looked up by name at run time; an id of 0 means no such string resource exists.
        int id = res.getIdentifier(name, "string", context.getPackageName());
        if (id == 0) {
            throw new IllegalStateException("CryptoHelper: missing string resource " + name);
        }
        byte[] bytes = res.getString(id).getBytes(UTF_8);
        // AES-128 needs exactly 16 key bytes, and an AES IV is one 16-byte block. The length is
        // counted after UTF-8 encoding, so non-ASCII characters take several bytes each.
        if (bytes.length != 16) {
            throw new IllegalStateException("CryptoHelper: " + name + " must be 16 bytes");
        }
        return bytes;
    }

    private static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Each byte becomes two lowercase hex digits, high nibble first: 0x3A gives "3a", and
            // -1 gives "ff" because of the masking.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    private static byte[] fromHex(String hex) {
        // An odd length cannot form whole bytes; decrypt catches the exception and returns its
        // input.
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("not a cipher text");
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not a cipher text");
            }
            // Character.digit accepts either case, so "3A" and "3a" both give 0x3A.
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}

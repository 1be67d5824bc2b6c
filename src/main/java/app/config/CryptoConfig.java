/*
 * Public, mutable static settings: a code array plus names for an AES key and IV.
 */
package app.config;

public class CryptoConfig {
    public static String[] codes = {"120", "0", "196", "1", "213", "2", "2"};

    public static final class AesParams {
        public static String keyName = "aes_key";
        public static String ivName = "aes_iv";
    }
}

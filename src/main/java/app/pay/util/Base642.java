/*
 * Converts between byte arrays and standard Base64 text, using the alphabet A–Z, a–z, 0–9, '+' and
 * '/' with '=' padding. A static initializer fills two lookup tables before any call. ENCODE_TABLE
 * maps a 6-bit value to its character, and DECODE_TABLE maps an ASCII character back to its value,
 * with -1 marking characters outside the alphabet. encode writes four characters for each three
 * input bytes. decode strips whitespace and reads four characters per group, returning null for
 * null input, for a length not divisible by four, or when a character check fails.
 */
package app.pay.util;

/**
 * Base64的相关工具类
 */

public final class Base642 {
    // Constants
    private static char PAD_CHAR = 61;// 用于“=”
    /**
     * Decoding looks up only characters below this bound; any char from 128 up counts as outside
     * the alphabet.
     */
    private static final int ASCII_LIMIT = 128;
    private static final int ENCODE_LIMIT = 64;
    private static final int TWENTY_FOUR_BIT_GROUP = 24;
    private static final int EIGHT_BIT = 8;
    private static final int SIXTEEN_BIT = 16;
    private static final int FOUR_BYTE = 4;
    /**
     * Used as a mask: (b & SIGN) is nonzero exactly when byte b has its top bit set, that is, when
     * b is negative.
     */
    private static final int SIGN = -128;
    // Static Variables 静态变量：值可以改变
    private static byte[] DECODE_TABLE = new byte[ASCII_LIMIT];
    private static char[] ENCODE_TABLE = new char[ENCODE_LIMIT];
    static {
        int bit;
        // Initialize the ascii table
        for (bit = 0; bit < ASCII_LIMIT; bit++) DECODE_TABLE[bit] = (byte) - 1;
        // Letters map in alphabet order, for example 'T' gives 84 - 65 = 19; lower case starts at
        // 26 and digits at 52.
        for (bit = 'Z'; bit >= 'A'; bit--) DECODE_TABLE[bit] = (byte) (bit - 65);
        for (bit = 'z'; bit >= 'a'; bit--) DECODE_TABLE[bit] = (byte) (bit - 97 + 26);
        for (bit = '9'; bit >= '0'; bit--) DECODE_TABLE[bit] = (byte) (bit - 48 + 52);
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
        // ENCODE_TABLE is the inverse of DECODE_TABLE, so ENCODE_TABLE[DECODE_TABLE[c]] == c for
        // every alphabet character c.
        for (bit = 0; bit <= 25; bit++) ENCODE_TABLE[bit] = (char) ('A' + bit);
        for (bit = 0; bit <= 25; bit++) ENCODE_TABLE[bit + 26] = (char) ('a' + bit);
        for (bit = 0; bit <= 9; bit++) ENCODE_TABLE[bit + 52] = (char) ('0' + bit);
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * 解码Base64字符串, 数据不合法时返回null
     */

    public static byte[] decode(String base64data) {
        byte[] decode = null;
        if (base64data == null) return null;
        char[] base64Array = base64data.toCharArray();
        // Whitespace is compacted out of the copied array, and len counts only non-whitespace
        // characters. So "TWFu\n" passes the check below, while "TWF" returns null.
        int len = stripWhitespace(base64Array);
        if (len % FOUR_BYTE != 0) return null;// should be divisible by four
        int numberQuadruple = (len / FOUR_BYTE);
        // Empty or whitespace-only input decodes to an empty array rather than null.
        if (numberQuadruple == 0) return new byte[0];
        byte temp[] = new byte[numberQuadruple * 3];
        int d1, d2, d3, d4;
        int i, j = 0, dataIndex = 0;
        char offset1, offset2, offset3, offset4;
        char pad3, pad4;
        // Every group except the last is decoded here and may not contain padding; the last group
        // is handled separately because only it may end in '='.
        for (i = 0; i < numberQuadruple - 1; i++) {
            offset1 = base64Array[dataIndex++];
            offset2 = base64Array[dataIndex++];
            offset3 = base64Array[dataIndex++];
            offset4 = base64Array[dataIndex++];
            if (!isBase64Char(offset1) || !isBase64Char(offset2) || !isBase64Char(offset3) || !isBase64Char(offset4)) return null;// if found "no-data" just return null
            d1 = DECODE_TABLE[offset1];
            d2 = DECODE_TABLE[offset2];
            d3 = DECODE_TABLE[offset3];
            d4 = DECODE_TABLE[offset4];
            // Four 6-bit values pack into three bytes: d1 plus the top two bits of d2, then the
            // low four bits of d2 plus the top four of d3, then the low two bits of d3 plus all of
            // d4.
            temp[j++] = (byte) (d1 << 2 | d2 >> 4);
            temp[j++] = (byte) ((d2 & 0xf) << 4 | (d3 >> 2) & 0xf);
            temp[j++] = (byte) (d3 << 6 | d4);
        }
        offset1 = base64Array[dataIndex++];
        offset2 = base64Array[dataIndex++];
        // If either of the first two characters of the last group is outside the alphabet, decode
        // stays null and null is returned.
        if (isBase64Char(offset1) && isBase64Char(offset2)) {
            d1 = DECODE_TABLE[offset1];
            d2 = DECODE_TABLE[offset2];
            pad3 = base64Array[dataIndex++];
            pad4 = base64Array[dataIndex++];
            if (isBase64Char(pad3) && isBase64Char(pad4)) {// Data,Data,Data
                d3 = DECODE_TABLE[pad3];
                d4 = DECODE_TABLE[pad4];
                temp[j++] = (byte) (d1 << 2 | d2 >> 4);
                temp[j++] = (byte) ((d2 & 0xf) << 4 | (d3 >> 2) & 0xf);
                temp[j++] = (byte) (d3 << 6 | d4);
                decode = temp;
            } else if (isPadChar(pad3) && isPadChar(pad4)) {// Data,Data,PAD,Pad
                // One-byte ending, e.g. "TQ==": d1 = 19 and d2 = 16, the low bits of d2 are zero,
                // and 19 << 2 | 16 >> 4 = 77 is the only byte added after the j full ones.
                if ((d2 & 0xf) != 0) return null; // last 4 bits should be zero!
                decode = new byte[j + 1];
                System.arraycopy(temp, 0, decode, 0, j);
                decode[j] = (byte) (d1 << 2 | d2 >> 4);
            } else if (!isPadChar(pad3) && isPadChar(pad4)) {// Data,Data,Data,PAD
                d3 = DECODE_TABLE[pad3];
                if ((d3 & 0x3) != 0) return null; // last 2 bits should be zero!
                // return byte[j + 2] cells
                decode = new byte[j + 2];
                System.arraycopy(temp, 0, decode, 0, j);
                decode[j++] = (byte) (d1 << 2 | d2 >> 4);
                decode[j++] = (byte) ((d2 & 0xf) << 4 | (d3 >> 2) & 0xf);
            }
        }
        return decode;
    }

    /**
     * 将字节数组编码为Base64字符串
     */

    public static String encode(byte[] pArray) {
        if (pArray == null) { return null; }
        // Sizes are counted in bits, with 24 bits per 4-character group. Four bytes give 32 bits,
        // which is one full group plus an 8-bit tail, so the output is 8 characters.
        int bitlen = pArray.length * EIGHT_BIT;
        if (bitlen == 0) { return ""; }
        int bitmod = bitlen % TWENTY_FOUR_BIT_GROUP;// Encoded Bit Length mod 24
        int numberOfTriple = bitlen / TWENTY_FOUR_BIT_GROUP;
        if (bitmod != 0) {
            numberOfTriple++;// there will be padding
        }
        char[] cArray = new char[numberOfTriple * FOUR_BYTE];
        byte d1, d2, d3, firstLow, secondLow, firstHigh, secondHigh, thirdHigh;
        int i, j;
        for (i = 0, j = 0; i < bitlen / TWENTY_FOUR_BIT_GROUP; i++) {
            d1 = pArray[j++];
            d2 = pArray[j++];
            d3 = pArray[j++];
            secondLow = (byte) (d2 & 0x0f);
            firstLow = (byte) (d1 & 0x03);
            // 负数右移后清除符号扩展出的高位
            firstHigh = (byte) ((d1 & SIGN) == 0 ? d1 >> 2 : d1 >> 2 ^ 0xc0);
            secondHigh = (byte) ((d2 & SIGN) == 0 ? d2 >> 4 : d2 >> 4 ^ 0xf0);
            thirdHigh = (byte) ((d3 & SIGN) == 0 ? d3 >> 6 : d3 >> 6 ^ 0xfc);
            // For "Man" (77, 97, 110) the four indexes are 19, 22, 5 and 46, giving "TWFu".
            cArray[i * 4 + 0] = ENCODE_TABLE[firstHigh];
            cArray[i * 4 + 1] = ENCODE_TABLE[(firstLow << 4) | secondHigh];
            cArray[i * 4 + 2] = ENCODE_TABLE[(secondLow << 2) | thirdHigh];
            cArray[i * 4 + 3] = ENCODE_TABLE[d3 & 0x3f];
        }
        // Eight leftover bits fill one 6-bit character and the top two bits of a second character,
        // whose low four bits are zero.
        if (bitmod == EIGHT_BIT) {// There will be one Base64 'group' of two characters followed by two '=' padding characters
            d1 = pArray[j];
            firstLow = (byte) (d1 & 0x03);
            firstHigh = (byte) ((d1 & SIGN) == 0 ? d1 >> 2 : d1 >> 2 ^ 0xc0);
            cArray[i * 4 + 0] = ENCODE_TABLE[firstHigh];
            cArray[i * 4 + 1] = ENCODE_TABLE[(firstLow << 4)];
            cArray[i * 4 + 2] = cArray[i * 4 + 3] = PAD_CHAR;
        } else if (bitmod == SIXTEEN_BIT) {// There will be one Base64 'group' of three characters followed by a one '=' padding character
            d1 = pArray[j];
            d2 = pArray[j + 1];
            secondLow = (byte) (d2 & 0x0f);
            firstLow = (byte) (d1 & 0x03);
            firstHigh = (byte) ((d1 & SIGN) == 0 ? d1 >> 2 : d1 >> 2 ^ 0xc0);
            secondHigh = (byte) ((d2 & SIGN) == 0 ? d2 >> 4 : d2 >> 4 ^ 0xf0);
            cArray[i * 4 + 0] = ENCODE_TABLE[firstHigh];
            cArray[i * 4 + 1] = ENCODE_TABLE[secondHigh | (firstLow << 4)];
            cArray[i * 4 + 2] = ENCODE_TABLE[(secondLow << 2)];
            cArray[i * 4 + 3] = PAD_CHAR;
        }
        return new String(cArray);
    }

    /**
     * The bound is checked first, so the table index stays within 0..127.
     */
    private static boolean isBase64Char(char octect) {
        return (octect < ASCII_LIMIT && DECODE_TABLE[octect] != -1);
    }

    private static boolean isPadChar(char octect) {
        return (octect == PAD_CHAR);
    }

    /**
     * Non-whitespace chars are moved to the front of the same array and their count is returned;
     * slots past that count keep stale characters.
     */
    private static int stripWhitespace(char[] pArray) {
        if (pArray == null) return 0;
        int i, j, len = pArray.length;
        for (i = 0, j = 0; i < len; i++) {
            if (!isWhitespace(pArray[i])) {
                pArray[j++] = pArray[i];
            }
        }
        return j;// return adjusted length
    }

    /**
     * Only space, CR, LF and tab are skipped; any other control character fails the alphabet check
     * in decode.
     */
    private static boolean isWhitespace(char octect) {
        return (octect == ' ' || octect == '\r' || octect == '\n' || octect == '\t');
    }
}

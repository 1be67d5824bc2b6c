/*
 * Static helpers for strings: null-aware empty and blank tests, and case-insensitive prefix,
 * suffix and equality checks. Others remove or replace chars, split while keeping empty pieces,
 * convert between full width and half width, build MD5 hex digests, and detect or measure CJK
 * text. A few private TextView paint-flag setters sit alongside them. Many helpers work on a char
 * array copy or a regex and return a new string, and several build on isBlank or on the
 * range-casing helpers. The private constructor throws, so the class is used only through its
 * static methods.
 */
package app.text;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * description: 需特别注意的是字符最小偏移量为0，最大为length() - 1
 */
public class StringUtils {

    private StringUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Null counts as length 0, which lets reverse accept null.
     */
    public static int length2(CharSequence str) {
        return str == null ? 0 : str.length();
    }

    /**
     * Shifts the first char by 'a' - 'A' (32) when it is uppercase, so "Hello" becomes "hello";
     * blank or null input is returned as is.
     */
    public static String lowerFirstCharIfUpper(String s) {
        return isBlank(s)
                ? s
                : Character.isUpperCase(s.charAt(0))
                ? String.valueOf((char) (s.charAt(0) + ('a' - 'A'))) + s.substring(1)
                : s;
    }

    public static String objectToString(Object object) {
        return object == null ? "" : object instanceof String ? (String) object : object.toString();
    }

    /**
     * isNullOrEmpty also treats the text "null" as empty, so null and "null" both fall back to
     * defaultStr, or to "— —" when defaultStr is empty too; a whitespace-only str is kept.
     */
    public static String emptyToDefault(String str, String defaultStr) {
        String result;
        if (isNullOrEmpty(str)) {
            if (isNullOrEmpty(defaultStr)) {
                result = "— —";
            } else {
                result = defaultStr;
            }
        } else {
            result = str;
        }
        return result;
    }

    /**
     * 去掉指定索引位置的字符
     *
     * @param str 原字符串
     * @param i   要去除的索引
     * @return
     */
    public static String removeCharAt(String str, int i) {
        // i must be a valid index; the three branches all cut out position i, so ("abc", 1) gives
        // "ac".
        char[] chars = str.toCharArray();
        return i == 0
                ? new String(chars, 1, chars.length - 1)
                : i == chars.length - 1
                ? new String(chars, 0, chars.length - 1)
                : new String(chars, 0, i) + new String(chars, i + 1, chars.length - i - 1);
    }

    /**
     * 去除指定位置的字符
     *
     * @param str    原字符串
     * @param index  索引下标
     * @param remove 匹配移除的字
     * @return 去除后的字符串
     */
    public static String removeCharIfMatch(String str, int index, char remove) {
        char[] chars = str.toCharArray();
        // index must be in range for a non-empty string; ("abc", 0, 'a') gives "bc", while ("abc",
        // 0, 'b') returns "abc" unchanged.
        if (chars.length > 0 && chars[index] == remove) {
            return index == 0
                    ? new String(chars, 1, chars.length - 1)
                    : index == chars.length - 1
                    ? new String(chars, 0, chars.length - 1)
                    : new String(chars, 0, index) + new String(chars, index + 1, chars.length - index - 1);
        } else {
            return str;
        }
    }

    /**
     * 去除Html注释
     *
     * @param htmlStr Html文本
     * @return 去除注释后的Html文本
     */
    public static String removeHtmlComments(String htmlStr) {
        // DOTALL lets a comment span lines, and the reluctant .*? stops at the first "-->", so
        // "a<!--x-->b<!--y-->c" becomes "abc" rather than losing the b.
        return Pattern.compile("<!--.*?-->", Pattern.DOTALL).matcher(htmlStr).replaceAll("");
    }

    /**
     * 去除下划线
     */
    private void removeUnderline(TextView tv) {
        // 字体下划线，中划线设置
        tv.getPaint().setFlags(0); //去除划线
    }

    /**
     * 字符串替换一次
     *
     * @param str 原字符串
     * @param old 被替的字符
     * @param val 替换的字符
     * @return 替换后的字符串
     */
    public static String replaceFirstChar(String str, char old, char val) {
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Only the first occurrence is replaced; ("banana", 'a', 'o') gives "bonana".
            if (chars[i] == old) {
                chars[i] = val;
                break;
            }
        }
        return new String(chars);
    }

    /**
     * 反转字符串
     *
     * @param str 原字符串
     * @return 反转字符串
     */
    public static String reverse(String str) {
        int len = length2(str);
        if (len <= 1) {
            return str;
        }
        // Swaps pairs from both ends up to the midpoint; for "abcde" mid is 2, so 0 swaps with 4
        // and 1 with 3 while c stays, giving "edcba".
        int mid = len >> 1;
        char[] chars = str.toCharArray();
        char c;
        for (int i = 0; i < mid; ++i) {
            c = chars[i];
            chars[i] = chars[len - i - 1];
            chars[len - i - 1] = c;
        }
        return new String(chars);
    }

    /**
     * 根据指定字符串分割原字符串为字符数组
     *
     * @param str           原字符串
     * @param splitFlagChar 用来分割的指定字符
     * @return 分割好的字符数组
     */
    public static String[] split(String str, char splitFlagChar) {
        List<String> list = new ArrayList<>();
        char[] chars = str.toCharArray();
        int beforeIndex = 0;
        for (int i = 0; i < chars.length; i++) {
            if (splitFlagChar == chars[i]) {
                // Unlike String.split, empty pieces are kept, so "a,,b," gives ["a", "", "b", ""];
                // an empty string gives an empty array.
                list.add(new String(chars, beforeIndex, i - beforeIndex));
                beforeIndex = i + 1;
                // A separator at the very end leaves no remainder for the check after the loop, so
                // the trailing empty piece is added here.
                if (beforeIndex == chars.length) {
                    list.add("");
                }
            }
        }

        if (beforeIndex < chars.length) {
            // Adds the text after the last separator, or the whole string when no separator
            // occurs.
            list.add(new String(chars, beforeIndex, chars.length - 1 - beforeIndex + 1));
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * 判断字符串开头是否匹配查询的字符串（忽略大小写）
     *
     * @param search       原字符串
     * @param startsSearch 开头是否存在于原字符串中
     * @return 包含情况
     */
    public static boolean startsWithIgnoreCase(String search, String startsSearch) {
        // Copies the first startsSearch.length() chars of search and compares them ignoring case;
        // ("HelloWorld", "hello") is true, and a prefix longer than search gives false.
        int searchLen = startsSearch.length();
        int srcLen = search.length();
        if (searchLen == srcLen) {
            return startsSearch.equalsIgnoreCase(search);
        } else if (searchLen < srcLen) {
            char[] chars = new char[searchLen];
            search.getChars(0, searchLen, chars, 0);
            return startsSearch.equalsIgnoreCase(String.valueOf(chars));
        }
        return false;
    }

    /**
     * 保留字符串中的数字和汉字
     *
     * @param content
     * @return
     * @throws PatternSyntaxException
     */
    public static String retainDigitsAndChinese(String content) throws PatternSyntaxException {
        // 只允许数字和汉字
        String regEx = "[^0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(content);
        // Removes everything except ASCII digits and chars from U+4E00 to U+9FA5, so "a1 中b2"
        // becomes "1中2".
        return m.replaceAll("").trim();
    }

    /**
     * 全角转半角
     *
     * @param fullwidth 全角字符串
     * @return 半角字符串
     */
    public static String toHalfWidth(String fullwidth) {
        if (isBlank(fullwidth)) {
            return fullwidth;
        }
        char[] chars = fullwidth.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            // 12288 is the ideographic space U+3000; chars from U+FF01 to U+FF5E move down by
            // 65248 (0xFEE0) onto '!' to '~', so 'Ａ' becomes 'A', and all other chars are
            // unchanged.
            if (chars[i] == 12288) {
                chars[i] = ' ';
            } else if ('！' <= chars[i] && chars[i] <= '～') {
                chars[i] -= 65248;

            } else {
                chars[i] = chars[i];
            }
        }
        return new String(chars);
    }

    /**
     * 英文字母大小写转换
     *
     * @param str
     * @param begin
     * @param end
     */
    public static String toLowerCaseRange(String str, int begin, int end) {
        // begin is inclusive and end exclusive, as in substring; case mapping uses the device
        // default locale.
        String substring = str.substring(begin, end);
        return str.substring(0, begin) + substring.toLowerCase(Locale.getDefault()) + str.substring(end);
    }

    /**
     * 半角转全角
     *
     * @param halfWidth 半角字符串
     * @return 全角字符串
     */
    public static String toFullWidth(String halfWidth) {
        if (isBlank(halfWidth)) {
            return halfWidth;
        }
        char[] chars = halfWidth.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            // Inverse of toHalfWidth: a space becomes U+3000, and '!' to '~' move up by 65248, so
            // 'A' becomes 'Ａ'.
            if (chars[i] == ' ') {
                chars[i] = (char) 12288;
            } else if ('!' <= chars[i] && chars[i] <= '~') {
                chars[i] += 65248;

            } else {
                chars[i] = chars[i];
            }
        }
        return new String(chars);
    }

    /**
     * 英文字母大小写转换
     *
     * @param str
     * @param begin
     * @param end
     */
    public static String toUpperCaseRange(String str, int begin, int end) {
        // Only the chars from begin to end are converted. For example, ("abab", 2, 4) gives "abAB".
        String substring = str.substring(begin, end);
        return str.substring(0, begin) + substring.toUpperCase(Locale.getDefault()) + str.substring(end);
    }

    /**
     * Shifts the first char down by 32 when it is lowercase, so "hello" becomes "Hello".
     */
    public static String upperFirstCharIfLower(String s) {
        return isBlank(s)
                ? s
                : Character.isLowerCase(s.charAt(0))
                ? String.valueOf((char) (s.charAt(0) - ('a' - 'A'))) + s.substring(1)
                : s;
    }


    public static String urlEncode(String str) {
        // The byte count differs from the char count only when the default charset needs several
        // bytes for some char, so pure ASCII such as "a b" is returned unencoded, spaces included.
        if (!StringUtils.isBlank(str) && str.getBytes().length != str.length()) {
            try {
                str = URLEncoder.encode(str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("UnsupportedEncodingException occurred. ", e);
            }
        }

        return str;
    }


    /**
     * 获取 MD5
     *
     * @param content 原文
     * @return MD5 后的字符串
     */
    public static String md5(String content) {
        String md5 = null;
        try {
            char[] stringArray = content.toCharArray();
            byte[] byteArray = new byte[stringArray.length];
            int index = 0;
            while (index < stringArray.length) {
                // Each char is narrowed to its low 8 bits, so only chars up to U+00FF hash as
                // their Latin-1 byte.
                byteArray[index] = (byte) stringArray[index];
                index++;
            }
            StringBuffer hexValue = new StringBuffer();
            byte[] md5Bytes = MessageDigest.getInstance("MD5").digest(byteArray);
            index = 0;
            while (index < md5Bytes.length) {
                int val = ((int) md5Bytes[index]) & 0xff;
                // Pads single-digit values so each byte gives two lowercase hex digits, with 0x0a
                // giving "0a", for a 32-char result.
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
                index++;
            }
            md5 = hexValue.toString();
        } catch (Exception e) {
            // On any failure the method returns null.
            e.printStackTrace();
        }

        return md5;
    }


    /**
     * 添加下划线
     *
     * @param tv 要设置的TextView控件
     */
    private void setUnderline(TextView tv) {
        // 字体下划线，中划线设置
        tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * 中间划线
     */
    private void setStrikethrough(TextView tv) {
        // setFlags replaces the whole flag set, so any earlier underline or anti-alias flag on the
        // paint is cleared.
        tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * 中间划线并去钜齿
     */
    private void setStrikethroughAntiAlias(TextView tv) {
        // Setting both flags in one call keeps anti-aliasing, which a plain STRIKE_THRU setFlags
        // call would clear.
        tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * 去矩齿
     */
    private void setAntiAlias2(TextView tv) {
        tv.getPaint().setAntiAlias(true);
    }

    /**
     * 把字符串拼接起来的几种方式：
     */
    public static String concat(String... strings) {
        // A null argument is appended as the text "null".
        StringBuffer buf = new StringBuffer();
        for (String tmp : strings) {
            buf.append(tmp);
        }
        return buf.toString();
    }

    public static String concatWithBuilder(String... strings) {
        StringBuilder buf = new StringBuilder();
        for (String tmp : strings) {
            buf.append(tmp);
        }
        return buf.toString();
    }

    /**
     * 将字符串截断处理
     *
     * @param s      原有字符串
     * @param length 截断长度
     * @param append 被添加的尾缀字符串
     */
    public static String truncate(String s, int length, String append) {
        // The suffix is added after cutting, so ("abcdef", 3, "...") gives "abc..." of length 6;
        // strings no longer than length come back unchanged, with no suffix.
        if (s.length() > length) {
            s = s.substring(0, length);
            if (append != null) {
                s += append;
            }
        }
        return s;
    }

    /**
     * 统计字符串长度，中文双倍
     *
     * @param s
     * @return
     */
    public static int getStringWidth(String s) {
        int len = 0;
        char[] chars = s.toCharArray();
        for (int i = 0; i < s.length(); i++) {
            char c = chars[i];
            // Chars from U+0391 through U+FFE5 count as 2, which covers CJK but also Greek and
            // full-width forms; "ab中" measures 4.
            if (c >= 0x0391 && c <= 0xffe5) {
                len++;
                len++;
            } else {
                len++;
            }
        }
        return len;
    }

    public static boolean endsWithIgnoreCase(String search, String endSearch) {
        int searchLen = endSearch.length();
        int srcLen = search.length();
        if (searchLen == srcLen) {
            return endSearch.equalsIgnoreCase(search);
        } else if (searchLen < srcLen) {
            char[] chars = new char[searchLen];
            // Copies the last endSearch.length() chars of search, so ("Photo.JPG", ".jpg") is
            // true.
            search.getChars(srcLen - searchLen, srcLen, chars, 0);
            return endSearch.equalsIgnoreCase(String.valueOf(chars));
        }
        return false;
    }

    public static boolean contentEquals(CharSequence cs1, CharSequence cs2) {
        if (cs1 == cs2) {
            return true;
        }
        if (cs1 == null || cs2 == null) {
            return false;
        }
        int length;
        if ((length = cs1.length()) != cs2.length()) {
            return false;
        }
        // String.equals is used only when both are Strings; other CharSequence pairs are compared
        // char by char after the length check.
        if (cs1 instanceof String && cs2 instanceof String) {
            return cs1.equals(cs2);
        } else {
            for (int i = 0; i < length; ++i) {
                if (cs1.charAt(i) != cs2.charAt(i)) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * The length check makes regionMatches compare whole strings, so "ab" and "abc" are not equal.
     */
    public static boolean equalsIgnoreCase(String s1, String s2) {
        // A single null argument gives false.
        return s1 == s2 || (s1 != null && s2 != null && s1.length() == s2.length() && s1.regionMatches(true, 0, s2, 0, s2.length()));
    }

    public static boolean isDigitArray(char[] chars) {
        for (int i = 0; i < chars.length; ++i) {
            // Character.isDigit also accepts non-ASCII digits; an empty array gives true.
            if (!Character.isDigit(chars[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否仅有中文
     *
     * @param content
     */
    public static boolean isChineseOnly(String content) throws Exception {
        if (StringUtils.isBlank(content)) {
            // Blank or null input throws instead of returning false.
            throw new Exception("sms context is empty!");
        }
        // 编写正则的模式
        Pattern pattern = Pattern
                .compile("^[\\u4e00-\\u9fa5]+$");
        Matcher matcher = pattern.matcher(content);
        // With ^ and $ around the class, find succeeds only when every char lies in U+4E00 to
        // U+9FA5.
        return matcher.find();
    }

    /**
     * 判断是否包含中文(汉字或中文标点)
     */
    public static boolean containsChinesePunctuation(String content) throws Exception {
        if (StringUtils.isBlank(content)) {
            throw new Exception("sms context is empty!");
        }
        // 编写正则的模式
        Pattern pattern = Pattern
                .compile("[\u4E00-\u9FA5！，。（）《》“”？：；【】]");
        Matcher matcher = pattern.matcher(content);
        // A single matching char anywhere in content is enough.
        return matcher.find();
    }

    public static String upperFirstChar(String string) {
        // Needs at least one char, since substring(0, 1) throws on an empty string.
        return toUpperCaseRange(string, 0, 1);
    }

    public static String lowerFirstChar(String string) {
        return toLowerCaseRange(string, 0, 1);
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }


    /**
     * Whitespace-only strings count as blank here, unlike in isEmpty and isNullOrEmpty.
     */
    public static boolean isBlank(String str) {
        return str == null || "".equals(str.trim());
    }

    /**
     * Stops at the first non-blank argument; with no arguments the result is true.
     */
    public static boolean isAllBlank(String... params) {
        boolean allBlank = true;
        for (String param : params) {
            if (isNotBlank(param)) {
                allBlank = false;
                break;
            }
        }
        return allBlank;
    }

    public static boolean isNotBlank(String str) {
        return !(str == null || "".equals(str.trim()));
    }

    /**
     * Stops at the first blank argument; with no arguments the result is true.
     */
    public static boolean isAllNotBlank(String... params) {
        boolean allNotBlank = true;
        for (String param : params) {
            if (isBlank(param)) {
                allNotBlank = false;
                break;
            }
        }
        return allNotBlank;
    }

    public static boolean isNullOrEmpty(@Nullable String s) {
        // The text "null" counts as empty here, but "  " does not.
        return s == null || "null".equals(s) || "".equals(s) || s.length() == 0;
    }

    /**
     * 判断字符串是否全是数字
     *
     * @param string
     * @return
     */
    public static boolean isAllDigits(String string) {
        // Scans from the last char backwards; an empty string gives true.
        for (int i = string.length(); --i >= 0; ) {
            char chars = string.charAt(i);
            if (!Character.isDigit(chars)) return false;
        }
        return true;
    }

    public static String getLinkText(String str) {
        if (isBlank(str)) {
            return "";
        }
        // "." does not cross line breaks without DOTALL, so multi-line input never matches and is
        // returned as is. The greedy leading .* picks the last link's text when there are several,
        // and "<a href='x'>Go</a>" gives "Go".
        Pattern pattern = Pattern.compile(".*<[\\s]*a[\\s]*.*>(.+?)<[\\s]*/a[\\s]*>.*",
                Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(str);
        if (matcher.matches()) {
            return matcher.group(1);
        }
        return str;
    }

    /**
     * Gives the same result as isBlank.
     */
    public static boolean isTrimmedEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }
}

/*
 * String helpers: one splits a delimited list on the first separator that yields several parts,
 * and the other shortens large counts to a 万 unit.
 */
package app.profile;

import android.text.TextUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class TextFormatUtils {

    /**
     * 依次按半角逗号、全角逗号、半角分号、全角分号拆分，空字符串返回 null
     */
    public static String[] splitListString(String listStr) {
        String [] cmList = null;
        if (!TextUtils.isEmpty(listStr)) {
            // Splitting stops at the first separator giving two or more parts, so "a,b；c" gives
            // ["a","b；c"]. With no separator present, the result is a one-element array.
            cmList = listStr.split(",");
            if (cmList.length < 2) {
                cmList = listStr.split("，");
            }
            if (cmList.length < 2) {
                cmList = listStr.split(";");
            }
            if (cmList.length < 2) {
                cmList = listStr.split("；");
            }
        }
        return cmList;
    }

    /** 超过一万时以“万”为单位显示 */
    public static String formatPeopleCount(int seePeople){
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        // The check is strictly greater than: 10000 returns "10000", and 12345 returns "1.2万" (one
        // decimal, rounded half up).
        if (seePeople > 10000) {
            return decimalFormat.format((float)seePeople / (float) 10000) + "万";
        } else {
            return seePeople + "";
        }
    }

}

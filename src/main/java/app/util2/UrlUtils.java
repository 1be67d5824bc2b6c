/*
 * Pretty-prints text that parses as a JSON object or array, using 4-space indents, and returns any
 * other text unchanged.
 */
package app.util2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求内容的整理(用于日志): JSON 对象或数组排成缩进格式, 其余原样返回.
 */
public class UrlUtils {

    private UrlUtils() {
    }

    public static String normalize(String content) {
        if (content == null) {
            return "";
        }
        // The trimmed text is used only for detection. Malformed input such as "{bad" comes back
        // as the original untrimmed string, and null becomes "".
        String trimmed = content.trim();
        try {
            if (trimmed.startsWith("{")) {
                return new JSONObject(trimmed).toString(4);
            }
            if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed).toString(4);
            }
        } catch (JSONException e) {
            return content;
        }
        return content;
    }
}

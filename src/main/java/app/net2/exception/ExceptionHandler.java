/*
 * Maps a request failure to a map holding an Integer code under KEY_CODE and a user-facing Chinese
 * message under KEY_MESSAGE, chosen by the exception's type.
 */
package app.net2.exception;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

/**
 * 把请求异常转换成错误码(KEY_CODE, Integer)和提示信息(KEY_MESSAGE)
 */
public class ExceptionHandler {
    public static final String KEY_CODE = "code";
    public static final String KEY_MESSAGE = "message";

    public static final int UNKNOWN_ERROR = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int HTTP_ERROR = 1002;
    public static final int SSL_ERROR = 1003;
    // 网络不通、连接超时：列表页据此停止刷新
    public static final int NETWORK_ERROR = 1004;

    /**
     * Checks run in order and the first match wins. A null argument or any unlisted type, such as
     * a plain IOException, falls through to UNKNOWN_ERROR. A new HashMap is returned on every
     * call.
     */
    public static Map<String, Object> handleException(Throwable e) {
        Map<String, Object> result = new HashMap<>();
        int code;
        String message;
        if (e instanceof HttpException) {
            code = HTTP_ERROR;
            // The HTTP status is embedded in the text: a 404 HttpException gives code 1002 and the
            // message 网络错误(404).
            message = "网络错误(" + ((HttpException) e).code() + ")";
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            code = PARSE_ERROR;
            message = "数据解析错误";
        } else if (e instanceof SocketTimeoutException) {
            code = NETWORK_ERROR;
            message = "连接超时，请稍后重试";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            code = NETWORK_ERROR;
            message = "网络连接失败，请检查网络";
        } else if (e instanceof SSLException) {
            code = SSL_ERROR;
            message = "证书验证失败";
        } else {
            code = UNKNOWN_ERROR;
            message = "未知错误";
        }
        result.put(KEY_CODE, code);
        result.put(KEY_MESSAGE, message);
        return result;
    }
}

package app.net.report;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;

/**
 * 请求上报数据的数据结构
 */
public interface RequestReporter {
    /**
     * 新的请求发出时的回调
     */
    void logRequest(Request request);

    /**
     * 对于某个请求返回Response头部信息时的回调
     *
     * @param responseOK response是否正常
     * @param statusCode http状态码
     * @param requestPath 请求的路径，不包括请求参数
     * @param headers 请求的所有头部
     * @param parameters 请求的所有参数，GET请求在 URL 中
     * @param method 请求的方法
     */
    void logResponseHeaders(long responseMessage,
                            boolean responseOK,
                            int statusCode,
                            String requestPath,
                            List<String> headers,
                            String parameters,
                            String method);

    /**
     * 对于某个请求返回Response body时的回调
     *
     * @param responseOK response是否正常
     * @param statusCode http状态码
     * @param requestPath 请求的路径，不包括请求参数
     * @param mediaType 返回类型
     * @param body 返回信息
     * @param headers 请求的所有头部
     * @param parameters 请求的所有参数，GET请求在 URL 中
     * @param method 请求的方法
     */
    void logResponseBody(long responseMessage,
                         boolean responseOK,
                         int statusCode, String requestPath,
                         MediaType mediaType,
                         String body,
                         List<String> headers,
                         String parameters,
                         String method);

    /**
     * 上报请求的标签
     *
     * @param request  发出的请求
     * @param tagJSON 请求的标签，JSON格式
     */
    void logRequestTag(Request request, String tagJSON);
}

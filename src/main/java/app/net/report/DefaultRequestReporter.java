/*
 * Implements RequestReporter by writing one line per call through DebugLogger.info under the tag
 * "----http:". Outgoing requests start with "-->" and responses with "<--". Response lines carry
 * status, method, path, elapsed time and parameters.
 */
package app.net.report;

import java.util.List;

import app.util2.DebugLogger;

import okhttp3.MediaType;
import okhttp3.Request;

/**
 * 默认的请求上报：把请求和响应信息写到日志
 */
public class DefaultRequestReporter implements RequestReporter {
    private static final String TAG = "----http:";

    @Override
    public void logRequest(Request request) {
        DebugLogger.info(TAG, "--> " + request.method() + " " + request.url());
    }

    @Override
    public void logResponseHeaders(long responseMessage, boolean responseOK, int statusCode, String requestPath,
                                   List<String> headers, String parameters, String method) {
        // responseMessage is printed as elapsed milliseconds, and responseOK picks OK or FAIL,
        // giving a line such as "<-- 200 OK GET /a (35ms) params=...".
        DebugLogger.info(TAG, "<-- " + statusCode + (responseOK ? " OK " : " FAIL ") + method + " " + requestPath
                + " (" + responseMessage + "ms) params=" + parameters + " headers=" + headers);
    }

    @Override
    public void logResponseBody(long responseMessage, boolean responseOK, int statusCode, String requestPath,
                                MediaType mediaType, String body, List<String> headers, String parameters,
                                String method) {
        // Prints the media type and the whole body; the headers are received but left out of this
        // line.
        DebugLogger.info(TAG, "<-- " + statusCode + " " + method + " " + requestPath + " (" + responseMessage
                + "ms) " + mediaType + " params=" + parameters + " body=" + body);
    }

    @Override
    public void logRequestTag(Request request, String tagJSON) {
        DebugLogger.info(TAG, "tag " + request.url() + " " + tagJSON);
    }
}

package com.libs.base_net.landevex.log;

import android.support.annotation.Nullable;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.net.report.DefaultRequestReporter;
import app.net.report.RequestReporter;
import app.util2.CompressUtils;
import app.util2.DebugLogger;
import app.util2.UrlUtils;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class RequestInterceptor implements Interceptor {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private volatile static RequestInterceptor instance = null;
    private RequestReporter logger = new DefaultRequestReporter();
    /**
     * Defaults to ALL. setLevel rejects null, so this field is never null and the level checks in
     * intercept need no null guard.
     */
    private Level level = Level.ALL;

    /**
     * When the charset's toString contains a "[", this returns the text from after it up to, but
     * not including, the last character; otherwise it returns the string unchanged. For example,
     * "X[UTF-8]" gives "UTF-8". The result is passed as an encoding name to URLDecoder and
     * CompressUtils.
     */
    public static String getCharsetName(Charset charset) {
        String _name = charset.toString();
        int bracketIndex = _name.indexOf("[");
        return bracketIndex == -1 ? _name : _name.substring(bracketIndex + 1, _name.length() - 1);
    }


    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static RequestInterceptor getInstance() {
        if (instance == null) {
            synchronized (RequestInterceptor.class) {
                if (instance == null) {
                    instance = new RequestInterceptor();
                }
            }
        }
        return instance;
    }

    /**
     * Each is* check returns false for a null media type. Subtype checks lowercase the subtype and
     * match by substring, so a subtype such as "vnd.api+json" counts as JSON.
     */
    public static boolean isFormUrlEncoded(MediaType mediaType) {
        if (mediaType != null && mediaType.subtype() != null) {
            String subtype = mediaType.subtype().toLowerCase();
            return subtype.contains("x-www-form-urlencoded");
        }
        return false;
    }


    public static boolean isHtml(MediaType mediaType) {
        if (mediaType != null && mediaType.subtype() != null) {
            String subtype = mediaType.subtype().toLowerCase();
            return subtype.contains("html");
        }
        return false;
    }

    public static boolean isJson(MediaType mediaType) {
        if (mediaType != null && mediaType.subtype() != null) {
            String subtype = mediaType.subtype().toLowerCase();
            return subtype.contains("json");
        }


        return false;
    }

    /**
     * Decides whether a body is read as text at all. For any other type the reporter gets the
     * request or the headers without a body.
     */
    public static boolean isLoggable(MediaType mediaType) {
        return isText(mediaType) || isPlainText(mediaType) || isJson(mediaType) || isFormUrlEncoded(mediaType) || isHtml(mediaType) || isXml(mediaType);
    }

    public static boolean isPlainText(MediaType mediaType) {
        if (mediaType != null && mediaType.subtype() != null) {
            String subtype = mediaType.subtype().toLowerCase();
            return subtype.contains("plain");
        }


        return false;
    }

    /**
     * Unlike the subtype checks, this compares the top-level type exactly and case-sensitively.
     */
    public static boolean isText(MediaType mediaType) {
        if (mediaType != null && mediaType.type() != null) {
            return mediaType.type().equals("text");
        }

        return false;
    }

    public static boolean isXml(MediaType mediaType) {
        if (mediaType != null && mediaType.subtype() != null) {
            String subtype = mediaType.subtype().toLowerCase();
            return subtype.contains("xml");
        }
        return false;
    }

    /**
     * The charset comes from Content-Type and falls back to UTF-8 when the header is absent or
     * names no charset. Reading consumes bufferClone, so callers pass a clone and the original
     * buffer stays unread.
     */
    private String readResponseBody(ResponseBody responseBody, String encoding, Buffer bufferClone) {
        Charset _charset = Charset.forName("UTF-8");
        MediaType _containType = responseBody.contentType();
        if (_containType != null) {
            _charset = _containType.charset(_charset);
        }

        // Encoding is compared ignoring case; a null or any other encoding is read as plain text.
        if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
            // We need to decompress the stream
            return CompressUtils.gunzipToStringWithCharset(bufferClone.readByteArray(), getCharsetName(_charset));
        } else if (encoding != null && encoding.equalsIgnoreCase("zlib")) {
            // We need to inflate (decompress the zlib) the stream
            return CompressUtils.inflateToStringWithCharset(bufferClone.readByteArray(), getCharsetName(_charset));
        }
        return bufferClone.readString(_charset);
    }

    /**
     * Returns "" when there is no body. An I/O failure returns a small JSON error string instead
     * of throwing.
     */
    public static String requestBodyToString(Request _request) throws UnsupportedEncodingException {
        try {
            Request copy = _request.newBuilder().build();
            RequestBody requestBody = copy.body();
            if (requestBody == null) return "";
            Buffer buffer = new Buffer();
            // Writing the body into a local Buffer yields its text without reading the request
            // that is sent downstream.
            requestBody.writeTo(buffer);
            Charset _charset = Charset.forName("UTF-8");
            MediaType _containType = requestBody.contentType();
            if (_containType != null) {
                _charset = _containType.charset(_charset);
            }
            String result = buffer.readString(_charset);
            //对url进行解码，如果获取的是post请求的话
            try {
                // Turns form-encoded text such as "a%20b+c" into "a b c". A malformed % escape
                // throws IllegalArgumentException, and the text is then kept as read.
                result = URLDecoder.decode(result, getCharsetName(_charset));
            } catch (IllegalArgumentException e) {
                // Not valid URL encoding; the text is logged as read.
            }

            return UrlUtils.normalize(result);
        } catch (final IOException e) {
            e.printStackTrace();
            return "{\"error\": \"" + e.getMessage() + "\"}";
        }
    }

    @Nullable
    private String responseBodyToString(Request request, okhttp3.Response response, boolean isDebug) throws IOException {
        // clone二份，一份用于应用层消费

        try {
            Response copy = response.newBuilder().build();
            ResponseBody responseBody = copy.body();

            BufferedSource source = responseBody.source();
            Buffer buffer;
            // Requesting Long.MAX_VALUE bytes makes the source load the whole body into its
            // buffer. Reading a clone below leaves that buffer intact for the app.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            buffer = source.buffer();
            String _encoding = response.headers().get("Content-Encoding");
            return readResponseBody(responseBody, _encoding, buffer.clone());
        } catch (final IOException e) {
            e.printStackTrace();
            return "{\"error\": \"" + e.getMessage() + "\"}";
        }
    }

    public Level getLevel() {
        return level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // True only for ALL or REQUEST; RESPONSE and NONE skip request logging.
        boolean logBody = level == Level.ALL || (level != Level.NONE && level == Level.REQUEST);
        if (logBody) {
            if (request.body() != null && isLoggable(request.body().contentType())) {
                logger.logRequestTag(request, requestBodyToString(request));
            } else {
                logger.logRequest(request);
            }
        }

        // Reused for the response: true only for ALL or RESPONSE. When it is false, start and end
        // stay 0, and they are read only inside the matching if.
        logBody = level == Level.ALL || (level != Level.NONE && level == Level.RESPONSE);
        long start = 0;
        if (logBody) {
            start = System.nanoTime();
        }
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            DebugLogger.warn("Http Error: ", "" + e);
            throw e;
        }
        long end = 0;
        if (logBody) {
            end = System.nanoTime();
        }
        String respBody = null;
        ResponseBody body = response.body();
        if (body != null) {
            // The body is buffered for any loggable type, even when the level will not report it.
            if (isLoggable(body.contentType())) {
                respBody = responseBodyToString(request, response, logBody);
            }
        }

        if (logBody) {
            List<String> segmentList = request.url().encodedPathSegments();
            String header = response.headers().toString();
            int code = response.code();
            boolean isSuccessful = response.isSuccessful();
            String message = response.message();
            String requestUrl = response.request().url().toString();
            //网页和接口的逻辑应该不一样，网页的会比较难看（有很多body内容，暂时先这样输出）
            if (body != null && isLoggable(body.contentType())) {
                // Elapsed time is end - start converted to whole milliseconds; for example, 1 500
                // 000 ns gives 1.
                logger.logResponseBody(TimeUnit.NANOSECONDS.toMillis((end - start)), isSuccessful,
                        code, header, body.contentType(), respBody, segmentList, message, requestUrl);
            } else {
                logger.logResponseHeaders(TimeUnit.NANOSECONDS.toMillis((end - start)), isSuccessful
                        , code, header, segmentList, message, requestUrl);
            }
        }
        return response;
    }

    public RequestInterceptor setLevel(Level level) {
        Objects.requireNonNull(level, "level == null. Use Level.NONE instead.");
        this.level = level;
        return this;
    }

    /**
     * NONE logs nothing, REQUEST logs only the request, RESPONSE only the timed response, and ALL
     * logs both.
     */
    public enum Level {
        /**
         * No logs.
         */
        NONE,

        REQUEST,

        RESPONSE,

        ALL
    }
}

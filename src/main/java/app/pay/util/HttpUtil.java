/*
 * Helpers for payment calls: a deterministic token derived from an order number, and a blocking
 * XML POST that returns the response bytes. httpPost reports every failure as an empty array, so
 * callers cannot tell a failed request from an empty reply.
 */
package app.pay.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * 支付用的网络与令牌工具
 */
public class HttpUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * 由订单号生成的认证码(基于名字的UUID), 同一订单号总是得到同一个值
     */
    public static String buildToken(String source) {
        // nameUUIDFromBytes gives a version 3, MD5-based UUID; null is treated as the empty
        // string, so null and "" produce the same token.
        return UUID.nameUUIDFromBytes((source == null ? "" : source).getBytes(UTF8)).toString();
    }

    /**
     * POST 请求, 返回响应内容; 失败时返回空数组
     */
    public static byte[] httpPost(String url, String entity) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            // Connecting and reading may each take up to 15 seconds, so one call can block for
            // about 30 seconds; Android forbids network access on the main thread.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write((entity == null ? "" : entity).getBytes(UTF8));
            out.close();
            // Only 200 counts as success; any other status, including 201 or 204, is logged and
            // returns an empty array.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.error("---HttpUtil", "httpPost fail, status = " + conn.getResponseCode());
                return new byte[0];
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            // Reads in 4096-byte chunks until the end of the stream.
            while ((len = in.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            in.close();
            return bos.toByteArray();
        } catch (Exception e) {
            Logger.error("---HttpUtil", "httpPost exception, e = " + e.getMessage());
            return new byte[0];
        } finally {
            if (conn != null) {
                // Runs on success and failure alike, releasing the connection.
                conn.disconnect();
            }
        }
    }
}

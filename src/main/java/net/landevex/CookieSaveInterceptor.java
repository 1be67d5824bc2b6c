/*
 * Watches responses for login and logout calls and keeps a per-host cookie string in
 * ContextHolder, which HeaderInterceptor later reads back by the same host. The request goes
 * through first, and then the response's Set-Cookie headers are inspected. All of this runs only
 * when ApiConstants.useGetCache is true. The log records only whether a Set-Cookie header was
 * present, never its value.
 */
package net.landevex;

import android.text.TextUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;

import app.util2.ContextHolder;
import app.util2.DebugLogger;
import app.net2.HttpManager;
import app.config3.ApiConstants;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CookieSaveInterceptor implements Interceptor {

    /**
     * 多个cookie拼接，过滤重复值
     */
    private String joinCookies(List<String> headers) {
        //作用就是过滤重复值
        HashSet<String> cookieSet = new HashSet<>();
        // An empty list gives an empty set, so the method returns "".
        for (String h : headers) {
            // Only the name=value pair before the first ";" of each Set-Cookie header is kept. Only
            // exact duplicates merge: "a=1; Path=/" and "b=2; Path=/" give "a=1" and
            // "b=2".
            String[] sa = {h.split(";")[0].trim()};
            for (String element : sa) {
                if (!TextUtils.isEmpty(element))
                    cookieSet.add(element);
            }
        }

        // Pairs come out in HashSet order, not header order, and are joined with ";" and no space.
        StringBuilder sb = new StringBuilder();
        for (String cookie : cookieSet) {
            sb.append(cookie);
            sb.append(";");
        }
        // Trims the one trailing separator, so "a=1;b=2;" becomes "a=1;b=2". An empty builder has
        // no ";" and is left as it is.
        int last = sb.lastIndexOf(";");
        if (last != -1 && sb.length() - 1 == last) {
            sb.deleteCharAt(last);
        }
        return sb.toString();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        String requestUrl = originalRequest.url().toString();
        String host = originalRequest.url().host();

        // The cookie handling works on the server's reply, so it can only happen after proceed
        // returns.
        Response originalResponse = chain.proceed(originalRequest);

        //这里获取请求返回的cookie（只记录是否存在，不记录内容）
        DebugLogger.info("----net:", originalRequest.url() + "\n" +"==拦截器==cookie："
                + (originalResponse.header("set-cookie") != null ? "***" : "null"));

        /*登录成功后，存cookie*/
        if(ApiConstants.useGetCache){
            // This is a substring match, so any URL that contains "user/login", including one with
            // a query string, counts as a login.
            if (requestUrl.contains("user/login") && !TextUtils.isEmpty("user/login")) {
                List<String> cookies = originalResponse.headers("set-cookie");
                String cookie = joinCookies(cookies);
                // A login response with no Set-Cookie headers still saves, storing an empty string
                // for the host.
                ContextHolder.getInstance(HttpManager.getAppContext()).saveCookie(host, cookie);

            }else if(requestUrl.contains("user/logout") && !TextUtils.isEmpty("user/logout")){//退出登录时，删除cookie
                ContextHolder.getInstance(HttpManager.getAppContext()).removeCookie(host);
            }
        }

        return originalResponse;
    }

}

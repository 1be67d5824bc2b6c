/*
 * Decorates each outgoing request with a JSON Content-Type, the cookie stored for the request's
 * host when ApiConstants.useGetCache is on, and any caller-supplied headers. Afterwards it
 * replaces the response's Cache-Control with the max-age taken from the request's own cache
 * control.
 */
package net.landevex;

import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.util2.ContextHolder;
import app.net2.HttpManager;
import app.config3.ApiConstants;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    /**
     * Null when the no-argument constructor is used. Every value must be non-null, because
     * toString is called on it.
     */
    private HashMap<String, Object> headers;

    public HeaderInterceptor(HashMap<String, Object> headers) {
        this.headers = headers;
    }

    public HeaderInterceptor() {

    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request.Builder builder = originalRequest.newBuilder();
        String host = originalRequest.url().host();
        // addHeader appends rather than replaces, so a Content-Type already on the request stays
        // alongside this one.
        builder.addHeader("Content-Type", "application/json; charset=utf-8");
        if(ApiConstants.useGetCache){
            String cookies = ContextHolder.getInstance(HttpManager.getAppContext()).getCookie(host);
            if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(cookies))
                builder.addHeader("Cookie", cookies);
        }
        if (this.headers != null) {
            for (Map.Entry<String, Object> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue().toString());
            }
        }

        Request request = builder.build();
        Response response = chain.proceed(request);
        Response.Builder newBuilder = response.newBuilder();
        // An empty directive string means the request had no cache control, and then the response
        // headers are left alone. When the request sets no max-age, maxAgeSeconds() returns -1 and
        // the header becomes "public, max-age=-1".
        if (!TextUtils.isEmpty(request.cacheControl().toString())) {
            newBuilder.removeHeader("Pragma")
                    .removeHeader("Cache-Control")
                    .header("Cache-Control", "public, max-age=" + request.cacheControl().maxAgeSeconds());
        }

        return newBuilder.build();
    }
}

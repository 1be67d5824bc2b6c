/*
 * Rewrites each response's Cache-Control header depending on connectivity and the
 * ApiConstants.useCookie flag. When the device is offline, the request is first forced to the
 * cache with FORCE_CACHE whatever the flag says. With the flag on and no connection, the response
 * is marked only-if-cached with a max-stale of maxStaleSeconds; in every other case it gets
 * max-age=0. Connectivity is checked twice, once to force the cache and once to pick the branch,
 * so the two checks can disagree if the network changes in between.
 */
package net.landevex;

import java.io.IOException;

import app.util2.DebugLogger;
import app.download.core.NetworkUtils;
import app.net2.HttpManager;
import app.config3.ApiConstants;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @description 缓存拦截器
 */
public class CacheInterceptor implements Interceptor {
    /**
     * 缓存过期时间24小时（86400秒）
     */
    public int maxStaleSeconds = 60 * 60 * 24;

    /**
     * The stale allowance goes on the response header. With the default of 86400 seconds the
     * header reads "public, only-if-cached, max-stale=86400".
     */
    private Response offlineCacheResponse(Chain chain, Request request) throws IOException {
        DebugLogger.info("----up:", "==拦截器==使用缓存");
        Response rewriteCacheResponse = chain.proceed(request);
        DebugLogger.info("----up:", "==拦截器==使用缓存--无网络");
        rewriteCacheResponse = rewriteCacheResponse.newBuilder()
                .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStaleSeconds)
                .removeHeader("nyn")
                .build();
        return rewriteCacheResponse;
    }

    private Response networkCacheResponse(Chain chain, Request request) throws IOException {
        DebugLogger.info("----up:", "==拦截器==有网络");
        Response  originalResponse = chain.proceed(request);
        int age = 0;
        // With max-age=0 a stored copy counts as stale at once, so the next online request goes
        // back to the server.
        originalResponse = originalResponse.newBuilder()
                .header("Cache-Control", "public, max-age=" + age) //age=0则每次都请求
                .removeHeader("Retrofit")
                .build();

        return originalResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // This runs before the flag is checked, so an offline request is served from the cache
        // even when useCookie is false.
        if (!NetworkUtils.isConnected(HttpManager.getAppContext())) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }

        if (ApiConstants.useCookie) {
            if (NetworkUtils.isConnected(HttpManager.getAppContext())) {
                DebugLogger.info("----up:", "==拦截器==使用缓存--有网络");
                return networkCacheResponse(chain, request);
            }
            //无网络时，设置超时为1天
            else {
                DebugLogger.info("----up:", "==拦截器==使用缓存--无网络");
                return offlineCacheResponse(chain, request);
            }
        } else {
            DebugLogger.info("----up:", "==拦截器==不使用缓存");
            return networkCacheResponse(chain, request);
        }
    }
}

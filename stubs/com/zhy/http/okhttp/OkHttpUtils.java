// Stand-in for okhttputils (com.zhy.http.okhttp.OkHttpUtils, not served by any registry): a small
// request-builder facade over the served OkHttp 3.14.9. Answers arrive on the main thread. Every
// client it uses carries app.net2.BackendRedirectInterceptor (system property "app.backend").
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.net2.BackendRedirectInterceptor;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class OkHttpUtils {

    public static final long DEFAULT_MILLISECONDS = 10_000L;

    private static volatile OkHttpUtils instance;

    private final OkHttpClient okHttpClient;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OkHttpUtils(OkHttpClient client) {
        OkHttpClient.Builder builder = client != null ? client.newBuilder() : new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);
        // first, so that the interceptors the app adds see the address actually called
        builder.interceptors().add(0, new BackendRedirectInterceptor());
        this.okHttpClient = builder.build();
    }

    /** Uses the given client (plus the backend redirect) for all later requests. */
    public static OkHttpUtils initClient(OkHttpClient client) {
        synchronized (OkHttpUtils.class) {
            // Each call replaces the instance, so a client given after getInstance() has already
            // run still takes effect; okhttputils' initClient keeps an instance that already
            // exists.
            instance = new OkHttpUtils(client);
        }
        return instance;
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils(null);
                }
            }
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    /** Runs the call; the callback gets the parsed body, or the failure (also any non-2xx reply). */
    public void execute(RequestCall requestCall, final Callback callback) {
        final int id = requestCall.getId();
        okHttpClient.newCall(requestCall.getRequest()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResult(call, e, callback, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendFailResult(call, new IOException("Canceled!"), callback, id);
                    } else if (callback != null && !callback.validateResponse(response, id)) {
                        sendFailResult(call, new IOException("request failed , reponse's code is : " + response.code()), callback, id);
                    } else if (callback != null) {
                        sendSuccessResult(callback.parseNetworkResponse(response, id), callback, id);
                    }
                } catch (Exception e) {
                    sendFailResult(call, e, callback, id);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    /**
     * In okhttputils the callback's onAfter runs after each error or result on the main thread;
     * this stub runs only onError here and onResponse in sendSuccessResult.
     */
    private void sendFailResult(final Call call, final Exception e, final Callback callback, final int id) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void sendSuccessResult(final Object result, final Callback callback, final int id) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(result, id);
            }
        });
    }
}

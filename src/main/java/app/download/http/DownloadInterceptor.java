/*
 * OkHttp interceptor that wraps a successful response's body in ProgressResponseBody, so the given
 * listener hears about progress as the body is read. A failed response, or one with no body,
 * passes through unchanged.
 */
package app.download.http;

import java.io.IOException;

import app.download.listener2.ProgressListener;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 下载拦截器：把响应体包装成 ProgressResponseBody，读取时回调下载进度
 */
public class DownloadInterceptor implements Interceptor {
    private final ProgressListener listener;

    public DownloadInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // 错误响应（如404页面）不是文件内容，不回调进度，由HttpException报错
        if (response.body() == null || !response.isSuccessful()) {
            return response;
        }
        // newBuilder keeps the status and headers; only the body is swapped.
        return response.newBuilder()
                .body(new ProgressResponseBody(response.body(), listener))
                .build();
    }
}

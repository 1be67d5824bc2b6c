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
        if (response.body() == null) {
            return response;
        }
        return response.newBuilder()
                .body(new ProgressResponseBody(response.body(), listener))
                .build();
    }
}

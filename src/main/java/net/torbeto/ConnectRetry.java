/*
 * Serves as a retryWhen handler: each upstream error is paired with a 1-based attempt number. For
 * connection failures, socket or general timeouts and Retrofit HTTP error responses, it returns a
 * timer, and the timer's single item tells retryWhen to resubscribe after delaySeconds. Once the
 * attempt number reaches maxRetries + 1, or for any other error type, it returns that error, which
 * ends the retried stream with it.
 */
package net.torbeto;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.util2.DebugLogger;

import retrofit2.HttpException;

/**
 * @description 网络重连接
 */
public class ConnectRetry implements Function<Observable<? extends Throwable>, Observable<?>> {
    //// 最大重试次数
    private int maxRetries = 1;
    //// 延迟的时间
    private long delaySeconds = 3;

    /**
     * Sets zero retries, overriding the field default of 1. The range then holds only 1, so the
     * first error fails the check 1 < 1 and is passed on at once.
     */
    public ConnectRetry() {
        this.delaySeconds = 3;
        this.maxRetries = 0;
    }

    /**
     * The delay comes first and the retry count second.
     */
    public ConnectRetry(int retryDelaySecondsS, int retryCountMax) {
        this.maxRetries = retryCountMax;
        this.delaySeconds = retryDelaySecondsS;
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> observable) throws Exception {
        DebugLogger.info("---okhttp-net:", "网络重连zipWith");
        // With maxRetries = 2, errors get indices 1, 2 and 3. The first two are retried after the
        // delay, and the third fails 3 < 3 and is passed on.
        return observable
                .zipWith(
                        Observable.range(1, maxRetries + 1),
                        new BiFunction<Throwable, Integer, RetryAttempt>() {
                            @Override
                            public RetryAttempt apply(Throwable throwable, Integer i) throws Exception {
                                return new RetryAttempt(i, throwable);
                            }
                        })
                .flatMap(new Function<RetryAttempt, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(RetryAttempt wrapper) throws Exception {
                        Throwable throwable = wrapper.throwable;
                        // HttpException covers any non-2xx status, so a 404 is retried the same
                        // way as a timeout.
                        if (throwable instanceof ConnectException  //连接失败
                                || throwable instanceof SocketTimeoutException  //访问超时（网络访问速度慢）
                                || throwable instanceof TimeoutException  //请求超时
                                || throwable instanceof HttpException //HTTP错误状态码，Retrofit 抛出 HttpException
                        ) {
                            if (wrapper.index < maxRetries + 1 ) {
                                return Observable.timer(delaySeconds, TimeUnit.SECONDS);
                            }
                        }
                        DebugLogger.error("---okhttp", "====>请求重定向异常,导致该次请求失败：" + throwable.getMessage());
                        return Observable.error(wrapper.throwable);
                    }
                });
    }

    /**
     * Carries the 1-based attempt index together with the error that caused it.
     */
    public static class RetryAttempt {

        private int index;

        private Throwable throwable;

        public RetryAttempt(int index, Throwable throwable) {
            this.index = index;
            this.throwable = throwable;
        }
    }

}

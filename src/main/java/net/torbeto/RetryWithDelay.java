/*
 * Serves as a retryWhen handler that resubscribes after a fixed delaySeconds, up to maxRetries
 * times. The attempt limit is enforced inside the zip function, which throws the error once the
 * attempt number passes maxRetries. An UnknownHostException ends the stream on its first
 * occurrence, without waiting and whatever the count.
 */
package net.torbeto;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import app.util2.DebugLogger;

/**
 * @description 网络重连接
 */
public class RetryWithDelay implements Function<Observable<Throwable>, ObservableSource<?>> {
    private int retryCounter;
    //重试的延迟步长
    private int delaySeconds;
    // 最大重试次数
    private int maxRetries;

    /**
     * The delay comes first and the retry count second.
     */
    public RetryWithDelay(int retryDelaySecondsS, int retryCountMax) {
        this.maxRetries = retryCountMax;
        this.delaySeconds = retryDelaySecondsS;
    }

    /**
     * Waits 3 seconds and retries once.
     */
    public RetryWithDelay() {
        this.delaySeconds = 3;
        this.maxRetries = 1;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
        DebugLogger.info("---okhttp-net:", "网络重连-变量");
        // Zipping with range(1, maxRetries + 1) caps resubscriptions at maxRetries. The error
        // that arrives after the last retry is passed on, so the stream ends with that error.
        // A maxRetries of 0 passes the first error on at once.
        return Observable.zip(
                        throwableObservable,
                        Observable.range(1, maxRetries + 1),
                        new BiFunction<Throwable, Integer, Throwable>() {
                            @Override
                            public Throwable apply(Throwable throwable, Integer i) throws Exception {
                                DebugLogger.info("----okhttp", "apply-" + i);
                                // Throwing inside the zipper makes zip emit that throwable as an
                                // error. A throwable that is not an Exception is rethrown through
                                // the cast to Error.
                                if (i > maxRetries) {
                                    if (throwable instanceof Exception) {
                                        throw (Exception) throwable;
                                    }
                                    throw (Error) throwable;
                                }
                                return throwable;
                            }
                        })
                .flatMap(new Function<Throwable, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Throwable throwable) throws Exception {
                        // Not retried, even when attempts remain.
                        if (throwable instanceof UnknownHostException) {
                            DebugLogger.info("---okhttp", "====>请求重定向异常,导致该次请求失败：" + throwable.getMessage());
                            return Observable.error(throwable);
                        }
                        // The delay is the same for every retry. With the defaults, the first
                        // error waits 3 seconds and resubscribes, and the second error reaches i =
                        // 2 > 1 and is thrown.
                        return Observable.timer(delaySeconds, TimeUnit.SECONDS);
                    }
                });
    }

}

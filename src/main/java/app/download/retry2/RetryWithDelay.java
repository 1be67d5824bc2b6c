/*
 * Supplies the retry policy for an RxJava retryWhen. Each upstream error is paired with an attempt
 * number. Network-type failures (connection refused, socket timeout or operation timeout) are
 * retried after a delay that grows by a fixed step. Any other error, or the last failure once the
 * limit is reached, is passed on and ends the stream.
 */
package app.download.retry2;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.download.util.Logger;

public class RetryWithDelay implements
        Function<Observable<? extends Throwable>, ObservableSource<?>> {
    // 最大重试次数
    private int maxRetryCount = 3;
    // 重试等待时间
    private long initialDelay = 3000;
    // 递增延时
    private long increaseDelay = 3000;

    public RetryWithDelay(){};

    /**
     * Keeps the default increaseDelay of 3000; all delays are in milliseconds.
     */
    public RetryWithDelay(int maxRetryCount, long initialDelay) {
        this.maxRetryCount = maxRetryCount;
        this.initialDelay = initialDelay;
    }

    public RetryWithDelay(int maxRetryCount, long initialDelay, long increaseDelay) {
        this.maxRetryCount = maxRetryCount;
        this.initialDelay = initialDelay;
        this.increaseDelay = increaseDelay;
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> inputObservable) {
        // Observable.range supplies the numbers 1 through maxRetryCount + 1, so with the default
        // of 3 the first four errors get attempts 1 to 4.
        return inputObservable
                .zipWith(
                        Observable.range(1, maxRetryCount + 1),
                        new BiFunction<Throwable, Integer, RetryAttempt>() {
                            @Override
                            public RetryAttempt apply(Throwable throwable, Integer attemptNumber) {
                                return new RetryAttempt(throwable, attemptNumber);
                            }
                        })
                // 包装exception 并实现自定义的delay
                .flatMap(new Function<RetryAttempt, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(RetryAttempt retryAttempt) {
                        //when捕获的异常属于异常子类or实现类则执行
                        if ((retryAttempt.error instanceof ConnectException
                                || retryAttempt.error instanceof SocketTimeoutException
                                || retryAttempt.error instanceof TimeoutException)
                                && retryAttempt.attemptNumber < maxRetryCount + 1) {
                            // 延时重试  设置延时尝试的策略
                            Logger.logInfo("---tag","retry--断网重连-->"+retryAttempt.attemptNumber);

                            // The delay is initialDelay + (attempt - 1) * increaseDelay; with the
                            // defaults, attempts 1, 2 and 3 wait 3000, 6000 and 9000 ms, and the
                            // timer's emission triggers resubscription.
                            return Observable
                                    .timer(initialDelay
                                                    + (retryAttempt.attemptNumber - 1) * increaseDelay,
                                            TimeUnit.MILLISECONDS);
                        }
                        // Reached for any non-network error, or on attempt maxRetryCount + 1 (the
                        // fourth error by default), so at most maxRetryCount retries happen.
                        return Observable.error(retryAttempt.error);
                    }
                });

    }


    /**
     * Pairs one error with its attempt number for the flatMap step.
     */
    public class RetryAttempt {
        private int attemptNumber;//尝试次数
        private Throwable error;//抛出错误

        public RetryAttempt(Throwable throwable, int attemptNumber) {
            this.attemptNumber = attemptNumber;
            error = throwable;
        }

    }
}

/*
 * Retry policy for RxJava retryWhen. It pairs each upstream error with an attempt number. Connect
 * and timeout failures resubscribe after a linearly growing delay, and other errors are passed on
 * at once. An error whose index reaches maxRetries + 1 ends the chain with that error.
 */
package app.download.retry;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.download.core.DebugLog;

public class RetryWhenFunction implements Function<Observable<? extends Throwable>, ObservableSource<?>> {


    /**
     * The defaults give two retries, the first after 3000 ms and each later one 3000 ms longer;
     * the two-argument constructor keeps this default increment.
     */
    private int maxRetries = 2;
    private long retryDelay = 3000;            //每次重试间隔
    private long retryIncrement = 3000;           //叠加延迟

    public RetryWhenFunction(int maxRetry, long retryDelayMillis) {
        this.maxRetries = maxRetry;
        this.retryDelay = retryDelayMillis;
    }


    public RetryWhenFunction(int maxRetry, long retryDelayMillis, long retryIncrement) {
        this.maxRetries = maxRetry;
        this.retryDelay = retryDelayMillis;
        this.retryIncrement = retryIncrement;
    }

    public RetryWhenFunction() {
    }


    @Override
    public Observable<?> apply(Observable<? extends Throwable> observable) {


        // The range 1..maxRetries+1 numbers the errors in order. With maxRetries 2, the third
        // error gets index 3, fails the index check below and is rethrown.
        return observable.zipWith(Observable.range(1, maxRetries + 1), new BiFunction<Throwable, Integer, RetryWrapper>() {
            @Override
            public RetryWrapper apply(Throwable throwable, Integer integer) {
                return new RetryWrapper(throwable, integer);
            }
        }).flatMap(new Function<RetryWrapper, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(RetryWrapper retryWrapper) {

                //判断 目前发生的异常 是否完全符合我们的要求 (异常+次数)
                if ((retryWrapper.throwable instanceof ConnectException
                        || retryWrapper.throwable instanceof SocketTimeoutException
                        || retryWrapper.throwable instanceof TimeoutException)
                        && retryWrapper.retryIndex < maxRetries + 1) {

                    DebugLog.error("---tag", "retry--断网重连-->" + retryWrapper.retryIndex);

                    // The delay is retryDelay + (index - 1) * retryIncrement; with 3000 and 3000,
                    // index 1 waits 3000 ms and index 2 waits 6000 ms. The timer's single emission
                    // triggers the resubscribe.
                    return Observable.timer(retryDelay + (retryWrapper.retryIndex - 1) * retryIncrement, TimeUnit.MILLISECONDS);
                }

                // Any other exception type is rethrown on its first occurrence with no retry, as
                // is a matching one that has used up its attempts.
                return Observable.error(retryWrapper.throwable);
            }
        });
    }

    //Wrapper类 封装Throwable 与 Retry次数
    public class RetryWrapper {
        private int retryIndex;
        private Throwable throwable;

        public RetryWrapper(Throwable throwable, int retryIndex) {
            this.retryIndex = retryIndex;
            this.throwable = throwable;

        }
    }

}

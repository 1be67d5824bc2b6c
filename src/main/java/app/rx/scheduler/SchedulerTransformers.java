/*
 * SHARED is one raw-typed instance reused by every caller, while newTransformer returns a fresh,
 * typed IoMainTransformer on each call.
 */
package app.rx.scheduler;

import io.reactivex.ObservableTransformer;

/**
 * io 线程订阅、主线程回调的 Transformer；SHARED 为共用的一个实例
 */
public class SchedulerTransformers {
    public static final ObservableTransformer SHARED = new IoMainTransformer();

    public static <T> ObservableTransformer<T, T> newTransformer() {
        return new IoMainTransformer();
    }
}

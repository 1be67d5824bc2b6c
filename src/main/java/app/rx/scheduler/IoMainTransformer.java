/*
 * Applies the scheduler transformer with subscription on the RxJava io scheduler and delivery on
 * the Android main thread.
 */
package app.rx.scheduler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * RxJava的线程控制的Transformer
 */
public class IoMainTransformer extends SchedulerTransformer {

    public IoMainTransformer() {
        super(Schedulers.io(), AndroidSchedulers.mainThread());
    }
}

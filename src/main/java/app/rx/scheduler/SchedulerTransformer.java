/*
 * Moves any RxJava stream type onto two fixed schedulers. Subscribing, and so the upstream source,
 * runs on the first; every signal after observeOn reaches downstream on the second. One instance
 * can be passed to compose on Observable, Flowable, Single, Maybe and Completable alike.
 */
package app.rx.scheduler;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

import org.reactivestreams.Publisher;

/**
 * RxJava的线程控制的通用Transformer
 */
public abstract class SchedulerTransformer<T> implements ObservableTransformer<T, T>, SingleTransformer<T, T>,
        MaybeTransformer<T, T>, CompletableTransformer, FlowableTransformer<T, T> {
    private Scheduler subscribeScheduler;
    private Scheduler observeScheduler;

    /**
     * Subclasses fix the pair here, and nothing in this class changes either scheduler afterwards.
     */
    public SchedulerTransformer(Scheduler subscribeOnScheduler, Scheduler observeOnScheduler) {
        this.subscribeScheduler = subscribeOnScheduler;
        this.observeScheduler = observeOnScheduler;
    }

    @Override
    public CompletableSource apply(Completable upstream) {
        // subscribeOn decides where the upstream runs. observeOn, placed after it, switches only
        // the emissions seen downstream, so a caller's later operators and its subscriber run on
        // the observe scheduler.
        return upstream.subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler);
    }

    @Override
    public Publisher<T> apply(Flowable<T> upstream) {
        return upstream.subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler);
    }

    @Override
    public MaybeSource<T> apply(Maybe<T> upstream) {
        return upstream.subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler);
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler);
    }

    @Override
    public SingleSource<T> apply(Single<T> upstream) {
        return upstream.subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler);
    }
}

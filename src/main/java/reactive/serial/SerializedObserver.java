/*
 * Serialises calls to accept so that the wrapped subject sees one value at a time. The first
 * caller takes the emitting flag, delivers its value outside the lock and then drains values
 * queued meanwhile; callers arriving during emission only enqueue.
 */
package reactive.serial;

import io.reactivex.Observer;

public final class SerializedObserver<T> extends SerializedSubject<T> {

    private boolean emitting;
    private ChunkedList<T> queue;

    private final SerializedSubject<T> downstream;

    public SerializedObserver(SerializedSubject<T> actual) {
        this.downstream = actual;
    }

    /**
     * Emits the contents of the queue.
     * <p>
     * Only one caller can enter this method.
     */
    private void emitLoop() {
        for (; ; ) {
            ChunkedList<T> localQueue;

            synchronized (this) {
                // Takes the whole batch and clears the field under the lock, so new values start a
                // fresh queue while this batch is delivered unlocked.
                localQueue = queue;
                if (localQueue == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }
            localQueue.forEach(downstream);
        }
    }

    @Override
    public void accept(T value) {
        boolean drain;

        synchronized (this) {
            if (emitting) {
                ChunkedList<T> q = queue;
                if (q == null) {
                    q = new ChunkedList<T>(4);
                    queue = q;
                }
                q.add(value);
                return;
            }
            emitting = true;
        }

        downstream.accept(value);

        emitLoop();
    }


    @Override
    public boolean hasObservers() {
        return downstream.hasObservers();
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        downstream.subscribe(observer);
    }

}

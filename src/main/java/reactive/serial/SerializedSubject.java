/*
 * Base for subjects that are both an Observable and a Consumer; toSerialized returns a
 * SerializedObserver unchanged instead of wrapping it again.
 */
package reactive.serial;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public abstract class SerializedSubject<T>
        extends Observable<T>
        implements Consumer<T> {

    public final SerializedSubject<T> toSerialized() {
        if (this instanceof SerializedObserver) {
            return this;
        }
        return new SerializedObserver<T>(this);
    }

    @Override
    public abstract void accept(T t) ;

    public abstract boolean hasObservers();
}

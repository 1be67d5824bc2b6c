/*
 * Static access points for ObservableTransformer instances, all obtained from
 * SchedulerTransformers: three methods call newTransformer, and one returns its SHARED field.
 */
package app.rx.scheduler;

import io.reactivex.ObservableTransformer;

public class TransformerFactory {

    public static ObservableTransformer defaultTransformer() {
        return SchedulerTransformers.newTransformer();
    }

    public static ObservableTransformer defaultObservableTransformer() {
        return SchedulerTransformers.newTransformer();
    }

    /**
     * The only typed variant, so callers get ObservableTransformer<T, T> without a raw-type
     * warning.
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return SchedulerTransformers.newTransformer();
    }

    public static ObservableTransformer sharedTransformer() {
        return SchedulerTransformers.SHARED;
    }

}

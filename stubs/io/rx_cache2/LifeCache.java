// Stand-in for RxCache's io.rx_cache2.LifeCache (the RxCache library is not served): the lifetime of
// a provider method's cached data, read by io.rx_cache2.internal.RxCache.
package io.rx_cache2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.concurrent.TimeUnit;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LifeCache {
    long duration();

    TimeUnit timeUnit();
}

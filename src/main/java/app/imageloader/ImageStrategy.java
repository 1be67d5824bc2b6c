/*
 * Defines what a loading backend must offer, typed by its options class.
 */
package app.imageloader;

import android.content.Context;

public interface ImageStrategy<T extends ImageOptions> {
    void load2(Context context, T options);

    void clearCache(Context context, T options);
}

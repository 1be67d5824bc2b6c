/*
 * Implements the strategy on Glide. load2 turns GlideImageOptions into RequestOptions (disk cache
 * mode, scale type, placeholder, error and fallback drawables, transformation, size, memory-cache
 * skipping) and starts a request into the target view, either as a GIF or as a normal image.
 * clearCache cancels the view's request, then clears Glide's disk cache on an RxJava io thread and
 * its memory cache on the main thread. Glide requires disk clearing off the main thread and memory
 * clearing on it. Both clearings are started but not waited for.
 */
package app.imageloader.glide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.libs.baselibs.imageloader.glide.GlideImageOptions;

import app.imageloader.ImageStrategy;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;
import java.util.concurrent.Executor;

public class GlideImageStrategy implements ImageStrategy<GlideImageOptions> {
    @Override
    public void clearCache(final Context context, GlideImageOptions options) {
        Objects.requireNonNull(context, "Context is null");
        Objects.requireNonNull(options, "ImageOptions is null");

        // Clearing through the context's request manager cancels the view's pending load and frees
        // its resources.
        if (options.getImageView() != null) Glide.get(context).getRequestManagerRetriever().get(context).clear(options.getImageView());
        if (options.isClearDiskCache()){
            // just(0) emits a single item only to move the accept callback onto the io scheduler.
            Observable.just(0)
            .observeOn(Schedulers.io())
            .subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer i) throws Exception {
                    Glide.get(context).clearDiskCache();
                }
            });
        }

        if (options.isClearMemory()) {
            Observable.just(0)
            .observeOn(Schedulers.from(new Executor() {
                private final Handler mainHandler = new Handler(Looper.getMainLooper());
                @Override
                public void execute(Runnable command) {
                    mainHandler.post(command);
                }
            }))
            .subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer i) throws Exception {
                    Glide.get(context).clearMemory();
                }
            });
        }
    }

    @Override
    public void load2(Context context, GlideImageOptions options) {
        Objects.requireNonNull(context, "Context is null");
        Objects.requireNonNull(options, "ImageOptions is null");
        Objects.requireNonNull(options.getImageView(), "ImageView is null");

        RequestOptions requestOptions = new RequestOptions();
        // With no default case, a value not listed leaves Glide's own disk cache default, and a
        // null value throws NullPointerException.
        switch (options.getDiskCacheStrategy()){
            case ALL:
                requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                break;
            case DATA:
                requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
                break;
            case RESOURCE:
                requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                break;
            case AUTOMATIC:
                requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                break;
            case NONE:
                requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
                break;
        }

        // Any other scale type adds no scaling, so Glide applies none from here.
        switch (options.getScaleType()){
            case CENTER_CROP:
                requestOptions = requestOptions.centerCrop();
                break;
            case FIT_CENTER:
                requestOptions = requestOptions.fitCenter();
                break;
            case CENTER_INSIDE:
                requestOptions = requestOptions.centerInside();
                break;
        }

        // -1 is the "not set" marker for all three drawable ids.
        if (options.getPlaceholderResId() != -1) requestOptions = requestOptions.placeholder(options.getPlaceholderResId());
        if (options.getErrorResId() != -1) requestOptions = requestOptions.error(options.getErrorResId());
        if (options.getFallback() != -1) requestOptions = requestOptions.fallback(options.getFallback());
        if (options.getTransformation() != null) requestOptions = requestOptions.transform(options.getTransformation());

        // override fixes the decoded size, instead of measuring the view.
        if (options.getSize() != null) requestOptions = requestOptions.override(options.getSize().getWidth(), options.getSize().getHeight());
        requestOptions = requestOptions.skipMemoryCache(options.isSkipMemoryCache());

        // Glide.with ties the request to the lifecycle of the given context.
        final RequestManager requestManager = Glide.with(context);
        // asGif asks Glide to decode the source as an animated GIF instead of a static image.
        if (options.isAsGif()){
            requestManager.asGif().load(options.getUrl()).apply(requestOptions).into(options.getImageView());
        }else{
            requestManager.load(options.getUrl()).apply(requestOptions).into(options.getImageView());
        }
    }
}

/*
 * Acts as a single shared entry point that forwards image loads and cache clearing to a
 * replaceable ImageStrategy, which defaults to the Glide one. loadImage turns a URL and view into
 * options through buildOptions and passes them to load, which hands them to the strategy's load2.
 * The strategy field uses the raw ImageStrategy type, so options of any ImageOptions subtype reach
 * it without a compile-time check.
 */
package app.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.libs.baselibs.imageloader.glide.GlideImageOptions;

import app.imageloader.glide.GlideImageStrategy;

public final class ImageLoader2 {

    private static volatile ImageLoader2 instance;

    private ImageStrategy strategy;

    /**
     * Only the Glide strategy gets options here, with just URL and view set; any other strategy
     * receives null through loadImage.
     */
    private ImageOptions buildOptions(String url, ImageView imageView) {
        if (strategy instanceof GlideImageStrategy) {
            return GlideImageOptions.builder().setUrl(url).setImageView(imageView).build();
        }
        return null;
    }

    private ImageLoader2() {
        this.strategy = new GlideImageStrategy();
    }

    private ImageLoader2(ImageStrategy strategy) {
        this.strategy = strategy;
    }

    /**
     * getInstance always builds with the Glide default; another strategy comes in only through
     * setStrategy.
     */
    public static ImageLoader2 getInstance() {
        if (instance == null) {
            synchronized (ImageLoader2.class) {
                if (instance == null) {
                    instance = new ImageLoader2();
                }
            }
        }
        return instance;
    }

    public <T extends ImageOptions> void clearCache(Context context, T options) {
        strategy.clearCache(context, options);
    }

    public ImageStrategy getStrategy() {
        return strategy;
    }

    public <T extends ImageOptions> void load(Context context, T options) {
        strategy.load2(context, options);
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        load(context, buildOptions(url, imageView));
    }

    public void setStrategy(ImageStrategy strategy) {
        this.strategy = strategy;
    }
}

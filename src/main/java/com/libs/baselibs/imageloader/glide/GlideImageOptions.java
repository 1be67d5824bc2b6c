/*
 * Carries the settings for one image load: the inherited url, target view, placeholder and error
 * ids and size, plus disk-cache, gif, cross-fade, memory-skip, blur, transformation, scale and
 * clear flags. The class has a private constructor, and the nested builder's constructor is also
 * private. So every instance comes from builder().build(), which copies every builder field
 * across. Getters expose the values to whatever loader consumes them. Two enums declared here name
 * the disk-cache and scale choices.
 */
package com.libs.baselibs.imageloader.glide;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import app.imageloader.ImageOptions;

/**
 * The field initializers below never survive construction, because the only constructor overwrites
 * each one with the builder's value.
 */
public class GlideImageOptions extends ImageOptions {
    //设置图片的缓存
    private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;
    //设置 fallback 图片
    private int fallback;
    //设置使用Gif
    private boolean asGif = false;
    //图片渐显
    private boolean crossFade = true;
    //跳过内存
    private boolean skipMemoryCache = false;
    //模糊图片
    private boolean blurImage = false;
    //图片变换
    private BitmapTransformation transformation;
    //缩放类型
    private ImageScaleType scaleType = ImageScaleType.CENTER_CROP;
    //清除内存
    private boolean clearMemory = true;
    //清除缓存
    private boolean clearDiskCache = true;

    /**
     * The only way to obtain a builder.
     */
    public static GlideOptionsBuilder builder() {
        return new GlideOptionsBuilder();
    }


    public BitmapTransformation getTransformation() {
        return transformation;
    }

    public ImageScaleType getScaleType() {
        return scaleType;
    }

    public boolean isBlurImage() {
        return blurImage;
    }

    /**
     * Holds the builder's -1 unless setFallback was called, not the 0 an unset int field would
     * have.
     */
    public int getFallback() {
        return fallback;
    }

    public boolean isAsGif() {
        return asGif;
    }

    public boolean isCrossFade() {
        return crossFade;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    /**
     * Effective default is AUTOMATIC, coming from the builder.
     */
    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    /**
     * Effective default is true, as is the one for clearDiskCache.
     */
    public boolean isClearMemory() {
        return clearMemory;
    }

    public boolean isClearDiskCache() {
        return clearDiskCache;
    }

    /**
     * Copies field by field, so references such as the ImageView and transformation are shared,
     * not duplicated.
     */
    private GlideImageOptions(GlideOptionsBuilder glideOptionsBuilder) {
        this.url = glideOptionsBuilder.url;
        this.imageView = glideOptionsBuilder.imageView;
        // The builder's -1 default for placeholder and errorPic carries through here when they are
        // unset.
        this.placeholderResId = glideOptionsBuilder.placeholder;
        this.errorResId = glideOptionsBuilder.errorPic;
        // Null when setImageSize was never called, since the builder gives imageSize no default.
        this.size = glideOptionsBuilder.imageSize;
        // Each builder value, including null from a setter, replaces this class's own initializer.
        this.diskCacheStrategy = glideOptionsBuilder.diskCacheStrategy;
        this.fallback = glideOptionsBuilder.fallback;
        this.asGif = glideOptionsBuilder.asGif;
        this.crossFade = glideOptionsBuilder.crossFade;
        this.skipMemoryCache = glideOptionsBuilder.skipMemoryCache;
        this.blurImage = glideOptionsBuilder.blurImage;
        this.transformation = glideOptionsBuilder.transformation;
        this.scaleType = glideOptionsBuilder.scaleType;
        this.clearMemory = glideOptionsBuilder.clearMemory;
        this.clearDiskCache = glideOptionsBuilder.clearDiskCache;
    }

    /**
     * Mutable and chainable: each setter returns this, and every build call snapshots the current
     * values into a new options object. Later setter calls do not change options that were already
     * built.
     */
    public static final class GlideOptionsBuilder {

        /**
         * url and imageView start null, and build performs no check on either.
         */
        private String url;
        private ImageView imageView;
        /**
         * Matches the outer default of false; transformation starts null.
         */
        private boolean blurImage = false;
        //图片变换
        private BitmapTransformation transformation;
        //清除内存
        private boolean clearMemory = true;
        //清除缓存
        private boolean clearDiskCache = true;


        //占位图
        private int placeholder = -1;
        //出错图
        private int errorPic = -1;
        //缓存
        private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;
        //设置 fallback 图片
        private int fallback = -1;
        //设置使用Gif
        private boolean asGif = false;
        //图片渐显
        private boolean crossFade = true;
        //跳过内存
        private boolean skipMemoryCache = false;
        //缩放类型
        private ImageScaleType scaleType = ImageScaleType.CENTER_CROP;
        /**
         * No default, unlike the other settings.
         */
        private ImageOptions.ImageSize imageSize;

        /**
         * Default false, so memory caching stays on unless disabled here.
         */
        public GlideOptionsBuilder setSkipMemoryCache(boolean skipMemoryCache) {
            this.skipMemoryCache = skipMemoryCache;
            return this;
        }

        public GlideOptionsBuilder setPlaceholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public GlideOptionsBuilder setScaleType(ImageScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public GlideOptionsBuilder setTransformation(BitmapTransformation transformation) {
            this.transformation = transformation;
            return this;
        }

        public GlideOptionsBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public GlideOptionsBuilder setImageSize(ImageSize imageSize) {
            this.imageSize = imageSize;
            return this;
        }

        public GlideOptionsBuilder setAsGif(boolean asGif) {
            this.asGif = asGif;
            return this;
        }

        public GlideOptionsBuilder setBlurImage(boolean blurImage) {
            this.blurImage = blurImage;
            return this;
        }

        /**
         * Performs no validation; any combination, including a missing url, produces an options
         * object.
         */
        public GlideImageOptions build() {
            return new GlideImageOptions(this);
        }


        public GlideOptionsBuilder setDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
            this.diskCacheStrategy = diskCacheStrategy;
            return this;
        }

        public GlideOptionsBuilder setErrorPic(int errorPic) {
            this.errorPic = errorPic;
            return this;
        }

        public GlideOptionsBuilder setFallback(int fallback) {
            this.fallback = fallback;
            return this;
        }

        public GlideOptionsBuilder setImageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public GlideOptionsBuilder setClearDiskCache(boolean clearDiskCache) {
            this.clearDiskCache = clearDiskCache;
            return this;
        }

        public GlideOptionsBuilder setClearMemory(boolean clearMemory) {
            this.clearMemory = clearMemory;
            return this;
        }

        /**
         * Default true, matching the outer class.
         */
        public GlideOptionsBuilder setCrossFade(boolean crossFade) {
            this.crossFade = crossFade;
            return this;
        }

        /**
         * Private, so builder() is the only creation path.
         */
        private GlideOptionsBuilder() {

        }


    }

    /**
     * Five disk-cache choices; both the outer class and the builder default to AUTOMATIC.
     */
    public enum DiskCacheStrategy {
        ALL,

        /**
         * Saves no data to cache.
         */
        NONE,

        RESOURCE,

        /**
         * Saves just the original data to cache.
         */
        DATA,

        /**
         * Only writes data to the cache if the resource is likely to be used again.
         */
        AUTOMATIC
    }

    /**
     * Both the outer class and the builder default to CENTER_CROP.
     */
    public enum ImageScaleType {
        CENTER_CROP,    //把图片居中显示,填充到imageview,裁剪掉过多的部分
        FIT_CENTER,     //设置图片显示在ImageView中间,按比例缩放，以图片完整性为主
        CENTER_INSIDE   //填充居中
    }
}

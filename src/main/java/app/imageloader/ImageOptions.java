/*
 * Holds the settings a strategy reads for one request: source URL, target view, optional size, and
 * placeholder and error resource ids.
 */
package app.imageloader;

import android.widget.ImageView;

public class ImageOptions {
    public String url;
    public ImageSize size;
    public ImageView imageView;
    /**
     * -1 means "not set", and GlideImageStrategy applies a resource id only when it differs from
     * -1.
     */
    public int placeholderResId = -1;
    public int errorResId = -1;

    public int getErrorResId() {
        return errorResId;
    }

    public ImageSize getSize() {
        return size;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public String getUrl() {
        return url;
    }

    /**
     * ImageSize is an inner class, so it is built through an existing options object, as
     * options.new ImageSize(w, h).
     */
    public class ImageSize {
        private int width;
        private int height;

        public ImageSize(int imageWidth, int imageHeight) {
            this.width = imageWidth;
            this.height = imageHeight;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }
    }
}

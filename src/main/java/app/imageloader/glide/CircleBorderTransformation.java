/*
 * Provides a Glide bitmap transformation that draws the image as a circle over a larger disc in
 * the border colour, so a ring of borderWidth surrounds it. The output is a square whose side is
 * the smaller requested dimension. equals, hashCode and updateDiskCacheKey depend on the same
 * width and colour, so Glide keeps the memory and disk results of different borders apart.
 */
package app.imageloader.glide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class CircleBorderTransformation extends BitmapTransformation {

    private float borderWidth;

    private int borderColor;

    private final String cacheKey = getClass().getName();

    public CircleBorderTransformation(float borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    /**
     * Keep this comparison in step with hashCode and the disk key, or equal-looking
     * transformations would be cached as different entries, or different ones as the same.
     */
    @Override
    public boolean equals(Object object) {
        return object instanceof CircleBorderTransformation
                && borderColor == ((CircleBorderTransformation) object).borderColor
                && borderWidth == ((CircleBorderTransformation) object).borderWidth;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(cacheKey.hashCode(), Util.hashCode(borderColor,
                Util.hashCode(borderWidth)));
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output is square, for example a 200x100 target gives size 100 and radius 50.
        int size = Math.min(outWidth, outHeight);

        float radius = size / 2f;
        float border = borderWidth;

        int inWidth = toTransform.getWidth();
        int inHeight = toTransform.getHeight();
        // The larger ratio makes the image cover the inner square of side size - 2*border. For
        // example, size 100, border 5 and input 300x150 give ratios 0.3 and 0.6, so the scale is
        // 0.6 and the image becomes 180x90, with left -40 and top 5. The part outside the circle
        // is cut away by the mask.
        float scale = Math.max((size - border * 2) / inWidth, (size - border * 2) / inHeight);

        float scaledWidth = scale * inWidth;
        float scaledHeight = scale * inHeight;
        float left = (size - scaledWidth) / 2;
        float top = (size - scaledHeight) / 2;

        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        paint.setColor(borderColor);
        RectF bound = new RectF(left, top, left + scaledWidth, top + scaledHeight);
        // This inner circle works as a mask: with SRC_IN below, the bitmap appears only where this
        // circle has pixels.
        canvas.drawCircle(radius, radius, radius - borderWidth, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(toTransform, null, bound, paint);

        Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint2.setColor(borderColor);
        paint2.setStyle(Paint.Style.FILL);
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        // DST_OVER paints the full-radius disc behind what is already drawn, so colour shows only
        // in the ring outside the masked image.
        canvas.drawCircle(radius, radius, radius, paint2);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The disk cache key covers class name, width and color, written as a float and an int in 8 bytes.
        messageDigest.update(cacheKey.getBytes(Key.CHARSET));
        // putFloat and putInt take 4 bytes each and fill the buffer exactly, so adding a field
        // means enlarging the allocation, or BufferOverflowException is thrown.
        messageDigest.update(ByteBuffer
                .allocate(8)
                .putFloat(borderWidth)
                .putInt(borderColor)
                .array());
    }
}

/*
 * Glide bitmap transformation that clips an image to a rounded rectangle inset by margin on every
 * side, rounding either all four corners or only the left two. The source is painted through a
 * BitmapShader onto a pooled transparent bitmap of the same size. Radius, margin and corner type
 * feed the disk cache key, equals and hashCode, so Glide treats transformations with equal
 * settings as the same.
 */
package com.libs.baselibs.imageloader.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide圆角变换：radius为圆角半径(px)，margin为四周留白(px)，cornerType指定圆角位置
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * Fixed prefix of the cache key and hash; changing it makes earlier disk-cache entries miss.
     */
    private static final String ID = "com.libs.baselibs.imageloader.glide.RoundedCornersTransformation";

    public enum CornerType {
        ALL, LEFT
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(Context context, int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        // null becomes ALL, so cornerType is never null when hashCode calls ordinal.
        this.cornerType = cornerType == null ? CornerType.ALL : cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Keeps the margin and the cut-off corners transparent in the output.
        bitmap.setHasAlpha(true);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP shading maps the source at its own coordinates, so the shapes reveal the matching
        // region of the image without scaling it.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        float left = margin;
        float top = margin;
        float right = width - margin;
        float bottom = height - margin;
        if (cornerType == CornerType.LEFT) {
            // 左侧两个圆角，右侧保持直角
            float roundRight = Math.min(left + radius * 2, right);
            canvas.drawRoundRect(new RectF(left, top, roundRight, bottom), radius, radius, paint);
            canvas.drawRect(new RectF(Math.min(left + radius, right), top, right, bottom), paint);
        } else {
            canvas.drawRoundRect(new RectF(left, top, right, bottom), radius, radius, paint);
        }
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The settings go into the key as text: radius 8, margin 0 and ALL append "8_0_ALL" after
        // ID.
        messageDigest.update((ID + radius + "_" + margin + "_" + cornerType).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornersTransformation)) {
            return false;
        }
        RoundedCornersTransformation other = (RoundedCornersTransformation) o;
        return other.radius == radius && other.margin == margin && other.cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        // Example: radius 8, margin 0 and ALL add 80000 to ID's hash; objects that equals treats
        // as equal always get the same value.
        return ID.hashCode() + radius * 10000 + margin * 100 + cornerType.ordinal();
    }

    @Override
    public String toString() {
        return "RoundedCornersTransformation(radius=" + radius + ", margin=" + margin + ", cornerType=" + cornerType + ")";
    }
}

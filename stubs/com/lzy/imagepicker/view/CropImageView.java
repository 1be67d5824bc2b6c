// Stand-in for lzy imagepicker's CropImageView. The picker here has no crop screen: it cuts the
// picked image itself, the centre of it in the focus box's proportions, scaled to the output size,
// as a circle (transparent corners) when the style is CIRCLE and no rectangle is to be kept.
package com.lzy.imagepicker.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public final class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }

    private CropImageView() {
    }

    /**
     * Cuts source: the largest centred region with focusWidth:focusHeight proportions, scaled to
     * outWidth x outHeight (a circle of the smaller side for CIRCLE without saveRectangle).
     */
    public static Bitmap crop(Bitmap source, Style style, int focusWidth, int focusHeight,
                              int outWidth, int outHeight, boolean saveRectangle) {
        float ratio = focusHeight > 0 && focusWidth > 0 ? (float) focusWidth / focusHeight : 1f;
        int w = source.getWidth();
        int h = source.getHeight();
        int cutW = w;
        int cutH = Math.round(w / ratio);
        if (cutH > h) {
            cutH = h;
            cutW = Math.round(h * ratio);
        }
        Rect src = new Rect((w - cutW) / 2, (h - cutH) / 2, (w - cutW) / 2 + cutW, (h - cutH) / 2 + cutH);
        int outW = outWidth > 0 ? outWidth : cutW;
        int outH = outHeight > 0 ? outHeight : cutH;
        boolean circle = style == Style.CIRCLE && !saveRectangle;
        if (circle) {
            outW = outH = Math.min(outW, outH);
        }
        Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        RectF dst = new RectF(0, 0, outW, outH);
        if (circle) {
            canvas.drawOval(dst, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        canvas.drawBitmap(source, src, dst, paint);
        return out;
    }
}

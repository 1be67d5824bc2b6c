/*
 * Shows one drawable fitted into the padded view area and lets the user pinch between 1x and 4x,
 * drag, and double-tap to toggle 2x. The displayed transform is baseMatrix, rebuilt by resetZoom
 * whenever the drawable or size changes, followed by zoomMatrix, which gathers the gestures. Each
 * gesture edits zoomMatrix and then calls applyMatrix. applyMatrix composes both into drawMatrix,
 * clamps the translation and writes that correction back into zoomMatrix, so the next gesture
 * starts from where the image is actually drawn.
 */
package com.libs.baselibs.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 可缩放的ImageView：图片居中适配显示，双指缩放(1~4倍)、单指拖动、双击还原/放大
 */
public class ZoomImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;

    /**
     * Maps drawable pixels into the view; recomputed only by resetZoom.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Gesture transform in view coordinates, applied after baseMatrix; identity after resetZoom or
     * after a double-tap back to 1x.
     */
    private final Matrix zoomMatrix = new Matrix();
    /**
     * Scratch matrix holding base then zoom, handed to setImageMatrix.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Total gesture scale, kept within 1 to MAX_SCALE; tracked here because the scale inside
     * zoomMatrix is never read back.
     */
    private float zoom = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamp the running zoom, not the event's factor: at zoom 3.5 with a factor of 1.5
                // the target is min(4, 5.25) = 4.
                float target = Math.max(1f, Math.min(MAX_SCALE, zoom * detector.getScaleFactor()));
                // Apply only the ratio still allowed, 4 / 3.5 ≈ 1.14 in that example, so the scale
                // in zoomMatrix stays equal to zoom.
                float factor = target / zoom;
                zoom = target;
                // Scaling about the pinch focus keeps the point under the fingers in place before
                // applyMatrix clamps the position.
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The detector reports previous minus current position, so the signs are flipped
                // to move the image with the finger; at 1x applyMatrix pulls it straight back to
                // centre.
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 returns to the fitted view; at 1x it jumps to 2x around the
                // tapped point, and setScale replaces whatever translation zoomMatrix held.
                if (zoom > 1f) {
                    zoom = 1f;
                    zoomMatrix.reset();
                } else {
                    zoom = 2f;
                    zoomMatrix.setScale(2f, 2f, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no drawable there is nothing to transform, so plain ImageView touch handling
        // applies.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Only while zoomed; at 1x the parent may still take swipes.
        if (zoom > 1f && getParent() != null) {
            // 放大后拖动图片，不让父控件拦截
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Consumes every event so both detectors see the whole gesture from ACTION_DOWN on.
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // 父类构造时可能已设置图片，此时字段尚未初始化
        if (zoomMatrix != null) {
            resetZoom();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size changes the fit, so the base is rebuilt and any zoom dropped.
        resetZoom();
    }

    /**
     * Drops all gestures and rebuilds baseMatrix to fit the drawable's intrinsic size into the
     * padded area, keeping the aspect ratio and centring the image.
     */
    private void resetZoom() {
        zoom = 1f;
        zoomMatrix.reset();
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        baseMatrix.reset();
        // Before layout, or for a drawable with no intrinsic size (reported as -1), baseMatrix
        // stays identity.
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // Example: a 400x200 image in a 1000x1000 area is scaled by 2.5 to 1000x500 and moved
            // 250 down.
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * 限制平移范围：图片小于控件时居中，大于控件时不露出空白
     */
    private void applyMatrix() {
        // Base first, then zoom, so gesture focus points and scroll distances act in view
        // coordinates.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            // Per axis, a scaled image that fits is centred, and a larger one has whichever edge
            // leaves a gap pulled to the view edge. Example: width 1000 at left 0 in a 1080 area
            // gives dx = 40; width 2000 at left 30 gives dx = -30.
            float dx = rect.width() <= viewWidth ? (viewWidth - rect.width()) / 2 - rect.left
                    : rect.left > 0 ? -rect.left : rect.right < viewWidth ? viewWidth - rect.right : 0;
            float dy = rect.height() <= viewHeight ? (viewHeight - rect.height()) / 2 - rect.top
                    : rect.top > 0 ? -rect.top : rect.bottom < viewHeight ? viewHeight - rect.bottom : 0;
            // Stored in zoomMatrix too, so the clamp is kept and the next gesture starts from the
            // drawn position.
            zoomMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
    }
}

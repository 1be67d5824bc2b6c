/*
 * Draws a ring of twelve short rounded strokes that fade from faint to opaque around the circle,
 * and spins the ring in twelve discrete jumps. A repeating ValueAnimator writes a step index from
 * 0 to 11 into the shared step field and invalidates the view, and onDraw turns the whole ring by
 * that step times 30 degrees. The animation starts when the view is attached or becomes visible.
 * On detach or hide the animator is cancelled and dropped, so the next start builds a fresh one.
 * The single size value sets both measured dimensions and all stroke geometry.
 */
package com.libs.baselibs.dialog.Loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.libs.baselibs.R;

import app.util2.DensityUtils;

/**
 * 由多个小圆点组成的圆环形状的运行中 loading
 */
public class QMUILoadingView extends View {

    private static final int DOT_COUNT = 12;
    /**
     * 360 / 12 gives 30 degrees, used both between neighbouring strokes and as the rotation per
     * animation step.
     */
    private static final int ANGLE_PER_STEP = 360 / DOT_COUNT;
    private int color;
    private int size;
    private Paint paint;
    private ValueAnimator animator;
    /**
     * Current frame index from 0 to 11, written by the update listener and read by onDraw.
     */
    private int step = 0;
    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // ofInt animators report Integer values, so this cast holds.
            step = (int) animation.getAnimatedValue();
            invalidate();
        }
    };

    public QMUILoadingView(Context context) {
        this(context, null);
    }

    public QMUILoadingView(Context context, AttributeSet attrs) {
        // The theme attribute acts as the default style, so a theme can supply size and color
        // without XML attributes.
        this(context, attrs, R.attr.QMUILoadingStyle);
    }

    public QMUILoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.QMUILoadingView, defStyleAttr, 0);
        // Falls back to 32dp, converted to pixels, when no size attribute resolves.
        size = typedArray.getDimensionPixelSize(R.styleable.QMUILoadingView_qmui_loading_view_size, DensityUtils.dp2px(context, 32.0F));
        // Falls back to opaque white.
        color = typedArray.getInt(R.styleable.QMUILoadingView_android_color, 0xffffffff);
        typedArray.recycle();
        initPaint();
    }

    /**
     * Programmatic path that skips style attributes entirely; the caller supplies pixels and an
     * ARGB color.
     */
    public QMUILoadingView(Context context, int size, int color) {
        super(context);
        this.size = size;
        this.color = color;
        initPaint();
    }

    /**
     * With size 96: stroke width 8 and stroke length 16. The canvas is turned about the centre,
     * and the origin is moved to the centre. Each pass turns a further 30 degrees, steps out to y
     * = -44, draws toward the centre, and steps back.
     */
    private void drawDots(Canvas canvas, int degrees) {
        int dotRadius = size / 12;
        int dotHeight = size / 6;
        paint.setStrokeWidth(dotRadius);
        canvas.rotate(degrees, size/2, size/2);
        canvas.translate(size/2, size/2);
        for (int i = 0; i < DOT_COUNT; i++) {
            canvas.rotate(ANGLE_PER_STEP);
            // Integer arithmetic: i = 0 gives 21 and i = 11 gives 255, so the last stroke drawn is
            // fully opaque.
            paint.setAlpha(255 * (i + 1) / DOT_COUNT);
            canvas.translate(0, -size / 2 + dotRadius / 2);
            canvas.drawLine(0, 0, 0, dotHeight, paint);
            // Undoing the outward move keeps the centre as the pivot for the next accumulated
            // rotation; the twelve rotations total 360 degrees.
            canvas.translate(0, size / 2 - dotRadius / 2);
        }
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void startAnimation() {
        // The animator is created lazily because stopAnimation nulls it; an existing one is only
        // restarted if not already running.
        if (animator == null) {
            // Linear 0 to 11 over 600ms, so each step lasts about 50ms and one full turn takes
            // 600ms.
            animator = ValueAnimator.ofInt(0, 11);
            animator.addUpdateListener(updateListener);
            animator.setDuration(600);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
        } else {
            if (!animator.isStarted()) {
                animator.start();
            }
        }
    }

    public void stopAnimation() {
        if (animator != null) {
            // Detaching the listener first stops any pending frame from writing step after the
            // stop.
            animator.removeUpdateListener(updateListener);
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The layer covers the view bounds, and restoreToCount discards every rotate and translate
        // that drawDots applied.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        drawDots(canvas, step * ANGLE_PER_STEP);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored; the view is always size by size pixels.
        setMeasuredDimension(size, size);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Both INVISIBLE and GONE fall to the stop branch.
        if (visibility == View.VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    public void setColor(int color) {
        this.color = color;
        // paint is always non-null here, because both constructors call initPaint.
        paint.setColor(color);
        invalidate();
    }

    public void setSize(int size) {
        this.size = size;
        // Only a remeasure is requested; drawDots reads the new size on the next draw.
        requestLayout();
    }
}

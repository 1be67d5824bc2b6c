/*
 * Draws a grey ring with a blue progress arc and an optional centred number, with stroke and text
 * sized from screen density. setProgress is the only way in: it clamps and stores the value, asks
 * the listener whether to hide the number, and invalidates. onDraw then recomputes the square ring
 * bounds from the current view size on every pass. Until setProgress is called the ring shows 0 of
 * 100.
 */
package com.norvavel.course_xiti.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：灰色底环上画出 当前值/最大值 的蓝色弧，中间显示当前值（分数）。
 */
public class CircleProgress extends View {

    /**
     * Told the value each time the progress is set. Returning true means the listener shows the
     * value itself, so the ring leaves its centre text empty.
     */
    public interface OnCircleProgressListener {
        boolean onProgress(int progress);
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int current;
    private int max = 100;
    private boolean showText = true;
    private OnCircleProgressListener listener;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(10 * density);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(36 * density);
        textPaint.setColor(Color.parseColor("#3C98F5"));
    }

    public void setOnCircleProgressListener(OnCircleProgressListener listener) {
        this.listener = listener;
    }

    public void setProgress(int current, int max) {
        // A max of zero or less falls back to 100, which also keeps the sweep division in onDraw
        // away from zero.
        this.max = max > 0 ? max : 100;
        // Clamped into 0 to max: setProgress(120, 100) stores 100, drawing a full ring and the
        // text 100.
        this.current = Math.max(0, Math.min(current, this.max));
        // With no listener the number is always shown; the listener is called on each setProgress,
        // before the redraw.
        showText = listener == null || !listener.onProgress(this.current);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the stroke so the stroke's outer edge touches the largest centred square
        // instead of being clipped; with a 10 dp stroke at density 2 that is 10 px.
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        ringPaint.setColor(Color.parseColor("#DDDEEE"));
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.parseColor("#3C98F5"));
        // -90 degrees is 12 o'clock and the sweep runs clockwise; 45 of 60 sweeps 270 degrees.
        canvas.drawArc(oval, -90, 360f * current / max, false, ringPaint);
        if (showText) {
            // Ascent is negative, so subtracting half of descent plus ascent centres the glyphs
            // vertically on the view's middle.
            float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(String.valueOf(current), getWidth() / 2f, y, textPaint);
        }
    }
}

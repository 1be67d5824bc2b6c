// Stand-in for the haibin CalendarView library (com.haibin.calendarview.BaseView): the paints,
// cell size and text baseline the month/week views draw with. The one-letter field and hook names
// are the ones the project's subclasses (widget.calendarview.SingleMonthView/SingleWeekView) use:
// c current-month text, d other-month text, i scheme, j selected background, k scheme text,
// l selected text, m today's text, q item height, r item width, s text baseline, h() preview hook.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class BaseView extends View {

    protected Paint c = new Paint();
    protected Paint d = new Paint();
    protected Paint i = new Paint();
    protected Paint j = new Paint();
    protected Paint k = new Paint();
    protected Paint l = new Paint();
    protected Paint m = new Paint();
    protected int q;
    protected int r;
    protected float s;

    CalendarView owner;
    private float downX, downY;
    private final int touchSlop;

    public BaseView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        textPaint(c, 0xFF333333, textSize);
        textPaint(d, 0xFFB0B0B0, textSize);
        textPaint(k, 0xFF333333, textSize);
        textPaint(l, 0xFFFFFFFF, textSize);
        textPaint(m, 0xFF3C98F5, textSize);
        i.setAntiAlias(true);
        i.setStyle(Paint.Style.FILL);
        i.setColor(0xFF40DB25);
        j.setAntiAlias(true);
        j.setStyle(Paint.Style.FILL);
        j.setColor(0xFF3C98F5);
    }

    private static void textPaint(Paint p, int color, float size) {
        p.setAntiAlias(true);
        p.setTextAlign(Paint.Align.CENTER);
        p.setColor(color);
        p.setTextSize(size);
    }

    /** Preview hook, called once the cell size is known and before the cells are drawn. */
    public void h() {
    }

    /** Sets r, q and s from the view's size for {@code rows} rows of seven cells. */
    void measureCells(int rows) {
        r = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7;
        q = rows > 0 ? getHeight() / rows : getHeight();
        Paint.FontMetrics fm = c.getFontMetrics();
        s = q / 2f - fm.descent + (fm.bottom - fm.top) / 2;
        h();
    }

    /** Prepares the scheme paint for a marked day (its own colour when set). */
    void schemeColor(Calendar cal) {
        i.setColor(cal.getSchemeColor() != 0 ? cal.getSchemeColor() : 0xFF40DB25);
    }

    /** The day under the touch point, or null. */
    abstract Calendar dayAt(float x, float y);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    Calendar day = dayAt(event.getX(), event.getY());
                    if (day != null && owner != null) {
                        performClick();
                        owner.onDayClicked(day);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}

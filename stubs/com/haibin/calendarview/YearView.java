// Stand-in for the haibin CalendarView library (com.haibin.calendarview.YearView): one small month
// of the year list (calendar.yearview.YearAdapter), a title over a 6 x 7 day grid, Sunday first.
// Subclasses draw the title and the days (DefaultYearView is the plain one).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import calendar.yearview.CalendarDelegate;

public abstract class YearView extends View {

    protected CalendarDelegate delegate;
    protected final Paint monthTextPaint = new Paint();
    protected final Paint dayTextPaint = new Paint();
    protected int year;
    protected int month;
    protected int itemWidth;
    protected int itemHeight;
    protected int monthTextHeight;
    private int measuredW;
    private int measuredH;

    public YearView(Context context) {
        super(context);
        monthTextHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
        for (Paint p : new Paint[]{monthTextPaint, dayTextPaint}) {
            p.setAntiAlias(true);
            p.setTextAlign(Paint.Align.CENTER);
            p.setTextSize(size);
        }
        monthTextPaint.setTextSize(size * 1.4f);
        monthTextPaint.setColor(0xFF3C98F5);
        dayTextPaint.setColor(0xFF333333);
    }

    public void setup(CalendarDelegate delegate) {
        this.delegate = delegate;
    }

    /** The month this view shows. */
    public void init(int year, int month) {
        this.year = year;
        this.month = month;
        invalidate();
    }

    /** The size the list gives each month (0 = the view's own size). */
    public void measureSize(int width, int height) {
        measuredW = width;
        measuredH = height;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (measuredW > 0 && measuredH > 0) {
            setMeasuredDimension(measuredW, measuredH);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** Draws the month title in the band of the given height at the top. */
    protected abstract void onDrawMonth(Canvas canvas, int year, int month, int width, int height);

    /** Draws one day centred in the cell at (x, y). */
    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y);

    @Override
    protected void onDraw(Canvas canvas) {
        if (month == 0) {
            return;
        }
        itemWidth = getWidth() / 7;
        itemHeight = Math.max(1, (getHeight() - monthTextHeight) / 6);
        onDrawMonth(canvas, year, month, getWidth(), monthTextHeight);
        int start = CalendarUtil.monthGridStart(year, month);
        for (int index = 0; index < 42; index++) {
            Calendar cal = CalendarUtil.fromDayNumber(start + index);
            cal.setCurrentMonth(cal.getYear() == year && cal.getMonth() == month);
            onDrawText(canvas, cal, (index % 7) * itemWidth, monthTextHeight + (index / 7) * itemHeight);
        }
    }
}

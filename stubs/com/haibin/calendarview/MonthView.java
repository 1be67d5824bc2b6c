// Stand-in for the haibin CalendarView library (com.haibin.calendarview.MonthView): one month page
// of 6 x 7 days, drawn through the subclass's hooks onDrawScheme, onDrawSelected and onDrawText
// (onPreviewHook in BaseView).
// Subclasses are created by CalendarView.setMonthView(Class) through their (Context) constructor.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class MonthView extends BaseView {

    static final int ROWS = 6;

    private int year;
    private int month;

    public MonthView(Context context) {
        super(context);
    }

    void setup(CalendarView owner, int year, int month) {
        this.owner = owner;
        this.year = year;
        this.month = month;
        invalidate();
    }

    /** Draws the mark of a scheme day. */
    public abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    /** Draws the selected day's background; true lets the scheme be drawn as well. */
    public abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /** Draws the day's text. */
    public abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    private Calendar cell(int index) {
        Calendar cal = CalendarUtil.fromDayNumber(CalendarUtil.monthGridStart(year, month) + index);
        cal.setCurrentMonth(cal.getYear() == year && cal.getMonth() == month);
        return owner != null ? owner.decorate(cal) : cal;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (owner == null || month == 0) {
            return;
        }
        measureCells(ROWS);
        for (int index = 0; index < ROWS * 7; index++) {
            Calendar cal = cell(index);
            int cx = getPaddingLeft() + (index % 7) * mItemWidth;
            int cy = (index / 7) * mItemHeight;
            boolean hasScheme = cal.hasScheme();
            boolean isSelected = owner.isSelected(cal);
            if (hasScheme) {
                boolean drawScheme = !isSelected || onDrawSelected(canvas, cal, cx, cy, true);
                if (drawScheme) {
                    schemeColor(cal);
                    onDrawScheme(canvas, cal, cx, cy);
                }
            } else if (isSelected) {
                onDrawSelected(canvas, cal, cx, cy, false);
            }
            onDrawText(canvas, cal, cx, cy, hasScheme, isSelected);
        }
    }

    @Override
    Calendar dayAt(float px, float py) {
        if (mItemWidth <= 0 || mItemHeight <= 0 || px < getPaddingLeft()) {
            return null;
        }
        int col = (int) ((px - getPaddingLeft()) / mItemWidth);
        int row = (int) (py / mItemHeight);
        if (col > 6 || row >= ROWS) {
            return null;
        }
        return cell(row * 7 + col);
    }
}

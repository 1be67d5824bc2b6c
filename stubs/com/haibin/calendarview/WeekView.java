// Stand-in for the haibin CalendarView library (com.haibin.calendarview.WeekView): one week page of
// seven days (Sunday first), drawn through the subclass's hooks onDrawScheme, onDrawSelected and
// onDrawText (onPreviewHook in BaseView).
// Subclasses are created by CalendarView.setWeekView(Class) through their (Context) constructor.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class WeekView extends BaseView {

    private int weekIndex = -1;

    public WeekView(Context context) {
        super(context);
    }

    void setup(CalendarView owner, int weekIndex) {
        this.owner = owner;
        this.weekIndex = weekIndex;
        invalidate();
    }

    /** Draws the mark of a scheme day. */
    public abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    /** Draws the selected day's background; true lets the scheme be drawn as well. */
    public abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    /** Draws the day's text. */
    public abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    private Calendar cell(int index) {
        Calendar cal = CalendarUtil.fromDayNumber(CalendarUtil.weekStart(weekIndex) + index);
        // Days of the month that holds the selected day count as the current month.
        Calendar selected = owner != null ? owner.getSelectedCalendar() : null;
        cal.setCurrentMonth(selected != null && cal.getYear() == selected.getYear() && cal.getMonth() == selected.getMonth());
        return owner != null ? owner.decorate(cal) : cal;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (owner == null || weekIndex < 0) {
            return;
        }
        measureCells(1);
        for (int index = 0; index < 7; index++) {
            Calendar cal = cell(index);
            int cx = getPaddingLeft() + index * mItemWidth;
            boolean hasScheme = cal.hasScheme();
            boolean isSelected = owner.isSelected(cal);
            if (hasScheme) {
                boolean drawScheme = !isSelected || onDrawSelected(canvas, cal, cx, true);
                if (drawScheme) {
                    schemeColor(cal);
                    onDrawScheme(canvas, cal, cx);
                }
            } else if (isSelected) {
                onDrawSelected(canvas, cal, cx, false);
            }
            onDrawText(canvas, cal, cx, hasScheme, isSelected);
        }
    }

    @Override
    Calendar dayAt(float px, float py) {
        if (mItemWidth <= 0 || px < getPaddingLeft()) {
            return null;
        }
        int col = (int) ((px - getPaddingLeft()) / mItemWidth);
        return col > 6 ? null : cell(col);
    }
}

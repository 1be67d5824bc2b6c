// Stand-in for the haibin CalendarView library (com.haibin.calendarview.DefaultYearView): the plain
// year-list month, "N月" over the month's day numbers (days of other months left blank).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class DefaultYearView extends YearView {

    public DefaultYearView(Context context) {
        super(context);
    }

    @Override
    protected void onDrawMonth(Canvas canvas, int year, int month, int width, int height) {
        Paint.FontMetrics fm = monthTextPaint.getFontMetrics();
        canvas.drawText(month + "月", width / 2f, height / 2f - (fm.ascent + fm.descent) / 2, monthTextPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y) {
        if (!calendar.isCurrentMonth()) {
            return;
        }
        Paint.FontMetrics fm = dayTextPaint.getFontMetrics();
        canvas.drawText(String.valueOf(calendar.getDay()), x + itemWidth / 2f,
                y + itemHeight / 2f - (fm.ascent + fm.descent) / 2, dayTextPaint);
    }
}

package com.norvavel.jcpx.widget.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;
import com.norvavel.jcpx.R;

import app.util2.DebugLogger;

public class SingleWeekView extends WeekView
{
    private Paint boldPaint=new Paint(),dotPaint=new Paint();
    private int  topOffset;

    private int radius;
    private float dotRadius;
    private final int dotOffset;

    public SingleWeekView(Context context) {
        super(context);
        boldPaint.setColor(0xFF9F9F9F);
        boldPaint.setAntiAlias(true);
        boldPaint.setStrokeWidth(dpToPx(context, 2));
        boldPaint.setFakeBoldText(true);

        topOffset = dpToPx(context, 18);
        dotRadius = dpToPx(context, 2);

        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setColor(getResources().getColor(R.color.color_blue_1));
        dotRadius = dpToPx(context, 2);

        dotOffset = dpToPx(context, 6);
    }

    /**
     * Same rounding as the month view: 6dp at density 3 gives 18 + 0.5, truncated to 18.
     */
    private static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据格子宽高计算背景圆半径
     */
    @Override
    public void onPreviewHook() {
        // Integer division first, then doubling: min 90 gives 90 / 8 = 11, then 22. radius is 0
        // until this runs.
        radius = Math.min(mItemWidth, mItemHeight) / 8 * 2;
    }

    /**
     * 在日期下方绘制标记圆点
     *
     * @param canvas  canvas
     * @param calendar 日历日期
     * @param x      日历 Card x起点坐标
     */
    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        DebugLogger.info("--month:","123--week");
        // The week row has no y origin, so the dot is measured from 0. It matches onDrawSelected(), which
        // centres the background circle at mItemHeight / 2.
        int cy = mItemHeight / 2 + radius + dotOffset;

        canvas.drawCircle(x + mItemWidth / 2, cy, dotRadius, dotPaint);
    }

    /**
     * 在日期中心绘制背景圆
     *
     * @param canvas    canvas
     * @param calendar  日历日期
     * @param x         日历 Card x起点坐标
     * @param hasScheme 是否是标记日期
     * @return 总是返回 true
     */
    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight / 2, radius, mSelectedPaint);
        return true;

    }

    /**
     * 显示日历数字，当天显示“今”
     *
     * @param canvas     canvas
     * @param calendar   日历日期
     * @param x          日历 Card x起点坐标
     * @param hasScheme  是否是标记日期
     * @param isSelected 是否选中
     */
    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        // Unlike the month view, no row offset is added; the baseline is just mTextBaseLine minus 1dp.
        float baselineY = mTextBaseLine - dpToPx(getContext(), 1);
        int cx = x + mItemWidth / 2;

        // A selected day always uses mSelectTextPaint whatever hasScheme is. The current day shows 今 in every
        // branch.
        if (isSelected)
        {
            canvas.drawText(calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay()),
                    cx,
                    baselineY,
                    mSelectTextPaint);
        } else if (hasScheme) {
            // For unselected days, the current day takes mCurDayTextPaint. Other current-month days take mSchemeTextPaint here
            // and mCurMonthTextPaint below, and the rest take mOtherMonthTextPaint.
            canvas.drawText(calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);

        } else {
            canvas.drawText(calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

}

package com.norvavel.jcpx.widget.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.norvavel.jcpx.R;

import app.util2.DebugLogger;

public class SingleMonthView extends MonthView {

    private Paint boldPaint = new Paint();
    private Paint dotPaint = new Paint();

    private int radius;
    private float dotRadius;
    private int dotOffset;

    public SingleMonthView(Context context) {
        super(context);
        boldPaint.setColor(0xFF9F9F9F);
        boldPaint.setAntiAlias(true);
        boldPaint.setStrokeWidth(dpToPx(context, 2));
        boldPaint.setFakeBoldText(true);

        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setColor(getResources().getColor(R.color.color_blue_1));
        dotRadius = dpToPx(context, 2);

        dotOffset = dpToPx(context, 6);

    }

    /**
     * Rounds to the nearest whole pixel: 2dp at density 2.75 gives 5.5 + 0.5 = 6. The cast
     * truncates, so this holds only for the positive values passed here.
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
        // Division happens before doubling, so the result is rounded down to an even number: min
        // 100 gives 100 / 8 = 12, then 24, not 25. radius stays 0 until this runs.
        radius = Math.min(mItemWidth, mItemHeight) / 8 * 2;

    }

    /**
     * 在日期下方绘制标记圆点
     *
     * @param canvas  canvas
     * @param calendar 日历日期
     * @param x      日历 Card x起点坐标
     * @param y      日历 Card y起点坐标
     */
    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        DebugLogger.info("--month:","123");
        // The background circle in onDrawSelected() is centred on y + mItemHeight / 2. Adding radius + dotOffset puts the
        // dot centre dotOffset below that circle's lower edge.
        int cy = y +mItemHeight / 2 + radius + dotOffset;

        canvas.drawCircle(x + mItemWidth / 2, cy, dotRadius, dotPaint);
    }

    /**
     * 在日期中心绘制背景圆
     *
     * @param canvas    canvas
     * @param calendar  日历日期
     * @param x         日历 Card x起点坐标
     * @param y         日历 Card y起点坐标
     * @param hasScheme 是否是标记日期
     * @return 总是返回 true
     */
    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, radius, mSelectedPaint);

        return true;
    }

    /**
     * 显示日历数字，当天显示“今”
     *
     * @param canvas     canvas
     * @param calendar   日历日期
     * @param x          日历 Card x起点坐标
     * @param y          日历 Card y起点坐标
     * @param hasScheme  是否是标记日期
     * @param isSelected 是否选中
     */
    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // The baseline sits 1dp above mTextBaseLine + y. All three branches share this baseline and centre,
        // and differ only in paint.
        float baselineY = mTextBaseLine + y - dpToPx(getContext(), 1);
        int cx = x + mItemWidth / 2;

        // Selection wins over hasScheme. In every branch the current day shows 今 instead of its
        // number.
        if (isSelected) {
            canvas.drawText(calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay()),
                    cx,
                    baselineY,
                    mSelectTextPaint);
        } else if (hasScheme) {
            // For unselected days, the current day always takes mCurDayTextPaint. Other current-month days take mSchemeTextPaint
            // here and mCurMonthTextPaint in the plain branch, and all remaining days take mOtherMonthTextPaint.
            canvas.drawText(calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);

        } else {
            canvas.drawText(calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }
}

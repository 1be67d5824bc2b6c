// Stand-in for the haibin CalendarView library (com.haibin.calendarview.BaseView): the paints,
// cell size and text baseline the month/week views draw with, under the library's names, and the
// onPreviewHook() the project's subclasses (widget.calendarview.SingleMonthView/SingleWeekView)
// override to size their marks once the cell size is known.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class BaseView extends View {

    protected Paint mCurMonthTextPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();
    protected Paint mSchemePaint = new Paint();
    protected Paint mSelectedPaint = new Paint();
    protected Paint mSchemeTextPaint = new Paint();
    protected Paint mSelectTextPaint = new Paint();
    protected Paint mCurDayTextPaint = new Paint();
    protected int mItemHeight;
    protected int mItemWidth;
    protected float mTextBaseLine;

    CalendarView owner;
    private float downX, downY;
    private final int touchSlop;

    public BaseView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        textPaint(mCurMonthTextPaint, 0xFF333333, textSize);
        textPaint(mOtherMonthTextPaint, 0xFFB0B0B0, textSize);
        textPaint(mSchemeTextPaint, 0xFF333333, textSize);
        textPaint(mSelectTextPaint, 0xFFFFFFFF, textSize);
        textPaint(mCurDayTextPaint, 0xFF3C98F5, textSize);
        mSchemePaint.setAntiAlias(true);
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setColor(0xFF40DB25);
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0xFF3C98F5);
    }

    private static void textPaint(Paint p, int color, float size) {
        p.setAntiAlias(true);
        p.setTextAlign(Paint.Align.CENTER);
        p.setColor(color);
        p.setTextSize(size);
    }

    /** Preview hook, called once the cell size is known and before the cells are drawn. */
    public void onPreviewHook() {
    }

    /** Sets mItemWidth, mItemHeight and mTextBaseLine from the view's size for {@code rows} rows of seven cells. */
    void measureCells(int rows) {
        mItemWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7;
        mItemHeight = rows > 0 ? getHeight() / rows : getHeight();
        Paint.FontMetrics fm = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - fm.descent + (fm.bottom - fm.top) / 2;
        onPreviewHook();
    }

    /** Prepares the scheme paint for a marked day (its own colour when set). */
    void schemeColor(Calendar cal) {
        mSchemePaint.setColor(cal.getSchemeColor() != 0 ? cal.getSchemeColor() : 0xFF40DB25);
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

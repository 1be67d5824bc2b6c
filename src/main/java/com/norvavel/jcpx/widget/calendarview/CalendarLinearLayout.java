package com.norvavel.jcpx.widget.calendarview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.haibin.calendarview.CalendarLayout;

/**
 * Whatever isScrollToTop() returns comes only from setScrollToTop. It starts false, and nothing in this class
 * changes it on its own.
 */
public class CalendarLinearLayout extends LinearLayout implements CalendarLayout.CalendarScrollView {
    public CalendarLinearLayout(Context context) {
        super(context);
    }

    private boolean scrollToTop=false;

    @Override
    public boolean isScrollToTop() {
        return scrollToTop;
    }

    public void setScrollToTop(boolean canScroll)
    {
        scrollToTop=canScroll;
    }

    public CalendarLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}

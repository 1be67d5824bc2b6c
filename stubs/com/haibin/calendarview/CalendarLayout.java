// Stand-in for the haibin CalendarView library (com.haibin.calendarview.CalendarLayout): a vertical
// layout holding a CalendarView and the content below it. Expanded it shows the month pages, shrunk
// the week row. The content below implements CalendarScrollView and says through isScrollToTop()
// whether a vertical drag may fold the calendar; a drag up then shrinks it, a drag down expands it.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {

    /** Implemented by the content under the calendar. */
    public interface CalendarScrollView {
        /** True when a vertical drag may fold or unfold the calendar. */
        boolean isScrollToTop();
    }

    private final int touchSlop;
    private float downY;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private CalendarView calendarView() {
        for (int n = 0; n < getChildCount(); n++) {
            if (getChildAt(n) instanceof CalendarView) {
                return (CalendarView) getChildAt(n);
            }
        }
        return null;
    }

    private CalendarScrollView content() {
        return findContent(this);
    }

    /** The content under the calendar: the first view (at any depth) that implements CalendarScrollView. */
    private static CalendarScrollView findContent(ViewGroup group) {
        for (int n = 0; n < group.getChildCount(); n++) {
            View child = group.getChildAt(n);
            if (child instanceof CalendarScrollView) {
                return (CalendarScrollView) child;
            }
            if (child instanceof ViewGroup && !(child instanceof CalendarView)) {
                CalendarScrollView found = findContent((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** True while the month pages show. */
    public boolean isExpand() {
        CalendarView cv = calendarView();
        return cv == null || cv.isMonthShown();
    }

    /** Shows the month pages. */
    public boolean expand() {
        CalendarView cv = calendarView();
        if (cv == null) {
            return false;
        }
        cv.showMonth(true);
        return true;
    }

    /** Shows only the week of the selected day. */
    public boolean shrink() {
        CalendarView cv = calendarView();
        if (cv == null) {
            return false;
        }
        cv.showMonth(false);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                CalendarScrollView content = content();
                if (content != null && content.isScrollToTop() && Math.abs(ev.getY() - downY) > touchSlop) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                if (dy < -touchSlop) {
                    shrink();
                } else if (dy > touchSlop) {
                    expand();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}

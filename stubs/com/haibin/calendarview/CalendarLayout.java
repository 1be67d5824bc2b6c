// Stand-in for the haibin CalendarView library (com.haibin.calendarview.CalendarLayout): a vertical
// layout holding a CalendarView and the content below it. Expanded it shows the month pages, shrunk
// the week row. Names as the project calls them: r() = isExpand, j() = expand, B() = shrink,
// k_2 = CalendarScrollView (the content says through a() whether a vertical drag may fold the
// calendar; a drag up then shrinks it, a drag down expands it).
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {

    /** CalendarScrollView: implemented by the content under the calendar. */
    public interface k_2 {
        /** isScrollToTop: true when a vertical drag may fold or unfold the calendar. */
        boolean a();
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

    private k_2 content() {
        return findContent(this);
    }

    /** The content under the calendar: the first view (at any depth) that implements k_2. */
    private static k_2 findContent(ViewGroup group) {
        for (int n = 0; n < group.getChildCount(); n++) {
            View child = group.getChildAt(n);
            if (child instanceof k_2) {
                return (k_2) child;
            }
            if (child instanceof ViewGroup && !(child instanceof CalendarView)) {
                k_2 found = findContent((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** isExpand */
    public boolean r() {
        CalendarView cv = calendarView();
        return cv == null || cv.isMonthShown();
    }

    /** expand: shows the month pages. */
    public boolean j() {
        CalendarView cv = calendarView();
        if (cv == null) {
            return false;
        }
        cv.showMonth(true);
        return true;
    }

    /** shrink: shows only the week of the selected day. */
    public boolean B() {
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
                k_2 content = content();
                if (content != null && content.a() && Math.abs(ev.getY() - downY) > touchSlop) {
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
                    B();
                } else if (dy > touchSlop) {
                    j();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}

// Stand-in for the haibin CalendarView library (com.haibin.calendarview.CalendarView): a week-day
// bar over a month pager (6 x 7 days) and a week pager (one row), Sunday first, years 1971-2100.
// The pages are the MonthView/WeekView subclasses handed to setMonthView/setWeekView. Marks the
// scheme days handed to setSchemeDate(Map) (keyed by Calendar.toString()), reports day selection,
// month change and month/week switch to the registered listeners; scrollToCurrent() selects today.
// The week row shows in place of the month pages while the enclosing CalendarLayout is shrunk.
package com.haibin.calendarview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }

    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    private final Calendar today = CalendarUtil.today();
    private Calendar selected = CalendarUtil.today();
    private final Map<String, Calendar> schemes = new HashMap<>();
    private Class<?> monthViewClass;
    private Class<?> weekViewClass;
    private final ViewPager monthPager;
    private final ViewPager weekPager;
    private final int itemHeight;
    private boolean syncing;
    private boolean monthShown = true;

    private OnMonthChangeListener monthChangeListener;
    private OnCalendarSelectListener calendarSelectListener;
    private OnViewChangeListener viewChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    /**
     * This stub reads no calendar attributes from attrs, unlike the haibin CalendarView, which
     * takes settings such as the month and week view classes, the year range and the first day of
     * the week from XML. Here the pages come only from setMonthView/setWeekView, weeks always
     * start on Sunday and the years always run 1971-2100.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        itemHeight = dp(46);

        LinearLayout weekBar = new LinearLayout(context);
        weekBar.setOrientation(HORIZONTAL);
        for (String name : WEEK_NAMES) {
            TextView tv = new TextView(context);
            tv.setText(name);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(0xFF666666);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            weekBar.addView(tv, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        addView(weekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(30)));

        monthPager = new ViewPager(context);
        monthPager.setId(View.generateViewId());
        monthPager.setAdapter(new PageAdapter(true));
        addView(monthPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight * MonthView.ROWS));

        weekPager = new ViewPager(context);
        weekPager.setId(View.generateViewId());
        weekPager.setAdapter(new PageAdapter(false));
        weekPager.setVisibility(GONE);
        addView(weekPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));

        showPagesOf(selected, false);

        monthPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (syncing) {
                    return;
                }
                int year = CalendarUtil.MIN_YEAR + position / 12;
                int month = position % 12 + 1;
                // A month turned to by hand selects today in the current month, else its 1st.
                select(year == today.getYear() && month == today.getMonth() ? today : CalendarUtil.of(year, month, 1), false);
            }
        });
        weekPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (syncing) {
                    return;
                }
                // A week turned to by hand selects today when it holds today, else its Sunday.
                int start = CalendarUtil.weekStart(position);
                int now = CalendarUtil.dayNumber(today);
                select(now >= start && now < start + 7 ? today : CalendarUtil.fromDayNumber(start), false);
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setMonthView(Class<?> cls) {
        monthViewClass = cls;
        monthPager.getAdapter().notifyDataSetChanged();
    }

    public void setWeekView(Class<?> cls) {
        weekViewClass = cls;
        weekPager.getAdapter().notifyDataSetChanged();
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    /** Marks the given days (replacing the former marks) and redraws. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes.clear();
        if (schemeDates != null) {
            for (Calendar cal : schemeDates.values()) {
                if (cal != null) {
                    schemes.put(cal.toString(), cal);
                }
            }
        }
        redrawPages();
    }

    /** Selects today and shows its month and week. */
    public void scrollToCurrent() {
        select(today, false);
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        calendarSelectListener = listener;
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        viewChangeListener = listener;
    }

    /** Fills in today's flag and the day's mark. */
    Calendar decorate(Calendar cal) {
        cal.setCurrentDay(cal.isSameDay(today));
        Calendar scheme = schemes.get(cal.toString());
        if (scheme != null) {
            cal.setScheme(scheme.getScheme());
            cal.setSchemeColor(scheme.getSchemeColor());
        }
        return cal;
    }

    boolean isSelected(Calendar cal) {
        return cal.isSameDay(selected);
    }

    void onDayClicked(Calendar day) {
        if (!CalendarUtil.inRange(day)) {
            if (calendarSelectListener != null) {
                calendarSelectListener.onCalendarOutOfRange(day);
            }
            return;
        }
        select(day, true);
    }

    boolean isMonthShown() {
        return monthShown;
    }

    /** Switches between the month pages and the week row (CalendarLayout expand/shrink). */
    void showMonth(boolean month) {
        if (month == monthShown) {
            return;
        }
        monthShown = month;
        showPagesOf(selected, false);
        monthPager.setVisibility(month ? VISIBLE : GONE);
        weekPager.setVisibility(month ? GONE : VISIBLE);
        if (viewChangeListener != null) {
            viewChangeListener.onViewChange(month);
        }
    }

    private void select(Calendar day, boolean isClick) {
        boolean monthChanged = day.getYear() != selected.getYear() || day.getMonth() != selected.getMonth();
        Calendar chosen = decorate(CalendarUtil.of(day.getYear(), day.getMonth(), day.getDay()));
        chosen.setCurrentMonth(true);
        selected = chosen;
        showPagesOf(chosen, isClick);
        redrawPages();
        if (monthChanged && monthChangeListener != null) {
            monthChangeListener.onMonthChange(chosen.getYear(), chosen.getMonth());
        }
        if (calendarSelectListener != null) {
            calendarSelectListener.onCalendarSelect(chosen, isClick);
        }
    }

    private void showPagesOf(Calendar day, boolean smooth) {
        syncing = true;
        monthPager.setCurrentItem(CalendarUtil.monthIndex(day.getYear(), day.getMonth()), smooth && monthShown);
        weekPager.setCurrentItem(CalendarUtil.weekIndex(day), smooth && !monthShown);
        syncing = false;
    }

    private void redrawPages() {
        for (ViewPager pager : new ViewPager[]{monthPager, weekPager}) {
            for (int n = 0; n < pager.getChildCount(); n++) {
                pager.getChildAt(n).invalidate();
            }
        }
    }

    private final class PageAdapter extends PagerAdapter {
        private final boolean months;

        PageAdapter(boolean months) {
            this.months = months;
        }

        @Override
        public int getCount() {
            return months ? CalendarUtil.monthCount() : CalendarUtil.weekCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Recreate the pages when the view class changes.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = create(months ? monthViewClass : weekViewClass);
            if (page instanceof MonthView) {
                ((MonthView) page).setup(CalendarView.this, CalendarUtil.MIN_YEAR + position / 12, position % 12 + 1);
            } else if (page instanceof WeekView) {
                ((WeekView) page).setup(CalendarView.this, position);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        private View create(Class<?> cls) {
            if (cls != null) {
                try {
                    return (View) cls.getConstructor(Context.class).newInstance(getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return new View(getContext());
        }
    }
}

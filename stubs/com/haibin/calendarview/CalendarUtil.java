// Stand-in for the haibin CalendarView library: date arithmetic shared by the month, week and year
// views (day numbers, month grids starting on Sunday, week pages).
package com.haibin.calendarview;

import java.util.GregorianCalendar;
import java.util.TimeZone;

final class CalendarUtil {

    static final int MIN_YEAR = 1971;
    static final int MAX_YEAR = 2100;
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    private CalendarUtil() {
    }

    /** Days since 1970-01-01 of the given date. */
    static int dayNumber(int year, int month, int day) {
        GregorianCalendar c = new GregorianCalendar(UTC);
        c.clear();
        c.set(year, month - 1, day);
        return (int) (c.getTimeInMillis() / DAY_MS);
    }

    static int dayNumber(Calendar cal) {
        return dayNumber(cal.getYear(), cal.getMonth(), cal.getDay());
    }

    /** 0 = Sunday ... 6 = Saturday. */
    static int weekDay(int dayNumber) {
        // 1970-01-01 was a Thursday.
        return ((dayNumber % 7) + 7 + 4) % 7;
    }

    static Calendar fromDayNumber(int dayNumber) {
        GregorianCalendar c = new GregorianCalendar(UTC);
        c.setTimeInMillis(dayNumber * DAY_MS);
        return of(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
    }

    static Calendar of(int year, int month, int day) {
        Calendar cal = new Calendar();
        cal.setYear(year);
        cal.setMonth(month);
        cal.setDay(day);
        return cal;
    }

    static Calendar today() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        Calendar cal = of(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
        cal.setCurrentDay(true);
        cal.setCurrentMonth(true);
        return cal;
    }

    static int monthCount() {
        return (MAX_YEAR - MIN_YEAR + 1) * 12;
    }

    static int monthIndex(int year, int month) {
        return (year - MIN_YEAR) * 12 + month - 1;
    }

    private static int firstWeekStart() {
        int first = dayNumber(MIN_YEAR, 1, 1);
        return first - weekDay(first);
    }

    static int weekCount() {
        return (dayNumber(MAX_YEAR, 12, 31) - firstWeekStart()) / 7 + 1;
    }

    static int weekIndex(Calendar cal) {
        return (dayNumber(cal) - firstWeekStart()) / 7;
    }

    /** Day number of the Sunday that opens week page {@code index}. */
    static int weekStart(int index) {
        return firstWeekStart() + index * 7;
    }

    /** Day number of the first cell (a Sunday) of the 6-row grid of a month. */
    static int monthGridStart(int year, int month) {
        int first = dayNumber(year, month, 1);
        return first - weekDay(first);
    }

    static boolean inRange(Calendar cal) {
        return cal.getYear() >= MIN_YEAR && cal.getYear() <= MAX_YEAR;
    }
}

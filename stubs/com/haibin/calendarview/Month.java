// Stand-in for the haibin CalendarView library (com.haibin.calendarview.Month): a year and month,
// the item type of the year list (calendar.yearview.YearAdapter).
package com.haibin.calendarview;

import java.io.Serializable;

public final class Month implements Serializable {

    private int year;
    private int month;

    public Month() {
    }

    public Month(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }
}

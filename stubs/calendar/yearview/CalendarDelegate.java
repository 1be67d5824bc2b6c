// Stand-in for the haibin CalendarView library's internal view settings (CalendarViewDelegate), as
// calendar.yearview.YearAdapter (a copy of the library's year list) reads them: the class of the
// custom year view, if one is configured.
package calendar.yearview;

import android.text.TextUtils;

public final class CalendarDelegate {

    private String yearViewClassPath;

    public String getYearViewClassPath() {
        return yearViewClassPath;
    }

    public void setYearViewClassPath(String yearViewClassPath) {
        this.yearViewClassPath = yearViewClassPath;
    }

    /** The configured year view class, or null when none is set or it cannot be loaded. */
    public Class<?> getYearViewClass() {
        if (TextUtils.isEmpty(yearViewClassPath)) {
            return null;
        }
        try {
            return Class.forName(yearViewClassPath);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}

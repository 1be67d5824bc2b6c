/*
 * Adapts a list of Month items into full-size YearView pages for a RecyclerView. Each holder gets
 * a YearView built from the delegate's configured class or from the default one, and it is set up
 * once with the delegate. Each bind re-initialises the view with the item's year and month and
 * sizes it to the dimensions last given to setSize. setDelegate must be called before the first
 * holder is created, because creation reads the delegate.
 */
package calendar.yearview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.haibin.calendarview.DefaultYearView;
import com.haibin.calendarview.Month;
import com.haibin.calendarview.YearView;

import java.lang.reflect.Constructor;

public final class YearAdapter extends BaseCalendarAdapter<Month> {

    private CalendarDelegate delegate;
    /**
     * Page size passed to measureSize on every bind; it is zero until setSize is called, and a new
     * size reaches a view only when that view is next bound.
     */
    private int width;
    private int height;

    public static class YearViewHolder extends RecyclerView.ViewHolder {

        public YearView yearView;

        public YearViewHolder(View itemView, CalendarDelegate delegate) {
            super(itemView);
            yearView = (YearView) itemView;
            yearView.setup(delegate);
        }
    }

    public YearAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        YearView yearView;
        // Use the configured custom year view class if any, otherwise fall back to the default one
        if (TextUtils.isEmpty(delegate.getYearViewClassPath())) {
            yearView = new DefaultYearView(context);
        } else {
            try {
                // Needs a public constructor taking only a Context; a missing or failing
                // constructor, or a class that is not a YearView, is caught and falls back to the
                // default view.
                Constructor constructor = delegate.getYearViewClass().getConstructor(Context.class);
                yearView = (YearView) constructor.newInstance(context);
            } catch (Exception e) {
                e.printStackTrace();
                yearView = new DefaultYearView(context);
            }
        }
        yearView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        return new YearViewHolder(yearView, delegate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Month month, int position) {
        YearViewHolder yearViewHolder = (YearViewHolder) holder;
        final YearView yearView = yearViewHolder.yearView;

        yearView.init(month.getYear(), month.getMonth());
        yearView.measureSize(width, height);
    }

    public final void setSize(int w, int h) {
        width = w;
        height = h;
    }

    public final void setDelegate(CalendarDelegate delegate) {
        this.delegate = delegate;
    }
}

// Stand-in for the haibin CalendarView library's internal list adapter (BaseRecyclerAdapter), as
// calendar.yearview.YearAdapter (a copy of the library's year list) extends it: a RecyclerView
// adapter over a list of items, binding each through onBindViewHolder(holder, item, position).
package calendar.yearview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCalendarAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Context context;
    private final List<T> items = new ArrayList<>();

    public BaseCalendarAdapter(Context context) {
        this.context = context;
    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, T item, int position);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final void addAll(List<T> list) {
        if (list != null) {
            items.addAll(list);
            notifyItemRangeInserted(items.size() - list.size(), list.size());
        }
    }
}

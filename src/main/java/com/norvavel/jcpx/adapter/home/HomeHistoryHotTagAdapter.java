/*
 * Shows a list of strings as tag rows inflated from item_history_title_hot. A tap on a tag sends
 * the tag text, its position and the tapped TextView to a TagClickListener. updateData replaces
 * the list and redraws every row, and a null list shows no rows.
 */
package com.norvavel.jcpx.adapter.home;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvavel.jcpx.R;
import com.norvavel.jcpx.ui.home.activity.SearchActivity;

import java.util.List;

/**
 * 历史-热门标签列表
 */

public class HomeHistoryHotTagAdapter extends RecyclerView.Adapter<HomeHistoryHotTagAdapter.ViewHolder> {

    private List<String> tags;  //数据源
    private Context context;
    private SearchActivity searchActivity;
    private TagClickListener listener;

    /**
     * The activity is cast to SearchActivity, so passing any other FragmentActivity throws a
     * ClassCastException here.
     */
    public HomeHistoryHotTagAdapter(List<String> tags, FragmentActivity fragmentActivity) {
        this.tags = tags;
        this.context = fragmentActivity;
        searchActivity = (SearchActivity) fragmentActivity;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The tap reads the tag from the current list at the position bound here. updateData calls
        // notifyDataSetChanged, so rows are rebound with fresh positions after the list is
        // replaced.
        holder.tagView.setText(tags.get(position));
        holder.tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(tags.get(position), position, holder.tagView);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_title_hot, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list, whether given to the constructor or to updateData, counts as empty.
        if (tags == null) {
            return 0;
        } else {
            return tags.size();
        }
    }

    public void setOnAdapterItemClickListener(TagClickListener listener) {
        this.listener = listener;
    }

    public void updateData(List<String> list) {
        // Swaps the list reference; the caller's previous list is left as it is.
        this.tags = list;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tagView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The inflated layout must contain tv_history_tag as a TextView, or this cast fails.
            this.tagView = (TextView) itemView.findViewById(R.id.tv_history_tag);
        }
    }

    //list的点击接口
    public interface TagClickListener<T> {
        /**
         * With this adapter, obj is the tapped tag's String.
         */
        void onItemClick(T obj, int position, View view);
    }
}

/*
 * Shows a list of strings as text rows, coloring the first occurrence of a keyword in each row,
 * and passes row clicks to a listener. The keyword and the list can each be replaced later through
 * setKeyword and updateData, and both calls redraw every row. The click listener is read when a
 * click happens, not when the row is bound.
 */
package com.norvavel.jcpx.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvavel.jcpx.R;
import com.norvavel.jcpx.ui.home.activity.SearchActivity;

import java.util.List;

import app.util2.click.ViewClickListener;

public class HomeHistoryListAdapter extends RecyclerView.Adapter<HomeHistoryListAdapter.ViewHolder> {
    public static final int ITEM_TYPE_HISTORY = 1;
    public static final int ITEM_TYPE_HOT = 2;
    public static final String KEY_SHARE_TYPE = "key_share_type";

    private final boolean historyList;
    private String keyword;


    private Context context;
    private List<String> dataList;
    private SearchActivity searchActivity;

    /**
     * The context is cast to SearchActivity, so passing any other Context throws
     * ClassCastException here.
     */
    public HomeHistoryListAdapter(List<String> data, Context context, boolean historyList, String mKeywords) {
        this.dataList = data;
        this.context = context;
        this.historyList = historyList;
        this.keyword = mKeywords;
        searchActivity = (SearchActivity) context;
    }

    /**
     * This constructor leaves the keyword null, so no row is highlighted until setKeyword supplies
     * one.
     */
    public HomeHistoryListAdapter(List<String> data, Context context, boolean historyList) {
        this.dataList = data;
        this.context = context;
        this.historyList = historyList;
        searchActivity = (SearchActivity) context;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        //需要高亮的字符
        if (TextUtils.isEmpty(dataList.get(position)) == false && TextUtils.isEmpty(keyword) == false && dataList.get(position).contains(keyword)) {
            // Only the first match is colored, and the span end is exclusive. For example, with
            // the item "android java" and the keyword "java", the index is 8 and the span covers
            // characters 8 to 11.
            int index = dataList.get(position).indexOf(keyword);
            SpannableString content = new SpannableString("" + dataList.get(position));
            content.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_blue_1)), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.titleText.setText(content);
        } else {
            // Concatenating with an empty string turns a null entry into the text "null" rather
            // than throwing.
            holder.titleText.setText("" + dataList.get(position));
        }
        // The listener field is checked at click time, so a listener set after binding still gets
        // clicks, and a click with no listener set is ignored.
        holder.itemView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(dataList.get(position), position, holder.itemView);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_title_name, parent, false);
        return new ViewHolder(view);
    }

    /**
     * A null or empty keyword turns highlighting off, because the bind check needs a non-empty
     * keyword.
     */
    public void setKeyword(String s) {
        this.keyword = s;
        notifyDataSetChanged();

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;

        public ViewHolder(View view) {
            super(view);
            this.titleText = (TextView) view.findViewById(R.id.tv_history_tag);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return dataList == null ? 0 : dataList.size();

    }

    private OnItemClickListener itemClickListener;

    public void setOnAdapterItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * The adapter always passes the row's String as data.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(T data, int position, View view);
    }

    /**
     * The given list reference is stored as is, so later changes to that list show up on the next
     * redraw.
     */
    public void updateData(List<String> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

}

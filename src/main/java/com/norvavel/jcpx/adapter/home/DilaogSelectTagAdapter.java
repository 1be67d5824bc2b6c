/*
 * RecyclerView adapter for selectable tags. Each row shows an RVSelectItemBean's content, mirrors
 * its select flag in the view's selected state, and flips that flag on click. The list passed in
 * is used directly, so selections are written into the caller's beans and can be read back from
 * them.
 */
package com.norvavel.jcpx.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvavel.jcpx.R;
import com.norvavel.libs_bean.main.RVSelectItemBean;

import java.util.List;

import app.util2.click.ViewClickListener;

public class DilaogSelectTagAdapter extends RecyclerView.Adapter<DilaogSelectTagAdapter.TagViewHolder> {
    /**
     * Held by reference, not copied. It may be null, which getItemCount reports as zero rows.
     */
    private List<RVSelectItemBean> items;  // 数据
    private Context context;

    public DilaogSelectTagAdapter(List<RVSelectItemBean> data,Context context) {
        this.items = data;
        this.context = context;
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView tagText;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagText = itemView.findViewById(R.id.tv_select_tag);
        }
    }

    @Override
    public void onBindViewHolder(final TagViewHolder holder, final int position) {
        holder.tagText.setText(items.get(position).getContent());
        holder.tagText.setSelected(items.get(position).isSelect());
        // The listener captures the position bound here. A tap flips that bean's flag, for example
        // true becomes false, and notifyDataSetChanged rebinds every row so setSelected shows the
        // new state.
        holder.tagText.setOnClickListener(new ViewClickListener() {

            // 点击标签切换选中状态
            @Override
            public void onViewClick(View v) {

                items.get(position).setSelect(items.get(position).isSelect() ? false : true);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { // 布局配置器
        // attachToRoot is false, so the RecyclerView adds the view itself while the parent still
        // supplies its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_hobby, parent, false);
        return new TagViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void updateData(List<RVSelectItemBean> newData) {
        // Swaps the list reference; the caller's previous list is left as it is.
        items = newData;
        notifyDataSetChanged();
    }
}

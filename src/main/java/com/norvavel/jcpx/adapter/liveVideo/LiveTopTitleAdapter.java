/*
 * Shows a list of selectable titles. Each row takes its item's content and selected flag, and a
 * tap on the title goes to the host as a child click.
 */
package com.norvavel.jcpx.adapter.liveVideo;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvavel.jcpx.R;
import com.norvavel.libs_bean.main.RVSelectItemBean;

public class LiveTopTitleAdapter extends BaseQuickAdapter<RVSelectItemBean, BaseViewHolder> {

    public LiveTopTitleAdapter() {
        super(R.layout.item_live_title, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder help, RVSelectItemBean item) {
        help.setText(R.id.tv_item_title_text, item.getContent());
        // Selection is read from the item on every bind, so a changed isSelect shows only after
        // the row is rebound.
        help.getView(R.id.tv_item_title_text).setSelected(item.isSelect());
        help.addOnClickListener(R.id.tv_item_title_text);
    }
}

/*
 * Binds menu items as rows, each with a title and an icon background, and sets the width of each
 * row's container. The width mode comes from a flag that setLinearLayout changes, and that call
 * redraws all rows.
 */
package com.norvavel.jcpx.adapter.home;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvavel.jcpx.R;

import app.profile.ItemStyle;

public class HomeMenuAdapter extends BaseQuickAdapter<ItemStyle, BaseViewHolder> {
    /**
     * True means wrap-content width. False makes each item fill its parent's width.
     */
    private boolean linearLayout =true;
    public HomeMenuAdapter() {
        super(R.layout.item_home_course_menu,null);
    }



    @Override
    public void convert(@NonNull BaseViewHolder helper, ItemStyle item) {
        int position = helper.getLayoutPosition();

        helper.setText(R.id.item_course_menu_txt, TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());

        // A background of 0 means none was given, so the row falls back to ic_home_energy.
        helper.setBackgroundRes(R.id.item_course_menu_iv, item.getDefaultBackground() == 0 ? R.drawable.ic_home_energy : item.getDefaultBackground());

        LinearLayout line_home_course_menu = helper.getView(R.id.lly_item_course_menu);
        // The layout params are replaced on every bind, so recycled rows follow the current mode.
        if (linearLayout) {
            line_home_course_menu.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }else {
            line_home_course_menu.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }

    }
    public void setLinearLayout(boolean linearLayout){
        this.linearLayout = linearLayout;

        // Every row is rebound so the new width mode reaches rows already on screen.
        notifyDataSetChanged();
    }
}

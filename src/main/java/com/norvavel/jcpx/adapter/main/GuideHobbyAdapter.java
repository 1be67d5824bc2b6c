/*
 * Binds selectable items into one of three guide item layouts, chosen once at construction by an
 * integer type. The constructor maps the type to a layout resource, and convert then fills only
 * the views that layout has: type 1 gets title, image background and content, type 2 gets title
 * and image, and type 3 gets title only. In every branch the root view's selected state mirrors
 * the item's flag, and taps on the root are reported as child clicks.
 */
package com.norvavel.jcpx.adapter.main;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvavel.jcpx.R;
import com.norvavel.libs_bean.main.RVSelectItemBean;

public class GuideHobbyAdapter extends BaseQuickAdapter<RVSelectItemBean, BaseViewHolder> {
    private int layoutType;

    public GuideHobbyAdapter(int type) {
        // resolveLayoutRes is static so it can run inside the super call, before any field is
        // assigned; any type other than 1 or 2 maps to item_guide_3.
        super(resolveLayoutRes(type),null);
        layoutType = type;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, RVSelectItemBean item) {
        if (layoutType ==1){
            // The item's id is passed as a drawable resource id for the image background.
            helper.setText(R.id.tv_item_guide_title_1,item.getTitle())
                    .setBackgroundRes(R.id.iv_item_guide_1,item.getId())
                    .setText(R.id.tv_item_guide_content_1,item.getContent());
            // Selected state is written on every bind, so a recycled view never keeps the previous
            // item's state.
            helper.getView(R.id.lly_item_guide_root1).setSelected(item.isSelect());

            // Registering the root routes its taps to the adapter's item-child-click listener
            // rather than the plain item-click listener.
            helper.addOnClickListener(R.id.lly_item_guide_root1);
        }else if (layoutType ==2){
            helper.setText(R.id.tv_item_guide_title_2,item.getTitle())
                    .setBackgroundRes(R.id.iv_item_guide_2,item.getId());
            helper.getView(R.id.lly_item_guide_root2).setSelected(item.isSelect());

            helper.addOnClickListener(R.id.lly_item_guide_root2);
        }else if (layoutType ==3){
            helper.setText(R.id.tv_item_guide_title_3,item.getTitle());
            helper.getView(R.id.lly_item_guide_root3).setSelected(item.isSelect());

            helper.addOnClickListener(R.id.lly_item_guide_root3);
        }
    }
    private static int resolveLayoutRes(int viewType) {
        return viewType == 1 ? R.layout.item_guide_1 : (viewType == 2 ? R.layout.item_guide_2 : R.layout.item_guide_3);
    }
}

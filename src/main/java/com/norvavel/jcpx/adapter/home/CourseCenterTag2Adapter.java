/*
 * Shows the text of each second-level category node in an item_history_title_hot row, with no
 * click target registered.
 */
package com.norvavel.jcpx.adapter.home;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvavel.jcpx.R;
import com.norvavel.libs_bean.home.CourseCategoryBean;

public class CourseCenterTag2Adapter extends BaseQuickAdapter<CourseCategoryBean.DataBean.NodesBeanX, BaseViewHolder> {

    public CourseCenterTag2Adapter() {
        super(R.layout.item_history_title_hot, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CourseCategoryBean.DataBean.NodesBeanX item) {
        helper.setText(R.id.tv_history_tag, item.getText());
    }
}

/*
 * Binds first-level course categories into the left column. Each row shows the category text,
 * registers a child click, and takes its colors from the bean's tagCheck flag. Changing the
 * highlighted category therefore needs the flags updated and the rows bound again.
 */
package com.norvavel.jcpx.adapter.home;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvavel.jcpx.R;
import com.norvavel.libs_bean.home.CourseCategoryBean;

public class CourseCenterTag1Adapter extends BaseQuickAdapter<CourseCategoryBean.DataBean, BaseViewHolder> {
    public CourseCenterTag1Adapter() {
        super(R.layout.item_course_center_left, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CourseCategoryBean.DataBean item) {

        helper.setText(R.id.tv_course_center_left, TextUtils.isEmpty(item.getText()) ? "" : item.getText());
        //点击事件
        helper.addOnClickListener(R.id.tv_course_center_left);

        // Both colors are set on every bind, which keeps a recycled row from carrying another
        // category's highlight. Checked rows get a color_while background with color_txt2 text,
        // and unchecked rows get color_gray1 with color_txt11.
        helper.setBackgroundColor(R.id.tv_course_center_left,
                item.isTagCheck() ? mContext.getResources().getColor(R.color.color_while) : mContext.getResources().getColor(R.color.color_gray1));
        helper.setTextColor(R.id.tv_course_center_left,
                item.isTagCheck() ? mContext.getResources().getColor(R.color.color_txt2) : mContext.getResources().getColor(R.color.color_txt11));
    }
}

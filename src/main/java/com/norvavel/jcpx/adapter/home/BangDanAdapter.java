/*
 * Binds ranked course items into item_course_bangdan rows. The name, score and learner count are
 * shown as text, and Glide loads the cover with rounded corners and the default course image as
 * fallback. The get button in the layout is hidden on every bind.
 */
package com.norvavel.jcpx.adapter.home;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvavel.jcpx.R;
import com.norvavel.libs_bean.home.CategoryCourseListBean;
import com.libs.baselibs.imageloader.glide.RoundedCornersTransformation;

import app.util2.DensityUtils;
import app.profile.TextFormatUtils;

public class BangDanAdapter extends BaseQuickAdapter<CategoryCourseListBean.DataBean, BaseViewHolder> {
    public BangDanAdapter() {
        super(R.layout.item_course_bangdan, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CategoryCourseListBean.DataBean item) {
        // Hidden on each bind, so a recycled row never shows it.
        helper.setVisible(R.id.tv_item_course_get, false);
        helper.setText(R.id.tv_item_course_bd_name, TextUtils.isEmpty(item.getName()) ? "" : item.getName());
        // A score of 0 is displayed as 5.0; any other score is shown unchanged through string
        // concatenation.
        helper.setText(R.id.tv_item_course_pf,
                item.getScore() == 0 ? "5.0" : item.getScore() + "");
        // see_num is formatted by formatPeopleCount and followed by the learners suffix.
        helper.setText(R.id.tv_item_course_bd_see, TextFormatUtils.formatPeopleCount(item.getSee_num()) + "人学习");

        //加载圆角图片
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_course_bg)
                .error(R.drawable.default_course_bg)
                .dontAnimate()
                .transform(new RoundedCornersTransformation(mContext, DensityUtils.dp2px(mContext, 4.0F), 0, RoundedCornersTransformation.CornerType.ALL));
        Glide.with(mContext)
                .load(TextUtils.isEmpty(item.getCover()) ? R.drawable.default_course_bg : item.getCover())
                .apply(requestOptions)
                .into((ImageView) helper.getView(R.id.iv_item_course_bd_img));
    }
}

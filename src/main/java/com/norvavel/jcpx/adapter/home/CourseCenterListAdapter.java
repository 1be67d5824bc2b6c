/*
 * Binds the courses of a category into item_course_category_child rows. Each row shows the name,
 * the score, the learner count and a cover image with 4 dp rounded corners. An empty name becomes
 * empty text. An empty cover url loads default_course_bg, which also shows while loading and on
 * error. The request is cached on disk with DiskCacheStrategy.ALL and carries a cross-fade
 * transition.
 */
package com.norvavel.jcpx.adapter.home;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvavel.jcpx.R;
import com.norvavel.libs_bean.home.CategoryCourseListBean;
import com.libs.baselibs.imageloader.glide.RoundedCornersTransformation;

import app.util2.DensityUtils;
import app.profile.TextFormatUtils;

public class CourseCenterListAdapter extends BaseQuickAdapter<CategoryCourseListBean.DataBean, BaseViewHolder> {

    public CourseCenterListAdapter() {
        super(R.layout.item_course_category_child, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CategoryCourseListBean.DataBean item) {

        // A score of 0 is shown as 5.0 instead.
        helper.setText(R.id.tv_item_course_pf,
                item.getScore() == 0 ? "5.0" : item.getScore() + "");
        // The learner count here comes from click_num, while the ranking list uses see_num.
        String see = TextFormatUtils.formatPeopleCount(item.getClick_num());
        helper.setText(R.id.tv_item_course_name,
                TextUtils.isEmpty(item.getName()) ? "" : item.getName());
        helper.setText(R.id.tv_item_course_see, see + "人学习");

        //加载圆角图片
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存
                .placeholder(R.drawable.default_course_bg)
                .error(R.drawable.default_course_bg)
                .dontAnimate()
                ;
        // The rounded-corner transformation is applied after the placeholder and cache options,
        // and Glide merges them into one request.
        Glide.with(mContext)
                .load(TextUtils.isEmpty(item.getCover())? R.drawable.default_course_bg:item.getCover())
                .apply(options)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(mContext, DensityUtils.dp2px(mContext, 4.0F), 0, RoundedCornersTransformation.CornerType.ALL)))
                .transition(new DrawableTransitionOptions().crossFade()) //渐变
                .into((ImageView) helper.getView(R.id.iv_item_course_img));
    }
}

/*
 * Binds the home page newcomer welfare course cards, which show only a cover image. Glide loads
 * the cover, or default_course_bg when it is empty, into iv_item_welfare_course.
 */
package com.norvavel.jcpx.adapter.home;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvavel.jcpx.R;
import com.norvavel.libs_bean.home.NewcomerFreeeCourseBean;
import com.libs.baselibs.imageloader.glide.RoundedCornersTransformation;

import app.util2.DensityUtils;

/**
 * @des 首登福利 APP首页--新人福利
 */
public class WelfareFreeAdapter extends BaseQuickAdapter<NewcomerFreeeCourseBean.DataBean.NewcourseListBean, BaseViewHolder> {

    public WelfareFreeAdapter() {
        // Rows inflate item_home_new_welfare1 and start with no data until the host supplies a
        // list.
        super(R.layout.item_home_new_welfare1, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, NewcomerFreeeCourseBean.DataBean.NewcourseListBean item) {
        // Choosing the model here means a missing cover resolves to the bundled default_course_bg
        // resource instead of a network request.
        RequestBuilder<Drawable> builder = Glide.with(mContext)
                .load(TextUtils.isEmpty(item.getCover()) ? R.drawable.default_course_bg : item.getCover());
        // Placeholder and error use the same drawable, so loading, failure and a missing cover all
        // look alike. dontAnimate switches off Glide's default animation.
        builder = builder.apply(new RequestOptions()
                .placeholder(R.drawable.default_course_bg)
                .error(R.drawable.default_course_bg)
                .dontAnimate());
        // The request also carries the 4dp rounded-corner transform.
        builder.apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(mContext,
                        DensityUtils.dp2px(mContext, 4.0F), 0, RoundedCornersTransformation.CornerType.ALL)))
                .into((ImageView) helper.getView(R.id.iv_item_welfare_course));
    }
}

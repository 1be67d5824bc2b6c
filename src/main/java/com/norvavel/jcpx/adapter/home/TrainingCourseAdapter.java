/*
 * Binds each training course row by putting the name into the title text view. Glide loads the
 * cover into the course image with a placeholder, an error fallback and 4dp rounded corners.
 */
package com.norvavel.jcpx.adapter.home;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvavel.jcpx.R;
import com.norvavel.libs_bean.home.TrainingBean;
import com.libs.baselibs.imageloader.glide.RoundedCornersTransformation;

import app.util2.DensityUtils;

public class TrainingCourseAdapter extends BaseQuickAdapter<TrainingBean.Data, BaseViewHolder> {

    public TrainingCourseAdapter() {
        // Every row inflates item_training_course, and the list starts with no data until the host
        // supplies one.
        super(R.layout.item_training_course, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, TrainingBean.Data item) {
        helper.setText(R.id.tv_free_time_course_name, TextUtils.isEmpty(item.getName()) ? "" : item.getName());
        // An empty cover loads the bundled default_course_bg drawable instead of a URL, so the row
        // still shows the standard background.
        RequestBuilder<Drawable> builder = Glide.with(mContext)
                .load(TextUtils.isEmpty(item.getCover()) ? R.drawable.default_course_bg : item.getCover());
        builder = builder.apply(new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_course_bg)
                .error(R.drawable.default_course_bg)
                .dontAnimate());
        // This second apply adds the 4dp corner transform on top of the options set above. dp2px
        // converts the radius to pixels so it looks the same at any screen density.
        builder.apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(mContext,
                        DensityUtils.dp2px(mContext, 4.0F), 0, RoundedCornersTransformation.CornerType.ALL)))
                .transition(new DrawableTransitionOptions().crossFade())
                .into((ImageView) helper.getView(R.id.iv_free_time_course));

    }
}

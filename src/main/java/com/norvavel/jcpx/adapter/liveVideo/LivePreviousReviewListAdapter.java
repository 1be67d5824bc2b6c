/*
 * Binds each entry of the past live course catalogue to its name and cover image. It uses the same
 * item type and image settings as the detail list, but its own row layout and view ids.
 */
package com.norvavel.jcpx.adapter.liveVideo;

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
import com.norvavel.libs_bean.liveVideo.LivePreviousReviewBean;
import com.libs.baselibs.imageloader.glide.RoundedCornersTransformation;

import app.util2.DensityUtils;

/**
 * Title:直播课-往期-历史往期课程目录
 *
 **/

public class LivePreviousReviewListAdapter extends BaseQuickAdapter<LivePreviousReviewBean.Data, BaseViewHolder> {

    public LivePreviousReviewListAdapter() {
        // The list starts empty; rows are supplied later through the base adapter.
        super(R.layout.item_live_history_course, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder help, LivePreviousReviewBean.Data item) {

        help.setText(R.id.tv_item_course_name, TextUtils.isEmpty(item.getClass_name()) ? "" : item.getClass_name());

        // Placeholder and error both fall back to the bundled default drawable, and the disk cache
        // keeps both fetched and transformed images.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_course_bg)
                .error(R.drawable.default_course_bg).dontAnimate();

        // Empty class_img loads the default drawable directly. Otherwise the URL is loaded,
        // rounded by 4dp converted to pixels on all corners, with a cross-fade transition when
        // loading finishes.
        Glide.with(mContext)
                .load(TextUtils.isEmpty(item.getClass_img()) ? R.drawable.default_course_bg : item.getClass_img())
                .apply(options)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(
                        mContext,DensityUtils.dp2px(mContext, 4.0F), 0, RoundedCornersTransformation.CornerType.ALL)))
                .transition(new DrawableTransitionOptions().crossFade())
                .into((ImageView) help.getView(R.id.iv_item_course_img));

    }


}

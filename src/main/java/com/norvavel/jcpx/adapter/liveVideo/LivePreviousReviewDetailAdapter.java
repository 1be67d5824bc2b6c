/*
 * Binds each past live course row to its name and a rounded cover image. A missing name shows as
 * empty text. A missing image URL loads the bundled default drawable, which is also the
 * placeholder and error image.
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

public class LivePreviousReviewDetailAdapter extends BaseQuickAdapter<LivePreviousReviewBean.Data, BaseViewHolder> {

    public LivePreviousReviewDetailAdapter() {
        // Starts with no rows; data is supplied later through the base adapter.
        super(R.layout.item_detail_live_history, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder help, LivePreviousReviewBean.Data item) {
        help.setText(R.id.tv_detail_live_name, TextUtils.isEmpty(item.getClass_name()) ? "" : item.getClass_name());

        // DiskCacheStrategy.ALL keeps both the fetched data and the transformed image on disk, so
        // a row scrolled back into view can reuse them.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_course_bg)
                .error(R.drawable.default_course_bg).dontAnimate();

        Glide.with(mContext)
                .load(TextUtils.isEmpty(item.getClass_img()) ? R.drawable.default_course_bg : item.getClass_img())
                .apply(options)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(
                        mContext,DensityUtils.dp2px(mContext, 4.0F), 0, RoundedCornersTransformation.CornerType.ALL)))
                .transition(new DrawableTransitionOptions().crossFade())
                .into((ImageView) help.getView(R.id.iv_item_detail_live));


    }
}

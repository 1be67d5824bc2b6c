/*
 * Binds first-login welfare course rows with name, learner count and score text, a claim button
 * whose visibility depends on the item tag, and a rounded cover loaded with Glide.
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
import com.norvavel.libs_bean.home.NewcomerFreeeCourseBean;
import com.libs.baselibs.imageloader.glide.RoundedCornersTransformation;

import app.profile.TextFormatUtils;
import app.util2.DensityUtils;

/**
 * @des 首登福利
 */
public class WelfareAdapter extends BaseQuickAdapter<NewcomerFreeeCourseBean.DataBean.NewcourseListBean, BaseViewHolder> {

    public WelfareAdapter() {
        super(R.layout.item_course_bangdan, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, NewcomerFreeeCourseBean.DataBean.NewcourseListBean item) {
        helper.getLayoutPosition();

        // The claim button shows when the tag is empty or "0". Any other tag makes it invisible,
        // which keeps its space in the row.
        helper.setVisible(R.id.tv_item_course_get, TextUtils.isEmpty(item.getTag()) || item.getTag().equals("0"));
        // Registers the claim button for the adapter's item-child click callback, so the host
        // handles claiming by row position.
        helper.addOnClickListener(R.id.tv_item_course_get);
        helper.setText(R.id.tv_item_course_bd_name, TextUtils.isEmpty(item.getName()) ? "" : item.getName());
        helper.setText(R.id.tv_item_course_bd_see, TextFormatUtils.formatPeopleCount(item.getSee_num()) + "人学习");
        // A score of 0 is shown as "5.0"; any other score is turned into text unchanged.
        helper.setText(R.id.tv_item_course_pf, item.getScore() == 0 ? "5.0" : item.getScore() + "");

        // Here the rounded-corner transform is set inside the same RequestOptions. An empty cover
        // is passed on as an empty string rather than being replaced with default_course_bg.
        Glide.with(mContext)
                .load(!TextUtils.isEmpty(item.getCover()) ? item.getCover() : "")
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.default_course_bg)
                        .error(R.drawable.default_course_bg)
                        .dontAnimate()
                        .transform(new RoundedCornersTransformation(mContext, DensityUtils.dp2px(mContext, 4.0F), 0,
                                RoundedCornersTransformation.CornerType.ALL)))
                .into((ImageView) helper.getView(R.id.iv_item_course_bd_img));
    }
}

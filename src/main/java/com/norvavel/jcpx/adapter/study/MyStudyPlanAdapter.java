/*
 * Binds each study plan to a row with its category description, its learning rate as text and as a
 * progress bar, a cover rounded on the left and an action button. The button shows a continue
 * style once there is progress or the plan state is 1, and a create style otherwise. The host
 * receives button taps through the adapter's child-click callback.
 */
package com.norvavel.jcpx.adapter.study;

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
import com.norvavel.libs_bean.study.MyStudyPlanListBean;
import com.libs.baselibs.imageloader.glide.RoundedCornersTransformation;

import app.util2.DensityUtils;

public class MyStudyPlanAdapter extends BaseQuickAdapter<MyStudyPlanListBean.DataBean, BaseViewHolder> {

    public MyStudyPlanAdapter() {
        super(R.layout.item_course_plan, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, MyStudyPlanListBean.DataBean item) {
        helper.setText(R.id.tv_item_course_name, TextUtils.isEmpty(item.getPlan_category_desc()) ? "" : item.getPlan_category_desc());
        helper.setText(R.id.tv_course_study_count, item.getLearning_rate() + "%");
        // Progress above zero or plan state 1 shows the state icon and the continue label on red;
        // otherwise the icon collapses and the button offers creation on blue. Both branches set
        // all three views because rows are recycled.
        if (item.getLearning_rate() > 0 || item.getMy_plan_state() == 1) {
            helper.setGone(R.id.iv_item_plan_state, true);
            helper.setText(R.id.tv_course_plan_go, mContext.getString(R.string.my_continuing_learning));
            helper.setBackgroundRes(R.id.tv_course_plan_go, R.drawable.shape_red_bg_radius_5dp_ff5757);
        } else {
            helper.setGone(R.id.iv_item_plan_state, false);
            helper.setText(R.id.tv_course_plan_go, mContext.getString(R.string.my_study_plan_create));
            helper.setBackgroundRes(R.id.tv_course_plan_go, R.drawable.shape_blue_bg_radius_5dp_1a8cfe);
        }
        // The cast drops any fractional part of the rate before it reaches the progress bar.
        helper.setProgress(R.id.frag_study_progress, (int) item.getLearning_rate());

        RequestBuilder<Drawable> requestBuilder = Glide.with(mContext)
                .load(TextUtils.isEmpty(item.getCover()) ? R.drawable.default_img_empty_small : item.getCover());
        requestBuilder = requestBuilder.apply(new RequestOptions()
                .placeholder(R.drawable.default_img_empty_small)
                .error(R.drawable.default_img_empty_small)
                .dontAnimate());
        // Only the left corners get 5dp rounding. An empty cover URL falls back to
        // default_img_empty_small, which also fills in as placeholder and error image.
        requestBuilder
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(mContext, DensityUtils.dp2px(mContext, 5.0F), 0, RoundedCornersTransformation.CornerType.LEFT)))
                .into((ImageView) helper.getView(R.id.iv_item_course_img));
        // Registers the button for child clicks, so its taps reach the adapter's
        // OnItemChildClickListener rather than the item click listener.
        helper.addOnClickListener(R.id.tv_course_plan_go);
    }
}

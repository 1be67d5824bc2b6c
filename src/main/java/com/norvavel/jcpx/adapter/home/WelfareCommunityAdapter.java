/*
 * Binds welfare community rows with a rounded cover image, a price, a name and a participant count
 * ending in "人参加". Every text field is always set, falling back to a default when empty, so a
 * recycled row never keeps the previous item's text.
 */
package com.norvavel.jcpx.adapter.home;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvavel.jcpx.R;
import com.norvavel.libs_bean.home.NewcomerSQBean;
import com.libs.baselibs.imageloader.glide.RoundedCornersTransformation;

import app.profile.TextFormatUtils;
import app.util2.DensityUtils;

/**
 * @des 首登福利
 */
public class WelfareCommunityAdapter extends BaseQuickAdapter<NewcomerSQBean.DataBean, BaseViewHolder> {

    public WelfareCommunityAdapter() {
        super(R.layout.item_home_new_welfare2, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, NewcomerSQBean.DataBean item) {

        // No disk cache strategy is set here, so Glide's default caching applies. An empty cover
        // loads default_course_bg directly.
        Glide.with(mContext).load(TextUtils.isEmpty(item.getCover()) ? R.drawable.default_course_bg : item.getCover())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.default_course_bg)
                        .error(R.drawable.default_course_bg)
                        .dontAnimate()
                        .transform(new RoundedCornersTransformation(mContext, DensityUtils.dp2px(mContext, 4.0F), 0,
                                RoundedCornersTransformation.CornerType.ALL)))
                .into((ImageView) helper.getView(R.id.iv_item_welfare_img));

        // An empty money string shows "0" instead of leaving the price blank.
        helper.setText(R.id.tv_item_welfare_price, TextUtils.isEmpty(item.getMoney()) ? "0" : item.getMoney());

        helper.setText(R.id.tv_item_welfare_name, TextUtils.isEmpty(item.getName()) ? "" : item.getName());
        // The count is formatted by TextFormatUtils and then given the "人参加" suffix.
        helper.setText(R.id.tv_item_welfare_count, TextFormatUtils.formatPeopleCount(item.getCount()) + "人参加");
    }
}

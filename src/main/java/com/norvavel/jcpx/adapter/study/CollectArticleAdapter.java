/*
 * Fills rows for favorited articles with the name, the publish date next to a fixed label, and a
 * cover with all four corners rounded by 4dp. The unfavorite button is registered as a child
 * click, so the host's child-click listener receives it with the row position. An empty image URL
 * loads the default course drawable, which is also used as placeholder and error image.
 */
package com.norvavel.jcpx.adapter.study;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvavel.jcpx.R;
import com.norvavel.libs_bean.study.CollectArticleBean;
import com.libs.baselibs.imageloader.glide.RoundedCornersTransformation;

import app.util2.DensityUtils;

/**
 * description 收藏文章的列表
 */
public class CollectArticleAdapter extends BaseQuickAdapter<CollectArticleBean.DataBean, BaseViewHolder> {
    public CollectArticleAdapter() {
        super(R.layout.item_article_study, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CollectArticleBean.DataBean item) {
        helper.getLayoutPosition();
        //文章
        helper.setText(R.id.tv_item_article_name, TextUtils.isEmpty(item.getName()) ? "" : item.getName());
        helper.setText(R.id.tv_article_time, TextUtils.isEmpty(item.getPublishdate()) ? "" : item.getPublishdate());
        // The same state label is set on every row, whatever the item holds.
        helper.setText(R.id.tv_article_time_state, "更新");
        // Registering the view here routes its taps to the adapter's child-click callback instead
        // of the row click.
        helper.addOnClickListener(R.id.tv_item_article_unfavorite);
        Glide.with(mContext)
                .load(TextUtils.isEmpty(item.getImg()) ? R.drawable.default_course_bg : item.getImg())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.default_course_bg)
                        .error(R.drawable.default_course_bg)
                        .dontAnimate()
                        .transform(new RoundedCornersTransformation(mContext,
                                DensityUtils.dp2px(mContext, 4.0F), 0,
                                RoundedCornersTransformation.CornerType.ALL)))
                .into((ImageView) helper.getView(R.id.iv_item_article_img));


    }
}

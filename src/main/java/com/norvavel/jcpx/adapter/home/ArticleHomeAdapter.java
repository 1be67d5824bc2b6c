/*
 * Binds article items into item_article_home rows the same way as the article center list. An
 * empty title or time becomes empty text, and the image is loaded with 4 dp rounded corners. It
 * falls back to default_course_bg when the url is empty, and that drawable also shows while
 * loading and on error.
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
import com.norvavel.libs_bean.home.ArticleListBean;
import com.libs.baselibs.imageloader.glide.RoundedCornersTransformation;

import app.util2.DensityUtils;

public class ArticleHomeAdapter extends BaseQuickAdapter<ArticleListBean.DataBean, BaseViewHolder> {
    public ArticleHomeAdapter() {
        super(R.layout.item_article_home, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ArticleListBean.DataBean item) {

        helper.getLayoutPosition();

        helper.setText(R.id.tv_item_wz_name, TextUtils.isEmpty(item.getTitle())?"": item.getTitle());
        helper.setText(R.id.iv_item_wz_time, TextUtils.isEmpty(item.getCreatetime())?"": item.getCreatetime());
        //加载圆角图片
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_course_bg)
                .error(R.drawable.default_course_bg)
                .dontAnimate()
                ;
        // Here the placeholder options are applied before the corner transformation; Glide merges
        // both into one request. The radius comes from dp2px, so it stays 4 dp on every screen
        // density.
        Glide.with(mContext)
                .load(TextUtils.isEmpty(item.getDispimage())? R.drawable.default_course_bg:item.getDispimage())
                .apply(options)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(mContext, DensityUtils.dp2px(mContext, 4.0F), 0, RoundedCornersTransformation.CornerType.ALL)))
                .into((ImageView) helper.getView(R.id.iv_item_wz_img));
    }
}

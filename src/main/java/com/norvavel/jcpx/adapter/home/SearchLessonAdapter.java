/*
 * Binds lesson search results into the shared item_course_search layout, showing only the
 * highlighted name and a Glide cover image, and hiding item_search_small_title.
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
import com.norvavel.libs_bean.home.SearchLessonBean;
import com.libs.baselibs.imageloader.glide.RoundedCornersTransformation;

import app.text.AgreementSpanHelper;
import app.util2.DensityUtils;

public class SearchLessonAdapter extends BaseQuickAdapter<SearchLessonBean.Data, BaseViewHolder> {
    /**
     * Highlighting is skipped while this is empty or null; the value is read each time a row
     * binds.
     */
    private String keyword = "";

    public SearchLessonAdapter() {
        super(R.layout.item_course_search, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SearchLessonBean.Data item) {
        // The name is empty when missing, plain without a keyword, else highlighted in
        // color_blue_1; an exception leaves the view's earlier text.
        try {
            helper.setText(R.id.tv_item_course_name, TextUtils.isEmpty(item.getName()) ? "" : TextUtils.isEmpty(keyword) ? item.getName() : AgreementSpanHelper.highlight(mContext.getResources().getColor(R.color.color_blue_1), item.getName(), keyword));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // false makes the view GONE, so it takes no space.
        helper.setGone(R.id.item_search_small_title, false);


        // Loads getCoverImage, or default_course_bg when empty, with the same drawable as
        // placeholder and error image, no animation, and 4dp rounded corners.
        Glide.with(mContext)
                .load(TextUtils.isEmpty(item.getCoverImage()) ? R.drawable.default_course_bg : item.getCoverImage())
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)

                        .placeholder(R.drawable.default_course_bg)
                        .error(R.drawable.default_course_bg)
                        .dontAnimate()
                        .transform(new RoundedCornersTransformation(mContext, DensityUtils.dp2px(mContext, 4.0F), 0, RoundedCornersTransformation.CornerType.ALL)))
                .into((ImageView) helper.getView(R.id.iv_item_course_img));
    }

    /**
     * Stores the keyword without rebinding rows already shown.
     */
    public void setKeyword(String Content) {
        this.keyword = Content;
    }
}

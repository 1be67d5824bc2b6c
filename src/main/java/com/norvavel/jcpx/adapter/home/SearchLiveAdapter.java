/*
 * Binds live-class search results into item_course_search rows: a highlighted class name, the
 * lecturer's name in the count view, and a Glide cover image, with tv_item_course_danwei and
 * tv_item_course_pf hidden.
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
import com.norvavel.libs_bean.home.SearchLiveBean;
import com.libs.baselibs.imageloader.glide.RoundedCornersTransformation;

import app.text.AgreementSpanHelper;
import app.util2.DensityUtils;

public class SearchLiveAdapter extends BaseQuickAdapter<SearchLiveBean.Data, BaseViewHolder> {
    /**
     * Empty or null means no highlighting; read when each row binds.
     */
    private String keyword = "";

    public SearchLiveAdapter() {
        super(R.layout.item_course_search, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SearchLiveBean.Data item) {
        // If highlighting throws, the name view keeps its previous text.
        try {
            helper.setText(R.id.tv_item_course_name, TextUtils.isEmpty(item.getClassName()) ? "" : TextUtils.isEmpty(keyword) ? item.getClassName() : AgreementSpanHelper.highlight(mContext.getResources().getColor(R.color.color_blue_1), item.getClassName(), keyword));
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The prefix means lecturer; a null name is appended as the text null.
        helper.setText(R.id.tv_item_course_see, "讲师：" + item.getTeacherName());
        // Both views become GONE because this layout is shared with course rows that use them.
        helper.setGone(R.id.tv_item_course_danwei, false);
        helper.setGone(R.id.tv_item_course_pf, false);


        // An empty getClassImg falls back to default_course_bg, also used as placeholder and error
        // image, with corners rounded by 4dp.
        Glide.with(mContext)
                .load(TextUtils.isEmpty(item.getClassImg()) ? R.drawable.default_course_bg : item.getClassImg())
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)

                        .placeholder(R.drawable.default_course_bg)
                        .error(R.drawable.default_course_bg)
                        .dontAnimate()
                        .transform(new RoundedCornersTransformation(mContext, DensityUtils.dp2px(mContext, 4.0F), 0, RoundedCornersTransformation.CornerType.ALL)))
                .into((ImageView) helper.getView(R.id.iv_item_course_img));
    }

    /**
     * Only stores the keyword; rows are not redrawn here.
     */
    public void setKeyword(String Content) {
        this.keyword = Content;
    }
}

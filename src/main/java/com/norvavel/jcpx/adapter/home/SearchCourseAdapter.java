/*
 * Binds course search results into item_course_search rows, writing the course name highlighted
 * against the keyword from setKeyword, a score, a learner count and a rounded cover image loaded
 * with Glide.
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
import com.norvavel.libs_bean.home.SearchCourseBean;
import com.libs.baselibs.imageloader.glide.RoundedCornersTransformation;

import app.profile.TextFormatUtils;
import app.text.AgreementSpanHelper;
import app.util2.DensityUtils;

public class SearchCourseAdapter extends BaseQuickAdapter<SearchCourseBean.DataBean, BaseViewHolder> {
    /**
     * Empty or null disables highlighting; read only when a row binds.
     */
    private String keyword = "";

    public SearchCourseAdapter() {
        super(R.layout.item_course_search, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SearchCourseBean.DataBean item) {
        // If highlighting throws, the name view keeps its earlier text.
        try {
            helper.setText(R.id.tv_item_course_name, TextUtils.isEmpty(item.getCourseName()) ? "" : TextUtils.isEmpty(keyword) ? item.getCourseName() : AgreementSpanHelper.highlight(mContext.getResources().getColor(R.color.color_blue_1), item.getCourseName(), keyword));
        } catch (Exception e) {
            e.printStackTrace();
        }


        // A score of 0 is shown as 5.0; any other score is shown as its string form.
        helper.setText(R.id.tv_item_course_pf, item.getScore()==0 ? "5.0" : item.getScore()+"");
        // The suffix after the formatted count means people studying.
        helper.setText(R.id.tv_item_course_see, TextFormatUtils.formatPeopleCount(item.getSeeCount()) + "人学习");


        // An empty image URL loads default_course_bg, which is also the placeholder and error
        // image; corners are rounded by 4dp converted to pixels.
        Glide.with(mContext)
                .load(TextUtils.isEmpty(item.getCourseImg()) ? R.drawable.default_course_bg : item.getCourseImg())
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)

                        .placeholder(R.drawable.default_course_bg)
                        .error(R.drawable.default_course_bg)
                        .dontAnimate()
                        .transform(new RoundedCornersTransformation(mContext, DensityUtils.dp2px(mContext, 4.0F), 0, RoundedCornersTransformation.CornerType.ALL)))
                .into((ImageView) helper.getView(R.id.iv_item_course_img));
    }

    public void setKeyword(String Content) {
        this.keyword = Content;
    }
}

/*
 * Lists courses in item_course_search with name, score, learner count and a rounded cover image.
 * When setKeyword has stored a non-empty keyword, the name is rendered with that keyword
 * highlighted in color_blue_1; otherwise the plain name is shown. The keyword starts empty, so no
 * highlighting happens until setKeyword is called.
 */
package com.norvavel.jcpx.adapter.my;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvavel.jcpx.R;
import com.norvavel.libs_bean.home.CategoryCourseListBean;
import com.libs.baselibs.imageloader.glide.RoundedCornersTransformation;

import app.profile.TextFormatUtils;
import app.util2.DensityUtils;
import app.text.AgreementSpanHelper;

public class PurchasedCourseDetailAdapter extends BaseQuickAdapter<CategoryCourseListBean.DataBean, BaseViewHolder> {

    /**
     * Read on every bind; an empty or null value disables highlighting.
     */
    private String keyword ="";
    public PurchasedCourseDetailAdapter() {
        super(R.layout.item_course_search,null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CategoryCourseListBean.DataBean itemBean) {
        // Any exception while building the highlighted name is printed, and the name view keeps
        // its previous text for that bind.
        try {

            helper.setText(R.id.tv_item_course_name,TextUtils.isEmpty(itemBean.getName())?"":(TextUtils.isEmpty(keyword)?itemBean.getName(): AgreementSpanHelper.highlight(mContext.getResources().getColor(R.color.color_blue_1),itemBean.getName(),keyword)));
        }catch (Exception e){
            e.printStackTrace();
        }
        // A score of 0 is shown as "5.0"; any other score is shown as its string form. The learner
        // count is formatted by TextFormatUtils before "人学习" is appended.
        helper.setText(R.id.tv_item_course_pf,itemBean.getScore()==0?"5.0":itemBean.getScore()+"")
                .setText(R.id.tv_item_course_see,TextFormatUtils.formatPeopleCount(itemBean.getSee_num())+"人学习")
        ;

        // DiskCacheStrategy.ALL caches both the downloaded image and the rounded result; an empty
        // cover URL loads the default course drawable instead.
        Glide.with(mContext)
                .load(TextUtils.isEmpty(itemBean.getCover()) ?(Object) R.drawable.default_course_bg:(Object) itemBean.getCover())
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.default_course_bg)
                        .error(R.drawable.default_course_bg)
                        .dontAnimate()
                        .transform(new RoundedCornersTransformation(mContext,
                                DensityUtils.dp2px(mContext, 4.0F),
                                0,
                                RoundedCornersTransformation.CornerType.ALL))
                ).into((ImageView) helper.getView(R.id.iv_item_course_img));

    }

    /**
     * Affects only rows bound after the call; null is treated like an empty keyword because the
     * check uses TextUtils.isEmpty.
     */
    public void setKeyword(String Content){
        this.keyword = Content;
    }
}

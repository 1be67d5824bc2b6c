/*
 * Binds each study plan entry to a row with its name, its total lesson count, its studied count
 * and a cover image.
 */
package com.norvavel.jcpx.adapter.study;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvavel.jcpx.R;
import com.norvavel.libs_bean.study.StudyPlanListBean;

public class StudyPlanAdapter extends BaseQuickAdapter<StudyPlanListBean.DataBean, BaseViewHolder> {

    public StudyPlanAdapter() {
        super(R.layout.item_course_study_plan, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, StudyPlanListBean.DataBean item) {
        helper.getLayoutPosition();
        helper.setText(R.id.tv_item_course_plan_name, TextUtils.isEmpty(item.getName()) ? "" : item.getName());
        // Prefixing an empty string passes text to setText; a bare int would be read as a string
        // resource ID.
        helper.setText(R.id.tv_plan_study_num, "" + item.getLessoncount());
        helper.setText(R.id.tv_plan_studyed_num, "" + item.getCount());
        // Unlike the other study lists, this cover has no corner rounding and fades in with a
        // cross-fade. An empty URL loads default_course_bg, which also serves as placeholder and
        // error image.
        Glide.with(mContext)
                .load(TextUtils.isEmpty(item.getImg()) ? R.drawable.default_course_bg : item.getImg())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.default_course_bg)
                        .error(R.drawable.default_course_bg))
                .transition(new DrawableTransitionOptions().crossFade())
                .into((ImageView) helper.getView(R.id.iv_item_course_plan_img));
    }
}

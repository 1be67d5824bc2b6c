/*
 * Shows purchased courses in item_course_study_history with a title, the last lesson, the study
 * ratio as a bar and a percentage, and a rounded cover image. The ratio controls both whether the
 * progress views show and whether the continue entry appears. The title falls back from course
 * name to order name and then to empty text. An empty image URL loads the default course drawable,
 * which is also the placeholder and error image.
 */
package com.norvavel.jcpx.adapter.my;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvavel.jcpx.R;
import com.norvavel.libs_bean.my.PurchasedCourseBean;
import com.libs.baselibs.imageloader.glide.RoundedCornersTransformation;

import app.util2.DensityUtils;

public class PurchasedCourseAdapter extends BaseQuickAdapter<PurchasedCourseBean.DataBean, BaseViewHolder> {

    public PurchasedCourseAdapter() {
        super(R.layout.item_course_study_history,null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, PurchasedCourseBean.DataBean itemBean) {
        // setVisible makes the views invisible rather than gone, so a ratio of 0 keeps the row's
        // layout space; both branches set visibility on every bind so recycled rows are reset.
        if (itemBean.getRatio()==0){
            helper.setVisible(R.id.frag_study_progress,false);
            helper.setVisible(R.id.tv_course_study_count_t,false);
            helper.setVisible(R.id.tv_course_study_count,false);
        }else {
            helper.setVisible(R.id.frag_study_progress,true);
            helper.setVisible(R.id.tv_course_study_count_t,true);
            helper.setVisible(R.id.tv_course_study_count,true);
        }



        // Example: a ratio of 45 gives "45%" and progress 45. The continue entry is hidden
        // whenever the ratio is above 0; at ratio 0 it shows only when the lesson name is empty,
        // while the last-lesson block shows only when the name is present, so at ratio 0 exactly
        // one of the two is visible. The three plan views are always hidden, even though the
        // lesson count is still written.
        helper.setText(R.id.tv_item_course_name, TextUtils.isEmpty(itemBean.getCoursename())?(TextUtils.isEmpty(itemBean.getOrderName())?"":itemBean.getOrderName()):itemBean.getCoursename())
                .setText(R.id.tv_course_history_last,TextUtils.isEmpty(itemBean.getLessonName())?"":itemBean.getLessonName())
                .setText(R.id.tv_course_study_count,itemBean.getRatio()+"%")

                .setGone(R.id.tv_plan_txt2, false)
                .setGone(R.id.tv_plan_see_num, false)
                .setGone(R.id.tv_plan_txt3, false)
                .setGone(R.id.tv_course_history_go,itemBean.getRatio()>0?false:TextUtils.isEmpty(itemBean.getLessonName()))
                .setGone(R.id.lly_item_study_course_last,!TextUtils.isEmpty(itemBean.getLessonName()))
                .setText(R.id.tv_plan_see_num,""+itemBean.getLesson_num())

                .setProgress(R.id.frag_study_progress,itemBean.getRatio())
        ;

        //img
        Glide.with(mContext)
                .load(TextUtils.isEmpty(itemBean.getPimg()) ?(Object) R.drawable.default_course_bg:(Object) itemBean.getPimg())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.default_course_bg)
                        .error(R.drawable.default_course_bg)
                        .dontAnimate()
                        .transform(new RoundedCornersTransformation(mContext,
                                DensityUtils.dp2px(mContext, 4.0F),
                                0,
                                RoundedCornersTransformation.CornerType.ALL))
                ).into((ImageView) helper.getView(R.id.iv_item_course_img));
    }
}

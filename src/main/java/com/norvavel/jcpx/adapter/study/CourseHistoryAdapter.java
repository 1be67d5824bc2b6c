/*
 * Fills rows for the course study history with the course name, the last lesson, the percentage
 * studied and a progress bar. A zero ratio hides the percentage texts and the bar. Whether a
 * lesson name is present decides which of two prompts is shown and whether the last-studied block
 * appears. The cover is rounded on all corners, and an empty URL loads the default drawable.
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
import com.norvavel.libs_bean.study.OnlineCourseHistoryBean;
import com.libs.baselibs.imageloader.glide.RoundedCornersTransformation;

import app.util2.DensityUtils;

/**
 * 课程学习记录
 */
public class CourseHistoryAdapter extends BaseQuickAdapter<OnlineCourseHistoryBean.DataBean, BaseViewHolder> {
    public CourseHistoryAdapter() {
        super(R.layout.item_course_study_history, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, OnlineCourseHistoryBean.DataBean item) {
        //课程名称
        helper.setText(R.id.tv_item_course_name, TextUtils.isEmpty(item.getCourseName()) ? "" : item.getCourseName());
        helper.setText(R.id.tv_course_history_last, TextUtils.isEmpty(item.getLessonName()) ? "" : item.getLessonName());
        // The ratio is shown with a percent sign, so 40 gives "40%".
        helper.setText(R.id.tv_course_study_count, item.getRatio() + "%");
        // At zero the two texts become invisible, keeping their space, while the bar is removed
        // from the layout entirely.
        if (item.getRatio() == 0) {
            helper.setVisible(R.id.tv_course_study_count_t, false);
            helper.setVisible(R.id.tv_course_study_count, false);
            helper.setGone(R.id.frag_study_progress, false);
        } else {
            helper.setVisible(R.id.tv_course_study_count_t, true);
            helper.setVisible(R.id.tv_course_study_count, true);
            helper.setGone(R.id.frag_study_progress, true);
        }
        // These three views are gone in every row of this adapter.
        helper.setGone(R.id.tv_plan_txt2, false);
        helper.setGone(R.id.tv_plan_see_num, false);
        helper.setGone(R.id.tv_plan_txt3, false);
        // Exactly one of the go prompt and the lesson text is visible: the prompt when there is no
        // lesson name, the lesson text when there is one. The block that contains them is gone
        // only when the lesson is empty and the ratio is 0.
        helper.setGone(R.id.tv_course_history_go, TextUtils.isEmpty(item.getLessonName()));
        helper.setGone(R.id.tv_course_history_last, !TextUtils.isEmpty(item.getLessonName()));

        //判断有没有播放的章节
        helper.setGone(R.id.lly_item_study_course_last, TextUtils.isEmpty(item.getLessonName()) && item.getRatio() == 0 ? false : true);

        // The progress is set even when the bar is gone, so it already holds the right value when
        // the next bind shows it.
        helper.setProgress(R.id.frag_study_progress, item.getRatio());

        // 占位图、错误图与圆角变换一同生效
        Glide.with(mContext)
                .load(TextUtils.isEmpty(item.getCover()) ? R.drawable.default_course_bg : item.getCover())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.default_course_bg)
                        .error(R.drawable.default_course_bg)
                        .dontAnimate()
                        .transform(new RoundedCornersTransformation(mContext,
                                DensityUtils.dp2px(mContext, 4.0F), 0,
                                RoundedCornersTransformation.CornerType.ALL)))

                .into((ImageView) helper.getView(R.id.iv_item_course_img));
    }
}

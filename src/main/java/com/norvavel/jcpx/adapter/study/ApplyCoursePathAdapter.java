/*
 * Fills rows for the user's applied study plans with the plan name, the total course count, the
 * study rate, the current course and lesson, and a cover with all corners rounded. Whether the
 * progress texts and the last-studied block are shown depends on whether the study rate is zero
 * and whether the lesson and course names are empty. Two sub-views are registered as child click
 * targets for the host's child-click listener.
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
import com.norvavel.libs_bean.study.SeriesCourseTypeBean;
import com.libs.baselibs.imageloader.glide.RoundedCornersTransformation;

import app.util2.DensityUtils;

/**
 * 我申请的课程路径 适配器
 */
public class ApplyCoursePathAdapter extends BaseQuickAdapter<SeriesCourseTypeBean.DataBean.UserApplyStudyBean, BaseViewHolder> {
    public ApplyCoursePathAdapter() {
        super(R.layout.layout_course_path, null);
    }

    public static String resolveImageUrl(String onlineAddress, String baseUrl) {
        if (baseUrl.contains("http")) {
            return baseUrl;
        }
        return onlineAddress + baseUrl;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SeriesCourseTypeBean.DataBean.UserApplyStudyBean item) {
        //整体最顶部的，也就是第一个
        helper.setText(R.id.tv_course_patch_name, TextUtils.isEmpty(item.getPlanName()) ? "" : item.getPlanName());
        //总共需要完成的课程数量
        helper.setText(R.id.tv_course_patch_count, item.getPlanTotalCourse() + "");
        //已经完成的课程数量
        helper.setText(R.id.tv_course_patch_see_num, item.getStudyRate() + "");
        //学习的进度
        if (item.getStudyRate() == 0) {
            // A zero rate hides the completed count and its two label texts. They become invisible
            // rather than gone, so the line keeps its width.
            helper.setVisible(R.id.tv_course_patch_see_num, false);
            helper.setVisible(R.id.tv_course_patch_txt2, false);
            helper.setVisible(R.id.tv_course_patch_txt3, false);
        } else {
            helper.setVisible(R.id.tv_course_patch_see_num, true);
            helper.setVisible(R.id.tv_course_patch_txt2, true);
            helper.setVisible(R.id.tv_course_patch_txt3, true);
        }
        // Both areas report clicks through the child-click callback, which lets the host tell the
        // top part from the last-studied part.
        helper.addOnClickListener(R.id.lly_course_path_last_root);
        helper.addOnClickListener(R.id.lly_course_path_top_root);
        // An empty image loads the default drawable directly. Otherwise the path is resolved
        // against the image host before loading.
        Glide.with(mContext)
                .load(TextUtils.isEmpty(item.getImg()) ? R.drawable.default_course_bg : resolveImageUrl("http://images.courses.example/", item.getImg()))
                .apply(new RequestOptions()
                        .placeholder(R.drawable.default_course_bg)
                        .error(R.drawable.default_course_bg)
                        .dontAnimate()
                        .transforms(new RoundedCornersTransformation(mContext,
                                DensityUtils.dp2px(mContext, 4.0F), 0,
                                RoundedCornersTransformation.CornerType.ALL)))
                .into((ImageView) helper.getView(R.id.iv_item_course_patch_img));
        // 正在学习的课程
        helper.setText(R.id.tv_course_patch_child_name, TextUtils.isEmpty(item.getCourseName()) ? "" : item.getCourseName());
        // The course-name view is hidden when there is no course name, so no blank line is left.
        helper.setVisible(R.id.tv_course_patch_child_name, !TextUtils.isEmpty(item.getCourseName()));

        // The block is gone only when there is no lesson and the rate is 0. For example, lesson ""
        // and rate 30 still show it.
        helper.setGone(R.id.lly_course_path_last, TextUtils.isEmpty(item.getLessonName()) && item.getStudyRate() == 0 ? false : true);
        //正在学习的章节name
        //判断有没有播放的章节
        helper.setText(R.id.tv_course_patch_child_lesson, !TextUtils.isEmpty(item.getLessonName()) ? item.getLessonName() : "");
        helper.setGone(R.id.tv_course_patch_child_lesson, !TextUtils.isEmpty(item.getLessonName()));

        // The whole last-studied area is gone only when lesson name, rate and course name are all
        // empty or zero.
        helper.setGone(R.id.lly_course_path_last_root, TextUtils.isEmpty(item.getLessonName()) && item.getStudyRate() == 0 && TextUtils.isEmpty(item.getCourseName()) ? false : true);
    }
}

/*
 * Fills rows for recommended study paths with a trimmed plan name, a course count and a cover with
 * all corners rounded by 4dp. Relative image paths are turned into full URLs by resolveImageUrl
 * before Glide loads them. An empty image loads the default drawable, which is also the
 * placeholder and error image.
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
 * 为你推荐的课程路径 适配器
 */
public class CoursePathAdapter extends BaseQuickAdapter<SeriesCourseTypeBean.DataBean.RemainSeriesBean, BaseViewHolder> {
    public CoursePathAdapter() {
        super(R.layout.item_course_study_path, null);
    }

    public static String resolveImageUrl(String onlineAddress, String baseUrl) {
        if (baseUrl.contains("http")) {
            return baseUrl;
        }
        return onlineAddress + baseUrl;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SeriesCourseTypeBean.DataBean.RemainSeriesBean item) {
        helper.getLayoutPosition();
        // Leading and trailing whitespace is trimmed so the name lines up in the row. A null or
        // empty name shows as "".
        helper.setText(R.id.tv_item_course_path_name, TextUtils.isEmpty(item.getPlanName()) ? "" : item.getPlanName().trim());
        // Adding "" turns the count into text for the view.
        helper.setText(R.id.tv_course_path_num, item.getCount() + "");

        Glide.with(mContext)
                .load(TextUtils.isEmpty(item.getImg()) ? R.drawable.default_course_bg : resolveImageUrl("http://images.courses.example/", item.getImg()))
                .apply(new RequestOptions()
                        .placeholder(R.drawable.default_course_bg)
                        .error(R.drawable.default_course_bg)
                        .dontAnimate()
                        .transforms(new RoundedCornersTransformation(mContext,
                                DensityUtils.dp2px(mContext, 4.0F), 0,
                                RoundedCornersTransformation.CornerType.ALL)))
                .into((ImageView) helper.getView(R.id.iv_item_course_path_img));
    }
}

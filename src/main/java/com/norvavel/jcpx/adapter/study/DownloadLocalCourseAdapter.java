/*
 * Binds each locally downloaded course to a row showing its name, a count line and a rounded cover
 * image loaded by Glide.
 */
package com.norvavel.jcpx.adapter.study;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvavel.downloadCourse.bean.CourseInfoListBean;
import com.norvavel.jcpx.R;
import com.libs.baselibs.imageloader.glide.RoundedCornersTransformation;

import app.util2.DensityUtils;

public class DownloadLocalCourseAdapter extends BaseQuickAdapter<CourseInfoListBean, BaseViewHolder> {

    public DownloadLocalCourseAdapter() {
        super(R.layout.item_course_local_finish, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CourseInfoListBean item) {
        helper.getLayoutPosition();
        helper.setText(R.id.tv_course_local_name, TextUtils.isEmpty(item.getDetailBean().getCourse_name()) ? "" : item.getDetailBean().getCourse_name());
        // The count line puts lesson_num and downloadFinishSum into one fixed label, so values of
        // 12 and 5 read as 12 lessons in total with 5 downloaded.
        helper.setText(R.id.tv_item_local_count, "共" + item.getDetailBean().getLesson_num() + "课时，已下载 " + item.getDownloadFinishSum() + " 个");

        // An empty image URL loads the default drawable directly, and the same drawable serves as
        // placeholder and error image. Animation is off, and the second apply adds 4dp rounding on
        // all corners.
        RequestBuilder<Drawable> requestBuilder = Glide.with(mContext)
                .load(TextUtils.isEmpty(item.getDetailBean().getCourseimg()) ? R.drawable.default_course_bg : item.getDetailBean().getCourseimg());
        requestBuilder = requestBuilder.apply(new RequestOptions()
                .placeholder(R.drawable.default_course_bg)
                .error(R.drawable.default_course_bg)
                .dontAnimate());
        requestBuilder
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(mContext, DensityUtils.dp2px(mContext, 4.0F), 0, RoundedCornersTransformation.CornerType.ALL)))
                .into((ImageView) helper.getView(R.id.iv_course_local_img));
    }
}

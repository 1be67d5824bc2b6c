/*
 * Fills rows for favorited courses with a title, a rounded cover, and either a score with a
 * learner count or a teacher name. The choice depends on the view mode passed to the constructor.
 * The unfavorite button is always shown and registered as a child click. The cover is cached on
 * disk in all forms, and an empty URL loads the default drawable, which is also used as
 * placeholder and error image.
 */
package com.norvavel.jcpx.adapter.study;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvavel.jcpx.R;
import com.norvavel.libs_bean.study.CollectCourseBean;
import com.libs.baselibs.imageloader.glide.RoundedCornersTransformation;

import app.profile.TextFormatUtils;
import app.util2.DensityUtils;

/**
 * description 收藏课程的列表
 */
public class CollectCourseAdapter extends BaseQuickAdapter<CollectCourseBean.DataBean, BaseViewHolder> {

    /**
     * Set once at construction and read on every bind. Only the value 1 selects the score layout.
     */
    private int viewMode;//为 1 时显示评分和学习人数，否则显示讲师

    public CollectCourseAdapter(int viewMode) {
        super(R.layout.item_course_search, null);
        this.viewMode = viewMode;
    }


    @Override
    public void convert(@NonNull BaseViewHolder helper, CollectCourseBean.DataBean item) {
        //课程
        helper.setText(R.id.tv_item_course_name, TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());
        // A score of 0 is shown as "5.0". Any other score prints as its string form, so 4.5 gives
        // "4.5".
        helper.setText(R.id.tv_item_course_pf, item.getScore() == 0f ? "5.0" : item.getScore() + "");
        // The score and its unit are hidden, not cleared, in the other mode. The score text is
        // still set, so toggling the mode needs no rebind of the text.
        helper.setGone(R.id.tv_item_course_pf, viewMode == 1);
        helper.setGone(R.id.tv_item_course_danwei, viewMode == 1);
        // The button is shown in every row, unlike the mode-dependent views above.
        helper.setGone(R.id.tv_item_course_unfavorite, true);
        helper.addOnClickListener(R.id.tv_item_course_unfavorite);
        // Mode 1 shows the formatted learner count followed by "人学习". Any other mode shows "讲师："
        // plus the teacher name, which prints "null" when the name is missing.
        helper.setText(R.id.tv_item_course_see, viewMode == 1 ? TextFormatUtils.formatPeopleCount(item.getSeenum()) + "人学习" : "讲师：" + item.getTeachername());

        // 缓存策略、占位图、错误图与圆角变换一并生效
        Glide.with(mContext)
                .load(TextUtils.isEmpty(item.getImg()) ? R.drawable.default_course_bg : item.getImg())
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.default_course_bg)
                        .error(R.drawable.default_course_bg)
                        .dontAnimate()
                        .transform(new RoundedCornersTransformation(mContext,
                                DensityUtils.dp2px(mContext, 4.0F), 0,
                                RoundedCornersTransformation.CornerType.ALL)))

                .into((ImageView) helper.getView(R.id.iv_item_course_img));


    }
}

/*
 * Binds claimed free-course cards, where every row shows the remaining-days text and study button
 * state held in adapter fields. Each row then sizes the cover image and loads it with rounded
 * corners. Call the three setters before the list is bound, or refresh afterwards, because convert
 * reads the fields on every bind.
 */
package com.norvavel.jcpx.adapter.home;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvavel.jcpx.R;
import com.norvavel.libs_bean.home.NewcomerFreeeCourseBean;
import com.libs.baselibs.imageloader.glide.RoundedCornersTransformation;

import app.util2.DensityUtils;

/**
 * @des 首登免费课程
 */
public class WelfareFreeReceivetAdapter extends BaseQuickAdapter<NewcomerFreeeCourseBean.DataBean.NewcourseListBean, BaseViewHolder> {

    /**
     * Days left on the claim, shared by every row; for example, 3 shows "已领取，还剩3天".
     */
    private int remainDays;
    /**
     * Requested cover width in pixels. It stays 0 unless setImageWidth is called, which makes the
     * image 0 wide.
     */
    private int imageWidth;
    private int studyState;//0：开始学习；非0：继续学习

    public WelfareFreeReceivetAdapter() {
        super(R.layout.item_home_new_welfare3, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, NewcomerFreeeCourseBean.DataBean.NewcourseListBean item) {

        helper.setText(R.id.tv_item_welfare_day, "已领取，还剩" + remainDays + "天");
        helper.setText(R.id.tv_item_welfare_study, studyState == 0 ? "开始学习" : "继续学习");
        // The state label is visible only once study has started, that is, when studyState is
        // non-zero.
        helper.setVisible(R.id.tv_item_welfare_state, studyState != 0);
        ImageView img = helper.getView(R.id.iv_item_welfare_img);

        // This cast requires the image's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img.getLayoutParams();
        // Clamps the width to the view's max width: imageWidth 800 with a max of 600 gives 600.
        // With no max set, getMaxWidth returns Integer.MAX_VALUE, so imageWidth is used unchanged.
        layoutParams.width = imageWidth > img.getMaxWidth() ? img.getMaxWidth() : imageWidth;
        img.setLayoutParams(layoutParams);


        RequestBuilder<Drawable> builder = Glide.with(mContext)
                .load(TextUtils.isEmpty(item.getCover()) ? R.drawable.default_course_bg : item.getCover());
        builder = builder.apply(new RequestOptions()
                .placeholder(R.drawable.default_course_bg)
                .error(R.drawable.default_course_bg)
                .dontAnimate());
        builder.apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(mContext,
                        DensityUtils.dp2px(mContext, 4.0F), 0, RoundedCornersTransformation.CornerType.ALL)))
                .into(img);

    }

    public void setRemainDays(int remainDays) {
        this.remainDays = remainDays;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setStudyState(int studyState) {
        this.studyState = studyState;
    }
}

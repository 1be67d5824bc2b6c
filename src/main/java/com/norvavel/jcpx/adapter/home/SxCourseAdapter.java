/*
 * Binds BannerAdBean.DataBean entries into item_course_sx rows: the title, a rounded Glide image,
 * a row of chips rebuilt from the devicetype string, and a learner count with a suffix. Unlike the
 * search adapters, nothing here is highlighted.
 */
package com.norvavel.jcpx.adapter.home;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.widget.FlowLayoutView;
import com.norvavel.libs_bean.home.BannerAdBean;
import com.libs.baselibs.imageloader.glide.RoundedCornersTransformation;

import app.profile.TextFormatUtils;
import app.util2.DensityUtils;

public class SxCourseAdapter extends BaseQuickAdapter<BannerAdBean.DataBean, BaseViewHolder> {
    public SxCourseAdapter() {
        super(R.layout.item_course_sx, null);
    }
    @Override
    public void convert(@NonNull BaseViewHolder helper, BannerAdBean.DataBean item) {
        ((TextView)helper.getView(R.id.tv_item_course_sx_name)).setText(TextUtils.isEmpty(item.getTitle())?"":item.getTitle());
        // Uses getImglink, or default_course_bg when it is empty; the same drawable is the
        // placeholder and error image, with 4dp rounded corners and no animation.
        Glide.with(mContext)
                .load(TextUtils.isEmpty(item.getImglink())?R.drawable.default_course_bg:item.getImglink())
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.default_course_bg)
                        .error(R.drawable.default_course_bg)
                        .dontAnimate()
                        .transform(new RoundedCornersTransformation(mContext, DensityUtils.dp2px(mContext, 4.0F), 0, RoundedCornersTransformation.CornerType.ALL)))
                .into((ImageView) helper.getView(R.id.iv_item_course_sx_img));//加载图片

        FlowLayoutView flexboxLayout=helper.getView(R.id.flow_item_course_sx_tag);
        // The row is recycled, so old chips must go first; otherwise chips of earlier items would
        // stay.
        flexboxLayout.removeAllViews();

        // Spacing of 5dp and 3dp converted to pixels, with mode value 1 passed to FlowLayoutView.
        flexboxLayout.setSpacingWithMode(DensityUtils.dp2px(mContext, 5.0F), DensityUtils.dp2px(mContext, 3.0F),1);
        // An empty or null devicetype adds no chips; otherwise each non-empty piece from
        // splitListString becomes one chip.
        String devicetype = item.getDevicetype();
        if(!TextUtils.isEmpty(devicetype))
        {
            String[] strings=TextFormatUtils.splitListString(devicetype);
            for (String name:strings) {
                if(!TextUtils.isEmpty(name))
                {
                    // Each chip gets no font padding, 6dp horizontal and 3dp vertical padding, the
                    // shape_blue_bg_radius_4dp_e6f3ff background, and 12sp text in color_txt21.
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    TextView textView=new TextView(mContext);
                    textView.setIncludeFontPadding(false);
                    textView.setLayoutParams(linearParams);
                    textView.setPadding(DensityUtils.dp2px(mContext, 6.0F), DensityUtils.dp2px(mContext, 3.0F), DensityUtils.dp2px(mContext, 6.0F), DensityUtils.dp2px(mContext, 3.0F));
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_blue_bg_radius_4dp_e6f3ff));
                    textView.setTextSize(12);
                    textView.setTextColor(mContext.getResources().getColor(R.color.color_txt21));
                    // The text is set without highlighting.
                    textView.setText(TextUtils.isEmpty(name) ?"": name);
                    flexboxLayout.addView(textView);
                }
            }

        }


        // The formatted learn count is followed by a suffix meaning people who have studied it.
        helper.setText(R.id.tv_item_course_sx_num, TextFormatUtils.formatPeopleCount(item.getLearnNumber()) + "人学过");

    }

}

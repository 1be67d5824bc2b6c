/*
 * Binds one lesson's notes summary per row of item_course_notes: the lesson name, the number of
 * notes, and a rounded cover image loaded with Glide. The itemType field, set through setItemType,
 * picks the root top margin for every row: 0 for the default type 0 and 12dp for any other value.
 */
package com.norvavel.jcpx.adapter.home;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvavel.jcpx.R;
import com.norvavel.libs_bean.home.CourseNotesBean;
import com.libs.baselibs.imageloader.glide.RoundedCornersTransformation;

import app.util2.DensityUtils;

/**
 * 课程详情-笔记Adapter
 *
 */
public class CourseNotesAdapter extends BaseQuickAdapter<CourseNotesBean.DataBean, BaseViewHolder> {

    /**
     * Read on every bind; any value other than 0 selects the 12dp margin.
     */
    private int itemType = 0;

    public CourseNotesAdapter() {
        super(R.layout.item_course_notes, null);
    }


    @Override
    public void convert(@NonNull BaseViewHolder helper, CourseNotesBean.DataBean item) {
        int position = helper.getLayoutPosition();
        LinearLayout lly_item_notes_root = (LinearLayout)helper.getView(R.id.lly_item_notes_root);

        // New LayoutParams are built on each bind, so a recycled row does not keep a margin set
        // for another type.
        if(itemType == 0){
            LinearLayout.LayoutParams ll_item_notes_root_layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ll_item_notes_root_layoutParams.topMargin = 0;
            lly_item_notes_root.setLayoutParams(ll_item_notes_root_layoutParams);
        }else{
            LinearLayout.LayoutParams ll_item_notes_root_layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ll_item_notes_root_layoutParams.topMargin = DensityUtils.dp2px(mContext, 12.0F);
            lly_item_notes_root.setLayoutParams(ll_item_notes_root_layoutParams);
        }

        helper.setText(R.id.tv_course_notebook_name, TextUtils.isEmpty(item.getLessonName()) ? "" : item.getLessonName());

        // The count is the size of the note list, so a lesson with three notes shows "3".
        helper.setText(R.id.tv_course_notebook_num, item.getNoteList().size()+"");


        // An empty cover URL loads default_course_bg directly, and the same drawable serves as
        // placeholder and error image. dontAnimate turns off Glide's transition for the cover.
        RequestBuilder<Drawable> requestBuilder = Glide.with(mContext)
                .load(TextUtils.isEmpty(item.getConve()) ? R.drawable.default_course_bg : item.getConve());

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_course_bg)
                .error(R.drawable.default_course_bg)
                .dontAnimate();
        // The placeholder/error options and the rounded-corner transform (4dp on all corners) are
        // applied to the cover image.
        requestBuilder
                .apply(options)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(
                mContext,
                DensityUtils.dp2px(mContext,4.0F), 0,
                RoundedCornersTransformation.CornerType.ALL))).into((ImageView) helper.getView(R.id.iv_course_notebook_img));
    }

    /**
     * Does not notify the adapter, so rows already bound keep their old margin until they are
     * bound again. Set it before rows are bound, or rebind them afterwards.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}

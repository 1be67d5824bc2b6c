/*
 * Binds each study note entry to a card showing its content text, its note count and a rounded
 * cover image. Each bind resets the card's margins by position so the list keeps an even 12dp gap
 * above the first card and between cards.
 */
package com.norvavel.jcpx.adapter.study;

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
import com.norvavel.libs_bean.study.MyStudyNoteBean;
import com.libs.baselibs.imageloader.glide.RoundedCornersTransformation;

import app.util2.DensityUtils;

public class MyNotesAdapter extends BaseQuickAdapter<MyStudyNoteBean.DataBean, BaseViewHolder> {

    public MyNotesAdapter() {
        super(R.layout.item_course_notes, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, MyStudyNoteBean.DataBean item) {
        final int position = helper.getLayoutPosition();
        LinearLayout lly_item_notes_root = helper.getView(R.id.lly_item_notes_root);
        // Only the first row gets a 12dp top margin; later rows rely on the previous row's 12dp
        // bottom margin, so each gap stays 12dp rather than 24dp. Both branches build complete
        // params because a recycled view can move between the first position and the others.
        if (position == 0) {
            LinearLayout.LayoutParams layout_lecturer = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layout_lecturer.topMargin = DensityUtils.dp2px(mContext, 12.0F);
            layout_lecturer.leftMargin = DensityUtils.dp2px(mContext, 12.0F);
            layout_lecturer.rightMargin = DensityUtils.dp2px(mContext, 12.0F);
            layout_lecturer.bottomMargin = DensityUtils.dp2px(mContext, 12.0F);
            lly_item_notes_root.setLayoutParams(layout_lecturer);
        } else {
            LinearLayout.LayoutParams layout_lecturer = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layout_lecturer.topMargin = 0;
            layout_lecturer.leftMargin = DensityUtils.dp2px(mContext, 12.0F);
            layout_lecturer.rightMargin = DensityUtils.dp2px(mContext, 12.0F);
            layout_lecturer.bottomMargin = DensityUtils.dp2px(mContext, 12.0F);
            lly_item_notes_root.setLayoutParams(layout_lecturer);
        }

        helper.setText(R.id.tv_course_notebook_name, TextUtils.isEmpty(item.getContent()) ? "" : item.getContent());
        // Prefixing an empty string passes text to setText; a bare int would be read as a string
        // resource ID.
        helper.setText(R.id.tv_course_notebook_num, "" + item.getNoteCount());
        // An empty URL falls back to default_course_bg, which also fills in as placeholder and
        // error image. Animation is off, and all corners get 4dp rounding.
        RequestBuilder<Drawable> requestBuilder = Glide.with(mContext)
                .load(TextUtils.isEmpty(item.getImage()) ? R.drawable.default_course_bg : item.getImage());
        requestBuilder = requestBuilder.apply(new RequestOptions()
                .placeholder(R.drawable.default_course_bg)
                .error(R.drawable.default_course_bg)
                .dontAnimate());
        requestBuilder
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(mContext, DensityUtils.dp2px(mContext, 4.0F), 0, RoundedCornersTransformation.CornerType.ALL)))
                .into((ImageView) helper.getView(R.id.iv_course_notebook_img));
    }
}

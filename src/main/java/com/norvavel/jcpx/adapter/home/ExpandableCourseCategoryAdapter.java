/*
 * Binds a two-level course category list in a multi-type quick adapter. Parent rows hold a
 * CourseCategoryListParentBean, show its tag name and expand or collapse when tapped. Child rows
 * hold a CourseCategoryListChildBean and show a course name, a formatted learner count and a
 * rounded cover loaded through Glide. The base adapter's expand and collapse add or remove a
 * parent's children in the shared data list, and onlyExpandOne turns parent taps into accordion
 * mode. Child taps go to the listener set with setOnAdapterItemChildClickListener.
 */
package com.norvavel.jcpx.adapter.home;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norvavel.jcpx.R;
import com.norvavel.libs_bean.home.CourseCategoryListChildBean;
import com.norvavel.libs_bean.home.CourseCategoryListParentBean;
import com.libs.baselibs.imageloader.glide.RoundedCornersTransformation;

import java.util.List;

import app.profile.TextFormatUtils;
import app.util2.DensityUtils;

public class ExpandableCourseCategoryAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private final static String TAG = ExpandableCourseCategoryAdapter.class.getSimpleName();

    /**
     * View-type keys given to addItemType; each item's getItemType must return one of them so the
     * matching layout is inflated and convert takes the matching branch.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_CHILD = 1;

    /**
     * 是否是根据手风琴的形式展开
     */
    private boolean onlyExpandOne = false;
    /**
     * Raw-typed listener that stays null until set; while it is null, child taps do nothing.
     */
    private CourseCategoryChildClickListener childClickListener;

    public ExpandableCourseCategoryAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_TITLE, R.layout.item_course_category_title);
        addItemType(TYPE_CHILD, R.layout.item_course_category_child);
    }

    @Override
    public void convert(@NonNull final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_TITLE:
                final CourseCategoryListParentBean bean = (CourseCategoryListParentBean) item;
                helper.setText(R.id.tv_category_title, TextUtils.isEmpty(bean.getTagName()) ? "" : bean.getTagName());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the tap happens, not when the row is bound,
                        // because expanding or collapsing rows above this one shifts positions
                        // after binding.
                        int pos = helper.getAdapterPosition();
                        if (bean.isExpanded()) {
                            collapse(pos);
                        } else {
                            if (onlyExpandOne) {
                                // Keeps the tapped parent itself so its new index can be looked up
                                // after the loop, since collapsing an earlier parent removes its
                                // children and moves this one up. Example: parent A at 0 has two
                                // expanded children and parent B sits at 3. Tapping B collapses A,
                                // B moves to 1, and indexOf returns 1, so expand gets 1 plus the
                                // header count.
                                IExpandable allExpand = (IExpandable) getData().get(pos);
                                // The loop re-reads getData().size() on every pass, so it stops at
                                // the new end as collapsed children leave the list.
                                for (int p = getHeaderLayoutCount(); p < getData().size(); p++) {
                                    IExpandable levelItem = (IExpandable) getData().get(p);
                                    if (levelItem.isExpanded()) {
                                        collapse(p);
                                    }
                                }
                                expand(getData().indexOf(allExpand) + getHeaderLayoutCount());
                            } else {
                                expand(pos);
                            }
                        }
                    }
                });
                break;
            case TYPE_CHILD:
                final CourseCategoryListChildBean childItem = (CourseCategoryListChildBean) item;
                // The raw click_num is formatted by TextFormatUtils.formatPeopleCount, and the
                // text "人学习" is appended when the label is set below.
                String text = TextFormatUtils.formatPeopleCount(childItem.getChildBean().getClick_num());

                helper.setText(R.id.tv_item_course_name, TextUtils.isEmpty(childItem.getChildBean().getName()) ? "" : childItem.getChildBean().getName());
                helper.setText(R.id.tv_item_course_see,  text + "人学习");
                // The placeholder and the error image are both the default course background, so
                // the slot is filled while loading and when loading fails.
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.default_course_bg)
                        .error(R.drawable.default_course_bg)
                        .dontAnimate();

                // An empty cover is passed to Glide as "" rather than as null.
                RequestBuilder<Drawable> requestBuilder = Glide.with(mContext)
                        .load(TextUtils.isEmpty(childItem.getChildBean().getCover()) ? "" : childItem.getChildBean().getCover())
                        .apply(requestOptions)
                        .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(mContext, DensityUtils.dp2px(mContext, 4.0F), 0, RoundedCornersTransformation.CornerType.ALL)))
                        .transition(new DrawableTransitionOptions().crossFade());

                requestBuilder.into((ImageView) helper.getView(R.id.iv_item_course_img));

                // Only lly_category_course reacts to a tap. The listener receives the child's
                // inner bean, its current adapter position and the cover ImageView.
                helper.getView(R.id.lly_category_course).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (childClickListener != null) {
                            childClickListener.onItemChildClick(childItem.getChildBean(), helper.getAdapterPosition(), (ImageView) helper.getView(R.id.iv_item_course_img));
                        }
                    }
                });
                break;
        }
    }

    public boolean isOnlyExpandOne() {
        return onlyExpandOne;
    }

    /**
     * 设置手风琴模式是否开启
     */
    public void setOnlyExpandOne(boolean onlyExpandOne) {
        this.onlyExpandOne = onlyExpandOne;
    }

    public void setOnAdapterItemChildClickListener(CourseCategoryChildClickListener listener) {
        childClickListener = listener;
    }

    //第二级列表的的item的点击接口
    public interface CourseCategoryChildClickListener<T> {
        /**
         * T is not tied to the adapter; the object passed is whatever getChildBean() returns.
         */
        void onItemChildClick(T obj, int position, View view);
    }
}

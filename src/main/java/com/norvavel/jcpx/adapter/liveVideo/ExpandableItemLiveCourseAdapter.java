/*
 * Binds a two-level lesson list in which chapter rows expand and collapse to reveal their lesson
 * rows. Chapter rows toggle on click, and in only-expand-one mode they close every other open
 * chapter first. Lesson rows show a name, a duration and a play or live-status icon, and they pass
 * clicks to ChildClickListener. Each lesson is colored by whether its id matches the playing or
 * last-seen lesson id. Those ids and the mode are plain fields read on each bind, so changing them
 * affects visible rows only after they are rebound.
 */
package com.norvavel.jcpx.adapter.liveVideo;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norvavel.jcpx.R;
import com.norvavel.libs_bean.liveVideo.LiveCourseLessonListBean;
import com.norvavel.libs_bean.liveVideo.LiveCourseListChildBean;
import com.norvavel.libs_bean.liveVideo.LiveCourseListParentBean;
import com.libs.baselibs.utils.rxtools.RxTimeTool;

import java.util.List;

/**
 * @des 通用章节列表 （多选项）
 */

public class ExpandableItemLiveCourseAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private static final String TAG = "ExpandableItemLiveCourseAdapter";

    /**
     * View-type codes. Each item's getItemType must return one of these so it gets the layout
     * registered in the constructor and is cast to the right bean in convert.
     */
    public static final int TYPE_PARENT = 0;
    public static final int TYPE_CHILD = 1;

    private boolean onlyExpandOne = false;
    private String courseName = "";
    /**
     * Lesson ids compared with each lesson's id. A value of 0 turns the highlight off, because the
     * checks require a value above 0.
     */
    private int playingLessonId = 0;
    private int seenLessonId = 0;
    private ChildClickListener childClickListener;

    public ExpandableItemLiveCourseAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_PARENT, R.layout.item_course_list_parent);
        addItemType(TYPE_CHILD, R.layout.item_course_list_child);
    }

    @Override
    public void convert(@NonNull final BaseViewHolder holder, final MultiItemEntity item) {

        switch (holder.getItemViewType()) {
            case TYPE_PARENT:
                final LiveCourseListParentBean parentItem = (LiveCourseListParentBean) item;
                holder.setText(R.id.tv_item_parent_title, TextUtils.isEmpty(parentItem.getGroupBean().getTitle()) ? "" : parentItem.getGroupBean().getTitle())
                        .setImageResource(R.id.iv_item_parent_rigth, parentItem.isExpanded() ? R.drawable.ic_detail_arrow : R.drawable.ic_detail_arrow_d);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read at click time so the position reflects inserts and removals from
                        // earlier expand and collapse calls.
                        int pos = holder.getAdapterPosition();
                        if (parentItem.isExpanded()) {
                            collapse(pos);
                        } else {
                            if (onlyExpandOne) {
                                // collapse every other expanded group before expanding this one
                                IExpandable iExpandable = (IExpandable) getData().get(pos);
                                int headLayout = getHeaderLayoutCount();
                                // This loop casts every data item from index headLayout on to
                                // IExpandable, so it relies on all those items implementing it.
                                for (int i = headLayout; i < getData().size(); i++) {
                                    IExpandable iExpandableLoop = (IExpandable) getData().get(i);
                                    if (iExpandableLoop.isExpanded())
                                        collapse(i);
                                }
                                // Looks the index up again after the collapses. For example, a
                                // group at 5 sitting below an open group at 1 with 3 lessons moves
                                // to 2.
                                expand(getData().indexOf(iExpandable) + getHeaderLayoutCount());
                            } else {
                                expand(pos);
                            }
                        }
                    }
                });
                break;
            case TYPE_CHILD:
                // This position is taken at bind time. The listener gets the position read at click time.
                final int position = holder.getAdapterPosition();
                final LiveCourseListChildBean childItem = (LiveCourseListChildBean) item;
                holder.setText(R.id.tv_item_child_title, !TextUtils.isEmpty(childItem.getChildBean().getClass_name()) ?
                        childItem.getChildBean().getClass_name() : "");
                // Passed to RxTimeTool.formatDuration as duration × 1000, e.g. 90 becomes 90000.
                holder.setText(R.id.tv_item_child_time, RxTimeTool.formatDuration(childItem.getChildBean().getDuration()*1000, true));
                // Clicks on the lesson background go to childClickListener with the lesson bean
                // and its current adapter position.
                holder.getView(R.id.cl_item_clild_bg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != childClickListener) {
                            childClickListener.onChildClick(childItem.getChildBean(), holder.getAdapterPosition());
                        }
                    }
                });
                // Runs after the duration text is set, because a live lesson that has not started
                // replaces that text with its opening date and time.
                bindPlayerState(position,childItem.getChildBean(), holder);
                // Playing takes priority over seen, which takes priority over the default colors.
                // If both ids equal this lesson's id, the lesson is drawn in color_blue_1.
                if(playingLessonId > 0 && playingLessonId == childItem.getChildBean().getId() ){
                    holder.setTextColor(R.id.tv_item_child_title, mContext.getResources().getColor(R.color.color_blue_1));
                    holder.setTextColor(R.id.tv_item_child_time, mContext.getResources().getColor(R.color.color_blue_1));
                }else if(seenLessonId > 0 && seenLessonId == childItem.getChildBean().getId() ){
                    holder.setTextColor(R.id.tv_item_child_title, mContext.getResources().getColor(R.color.color_txt7));
                    holder.setTextColor(R.id.tv_item_child_time, mContext.getResources().getColor(R.color.color_txt7));
                }else{
                    // This branch resets both colors, which a recycled row needs after it has
                    // shown a playing or seen lesson.
                    holder.setTextColor(R.id.tv_item_child_title, mContext.getResources().getColor(R.color.color_txt3));
                    holder.setTextColor(R.id.tv_item_child_time, mContext.getResources().getColor(R.color.color_txt11));
                }
                break;
        }
    }




    public boolean isOnlyExpandOne() {
        return onlyExpandOne;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setSeenLessonId(int seenLessonId) {
        this.seenLessonId = seenLessonId;
    }

    public void setPlayingLessonId(int playingLessonId) {
        this.playingLessonId = playingLessonId;
    }

    public void setOnlyExpandOne(boolean onlyExpandOne) {
        this.onlyExpandOne = onlyExpandOne;
    }

    /**
     * Always loads the fixed ic_detail_player drawable; the position and lesson arguments do not
     * change the result.
     */
    public void showPlayerIcon(int position, final LiveCourseLessonListBean.DataBean.SyllabusListBean syllabusList ,BaseViewHolder holder) {
        Glide.with(mContext).load(R.drawable.ic_detail_player).into((ImageView) holder.getView(R.id.iv_child_item_course_player));
    }

    /**
     * A live lesson (is_live == 1) picks its icon from liveState: 0 shows the slider settings icon
     * plus the opening date and time, and 1 shows the live icon. Any other state, like every
     * non-live lesson, shows the player icon.
     */
    public void bindPlayerState(int position, final LiveCourseLessonListBean.DataBean.SyllabusListBean syllabusList ,BaseViewHolder holder) {
        if(1 == syllabusList.getIs_live() ){
            switch (syllabusList.getLiveState()) {
                case 0: //未开始
                    Glide.with(mContext).load(R.drawable.polyv_btn_slider_settings).into((ImageView) holder.getView(R.id.iv_child_item_course_player));
                    holder.setText(R.id.tv_item_child_time,"直播时间: " + syllabusList.getOpendate()+" "+syllabusList.getOpentime_start());
                    break;
                case 1: //直播中
                    Glide.with(mContext).load(R.drawable.ic_islive).into((ImageView) holder.getView(R.id.iv_child_item_course_player));
                    break;
                default:
                    showPlayerIcon( position,syllabusList ,holder);
                    break;
            }
        }else{
            showPlayerIcon( position,syllabusList ,holder);
        }
    }

    public void setOnAdapterItemChildClickListener(ChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    /**
     * Generic callback. The adapter stores it as a raw type and passes the lesson's
     * SyllabusListBean as the item.
     */
    public interface ChildClickListener<T> {
        void onChildClick(T item, int position);
    }

}

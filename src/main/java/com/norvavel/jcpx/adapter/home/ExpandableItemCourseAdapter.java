/*
 * Binds a chapter and lesson list in a multi-type quick adapter. Parent rows hold a
 * CourseListParentBean and show the chapter name with an arrow for the expanded state. Child rows
 * hold a CourseListChildBean and show the lesson name, its duration, a download mark, a play icon
 * and text colours chosen from the playing and selected lesson ids. Tapping a parent expands or
 * collapses it through the base adapter, with the same accordion option as onlyExpandOne. Tapping
 * a child sends its bean and position to the registered listener. The two lesson ids are plain
 * fields that are read only during binding, so rows must be refreshed after they change.
 */
package com.norvavel.jcpx.adapter.home;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norvavel.jcpx.R;
import com.norvavel.libs_bean.home.CourseListChildBean;
import com.norvavel.libs_bean.home.CourseListParentBean;
import com.norvavel.libs_download.bean.DownState;

import java.util.List;

public class ExpandableItemCourseAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private final static String TAG = ExpandableItemCourseAdapter.class.getSimpleName();

    public static final int TYPE_TITLE = 0;
    public static final int TYPE_CHILD = 1;

    /**
     * 是否是根据手风琴的形式展开
     */
    private boolean onlyExpandOne = false;
    private CourseChildClickListener childClickListener;
    /**
     * A value of 0 means no lesson, because both checks in convert require an id greater than
     * zero.
     */
    private int playingLessonId=0;
    private int selectedLessonId=0;

    public ExpandableItemCourseAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_TITLE, R.layout.item_course_list_parent);
        addItemType(TYPE_CHILD, R.layout.item_course_list_child);
    }

    @Override
    public void convert(@NonNull final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_TITLE:
                final CourseListParentBean bean = (CourseListParentBean) item;
                // The arrow is picked from isExpanded at bind time: ic_detail_arrow when expanded,
                // ic_detail_arrow_d when collapsed.
                helper.setText(R.id.tv_item_parent_title, TextUtils.isEmpty(bean.getGroupBean().getChaptername()) ? "" : bean.getGroupBean().getChaptername())
                .setImageResource(R.id.iv_item_parent_rigth, bean.isExpanded() ? R.drawable.ic_detail_arrow : R.drawable.ic_detail_arrow_d);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = helper.getAdapterPosition();
                        if (bean.isExpanded()) {
                            collapse(pos);
                        } else {
                            if (onlyExpandOne) {
                                // As in the accordion path of the category adapter, the parent is
                                // found again by indexOf after earlier parents collapse and shift
                                // it up.
                                IExpandable allExpand = (IExpandable) getData().get(pos);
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
                final CourseListChildBean childItem = (CourseListChildBean) item;

                helper.setText(R.id.tv_item_child_title, TextUtils.isEmpty(childItem.getChildBean().getName()) ? "" : childItem.getChildBean().getName());
                // Appending "" turns the duration into text, so a null object value would show as
                // the word null.
                helper.setText(R.id.tv_item_child_time, childItem.getChildBean().getVideoduration()+"");
                // setVisible toggles between visible and invisible, so the download icon keeps its
                // space when the state is not DownState.FINISH.
                helper.setVisible(R.id.iv_item_child_download, childItem.getChildBean().getDownloadState() == DownState.FINISH);

                helper.getView(R.id.cl_item_clild_bg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (childClickListener != null) {
                            childClickListener.onItemChildClick(childItem.getChildBean(), helper.getAdapterPosition());
                        }
                    }
                });

                // ic_detail_player is used when publish is 0 and either auth is 1 or
                // promotionsprice is at most zero; every other case uses ic_detail_player_s.
                // Example: publish 0, auth 0 and price 0 gives the first icon. Publish 0, auth 0
                // and price 9.9 gives the second.
                if (childItem.getChildBean().getPublish() == 0 && (1 == childItem.getChildBean().getAuth() || childItem.getChildBean().getPromotionsprice() <= 0) ) {
                    helper.setBackgroundRes(R.id.iv_child_item_course_player, R.drawable.ic_detail_player);
                } else {
                    helper.setBackgroundRes(R.id.iv_child_item_course_player, R.drawable.ic_detail_player_s);
                }

                //该课程正在播放
                if (playingLessonId>0 && playingLessonId== childItem.getChildBean().getLesson_id()){
                    // Playing wins over selected: when both ids equal this lesson, only this blue
                    // branch runs.
                    helper.setTextColor(R.id.tv_item_child_title, mContext.getResources().getColor(R.color.color_blue_1));
                    helper.setTextColor(R.id.tv_item_child_time, mContext.getResources().getColor(R.color.color_blue_1));
                } else if(selectedLessonId>0 && selectedLessonId== childItem.getChildBean().getLesson_id()){
                    //该课程已经点击过-被选中
                    helper.setTextColor(R.id.tv_item_child_title, mContext.getResources().getColor(R.color.color_txt7));
                    helper.setTextColor(R.id.tv_item_child_time, mContext.getResources().getColor(R.color.color_txt7));
                }else{
                    //默认颜色
                    helper.setTextColor(R.id.tv_item_child_title, mContext.getResources().getColor(R.color.color_txt3));
                    // The default branch sets both colours explicitly, so a recycled row does not
                    // keep blue or the selected colour from an earlier lesson.
                    helper.setTextColor(R.id.tv_item_child_time, mContext.getResources().getColor(R.color.color_txt11));
                }
                break;
        }
    }

    public boolean isOnlyExpandOne() {
        return onlyExpandOne;
    }

    public void setSelectedLessonId(int lessonId) {
        // Does not notify the adapter; the colour changes only when rows are rebound.
        this.selectedLessonId=lessonId;
    }

    public void setPlayingLessonId(int lessonId) {
        // Like setSelectedLessonId, this only stores the id until the next bind.
        this.playingLessonId=lessonId;
    }

    /**
     * 设置手风琴模式是否开启
     */
    public void setOnlyExpandOne(boolean onlyExpandOne) {
        this.onlyExpandOne = onlyExpandOne;
    }

    public void setOnAdapterItemChildClickListener(CourseChildClickListener listener) {
        childClickListener = listener;
    }

    //第二级列表的的item的点击接口
    public interface CourseChildClickListener<T> {
        /**
         * obj is the child's inner bean as returned by getChildBean().
         */
        void onItemChildClick(T obj, int position);
    }
}

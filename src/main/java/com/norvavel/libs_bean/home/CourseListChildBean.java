/*
 * Wraps one lesson record as a row in an expandable list built on the
 * BaseRecyclerViewAdapterHelper entity types. getItemType returns 1 so a multi-type adapter can
 * pick the child layout, and getLevel returns 1 so the row sits under a level-0 parent.
 */
package com.norvavel.libs_bean.home;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CourseListChildBean extends AbstractExpandableItem implements MultiItemEntity{
    private MyCourseLessonListBean.DataBean.ChapterlistBean.LessonListBean childBean;

    public MyCourseLessonListBean.DataBean.ChapterlistBean.LessonListBean getChildBean() {
        return childBean;
    }

    public void setChildBean(MyCourseLessonListBean.DataBean.ChapterlistBean.LessonListBean childBean) {
        this.childBean = childBean;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 1;
    }
}

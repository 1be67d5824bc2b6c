/*
 * Wraps one chapter record as a level-0 row whose base class holds CourseListChildBean children.
 * Item type 0 and level 0 set it apart from the child rows, which return 1 for both, so the
 * adapter can tell group rows from lesson rows.
 */
package com.norvavel.libs_bean.home;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CourseListParentBean extends AbstractExpandableItem<CourseListChildBean> implements MultiItemEntity{
    private MyCourseLessonListBean.DataBean.ChapterlistBean groupBean;

    public MyCourseLessonListBean.DataBean.ChapterlistBean getGroupBean() {
        return groupBean;
    }

    public void setGroupBean(MyCourseLessonListBean.DataBean.ChapterlistBean groupBean) {
        this.groupBean = groupBean;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}

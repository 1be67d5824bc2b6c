package com.norvavel.libs_bean.liveVideo;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Live lesson row under a group. Type 1 and level 1 must stay distinct from
 * LiveCourseListParentBean's 0 and 0, so the adapter picks the child layout and nests the row.
 */
public class LiveCourseListChildBean extends AbstractExpandableItem implements MultiItemEntity {
    private LiveCourseLessonListBean.DataBean.SyllabusListBean childBean;

    public LiveCourseLessonListBean.DataBean.SyllabusListBean getChildBean() {
        return childBean;
    }

    public void setChildBean(LiveCourseLessonListBean.DataBean.SyllabusListBean childBean) {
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

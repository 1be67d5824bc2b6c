package com.norvavel.libs_bean.liveVideo;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Live course group row holding LiveCourseListChildBean sub-items. Type 0 selects the group
 * layout, and level 0 places it above the level-1 lessons when expanding or collapsing.
 */
public class LiveCourseListParentBean extends AbstractExpandableItem<LiveCourseListChildBean> implements MultiItemEntity {
    private LiveCourseLessonListBean.DataBean groupBean;

    public LiveCourseLessonListBean.DataBean getGroupBean() {
        return groupBean;
    }

    public void setGroupBean(LiveCourseLessonListBean.DataBean groupBean) {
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

/*
 * Wraps one CategoryCourseListBean.DataBean so it can sit as a child row in an expandable
 * multi-type list.
 */
package com.norvavel.libs_bean.home;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CourseCategoryListChildBean extends AbstractExpandableItem implements MultiItemEntity {

    /**
     * Returns 1 for both the item type and the level, while CourseCategoryListParentBean returns 0
     * for both. This is how child rows are told apart from parent rows.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 1;
    }


    private CategoryCourseListBean.DataBean childBean;

    public CategoryCourseListBean.DataBean getChildBean() {
        return childBean;
    }

    public void setChildBean(CategoryCourseListBean.DataBean childBean) {
        this.childBean = childBean;
    }
}

/*
 * Heads a group in the expandable list. It carries only a tagName string, and
 * AbstractExpandableItem holds its sub-items.
 */
package com.norvavel.libs_bean.home;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CourseCategoryListParentBean extends AbstractExpandableItem implements MultiItemEntity {


    private String tagName;


    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    /**
     * Type 0 and level 0 mark this as the top row, distinct from CourseCategoryListChildBean,
     * which returns 1 for both.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}

/*
 * Pairs one search result row with an item type so a multi-type adapter from
 * BaseRecyclerViewAdapterHelper can choose a layout for each row. getItemType returns whatever
 * type was passed to the constructor or set later.
 */
package com.norvavel.libs_bean.home;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MultipleSearchItemBean  implements MultiItemEntity {
    /**
     * Type codes 0, 1, 2, 5 and 9. Nothing checks that itemType holds one of them, so any int
     * passed in is returned unchanged.
     */
    public static final int JC_SearchAll = 0;
    public static final int JC_Course = 1;
    public static final int JC_Live = 2;
    public static final int JC_Article = 5;
    public static final int JC_Lesson = 9;



    private int itemType;
    public MultipleSearchItemBean (int itemType,MultipleSearchDataBean databean){
        this.itemType = itemType;
        this.dataItem = databean;
    }
    private MultipleSearchDataBean dataItem;

    public MultipleSearchDataBean getDataItem() {
        return dataItem;
    }

    public void setDataItem(MultipleSearchDataBean dataItem) {
        this.dataItem = dataItem;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}

/*
 * List item that holds a nested list of other ListBaseModel items and reports its own item type
 * through getItemType.
 */
package com.yixia.xiaokaxiu.net2.data;

import java.util.List;

public class ListMultiModel extends ListBaseModel {
    /**
     * Returned by getItemType instead of the base class value; it defaults to 1003 until
     * setItemType changes it.
     */
    private int itemType = 1003;
    private List<ListBaseModel> list;

    public List<ListBaseModel> getList() {
        return list;
    }

    public void setList(List<ListBaseModel> list) {
        this.list = list;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}

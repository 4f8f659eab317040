// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served at 2.x): an entry of a multi-type list names its row type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}

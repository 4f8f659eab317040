package com.yixia.xiaokaxiu.net2.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.yixia.libs.android.dao.SXBaseModel;

/** An entry of a mixed list: its item type picks the row, its event type the statistics source. */
public class ListBaseModel extends SXBaseModel implements MultiItemEntity {
    private int eventType;

    public int getItemType() {
        return 0;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
}

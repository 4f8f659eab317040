/*
 * Mutable paging state: a position, the id and time of the last loaded item as strings, and a
 * first-load flag that starts true.
 */
package com.yixia.xiaokaxiu.mvp.bean;

public class ReplyExtraData {

    private int position;
    private String lastItemId;
    private String lastItemTime;
    private boolean isFirstLoadData=true;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Returns an empty string instead of null, so callers can pass the value on without a null
     * check; getLastItemTime works the same way.
     */
    public String getLastItemId() {
        return lastItemId == null ? "" : lastItemId;
    }

    public void setLastItemId(String lastItemId) {
        this.lastItemId = lastItemId;
    }

    public String getLastItemTime() {
        return lastItemTime == null ? "" : lastItemTime;
    }

    public void setLastItemTime(String lastItemTime) {
        this.lastItemTime = lastItemTime;
    }

    public boolean isFirstLoadData() {
        return isFirstLoadData;
    }

    public void setFirstLoadData(boolean firstLoadData) {
        isFirstLoadData = firstLoadData;
    }
}

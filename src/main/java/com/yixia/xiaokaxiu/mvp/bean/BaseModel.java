/*
 * The data of a paged list reply: the page's rows, still as JSON, whether another page follows
 * and, for some lists, the cursor of the last row. parseModelList turns the rows into beans of the type the caller asks for, so one reply
 * type serves every list (videos, users, comments, messages).
 */
package com.yixia.xiaokaxiu.mvp.bean;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class BaseModel {

    private JSONArray rows;
    private boolean hasMore;
    private String lastItemId;

    /**
     * Missing rows give an empty list.
     */
    public <T> List<T> parseModelList(Class<T> clazz) {
        if (rows == null) {
            return new ArrayList<>();
        }
        return rows.toJavaList(clazz);
    }

    public JSONArray getRows() {
        return rows;
    }

    public void setRows(JSONArray rows) {
        this.rows = rows;
    }

    /**
     * The paging cursor some lists send with the page (the invite log); "" when absent.
     */
    public String getLastItemId() {
        return lastItemId == null ? "" : lastItemId;
    }

    public void setLastItemId(String lastItemId) {
        this.lastItemId = lastItemId;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}

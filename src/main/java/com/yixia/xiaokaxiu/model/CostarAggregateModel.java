package com.yixia.xiaokaxiu.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;
import com.yixia.xiaokaxiu.net2.data.ListBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍同款poi聚合页
 */
public class CostarAggregateModel extends SXBaseModel {

    /**
     * Starts as an empty list, so getLists is non-null unless setLists is given null.
     */
    private List<ListBaseModel> lists = new ArrayList<ListBaseModel>();

    private long listCount;

    public List<ListBaseModel> getLists() {
        return lists;
    }

    public void setLists(List<ListBaseModel> lists) {
        this.lists = lists;
    }

    public long getListCount() {
        return listCount;
    }

    public void setListCount(long listCount) {
        this.listCount = listCount;
    }

    public static SXBaseModel initWithDataDic(JsonObject dataDic) {
        if (null == dataDic) {
            return null;
        }

        CostarAggregateModel model = new CostarAggregateModel();
        try {
            // lists部分
            JsonArray jary_list = dataDic.getAsJsonArray("list");
            // If "list" is missing, the loop runs over an empty array, so the list stays empty
            // and list_count is still read after the loop.
            for (JsonElement ele : jary_list == null ? new JsonArray() : jary_list) {
                // A JSON null element is skipped, so the items after it and listCount are still read.
                if (ele.isJsonNull()) {
                    continue;
                }
                VideoModel list = VideoModel.initWithDataDic(ele.getAsJsonObject());
                model.getLists().add(list);
            }

            model.listCount = (dataDic.get("list_count") == null || dataDic.get("list_count").isJsonNull()) ? 0 : dataDic.get("list_count").getAsLong();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return model;
    }

}

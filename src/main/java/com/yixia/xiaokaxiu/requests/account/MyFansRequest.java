/*
 * Fetches the member's fans and, on success, replaces the reply with a List of FansModel, one per
 * element of the "list" array in array order. The reply must be a JSON object carrying a "list"
 * array of objects, and no total is kept.
 */
package com.yixia.xiaokaxiu.requests.account;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.FansModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.ArrayList;
import java.util.List;

public class MyFansRequest extends BaseDataRequest {

    @Override
    public String getRequestUrl() {
        return "https://api.xiaokaxiu.com/member/api/get_fans";
    }
    
    @Override
    public void processRequestResult() {
        super.processRequestResult();
        
        if (requestResult.isResponseSuccess()) {
            List<FansModel> listData = new ArrayList<FansModel>();
            
            JsonElement jsonElement = (JsonElement) requestResult.responseData;
            // An empty "list" array gives an empty List, not null.
            JsonArray asJsonArray = jsonElement.getAsJsonObject().getAsJsonArray("list");
            for (JsonElement jsonElementItem : asJsonArray) {
                FansModel fansModel = (FansModel) FansModel.initWithDataDic(jsonElementItem.getAsJsonObject());
                listData.add(fansModel);
            }
            requestResult.responseData = listData;
        }
    }
}

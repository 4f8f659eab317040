/*
 * Fetches the accounts the member follows and, on success, replaces the reply with a List of
 * FocusModel built from the "list" array, keeping array order.
 */
package com.yixia.xiaokaxiu.requests.account;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.FocusModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.ArrayList;
import java.util.List;

public class MyFocusRequest extends BaseDataRequest{

    @Override
    public String getRequestUrl() {
        return "https://api.xiaokaxiu.com/member/api/get_follows";
    }
    
    @Override
    public void processRequestResult() {
        super.processRequestResult();
        if (requestResult.isResponseSuccess()) {
            List<FocusModel> listData = new ArrayList<FocusModel>();
            
            JsonElement jsonElement = (JsonElement) requestResult.responseData;
            JsonArray asJsonArray = jsonElement.getAsJsonObject().getAsJsonArray("list");
            for (JsonElement jsonElementItem : asJsonArray) {
                // Null entries are dropped rather than parsed, so the result can be shorter than
                // the array: four entries with one null give three models.
                if (jsonElementItem == null){
                    continue;
                }
                FocusModel focusModel = (FocusModel) FocusModel.initWithDataDic(jsonElementItem.getAsJsonObject());
                listData.add(focusModel);
            }
            requestResult.responseData = listData;
        }
    }
    
}

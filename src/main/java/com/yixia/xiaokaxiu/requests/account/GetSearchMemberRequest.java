/*
 * Searches members and, on success, replaces the JSON reply with a map of "total" and
 * "member_list" built from the reply's "list" array. processRequestResult runs the base processing
 * first, then processResponseData reshapes requestResult in place.
 */
package com.yixia.xiaokaxiu.requests.account;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetSearchMemberRequest extends BaseDataRequest {

    @Override
    public String getRequestUrl() {
        return "https://api.xiaokaxiu.com/member/so_api/search_member";
    }

    @Override
    public void processRequestResult() {
        super.processRequestResult();
        if (requestResult.isResponseSuccess()) {
            processResponseData();
        }
    }

    private void processResponseData() {

        List<MemberModel> memberModelList = new ArrayList<MemberModel>();

        JsonElement jsonElement = (JsonElement) requestResult.responseData;

        // A null or non-object reply sets responseData to null instead of a map, so callers must
        // null-check before reading keys.
        if (jsonElement != null && jsonElement.isJsonObject()) {
            JsonObject objectFromJson = jsonElement.getAsJsonObject();
            // A missing or JSON-null "total" is treated as 0, and then the "list" array is not
            // read at all.
            int total = 0;
            if ((objectFromJson.get("total") != null) && !(objectFromJson.get("total").isJsonNull())) {
                total = objectFromJson.get("total").getAsInt();
            }
            if (total != 0) {
                JsonArray asJsonArray = jsonElement.getAsJsonObject().getAsJsonArray("list");
                // Each item must be a JSON object; otherwise getAsJsonObject throws
                // IllegalStateException, which escapes this method.
                for (JsonElement jsonElementItem : asJsonArray) {
                    MemberModel memberModel = MemberModel.initWithDataDic(jsonElementItem.getAsJsonObject());
                    memberModelList.add(memberModel);
                }
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("total", total);
                map.put("member_list", memberModelList);
                requestResult.responseData = map;
            } else {
                // Uses the same keys as the nonzero branch, so "member_list" is always a list,
                // here an empty one.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("total", total);
                map.put("member_list", memberModelList);
                requestResult.responseData = map;
            }
        } else {
            requestResult.responseData = null;
        }

    }

}

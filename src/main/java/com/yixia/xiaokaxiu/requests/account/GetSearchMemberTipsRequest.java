/*
 * Fetches member search suggestions and, on success, replaces the JSON reply with a plain List of
 * MemberModel. Unlike the full search request, it carries no total count.
 */
package com.yixia.xiaokaxiu.requests.account;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.ArrayList;
import java.util.List;

public class GetSearchMemberTipsRequest extends BaseDataRequest {

    @Override
    public String getRequestUrl() {
        return "https://api.xiaokaxiu.com/member/so_api/search_member_tips";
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

        if (jsonElement != null && jsonElement.isJsonObject()) {
            // Parsing is all or nothing. If any step throws, for instance a missing "list" or a
            // third item that is not an object, responseData becomes null rather than a list
            // holding the first two models.
            try {
                JsonArray asJsonArray = jsonElement.getAsJsonObject().getAsJsonArray("list");
                for (JsonElement jsonElementItem : asJsonArray) {
                    MemberModel memberModel = MemberModel.initWithDataDic(jsonElementItem.getAsJsonObject());
                    memberModelList.add(memberModel);
                }
                requestResult.responseData = memberModelList;
            } catch (Exception e) {
                requestResult.responseData = null;
            }
        } else {
            // A null or non-object reply also ends as null, so callers see either a complete list
            // or null.
            requestResult.responseData = null;
        }
    }
}

/*
 * Sends the third-party login and, on success, replaces the reply with a map holding a MemberModel
 * under "member". If the "ext" object parses, an ExtUserInfoModel is added under "extInfo", giving
 * the same shape that GetMemberRequest produces.
 */
package com.yixia.xiaokaxiu.requests.account;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yixia.util.Utils;
import com.yixia.xiaokaxiu.model.ExtUserInfoModel;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.HashMap;
import java.util.Map;

public class ThridLoginRequest extends BaseDataRequest {

    @Override
    public String getRequestUrl() {
        return "https://api.xiaokaxiu.com/member/api/register";
    }

    @Override
    public void processRequestResult() {
        super.processRequestResult();

        if (requestResult.isResponseSuccess()) {
            JsonElement jsonObject = (JsonElement) requestResult.responseData;
            Map<String, Object> map = new HashMap<String, Object>();
            // Parsed outside the try, so a member that fails to parse aborts processing and the
            // map is never stored.
            MemberModel memberModel = MemberModel.initWithDataDic(jsonObject.getAsJsonObject());
            map.put("member", memberModel);
            // A missing or malformed "ext" only omits "extInfo", so callers must allow
            // map.get("extInfo") to return null.
            try {
                JsonObject extInfo = Utils.getObjectFromJson(jsonObject.getAsJsonObject(), "ext");
                ExtUserInfoModel extUserInfoMode = (ExtUserInfoModel) ExtUserInfoModel.initWithDataDic(extInfo);
                map.put("extInfo", extUserInfoMode);
            } catch (Exception e) {
                //ignore
            }
            requestResult.responseData = map;
        }
    }
}

package com.yixia.xiaokaxiu.requests.common;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yixia.libs.android.net.SXHttpClientBaseDataRequest;
import com.yixia.libs.android.net.SXResponsePageModel;
import com.yixia.xiaokaxiu.model.MemberModel;

import java.util.HashMap;
import java.util.Map;

import unnamed.UserSession;

/**
 * Base of the app's requests: a form POST whose answer is plain JSON of the form
 * {"result": 1, "msg": "...", "data": ...}. After a successful parse, responseData holds the
 * "data" element, which the subclasses read in their processRequestResult, and
 * responseAttachData the paging of a "data" object (page, limit, count, total...).
 */
public class BaseDataRequest extends SXHttpClientBaseDataRequest {

    @Override
    protected byte[] doRequestWithParams(java.util.Map<String, String> params) {
        // Setting: the system property app.server.url points the old hosts at another server.
        String server = System.getProperty("app.server.url");
        if (server != null) requestUrl = requestUrl.replaceFirst("^https?://[^/]+", server);
        return super.doRequestWithParams(params);
    }

    /** Every request says who asks: the signed-in member's access token, unless the caller gave one. */
    @Override
    protected Map<String, String> warpRequestParameters(Map<String, String> requestParameters) {
        MemberModel member = UserSession.getCurrentMember();
        if (!UserSession.isValidMember(member) || requestParameters.containsKey("accesstoken")) return requestParameters;
        Map<String, String> params = new HashMap<>(requestParameters);
        params.put("accesstoken", member.accesstoken);
        return params;
    }

    @Override
    protected byte getResponseType() {
        return 1;
    }

    @Override
    public void processRequestResult() {
        super.processRequestResult();
        if (requestResult != null && requestResult.responseData instanceof JsonObject) {
            JsonObject body = (JsonObject) requestResult.responseData;
            if (body.has("data")) {
                JsonElement data = body.get("data");
                requestResult.responseData = data;
                if (data != null && data.isJsonObject()) {
                    requestResult.responseAttachData = SXResponsePageModel.initWithDataDic(data.getAsJsonObject());
                }
            }
        }
    }
}

package unnamed;

import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.WeiboTokenModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/**
 * Gets the Weibo token that the server keeps for the signed-in member; on success responseData
 * is a WeiboTokenModel (token, refresh token, open id, expiry).
 */
public class FetchWeiboTokenRequest extends BaseDataRequest {

    @Override
    public String getRequestUrl() {
        return "https://api.xiaokaxiu.com/member/api/get_weibo_token";
    }

    @Override
    public void processRequestResult() {
        super.processRequestResult();
        if (requestResult.isResponseSuccess()) {
            JsonElement data = (JsonElement) requestResult.responseData;
            requestResult.responseData = data != null && data.isJsonObject()
                    ? WeiboTokenModel.initWithDateDic(data.getAsJsonObject()) : null;
        }
    }
}

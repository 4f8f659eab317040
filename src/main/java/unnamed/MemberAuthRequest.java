package unnamed;

import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/**
 * Asks the server for the member that a member id and access token stand for; on success
 * responseData is that MemberModel.
 */
public class MemberAuthRequest extends BaseDataRequest {
    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/member/api/get_member_info";
    }

    @Override
    public void processRequestResult() {
        super.processRequestResult();
        if (requestResult.isResponseSuccess() && requestResult.responseData instanceof JsonElement) {
            requestResult.responseData = MemberModel.initWithDataDic(
                    ((JsonElement) requestResult.responseData).getAsJsonObject());
        }
    }
}

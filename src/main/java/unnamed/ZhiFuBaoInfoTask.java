/*
 * After the base request has handled the answer, a successful answer whose data is a JSON object
 * has that data replaced by a ZhiFuBaoInfoModel built from it.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.ZhiFuBaoInfoModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/** Gets the member's bound Alipay account; on success responseData is a ZhiFuBaoInfoModel. */
public class ZhiFuBaoInfoTask extends BaseDataRequest {
    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/member/api/get_payaccount";
    }

    @Override
    public void processRequestResult() {
        // The base handling runs first, and the conversion below only replaces the responseData it
        // leaves.
        super.processRequestResult();
        // Failed answers and data that is not a JSON object, such as an array, stay as the base
        // request left them. So responseData is a ZhiFuBaoInfoModel only in this case.
        if (requestResult.isResponseSuccess() && requestResult.responseData instanceof JsonElement
                && ((JsonElement) requestResult.responseData).isJsonObject()) {
            requestResult.responseData = ZhiFuBaoInfoModel.initWithDataDic(
                    ((JsonElement) requestResult.responseData).getAsJsonObject());
        }
    }
}

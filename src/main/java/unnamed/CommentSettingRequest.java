/*
 * Fetches the comment-permission setting. After the base class parses the reply, a JSON-object
 * payload is replaced with a CommentSettingModel.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.CommentSettingModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/** Gets who may comment on the member's videos; on success responseData is a CommentSettingModel. */
public class CommentSettingRequest extends BaseDataRequest {
    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/member/api/get_comment_config";
    }

    @Override
    public void processRequestResult() {
        super.processRequestResult();
        // Failed replies, arrays and primitives are left unchanged, so callers must check the type
        // of responseData.
        if (requestResult.isResponseSuccess() && requestResult.responseData instanceof JsonElement
                && ((JsonElement) requestResult.responseData).isJsonObject()) {
            requestResult.responseData = CommentSettingModel.initWithDataDic(
                    ((JsonElement) requestResult.responseData).getAsJsonObject());
        }
    }
}

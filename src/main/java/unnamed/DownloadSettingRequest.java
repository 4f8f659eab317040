/*
 * Server request for the member's download setting. Once the base class has handled the response,
 * a successful JSON object payload is replaced in place by a VideoDownLoadModel built from it.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.VideoDownLoadModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/** Gets whether others may download the member's videos; on success responseData is a VideoDownLoadModel. */
public class DownloadSettingRequest extends BaseDataRequest {
    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/member/api/get_download_config";
    }

    @Override
    public void processRequestResult() {
        // Runs first, so the check below sees the result as the base class left it.
        super.processRequestResult();
        // Failed responses, and payloads that are not JSON objects (arrays, for example), are left
        // unchanged.
        if (requestResult.isResponseSuccess() && requestResult.responseData instanceof JsonElement
                && ((JsonElement) requestResult.responseData).isJsonObject()) {
            requestResult.responseData = VideoDownLoadModel.initWithDataDic(
                    ((JsonElement) requestResult.responseData).getAsJsonObject());
        }
    }
}

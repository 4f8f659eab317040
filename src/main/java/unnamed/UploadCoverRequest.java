package unnamed;

import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/**
 * Uploads a video's cover picture (the "file" in requestPostFile, with its "type"); on success
 * responseData is the cover's address, the "url" of the answer.
 */
public class UploadCoverRequest extends BaseDataRequest {

    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/video/api/upload_cover";
    }

    @Override
    public void processRequestResult() {
        super.processRequestResult();
        if (requestResult.isResponseSuccess()) {
            JsonElement data = (JsonElement) requestResult.responseData;
            requestResult.responseData = data != null && data.isJsonObject() && data.getAsJsonObject().has("url")
                    ? data.getAsJsonObject().get("url").getAsString() : null;
        }
    }
}

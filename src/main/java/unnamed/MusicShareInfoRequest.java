package unnamed;

import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.ShareModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/** The share info of a music (by musicid): its share address and texts, as a ShareModel. */
public class MusicShareInfoRequest extends BaseDataRequest {

    @Override
    public String getRequestUrl() {
        return "http://api.voiceapp.example/music/api/get_shareinfo";
    }

    @Override
    public void processRequestResult() {
        super.processRequestResult();
        if (requestResult.isResponseSuccess()) {
            JsonElement data = (JsonElement) requestResult.responseData;
            requestResult.responseData = data != null && data.isJsonObject()
                    ? ShareModel.initWithDataDic(data.getAsJsonObject()) : null;
        }
    }
}

package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.xiaokaxiu.model.VideoReciveGiftModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.Map;

/**
 * Gets a page (page, limit, videoid, memberid) of the gifts that a video received; on success
 * responseData is a VideoReciveGiftModel and responseAttachData the paging.
 */
public class GiftListRequest extends BaseDataRequest {

    public GiftListRequest setup(SXBaseDataRequest.SXBaseDataRequestListener listener, Map<String, String> params) {
        setupWithListener(listener, params);
        return this;
    }

    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/video/api/get_video_gifts";
    }

    @Override
    public void processRequestResult() {
        super.processRequestResult();
        if (requestResult.isResponseSuccess() && requestResult.responseData instanceof JsonElement) {
            requestResult.responseData = new Gson().fromJson((JsonElement) requestResult.responseData, VideoReciveGiftModel.class);
        } else {
            requestResult.responseData = null;
        }
    }
}

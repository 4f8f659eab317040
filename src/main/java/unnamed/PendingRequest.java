package unnamed;

import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/** Gets the member's videos that are still being checked. */
public class PendingRequest extends BaseDataRequest {
    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/video/api/get_pending_videos";
    }
}

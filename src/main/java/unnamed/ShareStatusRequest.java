package unnamed;

import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/** Reports a finished share: the shared item's "id" and "type" and the "channel" it went to. */
public class ShareStatusRequest extends BaseDataRequest {
    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/common/api/share_status";
    }
}

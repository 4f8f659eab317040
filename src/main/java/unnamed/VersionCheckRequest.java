package unnamed;

import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/** Asks the old API for the newest app version; on success responseData is the version's JSON object. */
public class VersionCheckRequest extends BaseDataRequest {
    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/common/api/get_version";
    }
}

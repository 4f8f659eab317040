package unnamed;

import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/** Saves whether others may download the member's videos (is_download). */
public class DownloadSettingSaveRequest extends BaseDataRequest {
    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/member/api/update_download_config";
    }
}
